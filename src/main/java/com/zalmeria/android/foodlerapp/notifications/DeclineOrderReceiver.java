/*
 * Handles the Decline action on an order invite notification. After the base class dismisses the
 * invite, it reads the order hash id from the "io" query parameter of the pushed url and runs a
 * decline command through the application's procedure executor. On success it posts a fixed "Order
 * declined" notification that opens the launch screen. On failure it only reports the error to the
 * error service. The confirmation's id goes into PushReceiver's shared set of invite notification
 * ids.
 */
package com.zalmeria.android.foodlerapp.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeclineOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class DeclineOrderReceiver extends BaseReceiver {

    /**
     * A fixed id, so each later confirmation replaces the previous one in the tray instead of
     * stacking.
     */
    private static final int NOT_ID = 555;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Must come first: it cancels the tapped notification and fills extras, which is null when
        // the intent carried none.
        super.onReceive(context, intent);

        if (extras != null) {
            String url = null;
            if (extras.containsKey("url")) {
               url =  extras.getString("url");
            }

            if (url != null) {
                Uri uri = Uri.parse(url);
                String orderHashId = uri.getQueryParameter("io");

                if (orderHashId != null) {
                    Fid<Order> orderId = new Fid<>(Order.class, orderHashId);
                    DeclineOrderCommand declineOrderCommand = new DeclineOrderCommand(orderId);

                    final FormProcedure procedure = new FormProcedure(declineOrderCommand);

                    // Captured as final so the anonymous listener below can use it.
                    final ErrorService errorService = ZalmeriaApplication.component(context).errors();
                    procedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                        @Override
                        public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                            errorService.log("Decline success");
                            Intent launchIntent = LaunchActivity.newIntent();
                            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);

                            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
                            // every confirmation and updates its extras instead of creating
                            // another.
                            PendingIntent launchPendingIntent = PendingIntent.getActivity(
                                    context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationManager notificationManager =
                                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            NotificationCompat.Builder builder =
                                    new NotificationCompat.Builder(context);
                            builder.setSmallIcon(R.drawable.ic_notification_small)
                                    .setLargeIcon(BitmapFactory.decodeResource(
                                            context.getResources(),
                                            R.mipmap.ic_launcher))
                                    .setColor(context.getResources().getColor(
                                            R.color.zalmeria_primary))
                                    .setContentIntent(launchPendingIntent)
                                    .setContentTitle(context.getString(R.string.app_name))
                                    .setContentText("Order declined")
                                    .setStyle(new NotificationCompat.BigTextStyle()
                                            .bigText("Order declined"));

                            notificationManager.notify(NOT_ID, builder.build());
                            // Records the confirmation in the same static set that PushReceiver
                            // fills for invites; clearInviteNotificationIds empties it.
                            PushReceiver.getInviteNotificationIds().add(NOT_ID);
                        }

                        @Override
                        public void onProcedureFail(@NonNull Throwable ex) {
                            errorService.report(ex);
                        }
                    });

                    // The outcome arrives only through the listener, which is registered before
                    // this call so it is in place whenever completion is reported.
                    ZalmeriaApplication.component(context).procedureExecutor().execute(procedure);
                }
            }
        }
    }
}
