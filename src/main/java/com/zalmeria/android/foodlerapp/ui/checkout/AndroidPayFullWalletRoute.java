package com.zalmeria.android.foodlerapp.ui.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.braintreepayments.api.models.AndroidPayCardNonce;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.walletstub.UnavailableWalletActivity;

import java.util.Currency;

/**
 * Asks the Android Pay wallet for the full wallet that pays the order total. The answer is a card
 * nonce to submit the order with, or an error code (406: spending limit exceeded); a request the
 * user cancels reports nothing.
 *
 * No Android Pay wallet service is available to this build. The route opens
 * {@link UnavailableWalletActivity}, a plain stand-in in stubs/ that answers at once that the
 * service is unavailable, so no nonce is ever given and nothing is paid.
 */
public class AndroidPayFullWalletRoute implements Router.Route<AndroidPayFullWalletRoute.ResultProcessor> {

    private static final String EXTRA_TOTAL = "total";
    private static final String EXTRA_CURRENCY_CODE = "currencyCode";
    private static final String EXTRA_NONCE = "nonce";
    private static final String EXTRA_ERROR_CODE = UnavailableWalletActivity.EXTRA_ERROR_CODE;

    /**
     * Result code of a failed wallet request; the error code travels in the result data.
     */
    private static final int RESULT_ERROR = UnavailableWalletActivity.RESULT_ERROR;

    /**
     * Error code for a wallet service that cannot be reached.
     */
    private static final int ERROR_CODE_SERVICE_UNAVAILABLE = UnavailableWalletActivity.ERROR_CODE_SERVICE_UNAVAILABLE;

    @NonNull private final MonetaryValue total;
    @NonNull private final Currency currency;

    public AndroidPayFullWalletRoute(@NonNull MonetaryValue total, @NonNull Currency currency) {
        this.total = total;
        this.currency = currency;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
        return IntentUtils.newIntentForComponent(UnavailableWalletActivity.class)
                .putExtra(EXTRA_TOTAL, total)
                .putExtra(EXTRA_CURRENCY_CODE, currency.getCurrencyCode());
    }

    public static class ResultProcessor implements Router.ResultProcessor<Observer> {

        @Override
        public short getRequestCode() {
            // Must not clash with other routes' request codes, because results are matched back by
            // this value.
            return 2468;
        }

        @Override
        public void handleResult(@Nullable Intent data, int resultCode, @NonNull Observer observer) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_NONCE)) {
                AndroidPayCardNonce nonce = data.getParcelableExtra(EXTRA_NONCE);
                observer.onWalletAuthorized(nonce);
            } else if (resultCode == RESULT_ERROR) {
                observer.onError(data == null
                        ? ERROR_CODE_SERVICE_UNAVAILABLE
                        : data.getIntExtra(EXTRA_ERROR_CODE, ERROR_CODE_SERVICE_UNAVAILABLE));
            }
        }
    }

    public interface Observer extends Router.Observer<AndroidPayFullWalletRoute> {
        void onWalletAuthorized(@NonNull AndroidPayCardNonce nonce);

        void onError(int errorCode);
    }
}
