/*
 * Checks the work the app does outside a screen's own drawing: the package-replaced broadcast that
 * clears the rated flag, app indexing of a viewed restaurant, analytics hits for screens, and
 * logging of errors. Tests reach the app's component through app(), drive activities with
 * AppDriver and OrdersDriver, and then read what the Firebase indexing and action objects and the
 * analytics tracker recorded. The tracker is private, so it is reached by reflection. The screen
 * and error tests first go from LaunchActivity to SplashActivity, as a normal launch does, before
 * starting the screen under test.
 */
package com.zalmeria.android.foodlerapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorUtils;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingServiceImpl;
import com.zalmeria.android.foodlerapp.ui.help.HelpAndFeedbackActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.links.DeepLink;
import com.zalmeria.android.foodlerapp.ui.links.DeepLinkActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app's background parts: the upgrade broadcast, indexing what the user views, screen
 * tracking and error reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private static AppComponent app() {
        return ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anUpgradeAsksForARatingAgain() {
        // Sets the flag first so the final assertion shows that the broadcast cleared it, rather
        // than that it was never set.
        app().preferences().setAppRated(true);
        assertTrue(app().preferences().isAppRated());

        // setPackage limits the broadcast to this app's receivers, and idling lets the receiver
        // run before the flag is read.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        AppDriver.idle();

        assertFalse(app().preferences().isAppRated());
    }

    @Test
    public void aRestaurantShownIsIndexedUnderItsLinkUntilItCloses() {
        OrdersDriver.signIn();
        String name = OrdersDriver.restaurant.getName();
        // The expected Indexable pairs the restaurant's name with its menu deep link, built the
        // same way the app builds the link.
        String url = DeepLink.RestaurantMenuLink.createUri(OrdersDriver.restaurant.getFid()).toString();

        // The controller is kept so the activity can be taken through pause, stop and destroy at
        // the end of the test.
        ActivityController<RestaurantActivity> restaurant = Robolectric.buildActivity(RestaurantActivity.class,
                new RestaurantActivity.RestaurantRoute(OrdersDriver.restaurant.getFid()).getLaunchIntent(RuntimeEnvironment.getApplication())).setup();
        AppDriver.idle();

        assertTrue(FirebaseAppIndex.getInstance().getIndexables().contains(new Indexable(name, url)));
        // The most recently started action is taken as the view of this restaurant and identified
        // by its text containing the link.
        Action viewing = FirebaseUserActions.getInstance().getStartedActions().get(FirebaseUserActions.getInstance().getStartedActions().size() - 1);
        assertTrue(viewing.toString(), viewing.toString().contains(url));
        // The indexed link leads back to this restaurant's menu.
        assertEquals(OrdersDriver.restaurant.getFid(),
                ((DeepLink.RestaurantMenuLink) DeepLink.Factory.parse(Uri.parse(url))).getRestaurantId());

        // Closing the screen must end the viewing action, so the action is no longer among the
        // started ones.
        restaurant.pause().stop().destroy();
        assertFalse(FirebaseUserActions.getInstance().getStartedActions().contains(viewing));
    }

    @Test
    public void screensAreTrackedByName() throws Exception {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);

        AppDriver.start(HelpAndFeedbackActivity.class,
                new HelpAndFeedbackActivity.HelpAndFeedbackRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));

        // The tracker field is private in TrackingServiceImpl, so it is read by reflection; the
        // Tracker in use here records the hits it sends.
        Field field = TrackingServiceImpl.class.getDeclaredField("tracker");
        field.setAccessible(true);
        Tracker tracker = (Tracker) field.get(app().tracking());
        // The last hit must belong to the help screen because it was started last. In the
        // analytics parameters, &cd carries the screen name and &tid the tracking id.
        Map<String, String> last = tracker.getSentHits().get(tracker.getSentHits().size() - 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ScreenHelpAndFeedback), last.get("&cd"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ga_trackingId), last.get("&tid"));
    }

    @Test
    public void errorsAreLoggedOnTheDeviceWhenNothingReportsThem() {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);

        // An app link the app can't read is reported as an error.
        AppDriver.start(DeepLinkActivity.class, DeepLinkActivity.newIntent(Uri.parse("zalmeria://www.zalmeria.com/nowhere")));

        // Scans every log entry under the ErrorUtils tag for an error-level entry quoting the
        // unreadable URI. On failure, the whole log list is printed as the message.
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ErrorUtils.class.getName())) {
            logged |= item.type == Log.ERROR && item.msg.contains("Error parsing zalmeria URI: \"zalmeria://www.zalmeria.com/nowhere\"");
        }
        assertTrue(ShadowLog.getLogsForTag(ErrorUtils.class.getName()).toString(), logged);
    }
}
