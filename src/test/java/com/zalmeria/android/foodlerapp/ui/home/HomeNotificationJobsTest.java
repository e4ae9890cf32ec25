package com.zalmeria.android.foodlerapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.ui.common.route.InternalUriRoute;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;
import com.zalmeria.android.foodlerapp.ui.restaurant.RateOrderActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The bar home shows at its foot: a prompt to rate a delivered order, or an announcement with a
 * link; tapped, it opens its screen, and once acted on it doesn't come back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNotificationJobsTest {

    /** The tappable bar showing {@code text} on home, or null. */
    private static View bar(HomeActivity home, String text) {
        View shown = CartDriver.findText(home.getWindow().getDecorView(), text);
        while (shown != null && !shown.hasOnClickListeners()) {
            shown = shown.getParent() instanceof View ? (View) shown.getParent() : null;
        }
        return shown;
    }

    @Test
    public void aDeliveredOrderIsOfferedForRatingOnce() {
        OrderSummary placed = OrdersDriver.placeOrder();
        OrdersDriver.deliver(placed.order.id);

        HomeActivity home = OrdersDriver.home();
        View bar = bar(home, placed.restaurant.name);
        assertNotNull(AppDriver.visibleTexts(home.getWindow().getDecorView()).toString(), bar);
        AppDriver.click(bar);

        Intent rate = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RateOrderActivity.class.getName(), rate.getComponent().getClassName());
        AppDriver.start(RateOrderActivity.class, rate);
        assertTrue(bar(OrdersDriver.home(), placed.restaurant.name) == null);
    }

    @Test
    public void anAnnouncementOpensItsLinkAndClosesForGood() {
        OrdersDriver.signIn();
        AppDriver.demoServer().announce("double-points", "Double points", "This weekend only.", "See rewards",
                "zalmeria://www.zalmeria.com/rewards");

        HomeActivity home = OrdersDriver.home();
        assertEquals("Double points", ((TextView) home.getWindow().getDecorView().findViewById(R.id.title)).getText().toString());
        View bar = bar(home, "This weekend only. See rewards");
        assertNotNull(AppDriver.visibleTexts(home.getWindow().getDecorView()).toString(), bar);
        AppDriver.click(bar);

        Intent link = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("zalmeria://www.zalmeria.com/rewards", link.getDataString());
        // The app opens its own link as internal, so every screen of the link starts in order.
        assertTrue(link.getBooleanExtra(InternalUriRoute.EXTRA_INTERNAL_URI, false));
        DeepLinkActivity deepLink = AppDriver.start(DeepLinkActivity.class, link);
        // Robolectric hands back the screen started last first: rewards, on top of home.
        AppDriver.next(deepLink, RewardsActivity.class);
        AppDriver.next(deepLink, HomeActivity.class);

        assertFalse(AppDriver.visibleTexts(OrdersDriver.home().getWindow().getDecorView()).contains("Double points"));
    }
}
