/*
 * Exercises the push path under Robolectric. A data map is handed to a freshly created messaging
 * service, the main looper is idled so the app's reaction runs, and the tray is read through the
 * shadow NotificationManager. The tests cover opening and swiping away message notifications,
 * which notification a push yields for a guest, a bare link, order tracking and an invitation, and
 * a refreshed token being stored and sent by the next request. The After hook clears the Firebase
 * token so it does not carry into later tests.
 */
package com.zalmeria.android.foodlerapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.notifications.gcm.MyGcmListenerService;
import com.zalmeria.android.foodlerapp.notifications.gcm.MyInstanceIDListenerService;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderTrackingActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Pushes, from the messaging service through the app's ordered broadcast to PushReceiver and the
 * notification it posts; opening and swiping that notification away; and a new push token
 * reaching the server with the device's info.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowNotificationManager tray() {
        // Reads the application's own NotificationManager, the one the app posts to.
        return Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands a push to the app's messaging service, which broadcasts it to the app. */
    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are key and value pairs in order; for example, push("sm", "Hello") puts "sm"
        // mapped to "Hello". An odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // A new service is built and created for each push, and the idle afterwards lets
        // everything it queued run before the caller reads the tray.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        AppDriver.idle();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @After
    public void noToken() {
        // Runs after every test, pass or fail, so a token set by one test does not remain for the
        // next.
        FirebaseInstanceId.getInstance().setToken(null);
    }

    @Test
    public void aMessageShowsANotificationThatOpensItsLink() throws Exception {
        OrdersDriver.signIn();

        push("sm", "Double points today", "url", "zalmeria://www.zalmeria.com/rewards");

        // Message pushes are read at id 42, and tracking pushes at id 100 below.
        Notification shown = tray().getNotification(42);
        assertEquals(app().getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Double points today", text(shown));
        // Sending the content intent and idling delivers it, so the started activity can be read
        // next.
        shown.contentIntent.send();
        AppDriver.idle();

        // OpenNotificationReceiver starts the link the push carried, which opens its screen.
        Intent opened = Shadows.shadowOf(app()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("zalmeria://www.zalmeria.com/rewards", opened.getDataString());
        // Starting DeepLinkActivity with that intent must lead on to RewardsActivity, or next
        // fails.
        AppDriver.next(AppDriver.start(DeepLinkActivity.class, opened), RewardsActivity.class);
    }

    @Test
    public void swipingMessagesAwayStartsTheSummaryAfresh() throws Exception {
        OrdersDriver.signIn();

        push("sm", "First");
        push("sm", "Second");
        Notification summary = tray().getNotification(42);
        // With two messages, the id 42 notification carries text lines, newest last.
        CharSequence[] lines = summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("Second", lines[lines.length - 1].toString());
        assertEquals("First", lines[lines.length - 2].toString());

        // The delete intent is what the system sends when the notification is swiped away;
        // afterwards the next message must start without the old lines.
        summary.deleteIntent.send();
        AppDriver.idle();
        push("sm", "Third");
        Notification fresh = tray().getNotification(42);
        // No lines after the reset: a single message shows as plain text, not as a list.
        assertNull(fresh.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals("Third", text(fresh));
        // Opening a message without a link starts the app at its launch screen.
        fresh.contentIntent.send();
        AppDriver.idle();
        assertEquals(LaunchActivity.class.getName(), Shadows.shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whichNotificationAPushMakes() throws Exception {
        // A guest gets none.
        push("sm", "Hello");
        // Not signed in yet, so nothing is posted.
        assertTrue(tray().getAllNotifications().isEmpty());

        OrderSummary placed = OrdersDriver.placeOrder();
        String track = "zalmeria://trackOrder?o=" + placed.order.id.getRawId();

        // A link without a message opens at once, showing nothing.
        Shadows.shadowOf(app()).clearNextStartedActivities();
        push("url", "zalmeria://rewards");
        assertTrue(tray().getAllNotifications().isEmpty());
        assertEquals("zalmeria://rewards", Shadows.shadowOf(app()).getNextStartedActivity().getDataString());

        // Tracking: its own notification with a Track order action, replaced by the next one.
        push("sm", "On its way", "url", track);
        push("sm", "Almost there", "url", track);
        // Both tracking pushes use id 100, so the second replaces the first.
        Notification tracking = tray().getNotification(100);
        assertEquals("Almost there", text(tracking));
        assertEquals(app().getString(R.string.track_order), tracking.actions[0].title.toString());
        // None while the order's tracking screen shows.
        AppDriver.start(OrderTrackingActivity.class, new OrderTrackingActivity.OrderTrackingRoute(placed.order.id).getLaunchIntent(app()));
        push("sm", "Delivered", "url", track);
        // With that order's tracking screen in front, a push for it posts nothing at id 100.
        assertNull(tray().getNotification(100));

        // An invitation: high priority, with Join and Decline.
        int before = tray().size();
        push("sm", "Sam invited you", "category", "IO", "url", "zalmeria://www.zalmeria.com/?ju=%2Fjoin&r=1&io=abc");
        assertEquals(before + 1, tray().size());
        Notification invite = null;
        // The loop keeps the last notification with that text; if none matches, invite stays null
        // and the priority check throws NullPointerException.
        for (Notification shown : tray().getAllNotifications()) {
            invite = "Sam invited you".equals(text(shown)) ? shown : invite;
        }
        assertEquals(Notification.PRIORITY_HIGH, invite.priority);
        assertEquals("Join Order", invite.actions[0].title.toString());
        assertEquals("Decline", invite.actions[1].title.toString());
    }

    @Test
    public void aNewPushTokenReachesTheServerWithTheDeviceInfo() {
        OrdersDriver.signIn();
        // Set before the refresh callback so that onTokenRefresh finds this token.
        FirebaseInstanceId.getInstance().setToken("token-1");

        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();

        assertEquals("token-1", OrdersDriver.app().gcm().getToken());
        // A new token marks the device info as not yet registered.
        assertFalse(OrdersDriver.app().session().wasDeviceInfoWasRegistered());
        // The next request logs in again and sends the device's info with the token.
        OrdersDriver.run(new GetProcedure(OrdersDriver.app().session().getUserId(), 0));
        assertTrue(OrdersDriver.app().session().wasDeviceInfoWasRegistered());
        assertTrue(OrdersDriver.app().session().isLoggedIn());
        // The server receives the token with the prefix shown.
        assertEquals("android-production:token-1", AppDriver.demoServer().getPushToken());

        // An erased token is forgotten.
        FirebaseInstanceId.getInstance().setToken(null);
        Robolectric.buildService(MyInstanceIDListenerService.class).create().get().onTokenRefresh();
        // A null token is stored as the empty string, and the next request leaves the server with
        // no push token.
        assertEquals("", OrdersDriver.app().gcm().getToken());
        OrdersDriver.run(new GetProcedure(OrdersDriver.app().session().getUserId(), 0));
        assertNull(AppDriver.demoServer().getPushToken());
    }

}
