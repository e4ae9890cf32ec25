package com.zalmeria.android.foodlerapp.ui.launch;

import static org.junit.Assert.assertTrue;

import com.zalmeria.android.foodlerapp.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launchWhenLoggedOutReachesSplash() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        assertTrue(AppDriver.visibleTexts(splash.getWindow().getDecorView()).size() > 0);
    }
}
