package com.zalmeria.android.foodlerapp.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the licence notices of the open-source libraries the app uses, read from the licenses
 * file the app ships in res/raw.
 */
public class LicenseActivity extends ZalmeriaActionBarActivity {

    @NonNull
    public static Intent newIntent() {
        return IntentUtils.newIntentForComponent(LicenseActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.license_title);
        setContentView(R.layout.license_activity);
        ((TextView) findViewById(R.id.license_text)).setText(readLicenses());
    }

    /**
     * The file is part of the app, so failing to read it is a build fault and is rethrown.
     */
    @NonNull
    private String readLicenses() {
        try (InputStream in = getResources().openRawResource(R.raw.licenses)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
