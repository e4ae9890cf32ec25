/*
 * Shows the confirmation screen after points are redeemed. A route or caller builds an intent that
 * carries the message and point counts as extras, and onCreate reads them back to fill the layout.
 * From there the user can open the contact dialog or the reward catalogs, or close the screen with
 * the done action. The user can also open the app store listing, which also records the app as
 * rated in preferences.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.RewardCompletedBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;

import java.text.NumberFormat;

public class RewardCompletedActivity extends ZalmeriaActivity {

    /**
     * Route form of this screen for the Router. It keeps the three values and delegates to
     * newRewardCompletedIntent, so both launch paths put the same extras under the same keys.
     */
    public static class RewardCompletedRoute implements Router.Route {

        @NonNull
        final String displayMsg;
        final int pointsUsed;
        final int pointsRemaining;

        public RewardCompletedRoute(@NonNull String displayMsg, int pointsUsed, int pointsRemaining) {
            this.displayMsg = displayMsg;
            this.pointsUsed = pointsUsed;
            this.pointsRemaining = pointsRemaining;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            return newRewardCompletedIntent(displayMsg, pointsUsed, pointsRemaining);
        }

    }

    /**
     * Extra keys shared by newRewardCompletedIntent and onCreate. If only one side is renamed,
     * onCreate reads null for the message and 0 for the remaining points.
     */
    private static String DISPLAY_MSG = "DISPLAY_MSG";
    private static String POINTS_USED = "POINTS_USED";
    private static String POINTS_REMAINING = "POINTS_REMAINING";

    /**
     * Builds the launch intent, storing the message and both point counts as extras under the keys
     * above.
     */
    public static Intent newRewardCompletedIntent(@NonNull String displayMsg, int pointsUsed,
        int pointsRemaining) {
        return IntentUtils.newIntentForComponent(RewardCompletedActivity.class)
            .putExtra(DISPLAY_MSG, displayMsg)
            .putExtra(POINTS_USED, pointsUsed)
            .putExtra(POINTS_REMAINING, pointsRemaining);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RewardCompletedBinding binding = DataBindingUtil.setContentView(this, R.layout.reward_completed);

        binding.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactUsDialogFragment.show(getSupportFragmentManager());
            }
        });

        // The message from the extras is shown as plain text, unlike the points line below, which
        // goes through Html.fromHtml.
        binding.description.setText(getIntent().getStringExtra(DISPLAY_MSG));
        // Remaining points default to 0 when the extra is absent. They are grouped by the device's
        // default locale, so 12500 becomes "12,500" in a US locale. The result is inserted into an
        // HTML string resource whose markup Html.fromHtml renders.
        binding.havePoints.setText(Html.fromHtml(getString(R.string.reward_completed_points_remaining,
            NumberFormat.getInstance().format(getIntent().getIntExtra(POINTS_REMAINING, 0)))));

        binding.rate.rateAppText.setText(getString(R.string.rate_in_app_store_title,
            new DistributionUtils(this).getAppStoreName()));
        binding.rate.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(IntentUtils.getViewZalmeriaAppStoreIntent(RewardCompletedActivity.this));
                // The app is marked as rated as soon as the store intent is started, whether or
                // not a rating is actually left.
                ZalmeriaApplication.component(getApplication()).preferences().setAppRated(true);
            }
        });

        binding.pointsDescHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the reward catalogs on top of this screen without finishing it.
                startActivity(RewardCatalogsActivity.newIntent());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.done_action, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Done closes this screen; any other item, such as home-as-up, goes to the base class
            // handling.
            case R.id.action_done:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenPointsRedeemed);
    }
}
