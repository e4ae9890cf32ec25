/*
 * Robolectric tests of the order screen for a single dish: choosing options and a quantity, the
 * price shown on the add button, saving into the cart, and what happens when a required choice is
 * missing. Prices are checked against the dish's base cost read from the screen, plus the option
 * amounts the demo data gives, allowing a small tolerance. Pizza toppings go through a separate
 * toppings screen whose result is handed back to the order screen, and a special's dishes are
 * reached through the specials screen. The page, text and total helpers read a fragment's view, a
 * text view, and the add button's aside text, which starts with a currency sign that callers strip
 * with substring(1).
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.home.TileActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrderActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Ordering a dish: its options, quantity and instructions into the cart, a required side left
 * empty, pizza toppings, a special's dishes, and the rules the options are priced by.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OrderItemJobsTest {

    @Test
    public void aDishWithOptionsQuantityAndInstructionsGoesIntoTheCart() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        OrderItemActivity order = RestaurantDriver.openDishWithOptions(restaurant);
        String dish = text(order, R.id.name);
        // The base cost is shown without a currency sign, so it parses directly.
        double base = Double.parseDouble(text(order, R.id.cost));

        AppDriver.clickText(order, "Large");
        AppDriver.clickText(order, "Salad");
        AppDriver.clickText(order, "Bacon");
        AppDriver.click(order.findViewById(R.id.quantity_add));
        ((EditText) order.findViewById(R.id.formedittext)).setText("No onions");
        // One quantity_add click raises the quantity from 1 to 2.
        assertEquals("2", text(order, R.id.quantity));
        // (base + large 2.50 + bacon at the large size 2.00) x 2
        String total = total(order);
        // Worked example: with a base of 8.00 the expected total is (8.00 + 4.50) × 2 = 25.00. The
        // 0.015 tolerance absorbs rounding in the two-decimal display.
        assertEquals((base + 4.5) * 2, Double.parseDouble(total.substring(1)), 0.015);

        AppDriver.click(order.findViewById(R.id.save));
        assertTrue(order.isFinishing());
        // The toast is the save's confirmation.
        assertEquals(order.getString(R.string.order_item_added), ShadowToast.getTextOfLatestToast());
        // The cart badge counts units, so two of one dish shows "2".
        assertEquals("2", RestaurantDriver.cartCount(restaurant));

        Shadows.shadowOf(restaurant).clickMenuItem(R.id.action_bar_cart);
        AppDriver.idle();
        ActiveOrderActivity cart = AppDriver.next(restaurant, ActiveOrderActivity.class);
        List<String> line = RestaurantDriver.texts(cart);
        assertTrue(line.toString(), line.contains(dish));
        assertTrue(line.toString(), line.contains(total.substring(1)));
        // The cart line lists the instructions first, then the options in the order they were
        // chosen, separated by "; ".
        assertTrue(line.toString(), line.contains("Instructions No onions; Large; Salad; Bacon"));
    }

    @Test
    public void aRequiredSideLeftEmptyShowsTheError() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        OrderItemActivity order = RestaurantDriver.openDishWithOptions(restaurant);

        AppDriver.click(order.findViewById(R.id.save));
        // Saving without the required side is refused with this message.
        assertEquals("Please choose: Choose a side.", RestaurantDriver.dialogMessage());
        RestaurantDriver.confirmDialog();
        // Dismissing the message leaves the order screen open and the cart badge empty.
        assertFalse(order.isFinishing());
        assertEquals("", RestaurantDriver.cartCount(restaurant));

        AppDriver.clickText(order, "Fries");
        AppDriver.click(order.findViewById(R.id.save));
        // Once a side is chosen, the save shows no dialog and goes through.
        assertNull(RestaurantDriver.dialogMessage());
        assertTrue(order.isFinishing());
        assertEquals("1", RestaurantDriver.cartCount(restaurant));
    }

    @Test
    public void pizzaToppingsAreChosenWholeOrByHalf() {
        TileActivity pizzaPlaces = RestaurantDriver.openTile(RestaurantDriver.openHome(), "Pizza");
        // Opens the first pizza place and then its "Pizza" category.
        AppDriver.click(RestaurantDriver.row(pizzaPlaces, R.id.list, 0));
        RestaurantActivity restaurant = AppDriver.next(pizzaPlaces, RestaurantActivity.class);
        AppDriver.clickText(restaurant, "Pizza");
        RestaurantCategoryActivity pizzas = AppDriver.next(restaurant, RestaurantCategoryActivity.class);
        // Takes the category's second row.
        AppDriver.click(RestaurantDriver.row(pizzas, R.id.listView, 1));
        OrderItemActivity order = AppDriver.next(pizzas, OrderItemActivity.class);
        double base = Double.parseDouble(text(order, R.id.cost));

        // "None" is the toppings summary; tapping it opens the toppings screen.
        AppDriver.clickText(order, "None");
        PizzaToppingsActivity toppings = AppDriver.next(order, PizzaToppingsActivity.class);
        // page() with true returns the whole-pizza page.
        View whole = page(toppings, true);
        // One topping on the whole pizza costs 1.00.
        assertTrue(AppDriver.visibleTexts(whole).contains("+ 1.00"));
        AppDriver.clickText(whole, "Pepperoni");
        AppDriver.clickText(whole, "Mushrooms");
        // The second topping is 0.25 off at the small size
        List<String> prices = AppDriver.visibleTexts(whole);
        // Each price text follows its topping's name in view order, so the entry after "Mushrooms"
        // is its price.
        assertEquals("+ 0.75", prices.get(prices.indexOf("Mushrooms") + 1));
        toppings.finish();
        // The toppings screen is finished and its result handed to the order screen, which then
        // shows the summary.
        AppDriver.returnResult(toppings, order);
        assertTrue(RestaurantDriver.texts(order).contains("Pepperoni, Mushrooms"));
        // 1.00 for pepperoni plus 0.75 for mushrooms.
        assertEquals(base + 1.75, Double.parseDouble(total(order).substring(1)), 0.015);

        // Half and half: pepperoni on both halves is paid once, onions on the right
        AppDriver.clickText(order, "Pepperoni, Mushrooms");
        toppings = AppDriver.next(order, PizzaToppingsActivity.class);
        ((TabLayout) toppings.findViewById(R.id.tabs)).getTabAt(1).select();
        AppDriver.idle();
        View half = page(toppings, false);
        AppDriver.clickText(half, "Pepperoni");
        ((TabLayout) half.findViewById(R.id.half_switch)).getTabAt(1).select();
        AppDriver.idle();
        AppDriver.clickText(half, "Pepperoni");
        AppDriver.clickText(half, "Onions");
        toppings.finish();
        AppDriver.returnResult(toppings, order);
        assertTrue(RestaurantDriver.texts(order).contains("Left: Pepperoni\nRight: Pepperoni, Onions"));
        // 1.00 for pepperoni plus 0.50 for onions on one half.
        assertEquals(base + 1.0 + 0.5, Double.parseDouble(total(order).substring(1)), 0.015);

        AppDriver.click(order.findViewById(R.id.save));
        assertTrue(order.isFinishing());
    }

    @Test
    public void aSpecialsDishesCanBeOrderedToApplyIt() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        AppDriver.click(restaurant.findViewById(R.id.specials));
        RestaurantSpecialsActivity specials = AppDriver.next(restaurant, RestaurantSpecialsActivity.class);
        AppDriver.clickText(specials, "10% off");
        OrderSpecialItemsActivity dishes = AppDriver.next(specials, OrderSpecialItemsActivity.class);

        List<String> texts = RestaurantDriver.texts(dishes);
        assertTrue(texts.toString(), texts.contains("10% off"));
        assertTrue(texts.toString(), texts.contains("The discount is taken off at checkout."));
        // This special offers two dishes.
        assertEquals(2, ((android.support.v7.widget.RecyclerView) dishes.findViewById(R.id.list)).getAdapter().getItemCount());
        View first = RestaurantDriver.row(dishes, R.id.list, 0);
        String dish = AppDriver.visibleTexts(first).get(0);
        AppDriver.click(first);
        OrderItemActivity order = AppDriver.next(dishes, OrderItemActivity.class);
        // Ordering a dish from the special opens the normal order screen for it.
        assertEquals(dish, text(order, R.id.name));
        AppDriver.click(order.findViewById(R.id.save));
        assertTrue(order.isFinishing());

        // With food in the order the special applies
        assertEquals(View.VISIBLE, specials.findViewById(R.id.special_applied).getVisibility());
        assertEquals(View.INVISIBLE, specials.findViewById(R.id.special_attached).getVisibility());
    }

    @Test
    public void optionsAndQuantityFollowTheirRules() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        OrderItemActivity order = RestaurantDriver.openDishWithOptions(restaurant);
        double base = Double.parseDouble(text(order, R.id.cost));
        // With nothing chosen, the total is just the base cost.
        assertEquals(base, Double.parseDouble(total(order).substring(1)), 0.005);
        // At quantity 1 the subtract button is disabled.
        assertFalse(order.findViewById(R.id.quantity_subtract).isEnabled());

        // Extras cost more on the larger size, and the size itself adds to the price
        List<String> texts = RestaurantDriver.texts(order);
        // Bacon's price follows its name and is 1.50 at the regular size.
        assertEquals("+ 1.50", texts.get(texts.indexOf("Bacon") + 1));
        AppDriver.clickText(order, "Large");
        texts = RestaurantDriver.texts(order);
        assertEquals("+ 2.00", texts.get(texts.indexOf("Bacon") + 1));
        // Large adds 2.50 to the total.
        assertEquals(base + 2.5, Double.parseDouble(total(order).substring(1)), 0.015);

        // At most two extras; a third is refused and leaves the price
        AppDriver.clickText(order, "Cheese");
        AppDriver.clickText(order, "Bacon");
        AppDriver.clickText(order, "Avocado");
        // The message is the plural string for a maximum of two extras.
        assertEquals(order.getResources().getQuantityString(R.plurals.maximum_extras, 2, 2), RestaurantDriver.dialogMessage());
        RestaurantDriver.confirmDialog();
        // The expected total counts large at 2.50, cheese at 1.50 and bacon at 2.00, and nothing
        // for the refused avocado.
        assertEquals(base + 2.5 + 1.5 + 2.0, Double.parseDouble(total(order).substring(1)), 0.015);
        // Picking an extra again takes it off
        AppDriver.clickText(order, "Cheese");
        // Dropping cheese removes its 1.50.
        assertEquals(base + 2.5 + 2.0, Double.parseDouble(total(order).substring(1)), 0.015);

        // The quantity steps through the dish's quantities, 1 to 10, and multiplies the options too
        for (int i = 0; i < 9; i++) {
            // Nine clicks take the quantity from 1 to 10, where add becomes disabled.
            AppDriver.click(order.findViewById(R.id.quantity_add));
        }
        assertEquals("10", text(order, R.id.quantity));
        assertFalse(order.findViewById(R.id.quantity_add).isEnabled());
        assertTrue(order.findViewById(R.id.quantity_subtract).isEnabled());
        // Grouping commas are removed so a total of a thousand or more still parses; the 0.1
        // tolerance allows for rounding multiplied by ten.
        assertEquals((base + 4.5) * 10, Double.parseDouble(total(order).substring(1).replace(",", "")), 0.1);
    }

    /** The view of the toppings page for the whole pizza or for halves. */
    private static View page(PizzaToppingsActivity toppings, boolean whole) {
        for (Fragment fragment : toppings.getSupportFragmentManager().getFragments()) {
            // ARG_WHOLE tells the whole-pizza page apart from the halves page; a missing match
            // fails the test below.
            if (fragment instanceof ChildPizzaFragment && fragment.getArguments().getBoolean(ChildPizzaFragment.ARG_WHOLE) == whole) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no toppings page");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The total the add button shows. */
    private static String total(OrderItemActivity order) {
        // The total sits in the aside view inside the save button.
        return ((TextView) order.findViewById(R.id.save).findViewById(R.id.aside)).getText().toString();
    }
}
