/*
 * Reaches splash from a fresh launch, then clicks each of its four buttons on the same splash
 * instance. Each click is followed by reading the screen, dialog or intent it started:
 * AppDriver.next for the screens, and the latest dialog plus the next started intent for feedback.
 * The test also checks that a visitor arriving at splash already holds an anonymous session.
 */
package com.zalmeria.android.foodlerapp.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashJobsTest {

    private static SplashActivity splash() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        return AppDriver.next(launch, SplashActivity.class);
    }

    @Test
    public void eachButtonReachesItsScreen() {
        SplashActivity splash = splash();
        // Splash gives a visitor an anonymous account to order with.
        ZalmeriaSession session = ZalmeriaApplication.component(splash).session();
        // The anonymous session exists before any button is pressed.
        assertTrue(session.isAnonymous());

        // Sign up and sign in open the login screen on their own tab (0 sign-up, 1 log-in).
        AppDriver.click(splash.findViewById(R.id.signUp));
        LoginActivity signUp = AppDriver.next(splash, LoginActivity.class);
        // Sign-up and sign-in both open LoginActivity. Only the pager tab differs: 0 for sign-up,
        // 1 for log-in.
        assertEquals(0, ((ViewPager) signUp.findViewById(R.id.view_pager)).getCurrentItem());
        AppDriver.click(splash.findViewById(R.id.signIn));
        LoginActivity signIn = AppDriver.next(splash, LoginActivity.class);
        assertEquals(1, ((ViewPager) signIn.findViewById(R.id.view_pager)).getCurrentItem());

        // Browsing goes home, which asks for an address first.
        AppDriver.click(splash.findViewById(R.id.browseLocal));
        HomeActivity home = AppDriver.next(splash, HomeActivity.class);
        // A browsing visitor has no location yet, so home shows its address prompt.
        assertEquals(View.VISIBLE, home.findViewById(R.id.enter_address_link).getVisibility());

        // Feedback offers the contact subjects; picking one composes a mail to its address.
        AppDriver.click(splash.findViewById(R.id.sendFeedback));
        ListView subjects = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Four subjects are offered. Item 1 is chosen by position, and its address is checked
        // below.
        assertEquals(4, subjects.getCount());
        subjects.performItemClick(null, 1, 1);
        AppDriver.idle();
        // The started intent is a chooser, and the actual SENDTO mail intent sits inside it under
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(splash).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The recipient is the scheme-specific part of the mailto data URI.
        assertEquals("feedback@zalmeria.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("App feedback"));
    }
}
