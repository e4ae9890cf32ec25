/*
 * Stand-in for Firebase's FirebaseInstanceId: the device's push token. There is no push server
 * here, so there is no token unless one is set on the stand-in with
 * FirebaseInstanceId.getInstance().setToken(token). Not the real library.
 */
package com.google.firebase.iid;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One per process; getToken() is null until a token is set.
 */
public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    @Nullable
    private volatile String token;

    private FirebaseInstanceId() {
    }

    @NonNull
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    @Nullable
    public String getToken() {
        return token;
    }

    /** Sets the token getToken() gives, or null for none. Only on the stand-in. */
    public void setToken(@Nullable String token) {
        this.token = token;
    }
}
