/*
 * Shows a restaurant's name and summary on a simple screen. newIntent stores both strings as
 * extras, and onCreate reads them back under the same keys into two TextViews after inflating the
 * layout.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;

public class RestaurantAboutActivity extends ZalmeriaActionBarActivity {

    // Extras
    private static final String EXTRA_NAME = "name";
    /**
     * These keys are shared by newIntent and onCreate, so renaming one without the other leaves
     * the views without their text.
     */
    private static final String EXTRA_SUMMARY = "summary";

    public static Intent newIntent(@NonNull final String name, @Nullable final String summary) {
        return IntentUtils.newIntentForComponent(RestaurantAboutActivity.class)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_SUMMARY, summary);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookups below return null and the
        // casts fail.
        setContentView(R.layout.restaurant_about);
        ((TextView) findViewById(R.id.restaurant_name)).setText(getIntent().getStringExtra(EXTRA_NAME));
        ((TextView) findViewById(R.id.restaurant_summary)).setText(getIntent().getStringExtra(EXTRA_SUMMARY));
    }
}
