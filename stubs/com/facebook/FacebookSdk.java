/*
 * Stand-in for the Facebook SDK's FacebookSdk: initialises the SDK. Not the real library.
 */
package com.facebook;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Nothing to set up: the stand-in talks to no server.
 */
public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(@NonNull Context context) {
    }
}
