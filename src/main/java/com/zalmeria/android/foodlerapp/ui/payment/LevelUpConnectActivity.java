/*
 * Screen for linking or unlinking a LevelUp account, optionally tied to a restaurant passed in the
 * route. The presenter decides the state and calls showConnected or showDisconnected. These swap
 * the two layouts and wire the disconnect or connect button back to the presenter. Connecting runs
 * through the LevelUp deep-link integrator: requestLevelUpPermissions launches the request, and
 * onActivityResult parses the reply and hands it to the presenter.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.bumptech.glide.Glide;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.LevelUpLoginNewBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.scvngr.levelup.deeplinkauth.LevelUpDeepLinkIntegrator;

/**
 * LevelUp connect flow - allow user to connect or disconnect their LevelUp account, optionally
 * for a given restaurant.
 */
public class LevelUpConnectActivity
        extends PresenterActivity<LevelUpConnectPresenter, LevelUpConnectPresenter.ViewContract> {

    /**
     * Intent key for the restaurant fid; present only when the route was given a restaurant.
     */
    private static final String EXTRA_RESTAURANT_ID = "restaurantId";

    @NonNull
    @Override
    protected LevelUpConnectPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);

        // Null when the route had no restaurant, since the extra is then never written.
        String restaurantRawId = getIntent().getStringExtra(EXTRA_RESTAURANT_ID);

        return new LevelUpConnectPresenter(
                app.procedureExecutor(),
                app.session(),
                app.stringProvider(),
                app.requestExecutor(),
                FidHelper.fidFromRawId(Restaurant.class, restaurantRawId)
        );
    }

    @NonNull
    @Override
    protected LevelUpConnectPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // Sets the layout as content and binds it; every view reference below comes from this
        // binding.
        final LevelUpLoginNewBinding binding = DataBindingUtil.setContentView(this, R.layout.level_up_login_new);

        setSupportActionBar(binding.toolbar);
        // The action bar is now the toolbar just set, and it gets an up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Glide.with(this).load(R.drawable.img_levelup).into(binding.imageBackdrop);

        binding.learnAboutLevelup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app store page for the package named in the install-package string
                // resource.
                startActivity(IntentUtils.getAppStoreIntent(LevelUpConnectActivity.this,
                        getString(R.string.levelup_deep_link_auth_install_package)));
            }
        });

        return new LevelUpConnectPresenter.ViewContract() {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void showConnected(@NonNull String email) {
                binding.notLinkedLayout.setVisibility(View.GONE);
                binding.currentlyLinkedLayout.setVisibility(View.VISIBLE);
                binding.levelupaccountdetails.setText(email);

                // The listener is set again on each showConnected call and replaces the earlier
                // one.
                binding.Disconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prompt with Alert Dialog
                        AlertDialog.Builder alertbox = new AlertDialog.Builder(LevelUpConnectActivity.this)
                                .setMessage(R.string.levelup_disconnect_prompt)
                                .setCancelable(true)
                                .setPositiveButton(R.string.levelup_unlink_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Disconnect the selected service
                                        presenter.onDisconnectLevelUp();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null);
                        alertbox.show();
                    }
                });
            }

            @Override
            public void showDisconnected() {
                binding.notLinkedLayout.setVisibility(View.VISIBLE);
                binding.currentlyLinkedLayout.setVisibility(View.GONE);
                // Connecting is not started here; the click is forwarded to the presenter.
                binding.levelupLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onConnectLevelUp();
                    }
                });
            }

            @Override
            public void requestLevelUpPermissions() {
                // The app id is stored as a string resource and parsed to int; a non-numeric value
                // throws NumberFormatException here.
                LevelUpDeepLinkIntegrator levelUpDeepLinkIntegrator = new LevelUpDeepLinkIntegrator(
                        LevelUpConnectActivity.this,
                        Integer.parseInt(getString(R.string.levelup_app_id))
                );
                // Requests two scopes, basic user info and order creation; the reply arrives as an
                // activity result.
                levelUpDeepLinkIntegrator.requestPermissions(
                        "read_user_basic_info",
                        "create_orders"
                );

                // The presenter will handle the result in onActivityResult
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed through parseActivityResult, whatever its request code,
        // and the parsed value goes to the presenter.
        presenter.onLevelUpPermissionResult(
                LevelUpDeepLinkIntegrator.parseActivityResult(requestCode, resultCode, data));
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenLevelUp);
    }

    public static class LevelUpConnectRoute implements Router.Route {
        @Nullable
        private final Fid<Restaurant> restaurantId;

        /**
         * Route with no restaurant, as used from the payment methods list.
         */
        public LevelUpConnectRoute() {
            this(null);
        }

        public LevelUpConnectRoute(@Nullable Fid<Restaurant> restaurantId) {
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            Intent intent = IntentUtils.newIntentForComponent(LevelUpConnectActivity.class);
            // The extra is written as a prefixed fid string only for a non-null restaurant.
            if (restaurantId != null) {
                intent.putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
            }
            return intent;
        }
    }
}
