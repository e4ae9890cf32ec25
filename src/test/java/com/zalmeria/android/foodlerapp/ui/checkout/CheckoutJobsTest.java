/*
 * Robolectric tests of checkout, reached from a cart that CartDriver fills with one item from its
 * restaurant. Helpers open checkout's sub-screens (tip, payment method, address, gift code,
 * special instructions), make a choice, and check that the sub-screen closed. After that, the
 * checkout binding and its visible texts are asserted. Expected money strings are built with
 * MonetaryValue from the item's price rounded to cents, so they follow whatever price CartDriver's
 * item has. Placing an order finishes checkout, and the intents it started are searched for the
 * order-completed screen, which is then started by hand.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import static com.zalmeria.android.foodlerapp.ui.orders.CartDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrderActivity;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;
import com.zalmeria.android.foodlerapp.ui.orders.OrderCompletedActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderReceiptActivity;
import com.zalmeria.android.foodlerapp.ui.orders.YourOrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Checkout of a restaurant's cart: tip, special instructions, gift code, the Dashed upgrade, the
 * payment method, orders that can't be placed, and placing the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class CheckoutJobsTest {

    /** Opens checkout from the cart's button. */
    private static CheckoutActivity checkout(ActiveOrderActivity cart) {
        AppDriver.click(cart.findViewById(R.id.checkoutbutton));
        return AppDriver.next(cart, CheckoutActivity.class);
    }

    /** The cart's food total: the item's price to the cent, as the order holds it. */
    private static MonetaryValue subtotal() {
        // The item's raw price is rounded to cents the same way the order holds it. Without the
        // rounding, expected totals could differ from the shown ones in the last cent.
        return new MonetaryValue(MonetaryValue.roundToTwoDecimalPlaces(CartDriver.item.getBasePrice().getRawValue()));
    }

    /** The food of the cart's one item, the delivery fee and {@code more}, as checkout shows it due. */
    private static String amountDue(double more) {
        // For example, a subtotal of 8.50 with more = 2.99 gives a raw value of 14.49. The result
        // is "Amount due" plus a line break, then that value formatted by getValue. A negative
        // more, such as -10 for applied bucks, lowers the amount.
        return "Amount due\n" + new MonetaryValue(subtotal().getRawValue() + 3 + more).getValue();
    }

    /** Chooses cash on the payment method screen. */
    private static void payCash(CheckoutActivity checkout) {
        AppDriver.click(checkout.getBinding().payment);
        ChoosePaymentMethodActivity methods = AppDriver.next(checkout, ChoosePaymentMethodActivity.class);
        // The cash option is found by its view tag anywhere in the window. Choosing it closes the
        // payment method screen.
        AppDriver.click(methods.getWindow().getDecorView().findViewWithTag("cash"));
        assertTrue(methods.isFinishing());
    }

    /** Picks the saved address with this first line on the address screen. */
    private static void deliverTo(CheckoutActivity checkout, String street) {
        AppDriver.click(checkout.getBinding().fulfillment.addressContainer);
        PickAddressActivity pick = AppDriver.next(checkout, PickAddressActivity.class);
        // CartDriver.row finds the address row that shows this street, and clicking it both picks
        // the address and closes the screen.
        AppDriver.click(CartDriver.row(pick, street));
        assertTrue(pick.isFinishing());
    }

    /** Places the order and opens the order-completed screen that checkout starts. */
    private static OrderCompletedActivity placeOrder(CheckoutActivity checkout) {
        AppDriver.click(checkout.getBinding().submitButton);
        assertTrue(checkout.isFinishing());
        OrderCompletedActivity completed = null;
        // Checkout may start more than one activity. Every queued intent is drained, and only the
        // one for OrderCompletedActivity is started. If none was queued, assertNotNull fails the
        // test.
        for (Intent intent; (intent = Shadows.shadowOf(checkout).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(OrderCompletedActivity.class.getName())) {
                completed = AppDriver.start(OrderCompletedActivity.class, intent);
            }
        }
        assertNotNull(completed);
        return completed;
    }

    @Test
    public void tipOfTwentyPercent() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());

        AppDriver.click(checkout.getBinding().tipContainer);
        TipActivity tip = AppDriver.next(checkout, TipActivity.class);
        AppDriver.click(tip.findViewById(R.id.twentypercent));

        assertTrue(tip.isFinishing());
        // Twenty percent is taken of the food subtotal alone, and the tip field shows exactly that
        // value.
        MonetaryValue twentyPercent = subtotal().monetaryValueFromPercent(20);
        assertEquals(twentyPercent.getValue(), checkout.getBinding().tipfield.getText().toString());
        // The amount due becomes food plus the fee of 3 plus the twenty percent tip.
        assertTrue(texts(checkout).contains(amountDue(twentyPercent.getRawValue())));
    }

    @Test
    public void tipRules() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());
        MonetaryValue food = subtotal();

        // The suggestions are shares of the food, not of the total before the tip.
        AppDriver.click(checkout.getBinding().tipContainer);
        TipActivity tip = AppDriver.next(checkout, TipActivity.class);
        List<String> texts = texts(tip);
        // The fifteen percent suggestion is 0.15 times the food. The screen also states the total
        // before the tip, which is food plus 3.
        assertTrue(texts.contains(food.multipliedBy(0.15).getValue()));
        assertTrue(texts.contains(tip.getString(R.string.tip_total_before_tip, new MonetaryValue(food.getRawValue() + 3).getValue())));

        // A typed tip is saved as typed.
        ((EditText) tip.findViewById(R.id.tipamount)).setText("4.50");
        // A typed tip is submitted through the menu, not a suggestion button. The idle call lets
        // the result reach checkout before the tip field is read.
        Shadows.shadowOf(tip).clickMenuItem(R.id.action_submit);
        AppDriver.idle();
        assertTrue(tip.isFinishing());
        // The typed "4.50" comes back formatted as "$4.50" and adds exactly 4.50 to the amount
        // due.
        assertEquals("$4.50", checkout.getBinding().tipfield.getText().toString());
        assertTrue(texts(checkout).contains(amountDue(4.50)));

        // Paid in cash, the tip is given on delivery: the row can't be changed.
        payCash(checkout);
        // After cash is chosen, the tip field shows the upon-delivery text and the tip row stops
        // responding to clicks.
        assertEquals(checkout.getString(R.string.tip_upon_delivery), checkout.getBinding().tipfield.getText().toString());
        assertFalse(checkout.getBinding().tipContainer.isClickable());
    }

    @Test
    public void specialInstructions() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());

        AppDriver.click(checkout.getBinding().specialInstructionsRow);
        SpecialInstructionsActivity instructions = AppDriver.next(checkout, SpecialInstructionsActivity.class);
        ((EditText) instructions.findViewById(R.id.edit_text)).setText("Ring the bell twice");
        // The instructions are saved through the menu's submit action and then shown unchanged on
        // checkout.
        Shadows.shadowOf(instructions).clickMenuItem(R.id.action_submit);
        AppDriver.idle();

        assertTrue(instructions.isFinishing());
        assertEquals("Ring the bell twice", checkout.getBinding().specialInstructions.getText().toString());
    }

    @Test
    public void giftCodeBucksPayPartOfTheOrderBesideThePaymentMethod() {
        // The cart is built step by step because placing the order needs a saved address, which
        // openCart does not give.
        CartDriver.itemInCart();
        String street = CartDriver.saveAddress();
        CheckoutActivity checkout = checkout(CartDriver.cart());
        deliverTo(checkout, street);

        AppDriver.click(checkout.getBinding().promoCode);
        GiftCodeActivity giftCode = AppDriver.next(checkout, GiftCodeActivity.class);
        // The code DEMO10 credits $10.00 of bucks, which the dialog confirms before the screen
        // closes.
        giftCode.getBinding().codeEditText.setText("DEMO10");
        AppDriver.click(giftCode.getBinding().submitButton);
        assertEquals("$10.00 was added to your Zalmeria Bucks.", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertTrue(giftCode.isFinishing());
        // The gift code screen finishes with RESULT_OK, and checkout then shows the new balance.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(giftCode).getResultCode());

        String balance = checkout.getBinding().zalmeriaBucksBalance.getText().toString();
        assertTrue(balance, balance.startsWith(checkout.getString(R.string.you_have_bucks, "$10.00")));
        // Tapping the bucks row applies them. The text right after the bucks-applied label is
        // minus ten as MonetaryValue formats it, and the amount due drops by 10.
        AppDriver.click(checkout.getBinding().zalmeriaBucks);
        List<String> texts = texts(checkout);
        assertEquals(new MonetaryValue(-10).getValue(), texts.get(texts.indexOf(checkout.getString(R.string.bucks_applied)) + 1));
        assertTrue(texts.contains(amountDue(-10)));

        // The bucks leave an amount due, which needs a payment method; cash keeps the bucks applied.
        AppDriver.click(checkout.getBinding().submitButton);
        // Applied bucks do not remove the need for a payment method, so submitting without one
        // gives the payment error.
        assertEquals(checkout.getString(R.string.oops_payment), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        payCash(checkout);
        assertTrue(checkout.getBinding().paymentfield.getText().toString().startsWith(checkout.getString(R.string.cash) + "\n"));
        assertTrue(texts(checkout).contains(amountDue(-10)));

        OrderCompletedActivity completed = placeOrder(checkout);
        AppDriver.click(completed.findViewById(R.id.view_order_details));
        List<String> receipt = texts(AppDriver.next(completed, OrderReceiptActivity.class));
        // The receipt shows the bucks as "10.00" with no currency sign. The cash line holds the
        // rest: the amount due text with its label and dollar sign removed, so "Amount due\n$5.49"
        // would leave "5.49".
        assertEquals("10.00", receipt.get(receipt.indexOf("Zalmeria Bucks") + 1));
        assertEquals(amountDue(-10).substring("Amount due\n$".length()), receipt.get(receipt.indexOf("Cash") + 1));
    }

    @Test
    public void dashedUpgrade() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());

        // Tapping the option labelled "Dashed delivery (+$2.99)" adds a "Dashed delivery" line of
        // $2.99 and raises the amount due by the same sum.
        AppDriver.click(CartDriver.findText(checkout.getBinding().dashedUpgrades, "Dashed delivery (+$2.99)"));

        List<String> texts = texts(checkout);
        assertEquals("$2.99", texts.get(texts.indexOf("Dashed delivery") + 1));
        assertTrue(texts.contains(amountDue(2.99)));
    }

    @Test
    public void payInCash() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());

        payCash(checkout);

        String payment = checkout.getBinding().paymentfield.getText().toString();
        // Only the cash label and the line break that follows it are checked; the rest of the
        // payment text is left open.
        assertTrue(payment, payment.startsWith(checkout.getString(R.string.cash) + "\n"));
    }

    @Test
    public void placeTheOrder() {
        CartDriver.itemInCart();
        String street = CartDriver.saveAddress();
        CheckoutActivity checkout = checkout(CartDriver.cart());
        deliverTo(checkout, street);
        payCash(checkout);

        OrderCompletedActivity completed = placeOrder(checkout);
        List<String> shown = texts(completed);
        // After the order is placed, the completed screen offers to call the restaurant. The
        // user's active orders are empty, and the orders screen lists the restaurant.
        assertTrue(shown.contains(completed.getString(R.string.orderplaced)));
        assertTrue(shown.toString(), shown.toString().contains("Call " + CartDriver.restaurant.getName() + " at"));
        assertTrue(CartDriver.app().userData().getCartInfo().allActiveOrders.isEmpty());
        YourOrdersActivity orders = AppDriver.start(YourOrdersActivity.class,
                new YourOrdersActivity.YourOrdersRoute().getLaunchIntent(completed));
        assertTrue(texts(orders).toString(), texts(orders).contains(CartDriver.restaurant.getName()));
    }

    @Test
    public void missingDetailsStopThePlacing() {
        CheckoutActivity checkout = checkout(CartDriver.openCart());

        AppDriver.click(checkout.getBinding().submitButton);
        // Missing both address and payment gives a combined message. Once cash is chosen, only the
        // address is reported.
        assertEquals(checkout.getString(R.string.oops_address_and_payment), AppDriver.dialogMessage());
        payCash(checkout);
        AppDriver.click(checkout.getBinding().submitButton);
        assertEquals(checkout.getString(R.string.oops_address), AppDriver.dialogMessage());
        assertFalse(checkout.isFinishing());

        // A pickup needs a phone number instead of an address.
        checkout.getBinding().fulfillment.tabLayout.getTabAt(1).select();
        AppDriver.idle();
        AppDriver.click(checkout.getBinding().submitButton);
        assertEquals(checkout.getString(R.string.oops_phone), AppDriver.dialogMessage());
        assertFalse(checkout.isFinishing());
    }

    @Test
    public void orderBelowTheDeliveryMinimumCannotBePlaced() {
        CartDriver.signIn();
        // menuItem(false) picks an item that leaves the cart under the restaurant's delivery
        // minimum.
        CartDriver.add(CartDriver.menuItem(false));
        String street = CartDriver.saveAddress();
        ActiveOrderActivity cart = CartDriver.cart();

        String title = cart.getString(R.string.delivery_minimum_not_met_title, "$10");
        // The add-more text uses the shortfall, the minimum minus the food subtotal. If the
        // minimum is 10 and the subtotal 6.50, the shortfall is 3.50.
        String addMore = cart.getString(R.string.delivery_minimum_add_x_more_food,
                new MonetaryValue(CartDriver.DELIVERY_MINIMUM - subtotal().getRawValue()).toStringOptionalCents());
        assertTrue(texts(cart).contains(title));
        assertTrue(texts(cart).contains(addMore));
        CheckoutActivity checkout = checkout(cart);
        // The same minimum warning shown in the cart appears again on checkout.
        assertTrue(texts(checkout).contains(title));
        deliverTo(checkout, street);
        payCash(checkout);
        AppDriver.click(checkout.getBinding().submitButton);

        assertEquals("This order is below the restaurant's delivery minimum.", AppDriver.dialogMessage());
        assertFalse(checkout.isFinishing());
        // The refused order stays the one active order in the cart.
        assertEquals(1, CartDriver.app().userData().getCartInfo().allActiveOrders.size());
    }
}
