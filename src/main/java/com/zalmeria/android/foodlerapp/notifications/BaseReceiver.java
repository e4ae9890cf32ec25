/*
 * Base for the notification action receivers: it dismisses the notification whose id the intent
 * carries, then stores the intent's extras for subclasses to read after they call super.
 */
package com.zalmeria.android.foodlerapp.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

abstract class BaseReceiver extends BroadcastReceiver {

    static final String NOTIF_ID = "NOTIF_ID";

    protected Bundle extras;

    @Override
    public void onReceive(Context context, Intent intent) {
        int notif_id = intent.getIntExtra(NOTIF_ID, 0);

        // An absent id reads as zero, and then nothing is cancelled.
        if(notif_id != 0){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notif_id);
        }

        extras = intent.getExtras();
    }
}
