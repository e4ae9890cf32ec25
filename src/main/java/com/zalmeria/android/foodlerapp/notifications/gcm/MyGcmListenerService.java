/*
 * Turns each incoming push message into an ordered broadcast inside this app: every key and value
 * of the message's data map becomes a string extra on an intent with a fixed action.
 */
package com.zalmeria.android.foodlerapp.notifications.gcm;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService {

    public static final String PUSH_RECEIVER_ACTION = "com.zalmeria.android.foodlerapp.PUSH_RECEIVER";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Intent pushIntent = new Intent();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            pushIntent.putExtra(entry.getKey(), entry.getValue());
        }
        pushIntent.setAction(PUSH_RECEIVER_ACTION);
        // Limits delivery to receivers in this app's own package.
        pushIntent.setPackage(getPackageName());
        sendOrderedBroadcast(pushIntent, null);
    }
}
