package com.zalmeria.android.foodlerapp.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SubmitOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Places orders through the app's own procedures: a signed-in user puts a dish in a restaurant's
 * cart and submits it as checkout does. Also reads orders as the order screens do and taps rating
 * bars as a finger does.
 */
public final class OrdersDriver {

    /** The restaurant orders go to and the dish they hold; a restaurant never ordered from. */
    public static Restaurant restaurant;
    public static Item item;
    public static Restaurant otherRestaurant;

    private OrdersDriver() {
    }

    /** The app component of the running app. */
    public static AppComponent app() {
        return ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
    }

    /** Runs a procedure and returns what it succeeded with. */
    public static <T> T run(Procedure<T> procedure) {
        final List<T> got = new ArrayList<>();
        final List<Throwable> failed = new ArrayList<>();
        procedure.addListener(new OnProcedureCompleteListener<T>() {
            @Override
            public void onProcedureSuccess(T result) {
                got.add(result);
            }

            @Override
            public void onProcedureFail(Throwable error) {
                failed.add(error);
            }
        });
        app().procedureExecutor().execute(procedure);
        AppDriver.idle();
        assertEquals("failed: " + failed, 1, got.size());
        return got.get(0);
    }

    /** Starts the app and signs in; picks a restaurant and a dish that meets its delivery minimum. */
    public static void signIn() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        AppDriver.next(launch, SplashActivity.class);
        run(new BasicProcedure<>(new LoginCommand("jane@example.com", "secret", null, app().deviceInfo(), app().session())));
        ZalmeriaResponse user = run(new GetProcedure(app().session().getUserId(), 0));
        restaurant = null;
        otherRestaurant = null;
        for (ModelObject model : user.getModels()) {
            if (model instanceof Restaurant) {
                if (restaurant == null) {
                    restaurant = (Restaurant) model;
                } else if (otherRestaurant == null) {
                    otherRestaurant = (Restaurant) model;
                }
            }
        }
        assertNotNull(otherRestaurant);
        item = dishMeetingMinimum(user);
    }

    /** The first of the restaurant's dishes that meets its delivery minimum on its own. */
    public static Item dishMeetingMinimum(ZalmeriaResponse user) {
        for (MenuCategory category : restaurant.getCategories(user)) {
            for (Item dish : category.getItems(user)) {
                if (dish.getBasePrice().getRawValue() >= 10) {
                    return dish;
                }
            }
        }
        throw new AssertionError("no dish meets the minimum at " + restaurant.getName());
    }

    /** Puts one of the dish in the restaurant's cart; the cart's summary. */
    public static OrderSummary addToCart() {
        return addToCart("");
    }

    /** Puts one of the dish, with these instructions, in the restaurant's cart; the cart's summary. */
    public static OrderSummary addToCart(String instructions) {
        run(new FormProcedure(new EditOrderCommand(restaurant.getFid(), item.getFid(),
                Collections.<FDRSelection>emptyList(), 1, instructions, false, null, null)));
        List<OrderSummary> active = new ArrayList<>();
        orders(new GetOrdersCommand(true, false, false, restaurant.getFid(), null, null), active);
        return active.get(0);
    }

    /** Submits the cart, paid in cash, as checkout does. */
    public static void submit(OrderSummary cart) {
        run(new FormProcedure(new ConfigurePaymentCommand(cart.restaurant.id, cart.order.id,
                ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash, null)));
        run(new FormProcedure(new SubmitOrderCommand(cart.order.id, cart.restaurant.id,
                null, null, null, new MonetaryValue(cart.order.dueTotal.doubleValue()))));
    }

    /** Signs in, puts the dish in the cart and submits it; the order's summary. */
    public static OrderSummary placeOrder() {
        signIn();
        OrderSummary cart = addToCart();
        submit(cart);
        return cart;
    }

    /** The orders GetOrdersCommand answers with; their summaries, active then recent, go to {@code summaries}. */
    public static Orders orders(GetOrdersCommand command, List<OrderSummary> summaries) {
        ModelResponse<Orders> response = run(new BasicProcedure<>(command));
        Orders orders = response.getRoot();
        for (String key : orders.active) {
            summaries.add((OrderSummary) response.getModelObjects().get(key));
        }
        for (String key : orders.recent) {
            summaries.add((OrderSummary) response.getModelObjects().get(key));
        }
        return orders;
    }

    /** Reads one order as tracking does; each read is a poll that moves a live order along. */
    public static OrderSummary track(Fid<Order> orderId) {
        List<OrderSummary> summaries = new ArrayList<>();
        orders(new GetOrdersCommand(false, false, true, null, orderId, null), summaries);
        return summaries.get(0);
    }

    /** Polls the order until it is delivered. */
    public static void deliver(Fid<Order> orderId) {
        for (int i = 0; i < 20; i++) {
            if (OrderSummary.Order.TrackingStatus.DELIVERED.name().equals(track(orderId).order.trackingStatus)) {
                return;
            }
        }
        throw new AssertionError("never delivered");
    }

    /** Home, for the signed-in user, with a delivery address chosen before so it loads. */
    public static HomeActivity home() {
        app().preferences().setDefaultSearch(new FindParameters(
                new FindLocationParameters("10 Main St, Boston, MA 02110", new LatLng(42.36, -71.06), "02110"),
                Collections.<FindParameters.Prompt>emptySet(), false, null));
        return AppDriver.start(HomeActivity.class, new HomeActivity.HomeRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    /** Taps a rating bar at the given number of stars, as a finger does. */
    public static void rate(RatingBar bar, int stars) {
        assertTrue("rating bar not laid out", bar.getWidth() > 0);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = stars == 0 ? 0 : bar.getPaddingLeft() + width * (stars - 0.25f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.idle();
    }
}
