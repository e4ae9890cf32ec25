/*
 * Drives the rewards catalog and redeem screens through the real activities under Robolectric,
 * starting each test from a signed-in home whose account shows 1,000 points. Each test reaches the
 * catalog from home's drawer, opens a reward's redeem screen and checks what a redemption changes:
 * the balance on the catalog, the completed screen, the drawer header and the history. Tests that
 * mail a reward save an address first, because RewardsDriver.redeem picks that address whenever
 * the address row shows.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedeemRewardJobsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the catalog row of the reward with this name. */
    private static List<String> row(RewardCatalogsActivity catalog, String name) {
        // The list has no child views until it is measured and laid out, which RewardsDriver.rows
        // does on a 1080 by 5000 frame; the texts it returns are not needed here.
        RewardsDriver.rows(catalog, R.id.list);
        RecyclerView list = catalog.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = AppDriver.visibleTexts(list.getChildAt(i));
            if (row.contains(name)) {
                return row;
            }
        }
        // Failing with the name shows which reward was missing, rather than a null further on.
        throw new AssertionError("no reward " + name);
    }

    @Test
    public void anAffordableRewardIsRedeemedToAnAddressAndItsPointsTakenOff() {
        HomeActivity home = RewardsDriver.signedInHome();
        RewardsDriver.saveAddress();
        RewardCatalogsActivity catalog = RewardsDriver.openCatalog(home);
        assertEquals("Points balance 1,000", text(catalog, R.id.toolbar_text));

        RedeemRewardActivity redeem = RewardsDriver.openReward(catalog, "Umbrella");
        assertEquals("Zalmeria Umbrella", redeem.getSupportActionBar().getTitle().toString());
        RewardCompletedActivity completed = RewardsDriver.redeem(redeem, "Umbrella");

        // The redeem screen is read after sending, though it is finishing: it still holds the
        // address picked from the saved one, joined with a line break.
        assertEquals("10 Main St\nBoston, MA 02110", text(redeem, R.id.address_value));
        assertTrue(redeem.isFinishing());
        assertEquals("Your Zalmeria Umbrella is on its way.", text(completed, R.id.description));
        // 1,000 less the umbrella's cost gives 550, the number the completed screen, catalog
        // toolbar and drawer header all show.
        assertEquals("You have 550 points remaining.", text(completed, R.id.have_points));
        // The catalog stayed under the redeem screen, so its toolbar must have refreshed to the
        // new balance on return.
        assertEquals("Points balance 550", text(catalog, R.id.toolbar_text));
        AppDriver.openDrawer(home);
        // The drawer header shows the bare number, without the toolbar's label.
        assertEquals("550", text(home, R.id.myfoodlerpoints));
    }

    @Test
    public void aRewardTheUserCannotAffordIsRefused() {
        // No address is saved here, since the refusal comes before any address is needed.
        HomeActivity home = RewardsDriver.signedInHome();
        RewardCatalogsActivity catalog = RewardsDriver.openCatalog(home);
        assertTrue(row(catalog, "Coffee Cup").contains("Not enough points yet"));

        RedeemRewardActivity redeem = RewardsDriver.openReward(catalog, "Coffee Cup");
        View option = redeem.<ViewGroup>findViewById(R.id.option_items).getChildAt(0);
        // The unaffordable reward's first option carries the warning itself, while the send button
        // and the whole address row (the parent of the address value) are hidden.
        assertEquals(View.VISIBLE, option.findViewById(R.id.not_enough_points).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.send_button).getVisibility());
        assertEquals(View.GONE, ((View) redeem.findViewById(R.id.address_value).getParent()).getVisibility());
        // Clicking the option does not select it, and the balance seen from the catalog stays at
        // 1,000.
        AppDriver.click(option);
        assertEquals(View.GONE, option.findViewById(R.id.selected).getVisibility());
        assertEquals("Points balance 1,000", text(catalog, R.id.toolbar_text));
    }

    @Test
    public void theRedeemedRewardShowsInTheHistory() {
        HomeActivity home = RewardsDriver.signedInHome();
        RewardsDriver.saveAddress();
        // The catalog is reached this time through the rewards screen's points, so that same
        // rewards screen can then open the history.
        RewardsActivity rewards = RewardsDriver.openRewards(home);
        AppDriver.click(rewards.findViewById(R.id.points));
        RewardCatalogsActivity catalog = AppDriver.next(rewards, RewardCatalogsActivity.class);
        // "M" is the shirt's size option; it reappears in the history row below.
        RewardsDriver.redeem(RewardsDriver.openReward(catalog, "Zalmeria Logo"), "M");

        AppDriver.click(rewards.findViewById(R.id.view_rewards_history));
        RewardsHistoryActivity history = AppDriver.next(rewards, RewardsHistoryActivity.class);
        List<String> rows = RewardsDriver.rows(history, R.id.list);
        // All-time points stay at 1,000 after spending 450, so this figure counts points earned,
        // not the balance.
        assertEquals("1,000", text(history, R.id.points_all_time));
        // Rows is a flat list of texts, so the redemption's detail line and its points are the two
        // entries after its name.
        int redeemed = rows.indexOf("Zalmeria Logo T-shirt");
        assertTrue(rows.toString(), redeemed >= 0);
        assertTrue(rows.get(redeemed + 1), rows.get(redeemed + 1).endsWith("\u2022  M"));
        assertEquals("-450 points", rows.get(redeemed + 2));
        // The welcome bonus lists after the redemption, so newer entries come first.
        assertTrue(rows.indexOf("Welcome bonus") > redeemed);
    }

    @Test
    public void pointsRules() {
        HomeActivity home = RewardsDriver.signedInHome();
        RewardsDriver.saveAddress();
        RewardCatalogsActivity catalog = RewardsDriver.openCatalog(home);

        // Points that equal the cost are enough; a reward costs its cheapest option.
        assertFalse(row(catalog, "Tote").contains("Not enough points yet"));
        assertTrue(row(catalog, "Apple").contains("17,400 points"));

        // The screen asks for an option first, then for the address of a mailed reward.
        RedeemRewardActivity redeem = RewardsDriver.openReward(catalog, "Tote");
        // Sending before any option is picked only opens a dialog, and confirming it leaves the
        // screen open.
        AppDriver.click(redeem.findViewById(R.id.send_button));
        assertEquals("Please select a size.", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        AppDriver.clickText(redeem.findViewById(R.id.option_items), "Tote");
        AppDriver.click(redeem.findViewById(R.id.send_button));
        assertEquals("Please select a delivery address.", AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        // The test checks only that the next activity the screen started is the address picker; it
        // never opens it.
        assertEquals(PickRewardAddressActivity.class.getName(),
                Shadows.shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());

        // What one reward takes off, another can no longer have.
        RewardsDriver.redeem(RewardsDriver.openReward(catalog, "Umbrella"), "Umbrella");
        assertTrue(row(catalog, "Tote").contains("Not enough points yet"));
        assertFalse(row(catalog, "I'm Hungry").contains("Not enough points yet"));
        redeem = RewardsDriver.openReward(catalog, "Tote");
        // Opened again, Tote's screen shows the warning and hides send, as Coffee Cup's did.
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.not_enough_points).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.send_button).getVisibility());
    }
}
