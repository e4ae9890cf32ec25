/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the service that receives push
 * messages. No push server reaches it here; a test can call onMessageReceived on a created service.
 * Not the real library.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * An android.app.Service; subclasses override onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
