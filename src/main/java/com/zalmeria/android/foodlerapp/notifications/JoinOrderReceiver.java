/*
 * Handles the Join Order action on an invite notification. After the base class dismisses the
 * invite, it closes the notification shade and sends a join command built from the pushed url's
 * "ju" parameter. It then opens the deep link built from the url's "r" parameter.
 */
package com.zalmeria.android.foodlerapp.notifications;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.JoinOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;

public class JoinOrderReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Collapses the system notification shade so the activity started below is visible.
        Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(it);

        if (extras != null) {
            String url = null;
            if (extras.containsKey("url")) {
                url =  extras.getString("url");
            }

            if (url != null) {
                Uri uri = Uri.parse(url);
                uri.getQueryParameter("io");
                String restHashId = uri.getQueryParameter("r");
                String joinOrderUrl = uri.getQueryParameter("ju");

                // Both parameters are required; if either is missing, no command is sent and
                // nothing opens.
                if (joinOrderUrl != null && restHashId != null) {
                    JoinOrderCommand joinOrderCommand = new JoinOrderCommand(joinOrderUrl);
                    FormProcedure procedure = new FormProcedure(joinOrderCommand);
                    ZalmeriaApplication.component(context)
                                             .procedureExecutor()
                                             .execute(procedure);

                    String restaurantUrl = "zalmeria://?r=" + restHashId;
                    Uri restUrl = Uri.parse(restaurantUrl);
                    Intent dp = DeepLinkActivity.newIntent(restUrl);
                    // NEW_TASK is needed because a receiver's context has no activity task to
                    // start into.
                    dp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(dp);
                }
            }
        }
    }
}
