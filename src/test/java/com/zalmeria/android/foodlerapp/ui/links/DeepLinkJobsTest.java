/*
 * Opens app links the way the system would. open() resolves a VIEW intent with the BROWSABLE
 * category through the package manager, asserts that the manifest sends it only to
 * DeepLinkActivity, and starts that activity. top() takes the intent the link started, and stack()
 * reads the screens beneath it from the "deepLinkStack" extra, giving names from bottom to top.
 * show() then starts the top screen to prove it opens from that intent. Tests set the session up
 * first (a placed order, a signed-out splash visit or a sign-in), because what a link builds
 * depends on whether a user is logged in.
 */
package com.zalmeria.android.foodlerapp.ui.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Links into the app, opened as the system opens them: each kind starts its stack of screens,
 * asks a signed-out user to log in where the code wants a user, and an unknown link falls back
 * to the launch screen or the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

    /** Opens a link as the system does: the manifest's intent filters pick the screen. */
    private static DeepLinkActivity open(String url) {
        // Links from browsers and other apps carry BROWSABLE, so intent filters without that
        // category do not match here.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> handlers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // Exactly one handler means the system would open it directly, with no chooser.
        assertEquals(url, 1, handlers.size());
        assertEquals(DeepLinkActivity.class.getName(), handlers.get(0).activityInfo.name);
        // Makes the intent explicit, so AppDriver starts the activity the manifest picked.
        view.setClassName(RuntimeEnvironment.getApplication(), handlers.get(0).activityInfo.name);
        return AppDriver.start(DeepLinkActivity.class, view);
    }

    /** The screen the link started on top; the link screen itself has finished. */
    private static Intent top(DeepLinkActivity link) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each link's result
        // can be read only once.
        Intent top = Shadows.shadowOf(link).getNextStartedActivity();
        assertNotNull("nothing started from " + link.getIntent().getData(), top);
        assertTrue(link.isFinishing());
        return top;
    }

    /** The simple names of the screens a link started, bottom to top. */
    private static List<String> stack(Intent top) {
        List<String> names = new ArrayList<>();
        // When the extra is absent, the link started a single screen and the list holds only the
        // top one.
        ArrayList<Intent> below = top.getParcelableArrayListExtra("deepLinkStack");
        if (below != null) {
            for (Intent intent : below) {
                names.add(simpleName(intent));
            }
        }
        names.add(simpleName(top));
        return names;
    }

    private static String simpleName(Intent intent) {
        String name = intent.getComponent().getClassName();
        // Keeps the text after the last dot. A name with no dot gives -1 + 1 = 0, so the whole
        // name is kept.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Shows the screen on top of a link's stack, as the system does. */
    @SuppressWarnings("unchecked")
    private static Activity show(Intent top) throws ClassNotFoundException {
        // Loads the class named by the intent's component. This unchecked cast is what the
        // suppression covers.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(top.getComponent().getClassName());
        Activity activity = AppDriver.start(screen, top);
        // A screen that finishes during start did not accept the intent it was given.
        assertFalse(screen.getSimpleName() + " closed at once", activity.isFinishing());
        return activity;
    }

    @Test
    public void eachLinkOpensItsScreensForASignedInUser() throws Exception {
        // Placing an order signs a user in and yields a real order id and user id, so the links
        // that name them resolve.
        OrderSummary placed = OrdersDriver.placeOrder();
        String order = placed.order.id.getRawId();
        String user = OrdersDriver.app().session().getUserId().getRawId();

        // Each row pairs a link with its expected screens, space-separated, from bottom to top.
        String[][] links = {
                {"zalmeria://www.zalmeria.com", "HomeActivity"},
                {"zalmeria://www.zalmeria.com/pastOrders", "HomeActivity YourOrdersActivity"},
                {"zalmeria://www.zalmeria.com/?ju=%2Fjoin&io=1", "HomeActivity ActiveOrdersActivity"},
                {"zalmeria://www.zalmeria.com/pastOrderDetail?po=" + order + "&u=" + user,
                        "HomeActivity YourOrdersActivity OrderReceiptActivity"},
                {"zalmeria://trackOrder?o=" + order, "HomeActivity YourOrdersActivity OrderTrackingActivity"},
                {"zalmeria://www.zalmeria.com/venmo",
                        "HomeActivity AccountActivity EditPaymentMethodsActivity VenmoConnectActivity"},
                {"zalmeria://www.zalmeria.com/rewards", "HomeActivity RewardsActivity"},
        };
        for (String[] link : links) {
            Intent top = top(open(link[0]));
            // Splitting on spaces gives the expected list. The link itself serves as the failure
            // message.
            assertEquals(link[0], Arrays.asList(link[1].split(" ")), stack(top));
            show(top);
        }
    }

    @Test
    public void linksForAUserAskASignedOutUserToLogInFirst() throws Exception {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);
        // Reaching splash leaves the visitor anonymous, not logged in.
        assertFalse(OrdersDriver.app().session().isLoggedIn());

        for (String url : new String[]{"zalmeria://www.zalmeria.com/pastOrders", "zalmeria://venmo",
                "zalmeria://pastOrderDetail?po=1&u=2"}) {
            Intent top = top(open(url));
            // Links that need a user put login above splash instead of building their own stack.
            assertEquals(url, Arrays.asList("SplashActivity", "LoginActivity"), stack(top));
        }
        // Also starts the login screen to prove it opens from such a stack.
        show(top(open("zalmeria://www.zalmeria.com/pastOrders")));
        // Rewards and tracking need no account.
        assertEquals(Arrays.asList("HomeActivity", "RewardsActivity"), stack(top(open("zalmeria://rewards"))));
        assertEquals(Arrays.asList("HomeActivity", "YourOrdersActivity", "OrderTrackingActivity"),
                stack(top(open("zalmeria://trackOrder?o=1"))));
    }

    @Test
    public void restaurantLinksOpenTheMenuAtTheNamedSection() throws Exception {
        OrdersDriver.signIn();
        String restaurant = OrdersDriver.restaurant.getFid().getRawId();
        MenuCategory category = OrdersDriver.restaurant.getCategories(
                OrdersDriver.run(new GetProcedure(OrdersDriver.app().session().getUserId(), 0))).get(0);

        // An r query alone opens the restaurant screen. A cn naming the full menu adds the
        // full-menu screen, and the about path adds the info screen.
        assertEquals(Arrays.asList("HomeActivity", "RestaurantActivity"),
                stack(top(open("zalmeria://www.zalmeria.com/?r=" + restaurant))));
        assertEquals(Arrays.asList("HomeActivity", "RestaurantActivity", "RestaurantFullMenuActivity"),
                stack(top(open("zalmeria://restaurant?r=" + restaurant + "&cn=Full%20Menu"))));
        assertEquals(Arrays.asList("HomeActivity", "RestaurantActivity", "RestaurantMoreInfoActivity"),
                stack(top(open("zalmeria://restaurant/about?r=" + restaurant))));

        // Uri.encode keeps names with spaces or reserved characters intact in the cn query.
        Intent section = top(open("zalmeria://restaurant?r=" + restaurant + "&cn=" + Uri.encode(category.getName())));
        assertEquals(Arrays.asList("HomeActivity", "RestaurantActivity", "RestaurantCategoryActivity"), stack(section));
        Activity shown = show(section);
        // The category screen shows the section the link named. The failure message lists every
        // visible text.
        assertTrue(AppDriver.visibleTexts(shown.getWindow().getDecorView()).toString(),
                AppDriver.visibleTexts(shown.getWindow().getDecorView()).contains(category.getName()));
    }

    @Test
    public void contactLinkAsksTheSubjectThenClosesAfterTheEmail() {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);

        DeepLinkActivity link = open("zalmeria://contact");
        // The contact link stays open while the subject dialog is up, and finishes only after the
        // mail chooser starts.
        assertFalse(link.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView subjects = dialog.getListView();
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        AppDriver.idle();

        // As in the splash feedback flow, the mail intent is carried inside the chooser's
        // EXTRA_INTENT.
        Intent email = Shadows.shadowOf(link).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@zalmeria.example", email.getData().getSchemeSpecificPart());
        assertTrue(link.isFinishing());
    }

    @Test
    public void webLinksResolveThroughTheServerAndUnknownLinksFallBack() {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);

        // A page the app has opens in the app.
        assertEquals(Arrays.asList("HomeActivity", "RewardsActivity"),
                stack(top(open("https://www.zalmeria.com/rewards"))));
        // Any other page of the site opens in the browser, as it was linked.
        Intent browser = top(open("http://www.zalmeria.com/careers?team=android"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // An https link to a page the app lacks goes to a VIEW intent with the same URL,
        // unchanged.
        assertEquals("http://www.zalmeria.com/careers?team=android", browser.getDataString());
        // An app link the app doesn't know goes to the launch screen.
        Intent launch = top(open("zalmeria://www.zalmeria.com/nowhere"));
        // An app-scheme link with an unknown page is sent to LaunchActivity instead of being
        // dropped.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
    }
}
