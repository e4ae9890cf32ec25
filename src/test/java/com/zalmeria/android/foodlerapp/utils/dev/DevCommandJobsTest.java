/*
 * Walks the real launch flow to the search query screen, types developer commands into its
 * location field, and checks what each command changes through the shared AppComponent: the
 * current server, the default HTTPS hostname verifier, the session, and the next activity started.
 * Each test calls searchQuery first; submit and startedScreen then work on the screen it returns.
 * startedScreen takes the next started intent off the queue, so each check sees only what the
 * latest submit started, and null means nothing was started.
 */
package com.zalmeria.android.foodlerapp.utils.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.search.EditSearchQueryActivity;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Developer commands typed as a search query ("app-" and the command).
 */
@RunWith(RobolectricTestRunner.class)
public class DevCommandJobsTest {

    /**
     * The same component the activities use, so server, session and preference changes made by a
     * command can be read back here.
     */
    private final AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());

    /** The search query screen, opened from home's search bar. */
    private EditSearchQueryActivity searchQuery() {
        // Stores a default search with a location before launch, then reaches home through the
        // splash screen's browse-local button and opens search from home's search bar.
        app.preferences().setDefaultSearch(new FindParameters(new FindLocationParameters("Boston", new LatLng(42.36, -71.06), "02110"),
                Collections.<FindParameters.Prompt>emptySet(), false, null));
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        HomeActivity home = AppDriver.next(splash, HomeActivity.class);
        AppDriver.click(home.findViewById(R.id.search));
        return AppDriver.next(home, EditSearchQueryActivity.class);
    }

    private static void submit(EditSearchQueryActivity screen, String query) {
        EditText field = screen.findViewById(R.id.location);
        field.setText(query);
        // Fires the keyboard's search action on the field, then idles so the command's work and
        // any activity start finish before the assertions run.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
    }

    private static String startedScreen(EditSearchQueryActivity screen) {
        Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
        // Returns null when no activity was started, otherwise the class name of the started
        // activity.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void theServerSwitchTakesEffectAndRestartsFromSplash() throws Exception {
        EditSearchQueryActivity screen = searchQuery();

        // "app-dev" switches to the staging server, clears the signed-in user, and starts the
        // splash screen while this screen stays open.
        submit(screen, "app-dev");
        assertEquals("alpha.staging.example", app.serverProvider().currentServer().hostName);
        // Its self-signed certificate is taken on its own host alone; other hosts keep their checks.
        SSLSession session = Mockito.mock(SSLSession.class);
        Mockito.when(session.getPeerCertificates()).thenThrow(new SSLPeerUnverifiedException("no certificate"));
        assertTrue(HttpsURLConnection.getDefaultHostnameVerifier().verify("alpha.staging.example", session));
        assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("maps.googleapis.com", session));
        assertNull(app.session().getUserId());
        assertEquals(SplashActivity.class.getName(), startedScreen(screen));
        assertFalse(screen.isFinishing());

        // Matching ignores case: "APP-PROD" switches back to the production server and again
        // restarts from the splash screen.
        submit(screen, "APP-PROD");
        assertEquals(ServerProvider.productionServer(), app.serverProvider().currentServer());
        assertEquals(SplashActivity.class.getName(), startedScreen(screen));

        // The server already in use: nothing to do.
        submit(screen, "app-prod");
        assertNull(startedScreen(screen));
    }

    @Test
    public void commandsAreParsedAsTheCodeSays() {
        // A command needs "app-" at the very start, in any case, followed by at least one more
        // character; "app-" alone, "app", and the prefix in the middle of the text do not qualify.
        assertFalse(DevCommandUtils.isDevCommand("app-"));
        assertFalse(DevCommandUtils.isDevCommand("app"));
        assertFalse(DevCommandUtils.isDevCommand("my app-dev"));
        assertTrue(DevCommandUtils.isDevCommand("App-x"));

        EditSearchQueryActivity screen = searchQuery();
        // The restaurant command keeps its case: "R:" opens the restaurant, "r:" does nothing.
        submit(screen, "app-R:10733");
        assertEquals(RestaurantActivity.class.getName(), startedScreen(screen));
        submit(screen, "app-r:10733");
        assertNull(startedScreen(screen));
        // An unknown command is still taken as a command: no search starts.
        submit(screen, "app-nothing");
        // The unknown command starts nothing and leaves the screen open.
        assertNull(startedScreen(screen));
        assertFalse(screen.isFinishing());

        // "app-server" reports the current host in a dialog; it is production, since this test
        // never switched servers.
        submit(screen, "app-server");
        assertEquals("Current Server: " + ServerProvider.productionServer().hostName, AppDriver.dialogMessage());
    }
}
