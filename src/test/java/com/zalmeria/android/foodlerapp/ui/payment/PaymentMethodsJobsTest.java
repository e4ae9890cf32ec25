/*
 * Robolectric tests that open the payment-methods list through CardFormJobsTest.paymentMethods(),
 * follow each footer option into its screen, and check what that screen shows and what the
 * session's user records afterwards. Small helpers find a footer row by its tag, read a view's
 * text or visibility, and answer dialogs. linkedBefore pushes a FormProcedure through the app's
 * procedure executor, so a linked account exists before a connect screen opens. Only the last test
 * starts a BraintreeStubServer and sets the braintree.authorization property, and it undoes both
 * in finally, so the other tests run with no gateway.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LevelUpConnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.VenmoConnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.account.CardFormJobsTest;
import com.zalmeria.braintreestub.BraintreeStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsJobsTest {

    /** The row of another payment method in the list's footer, or null when it isn't offered. */
    private static View option(EditPaymentMethodsActivity list, String tag) {
        // findViewWithTag returns null when no footer row carries the tag, which is what lets a
        // test assert that an option is absent.
        return list.getFooter().extrasHolder.findViewWithTag(tag);
    }

    private static String text(Activity activity, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException, so either fails the test at once.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Answers the dialog shown last with its negative button. */
    private static void dismissDialog() {
        // android.R.id.button2 is the framework id of an alert dialog's negative button, so this
        // works for any AlertDialog the screen shows last.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
    }

    /**
     * Links an account on the app's server as done before this session (the demo's sign-in and
     * payment stand-ins never grant a link here).
     */
    private static void linkedBefore(Activity activity, FormCommand command) {
        ZalmeriaApplication.component(activity).procedureExecutor().execute(new FormProcedure(command));
        // Idling after execute lets the procedure's work settle before the caller opens a screen
        // that reads the link.
        AppDriver.idle();
    }

    @Test
    public void theListOffersCardsAndOtherMethods() {
        EditPaymentMethodsActivity list = CardFormJobsTest.paymentMethods();
        List<String> texts = CardFormJobsTest.listTexts(list);
        // The new-card entry is expected at position 1, not 0; a list with fewer than two texts
        // fails with IndexOutOfBoundsException.
        assertEquals(list.getString(R.string.payment_methods_header_new_card), texts.get(1));
        // Passing texts.toString() as the message prints the whole list when the entry is missing.
        assertTrue(texts.toString(), texts.contains(list.getString(R.string.levelup)));
        assertTrue(texts.toString(), texts.contains(list.getString(R.string.payment_method_bitcoin)));
        // Without Braintree (no gateway here) Venmo isn't offered.
        assertNull(option(list, "venmo"));
    }

    @Test
    public void bitcoinShowsTheDepositAddressAndTheBonus() {
        EditPaymentMethodsActivity list = CardFormJobsTest.paymentMethods();
        AppDriver.click(option(list, "bitcoin"));
        BitcoinActivity bitcoin = AppDriver.next(list, BitcoinActivity.class);
        String address = text(bitcoin, R.id.link_text);
        assertTrue(address, address.startsWith("1DEMO"));
        // The rate text is compared exactly, so any change in its formatting breaks this
        // assertion.
        assertEquals("1 BTC = $612.47", text(bitcoin, R.id.exchange_rate));

        AppDriver.click(bitcoin.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) bitcoin.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must hold the very address shown, so the copy button copies the text
        // on screen and nothing else.
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.click(bitcoin.findViewById(R.id.learn_more));
        BitcoinLearnMoreActivity more = AppDriver.next(bitcoin, BitcoinLearnMoreActivity.class);
        assertEquals("Get a $2 bonus when you add $25 or more in Bitcoin.", text(more, R.id.exchange_text));
    }

    @Test
    public void levelUpRefusesToConnectWithoutTheLevelUpApp() {
        EditPaymentMethodsActivity list = CardFormJobsTest.paymentMethods();
        AppDriver.click(option(list, "levelUp"));
        LevelUpConnectActivity levelUp = AppDriver.next(list, LevelUpConnectActivity.class);
        // No account is linked at the start, so the not-linked layout shows.
        assertTrue(shown(levelUp, R.id.not_linked_layout));
        AppDriver.click(levelUp.findViewById(R.id.levelup_login_button));
        assertEquals(levelUp.getString(R.string.levelup_deep_link_auth_install_message), AppDriver.dialogMessage());
        dismissDialog();
        // Dismissing the install prompt leaves the screen as it was, not linked and with the
        // linked layout hidden.
        assertTrue(shown(levelUp, R.id.not_linked_layout));
        assertFalse(shown(levelUp, R.id.currently_linked_layout));
    }

    @Test
    public void aLinkedLevelUpAccountIsDisconnected() {
        EditPaymentMethodsActivity list = CardFormJobsTest.paymentMethods();
        // The link exists before the option is clicked, so the connect screen opens straight into
        // its linked state.
        linkedBefore(list, new LevelUpConnectCommand("jane@levelup.example", "earlier-token", null));
        AppDriver.click(option(list, "levelUp"));
        LevelUpConnectActivity levelUp = AppDriver.next(list, LevelUpConnectActivity.class);
        assertTrue(shown(levelUp, R.id.currently_linked_layout));
        assertEquals("jane@levelup.example", text(levelUp, R.id.levelupaccountdetails));

        AppDriver.click(levelUp.findViewById(R.id.Disconnect));
        assertEquals(levelUp.getString(R.string.levelup_disconnect_prompt), AppDriver.dialogMessage());
        // confirmDialog presses the positive button; the disconnect has to take effect both on
        // screen and in the session's user.
        AppDriver.confirmDialog();
        assertTrue(shown(levelUp, R.id.not_linked_layout));
        // Checks the session's user and not just the layout, so a screen that only hid its linked
        // layout would fail here.
        assertFalse(ZalmeriaApplication.component(levelUp).session().getUser().isLevelUpConnected());
    }

    @Test
    public void venmoConnectNeedsTheVenmoAppAndALinkIsDisconnected() throws Exception {
        BraintreeStubServer gateway = BraintreeStubServer.start(0);
        // The property is set before the list opens and cleared in finally, so it holds for this
        // test's screens only.
        System.setProperty("braintree.authorization", gateway.getClientToken());
        try {
            EditPaymentMethodsActivity list = CardFormJobsTest.paymentMethods();
            // Braintree fetches its configuration from the gateway stand-in, then Venmo is offered.
            for (int i = 0; i < 250 && option(list, "venmo") == null; i++) {
                // Each pass sleeps 20 ms and then idles so the gateway's reply can be handled; 250
                // passes cap the sleeping at 250 × 20 ms = 5 s, after which the click is tried
                // anyway.
                Thread.sleep(20);
                AppDriver.idle();
            }
            AppDriver.click(option(list, "venmo"));
            VenmoConnectActivity venmo = AppDriver.next(list, VenmoConnectActivity.class);
            assertTrue(shown(venmo, R.id.not_linked_layout));

            AppDriver.click(venmo.findViewById(R.id.login_button));
            VenmoAuthorizeActivity authorize = AppDriver.next(venmo, VenmoAuthorizeActivity.class);
            // The not-installed message shows once the authorize screen has started.
            assertEquals(venmo.getString(R.string.venmo_not_installed), AppDriver.dialogMessage());
            dismissDialog();
            // Dismissing the message finishes the authorize screen with no link made.
            assertTrue(authorize.isFinishing());
            // Its result goes back to the connect screen, which then shows no further dialog and
            // stays not linked.
            AppDriver.returnResult(authorize, venmo);
            assertNull(AppDriver.dialogMessage());
            assertTrue(shown(venmo, R.id.not_linked_layout));

            // The link is made through the connect screen's context, so it lands in the same app
            // component the screen uses.
            linkedBefore(venmo, new VenmoConnectCommand("earlier-nonce", null));
            // A fresh connect screen is started from the route's launch intent so it reads the
            // now-linked state when it is created.
            venmo = AppDriver.start(VenmoConnectActivity.class, new VenmoConnectActivity.VenmoConnectRoute().getLaunchIntent(list));
            assertTrue(shown(venmo, R.id.currently_linked_layout));
            assertEquals("@John-Doe", text(venmo, R.id.account_id));
            AppDriver.click(venmo.findViewById(R.id.disconnect));
            assertEquals(venmo.getString(R.string.venmo_disconnect_prompt), AppDriver.dialogMessage());
            AppDriver.confirmDialog();
            assertTrue(shown(venmo, R.id.not_linked_layout));
            // Asserting the user first turns a missing user into a clear failure rather than a
            // NullPointerException on the next line.
            assertNotNull(ZalmeriaApplication.component(venmo).session().getUser());
            assertFalse(ZalmeriaApplication.component(venmo).session().getUser().isVenmoConnected());
        } finally {
            // Clearing the property and stopping the gateway happen even after a failed assertion,
            // so a later test still finds the venmo option absent.
            System.clearProperty("braintree.authorization");
            gateway.stop();
        }
    }
}
