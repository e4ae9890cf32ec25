/*
 * Stand-in for the AdWords conversion tracking SDK's AdWordsConversionReporter: reports a
 * conversion to AdWords. Not the real library.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Reports and records nothing.
 */
public final class AdWordsConversionReporter {

    private AdWordsConversionReporter() {
    }

    public static void reportWithConversionId(@NonNull Context context, @NonNull String conversionId,
                                              @NonNull String label, @NonNull String value,
                                              boolean isRepeatable) {
    }
}
