/*
 * Shows the help and feedback screen. onCreate inflates it through data binding and gives each row
 * a click handler that opens a contact dialog, a web page, the license screen or the app's store
 * listing. The nested route lets the router build the intent that launches this screen.
 */
package com.zalmeria.android.foodlerapp.ui.help;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.HelpAndFeedbackBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;

public class HelpAndFeedbackActivity extends ZalmeriaActionBarActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before any listener is set, because every row is reached through
        // its generated fields.
        HelpAndFeedbackBinding binding = DataBindingUtil.setContentView(this, R.layout.help_and_feedback);
        binding.contactSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUsDialogFragment.show(getSupportFragmentManager());
            }
        });
        binding.termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms and privacy rows hand a fixed web address to a browser intent instead
                // of showing the page inside the app.
                startActivity(IntentUtils.getBrowserIntent("http://m.mealapp.example/terms.do"));
            }
        });
        binding.privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IntentUtils.getBrowserIntent("http://m.mealapp.example/privacy.do"));
            }
        });
        binding.license.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LicenseActivity.newIntent());
            }
        });

        binding.rateInGooglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outer activity is passed because the store intent is built from a context,
                // not from the clicked view.
                startActivity(IntentUtils.getViewZalmeriaAppStoreIntent(HelpAndFeedbackActivity.this));
            }
        });
        // Fills the store name reported by DistributionUtils into the rate row's title resource.
        binding.rateTitle.setText(getString(R.string.rate_in_app_store_title,
                new DistributionUtils(this).getAppStoreName()));
    }

    @Nullable
    @Override
    protected String getScreenName() {
        // Overrides the base activity's hook with a localized name read from resources.
        return getString(R.string.ScreenHelpAndFeedback);
    }

    public static class HelpAndFeedbackRoute implements Router.Route {
        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            // Builds an explicit intent for this activity class through IntentUtils.
            return IntentUtils.newIntentForComponent(HelpAndFeedbackActivity.class);
        }
    }
}
