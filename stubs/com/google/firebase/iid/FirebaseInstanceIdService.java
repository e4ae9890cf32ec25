/*
 * Stand-in for Firebase's FirebaseInstanceIdService: the service told when the push token
 * changes. Nothing changes the token here; a test can call onTokenRefresh on a created service.
 * Not the real library.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * An android.app.Service; subclasses override onTokenRefresh.
 */
public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
