/*
 * Stand-in for the Android Pay wallet service, which this build does not have, for running the app
 * here: it shows nothing and answers every full-wallet request at once with "service unavailable".
 * It never authorizes a payment. Not Google's service.
 */
package com.zalmeria.walletstub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Finishes with {@link #RESULT_ERROR} and the error code {@link #ERROR_CODE_SERVICE_UNAVAILABLE}
 * in the extra {@link #EXTRA_ERROR_CODE}, whatever the request.
 */
public class UnavailableWalletActivity extends Activity {

    /** Extra of the result data that holds the error code. */
    public static final String EXTRA_ERROR_CODE = "errorCode";

    /** Result code of a failed wallet request. */
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    /** Error code for a wallet service that cannot be reached. */
    public static final int ERROR_CODE_SERVICE_UNAVAILABLE = 402;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR_CODE, ERROR_CODE_SERVICE_UNAVAILABLE));
        finish();
    }
}
