/*
 * Exercises login, guest tiles, menu loading, adding to the cart and an unanswered command end to
 * end against the in-process demo. Every test goes through run, which attaches an Outcome
 * listener, hands the procedure to the app's procedure executor, and idles the main looper until
 * the listener holds a result or an error. The helpers chain results: a restaurant id taken from a
 * tile feeds loadMenu, and the first item of that menu feeds the cart test. All checks read state
 * through the same component fetched in setUp.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.EditOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetRewardsHistoryCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTileRestaurantsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTilesCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantMenuData;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantAndUserAndRestaurantUserInfo;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantPresenter;
import com.zalmeria.android.foodlerapp.utils.Fid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app's own procedures through the executor, session and API that AppModule joins, with
 * the demo answering in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoApiTest {

    private AppComponent app;

    @Before
    public void setUp() {
        // Idling first installs the direct background executor, so procedures started by the tests
        // complete while the looper is idled.
        AppDriver.idle();
        // Fetched after idling, so work queued on the looper during startup has already run.
        app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logInPutsTheUserInTheSession() {
        // The session is passed into LoginCommand, and the assertions below read the logged-in
        // user back from that same session.
        Outcome<ZalmeriaResponse> login = run(new FormProcedure(
                new LoginCommand("jane@example.com", "secret", null, app.deviceInfo(), app.session())));

        assertNull(login.error);
        assertTrue(app.session().isLoggedIn());
        assertTrue(app.session().hasValidUser());
        assertEquals("jane@example.com", app.session().getUser().getEmail());
        // LogInPresenter reads the signed-in user back from the response
        assertNotNull(ModelStoreUtils.getModel(app.session().getUserId(), login.result));
    }

    @Test
    public void homeTilesForAGuestCreateAnAnonymousAccountFirst() {
        // Precondition: a fresh app starts as a guest, and the tiles request leaves the session
        // anonymous, which the last assertion checks.
        assertTrue(app.session().isGuest());

        Outcome<TilesResponse> tiles = run(new BasicProcedure<>(new GetTilesCommand(findParameters(), null)));

        assertNull(tiles.error);
        assertFalse(tiles.result.tiles.isEmpty());
        assertEquals("Recommended", tiles.result.tiles.get(0).name);
        assertTrue(app.session().isAnonymous());
    }

    @Test
    public void restaurantFromATileLoadsItsMenu() {
        // "Pizza" is passed as the tile id to GetTileRestaurantsCommand, and the first restaurant
        // of the first returned group is used.
        Fid<Restaurant> restaurantId = firstRestaurantOfTile("Pizza");

        Map<MenuCategory, List<Item>> menu = loadMenu(restaurantId);

        assertFalse(menu.isEmpty());
        // Every category must have a name and at least one item, so an empty category fails the
        // test here.
        for (Map.Entry<MenuCategory, List<Item>> category : menu.entrySet()) {
            assertFalse(category.getKey().getName().isEmpty());
            assertFalse(category.getValue().isEmpty());
        }
    }

    @Test
    public void addingAnItemPutsItInTheCart() {
        // Signs in first so the cart belongs to a signed-in user; the login result itself is not
        // checked in this test.
        run(new FormProcedure(new LoginCommand("jane@example.com", "secret", null, app.deviceInfo(), app.session())));
        // The cart badge subscribes like this; the first subscriber downloads the user's data.
        app.userData().updates().addObserver(data -> { });
        // Idling lets that first download finish before the order is edited.
        AppDriver.idle();
        Fid<Restaurant> restaurantId = firstRestaurantOfTile("Pizza");
        // Takes the first item of the first category; because the menu is a LinkedHashMap, first
        // means first in insertion order.
        Item item = loadMenu(restaurantId).values().iterator().next().get(0);

        // A quantity of 2 with no selections, so the single cart's size is expected to be 2.
        Outcome<ZalmeriaResponse> add = run(new FormProcedure(new EditOrderCommand(restaurantId, item.getFid(),
                Collections.<FDRSelection>emptyList(), 2, null, false, null, null)));

        assertNull(add.error);
        List<UserDataHelper.CartInfo.Cart> carts = app.userData().getCartInfo().allActiveOrders;
        assertEquals(1, carts.size());
        assertEquals(restaurantId, carts.get(0).restaurantId);
        assertEquals(2, carts.get(0).size);
    }

    @Test
    public void commandTheDemoDoesNotAnswerReachesTheFailureListener() {
        // A subclass is looked up by its own class, so the demo has no answer for it.
        Outcome<RewardsHistory> history = run(new BasicProcedure<>(new GetRewardsHistoryCommand() { }));

        // A failed procedure leaves result null; the error is a DescribedException whose title
        // comes from the demo's unanswered case.
        assertNull(history.result);
        assertTrue(history.error instanceof ErrorDescription.DescribedException);
        assertEquals("Not Implemented", ((ErrorDescription.DescribedException) history.error).errorDescription.title);
    }

    @NonNull
    private Fid<Restaurant> firstRestaurantOfTile(@NonNull String tileId) {
        Outcome<RestaurantsResponse> restaurants = run(new BasicProcedure<>(
                new GetTileRestaurantsCommand(findParameters(), tileId, null)));
        assertNull(restaurants.error);
        return restaurants.result.groups.get(0).restaurants.get(0).id;
    }

    /** Loads the restaurant as its screen does and builds the menu it shows. */
    @NonNull
    private LinkedHashMap<MenuCategory, List<Item>> loadMenu(@NonNull Fid<Restaurant> restaurantId) {
        // Uses the same load procedure the restaurant screen builds. Its response is also the
        // ModelStore from which the restaurant info and the menu are read.
        Outcome<ZalmeriaResponse> load = run(RestaurantPresenter.createLoadProcedure(restaurantId, app.session().getUserId()));
        assertNull(load.error);
        RestaurantAndUserAndRestaurantUserInfo info =
                RestaurantPresenter.getRestaurantAndUserInfo(load.result, restaurantId, app.session().getUserId());
        assertNotNull(info);
        ModelStore models = load.result;
        return new RestaurantMenuData(info.restaurant, info.user, info.restaurantUserInfo, models).getFullMenu();
    }

    @NonNull
    private static FindParameters findParameters() {
        // An empty location, no filters, false and null; the demo answers the tile requests with
        // these defaults.
        return new FindParameters(new FindLocationParameters(), Collections.emptySet(), false, null);
    }

    @NonNull
    private <T> Outcome<T> run(@NonNull Procedure<T> procedure) {
        Outcome<T> outcome = new Outcome<>();
        // The listener is attached before execute, so a procedure that finishes during execute on
        // the direct executor still reports to it.
        procedure.addListener(outcome);
        app.procedureExecutor().execute(procedure);
        AppDriver.idle();
        // Fails when neither callback ran, that is, when the procedure had not finished after
        // idling.
        assertTrue("procedure did not finish", outcome.result != null || outcome.error != null);
        return outcome;
    }

    /** What a procedure reported to its listener. */
    private static class Outcome<T> implements OnProcedureCompleteListener<T> {
        /**
         * Both fields stay null until the matching callback runs; run treats both still being null
         * as an unfinished procedure.
         */
        T result;
        Throwable error;

        @Override
        public void onProcedureSuccess(@NonNull T result) {
            this.result = result;
        }

        @Override
        public void onProcedureFail(@NonNull Throwable error) {
            this.error = error;
        }
    }
}
