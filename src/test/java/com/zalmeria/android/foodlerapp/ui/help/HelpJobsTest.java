/*
 * Checks the help and feedback screen and a receipt's call button under Robolectric, asserting on
 * the intents they start instead of following them out of the app. help() goes through launch and
 * splash, then starts the help screen directly with its route's intent. The contact, rate and call
 * tests read the intent the shadow recorded. The licence test compares the shown text with the raw
 * resource the app ships.
 */
package com.zalmeria.android.foodlerapp.ui.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderReceiptActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.database.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Help and feedback: writing to the team by subject, calling a restaurant, rating the app in the
 * store and reading the licences the app ships.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    /** Starts the app, so the session has a user, and opens help as the drawer does. */
    private static HelpAndFeedbackActivity help() {
        AppDriver.next(AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent()), SplashActivity.class);
        // The help screen is started from its route's launch intent, which is the intent the
        // drawer would use.
        return AppDriver.start(HelpAndFeedbackActivity.class,
                new HelpAndFeedbackActivity.HelpAndFeedbackRoute().getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void contactUsWritesAnEmailToTheChosenSubjectsAddress() {
        HelpAndFeedbackActivity help = help();

        AppDriver.click(help.findViewById(R.id.contact_support));
        // Contact support opens an alert dialog whose list holds the subjects.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("Contact us"));
        ListView subjects = dialog.getListView();
        assertEquals("App feedback", subjects.getAdapter().getItem(1));
        // Position 1 is the "App feedback" subject checked above; the click passes that child,
        // position and id so the dialog's list listener runs as it would on a tap.
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        AppDriver.idle();

        Intent chooser = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        // The mailto address depends on the subject chosen; this one belongs to app feedback.
        assertEquals("feedback@zalmeria.example", email.getData().getSchemeSpecificPart());
        // The user part of the subject is derived from the session's user id in the same way as
        // the app, so the expected subject follows whoever the session holds.
        String user = FidHelper.fidSuffixFromFid(User.class,
                ZalmeriaApplication.component(help).session().getUserId().getRawId());
        // The subject is the subject name, the build label in parentheses, and then that user
        // suffix.
        assertEquals("App feedback (Android v2.10-DEBUG) " + user, email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensTheAppsStorePageNamedOnTheScreen() {
        HelpAndFeedbackActivity help = help();
        // On failure, the screen's visible texts are printed to show what was there instead.
        assertTrue(AppDriver.visibleTexts(help.getWindow().getDecorView()).toString(),
                ((TextView) help.findViewById(R.id.rate_title)).getText().toString().contains("Google Play"));

        AppDriver.click(help.findViewById(R.id.rate_in_google_play));

        Intent store = Shadows.shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must name the debug build's own package.
        assertTrue(store.getDataString(), store.getDataString().contains("com.zalmeria.android.foodlerapp.debug"));
    }

    @Test
    public void callingTheRestaurantFromAReceiptOpensTheDialer() {
        // placeOrder supplies both the order id for the receipt route and the restaurant whose
        // phone number is expected.
        OrderSummary placed = OrdersDriver.placeOrder();
        OrderReceiptActivity receipt = AppDriver.start(OrderReceiptActivity.class,
                new OrderReceiptActivity.OrderReceiptRoute(placed.order.id).getLaunchIntent(RuntimeEnvironment.getApplication()));

        AppDriver.click(receipt.findViewById(R.id.call_restaurant));

        Intent call = Shadows.shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        // The dialer is opened with ACTION_VIEW on a tel URI whose number is exactly the
        // restaurant's phone number.
        assertEquals(placed.restaurant.phoneNumber, call.getData().getSchemeSpecificPart());
    }

    @Test
    public void licensesShowTheFileTheAppShips() throws Exception {
        HelpAndFeedbackActivity help = help();

        AppDriver.click(help.findViewById(R.id.license));
        LicenseActivity licenses = AppDriver.next(help, LicenseActivity.class);

        String shipped;
        try (InputStream in = licenses.getResources().openRawResource(R.raw.licenses)) {
            // The \A delimiter makes Scanner return the whole stream as a single token, so shipped
            // holds the full file.
            shipped = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(shipped.contains("Apache License"));
        // The screen must show the file unchanged, character for character.
        assertEquals(shipped, ((TextView) licenses.findViewById(R.id.license_text)).getText().toString());
        assertEquals(licenses.getString(R.string.license_title), licenses.getTitle().toString());
    }
}
