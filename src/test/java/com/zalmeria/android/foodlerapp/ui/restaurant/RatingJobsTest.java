/*
 * Robolectric tests that place and deliver orders through OrdersDriver, set RatingBars on
 * RateOrderActivity and RateRestaurantActivity, then reopen the screen to see the saved values
 * come back. Helpers read a window's visible texts, find bars by id or the first dish's bar in
 * rateItemHolder, and start RateRestaurantActivity straight from its route. The last test also
 * runs RateRestaurantRatingsCommand through a BasicProcedure to probe the rating range and which
 * restaurants can be rated.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateRestaurantRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Rating a delivered order from home's prompt, and a restaurant from its screen; the ratings given
 * show when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingJobsTest {

    private static List<String> texts(Activity activity) {
        // Reads the decor view, so texts anywhere in the window count, the action bar's included.
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    private static RatingBar bar(Activity activity, int id) {
        // The generic findViewById infers RatingBar, so a view of another type fails with
        // ClassCastException.
        return activity.findViewById(id);
    }

    /** The rating bar of the first dish listed. */
    private static RatingBar itemBar(Activity activity) {
        // getChildAt(0) is the first dish row; an empty holder returns null and fails with a
        // NullPointerException.
        return ((ViewGroup) activity.findViewById(R.id.rateItemHolder)).getChildAt(0).findViewById(R.id.item_rate);
    }

    private static RateRestaurantActivity rateRestaurant(com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant restaurant) {
        // The application is the starting context, so the screen opens with no other activity
        // before it.
        return AppDriver.start(RateRestaurantActivity.class,
                new RateRestaurantActivity.RateRestaurantRoute(restaurant.getFid()).getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void homesPromptRatesADeliveredOrdersRestaurantDishAndDriver() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // The order is marked delivered by its id, which is what makes home show the rating
        // prompt.
        OrdersDriver.deliver(placed.order.id);
        HomeActivity home = OrdersDriver.home();
        // The prompt is taken as the parent of its close button, so its texts and the click belong
        // to the whole prompt.
        View prompt = (View) home.findViewById(R.id.close_button).getParent();
        assertTrue(AppDriver.visibleTexts(prompt).containsAll(Arrays.asList("How was your order?", OrdersDriver.restaurant.getName())));

        AppDriver.click(prompt);
        RateOrderActivity rate = AppDriver.next(home, RateOrderActivity.class);
        assertTrue(texts(rate).toString(), texts(rate).containsAll(Arrays.asList(OrdersDriver.restaurant.getName(), OrdersDriver.item.getName(), "Sam")));
        // The three bars get different values, 3, 5 and 2, so a value reloaded into the wrong bar
        // is caught.
        OrdersDriver.rate(bar(rate, R.id.rest_rate_ratingBar), 3);
        OrdersDriver.rate(itemBar(rate), 5);
        OrdersDriver.rate(bar(rate, R.id.driver_rating_bar), 2);

        // Restarting with the same intent makes the screen load its ratings again rather than keep
        // the bars' in-memory state.
        RateOrderActivity again = AppDriver.start(RateOrderActivity.class, rate.getIntent());
        // A delta of 0 asks for the exact star count, which whole-star values allow.
        assertEquals(3, bar(again, R.id.rest_rate_ratingBar).getRating(), 0);
        assertEquals(5, itemBar(again).getRating(), 0);
        assertEquals(2, bar(again, R.id.driver_rating_bar).getRating(), 0);
        // With the driver rated, home asks no more.
        assertNull(OrdersDriver.home().findViewById(R.id.close_button));
    }

    @Test
    public void aRestaurantsRatingFromItsScreenSavesRatingsThatShowAgain() {
        // An order is placed first, because only a restaurant ordered from can be rated.
        OrdersDriver.placeOrder();
        RestaurantActivity restaurant = AppDriver.start(RestaurantActivity.class, new RestaurantActivity.RestaurantRoute(
                OrdersDriver.restaurant.getFid(), OrdersDriver.restaurant.getName()).getLaunchIntent(RuntimeEnvironment.getApplication()));
        AppDriver.click(restaurant.findViewById(R.id.restaurant_rating));
        RateRestaurantActivity rate = AppDriver.next(restaurant, RateRestaurantActivity.class);
        assertTrue(texts(rate).toString(), texts(rate).containsAll(Arrays.asList(OrdersDriver.restaurant.getName(), OrdersDriver.item.getName())));
        OrdersDriver.rate(bar(rate, R.id.rest_rate_ratingBar), 4);
        OrdersDriver.rate(itemBar(rate), 3);

        // The second screen comes from the route, not from the restaurant screen, so the ratings
        // are read back by restaurant id alone.
        RateRestaurantActivity again = rateRestaurant(OrdersDriver.restaurant);
        assertEquals(4, bar(again, R.id.rest_rate_ratingBar).getRating(), 0);
        assertEquals(3, itemBar(again).getRating(), 0);
    }

    @Test
    public void ratingsRunFromOneToFiveZeroTakesOneBackAndOnlyOrderedFromRestaurantsCanBeRated() {
        OrdersDriver.placeOrder();
        // 9 is above the top of the scale to see how an out-of-range rating is handled.
        RestaurantRatingsResponse high = OrdersDriver.run(new BasicProcedure<>(new RateRestaurantRatingsCommand(
                OrdersDriver.restaurant.getFid(), 9, OrdersDriver.app().responseHelper())));
        // 9 comes back as 5, and the reopened screen's bar shows 5 as well.
        assertEquals(5, Rating.value(high.userRating), 0);
        assertEquals(5, bar(rateRestaurant(OrdersDriver.restaurant), R.id.rest_rate_ratingBar).getRating(), 0);
        RestaurantRatingsResponse none = OrdersDriver.run(new BasicProcedure<>(new RateRestaurantRatingsCommand(
                OrdersDriver.restaurant.getFid(), 0, OrdersDriver.app().responseHelper())));
        // Sending 0 clears the rating, yet canRate stays true, so the restaurant can still be
        // rated again.
        assertFalse(Rating.isSpecified(none.userRating));
        assertTrue(none.canRate);

        // otherRestaurant has had no order placed in this test.
        RateRestaurantActivity never = rateRestaurant(OrdersDriver.otherRestaurant);
        assertTrue(texts(never).contains(never.getString(R.string.restaurant_rate_cannot_rate)));
        // An indicator bar only displays a rating and takes no touch, and the dish list is hidden.
        assertTrue(bar(never, R.id.rest_rate_ratingBar).isIndicator());
        assertEquals(View.GONE, never.findViewById(R.id.rateItemHolder).getVisibility());
    }
}
