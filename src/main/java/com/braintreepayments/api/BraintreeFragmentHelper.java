/*
 * Static pass-through that hands a configuration listener to the given fragment's
 * waitForConfiguration and adds no logic of its own.
 */
package com.braintreepayments.api;

import android.support.annotation.NonNull;

import com.braintreepayments.api.interfaces.ConfigurationListener;

public class BraintreeFragmentHelper {

    public static void waitForConfiguration(@NonNull BraintreeFragment fragment,
            @NonNull ConfigurationListener listener) {
        fragment.waitForConfiguration(listener);
    }
}
