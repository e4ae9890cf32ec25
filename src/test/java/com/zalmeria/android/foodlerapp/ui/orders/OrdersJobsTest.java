/*
 * Drives the order screens under Robolectric. Each test signs in and fills or submits a cart
 * through OrdersDriver's procedures, then starts an activity by its route or through
 * DeepLinkActivity and asserts on the texts it shows. The helpers read texts from the whole
 * window, from one laid-out RecyclerView row, or from every row, scrolling each adapter position
 * into view first. Screen changes are checked by giving AppDriver.next the activity class expected
 * after a click or link. Several tests also ask the orders endpoint again through
 * GetOrdersCommand, so what a screen claims is compared with what the server holds after the
 * action.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ScheduleOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantPastPicksActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The user's orders: the order list from home's drawer, a receipt and reordering from it, the
 * active carts from a link, the screen after placing an order and a restaurant's past orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    /**
     * Reads from the decor view down, so anything in the activity's window counts, not only its
     * content layout.
     */
    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The laid-out row of a list at an adapter position. */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out. Callers
        // must use a row already on screen or scroll to it first, as rows does; otherwise the test
        // stops with a NullPointerException here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of every row of a list, scrolled into view one by one. */
    private static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Walks every adapter position, so rows that are not orders are included too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // scrollToPosition only requests a layout. Idling lets that layout run, so a holder
            // exists at position i before row reads it.
            list.scrollToPosition(i);
            AppDriver.idle();
            texts.addAll(AppDriver.visibleTexts(row(activity, listId, i)));
        }
        return texts;
    }

    /**
     * Link tests go through DeepLinkActivity, the same routing an outside link would take.
     */
    private static Intent url(String url) {
        return DeepLinkActivity.newIntent(Uri.parse(url));
    }

    @Test
    public void yourOrdersFromHomesDrawerListThePlacedOrderAndOpenItsReceipt() {
        // placeOrder signs in and submits one cash order, so the list should show exactly one
        // current order.
        OrderSummary placed = OrdersDriver.placeOrder();
        HomeActivity home = OrdersDriver.home();
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        // Fires the drawer's order-history item as a tap would, without opening the drawer. The
        // idle lets the activity start it triggers take place.
        drawer.getMenu().performIdentifierAction(R.id.nav_order_history, 0);
        AppDriver.idle();
        YourOrdersActivity orders = AppDriver.next(home, YourOrdersActivity.class);
        assertTrue(texts(orders).toString(), texts(orders).containsAll(Arrays.asList("1 current order",
                OrdersDriver.restaurant.getName(), OrdersDriver.item.getName(), "Status: Confirmed", "Track order")));

        // Adapter position 1 is the placed order's row; clicking it opens its receipt.
        AppDriver.click(row(orders, R.id.listView, 1));
        OrderReceiptActivity receipt = AppDriver.next(orders, OrderReceiptActivity.class);
        // The receipt must carry the placed order's raw id, which ties the screen to this order
        // rather than to whatever was loaded.
        assertTrue(texts(receipt).toString(), texts(receipt).containsAll(Arrays.asList(OrdersDriver.restaurant.getName(),
                OrdersDriver.item.getName(), "Order #" + placed.order.id.getRawId(), "Reorder")));
    }

    @Test
    public void reorderFromTheReceiptPutsTheItemsInTheCart() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // Opens the receipt straight from its route instead of going through the order list.
        OrderReceiptActivity receipt = AppDriver.start(OrderReceiptActivity.class,
                new OrderReceiptActivity.OrderReceiptRoute(placed.order.id).getLaunchIntent(RuntimeEnvironment.getApplication()));

        AppDriver.click(receipt.findViewById(R.id.recreate_order));
        ActiveOrderActivity cart = AppDriver.next(receipt, ActiveOrderActivity.class);
        assertTrue(texts(cart).toString(), texts(cart).containsAll(Arrays.asList(OrdersDriver.restaurant.getName(), OrdersDriver.item.getName())));
        List<OrderSummary> active = new ArrayList<>();
        // Queries active carts for every restaurant, since the restaurant filter is null. Exactly
        // one cart holding the same item id shows that Reorder made a cart on the server, not only
        // a screen.
        OrdersDriver.orders(new GetOrdersCommand(true, false, false, null, null, null), active);
        assertEquals(1, active.size());
        assertEquals(OrdersDriver.item.getFid(), active.get(0).order.items.get(0).itemId);
    }

    @Test
    public void reorderKeepsEachLinesInstructions() {
        OrdersDriver.signIn();
        // The summary from addToCart is also what submit sends, so its order id names the placed
        // order. Its line instructions must reappear in the reordered cart as "Instructions No
        // onions".
        OrderSummary placed = OrdersDriver.addToCart("No onions");
        OrdersDriver.submit(placed);
        OrderReceiptActivity receipt = AppDriver.start(OrderReceiptActivity.class,
                new OrderReceiptActivity.OrderReceiptRoute(placed.order.id).getLaunchIntent(RuntimeEnvironment.getApplication()));

        AppDriver.click(receipt.findViewById(R.id.recreate_order));
        ActiveOrderActivity cart = AppDriver.next(receipt, ActiveOrderActivity.class);
        assertTrue(texts(cart).toString(), texts(cart).contains("Instructions No onions"));
    }

    @Test
    public void activeOrdersFromALinkListTheCartAndOpenIt() {
        OrdersDriver.signIn();
        // The cart is left unsubmitted, so it counts as one active order.
        OrdersDriver.addToCart();
        // A group order link the user is in already shows the active orders.
        DeepLinkActivity link = AppDriver.start(DeepLinkActivity.class, url("zalmeria://www.zalmeria.com/?ju=%2Forder%2FJoinOrder.do&io=1"));
        ActiveOrdersActivity active = AppDriver.next(link, ActiveOrdersActivity.class);
        assertTrue(texts(active).toString(), texts(active).containsAll(Arrays.asList("1 active order", OrdersDriver.restaurant.getName())));

        // This screen's list id is list_view, unlike listView in the order list. Position 1 is the
        // cart's row.
        AppDriver.click(row(active, R.id.list_view, 1));
        ActiveOrderActivity cart = AppDriver.next(active, ActiveOrderActivity.class);
        assertTrue(texts(cart).toString(), texts(cart).contains(OrdersDriver.item.getName()));
    }

    @Test
    public void orderCompletedScreenAfterSubmitShowsThePointsAndOpensTheReceipt() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // Checkout shows this screen once the order is submitted.
        OrderCompletedActivity done = AppDriver.start(OrderCompletedActivity.class, new OrderCompletedActivity.OrderCompletedRoute(
                placed.order.id, placed.restaurant.id, false).getLaunchIntent(RuntimeEnvironment.getApplication()));
        // The points total is read from the first participant of the cart summary captured before
        // submit. The completed screen must show that same number.
        int points = placed.order.participants.get(0).points.total;
        assertTrue(texts(done).toString(), texts(done).containsAll(Arrays.asList("Order placed!", "You earned " + points + " points")));

        // view_order_details leads from the completed screen to the receipt of the same order.
        AppDriver.click(done.findViewById(R.id.view_order_details));
        OrderReceiptActivity receipt = AppDriver.next(done, OrderReceiptActivity.class);
        assertTrue(texts(receipt).contains("Order #" + placed.order.id.getRawId()));
    }

    @Test
    public void aRestaurantsPastOrdersTabListsOnlyItsOrders() {
        // The order goes to OrdersDriver.restaurant only. otherRestaurant, the second restaurant
        // found at sign-in, never gets one.
        OrdersDriver.placeOrder();
        RestaurantPastPicksActivity ordered = AppDriver.start(RestaurantPastPicksActivity.class,
                new RestaurantPastPicksActivity.RestaurantPastPicksRoute(OrdersDriver.restaurant.getFid()).getLaunchIntent(RuntimeEnvironment.getApplication()));
        ((TabLayout) ordered.findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab index 1 is selected before idling, so its order list has loaded before the texts are
        // read.
        AppDriver.idle();
        assertTrue(texts(ordered).toString(), texts(ordered).containsAll(Arrays.asList("1 current order", OrdersDriver.item.getName())));

        RestaurantPastPicksActivity other = AppDriver.start(RestaurantPastPicksActivity.class,
                new RestaurantPastPicksActivity.RestaurantPastPicksRoute(OrdersDriver.otherRestaurant.getFid()).getLaunchIntent(RuntimeEnvironment.getApplication()));
        ((TabLayout) other.findViewById(R.id.tabs)).getTabAt(1).select();
        AppDriver.idle();
        assertFalse(texts(other).toString(), texts(other).contains("1 current order"));
        // An empty adapter, not just the missing heading, shows that the other restaurant's tab
        // has no rows at all.
        assertEquals(0, ((RecyclerView) other.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void ordersAreGroupedByStateAndMoveToPastWhenDelivered() {
        OrdersDriver.signIn();
        // now is submitted at once. later is a second cart at the same restaurant, scheduled for a
        // future time before it is submitted, so the two orders fall into different groups.
        OrderSummary now = OrdersDriver.addToCart();
        OrdersDriver.submit(now);
        OrderSummary later = OrdersDriver.addToCart();
        OrdersDriver.run(new FormProcedure(new ScheduleOrderCommand(later.order.id, later.restaurant.id,
                new LocalDate(2030, 1, 2), new LocalTime(18, 30, 0, 0), TimeZone.getTimeZone("America/New_York"))));
        OrdersDriver.submit(later);

        YourOrdersActivity orders = AppDriver.start(YourOrdersActivity.class, new YourOrdersActivity.YourOrdersRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
        // Reads every row because the grouped list may be taller than the screen.
        List<String> shown = rows(orders, R.id.listView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1 current order", "Status: Confirmed",
                "1 scheduled order", "Status: Scheduled")));

        // deliver polls tracking until the order reads DELIVERED. Each poll moves a live order
        // along, so it reaches the past group.
        OrdersDriver.deliver(now.order.id);
        // Starts a fresh screen so the list is loaded again after delivery, rather than depending
        // on the first instance refreshing itself.
        orders = AppDriver.start(YourOrdersActivity.class, new YourOrdersActivity.YourOrdersRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
        shown = rows(orders, R.id.listView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1 scheduled order", "Status: Scheduled", "1 past order")));
        assertFalse(shown.toString(), shown.contains("1 current order"));
        assertFalse(shown.toString(), shown.contains("Status: Confirmed"));
    }

    @Test
    public void orderLinksOpenTheirScreensForTheirUserOnly() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // The signed-in user's raw id goes into the link's u parameter, so this link belongs to
        // the current user.
        String user = OrdersDriver.app().session().getUserId().getRawId();

        // The receipt opens over the order list, which back leads to.
        DeepLinkActivity link = AppDriver.start(DeepLinkActivity.class,
                url("zalmeria://www.zalmeria.com/pastOrderDetail?po=" + placed.order.id.getRawId() + "&u=" + user));
        OrderReceiptActivity receipt = AppDriver.next(link, OrderReceiptActivity.class);
        assertTrue(texts(receipt).contains("Order #" + placed.order.id.getRawId()));
        // The deep link carries the back stack in the "deepLinkStack" extra. Its last entry is the
        // screen that back returns to, which must be the order list.
        ArrayList<Intent> stack = receipt.getIntent().getParcelableArrayListExtra("deepLinkStack");
        assertEquals(YourOrdersActivity.class.getName(), stack.get(stack.size() - 1).getComponent().getClassName());

        // Another user's order link shows home only.
        link = AppDriver.start(DeepLinkActivity.class, url("zalmeria://www.zalmeria.com/pastOrderDetail?po=" + placed.order.id.getRawId() + "&u=999"));
        // With a user id that does not match, no receipt starts; the next activity started is
        // home.
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(link).getNextStartedActivity().getComponent().getClassName());

        // A link without an order id opens the order list itself.
        link = AppDriver.start(DeepLinkActivity.class, url("zalmeria://www.zalmeria.com/pastOrders"));
        AppDriver.next(link, YourOrdersActivity.class);

        // A receipt of an order the server doesn't know shows why.
        OrderReceiptActivity unknown = AppDriver.start(OrderReceiptActivity.class,
                new OrderReceiptActivity.OrderReceiptRoute(new Fid<>(Order.class, "999999")).getLaunchIntent(RuntimeEnvironment.getApplication()));
        // The receipt must show an error message when the server rejects the id, instead of an
        // empty receipt.
        assertTrue(texts(unknown).toString(), texts(unknown).contains("That order can't be found."));
    }

    @Test
    public void editingActiveOrdersDeletesTheSelectedCart() {
        OrdersDriver.signIn();
        OrdersDriver.addToCart();
        ActiveOrdersActivity active = AppDriver.start(ActiveOrdersActivity.class, new ActiveOrdersActivity.ActiveOrdersRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
        // clickMenuItem calls the edit action directly, without opening an overflow menu. The idle
        // lets edit mode take effect before the row is clicked.
        Shadows.shadowOf(active).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        // In edit mode, clicking row 1 marks the cart for deletion instead of opening it.
        AppDriver.click(row(active, R.id.list_view, 1));
        // The delete action is looked up from the decor view because it is not a child of the
        // list's layout.
        AppDriver.click(active.getWindow().getDecorView().findViewById(R.id.action_delete));

        assertFalse(texts(active).toString(), texts(active).contains(OrdersDriver.restaurant.getName()));
        List<OrderSummary> carts = new ArrayList<>();
        // Checks the server as well: after the delete, no active carts remain for any restaurant.
        OrdersDriver.orders(new GetOrdersCommand(true, false, false, null, null, null), carts);
        assertTrue(carts.isEmpty());
    }
}
