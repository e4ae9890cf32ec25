/*
 * Builds a restaurant, two categories and an order in an in-memory MapModelStore from JSON. It
 * then asks RestaurantMenuData for the full menu at several expected times and compares the
 * category names. menuFor creates a new Order under the same id on each call, so each assertion
 * uses only its own time. put sets the id and the dictionary before storing, so the store and the
 * models read the same data.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import static org.junit.Assert.assertEquals;

import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A category with limited hours is on the menu only while it is open at the time the order is
 * expected, read in the restaurant's time zone; the other categories always are.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuHoursRulesTest {

    @Test
    public void limitedHoursCategoriesFollowTheOrdersExpectedTime() {
        MapModelStore store = new MapModelStore();
        // Breakfast 6:00-11:00 every day in New York; mains all day
        Restaurant restaurant = put(store, new Restaurant(), "R:1",
                "{\"tz\":\"America/New_York\",\"categories\":[\"C:1\",\"C:2\"]}");
        // The hours are one [start, end] pair per day, in minutes after midnight: 360 is 6:00 and
        // 660 is 11:00. All seven pairs are the same.
        put(store, new MenuCategory(), "C:1", "{\"name\":\"Breakfast\",\"active\":true,\"items\":[],"
                + "\"hours\":{\"dow\":[[360,660],[360,660],[360,660],[360,660],[360,660],[360,660],[360,660]]}}");
        put(store, new MenuCategory(), "C:2", "{\"name\":\"Mains\",\"active\":true,\"items\":[]}");

        // 9:00 in New York is 540 minutes, inside 360 to 660, so Breakfast is listed.
        assertEquals("[Breakfast, Mains]", menuFor(restaurant, store, "2016-07-05T09:00:00-0400"));
        // 12:30 is 750 minutes, past 660, so only Mains remains.
        assertEquals("[Mains]", menuFor(restaurant, store, "2016-07-05T12:30:00-0400"));
        // 9:30 UTC is 5:30 in New York, before breakfast; 14:30 UTC is 10:30 there
        assertEquals("[Mains]", menuFor(restaurant, store, "2016-07-05T09:30:00+0000"));
        assertEquals("[Breakfast, Mains]", menuFor(restaurant, store, "2016-07-05T14:30:00+0000"));
    }

    private static String menuFor(Restaurant restaurant, MapModelStore store, String expectedTime) {
        Order order = put(store, new Order(), "O:1", "{\"expectedTime\":\"" + expectedTime + "\"}");
        RestaurantMenuData menu = new RestaurantMenuData(restaurant, null, null, store);
        // The active order's expected time is the moment the category hours are checked against.
        menu.setActiveOrder(order);
        List<String> names = new ArrayList<>();
        // Names are collected in the full-menu map's key order. The expected strings rely on that
        // order following the restaurant's category list.
        for (MenuCategory category : menu.getFullMenu().keySet()) {
            names.add(category.getName());
        }
        return names.toString();
    }

    private static <T extends ModelObject> T put(MapModelStore store, T model, String id, String json) {
        // The id and dictionary are set before put, so the model is complete when the store
        // receives it.
        model.setId(id);
        model.setDictionary(JSONUtils.fromJson(json));
        store.put(model);
        return model;
    }
}
