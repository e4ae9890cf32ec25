/*
 * Drives the home screen's delivery-location flows end to end under Robolectric. Each test walks
 * launch, splash and the browse button to reach home, then picks an address in one of two ways: it
 * types into the address search and taps a Places prediction, or it grants the location
 * permission, sets a fused location fix and taps the current-location row. Places results arrive
 * asynchronously, so waitUntil polls between idles of the main looper. The fix is set through the
 * static FusedLocationApi and stays set across tests until forgetLocation clears it. Tests then
 * read home's app bar, its tile grid and the search options screen to see what the pick changed.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import com.google.android.gms.location.LocationServices;
import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.PlacesRule;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.ui.common.CurrentLocationInteractor;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Setting the delivery location from home: Places suggestions from the local stand-in, the
 * current location from the location stand-in, and the search options.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {

    /**
     * JUnit runs this rule's setup and teardown around every test method in the class.
     */
    @Rule
    public final PlacesRule places = new PlacesRule();

    @After
    public void forgetLocation() {
        // Without this reset, the next test would start with the previous test's fix still set.
        // The permission test depends on starting with none.
        LocationServices.FusedLocationApi.setLocation(null);
    }

    /**
     * Reaches HomeActivity as a logged-out visitor: launch forwards to splash, and the browse
     * button on splash opens home.
     */
    private static HomeActivity home() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        return AppDriver.next(splash, HomeActivity.class);
    }

    /** Places answers on OkHttp's threads: idles and waits a bounded time until done holds. */
    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of an idle plus a 25 ms sleep, so about 5 seconds of sleeping in
        // total. The loop stops early as soon as done reports true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            AppDriver.idle();
            Thread.sleep(25);
        }
        // Evaluates done once more after the loop, so a timeout fails here with the given message
        // instead of letting the test carry on.
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * A Places prediction anywhere in the adapter makes this true. The current-location row is not
     * a prediction, so an adapter holding only that row gives false.
     */
    private static boolean hasPrediction(SuggestedLocationsAdapter adapter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) instanceof AutoCompletePrediction) {
                return true;
            }
        }
        return false;
    }

    private static void grantLocation(float accuracy) {
        // The permissions granted are exactly those the interactor declares, so the app's own
        // permission check passes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CurrentLocationInteractor.REQUIRED_PERMISSIONS);
        setLocation(accuracy);
    }

    private static void setLocation(float accuracy) {
        // The coordinates are fixed and only the accuracy in metres varies: 20 and 999 are
        // accepted by the tests below, and 1000 is rejected.
        Location here = new Location("fused");
        here.setLatitude(42.3624);
        here.setLongitude(-71.0857);
        here.setAccuracy(accuracy);
        LocationServices.FusedLocationApi.setLocation(here);
    }

    /** From home's address prompt, types {@code typed}, taps the first Places suggestion. */
    private static SearchNewLocationActivity pickPlace(HomeActivity home, String typed) throws InterruptedException {
        // Typing into the search field is what starts the Places request. The adapter fills later,
        // off the main thread.
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        final SearchNewLocationActivity search = AppDriver.next(home, SearchNewLocationActivity.class);
        search.getBinding().location.setText(typed);
        final SuggestedLocationsAdapter adapter = (SuggestedLocationsAdapter) search.getBinding().suggessedListView.getAdapter();
        waitUntil("no Places suggestion for " + typed, () -> hasPrediction(adapter));
        // One more idle lets the RecyclerView lay out the new rows before their texts are read.
        AppDriver.idle();
        List<String> rows = AppDriver.visibleTexts(search.getBinding().suggessedListView);
        assertEquals("125 Main St, Cambridge, MA", rows.get(0));
        // The attribution is visible while predictions are listed. suggestionsFollowTheTypedText
        // checks that it is hidden once the list is empty.
        assertEquals(View.VISIBLE, search.getBinding().poweredByGoogle.getVisibility());
        AppDriver.click(search.getBinding().suggessedListView.getChildAt(0));
        // A tapped prediction still has to be resolved before the search screen closes, so this
        // waits on isFinishing instead of asserting it at once.
        waitUntil("the place was not resolved", search::isFinishing);
        return search;
    }

    @Test
    public void pickingAPlacesSuggestionSetsHomesAddressAndReloadsItsTiles() throws Exception {
        HomeActivity home = home();
        // Until an address is chosen, home keeps its tile grid hidden.
        assertEquals(View.GONE, home.findViewById(R.id.list).getVisibility());

        pickPlace(home, "125 Main");
        // Lets home handle the result from the finished search screen before its views are read.
        AppDriver.idle();

        // The app bar shows only the street part of the picked address, not the whole prediction
        // text.
        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.app_bar)).contains("125 Main St"));
        GridView tiles = home.findViewById(R.id.list);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertTrue(tiles.getCount() > 0);
    }

    @Test
    public void thePickedPlaceIsOfferedAgainAndCheckedInSearchOptions() throws Exception {
        HomeActivity home = home();
        pickPlace(home, "125 Main");
        AppDriver.idle();

        // Search options lists saved places below the current-location row. The loop keeps the
        // last row whose text starts with the picked street.
        AppDriver.click(home.findViewById(R.id.search_options));
        SearchOptionsActivity options = AppDriver.next(home, SearchOptionsActivity.class);
        RecyclerView list = options.getBinding().suggessedListView;
        CheckedTextView picked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView row = (CheckedTextView) list.getChildAt(i);
            if (row.getText().toString().startsWith("125 Main St")) {
                picked = row;
            }
        }
        // If no row matches, the failure message prints every visible row.
        assertNotNull(AppDriver.visibleTexts(list).toString(), picked);
        assertTrue(picked.isChecked());
        // Row 0 is the current-location option. It is unchecked because a place was picked
        // instead.
        assertEquals("Current location", ((CheckedTextView) list.getChildAt(0)).getText().toString());
        assertFalse(((CheckedTextView) list.getChildAt(0)).isChecked());
    }

    @Test
    public void useCurrentLocationSearchesAtTheDevicesLocation() {
        // Permission and a 20 m fix are in place before home starts, so tapping the
        // current-location row can resolve a location without any waiting.
        grantLocation(20f);
        HomeActivity home = home();
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        SearchNewLocationActivity search = AppDriver.next(home, SearchNewLocationActivity.class);
        RecyclerView list = search.getBinding().suggessedListView;
        // With nothing typed yet, the first suggestion row is the current-location option.
        assertEquals("Current location", AppDriver.visibleTexts(list.getChildAt(0)).get(0));

        AppDriver.click(list.getChildAt(0));

        // Unlike a Places pick, choosing the current location finishes the search screen
        // synchronously, so no waitUntil is needed here.
        assertTrue(search.isFinishing());
        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.app_bar)).contains("Current location"));
        GridView tiles = home.findViewById(R.id.list);
        assertEquals(View.VISIBLE, tiles.getVisibility());
        assertTrue(tiles.getCount() > 0);
    }

    @Test
    public void currentLocationAsksForPermissionAndRejectsAFixOf1000Metres() {
        HomeActivity home = home();
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        SearchNewLocationActivity search = AppDriver.next(home, SearchNewLocationActivity.class);
        // Taps the current-location row while the permission has not been granted.
        AppDriver.click(search.getBinding().suggessedListView.getChildAt(0));

        // No permission: home asks for it and says why nothing shows.
        assertEquals(CurrentLocationInteractor.REQUIRED_PERMISSIONS[0],
                Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(AppDriver.visibleTexts(home.getWindow().getDecorView()).contains("Location permission needed"));

        // Granted, but the fix is 1000 m: not accurate enough.
        grantLocation(1000f);
        // Simulates the user's answer to the permission request: request code 0 and two results of
        // 0, which is PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(0, CurrentLocationInteractor.REQUIRED_PERMISSIONS, new int[] {0, 0});
        AppDriver.idle();
        assertTrue(AppDriver.visibleTexts(home.getWindow().getDecorView()).contains("Location not found"));
        // A rejected fix leaves the tile grid hidden, just as no fix does.
        assertEquals(View.GONE, home.findViewById(R.id.list).getVisibility());

        // 999 m is accepted on retry.
        setLocation(999f);
        // Retry reads the fix again, now 999 m. Together with the 1000 m case, this pins the
        // accuracy limit between the two values.
        AppDriver.click(home.findViewById(R.id.error_retry));
        assertEquals(View.VISIBLE, home.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void suggestionsFollowTheTypedText() throws Exception {
        HomeActivity home = home();
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        SearchNewLocationActivity search = AppDriver.next(home, SearchNewLocationActivity.class);
        EditText location = search.getBinding().location;
        final SuggestedLocationsAdapter adapter = (SuggestedLocationsAdapter) search.getBinding().suggessedListView.getAdapter();

        // Typed text hides "Current location"; Places' predictions replace it.
        location.setText("main st");
        waitUntil("no predictions", () -> hasPrediction(adapter));
        // Exactly two predictions and nothing else: the current-location row is gone while text is
        // typed.
        assertEquals(2, adapter.getItemCount());

        // An address Places does not know: ZERO_RESULTS clears the earlier predictions.
        location.setText("nowhere lane");
        // Waits for the list to empty. The message names the failure in which stale predictions
        // stay.
        waitUntil("old predictions kept", () -> adapter.getItemCount() == 0);
        // With no predictions listed, the attribution is hidden.
        assertEquals(View.GONE, search.getBinding().poweredByGoogle.getVisibility());

        // A developer command gets no suggestions.
        location.setText("app-server");
        // No request is awaited for this text. A single idle is enough before checking that
        // nothing was listed.
        AppDriver.idle();
        assertEquals(0, adapter.getItemCount());

        // Cleared: "Current location" again; blank text submitted does nothing.
        AppDriver.click(search.getBinding().clearLocation);
        // Clearing the field puts the current-location suggestion back at row 0.
        assertTrue(adapter.getItem(0) instanceof SuggestedLocationsAdapter.CurrentLocationSuggestion);
        location.setText("   ");
        // Whitespace-only text submitted with Done must not close the search screen.
        location.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.idle();
        assertFalse(search.isFinishing());
    }

    @Test
    public void searchOptionsPickupAtAScheduledTimeShowOnHome() {
        grantLocation(20f);
        HomeActivity home = home();
        AppDriver.click(home.findViewById(R.id.enter_address_link));
        SearchNewLocationActivity search = AppDriver.next(home, SearchNewLocationActivity.class);
        AppDriver.click(search.getBinding().suggessedListView.getChildAt(0));
        // After a current-location pick, the subtitle shows the default mode and timing.
        assertTrue(AppDriver.visibleTexts(home.findViewById(R.id.app_bar)).contains("Delivery · ASAP"));

        AppDriver.click(home.findViewById(R.id.search_options));
        SearchOptionsActivity options = AppDriver.next(home, SearchOptionsActivity.class);
        AppDriver.click(options.getBinding().optionPickup);
        // Chooses pickup, then asks to schedule a time. confirmDialog accepts whatever time the
        // picker offers by default.
        AppDriver.click(options.getBinding().scheduleTime);
        AppDriver.confirmDialog();
        assertTrue(options.getBinding().optionPickup.isChecked());
        assertTrue(options.getBinding().scheduleTime.isChecked());
        // The schedule row's text carries an "Edit" label. Stripping it leaves only the chosen
        // time.
        String time = options.getBinding().scheduleTime.getText().toString().replace("Edit", "").trim();
        // The time must be present and must differ from the unscheduled label. If it equals that
        // label, no schedule was applied.
        assertFalse(time, time.isEmpty() || time.equals(options.getString(R.string.search_option_schedule)));

        // The done menu item closes options and hands the choices back to home.
        Shadows.shadowOf(options).clickMenuItem(R.id.action_done);
        AppDriver.idle();

        assertTrue(options.isFinishing());
        List<String> appBar = AppDriver.visibleTexts(home.findViewById(R.id.app_bar));
        // Home joins the mode and the scheduled time with a middle dot in its app bar.
        assertTrue(appBar.toString(), appBar.contains("Pickup · " + time));
    }
}
