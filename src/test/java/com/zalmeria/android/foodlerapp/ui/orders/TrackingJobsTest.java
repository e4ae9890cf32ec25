/*
 * Follows a placed order through tracking under Robolectric. Tests advance the main looper by set
 * numbers of seconds so the tracking screen's timed polls run, and each poll moves the order and
 * its driver along. Map checks read the GoogleMap behind the screen's SupportMapFragment: markers
 * are told apart by icon resource, and visibility is tested against the bounds of the camera's
 * last update. Animator durations are scaled to zero before each test and restored after it. Other
 * tests rate a delivered order, list live orders through a typed search command, and open tracking
 * for an order id the server does not know.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.search.EditSearchQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Following a placed order: tracking on the map until it is delivered, rating on the delivered
 * screen, and the developer's list of live orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    /**
     * ValueAnimator.setDurationScale is static for the whole process. That is why the After method
     * puts it back to 1 for the tests that follow.
     */
    @Before
    public void animationsOff() {
        // As with animations turned off on a device, a marker lands at once; a running glide would
        // keep the test clock moving.
        ValueAnimator.setDurationScale(0);
    }

    @After
    public void animationsOn() {
        ValueAnimator.setDurationScale(1);
    }

    private static List<String> texts(Activity activity) {
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }

    /** The map the tracking screen draws on. */
    private static GoogleMap map(OrderTrackingActivity tracking) {
        // A one-element array lets the anonymous callback hand the map out, since a local it
        // writes to must be effectively final.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap ready) {
                map[0] = ready;
            }
        });
        // Holds null unless getMapAsync has already called back by this point.
        return map[0];
    }

    private static LatLng markerWithIcon(GoogleMap map, int icon) {
        for (Marker marker : map.getMarkers()) {
            // Markers are matched by drawable id. The tests below use ic_solo_pin for the customer
            // and ic_zalmeria_pin for the driver.
            if (marker.getIcon().getResourceId() == icon) {
                return marker.getPosition();
            }
        }
        throw new AssertionError("no marker");
    }

    private static boolean shows(GoogleMap map, LatLng point) {
        // An inclusive box test on the camera update's bounds. For example, a point at latitude
        // 42.36 lies inside bounds running from 42.3 to 42.4.
        LatLngBounds bounds = map.getCameraUpdate().getBounds();
        return point.latitude >= bounds.southwest.latitude && point.latitude <= bounds.northeast.latitude
                && point.longitude >= bounds.southwest.longitude && point.longitude <= bounds.northeast.longitude;
    }

    private static double distance(LatLng a, LatLng b) {
        // A flat distance in degrees, used only to compare which of two points is nearer the
        // customer. From (0,0) to (3,4) it gives 5.
        return Math.hypot(a.latitude - b.latitude, a.longitude - b.longitude);
    }

    @Test
    public void trackingFollowsTheDriverOnTheMapUntilTheOrderIsDelivered() {
        OrdersDriver.placeOrder();
        YourOrdersActivity orders = AppDriver.start(YourOrdersActivity.class, new YourOrdersActivity.YourOrdersRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
        RecyclerView list = orders.findViewById(R.id.listView);
        // Clicks the track button inside the first order row, rather than the row itself.
        AppDriver.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.track_order));
        OrderTrackingActivity tracking = AppDriver.next(orders, OrderTrackingActivity.class);
        assertTrue(texts(tracking).toString(), texts(tracking).contains("Your order is confirmed"));
        // Before the driver is assigned, the map has no markers.
        assertTrue(map(tracking).getMarkers().isEmpty());

        // The next poll finds the driver on the way, leaving the restaurant.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(texts(tracking).toString(), texts(tracking).containsAll(Arrays.asList("Sam is on the way with your order", "Arriving in", "6", "minutes")));
        GoogleMap map = map(tracking);
        // Exactly two markers are expected, one for the customer and one for the driver, and the
        // camera must fit both.
        assertEquals(2, map.getMarkers().size());
        LatLng customer = markerWithIcon(map, R.drawable.ic_solo_pin);
        LatLng leaving = markerWithIcon(map, R.drawable.ic_zalmeria_pin);
        assertTrue(shows(map, customer));
        assertTrue(shows(map, leaving));

        // Each poll moves the driver closer, until the order arrives.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        LatLng closer = markerWithIcon(map, R.drawable.ic_zalmeria_pin);
        assertTrue(distance(closer, customer) < distance(leaving, customer));
        // Allows up to ten more polls and stops early once tracking finishes itself on delivery.
        // The screen it then starts must be OrderDeliveredActivity.
        for (int i = 0; i < 10 && !tracking.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        }
        OrderDeliveredActivity delivered = AppDriver.next(tracking, OrderDeliveredActivity.class);
        assertTrue(texts(delivered).toString(), texts(delivered).containsAll(Arrays.asList("Your order was delivered", "Rate your driver")));
    }

    @Test
    public void theDeliveredScreenSavesRatingsThatShowWhenOpenedAgain() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // Delivers the order first, so the summary read next carries the delivered state that the
        // delivered screen's intent is built from.
        OrdersDriver.deliver(placed.order.id);
        OrderSummary delivered = OrdersDriver.track(placed.order.id);
        OrderDeliveredActivity screen = AppDriver.start(OrderDeliveredActivity.class, OrderDeliveredActivity.newIntent(delivered));
        // rate taps the bars with touch events, so the bars' own listeners handle the ratings as
        // they would a finger.
        OrdersDriver.rate((RatingBar) screen.findViewById(R.id.restaurant_rating_bar), 4);
        OrdersDriver.rate((RatingBar) screen.findViewById(R.id.driver_rating_bar), 5);

        // A second instance built from the same intent must show the saved 4, so the rating comes
        // from what was saved, not from the first screen's views.
        OrderDeliveredActivity again = AppDriver.start(OrderDeliveredActivity.class, OrderDeliveredActivity.newIntent(delivered));
        assertEquals(4, ((RatingBar) again.findViewById(R.id.restaurant_rating_bar)).getRating(), 0);
        AppDriver.click(again.findViewById(R.id.view_order_details));
        OrderReceiptActivity receipt = AppDriver.next(again, OrderReceiptActivity.class);
        // The receipt shows both saved ratings and the driver thank-you text.
        assertEquals(4, ((RatingBar) receipt.findViewById(R.id.restaurant_rating_bar)).getRating(), 0);
        assertEquals(5, ((RatingBar) receipt.findViewById(R.id.driver_rating_bar)).getRating(), 0);
        assertTrue(texts(receipt).contains("Thanks for rating your driver!"));
    }

    @Test
    public void theDevTrackCommandListsLiveOrdersAndTracksOneByItsToken() {
        OrderSummary placed = OrdersDriver.placeOrder();
        // The search screen's route needs a search location; this one matches the default set in
        // OrdersDriver.home.
        FindParameters find = new FindParameters(new FindLocationParameters("10 Main St, Boston, MA 02110",
                new com.zalmeria.android.foodlerapp.utils.LatLng(42.36, -71.06), "02110"),
                Collections.<FindParameters.Prompt>emptySet(), false, null);
        EditSearchQueryActivity search = AppDriver.start(EditSearchQueryActivity.class,
                new EditSearchQueryActivity.SearchQueryRoute(find, null).getLaunchIntent(RuntimeEnvironment.getApplication()));
        EditText query = search.findViewById(R.id.location);
        // Typing "app-track" and pressing search runs the developer command instead of a location
        // search.
        query.setText("app-track");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();

        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the dialog's list names the placed order with its status in capitals.
        assertEquals("Order #" + placed.order.id.getRawId() + " (CONFIRMED)", choices.getAdapter().getItem(1));
        // Picking that item opens tracking for the order, which must then advance on the next poll
        // as it does from the order list.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        AppDriver.idle();
        OrderTrackingActivity tracking = AppDriver.next(search, OrderTrackingActivity.class);
        assertTrue(texts(tracking).toString(), texts(tracking).contains("Your order is confirmed"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(texts(tracking).toString(), texts(tracking).contains("Sam is on the way with your order"));
        assertEquals(2, map(tracking).getMarkers().size());
    }

    @Test
    public void trackingAnOrderTheServerDoesNotKnowShowsWhy() {
        OrdersDriver.signIn();
        // The link carries an order id the server does not know.
        DeepLinkActivity link = AppDriver.start(DeepLinkActivity.class, DeepLinkActivity.newIntent(Uri.parse("zalmeria://www.zalmeria.com/trackOrder?o=999999")));
        OrderTrackingActivity tracking = AppDriver.next(link, OrderTrackingActivity.class);
        assertTrue(texts(tracking).toString(), texts(tracking).contains("That order can't be found."));
        // Besides the error text, the map stays empty because there is no order to plot.
        assertTrue(map(tracking).getMarkers().isEmpty());
    }
}
