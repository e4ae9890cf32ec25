package com.zalmeria.android.foodlerapp.ui.orders;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Brings the app to a signed-in user at a restaurant with an item in the cart, through the app's
 * own commands, and opens the cart from the restaurant screen's cart button. The restaurants
 * deliver from a $10 food total.
 */
public final class CartDriver {

    /** The delivery minimum of the demo's restaurants. */
    public static final double DELIVERY_MINIMUM = 10;

    /** The restaurant and the item the cart holds. */
    public static Restaurant restaurant;
    public static Item item;
    /** The restaurant's menu items, in menu order. */
    public static List<Item> menu;

    private CartDriver() {
    }

    /** The app component of the running app. */
    public static AppComponent app() {
        return ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
    }

    /** Starts the app, signs in and finds a restaurant and its menu; the cart is empty. */
    public static void signIn() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        AppDriver.next(launch, SplashActivity.class);
        AppComponent app = app();
        app.procedureExecutor().execute(new BasicProcedure<>(new LoginCommand("jane@example.com", "secret", null, app.deviceInfo(), app.session())));
        AppDriver.idle();
        final List<ZalmeriaResponse> got = new ArrayList<>();
        GetProcedure get = new GetProcedure(app.session().getUserId(), 0);
        get.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(ZalmeriaResponse result) {
                got.add(result);
            }
        });
        app.procedureExecutor().execute(get);
        AppDriver.idle();
        restaurant = null;
        for (ModelObject model : got.get(0).getModels()) {
            if (model instanceof Restaurant) {
                restaurant = (Restaurant) model;
                break;
            }
        }
        assertNotNull(restaurant);
        menu = new ArrayList<>();
        for (MenuCategory category : restaurant.getCategories(got.get(0))) {
            menu.addAll(category.getItems(got.get(0)));
        }
    }

    /** The first menu item priced at least, or (with {@code atLeast} false) below, the minimum. */
    public static Item menuItem(boolean atLeast) {
        for (Item candidate : menu) {
            if (candidate.getBasePrice().getRawValue() >= DELIVERY_MINIMUM == atLeast) {
                return candidate;
            }
        }
        throw new AssertionError("no such item");
    }

    /** Puts one of this item in the restaurant's cart. */
    public static void add(Item menuItem) {
        item = menuItem;
        app().procedureExecutor().execute(new FormProcedure(new EditOrderCommand(restaurant.getFid(), menuItem.getFid(),
                Collections.<FDRSelection>emptyList(), 1, "", false, null, null)));
        AppDriver.idle();
    }

    /** Starts the app, signs in and puts an item in a restaurant's cart that the order can go with. */
    public static void itemInCart() {
        signIn();
        add(menuItem(true));
    }

    /** Saves a delivery address to the user's account; its first line. */
    public static String saveAddress() {
        Address address = new Address();
        address.setAddress1("10 Main St");
        address.setCity("Boston");
        address.setState("MA");
        address.setZip("02110");
        address.setCountry("US");
        address.setPhone("617-555-0123");
        app().procedureExecutor().execute(new FormProcedure(new SaveAddressCommand(address, null, app().preferences())));
        AppDriver.idle();
        return address.getAddress1();
    }

    /** Opens the cart from the restaurant screen's cart button. */
    public static ActiveOrderActivity cart() {
        RestaurantActivity screen = AppDriver.start(RestaurantActivity.class,
                new RestaurantActivity.RestaurantRoute(restaurant.getFid(), restaurant.getName())
                        .getLaunchIntent(RuntimeEnvironment.getApplication()));
        Shadows.shadowOf(screen).clickMenuItem(R.id.action_bar_cart);
        AppDriver.idle();
        return AppDriver.next(screen, ActiveOrderActivity.class);
    }

    /** With an item in the cart, opens the cart. */
    public static ActiveOrderActivity openCart() {
        itemInCart();
        return cart();
    }

    /** The texts shown on an activity's screen. */
    public static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The row of the activity's list that shows {@code text}. */
    public static View row(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(activity), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible text view under {@code root} that shows {@code text} or starts a line with it. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString().trim())
                || ((TextView) root).getText().toString().startsWith(text + "\n"))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this class under {@code root}. */
    public static <T extends View> T findView(View root, Class<T> viewClass) {
        if (viewClass.isInstance(root)) {
            return viewClass.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), viewClass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of a shown menu item (of the action bar or an action mode) with this id. */
    public static View menuItemView(Activity activity, int itemId) {
        View found = menuItemView(activity.getWindow().getDecorView(), itemId);
        assertNotNull("no menu item shown with id " + itemId, found);
        return found;
    }

    private static View menuItemView(View root, int itemId) {
        if (root instanceof MenuView.ItemView && ((MenuView.ItemView) root).getItemData() != null
                && ((MenuView.ItemView) root).getItemData().getItemId() == itemId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = menuItemView(((ViewGroup) root).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
