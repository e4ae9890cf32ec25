package com.zalmeria.android.foodlerapp.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * This is required to catch when the user clears our notifications and clear the count
 */
public class DeleteNotificationReceiver extends BroadcastReceiver {

    /**
     * Swiping away the grouped notification empties the message list, so the next summary starts
     * from one line.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushReceiver.clearDisplayMessages();
    }
}
