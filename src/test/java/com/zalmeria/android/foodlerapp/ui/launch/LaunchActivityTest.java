/*
 * Checks where LaunchActivity sends the user: with no session it forwards to splash, and after a
 * login run through the app's procedure executor it forwards straight to home.
 */
package com.zalmeria.android.foodlerapp.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launchWhenLoggedOutReachesSplash() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        // Splash counts as reached only if it actually drew some text.
        assertTrue(AppDriver.visibleTexts(splash.getWindow().getDecorView()).size() > 0);
    }

    @Test
    public void launchWhenLoggedInReachesHome() {
        // Logs in with the command the login screen sends; the demo answers it.
        AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
        AppDriver.idle();
        // Runs the same login command the login screen sends, through the app's own executor and
        // session. The idle after it lets the result land before launch reads the session.
        app.procedureExecutor().execute(new BasicProcedure<>(
                new LoginCommand("pat@example.com", "secret", null, app.deviceInfo(), app.session())));
        AppDriver.idle();

        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        HomeActivity home = AppDriver.next(launch, HomeActivity.class);
        // The drawer's header names the user.
        assertEquals("pat@example.com", ((TextView) home.findViewById(R.id.myfoodleremail)).getText().toString());
    }
}
