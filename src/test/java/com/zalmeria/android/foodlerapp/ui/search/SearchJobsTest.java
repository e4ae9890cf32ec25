/*
 * Searches from a guest home and from a restaurant's screen against the demo data, checking
 * suggestions while typing and the results screens. homeWithAddress saves a search address and
 * enters home by browsing without signing in; firstListedRestaurant then takes the intent for the
 * first restaurant of the first tile, from which tests take a name, an id or the restaurant
 * screen. Queries are built from shown data, a restaurant name's first word or a menu category, so
 * the expected matches follow from what the demo lists. Results are checked both in the adapter's
 * typed items and in the texts the list shows.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.home.TileActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantPresenter;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Restaurant search from home and menu search from a restaurant, against the demo's data.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * JUnit makes a fresh instance for each test, so this component is fetched per test; helpers
     * use it for preferences and for running procedures.
     */
    private final AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());

    /** Home after an address was picked earlier (the search the location screen saves). */
    private HomeActivity homeWithAddress() {
        LatLngAddress address = new LatLngAddress();
        address.setAddress1("125 Main St");
        address.setCity("Cambridge");
        address.setState("MA");
        address.setZip("02142");
        address.setLocation(new LatLng(42.3624, -71.0857));
        // Saving the default search before launch makes the app start with this address as the one
        // picked earlier.
        app.preferences().setDefaultSearch(new FindParameters(new FindLocationParameters(address),
                Collections.<FindParameters.Prompt>emptySet(), false, null));
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        // Browsing locally reaches home without signing in.
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        return AppDriver.next(splash, HomeActivity.class);
    }

    /** Taps home's first tile and its first restaurant: the intent that opens that restaurant. */
    private static Intent firstListedRestaurant(HomeActivity home) {
        GridView tiles = home.findViewById(R.id.list);
        // The grid's first tile is clicked with position 0 and id 0, then idled so the tile screen
        // starts.
        tiles.performItemClick(tiles.getChildAt(0), 0, 0);
        AppDriver.idle();
        TileActivity tile = AppDriver.next(home, TileActivity.class);
        // Clicking the first row only records the start of the restaurant screen; the intent is
        // returned so callers can read it or start that screen themselves.
        AppDriver.click(((RecyclerView) tile.findViewById(R.id.list)).getChildAt(0));
        return Shadows.shadowOf(tile).getNextStartedActivity();
    }

    /** The name of the first menu category, loaded as the restaurant screen loads its menu. */
    private String firstCategory(Fid<Restaurant> restaurantId) {
        // Responses go into a final list so the anonymous listener can add to it.
        final List<ZalmeriaResponse> loaded = new ArrayList<>();
        // This is the load procedure the restaurant presenter builds, with null as its second
        // argument.
        GetProcedure load = RestaurantPresenter.createLoadProcedure(restaurantId, null);
        load.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse response) {
                loaded.add(response);
            }
        });
        app.procedureExecutor().execute(load);
        // Idling runs the procedure through; if it failed, the list is empty and get(0) throws,
        // failing the test.
        AppDriver.idle();
        // The restaurant is read from the response by its id, and its categories are resolved
        // against that same response.
        Restaurant restaurant = loaded.get(0).getModel(restaurantId);
        return restaurant.getCategories(loaded.get(0)).get(0).getName();
    }

    private static List<String> texts(View view) {
        return AppDriver.visibleTexts(view);
    }

    private static boolean containsIgnoringCase(String text, String part) {
        // Locale.US keeps lowercasing independent of the device's locale, such as the Turkish
        // dotted and dotless i.
        return text.toLowerCase(Locale.US).contains(part.toLowerCase(Locale.US));
    }

    @Test
    public void aQueryListsMatchingRestaurantsWithSuggestionsWhileTyping() {
        HomeActivity home = homeWithAddress();
        String name = RestaurantActivity.RestaurantRoute.getRestaurantName(firstListedRestaurant(home));
        // The word is the name up to its first space, so the name must contain one; "Pizza Palace"
        // would give "Pizza".
        String word = name.substring(0, name.indexOf(' '));

        AppDriver.click(home.findViewById(R.id.search));
        EditSearchQueryActivity edit = AppDriver.next(home, EditSearchQueryActivity.class);
        EditText query = edit.findViewById(R.id.location);
        // Three letters of the word are typed, so the word needs at least three, and every
        // suggestion must start with them, ignoring case.
        query.setText(word.substring(0, 3));
        AppDriver.idle();
        List<String> suggestions = texts(edit.findViewById(R.id.list));
        assertFalse(suggestions.isEmpty());
        for (String suggestion : suggestions) {
            assertTrue(suggestion, suggestion.toLowerCase(Locale.US).startsWith(word.substring(0, 3).toLowerCase(Locale.US)));
        }

        query.setText(word);
        // The search action on the query field closes the editor and opens the results.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
        assertTrue(edit.isFinishing());
        SearchActivity results = AppDriver.next(edit, SearchActivity.class);

        RecyclerView list = results.findViewById(R.id.list);
        SearchListAdapter adapter = (SearchListAdapter) list.getAdapter();
        List<String> restaurants = new ArrayList<>();
        // Only restaurant entries of the adapter are collected; any other entries are skipped.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof SearchResponse.Restaurant) {
                restaurants.add(((SearchResponse.Restaurant) adapter.getItem(i)).name);
            }
        }
        assertFalse(restaurants.isEmpty());
        for (String restaurant : restaurants) {
            // Each restaurant must contain the word anywhere in its name, not just start with it.
            assertTrue(restaurant, containsIgnoringCase(restaurant, word));
        }
        assertTrue(texts(list).contains("Restaurants"));
        // The first restaurant held by the adapter must also be among the shown texts, so the list
        // renders what it holds.
        assertTrue(texts(list).contains(restaurants.get(0)));
    }

    @Test
    public void aQueryOfOnlySpacesGetsNoSuggestionsAndIsNotSearched() {
        HomeActivity home = homeWithAddress();
        String name = RestaurantActivity.RestaurantRoute.getRestaurantName(firstListedRestaurant(home));
        AppDriver.click(home.findViewById(R.id.search));
        EditSearchQueryActivity edit = AppDriver.next(home, EditSearchQueryActivity.class);
        EditText query = edit.findViewById(R.id.location);
        RecyclerView list = edit.findViewById(R.id.list);
        // One letter first proves suggestions appear before the spaces clear them.
        query.setText(name.substring(0, 1));
        AppDriver.idle();
        assertTrue(list.getAdapter().getItemCount() > 0);

        query.setText("   ");
        AppDriver.idle();
        // A query of only spaces empties the suggestions instead of matching everything.
        assertEquals(0, list.getAdapter().getItemCount());
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();

        assertFalse(edit.isFinishing());
        // Searching spaces neither closes the editor nor starts any screen.
        assertNull(Shadows.shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void menuSearchListsTheMatchingCategoriesAndItems() {
        Intent open = firstListedRestaurant(homeWithAddress());
        RestaurantActivity screen = AppDriver.start(RestaurantActivity.class, open);
        // The category comes from a separate load, as the restaurant screen loads its menu, not
        // from the screen's own views.
        String category = firstCategory(RestaurantActivity.RestaurantRoute.getRestaurantId(open));

        AppDriver.click(screen.findViewById(R.id.search));
        EditMenuSearchQueryActivity edit = AppDriver.next(screen, EditMenuSearchQueryActivity.class);
        EditText query = edit.findViewById(R.id.location);
        // The category's first three letters must suggest the category itself.
        query.setText(category.substring(0, 3));
        AppDriver.idle();
        assertTrue(texts(edit.findViewById(R.id.list)).contains(category));

        query.setText(category);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
        assertTrue(edit.isFinishing());
        MenuSearchActivity results = AppDriver.next(edit, MenuSearchActivity.class);

        RecyclerView list = results.findViewById(R.id.list);
        MenuSearchListAdapter adapter = (MenuSearchListAdapter) list.getAdapter();
        int items = 0;
        // Only menu items are counted; each name must contain the category, ignoring case, and at
        // least one must exist.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof MenuSearchResponse.MenuItem) {
                items++;
                String item = ((MenuSearchResponse.MenuItem) adapter.getItem(i)).name;
                assertTrue(item, containsIgnoringCase(item, category));
            }
        }
        assertTrue(items > 0);
        List<String> shown = texts(list);
        // Both section headings and the category itself must show in the results.
        assertTrue(shown.toString(), shown.contains("Categories") && shown.contains(category) && shown.contains("Items"));
    }
}
