/*
 * Exercises the home screen under Robolectric: how a logged-out user reaches it, the tile grid for
 * a saved search, the prompt shown when no address is saved, and a drawer that changes with the
 * session. home() follows launcher, then splash, then "browse local". started() checks the next
 * recorded start without launching it, so many taps can be checked on one home instance.
 * clickDrawerItem() reopens the drawer when it is needed. The shared app component gives the tests
 * the preferences, executor and session they use to set state before or during a test.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.account.AccountActivity;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.account.LoginFragment;
import com.zalmeria.android.foodlerapp.ui.help.HelpAndFeedbackActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.orders.YourOrdersActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardCatalogsActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.ZalmeriaBucksDetailsActivity;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The app component gives access to the preferences written before home starts and to the
     * executor that runs the login.
     */
    private final AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());

    /** Home as a logged-out user reaches it: launcher, splash, browse local restaurants. */
    private static HomeActivity home() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        return AppDriver.next(splash, HomeActivity.class);
    }

    private static List<String> texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    /** Asserts that the next screen {@code from} started is {@code expected}, without starting it. */
    private static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks a start that
        // has not been checked before.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        // Only the target class name is compared; the intent is returned so callers can check its
        // extras.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the drawer unless it is open, and taps the row titled like menu item {@code id}. */
    private static void clickDrawerItem(HomeActivity home, int id) {
        // The drawer is opened only when it is closed, since an earlier item click may have closed
        // it.
        if (!((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START)) {
            AppDriver.openDrawer(home);
        }
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        // The row is found by the menu item's title, so the text sought is the text the drawer
        // shows.
        String title = drawer.getMenu().findItem(id).getTitle().toString();
        View row = AppDriver.viewWithText(drawer, title);
        assertNotNull(title + " not in the drawer", row);
        // The click goes to the view that holds the title text, not to the text view itself.
        AppDriver.click((View) row.getParent());
        // Frames are drawn so the drawer settles before the caller checks what started.
        AppDriver.drawFrames(home);
    }

    @Test
    public void homeListsTheDemoTilesAndATileOpensItsRestaurants() {
        // The search that picking an address on the location screen saves.
        LatLngAddress address = new LatLngAddress();
        address.setAddress1("10 Main St");
        address.setCity("Boston");
        address.setState("MA");
        address.setZip("02110");
        address.setLocation(new LatLng(42.36, -71.06));
        // The default search is saved before home starts, so home loads its tiles for this
        // address.
        app.preferences().setDefaultSearch(new FindParameters(new FindLocationParameters(address),
                Collections.<FindParameters.Prompt>emptySet(), false, null));
        HomeActivity home = home();

        GridView grid = home.findViewById(R.id.list);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(grid.getCount() > 1);
        Tile first = (Tile) grid.getItemAtPosition(0);
        // The first tile is "Recommended"; the grid also has at least one more.
        assertEquals("Recommended", first.name);
        assertTrue(texts(grid).toString(), texts(grid).contains("Recommended"));
        List<String> appBar = texts(home.findViewById(R.id.app_bar));
        assertTrue(appBar.toString(), appBar.contains("10 Main St"));

        // Clicking the tile at position 0 with id 0 runs the grid's item listener; idling lets the
        // tile screen start.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        AppDriver.idle();
        TileActivity tile = AppDriver.next(home, TileActivity.class);
        assertEquals("Recommended", tile.getSupportActionBar().getTitle().toString());
        RecyclerView list = tile.findViewById(R.id.list);
        RestaurantsListAdapter restaurants = (RestaurantsListAdapter) list.getAdapter();
        assertTrue(restaurants.getItemCount() > 1);
        // The first row shows the name of the adapter's first restaurant, so the list is bound to
        // the adapter's data.
        assertTrue(texts(list.getChildAt(0)).contains(restaurants.getItem(0).restaurant.name));
    }

    @Test
    public void withoutAnAddressHomePromptsForOne() {
        HomeActivity home = home();
        // With no saved search, the grid is gone and home offers a link to enter an address.
        assertEquals(View.GONE, home.findViewById(R.id.list).getVisibility());
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        started(home, SearchNewLocationActivity.class);
    }

    @Test
    public void drawerFollowsTheSessionAndItsItemsOpenTheirScreens() {
        HomeActivity home = home();
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);

        AppDriver.openDrawer(home);

        // Logged out: a welcome header, log in, sign up and help.
        List<String> loggedOut = texts(drawer);
        assertTrue(loggedOut.toString(), loggedOut.containsAll(Arrays.asList("Log in", "Sign up", "Help & feedback")));
        assertFalse(loggedOut.contains("Account"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.anonymous).getVisibility());
        clickDrawerItem(home, R.id.nav_log_in);
        // The fallback of each getBooleanExtra is the opposite of the expected value, so a missing
        // extra fails: log in must send true and sign up must send false.
        assertTrue(started(home, LoginActivity.class).getBooleanExtra(LoginFragment.HAS_ACCOUNT, false));
        clickDrawerItem(home, R.id.nav_sign_up);
        assertFalse(started(home, LoginActivity.class).getBooleanExtra(LoginFragment.HAS_ACCOUNT, true));
        clickDrawerItem(home, R.id.nav_feedback);
        started(home, HelpAndFeedbackActivity.class);

        // Logging in (the command the login screen sends) turns the header and items to the user.
        app.procedureExecutor().execute(new BasicProcedure<>(
                new LoginCommand("pat@example.com", "secret", null, app.deviceInfo(), app.session())));
        // Idling lets the login finish; the drawer is then opened again before its texts are read.
        AppDriver.idle();
        AppDriver.openDrawer(home);
        List<String> loggedIn = texts(drawer);
        assertTrue(loggedIn.toString(), loggedIn.containsAll(Arrays.asList("pat@example.com", "Account", "Your orders")));
        // Once logged in, the drawer shows the user's address, account and orders, and no longer
        // offers "Log in".
        assertFalse(loggedIn.contains("Log in"));
        clickDrawerItem(home, R.id.nav_account);
        started(home, AccountActivity.class);
        clickDrawerItem(home, R.id.nav_order_history);
        started(home, YourOrdersActivity.class);

        // The header's name, points and bucks open the account and the two rewards screens.
        AppDriver.click(home.findViewById(R.id.nameholder));
        // Each header part starts its own screen: the name opens the account, points open the
        // reward catalogs and bucks open their details.
        started(home, AccountActivity.class);
        AppDriver.click(home.findViewById(R.id.pointsholder));
        started(home, RewardCatalogsActivity.class);
        AppDriver.click(home.findViewById(R.id.bucksholder));
        started(home, ZalmeriaBucksDetailsActivity.class);
    }
}
