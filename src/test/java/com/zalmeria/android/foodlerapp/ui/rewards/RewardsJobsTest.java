/*
 * Checks the rewards screen and what feeds it: a signed-in user's points, bucks and member level,
 * the restaurants that reward near the saved search address, and each restaurant's punchcard.
 * Tests sign in through RewardsDriver, reach rewards from the drawer and read views by id, laying
 * lists out with RewardsDriver.rows before reading rows. The punchcard test fills a card with real
 * orders through OrdersDriver, setting its static restaurant and item before adding to the cart,
 * and the submit helper opens the order-completed screen directly. Other tests cover the
 * no-address state, the level, about and bucks screens, and a checkout link that opens a web page.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RedeemGiftCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.ui.checkout.CheckoutActivity;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.home.SearchNewLocationActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrderActivity;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;
import com.zalmeria.android.foodlerapp.ui.orders.OrderCompletedActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrdersDriver;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardsJobsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardsShowsThePointsBucksAndTheRestaurantsThatReward() {
        HomeActivity home = RewardsDriver.signedInHome();
        RewardsActivity rewards = RewardsDriver.openRewards(home);

        assertEquals("1,000", text(rewards, R.id.points_value));
        assertEquals("$0.00", text(rewards, R.id.bucks_value));
        assertEquals("Silver", text(rewards, R.id.level_value));
        // The address comes from the default search that RewardsDriver.signedInHome saved; the
        // message puts its first line before a line break.
        assertTrue(text(rewards, R.id.searched_address), text(rewards, R.id.searched_address).startsWith("Rewards near 10 Main St\n"));
        // Every restaurant listed says what it rewards.
        RewardsDriver.rows(rewards, R.id.list);
        RecyclerView list = rewards.findViewById(R.id.list);
        // More than one row is required so the loop below cannot pass on an empty list.
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = AppDriver.visibleTexts(list.getChildAt(i));
            assertTrue(row.toString(), row.contains("Double Points!") || row.contains("Triple Points!"));
        }

        // A row's first visible text is taken as its restaurant name, which the restaurant screen
        // must then show.
        String name = AppDriver.visibleTexts(list.getChildAt(0)).get(0);
        AppDriver.click(list.getChildAt(0).findViewById(R.id.item));
        RestaurantActivity restaurant = AppDriver.next(rewards, RestaurantActivity.class);
        assertTrue(AppDriver.visibleTexts(restaurant.getWindow().getDecorView()).contains(name));
    }

    /** A restaurant of the rewards list whose punchcard has this much spent and left to spend. */
    private static RewardRestaurantsResponse.Restaurant punchcard(String name, double spent, double left) {
        RewardRestaurantsResponse.Restaurant restaurant = new RewardRestaurantsResponse.Restaurant();
        restaurant.name = name;
        restaurant.punchcard = new PunchcardStatus();
        restaurant.punchcard.spendProgress = spent;
        restaurant.punchcard.spendRemaining = left;
        // Every card made here earns 5 bucks, the figure the expected text below uses.
        restaurant.punchcard.rewardBucks = 5;
        return restaurant;
    }

    @Test
    public void aPunchcardShowsWhatIsLeftToSpendAndHowFarItIs() {
        RewardsActivity rewards = RewardsDriver.openRewards(RewardsDriver.signedInHome());
        RecyclerView list = rewards.findViewById(R.id.list);
        RewardRestaurantListAdapter adapter = (RewardRestaurantListAdapter) list.getAdapter();
        // As the server lists restaurants whose punchcards the user has begun, or not.
        adapter.clear();
        adapter.addAll(Arrays.asList(punchcard("New", 0, 50), punchcard("Begun", 20, 30), punchcard("Full", 50, 0)));
        // Laying the list out after the swap creates the three row views read below.
        RewardsDriver.rows(rewards, R.id.list);

        int[] progress = new int[3];
        for (int i = 0; i < 3; i++) {
            progress[i] = list.getChildAt(i).<ProgressBar>findViewById(R.id.punchcard_progress).getProgress();
        }
        // An empty card still shows 5 rather than 0 and a full one 100, while the begun card, 40%
        // spent, shows 43, so progress is not the plain spent fraction.
        assertEquals("[5, 43, 100]", Arrays.toString(progress));
        // Only the begun card's text is checked: 30 left to earn 5, written without cents.
        assertEquals("Spend $30 more to earn $5",
                list.getChildAt(1).<TextView>findViewById(R.id.punchcard).getText().toString());
    }

    /** Opens the screen that follows a submitted order, as checkout does. */
    private static OrderCompletedActivity submit(OrderSummary cart) {
        // OrdersDriver.submit places the order; the completed screen is then started from its
        // route's launch intent, with the cart's order and restaurant ids and false, instead of
        // through checkout.
        OrdersDriver.submit(cart);
        return AppDriver.start(OrderCompletedActivity.class, new OrderCompletedActivity.OrderCompletedRoute(
                cart.order.id, cart.restaurant.id, false).getLaunchIntent(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aRestaurantsPunchcardFillsWithOrdersAndATapExplainsLoyalty() {
        RewardsActivity rewards = RewardsDriver.openRewards(RewardsDriver.signedInHome());
        RewardsDriver.rows(rewards, R.id.list);
        View row = ((RecyclerView) rewards.findViewById(R.id.list)).getChildAt(0);
        // Before any order, the first restaurant's card has the whole $50 left.
        assertEquals("Spend $50 more to earn $5", row.<TextView>findViewById(R.id.punchcard).getText().toString());
        AppDriver.click(row.findViewById(R.id.item));
        RestaurantActivity restaurant = AppDriver.next(rewards, RestaurantActivity.class);
        assertEquals("Spend $50 more to earn $5", text(restaurant, R.id.punchcard));
        AppDriver.click(restaurant.findViewById(R.id.punchcard));
        // Tapping the card on the restaurant screen shows the about-loyalty text in a dialog.
        assertEquals(restaurant.getString(R.string.about_loyalty_text), AppDriver.dialogMessage());

        // An order there counts its food toward the card.
        ZalmeriaResponse user = OrdersDriver.run(new GetProcedure(OrdersDriver.app().session().getUserId(), 0));
        // The restaurant is looked up in the loaded response by the id in the restaurant screen's
        // intent, so the order goes to the restaurant whose card was just read.
        OrdersDriver.restaurant = user.getModel(RestaurantActivity.RestaurantRoute.getRestaurantId(restaurant.getIntent()));
        assertNotNull(OrdersDriver.restaurant);
        OrdersDriver.item = OrdersDriver.dishMeetingMinimum(user);
        // OrdersDriver's restaurant and item are static, so they are set before addToCart here and
        // still hold for the second order below.
        OrderSummary cart = OrdersDriver.addToCart();
        OrderCompletedActivity done = submit(cart);
        // Only the dish's base price counts: a dish at 12.50 leaves 37.50 of the 50, formatted by
        // toStringOptionalCents.
        String left = new MonetaryValue(50 - OrdersDriver.item.getBasePrice().getRawValue()).toStringOptionalCents();
        assertEquals("Spend " + left + " more here to earn $5 in Zalmeria Bucks.", text(done, R.id.punchcard_text));
        // The first order does not fill the card, so no earned bucks show; the test expects a dish
        // under 50.
        assertEquals(View.GONE, done.findViewById(R.id.earned_bucks_container).getVisibility());
        AppDriver.click(done.findViewById(R.id.punchcard));
        assertEquals(done.getString(R.string.about_loyalty_text), AppDriver.dialogMessage());

        // An order that fills the card earns its bucks instead.
        double price = OrdersDriver.item.getBasePrice().getRawValue();
        // The count passed is the smallest whole number of the dish that reaches what is left: at
        // 12.50 the first order leaves 37.50, and ceil(37.50 / 12.50) is 3, so three more fill the
        // card.
        OrdersDriver.run(new FormProcedure(new EditOrderCommand(OrdersDriver.restaurant.getFid(), OrdersDriver.item.getFid(),
                Collections.<FDRSelection>emptyList(), (int) Math.ceil((50 - price) / price), "", false, null, null)));
        done = submit(OrdersDriver.addToCart());
        // With the card full, the completed screen hides the card and shows the earned $5 instead.
        assertEquals(View.GONE, done.findViewById(R.id.punchcard).getVisibility());
        assertEquals("You earned $5 in Zalmeria Bucks", text(done, R.id.earned_bucks));
    }

    @Test
    public void withoutAnAddressRewardsAsksForOne() {
        // signIn skips saving a default search, so the rewards screen has no address.
        HomeActivity home = RewardsDriver.signIn();
        RewardsActivity rewards = RewardsDriver.openRewards(home);

        assertEquals(View.VISIBLE, rewards.findViewById(R.id.no_location).getVisibility());
        assertEquals(View.GONE, rewards.findViewById(R.id.searched_address).getVisibility());
        // Points still load without an address.
        assertEquals("1,000", text(rewards, R.id.points_value));
        AppDriver.click(rewards.findViewById(R.id.enter_address_link));
        // Only the intent the link starts is checked, not the search screen itself.
        assertEquals(SearchNewLocationActivity.class.getName(),
                Shadows.shadowOf(rewards).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberLevelAboutRewardsAndBucksDetails() {
        HomeActivity home = RewardsDriver.signedInHome();
        // A gift code the user redeemed earlier went to the bucks.
        AppComponent app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
        // Executing and then idling lets the redemption finish before rewards opens, so its bucks
        // are in the first load.
        app.procedureExecutor().execute(new FormProcedure(new RedeemGiftCardCommand("DEMO10", null)));
        AppDriver.idle();
        RewardsActivity rewards = RewardsDriver.openRewards(home);

        AppDriver.click(rewards.findViewById(R.id.level));
        MemberLevelActivity level = AppDriver.next(rewards, MemberLevelActivity.class);
        // A 1,000-point user is Silver here, and only the silver details show.
        assertEquals("Silver", text(level, R.id.level_value));
        assertEquals(View.VISIBLE, level.findViewById(R.id.silver_info).getVisibility());
        assertEquals(View.GONE, level.findViewById(R.id.gold_info).getVisibility());

        // The info action sits in the options menu, so it is clicked through the shadow, and the
        // assertion needs the click to be handled.
        assertTrue(Shadows.shadowOf(rewards).clickMenuItem(R.id.action_info));
        AppDriver.idle();
        AboutRewardsActivity about = AppDriver.next(rewards, AboutRewardsActivity.class);
        assertTrue(AppDriver.visibleTexts(about.getWindow().getDecorView()).contains("About rewards"));

        // The redeemed code credited $10.00 to the bucks shown on rewards.
        assertEquals("$10.00", text(rewards, R.id.bucks_value));
        AppDriver.click(rewards.findViewById(R.id.bucks));
        ZalmeriaBucksDetailsActivity bucks = AppDriver.next(rewards, ZalmeriaBucksDetailsActivity.class);
        assertEquals("$10.00", text(bucks, R.id.zalmeria_bucks_balance));
        assertEquals(bucks.getString(R.string.zalmeria_bucks_details_description), text(bucks, R.id.description));

        // The drawer header's bucks open the same details.
        AppDriver.openDrawer(home);
        // The drawer header shows the amount without a currency sign.
        assertEquals("10.00", text(home, R.id.myfoodlerbucks));
        AppDriver.click(home.findViewById(R.id.bucksholder));
        bucks = AppDriver.next(home, ZalmeriaBucksDetailsActivity.class);
        assertEquals("$10.00", text(bucks, R.id.zalmeria_bucks_balance));
    }

    @Test
    public void learnMoreAboutDashedOpensItsWebPage() {
        // CartDriver.openCart gives an active cart, and checkout is opened from its button.
        ActiveOrderActivity cart = CartDriver.openCart();
        AppDriver.click(cart.findViewById(R.id.checkoutbutton));
        CheckoutActivity checkout = AppDriver.next(cart, CheckoutActivity.class);

        AppDriver.click(checkout.getBinding().dashedUpgradesHeader);
        ZalmeriaWebViewActivity web = AppDriver.next(checkout, ZalmeriaWebViewActivity.class);
        // The web screen is titled with the dashed string and loads the FAQ page for that topic
        // into its fragment's web view.
        assertEquals(web.getString(R.string.dashed), web.getTitle().toString());
        WebView page = ((ZalmeriaWebViewActivity.UrlWebViewFragment) web.getFragmentManager()
                .findFragmentById(R.id.web_view_holder)).getWebView();
        assertEquals("https://www.takeout.example/faq/helpWinContent.do?faqTopic=DASHED",
                Shadows.shadowOf(page).getLastLoadedUrl());
        // The screen stays open after the page loads.
        assertFalse(web.isFinishing());
    }
}
