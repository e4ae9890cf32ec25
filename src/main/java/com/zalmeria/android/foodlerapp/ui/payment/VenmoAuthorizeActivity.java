/*
 * Short-lived activity that gets a Venmo payment-method nonce through Braintree and hands it back
 * as its activity result. onCreate shows a loading layout, builds a BraintreeFragment from the
 * server-supplied tokenization key and registers a Listener. onResume starts Venmo authorization
 * once, or offers the app store page when Venmo is missing. The Listener turns a nonce, an error
 * or a cancel into a result and finishes the activity. VenmoAuthorizeRoute reads that result on
 * the caller's side and passes the token, or the error flag, to its Observer.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.Venmo;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.common.LoadingIndicatorLayoutProvider;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

public class VenmoAuthorizeActivity extends ZalmeriaActivity {
    /**
     * Package name of the Venmo app, used for the app store intent here and in
     * VenmoConnectActivity.
     */
    @NonNull public static final String VENMO_APP_ID = "com.venmo";
    BraintreeFragment braintreeFragment;
    BraintreeListener listener;
    AlertDialog alertDialog;
    /**
     * True only on a fresh create and cleared at the first onResume. Any later resume therefore
     * finishes the activity instead of starting authorization again.
     */
    boolean shouldAuthorize;

    /**
     * Holds the fragment only to reach its activity; every callback ends that activity.
     */
    public static class Listener implements PaymentMethodNonceCreatedListener, BraintreeCancelListener, BraintreeErrorListener {
        @NonNull private final BraintreeFragment fragment;

        public Listener(@NonNull BraintreeFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
            // The nonce goes under EXTRA_AUTH_TOKEN, which ResultProcessor reads back as the auth
            // token.
            fragment.getActivity().setResult(RESULT_OK,
                    new Intent().putExtra(VenmoAuthorizeRoute.EXTRA_AUTH_TOKEN, paymentMethodNonce.getNonce()));
            fragment.getActivity().finish();
        }

        @Override
        public void onError(Exception e) {
            // After reporting, the result is marked with EXTRA_ERROR so the caller's observer gets
            // onError rather than silence.
            ZalmeriaApplication.component(fragment.getActivity()).errors().report(e);
            fragment.getActivity().setResult(RESULT_CANCELED, new Intent().putExtra(VenmoAuthorizeRoute.EXTRA_ERROR, true));
            fragment.getActivity().finish();
        }

        @Override
        public void onCancel(int requestCode) {
            // No result is set here, so the caller receives Android's default RESULT_CANCELED with
            // null data, which ResultProcessor ignores.
            fragment.getActivity().finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LoadingIndicatorLayoutProvider.getLoadingIndicatorLayoutId(this));
        try {
            braintreeFragment = BraintreeFragment.newInstance(this, ZalmeriaApplication.component(getApplicationContext()).serverSettings().getBraintreeTokenizationKey());
        } catch (InvalidArgumentException e) {
            // A bad tokenization key becomes an unchecked exception, so creation of the activity
            // fails outright.
            throw new RuntimeException(e);
        }
        listener = new Listener(braintreeFragment);
        // The listener is registered here, before onResume can start authorization, so no callback
        // is missed.
        braintreeFragment.addListener(listener);

        // We shouldn't run the procedure again if we got here after a screen rotation
        shouldAuthorize = savedInstanceState == null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldAuthorize) {
            // Cleared before branching, so a second resume takes the finish branch whichever path
            // ran first.
            shouldAuthorize = false;
            if (Venmo.isVenmoInstalled(this)) {
                Venmo.authorizeAccount(braintreeFragment);
            } else {
                alertDialog = new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setMessage(R.string.venmo_not_installed)
                        .setPositiveButton(R.string.venmo_not_installed_get, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(IntentUtils.getAppStoreIntent(VenmoAuthorizeActivity.this, VENMO_APP_ID));
                            }
                        })
                        .setNegativeButton(R.string.venmo_not_installed_cancel, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Every way the dialog closes ends the activity: the cancel
                                // button, a back press, or the store button, which dismisses the
                                // dialog after launching the store.
                                finish();
                            }
                        })
                        .show();
            }
        } else {
            // A later resume means authorization is no longer pending; finishing returns whatever
            // result the Listener set, or the default cancel.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when the activity is destroyed would leak its window.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Pairs with the addListener call in onCreate.
        braintreeFragment.removeListener(listener);
    }

    public static class VenmoAuthorizeRoute implements Router.Route<VenmoAuthorizeRoute.ResultProcessor> {
        public static final String EXTRA_AUTH_TOKEN = "authToken";
        public static final String EXTRA_ERROR = "error";

        public interface Observer extends Router.Observer<VenmoAuthorizeRoute> {
            void onAuthorize(@NonNull String authToken);
            void onError();
        }

        public static class ResultProcessor implements Router.ResultProcessor<Observer> {
            @Override
            public short getRequestCode() {
                // Fixed request code identifying this route's result.
                return 7477;
            }

            @Override
            public void handleResult(@Nullable Intent data, int resultCode, @NonNull Observer observer) {
                // The token takes precedence over the error flag. Null data, as after a cancel,
                // and a blank token without the flag both produce no observer call.
                if (data != null) {
                    String authToken = data.getStringExtra(EXTRA_AUTH_TOKEN);
                    if (StringUtils.isNotBlank(authToken)) {
                        observer.onAuthorize(authToken);
                    } else if (data.getBooleanExtra(EXTRA_ERROR, false)) {
                        observer.onError();
                    }
                }
            }
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // An explicit intent for VenmoAuthorizeActivity; the context argument is not used.
            return IntentUtils.newIntentForComponent(VenmoAuthorizeActivity.class);
        }
    }
}
