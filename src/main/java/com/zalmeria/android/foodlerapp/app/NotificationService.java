/*
 * Clears the app's notifications through NotificationManagerCompat while keeping PushReceiver's
 * static records in step. removeAllNotifications cancels everything and empties both the invite-id
 * list and the display messages; removeAllInviteNotifications cancels only the ids PushReceiver
 * recorded as invites and empties just that list.
 */
package com.zalmeria.android.foodlerapp.app;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;

import com.zalmeria.android.foodlerapp.notifications.PushReceiver;

public class NotificationService
{
	@NonNull
	private final Application application;

	public NotificationService(@NonNull Application application)
	{
		this.application = application;
	}

	public void removeAllNotifications()
	{
		NotificationManagerCompat.from(application).cancelAll();
		PushReceiver.clearInviteNotificationIds();
		PushReceiver.clearDisplayMessages();
	}

	public void removeAllInviteNotifications()
	{
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(application);
		for (Integer notId : PushReceiver.getInviteNotificationIds())
		{
			notificationManager.cancel(notId);
		}
		// Cleared after the loop because the loop reads these ids to know what to cancel.
		PushReceiver.clearInviteNotificationIds();
	}
}
