/*
 * Robolectric tests that drive the app through RestaurantDriver from home to a tile's restaurant,
 * and then check its header and menu, the favourite toggle against home's Favorites tile, the
 * more-info screen with its fees, hours and about text, and the photo gallery leading to a dish.
 * The tall w360dp-h1600dp screen gives room for more rows to be laid out, since
 * RestaurantDriver.row only finds the holders RecyclerView has laid out. Each test opens screens
 * in order and reads them afterwards, so a screen is only checked after the click that opens it.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.home.TileActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The restaurant page reached from a home tile: its header and menu, marking it a favourite, and
 * its more-info, about and photo screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RestaurantJobsTest {

    @Test
    public void aTilesRestaurantShowsItsHeaderAndMenu() {
        TileActivity tile = RestaurantDriver.openTile(RestaurantDriver.openHome(), "Recommended");
        View first = RestaurantDriver.row(tile, R.id.list, 0);
        // The first row's texts are kept before the click: index 0 is checked against the
        // restaurant's name and index 1 against its ratings disclosure.
        List<String> listed = AppDriver.visibleTexts(first);
        AppDriver.click(first);
        RestaurantActivity restaurant = AppDriver.next(tile, RestaurantActivity.class);

        assertEquals(listed.get(0), text(restaurant, R.id.restaurant_name));
        assertEquals(listed.get(1), text(restaurant, R.id.ratings_disclosure));
        // The delivery title is compared exactly, open state included.
        assertEquals("Delivery OPEN", text(restaurant, R.id.rest_menu_delivery_title));
        // This logo has no matte, so a blurred cover of it stands behind the header
        assertEquals(View.VISIBLE, restaurant.findViewById(R.id.image_backdrop).getVisibility());
        assertEquals(View.GONE, restaurant.findViewById(R.id.pattern_backdrop).getVisibility());
        // The menu's categories follow the header
        RecyclerView menu = restaurant.findViewById(R.id.listView);
        // The count of 7 covers every adapter item, the header at position 0 included, so position
        // 1 is the first category row.
        assertEquals(7, menu.getAdapter().getItemCount());
        assertFalse(((TextView) RestaurantDriver.row(restaurant, R.id.listView, 1)).getText().toString().isEmpty());
    }

    @Test
    public void aFavouriteShowsInHomesFavouritesUntilUnmarked() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        String name = text(restaurant, R.id.restaurant_name);

        // Each menu click toggles the favourite; idling afterwards lets the change and its icon
        // update finish before they are read.
        Shadows.shadowOf(restaurant).clickMenuItem(R.id.action_favorite);
        AppDriver.idle();
        // getCreatedFromResId names the resource the icon came from, so the filled heart marks a
        // favourite and the border heart an unmarked one.
        assertEquals(R.drawable.ic_favorite_white_24dp, favouriteIcon(restaurant));
        // Favorites is reopened from the saved home screen each time, so every check reads a newly
        // built list.
        TileActivity favourites = RestaurantDriver.openTile(RestaurantDriver.home, "Favorites");
        assertTrue(RestaurantDriver.texts(favourites).contains(name));

        Shadows.shadowOf(restaurant).clickMenuItem(R.id.action_favorite);
        AppDriver.idle();
        assertEquals(R.drawable.ic_favorite_border_white_24dp, favouriteIcon(restaurant));
        favourites = RestaurantDriver.openTile(RestaurantDriver.home, "Favorites");
        assertFalse(RestaurantDriver.texts(favourites).contains(name));
        // An item count of zero shows the list is empty, not just missing this name.
        assertEquals(0, ((RecyclerView) favourites.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void moreInfoShowsFeesOpeningHoursAndTheAbout() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        String name = text(restaurant, R.id.restaurant_name);
        AppDriver.click(restaurant.findViewById(R.id.restaurant_more_info));
        RestaurantMoreInfoActivity info = AppDriver.next(restaurant, RestaurantMoreInfoActivity.class);

        assertEquals("$10", text(info, R.id.rest_fees_min));
        assertEquals("$3", text(info, R.id.rest_fees_delivery));
        View deliveryHours = info.findViewById(R.id.delivery_hours);
        View pickupHours = info.findViewById(R.id.takeout_hours);
        assertEquals("[Every day, Open 24 hours]", AppDriver.visibleTexts(deliveryHours).toString());
        // Pickup hours stay hidden until the second tab is selected, and selecting it hides
        // delivery hours in turn.
        assertEquals(View.GONE, pickupHours.getVisibility());
        ((TabLayout) info.findViewById(R.id.hours_tabs)).getTabAt(1).select();
        // Idling lets the tab's selection switch which hours are shown.
        AppDriver.idle();
        assertEquals(View.GONE, deliveryHours.getVisibility());
        // The list's toString gives the "[day, hours]" form compared here.
        assertEquals("[Every day, Open 24 hours]", AppDriver.visibleTexts(pickupHours).toString());

        // The preview runs the paragraphs together; the about screen shows them as written
        String about = name + " has cooked for the neighbourhood since 1998.";
        String more = "Everything is made to order from fresh ingredients.";
        // The preview joins both paragraphs with a single space.
        assertEquals(about + " " + more, text(info, R.id.rest_about_description));
        AppDriver.click(info.findViewById(R.id.rest_about_description));
        RestaurantAboutActivity aboutScreen = AppDriver.next(info, RestaurantAboutActivity.class);
        assertEquals(name, text(aboutScreen, R.id.restaurant_name));
        // The about screen keeps the blank line between paragraphs, so the same text differs only
        // in its separator.
        assertEquals(about + "\n\n" + more, text(aboutScreen, R.id.restaurant_summary));
    }

    @Test
    public void aPhotoOpensTheGalleryWhoseDishCanBeOrdered() {
        RestaurantActivity restaurant = RestaurantDriver.openRestaurant();
        AppDriver.click(restaurant.findViewById(R.id.restaurant_more_info));
        RestaurantMoreInfoActivity info = AppDriver.next(restaurant, RestaurantMoreInfoActivity.class);
        // Two photos are listed, and the second is clicked below.
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.photos_container)).getAdapter().getItemCount());

        AppDriver.click(RestaurantDriver.row(info, R.id.photos_container, 1));
        RestaurantPhotoGalleryActivity gallery = AppDriver.next(info, RestaurantPhotoGalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The gallery opens at item 1, the photo that was clicked, not at the first one.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.pager_indicator).getVisibility());

        // The current page's first visible text is taken as the dish name and has to match the
        // order screen's title.
        View card = currentPage(pager).findViewById(R.id.item);
        String dish = AppDriver.visibleTexts(card).get(0);
        AppDriver.click(card);
        OrderItemActivity order = AppDriver.next(gallery, OrderItemActivity.class);
        assertEquals(dish, text(order, R.id.name));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable the action bar's favourite action shows. */
    private static int favouriteIcon(RestaurantActivity restaurant) {
        // The icon is checked by the resource it was created from, not by comparing drawables.
        return Shadows.shadowOf(RestaurantDriver.actionBarItem(restaurant, R.id.action_favorite).getIcon()).getCreatedFromResId();
    }

    /** The page the pager shows. */
    private static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays pages side by side, so the current page is the one whose left edge
            // equals the scroll offset; opened at item 1 with page width w, both are w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        // Failing with an AssertionError reports the scroll offset as a test failure.
        throw new AssertionError("no page at " + pager.getScrollX());
    }
}
