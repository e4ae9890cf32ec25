package com.zalmeria.android.foodlerapp.ui.rewards;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.databinding.LoginBinding;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.account.LoginFragment;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.launch.LaunchActivity;
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity;
import com.zalmeria.android.foodlerapp.utils.LatLng;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Brings the app from its start to home as a signed-in user who chose a delivery address earlier,
 * and drives home's drawer and the rewards lists.
 */
final class RewardsDriver {

    private RewardsDriver() {
    }

    /** Starts the app with the address picked earlier, signs in from splash and returns home. */
    static HomeActivity signedInHome() {
        LatLngAddress address = new LatLngAddress();
        address.setAddress1("10 Main St");
        address.setCity("Boston");
        address.setState("MA");
        address.setZip("02110");
        address.setLocation(new LatLng(42.36, -71.06));
        ZalmeriaApplication.component(RuntimeEnvironment.getApplication()).preferences().setDefaultSearch(
                new FindParameters(new FindLocationParameters(address), Collections.<FindParameters.Prompt>emptySet(), false, null));
        return signIn();
    }

    /** Starts the app, signs in from splash and returns home. */
    static HomeActivity signIn() {
        LaunchActivity launch = AppDriver.start(LaunchActivity.class, LaunchActivity.newIntent());
        SplashActivity splash = AppDriver.next(launch, SplashActivity.class);
        AppDriver.click(splash.findViewById(R.id.signIn));
        LoginActivity login = AppDriver.next(splash, LoginActivity.class);
        LoginBinding form = null;
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginFragment && ((LoginFragment) fragment).isHasAccount()) {
                form = ((LoginFragment) fragment).getBinding();
            }
        }
        form.email.setText("pat@example.com");
        form.password.setText("secret");
        AppDriver.click(form.submit);
        AppDriver.returnResult(login, splash);
        return AppDriver.next(splash, HomeActivity.class);
    }

    /** Saves a delivery address to the user's account, as the address form does. */
    static void saveAddress() {
        AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
        Address address = new Address();
        address.setAddress1("10 Main St");
        address.setCity("Boston");
        address.setState("MA");
        address.setZip("02110");
        address.setPhone("6175550100");
        app.procedureExecutor().execute(new FormProcedure(new SaveAddressCommand(address, null, app.preferences())));
        AppDriver.idle();
    }

    /** Opens the drawer and taps the points in its header: the rewards catalog. */
    static RewardCatalogsActivity openCatalog(HomeActivity home) {
        AppDriver.openDrawer(home);
        AppDriver.click(home.findViewById(R.id.pointsholder));
        return AppDriver.next(home, RewardCatalogsActivity.class);
    }

    /** Taps the catalog's reward with this name: its redeem screen. */
    static RedeemRewardActivity openReward(RewardCatalogsActivity catalog, String name) {
        rows(catalog, R.id.list);
        AppDriver.clickText(catalog.findViewById(R.id.list), name);
        return AppDriver.next(catalog, RedeemRewardActivity.class);
    }

    /**
     * On a reward's screen, picks the option with this label, picks the saved address when the
     * reward is mailed, and sends: the screen that confirms it.
     */
    static RewardCompletedActivity redeem(RedeemRewardActivity redeem, String option) {
        AppDriver.clickText(redeem.findViewById(R.id.option_items), option);
        View address = redeem.findViewById(R.id.address_value);
        if (((View) address.getParent()).getVisibility() == View.VISIBLE) {
            AppDriver.click(address);
            PickRewardAddressActivity pick = AppDriver.next(redeem, PickRewardAddressActivity.class);
            rows(pick, R.id.list);
            AppDriver.clickText(pick.findViewById(R.id.list), "10 Main St\nBoston, MA 02110");
            AppDriver.returnResult(pick, redeem);
        }
        AppDriver.click(redeem.findViewById(R.id.send_button));
        return AppDriver.next(redeem, RewardCompletedActivity.class);
    }

    /** Opens the drawer and taps its Rewards row. */
    static RewardsActivity openRewards(HomeActivity home) {
        AppDriver.openDrawer(home);
        NavigationView drawer = home.findViewById(R.id.navigation_drawer);
        String title = drawer.getMenu().findItem(R.id.nav_rewards).getTitle().toString();
        View row = AppDriver.viewWithText(drawer, title);
        assertNotNull(title + " not in the drawer " + AppDriver.visibleTexts(drawer), row);
        AppDriver.click((View) row.getParent());
        AppDriver.drawFrames(home);
        return AppDriver.next(home, RewardsActivity.class);
    }

    /** The texts of a list's rows as they show, laid out on a phone's screen. */
    static List<String> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return AppDriver.visibleTexts(list);
    }

}
