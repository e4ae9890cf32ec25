/*
 * Calls DeepLink.Factory.parse directly on URIs, with no activity involved, and checks the link
 * subtype plus the ids and flags taken from the query. A page is accepted either as the path after
 * the site host or as the host itself. A bare site link is classified by its query keys, and parse
 * returns null when the page is unknown or a key it needs is missing. isDeepLink tells the app
 * scheme apart from web URLs.
 */
package com.zalmeria.android.foodlerapp.ui.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Which link an app URI makes: the page may come as the path or as the host, and the query
 * names the order, user, restaurant and menu section.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkParsingTest {

    private static DeepLink parse(String uri) {
        return DeepLink.Factory.parse(Uri.parse(uri));
    }

    @Test
    public void pagesParseFromThePathOrTheHost() {
        // The site host with no path and no query is the home link.
        assertTrue(parse("zalmeria://www.zalmeria.com") instanceof DeepLink.HomeLink);
        assertTrue(parse("zalmeria://www.zalmeria.com/rewards") instanceof DeepLink.RewardsLink);
        // The same page given as the host instead of the path parses to the same link type.
        assertTrue(parse("zalmeria://rewards") instanceof DeepLink.RewardsLink);
        assertTrue(parse("zalmeria://venmo") instanceof DeepLink.VenmoLink);
        assertTrue(parse("zalmeria://www.zalmeria.com/pastOrders") instanceof DeepLink.PastOrdersLink);
        assertTrue(parse("zalmeria://contact") instanceof DeepLink.ContactZalmeriaLink);

        DeepLink.OrderDetailsLink order = (DeepLink.OrderDetailsLink) parse("zalmeria://pastOrderDetail?po=12&u=34");
        // po becomes the order id and u the user id. Both keep their raw strings.
        assertEquals("12", order.getOrderId().getRawId());
        assertEquals("34", order.getUserId().getRawId());
        // The same order from the query of the bare link.
        assertTrue(parse("zalmeria://www.zalmeria.com/?po=12&u=34") instanceof DeepLink.OrderDetailsLink);
        // For tracking, the order id comes from o instead of po.
        assertEquals("56", ((DeepLink.TrackOrderLink) parse("zalmeria://trackOrder?o=56")).getOrderId().getRawId());
    }

    @Test
    public void restaurantAndJoinLinksCarryTheirQuery() {
        DeepLink.RestaurantMenuLink menu = (DeepLink.RestaurantMenuLink)
                parse("zalmeria://www.zalmeria.com/restaurant?r=7&cn=Full%20Menu&bb=true&ju=%2Fjoin");
        assertEquals("7", menu.getRestaurantId().getRawId());
        // cn and ju are URL-decoded, for example %20 becomes a space and %2F a slash, and bb=true
        // sets the best-bet flag.
        assertEquals("Full Menu", menu.getCategoryName());
        assertEquals("/join", menu.getJoinUrl());
        assertTrue(menu.isBestBet());

        // The bare link accepts b=true for the same flag. A link without cn has a null category.
        DeepLink.RestaurantMenuLink bare = (DeepLink.RestaurantMenuLink) parse("zalmeria://www.zalmeria.com/?r=7&b=true");
        assertNull(bare.getCategoryName());
        assertTrue(bare.isBestBet());
        // The URI that app indexing records for a restaurant leads back to its menu.
        Fid<Restaurant> id = new Fid<>(Restaurant.class, "7");
        // createUri and parse round-trip, so the link built for a restaurant id parses back to an
        // equal Fid.
        assertEquals(id, ((DeepLink.RestaurantMenuLink) DeepLink.Factory.parse(DeepLink.RestaurantMenuLink.createUri(id))).getRestaurantId());

        DeepLink.RestaurantAboutLink about = (DeepLink.RestaurantAboutLink) parse("zalmeria://restaurant/about?r=7");
        assertEquals("7", about.getRestaurantId().getRawId());
        // Without a best-bet flag in the query, isBestBet is false.
        assertFalse(about.isBestBet());

        DeepLink.JoinOrderLink join = (DeepLink.JoinOrderLink) parse("zalmeria://www.zalmeria.com/?ju=%2Fjoin&r=7");
        assertEquals("/join", join.getJoinUrl());
        assertEquals("7", join.getRestaurantId().getRawId());
        // Already in the order: its carts instead of joining again.
        assertTrue(parse("zalmeria://www.zalmeria.com/?ju=%2Fjoin&io=1") instanceof DeepLink.ActiveOrdersLink);
    }

    @Test
    public void linksMissingWhatTheyNameAreNotRecognised() {
        // Each URI below lacks something it needs: the tracking order, the user beside po, the
        // restaurant id, a known query key or page, or a supported restaurant subpath.
        assertNull(parse("zalmeria://trackOrder"));
        assertNull(parse("zalmeria://pastOrderDetail?po=12"));
        assertNull(parse("zalmeria://restaurant"));
        assertNull(parse("zalmeria://restaurant/about"));
        assertNull(parse("zalmeria://www.zalmeria.com/?x=1"));
        assertNull(parse("zalmeria://www.zalmeria.com/nowhere"));
        assertNull(parse("zalmeria://www.zalmeria.com/restaurant/menu?r=7"));

        assertTrue(DeepLink.Factory.isDeepLink(Uri.parse("zalmeria://rewards")));
        // An https URL is not a deep link even when its path names a known page. Such URLs are
        // resolved through the web-link flow instead.
        assertFalse(DeepLink.Factory.isDeepLink(Uri.parse("https://www.zalmeria.com/rewards")));
    }
}
