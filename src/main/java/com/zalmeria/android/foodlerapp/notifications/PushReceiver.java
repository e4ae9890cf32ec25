/*
 * Turns incoming push messages into notifications for users who are not guests. Each push first
 * advances the static request code and invite id counters and notifies push observers, then reads
 * the "sm" message, "category" and "url" extras. A url becomes a DeepLinkActivity intent, and the
 * push is dropped when OrderTrackingActivity reports that order as active; without a url the
 * launch screen is used. With a message, an order invite gets Join and Decline actions routed to
 * JoinOrderReceiver and DeclineOrderReceiver, a tracking link reuses one fixed id, and any other
 * message joins one grouped inbox notification whose open and delete go through
 * OpenNotificationReceiver and DeleteNotificationReceiver. With only a url, the activity starts
 * directly.
 */
package com.zalmeria.android.foodlerapp.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.links.DeepLink;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderTrackingActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class PushReceiver extends BroadcastReceiver {

    private static final String GROUP_MESSAGES = "GROUP_MESSAGES";
    /**
     * Messages of the aggregated notification in arrival order; clearDisplayMessages empties it
     * when that notification is opened or swiped away.
     */
    private static final List<String> displayMessages = new LinkedList<>();
    /**
     * Ids of posted invite notifications, also added to by DeclineOrderReceiver;
     * clearInviteNotificationIds empties it.
     */
    private static final Set<Integer> inviteNotificationIds = new HashSet<>();

    /**
     * Advanced per push so that FLAG_CANCEL_CURRENT below does not match and cancel the
     * PendingIntents of earlier notifications.
     */
    private static int requestCode = 32442;
    private static final int TRACK_ORDER_NOTIFICATION_ID = 100;
    /**
     * Not final: it is advanced per push and reset to 155 by clearInviteNotificationIds, so each
     * invite gets its own notification id.
     */
    private static int INVITE_NOTIFICATION_ID = 155;
    private static final int DISPLAY_MESSAGE_NOTIFICATION_ID = 42;

    /**
     * Removes the order-tracking notification; every tracking push posts under this one id.
     */
    public static void cancelTrackOrderNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(TRACK_ORDER_NOTIFICATION_ID);
    }

    public static Set<Integer> getInviteNotificationIds() {
        return inviteNotificationIds;
    }

    public static void clearInviteNotificationIds() {
        inviteNotificationIds.clear();
        INVITE_NOTIFICATION_ID = 155;
    }

    public static void clearDisplayMessages() {
        displayMessages.clear();
    }

    public PushReceiver() { }

    @Override
    public void onReceive(Context context, Intent data) {
        /**
         * Guests should never display notifications
         */
        if (!ZalmeriaApplication.component(context).session().isGuest()) {
            requestCode++;
            // Wraps the counter. For example, 844847 becomes 844848 and is at once replaced with
            // 4242, which keeps the int far from overflow.
            if (requestCode >= 844848) {
                requestCode = 4242;
            }

            INVITE_NOTIFICATION_ID++;
            // The same wrap for invite ids: 99998 becomes 99999 and resets to 155, so the id stays
            // within 155 to 99998.
            if (INVITE_NOTIFICATION_ID >= 99999) {
                INVITE_NOTIFICATION_ID = 155;
            }

            String title = context.getString(R.string.app_name);
            Bundle extras = data.getExtras();

            /**
             * Broadcast the push event regardless of its contents
             */
            PushReceivedEvent event = new PushReceivedEvent();
            // Observers are notified before any extras are checked, so even an empty push, or one
            // dropped below, still reaches them.
            ZalmeriaApplication.component(context).pushes().notifyObservers(event);

            if (extras != null) {
                String message = null;
                if (extras.containsKey("sm")) {
                    message =  extras.getString("sm");
                }

                String category = null;
                if (extras.containsKey("category")) {
                    category =  extras.getString("category");
                }

                // The comparison ignores case, so "IO" and "io" both mark an order invite.
                boolean isOrderInvite = "io".equalsIgnoreCase(category);
                String urlFromPush = extras.getString("url");

                Intent launchIntent;
                DeepLink deepLink = null;

                if (urlFromPush != null) {
                    Uri uri = Uri.parse(urlFromPush);

                    deepLink = DeepLink.Factory.parse(uri);
                    if (deepLink instanceof DeepLink.TrackOrderLink) {
                        Fid<Order> orderId = ((DeepLink.TrackOrderLink) deepLink).getOrderId();
                        // When the tracking screen already shows this order, no notification is
                        // posted and no activity starts.
                        if (OrderTrackingActivity.isOrderTrackingActivityActiveForOrder(orderId)) {
                            return;
                        }
                    }

                    launchIntent = DeepLinkActivity.newIntent(uri);
                    launchIntent.setData(uri);

                } else {
                    launchIntent = LaunchActivity.newIntent();
                }

                // NEW_TASK is needed for the direct startActivity call from this receiver's
                // context at the end.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);

                PendingIntent launchPendingIntent = PendingIntent.getActivity(
                        context, requestCode, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Fixed ids make a new notification replace the previous one of that kind; only
                // invites get a fresh id per push.
                int notificationId;
                if (message != null) {
                    NotificationCompat.Builder notificationBuilder =
                            new NotificationCompat.Builder(context)
                                    .setColor(context.getResources().getColor(R.color.zalmeria_primary))
                                    .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                                    .setLights(context.getResources().getColor(R.color.zalmeria_orange), 3000, 1000)
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                                    .setContentIntent(launchPendingIntent)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                                    .setSmallIcon(R.drawable.ic_notification_small)
                                    .setAutoCancel(true);

                    // Invites are checked before tracking links, so an invite push that carries a
                    // tracking url still gets the Join and Decline actions.
                    if (isOrderInvite) {
                        notificationId = INVITE_NOTIFICATION_ID;
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

                        Intent joinIntent = new Intent(context, JoinOrderReceiver.class);
                        joinIntent.putExtras(extras);
                        // Sent so that BaseReceiver cancels this exact invite when either action
                        // is tapped.
                        joinIntent.putExtra("NOTIF_ID", notificationId);

                        // Both action PendingIntents share requestCode but target different
                        // receiver classes, so they do not match and cancel each other.
                        PendingIntent pendingJoinIntent = PendingIntent.getBroadcast(context,
                                requestCode, joinIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationBuilder.addAction(R.drawable.ic_done_white_24dp, "Join Order", pendingJoinIntent);

                        Intent declineIntent = new Intent(context, DeclineOrderReceiver.class);
                        declineIntent.putExtras(extras);
                        declineIntent.putExtra("NOTIF_ID", notificationId);

                        PendingIntent pendingDeclineIntent = PendingIntent.getBroadcast(context,
                                requestCode, declineIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                        notificationBuilder.addAction(R.drawable.ic_close_white_24dp, "Decline", pendingDeclineIntent);

                        inviteNotificationIds.add(notificationId);
                    } else if (deepLink != null && deepLink instanceof DeepLink.TrackOrderLink) {
                        notificationId = TRACK_ORDER_NOTIFICATION_ID;
                        // The action reuses the content intent, so tapping it or the body opens
                        // the same tracking link.
                        notificationBuilder.addAction(R.drawable.ic_place_white_24dp,
                                context.getString(R.string.track_order),
                                launchPendingIntent);
                    } else {
                        displayMessages.add(message);
                        notificationId = DISPLAY_MESSAGE_NOTIFICATION_ID;

                        // A fixed id plus the group summary means each new plain message replaces
                        // one notification instead of adding another.
                        notificationBuilder.setGroup(GROUP_MESSAGES).setGroupSummary(true);

                        // With two or more notifications we will show a summary
                        if (displayMessages.size() > 1) {
                            NotificationCompat.InboxStyle inboxStyle =
                                    new NotificationCompat.InboxStyle();

                            for (String msg : displayMessages) {
                                inboxStyle.addLine(msg);
                            }
                            notificationBuilder.setStyle(inboxStyle);
                        }

                        /**
                         * Handle clearing notifications on swipe and clear the count
                         * */
                        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context,
                                requestCode,
                                new Intent(context, DeleteNotificationReceiver.class),
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // Swiping the notification away broadcasts to DeleteNotificationReceiver,
                        // which empties displayMessages so the next message starts a fresh list.
                        notificationBuilder.setDeleteIntent(deletePendingIntent);

                        /**
                         * Handle clearing notifications when there's one or more notifications
                         * and the user responds to a notification for any reason
                         */
                        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context,
                                requestCode,
                                new Intent(context, OpenNotificationReceiver.class)
                                        .putExtra(OpenNotificationReceiver.EXTRA_LAUNCH_INTENT, launchIntent),
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // Replaces the content intent set on the builder: opening goes through
                        // OpenNotificationReceiver, which clears displayMessages before starting
                        // launchIntent.
                        notificationBuilder.setContentIntent(openPendingIntent);

                    }

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Posting with an id that is already shown updates that notification in place.
                    notificationManager.notify(notificationId, notificationBuilder.build());
                } else if (urlFromPush != null) {
                    // A push with a url but no message opens its screen immediately and shows no
                    // notification.
                    context.startActivity(launchIntent);
                }
            }
        }
    }
}
