/*
 * Robolectric tests of the path from launch to home. Launch opens splash. Splash opens the login
 * screen on its sign-in or sign-up tab. The form is submitted, login's result is handed back to
 * splash, and splash then opens home. splash and signIn are package helpers that other tests use
 * to reach a first-run or signed-in state. Form fields are reached through the data binding of the
 * LoginFragment whose isHasAccount flag matches the wanted tab.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.databinding.LoginBinding;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /** From the app's start to splash, as a first-time user sees it. */
    static SplashActivity splash() {
        // Each call starts a new LaunchActivity from its own intent, so every test begins from the
        // app's first screen.
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        return AppDriver.next(launch, SplashActivity.class);
    }

    /** Signs in from splash with the given email and returns the home screen it leads to. */
    static HomeActivity signIn(String email) {
        SplashActivity splash = splash();
        LoginActivity login = signInScreen(splash);
        LoginBinding form = form(login, true);
        form.email.setText(email);
        // The password is the same in every sign-in; only the email varies between callers.
        form.password.setText("secret");
        AppDriver.click(form.submit);
        // Login's result is passed back to splash before home is looked up, because home is
        // expected to be started by splash after that result arrives.
        AppDriver.returnResult(login, splash);
        return AppDriver.next(splash, HomeActivity.class);
    }

    /** The sign-in screen that splash's sign-in button opens. */
    private static LoginActivity signInScreen(SplashActivity splash) {
        AppDriver.click(splash.findViewById(R.id.signIn));
        return AppDriver.next(splash, LoginActivity.class);
    }

    /** The form of the sign-in tab, or of the sign-up tab. */
    private static LoginBinding form(LoginActivity login, boolean hasAccount) {
        // The login screen may hold fragments for both tabs at once. The list is therefore
        // searched by isHasAccount rather than by position. If no fragment matches, the
        // AssertionError fails the test and names the missing tab.
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment && ((LoginFragment) fragment).isHasAccount() == hasAccount) {
                return ((LoginFragment) fragment).getBinding();
            }
        }
        throw new AssertionError("no " + (hasAccount ? "sign-in" : "sign-up") + " form");
    }

    static String text(Activity activity, int id) {
        // The view is cast to TextView, so the id must name a TextView or one of its subclasses,
        // or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheUserOnHome() {
        HomeActivity home = signIn("jane@example.com");
        // The expected name is the fixed "John Doe" whatever email is typed, while the shown email
        // echoes the typed one.
        assertEquals("John Doe", text(home, R.id.myname));
        assertEquals("jane@example.com", text(home, R.id.myfoodleremail));
        assertEquals(View.VISIBLE, home.findViewById(R.id.authenticated).getVisibility());
    }

    @Test
    public void signInSendsTheEmailWithoutTrailingSpace() {
        HomeActivity home = signIn("jane@example.com ");
        // The email was typed with a trailing space, and home shows it without one.
        assertEquals("jane@example.com", text(home, R.id.myfoodleremail));
    }

    @Test
    public void signUpShowsTheNewUserOnHome() {
        SplashActivity splash = splash();
        AppDriver.click(splash.findViewById(R.id.signUp));
        LoginActivity login = AppDriver.next(splash, LoginActivity.class);
        LoginBinding form = form(login, false);
        // The sign-up form shows its name fields; the first and last names typed there make up the
        // name home displays.
        assertEquals(View.VISIBLE, form.nameHolder.getVisibility());
        form.firstName.setText("Jane");
        form.lastName.setText("Roe");
        form.email.setText("jane.roe@example.com");
        form.password.setText("secret");
        AppDriver.click(form.submit);
        AppDriver.returnResult(login, splash);
        HomeActivity home = AppDriver.next(splash, HomeActivity.class);
        assertEquals("Jane Roe", text(home, R.id.myname));
        assertEquals("jane.roe@example.com", text(home, R.id.myfoodleremail));
    }

    @Test
    public void browseAsGuestOpensHomeForAnAnonymousUser() {
        SplashActivity splash = splash();
        // Before the user picks anything, splash's session already holds an anonymous user, and
        // browsing as a guest keeps it.
        assertTrue(ZalmeriaApplication.component(splash).session().getUser().isAnonymous());
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        HomeActivity home = AppDriver.next(splash, HomeActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.anonymous).getVisibility());
        // A guest sees the anonymous block instead of the authenticated one. The drawer offers log
        // in and hides the account item.
        assertEquals(View.GONE, home.findViewById(R.id.authenticated).getVisibility());
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        assertTrue(drawer.getMenu().findItem(R.id.nav_log_in).isVisible());
        assertFalse(drawer.getMenu().findItem(R.id.nav_account).isVisible());
    }

    @Test
    public void forgotPasswordConfirmsTheAddress() {
        LoginActivity login = signInScreen(splash());
        LoginBinding form = form(login, true);
        form.email.setText("jane@example.com");
        AppDriver.click(form.forgotPassword);
        // The confirmation message is the string resource formatted with the typed address.
        assertEquals(login.getString(R.string.password_restore_check_email, "jane@example.com"), AppDriver.dialogMessage());
    }

    @Test
    public void signInFormRefusesEmptyOrMalformedFields() {
        LoginActivity login = signInScreen(splash());
        LoginBinding form = form(login, true);
        String loginError = login.getString(R.string.loginDialog);

        // Both fields empty.
        AppDriver.click(form.submit);
        assertEquals(loginError, AppDriver.dialogMessage());

        // An email with no domain after the @ is refused, even though a password is given.
        form.email.setText("jane@");
        form.password.setText("secret");
        AppDriver.click(form.submit);
        assertEquals(loginError, AppDriver.dialogMessage());

        form.email.setText("jane@example.com");
        // A password of only spaces is refused like an empty one.
        form.password.setText("   ");
        AppDriver.click(form.submit);
        assertEquals(loginError, AppDriver.dialogMessage());

        form.email.setText("jane.example.com");
        // Forgot password with a malformed email gets its own dialog text, not the sign-in error.
        AppDriver.click(form.forgotPassword);
        assertEquals(login.getString(R.string.forgotPasswordDialog), AppDriver.dialogMessage());

        // None of the refusals closes the login screen.
        assertFalse(login.isFinishing());
    }
}
