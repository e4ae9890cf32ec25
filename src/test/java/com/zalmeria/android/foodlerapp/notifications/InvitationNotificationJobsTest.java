/*
 * Drives an invitation to another user's group order from delivery to notification and through its
 * two actions, using GroupDriver and CartDriver to sign in, deliver the invite and tap an action.
 * Joining must clear the tray and start a deep link that leads through the restaurant screen to a
 * cart listing the organizer's items below the user's own. Declining must leave a single declined
 * notice and start no screen.
 */
package com.zalmeria.android.foodlerapp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.groups.GroupDriver;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrderActivity;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The notification of an invitation to someone else's group order: joining opens the shared
 * order, declining clears the invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class InvitationNotificationJobsTest {

    /** Signs in and receives an invitation, which shows as a notification. */
    private static void invited() {
        // Sign-in comes first, and exactly one notification naming the organizer and the
        // restaurant must show, so each test starts from that single invitation.
        CartDriver.signIn();
        GroupDriver.deliver(GroupDriver.invite());
        List<Notification> shown = Shadows.shadowOf(GroupDriver.notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(GroupDriver.ORGANIZER + " invited you to a group order from " + CartDriver.restaurant.getName(),
                shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void joinOpensTheSharedOrder() throws Exception {
        invited();

        GroupDriver.tapAction("Join Order");

        assertTrue(Shadows.shadowOf(GroupDriver.notifications()).getAllNotifications().isEmpty());
        // The started intent is fed to a real DeepLinkActivity, which must hand off to
        // RestaurantActivity.
        DeepLinkActivity link = AppDriver.start(DeepLinkActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        RestaurantActivity restaurant = AppDriver.next(link, RestaurantActivity.class);
        Shadows.shadowOf(restaurant).clickMenuItem(R.id.action_bar_cart);
        AppDriver.idle();
        ActiveOrderActivity cart = AppDriver.next(restaurant, ActiveOrderActivity.class);
        List<String> texts = CartDriver.texts(cart);
        // indexOf gives -1 when the heading is missing, which fails the ordering check on the next
        // line.
        int organizer = texts.indexOf(GroupDriver.ORGANIZER + " (organizer)");
        assertTrue(texts.toString(), organizer > texts.indexOf("Your items"));
        // The organizer's first item sits two rows below the organizer heading in the cart's
        // texts.
        assertEquals(GroupDriver.plainItem().getName(), texts.get(organizer + 2));
    }

    @Test
    public void declineClearsTheInvitation() throws Exception {
        invited();

        GroupDriver.tapAction("Decline");

        List<Notification> shown = Shadows.shadowOf(GroupDriver.notifications()).getAllNotifications();
        // Still exactly one notification, now the declined notice in place of the invitation.
        assertEquals(1, shown.size());
        assertEquals("Order declined", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
