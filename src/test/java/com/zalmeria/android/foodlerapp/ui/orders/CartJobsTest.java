/*
 * Robolectric tests of a restaurant's cart, each starting from a signed-in user set up by
 * CartDriver, which writes the item, the menu and the restaurant into its static fields for these
 * tests to read. The tests open the cart from the restaurant's cart button, act on it through
 * rows, the edit and delete menu items and dialogs, and then compare the screen texts with totals
 * worked out from the item's base price and a 3.00 delivery fee. The fulfillment tests move into
 * the pickup and address screens and check that the choice shows back on the cart.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import static com.zalmeria.android.foodlerapp.ui.orders.CartDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.ui.checkout.PickAddressActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart of a restaurant with an item in it: its items and totals, changing and removing an
 * item, deleting the order, and choosing pickup or the delivery address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CartJobsTest {

    /** The food total of {@code quantity} of the cart's item plus the delivery fee, as due. */
    private static String amountDue(int quantity) {
        // Worked example: a 12.00 item at quantity 2 gives 24.00 + 3 = 27.00, shown in dollars
        // with a leading "$" like the "$3.00" checked after a removal.
        return new MonetaryValue(CartDriver.item.getBasePrice().getRawValue() * quantity + 3).toString(MonetaryValue.DOLLARS);
    }

    @Test
    public void cartShowsItemsAndTotals() {
        ActiveOrderActivity cart = CartDriver.openCart();

        List<String> texts = texts(cart);
        int row = texts.indexOf(CartDriver.item.getName());
        // In the screen texts, the quantity comes just before the item name and the plain price
        // (no currency sign) just after.
        assertEquals("1", texts.get(row - 1));
        assertEquals(CartDriver.item.getBasePrice().toString(MonetaryValue.PLAIN), texts.get(row + 1));
        assertEquals("3.00", texts.get(texts.indexOf("Delivery fee") + 1));
        assertEquals(amountDue(1), texts.get(texts.indexOf("Amount due") + 1));
        // openCart adds an item priced at least the delivery minimum, so checkout is enabled.
        assertTrue(cart.findViewById(R.id.checkoutbutton).isEnabled());
    }

    @Test
    public void changeAnItem() {
        ActiveOrderActivity cart = CartDriver.openCart();

        // Tapping the item's row opens its order screen for editing.
        AppDriver.click(CartDriver.row(cart, CartDriver.item.getName()));
        OrderItemActivity item = AppDriver.next(cart, OrderItemActivity.class);
        AppDriver.click(item.findViewById(R.id.quantity_add));
        AppDriver.click(item.findViewById(R.id.save));

        assertTrue(item.isFinishing());
        List<String> texts = texts(cart);
        assertEquals("2", texts.get(texts.indexOf(CartDriver.item.getName()) - 1));
        assertEquals(amountDue(2), texts.get(texts.indexOf("Amount due") + 1));
    }

    @Test
    public void removeAnItem() {
        ActiveOrderActivity cart = CartDriver.openCart();

        // Edit mode lets a tapped row be selected and then removed with the delete menu item.
        Shadows.shadowOf(cart).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        AppDriver.click(CartDriver.row(cart, CartDriver.item.getName()));
        AppDriver.click(CartDriver.menuItemView(cart, R.id.action_delete));

        List<String> texts = texts(cart);
        assertFalse(texts.contains(CartDriver.item.getName()));
        // With the item gone, only the 3.00 delivery fee is left in the amount due.
        assertEquals("$3.00", texts.get(texts.indexOf("Amount due") + 1));
        // Checkout is disabled once the cart holds no food.
        assertFalse(cart.findViewById(R.id.checkoutbutton).isEnabled());
    }

    @Test
    public void deleteTheOrder() {
        ActiveOrderActivity cart = CartDriver.openCart();

        Shadows.shadowOf(cart).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        // The delete button belongs to edit mode, so edit mode is entered first.
        AppDriver.click(cart.findViewById(R.id.deletebutton));
        assertEquals(cart.getString(R.string.deleteorderquestion), AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        // The message includes the screen texts and any dialog still showing, to help explain a
        // failure.
        assertTrue(texts(cart).toString() + AppDriver.dialogMessage(), cart.isFinishing());
        // No active orders remain after the order is deleted.
        assertTrue(CartDriver.app().userData().getCartInfo().allActiveOrders.isEmpty());
    }

    @Test
    public void deleteTheOrderAfterEditingIt() {
        CartDriver.signIn();
        List<String> names = new ArrayList<>();
        for (Item dish : CartDriver.menu) {
            // Picks up to three dishes with distinct names and no options, since add passes an
            // empty list of selections.
            if (names.size() < 3 && dish.optionFids().isEmpty() && !names.contains(dish.getName())) {
                names.add(dish.getName());
                CartDriver.add(dish);
            }
        }
        ActiveOrderActivity cart = CartDriver.cart();
        // The first dish is edited and the second removed, so the order is deleted after both
        // kinds of change.
        AppDriver.click(CartDriver.row(cart, names.get(0)));
        OrderItemActivity item = AppDriver.next(cart, OrderItemActivity.class);
        AppDriver.click(item.findViewById(R.id.quantity_add));
        AppDriver.click(item.findViewById(R.id.save));
        Shadows.shadowOf(cart).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        AppDriver.click(CartDriver.row(cart, names.get(1)));
        AppDriver.click(CartDriver.menuItemView(cart, R.id.action_delete));
        // The deleted dish no longer appears on the cart screen.
        assertFalse(texts(cart).contains(names.get(1)));

        // Edit mode is entered again after the deletion.
        Shadows.shadowOf(cart).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        AppDriver.click(cart.findViewById(R.id.deletebutton));
        AppDriver.confirmDialog();

        assertTrue(texts(cart).toString(), cart.isFinishing());
        assertTrue(CartDriver.app().userData().getCartInfo().allActiveOrders.isEmpty());
    }

    @Test
    public void pickupWithAPhoneNumber() {
        ActiveOrderActivity cart = CartDriver.openCart();

        AppDriver.click(cart.findViewById(R.id.change_fulfillment));
        ActiveOrderFulfillmentActivity fulfillment = AppDriver.next(cart, ActiveOrderFulfillmentActivity.class);
        ((TabLayout) fulfillment.findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppDriver.idle();
        AppDriver.click(fulfillment.findViewById(R.id.phonenumberHolder));
        // The phone number is typed into the first EditText of the latest dialog.
        CartDriver.findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("617-555-0199");
        AppDriver.confirmDialog();

        assertEquals("617-555-0199", ((TextView) fulfillment.findViewById(R.id.phonenumber)).getText().toString());
        List<String> texts = texts(cart);
        // The cart shows the pickup label and drops the delivery fee row.
        assertTrue(texts.contains(cart.getString(R.string.pickup_at)));
        assertFalse(texts.contains("Delivery fee"));
    }

    @Test
    public void deliveryAddressFromTheSavedOnes() {
        CartDriver.itemInCart();
        // The address is saved after the item is added but before the cart opens, so the pick list
        // includes it.
        String street = CartDriver.saveAddress();
        ActiveOrderActivity cart = CartDriver.cart();

        AppDriver.click(cart.findViewById(R.id.change_fulfillment));
        ActiveOrderFulfillmentActivity fulfillment = AppDriver.next(cart, ActiveOrderFulfillmentActivity.class);
        AppDriver.click(fulfillment.findViewById(R.id.address_container));
        PickAddressActivity pick = AppDriver.next(fulfillment, PickAddressActivity.class);
        // The row is found by the street line the driver saved.
        AppDriver.click(CartDriver.row(pick, street));

        assertTrue(pick.isFinishing());
        String address = ((TextView) fulfillment.findViewById(R.id.addressfield)).getText().toString();
        assertTrue(address, address.startsWith(street));
        // Both the fulfillment screen and the cart show the chosen address, starting with its
        // street line.
        assertTrue(texts(cart).toString(), ((TextView) cart.findViewById(R.id.fulfillment_address)).getText().toString().startsWith(street));
    }
}
