package com.zalmeria.android.foodlerapp.ui.restaurant;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.home.TileActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantCategoryActivity;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Brings the app from its start to a restaurant of a home tile, as a user who chose a delivery
 * address earlier and browses without an account.
 */
public final class RestaurantDriver {

    /** The screens passed on the way, for going back to them. */
    public static HomeActivity home;
    public static TileActivity tile;

    private RestaurantDriver() {
    }

    /** Starts the app with a saved delivery address, browses from the splash screen and opens home. */
    public static HomeActivity openHome() {
        ZalmeriaApplication.component(RuntimeEnvironment.getApplication()).preferences().setDefaultSearch(
                new FindParameters(new FindLocationParameters("10 Main St, Boston, MA 02110", new LatLng(42.36, -71.06), "02110"),
                        Collections.<FindParameters.Prompt>emptySet(), false, null));
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        home = AppDriver.next(splash, HomeActivity.class);
        return home;
    }

    /** Clicks the home tile with this name and follows to its restaurant list. */
    public static TileActivity openTile(HomeActivity from, String name) {
        GridView tiles = from.findViewById(R.id.list);
        for (int i = 0; i < tiles.getCount(); i++) {
            if (name.equals(((Tile) tiles.getItemAtPosition(i)).name)) {
                tiles.performItemClick(null, i, i);
                AppDriver.idle();
                tile = AppDriver.next(from, TileActivity.class);
                return tile;
            }
        }
        fail("no tile " + name + " in " + texts(from));
        return null;
    }

    /** Opens the first restaurant of home's first tile. */
    public static RestaurantActivity openRestaurant() {
        openHome();
        openTile(home, "Recommended");
        RecyclerView list = tile.findViewById(R.id.list);
        AppDriver.click(list.getChildAt(0));
        return AppDriver.next(tile, RestaurantActivity.class);
    }

    /**
     * Opens the second dish of the restaurant's first category that is not pizza, which the demo
     * gives a size, a required side and extras.
     */
    public static OrderItemActivity openDishWithOptions(RestaurantActivity restaurant) {
        for (int i = 1; ; i++) {
            TextView category = (TextView) row(restaurant, R.id.listView, i);
            if (!"Pizza".equals(category.getText().toString())) {
                AppDriver.click(category);
                RestaurantCategoryActivity dishes = AppDriver.next(restaurant, RestaurantCategoryActivity.class);
                AppDriver.click(row(dishes, R.id.listView, 1));
                return AppDriver.next(dishes, OrderItemActivity.class);
            }
        }
    }

    /** The row of a RecyclerView at an adapter position, laid out. */
    public static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** An item of the activity's action bar. */
    public static MenuItem actionBarItem(Activity activity, int id) {
        Toolbar actionBar = toolbar(activity.getWindow().getDecorView());
        assertNotNull("no action bar", actionBar);
        return actionBar.getMenu().findItem(id);
    }

    /** The number the action bar's cart shows, or "" when it shows none. */
    public static String cartCount(Activity activity) {
        // The action bar is rebuilt on the next frame after a change
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        TextView count = actionBarItem(activity, R.id.action_bar_cart).getActionView().findViewById(R.id.cart_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static Toolbar toolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog showing now, or null when none shows. */
    public static String dialogMessage() {
        Dialog dialog = showingDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Clicks the positive button of the dialog showing now. */
    public static void confirmDialog() {
        AppDriver.click(showingDialog().findViewById(android.R.id.button1));
    }

    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(android.R.id.message) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The visible texts of an activity's window. */
    public static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }
}
