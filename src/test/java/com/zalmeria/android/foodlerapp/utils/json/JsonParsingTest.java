/*
 * Feeds literal response bodies to the processors the API commands build and checks the results.
 * The login processor turns fid-keyed entries into models, puts them in the app's cache and signs
 * the user into the session; the tile and restaurant processors map root objects through the app's
 * Gson adapters. loginProcessor sets the app's ResponseHelper before any body is processed, and
 * setUp's component holds the session and cache the assertions read. Server errors come back as
 * ZalmeriaResponseException carrying text, fields or a code, and malformed, empty or incomplete
 * bodies throw runtime exceptions.
 */
package com.zalmeria.android.foodlerapp.utils.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonSyntaxException;
import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTileRestaurantsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetTilesCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.DotsPerPixel;
import com.zalmeria.android.foodlerapp.utils.Fid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * Response bodies as the API layer parses them: fid-keyed models through ResponseHelper, root
 * objects through the app's Gson and its adapters, and the error and missing-field paths.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParsingTest {

    /**
     * Keys such as "U:42" and "R:7" are a prefix, a colon and an id; the "login" object names the
     * user whose "U:" entry becomes the session user. "Q:1" has a prefix that matches no model,
     * and "categories" mixes a bare number with a prefixed string.
     */
    private static final String LOGIN_BODY = "{"
            + "\"login\":{\"user\":\"42\"},"
            + "\"U:42\":{\"email\":\"jane@example.com\",\"firstName\":\"Jane\"},"
            + "\"R:7\":{\"name\":\"Thai Palace\",\"tz\":\"America/New_York\","
            + "\"rating\":{\"average\":4.5,\"count\":120},\"categories\":[3,\"C:4\"],"
            + "\"delivery\":{\"available\":true,\"fees\":{\"display\":{\"brief\":\"$2\"}}}},"
            + "\"Q:1\":{\"name\":\"no such model\"},"
            + "\"displayMsg\":\"Welcome back\",\"displayField\":\"REDUCED\"}";

    private AppComponent app;

    @Before
    public void setUp() {
        app = ZalmeriaApplication.component(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginBodyIsParsedIntoModelsAndTheSession() {
        // Processing also signs the user in, so the session assertions that follow depend on this
        // call.
        ZalmeriaResponse response = loginProcessor().process(LOGIN_BODY);

        assertTrue(app.session().isLoggedIn());
        assertEquals("42", app.session().getUserId().getRawId());
        assertEquals("jane@example.com", app.session().getUser().getEmail());

        Fid<Restaurant> restaurantId = new Fid<>(Restaurant.class, 7);
        Restaurant restaurant = response.getModel(restaurantId);
        assertEquals("Thai Palace", restaurant.getName());
        // The stored average goes through Rating.value to get back the float 4.5.
        assertEquals(4.5f, Rating.value(restaurant.getRatingAverage()), 0f);
        assertEquals(120, restaurant.getRatingCount());
        // numeric and prefixed ids name the same kind of fid
        assertEquals(Arrays.asList(new Fid<>(MenuCategory.class, 3), new Fid<>(MenuCategory.class, 4)),
                restaurant.categoryFids());
        assertEquals("America/New_York", restaurant.getDateTimeZone().getID());
        assertTrue(restaurant.offersDelivery());
        assertEquals("$2", restaurant.deliveryFeeDisplayBriefMessage());
        // missing fields fall back to their defaults
        assertEquals("", restaurant.deliveryMinimumDisplayBriefMessage());
        assertFalse(restaurant.offersTakeout());
        assertEquals(-1.0, restaurant.getCost(), 0);
        assertNull(restaurant.getLogoUrl());

        // an unknown prefix is no model; parsed models also go to the app's cache
        int count = 0;
        // The models are only iterated, so they are counted in a loop: "U:42" and "R:7" give 2,
        // and "Q:1" adds none.
        for (Object ignored : response.getModels()) {
            count++;
        }
        assertEquals(2, count);
        // assertSame requires the very object the response returned to be in the cache.
        assertSame(restaurant, app.cache().getModel(restaurantId));
        assertEquals("Welcome back", response.getDisplayMessage().getText());
        assertEquals(ZalmeriaResponse.DisplayMessage.Field.REDUCED, response.getDisplayMessage().getField());
    }

    @Test
    public void loginErrorsAndMissingFieldsLeaveTheSessionAlone() {
        // An "errors" array gives the error text, and "errorFields" becomes the list of field
        // names.
        ZalmeriaResponseException wrongPassword = assertThrows(ZalmeriaResponseException.class, () ->
                loginProcessor().process("{\"errors\":[\"Wrong password\"],\"errorFields\":[\"password\"]}"));
        assertEquals("Wrong password", wrongPassword.getErrorText());
        assertEquals(Collections.singletonList("password"), wrongPassword.getErrorFields());

        // The other error shape is an "error" object: "detail" becomes the text, and "code"
        // becomes errorCode.
        ZalmeriaResponseException busy = assertThrows(ZalmeriaResponseException.class, () ->
                loginProcessor().process("{\"error\":{\"detail\":\"Try again later\",\"code\":\"busy\"}}"));
        assertEquals("Try again later", busy.getErrorText());
        assertEquals("busy", busy.errorCode);

        // A login object without a user id fails with a message about the missing ID.
        RuntimeException noUserId = assertThrows(RuntimeException.class, () ->
                loginProcessor().process("{\"login\":{}}"));
        assertTrue(noUserId.getMessage().contains("User ID not found"));

        // A user id with no matching "U:42" entry also fails, with the id in the message.
        RuntimeException noUserModel = assertThrows(RuntimeException.class, () ->
                loginProcessor().process("{\"login\":{\"user\":\"42\"}}"));
        assertTrue(noUserModel.getMessage().contains("User 42 not found"));

        // A truncated body surfaces Gson's own syntax exception.
        assertThrows(JsonSyntaxException.class, () -> loginProcessor().process("{\"login\":"));
        // After all five failures the session is still a guest, so no failed login leaves a
        // partial sign-in.
        assertTrue(app.session().isGuest());
    }

    @Test
    public void rootObjectsParseIdsRatingsAndImageUrls() {
        // Tile bodies are parsed straight into TilesResponse fields by Gson.
        TilesResponse tiles = new GetTilesCommand(findParameters(), null).getProcessor().process("{"
                + "\"tiles\":[{\"id\":\"pizza\",\"name\":\"Pizza\",\"type\":\"DELIVERY\","
                + "\"imageUrl\":\"https://img.example/tiles/pizza.jpg\"}],"
                + "\"tileWidth\":400,\"columnBreakWidths\":[900,1800]}");
        assertEquals("Pizza", tiles.tiles.get(0).name);
        // For density 2 the scaled URL adds "@2x" before the file extension.
        assertEquals("https://img.example/tiles/pizza@2x.jpg", tiles.tiles.get(0).imageUrl.getScaledUrl(new DotsPerPixel(2f)));
        assertEquals(400, tiles.tileWidth);
        // A missing int field reads as 0 and a missing object as null.
        assertEquals(0, tiles.tileHeight);
        assertEquals(1800, tiles.columnBreakWidths[1]);
        assertNull(tiles.notifications);

        // The ids "R:7" as a string and 12 as a number both become a Restaurant fid; a null rating
        // reads as unspecified, and a null logo or a missing distance stays null.
        RestaurantsResponse restaurants = restaurantsProcessor().process("{\"groups\":[{\"restaurants\":["
                + "{\"id\":\"R:7\",\"name\":\"Thai Palace\",\"averageRating\":4.5,\"numRatings\":10,\"logoUrl\":null},"
                + "{\"id\":12,\"name\":\"Pho\",\"averageRating\":null,\"distanceKilometers\":1.5}]}]}");
        RestaurantsResponse.Restaurant first = restaurants.groups.get(0).restaurants.get(0);
        RestaurantsResponse.Restaurant second = restaurants.groups.get(0).restaurants.get(1);
        assertEquals(new Fid<>(Restaurant.class, 7), first.id);
        assertEquals(4.5f, Rating.value(first.averageRating), 0f);
        assertNull(first.logoUrl);
        assertNull(first.distanceKilometers);
        assertEquals(new Fid<>(Restaurant.class, 12), second.id);
        assertFalse(Rating.isSpecified(second.averageRating));
        assertEquals(1.5, second.distanceKilometers, 0);
    }

    @Test
    public void malformedOrFailedRootObjectsAreRejected() {
        // the Rating and Fid adapters take numbers (and strings for ids) only
        assertThrows(JsonSyntaxException.class, () -> restaurantsProcessor().process(
                "{\"groups\":[{\"restaurants\":[{\"id\":7,\"averageRating\":\"4.5\"}]}]}"));
        assertThrows(JsonSyntaxException.class, () -> restaurantsProcessor().process(
                "{\"groups\":[{\"restaurants\":[{\"id\":[7]}]}]}"));

        // An empty root object is rejected with exactly this message.
        RuntimeException empty = assertThrows(RuntimeException.class, () -> restaurantsProcessor().process("{}"));
        assertEquals("Empty JSON response", empty.getMessage());

        ZalmeriaResponseException noRestaurants = assertThrows(ZalmeriaResponseException.class, () ->
                restaurantsProcessor().process("{\"error\":{\"detail\":\"Nothing nearby\",\"code\":\""
                        + GetTileRestaurantsCommand.NO_RESTAURANTS_ERROR_CODE + "\"}}"));
        // The no-restaurants error keeps its code, so callers can tell it apart from other
        // failures.
        assertEquals(GetTileRestaurantsCommand.NO_RESTAURANTS_ERROR_CODE, noRestaurants.errorCode);
    }

    /** The processor ZalmeriaApiImpl uses for a login when the server answers. */
    private ZalmeriaResponseProcessor loginProcessor() {
        // The cast gives access to setResponseHelper, which a plain ResponseProcessor does not
        // offer here.
        ZalmeriaResponseProcessor processor = (ZalmeriaResponseProcessor) new LoginCommand(
                "jane@example.com", "secret", null, app.deviceInfo(), app.session()).getProcessor();
        // Uses the app's own ResponseHelper, so parsed models reach the cache the test reads
        // through app.cache().
        processor.setResponseHelper(app.responseHelper());
        return processor;
    }

    private static ResponseProcessor<RestaurantsResponse> restaurantsProcessor() {
        // Asks for the restaurants of the "pizza" tile.
        return new GetTileRestaurantsCommand(findParameters(), "pizza", null).getProcessor();
    }

    private static FindParameters findParameters() {
        // Minimal search parameters: an empty location, no prompts, false and a null last
        // argument.
        return new FindParameters(new FindLocationParameters(), Collections.emptySet(), false, null);
    }
}
