/*
 * Robolectric tests that walk from a restaurant screen into each menu it opens, on a tall
 * 360dp-wide configuration so that long lists lay out their rows. Each test opens the restaurant
 * through RestaurantDriver, clicks a view, takes the activity that click starts with
 * AppDriver.next, and then checks toolbar texts, tab titles, visibility flags and adapter item
 * counts. The expected counts come from the demo data: twelve dishes per category, with each dish
 * named after its category. The past-picks test first places an order and submits it through the
 * app's procedure executor, then restarts the restaurant screen. The menuList helper finds a pager
 * page by the menu type in its fragment arguments.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SubmitOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * The menus a restaurant page opens: a category, the full menu, the specials, past picks and
 * suggestions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MenuJobsTest {

    @Test
    public void aCategoryListsItsDishes() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        // Row 1 is the first category, not row 0. The later tests subtract one from the list's
        // item count for the same reason.
        TextView row = (TextView) RestaurantDriver.row(restaurant, R.id.listView, 1);
        String category = row.getText().toString();
        // The category title is read before the click so it can be compared with the new screen's
        // toolbar.
        AppDriver.click(row);
        RestaurantCategoryActivity screen = AppDriver.next(restaurant, RestaurantCategoryActivity.class);

        assertEquals(category, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView dishes = screen.findViewById(R.id.listView);
        // The demo gives each category twelve dishes.
        assertEquals(12, dishes.getAdapter().getItemCount());
        // The demo names each dish after its category
        String firstDish = AppDriver.visibleTexts(RestaurantDriver.row(screen, R.id.listView, 0)).get(0);
        // Passing the dish as the assertion message makes a failure show the name that did not
        // match.
        assertTrue(firstDish, firstDish.endsWith(" " + category));
    }

    @Test
    public void theFullMenuListsEveryCategorysDishes() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        String firstCategory = ((TextView) RestaurantDriver.row(restaurant, R.id.listView, 1)).getText().toString();
        // The first row of this list is not a category, so the item count minus one gives the
        // number of categories. For example, 6 rows mean 5 categories, so the full menu should
        // hold 60 dishes.
        int categories = ((RecyclerView) restaurant.findViewById(R.id.listView)).getAdapter().getItemCount() - 1;
        AppDriver.click(restaurant.findViewById(R.id.full_menu));
        RestaurantFullMenuActivity menu = AppDriver.next(restaurant, RestaurantFullMenuActivity.class);

        RecyclerView dishes = menu.findViewById(R.id.list);
        // The full menu joins the dishes of every category, twelve each.
        assertEquals(12 * categories, dishes.getAdapter().getItemCount());
        String firstDish = AppDriver.visibleTexts(RestaurantDriver.row(menu, R.id.list, 0)).get(0);
        // The full menu starts with the first category's dishes, so its first dish carries that
        // category's name.
        assertTrue(firstDish, firstDish.endsWith(" " + firstCategory));
        AppDriver.click(RestaurantDriver.row(menu, R.id.list, 0));
        OrderItemActivity order = AppDriver.next(menu, OrderItemActivity.class);
        // Tapping a dish opens the order screen for that same dish.
        assertEquals(firstDish, ((TextView) order.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aChosenSpecialStaysChosen() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        // The specials button has to be visible on this restaurant for the test to click it.
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.specials).getVisibility());
        AppDriver.click(restaurant.findViewById(R.id.specials));
        RestaurantSpecialsActivity specials = AppDriver.next(restaurant, RestaurantSpecialsActivity.class);
        // Before a special is chosen, its attached marker is hidden but still takes up space
        // (INVISIBLE).
        assertEquals(View.INVISIBLE, specials.findViewById(R.id.special_attached).getVisibility());

        AppDriver.clickText(specials, "10% off");
        // Chosen on an empty order it waits for food, and its dishes are offered
        AppDriver.next(specials, OrderSpecialItemsActivity.class);
        // The special screen stays behind the dish list, so its state can still be read here.
        assertEquals(View.VISIBLE, specials.findViewById(R.id.special_attached).getVisibility());
        assertTrue(RestaurantDriver.texts(specials).contains("The discount is taken off at checkout."));

        // Reopening the specials from the restaurant shows that the choice outlives the screen it
        // was made on.
        AppDriver.click(restaurant.findViewById(R.id.specials));
        RestaurantSpecialsActivity again = AppDriver.next(restaurant, RestaurantSpecialsActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.special_attached).getVisibility());
    }

    @Test
    public void pastPicksShowWhatWasOrderedBefore() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        // Past picks stay hidden (GONE) while the user has no earlier orders.
        assertEquals(View.GONE, restaurant.findViewById(R.id.past_picks).getVisibility());

        // Order three of the second dish, large with rice, and send the order as checkout does
        OrderItemActivity order = RestaurantDriver.openDishWithOptions(restaurant);
        String dish = ((TextView) order.findViewById(R.id.name)).getText().toString();
        // "Large" and "Rice" fill the dish's size and its required side; the two quantity_add
        // clicks raise the quantity from 1 to 3.
        AppDriver.clickText(order, "Large");
        AppDriver.clickText(order, "Rice");
        AppDriver.click(order.findViewById(R.id.quantity_add));
        AppDriver.click(order.findViewById(R.id.quantity_add));
        AppDriver.click(order.findViewById(R.id.save));
        // A successful save finishes the order screen, which leaves the dish in the active order.
        assertTrue(order.isFinishing());
        AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
        // The saved dish makes this the first active order, and its restaurant id, fid and due
        // total feed the two commands below.
        Order cart = app.session().getUser().getAllActiveOrders(app.cache()).get(0);
        // The payment method is configured before the order is submitted, in the same order the
        // two commands run here.
        app.procedureExecutor().execute(new FormProcedure(new ConfigurePaymentCommand(cart.getRestaurantId(), cart.getFid(),
                ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash, null)));
        app.procedureExecutor().execute(new FormProcedure(new SubmitOrderCommand(cart.getFid(),
                cart.getRestaurantId(), null, null, null, cart.getDueTotal())));
        // Waits for the queued procedures before the restaurant screen is rebuilt.
        AppDriver.idle();

        // The restaurant is started again with the same intent so the new screen loads with the
        // submitted order behind it.
        restaurant = AppDriver.start(RestaurantActivity.class, restaurant.getIntent());
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.past_picks).getVisibility());
        AppDriver.click(restaurant.findViewById(R.id.past_picks));
        RestaurantPastPicksActivity pastPicks = AppDriver.next(restaurant, RestaurantPastPicksActivity.class);
        TabLayout tabs = pastPicks.findViewById(R.id.tabs);
        assertEquals(pastPicks.getString(R.string.past_items), tabs.getTabAt(0).getText().toString());
        assertEquals(pastPicks.getString(R.string.your_orders), tabs.getTabAt(1).getText().toString());
        // Past picks are one tab of a pager; menuList finds the page by its menu type.
        RecyclerView picked = menuList(pastPicks, MenuType.PAST_PICKS);
        // One line shows for the dish, even though three of it were ordered.
        assertEquals(1, picked.getAdapter().getItemCount());
        assertEquals(dish, AppDriver.visibleTexts(picked.getChildAt(0)).get(0));
    }

    @Test
    public void suggestionsShowThePopularDishes() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        // Counted the same way as in the full-menu test: the list's rows minus the first.
        int categories = ((RecyclerView) restaurant.findViewById(R.id.listView)).getAdapter().getItemCount() - 1;
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.suggestions).getVisibility());
        AppDriver.click(restaurant.findViewById(R.id.suggestions));
        RestaurantSuggestionsActivity suggestions = AppDriver.next(restaurant, RestaurantSuggestionsActivity.class);

        TabLayout tabs = suggestions.findViewById(R.id.tabs);
        // The suggestions screen has exactly three tabs, in the order checked below.
        assertEquals(3, tabs.getTabCount());
        assertEquals(suggestions.getString(R.string.recommendations), tabs.getTabAt(0).getText().toString());
        assertEquals(suggestions.getString(R.string.most_popular), tabs.getTabAt(1).getText().toString());
        assertEquals(suggestions.getString(R.string.toprated), tabs.getTabAt(2).getText().toString());
        ViewPager pager = suggestions.findViewById(R.id.pager);
        // The pager opens on the recommendations page.
        assertEquals(0, pager.getCurrentItem());

        tabs.getTabAt(1).select();
        // Lets the tab selection reach the pager before its current page is checked.
        AppDriver.idle();
        assertEquals(1, pager.getCurrentItem());
        // The first dish of each category is popular
        assertEquals(categories, menuList(suggestions, MenuType.POPULAR).getAdapter().getItemCount());
    }

    /** The list of the pager's menu page of this type. */
    private static RecyclerView menuList(FragmentActivity activity, MenuType type) {
        // Looks through all the activity's fragments and stops at the first RestaurantMenuFragment
        // whose "category" argument is this exact type object (compared with ==).
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RestaurantMenuFragment && fragment.getArguments().getSerializable("category") == type) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        // Failing with the type in the message shows which page was missing.
        throw new AssertionError("no " + type + " page");
    }
}
