/*
 * Hosts the login screen: a two-tab pager (sign up and sign in) of LoginFragment pages backed by
 * one LogInPresenter. On a fresh start it selects the tab requested by the launch intent. It
 * reports each tab change to the presenter, and shows the presenter's modal and forgot-password
 * states as dialogs. LogInRoute builds the launch intent and turns a RESULT_OK result into an
 * onLogIn callback. Fragments reach the presenter through getPresenter.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.LoginActivityBinding;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;

public class LoginActivity extends ViewModelActivity<LogInPresenter> {
    /**
     * Intent extra key for the restaurant id; it is the same string that createPresenter reads
     * back.
     */
    public static final String REST_ID = "restaurantId";

    LoginActivityBinding binding;
    /**
     * Holds the most recent forgot-password confirmation so that it can be replaced or dismissed
     * later.
     */
    Dialog dialog;

    @Override
    protected @NonNull LogInPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        // The restaurant extra is absent when LogInRoute had no restaurant id.
        return new LogInPresenter(FidHelper.fidFromRawId(Restaurant.class, getIntent().getStringExtra("restaurantId")),
                router, app.session(), app.procedureExecutor(), app.deviceInfo(),
                app.tracking(), app.stringProvider());
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity);

        setSupportActionBar(binding.appBar.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The pager's position decides the page mode: position 0 is sign up and position 1 is sign
        // in.
        binding.viewPager.setAdapter(new LoginViewPagerAdapter(getSupportFragmentManager(), getResources()));

        // The same dimension is applied as both the left and the right margin of the tab strip.
        int padding = getResources().getDimensionPixelSize(R.dimen.login_tabs_margin);
        AppBarLayout.LayoutParams layoutParams =
                (AppBarLayout.LayoutParams) binding.appBar.tabLayout.getLayoutParams();
        layoutParams.rightMargin = padding;
        layoutParams.leftMargin = padding;
        binding.appBar.tabLayout.setLayoutParams(layoutParams);
        binding.appBar.tabLayout.setupWithViewPager(binding.viewPager);

        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Converts the page position into the has-account flag, so position 1 reports the
                // sign-in screen.
                presenter.onTabChanged(LoginViewPagerAdapter.hasAccount(position));
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        };

        // Runs only on a fresh start; after recreation the restored page is kept and the screen is
        // not tracked again.
        if(savedInstanceState == null) {
            // Select tab from the intent.
            TabLayout.Tab tab = binding.appBar.tabLayout.getTabAt(getIntent().getBooleanExtra(LoginFragment.HAS_ACCOUNT, false) ? 1 : 0);
            tab.select();
            // The page listener is registered only afterwards, so the selection above does not
            // reach it; it is called by hand so the initial tab is tracked exactly once.
            onPageChangeListener.onPageSelected(binding.appBar.tabLayout.getSelectedTabPosition());
        }
        binding.viewPager.addOnPageChangeListener(onPageChangeListener);

        subscribe(presenter.getModalDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));
        subscribe(presenter.getForgotPasswordDialogState(), new DataObserver<LogInPresenter.ForgotPasswordDialogState>() {
            @Override
            public void onData(@NonNull LogInPresenter.ForgotPasswordDialogState data) {
                // Dismisses any earlier confirmation first, so repeated reset requests leave only
                // one dialog on screen.
                if(dialog != null) {
                    dialog.dismiss();
                }
                dialog = DialogUtil.showDialogWithOkButton(LoginActivity.this, getString(R.string.password_restore_check_email, data.email));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the confirmation dialog so that it does not outlive the activity.
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    public @NonNull LogInPresenter getPresenter() { return presenter; }

    /**
     * Carries the starting tab and the optional restaurant into the launch intent, and pairs with
     * ResultProcessor to report the result.
     */
    public static class LogInRoute implements Router.Route<LogInRoute.ResultProcessor> {
        private final boolean hasAccount;
        @Nullable
        private final Fid<Restaurant> restaurantId;

        public LogInRoute(boolean hasAccount, @Nullable Fid<Restaurant> restaurantId) {
            this.hasAccount = hasAccount;
            this.restaurantId = restaurantId;
        }

        @Override
        public @NonNull Intent getLaunchIntent(@NonNull Context context) {
            Intent intent = IntentUtils.newIntentForComponent(LoginActivity.class);
            intent.putExtra(LoginFragment.HAS_ACCOUNT, hasAccount);
            // The restaurant extra is written only when an id exists, so the activity then reads
            // it back as absent.
            if(restaurantId != null) {
                intent.putExtra(LoginActivity.REST_ID, FidHelper.toPrefixedString(restaurantId));
            }
            return intent;
        }

        public static class LogInSuccessfulResult implements Router.Result<LogInRoute> {
            @Override
            public @Nullable Intent getData() {
                // Success is signalled by the result code alone, so no data intent is needed.
                return null;
            }
        }

        public static class ResultProcessor implements Router.ResultProcessor<LogInRoute.Observer> {
            @Override
            public short getRequestCode() {
                return 0x193;
            }

            @Override
            public void handleResult(@Nullable Intent intent, int resultCode, @NonNull Observer observer) {
                // Only RESULT_OK notifies the observer; any other result code, such as a cancelled
                // login, is ignored.
                if (resultCode == RESULT_OK) {
                    observer.onLogIn();
                }
            }
        }

        public interface Observer extends Router.Observer<LogInRoute> {
            void onLogIn();
        }
    }

    /**
     * Always has exactly two pages; each one is a LoginFragment whose mode comes from
     * hasAccount(position).
     */
    public static class LoginViewPagerAdapter extends FragmentStatePagerAdapter {
        @NonNull
        private final Resources resources;

        public LoginViewPagerAdapter(@NonNull FragmentManager fm, @NonNull Resources resources) {
            super(fm);
            this.resources = resources;
        }

        @Override
        public Fragment getItem(int position) {
            return LoginFragment.newInstance(LoginFragment.createArguments(hasAccount(position)));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the sign-up title and every other position gets the sign-in title,
            // which matches hasAccount.
            return resources.getString(position == 0 ? R.string.sign_up : R.string.sign_in);
        }

        public static boolean hasAccount(int position) {
            return position != 0;
        }
    }
}
