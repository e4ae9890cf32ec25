/*
 * Covers the account screens by driving the real activities from sign-in. The account helper signs
 * in through LoginJobsTest and opens AccountActivity from home's drawer, and other tests,
 * AddressJobsTest among them, start from it. Tests check the shown user, log out through a confirm
 * dialog back to splash, save an edited name, keep unsaved edits across a rebuild from saved
 * state, and check the field errors the server returns on the edit form.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Signs in from the start and opens the account screen from home's drawer. */
    static AccountActivity account() {
        HomeActivity home = LoginJobsTest.signIn("jane@example.com");
        // Tapping the name holder in home's drawer opens the account screen.
        AppDriver.click(home.findViewById(R.id.nameholder));
        return AppDriver.next(home, AccountActivity.class);
    }

    @Test
    public void accountShowsTheUser() {
        AccountActivity account = account();
        // The name is whatever the demo server holds for the account; the email is the one used to
        // sign in.
        assertEquals("John Doe", LoginJobsTest.text(account, R.id.myname));
        assertEquals("jane@example.com", LoginJobsTest.text(account, R.id.registered_email));
    }

    @Test
    public void logOutReturnsToSplash() {
        AccountActivity account = account();
        AppDriver.click(account.findViewById(R.id.logout));
        assertEquals(account.getString(R.string.confirm_log_out), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        SplashActivity splash = AppDriver.next(account, SplashActivity.class);
        // Read through the application component, so it checks the shared session and not the
        // state of the finished screen.
        assertFalse(ZalmeriaApplication.component(splash).session().isLoggedIn());
    }

    @Test
    public void editedNameShowsOnTheAccountScreen() {
        AccountActivity account = account();
        AppDriver.click(account.findViewById(R.id.nameholder));
        EditAccountActivity edit = AppDriver.next(account, EditAccountActivity.class);
        assertEquals("John", LoginJobsTest.text(edit, R.id.firstName));
        assertEquals("jane@example.com", LoginJobsTest.text(edit, R.id.email));
        ((TextView) edit.findViewById(R.id.firstName)).setText("Janet");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_submit);
        AppDriver.idle();
        // The dialog text becomes the assertion message, so a failed save shows the server's
        // reason.
        assertTrue(AppDriver.dialogMessage(), edit.isFinishing());
        // The account screen, still alive underneath, shows the new first name joined to the
        // unchanged last name.
        assertEquals("Janet Doe", LoginJobsTest.text(account, R.id.myname));
    }

    @Test
    public void unsavedEditsOutliveTheScreenBeingRebuilt() {
        AccountActivity account = account();
        AppDriver.click(account.findViewById(R.id.nameholder));
        // The intent is taken directly instead of through next, so the same intent can build the
        // screen twice.
        Intent intent = Shadows.shadowOf(account).getNextStartedActivity();
        ActivityController<EditAccountActivity> edit = Robolectric.buildActivity(EditAccountActivity.class, intent).setup();
        AppDriver.idle();
        ((TextView) edit.get().findViewById(R.id.firstName)).setText("Janet");
        Bundle state = new Bundle();
        // Saves the typed name into the bundle, as the system does before the process is killed.
        edit.saveInstanceState(state);
        // A new process rebuilds the screen from its saved state, and the account loads again.
        EditAccountActivity rebuilt = Robolectric.buildActivity(EditAccountActivity.class, intent).setup(state).get();
        AppDriver.idle();
        assertEquals("Janet", LoginJobsTest.text(rebuilt, R.id.firstName));
    }

    @Test
    public void editAccountMarksTheFieldsTheServerRefuses() {
        AccountActivity account = account();
        AppDriver.click(account.findViewById(R.id.nameholder));
        EditAccountActivity edit = AppDriver.next(account, EditAccountActivity.class);
        EditText email = edit.findViewById(R.id.email);
        EditText oldPass = edit.findViewById(R.id.oldPass);

        // An email with no at sign is refused, and the error is set on the email field only.
        email.setText("jane.example.com");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_submit);
        AppDriver.idle();
        assertEquals("Please enter a valid email address.", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertNotNull(email.getError());
        assertNull(oldPass.getError());

        // A valid new email needs the current password. The refusal sets that field's error and
        // focus, the form stays open, and the account screen keeps the old email.
        email.setText("janet@example.com");
        Shadows.shadowOf(edit).clickMenuItem(R.id.action_submit);
        AppDriver.idle();
        assertEquals("Please enter your current password.", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertNotNull(oldPass.getError());
        assertTrue(oldPass.hasFocus());
        assertFalse(edit.isFinishing());
        assertEquals("jane@example.com", LoginJobsTest.text(account, R.id.registered_email));
    }
}
