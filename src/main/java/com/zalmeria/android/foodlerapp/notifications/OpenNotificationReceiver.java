package com.zalmeria.android.foodlerapp.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;

/**
 * This is required to catch when the user responds to a notification as we need to clear
 * the aggregated notifications and clear the count.
 */
public class OpenNotificationReceiver extends BroadcastReceiver {

    public static final String EXTRA_LAUNCH_INTENT = "com.zalmeria.android.foodlerapp.LAUNCH_INTENT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared before launching, so the next grouped notification starts a fresh summary.
        PushReceiver.clearDisplayMessages();
        // PushReceiver stores its DeepLinkActivity or LaunchActivity intent here, already flagged
        // FLAG_ACTIVITY_NEW_TASK, which starting from a receiver context requires.
        Intent launchIntent = intent.getParcelableExtra(EXTRA_LAUNCH_INTENT);

        /**
         * Since this is being sent from a BroadcastReceiver and not an Activity we need to set
         * the whether the app is in the background or foreground to avoid attempting to show
         * a generic dialog for internal deep links
         */
        if (DeepLinkActivity.ForegroundListener.APP_IN_FOREGROUND) {
            launchIntent.putExtra("com.zalmeria.android.foodlerapp.INTERNAL_URI", true);
        }

        context.startActivity(launchIntent);
    }
}
