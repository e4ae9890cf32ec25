/*
 * Hosts the Venmo link screen. createPresenter builds a VenmoConnectPresenter from app component
 * services and the restaurant id read from the launch intent. createView inflates the binding and
 * returns a ViewContract that switches between the linked and unlinked layouts and wires their
 * buttons back to the presenter. Disconnecting asks for confirmation in an AlertDialog first.
 * VenmoConnectRoute launches this screen, adding the restaurant id when one is given, and its
 * ResultProcessor reports a RESULT_OK return to its Observer as Venmo being chosen for the order.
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

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.VenmoConnectBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class VenmoConnectActivity extends PresenterActivity<VenmoConnectPresenter, VenmoConnectPresenter.ViewContract> {
    /**
     * The route writes this key and createPresenter reads it back.
     */
    private static final String EXTRA_RESTAURANT_ID = "restaurantId";

    @NonNull
    @Override
    protected VenmoConnectPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        // When the route had no restaurant, the extra is absent and getStringExtra returns null,
        // so null is what gets passed to fidFromRawId.
        return new VenmoConnectPresenter(
            app.procedureExecutor(),
            app.session(),
            app.stringProvider(),
            app.requestExecutor(),
            FidHelper.<Restaurant>fidFromRawId(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID)));
    }

    @NonNull
    @Override
    protected VenmoConnectPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        // DataBindingUtil both sets the content view and returns the binding; the binding is final
        // so the contract's inner listeners can use it.
        final VenmoConnectBinding binding = DataBindingUtil.setContentView(this, R.layout.venmo_connect);
        setSupportActionBar(binding.toolbar);
        // The action bar exists here because setSupportActionBar has just been given the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        binding.learnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Venmo app's store page, using the package name shared with
                // VenmoAuthorizeActivity.
                startActivity(IntentUtils.getAppStoreIntent(VenmoConnectActivity.this, VenmoAuthorizeActivity.VENMO_APP_ID));
            }
        });


        return new VenmoConnectPresenter.ViewContract() {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                // The dialog fragment is looked up in the fragment manager on every call rather
                // than cached.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void showConnected(@NonNull String venmoAccount) {
                binding.notLinkedLayout.setVisibility(View.GONE);
                binding.currentlyLinkedLayout.setVisibility(View.VISIBLE);
                binding.accountId.setText(venmoAccount);
                // setOnClickListener replaces any earlier listener, so calling showConnected again
                // does not stack handlers.
                binding.disconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(VenmoConnectActivity.this)
                                .setMessage(R.string.venmo_disconnect_prompt)
                                .setCancelable(true)
                                .setPositiveButton(R.string.levelup_unlink_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Only a confirmed tap disconnects; the negative button
                                        // has no listener and just closes the prompt.
                                        presenter.onClickDisconnect();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .show();
                    }
                });
            }

            @Override
            public void showDisconnected() {
                binding.notLinkedLayout.setVisibility(View.VISIBLE);
                binding.currentlyLinkedLayout.setVisibility(View.GONE);
                // Reset on every call in the same way as the disconnect button, replacing the
                // previous listener.
                binding.loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onClickConnect();
                    }
                });
            }
        };
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenVenmo);
    }

    public static class VenmoConnectRoute implements Router.Route<VenmoConnectRoute.ResultProcessor> {

        /**
         * Null when the screen is opened outside checkout; the launch intent then carries no
         * restaurant extra.
         */
        @Nullable
        private final Fid<Restaurant> restaurantId;

        public VenmoConnectRoute() {
            // Route with no restaurant, used outside checkout.
            this(null);
        }

        public VenmoConnectRoute(@Nullable Fid<Restaurant> restaurantId) {
            this.restaurantId = restaurantId;
        }

        /**
         * The empty Intent carries no extras; ResultProcessor looks only at the result code.
         */
        public static class Result implements Router.Result<VenmoConnectRoute> {

            @Nullable
            @Override
            public Intent getData() {
                return new Intent();
            }
        }

        public static class ResultProcessor implements Router.ResultProcessor<Observer> {

            @Override
            public short getRequestCode() {
                // Fixed request code identifying this route's result.
                return 9173;
            }

            @Override
            public void handleResult(@Nullable Intent data, int resultCode, @NonNull Observer observer) {
                // Any other result code, such as RESULT_CANCELED from a back press, produces no
                // observer call.
                if (resultCode == RESULT_OK) {
                    observer.onVenmoSelectedAsPaymentMethodForOrder();
                }
            }
        }

        public interface Observer extends Router.Observer<VenmoConnectRoute> {

            void onVenmoSelectedAsPaymentMethodForOrder();
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            Intent intent = IntentUtils.newIntentForComponent(VenmoConnectActivity.class);

            if (restaurantId != null) {
                // Written as FidHelper's prefixed string and read back through fidFromRawId in
                // createPresenter.
                intent.putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
            }

            return intent;
        }
    }
}
