/*
 * Lists the rewards catalog with the user's points balance in the toolbar. createPresenter gives a
 * RewardCatalogsPresenter the procedure executor, session and response helper from the app
 * component. createView sets up the toolbar, a RewardsAdapter list with sticky headers, and a view
 * contract that switches the loading layout between loading, error and content states. Tapping a
 * reward starts RedeemRewardActivity for that reward, and RewardCatalogsRoute lets the router open
 * this screen through newIntent.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.RewardsListBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.StickyHeadersInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An activity showing the rewards catalog and the user's points balance.
 */
public class RewardCatalogsActivity extends PresenterActivity<RewardCatalogsPresenter, RewardCatalogsPresenter.ViewContract> {

    /**
     * Route for the router; the context is unused because newIntent builds the intent from the
     * component class alone.
     */
    public static class RewardCatalogsRoute implements Router.Route {
        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context appContext) {
            return RewardCatalogsActivity.newIntent();
        }
    }

    /**
     * Gets a new Intent that can launch this Activity.
     */
    public static Intent newIntent() {
        // CLEAR_TOP closes any activities above an existing instance of this screen in the task,
        // instead of stacking another copy on top.
        return IntentUtils.newIntentForComponent(RewardCatalogsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @NonNull
    @Override
    protected RewardCatalogsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent appComponent = ZalmeriaApplication.component(this);
        return new RewardCatalogsPresenter(
                appComponent.procedureExecutor(),
                appComponent.session(),
                appComponent.responseHelper()
        );
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenRewards);
    }

    @NonNull
    @Override
    protected RewardCatalogsPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        final RewardsListBinding binding = DataBindingUtil.setContentView(this, R.layout.rewards_list);

        setSupportActionBar(binding.appBar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.appBar.toolbarTitle.setText(R.string.rewards_catalog);

        // Tapping a reward opens the redeem screen directly from the activity, without going
        // through the presenter.
        final RewardsAdapter adapter = new RewardsAdapter(new RewardsAdapter.Listener() {
            @Override
            public void onClickReward(@NonNull RewardsCatalog.Reward mReward) {
                startActivity(RedeemRewardActivity.newIntent(RewardCatalogsActivity.this, mReward));
            }
        });
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        binding.list.setAdapter(adapter);
        // Sticky headers are turned on for the list backed by this same adapter.
        new StickyHeadersInteractor(binding.list, adapter).setEnabled(true);

        return new RewardCatalogsPresenter.ViewContract() {

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
                // Each state change invalidates the options menu so that it is rebuilt for the new
                // state.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void showError(@NonNull Throwable error, @NonNull LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(error, onRetryListener);
                supportInvalidateOptionsMenu();
            }

            @Override
            public void showCatalogAndUser(@NonNull RewardsCatalog mCatalog, @Nullable User user) {
                binding.loadingLayout.setContentLoaded();

                // The balance line is shown only when there is a user. For example, 12345 points
                // becomes the tinted label, a space, then a bold "12,345".
                if (user != null) {
                    Spannable label = new SpannableString(getString(R.string.points_balance));
                    label.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.secondary_white_text)), 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Locale.US fixes comma grouping whatever the device locale, unlike the option
                    // rows on the redeem screen, which use the default locale.
                    Spannable value = new SpannableString(NumberFormat.getNumberInstance(Locale.US).format(user.getPoints()));
                    value.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableStringBuilder text = new SpannableStringBuilder();
                    text.append(label);
                    text.append(" ");
                    text.append(value);
                    binding.appBar.toolbarText.setVisibility(View.VISIBLE);
                    binding.appBar.toolbarText.setText(text);
                } else {
                    binding.appBar.toolbarText.setVisibility(View.GONE);
                }

                // The adapter gets the user even when it is null, so it has to handle a missing
                // user itself.
                adapter.setData(user, mCatalog);
                supportInvalidateOptionsMenu();
            }
        };
    }

}
