package com.zalmeria.android.foodlerapp.ui.groups;

import static org.junit.Assert.assertFalse;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.notifications.gcm.MyGcmListenerService;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;

/**
 * Group orders from the other side: another user (played by the demo server) starts a group
 * order at CartDriver's restaurant and invites the signed-in user, the push of that invitation
 * arrives through the app's push service, and the user taps an action of its notification. Also
 * types into a field as the keyboard does, one key at a time.
 */
public final class GroupDriver {

    /** The organizer of the group order the user is invited to. */
    public static final String ORGANIZER = "Sam";

    private GroupDriver() {
    }

    /** ORGANIZER invites the signed-in user to a group order at CartDriver's restaurant; the push. */
    public static Map<String, String> invite() {
        return AppDriver.demoServer().inviteUser(CartDriver.restaurant.getFid(), ORGANIZER);
    }

    /** A dish of CartDriver's restaurant that has no options to choose. */
    public static Item plainItem() {
        for (Item item : CartDriver.menu) {
            if (item.optionFids().isEmpty()) {
                return item;
            }
        }
        throw new AssertionError("no dish without options");
    }

    /** Hands a push to the app's push service, as the messaging service does. */
    public static void deliver(Map<String, String> push) {
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(push));
        AppDriver.idle();
    }

    /** The notifications shown. */
    public static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the action with this title on the notification shown last. */
    public static void tapAction(String title) throws PendingIntent.CanceledException {
        List<Notification> shown = Shadows.shadowOf(notifications()).getAllNotifications();
        assertFalse("no notification", shown.isEmpty());
        for (Notification.Action action : shown.get(shown.size() - 1).actions) {
            if (title.contentEquals(action.title)) {
                action.actionIntent.send();
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /** Types text into the field key by key, as the keyboard commits it. */
    public static void type(EditText field, String text) {
        field.requestFocus();
        InputConnection input = field.onCreateInputConnection(new EditorInfo());
        for (int i = 0; i < text.length(); i++) {
            input.commitText(String.valueOf(text.charAt(i)), 1);
        }
        AppDriver.idle();
    }
}
