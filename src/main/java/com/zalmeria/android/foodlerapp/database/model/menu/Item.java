/*
 * Reads a restaurant menu item's fields from the JSON dictionary that ModelObject exposes through
 * getDictionary(), and falls back to an empty string, zero, false or an empty object when a key is
 * missing. Rating checks combine the item's average with an optional RestaurantUserInfo, where the
 * user's own rating wins. Allowed order quantities come either from the item's "quantities" array,
 * cached per instance, or from a shared default list of 1 to 100 built on first use.
 */
package com.zalmeria.android.foodlerapp.database.model.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.Activable;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class Item extends ModelObject implements Activable {

    /**
     * The comparison with Rating.value is inclusive, so a rating whose value is exactly 4.0 counts
     * as top rated.
     */
    private static final double MININUM_TOP_RATING = 4.0;
    /**
     * Built lazily by the first getQuantities call on any Item and then shared by every item whose
     * "quantities" array is missing or empty.
     */
    private static ArrayList<Integer> defaultQuantities;


    @NonNull
    public Fid<MenuCategory> categoryFid() {
        // A missing "category" key gives a Fid built on an empty string rather than null.
        return new Fid<>(MenuCategory.class, JSONUtils.getStringOrEmptyString(getDictionary(), "category"));
    }

    public int getSpiciness() {
        return JSONUtils.getIntegerOrZero(getDictionary(), "spiciness");
    }

    public boolean isPopular() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "popular");
    }

    @NonNull
    public String getName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "name");
    }

    /* return the description of this item */
    @NonNull
    public String getSummary() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "description");
    }

    /* is this item active? */
    @Override
    public boolean isActive() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "active");
    }

    /* item rating stuff */
    public double getRatingCount() {
        // When "rating" is absent an empty object is read instead, so the count falls back to
        // zero.
        return JSONUtils.getDoubleOrZero(JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "rating"), "count");
    }

    @Nullable
    public Rating getRatingAverage() {
        // A missing "rating" object or "average" key gives null, which callers must handle.
        return JSONUtils.getRatingOrNull(JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "rating"), "average");
    }

    /* the options for this item */
    @NonNull
    public List<Fid<Option>> optionFids() {
        return JSONUtils.<Option>getFidList(Option.class, getDictionary(), "options");
    }

    /* return true if this item's rating (the user's own rating, if there is one) reaches the top rating threshold */
    public boolean isTopRatedWithRestaurantUserInfo(RestaurantUserInfo restaurantUserInfo) {
        // Starts from the average and replaces it with the user's own rating when there is one.
        // For example, if Rating.value gives 3.5 for the average and 4.0 for the user's rating,
        // the result is true.
        Rating r = getRatingAverage();
        if (restaurantUserInfo != null && restaurantUserInfo.hasRatedItem(this)) {
            r = restaurantUserInfo.getRatingForItem(this);
        }
        return Rating.value(r) >= MININUM_TOP_RATING;
    }

    /* return true if the user can rate this item */
    public boolean isPastPickWithRestaurantUserInfo(RestaurantUserInfo restaurantUserInfo) {
        // A null restaurantUserInfo means the item cannot be rated, so the result is false.
        return restaurantUserInfo != null && restaurantUserInfo.canRateItem(this);
    }

    /* return the price of this item as a floating point number */
    public double priceAsNumber() {
        return JSONUtils.getDoubleOrZero(getDictionary(), "price");
    }

    /* the photo associated with this item */
    @Nullable
    public Image getPhoto() {
        return JSONUtils.getObjectOrNull(getDictionary(), "photo", Image.class);
    }


    /* the priceAsNumber for this item */
    @NonNull
    public MonetaryValue getBasePrice() {
        // Wraps priceAsNumber, so a missing "price" gives the MonetaryValue of zero.
        return new MonetaryValue(priceAsNumber());
    }

    /* the valid quantities for this item */
    @NonNull
    public List<Integer> getQuantities() {
        // The check and assignment run once per process. The complete list is stored only after it
        // is filled, so defaultQuantities is never seen half built.
        if (defaultQuantities == null) {
            ArrayList<Integer> temp = new ArrayList<>();
            for (int i = 1; i <= 100; i++) {
                temp.add(Integer.valueOf(i));
            }
            defaultQuantities = temp;
        }
        ArrayList<Integer> ret;
        JsonArray quantities = JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "quantities");
        // A missing or empty "quantities" array selects the shared defaults, which hold 100
        // entries from 1 to 100.
        if (quantities.size() == 0) {
            ret = defaultQuantities;
        } else {
            // Converted once per instance and then served from the cache. For example, [1, 2, 5]
            // becomes the list 1, 2, 5, and any entry that is not an integer becomes 0 through
            // getIntegerOrZero.
            if (!cached.containsKey("quantities")) {
                ArrayList<Integer> temp = new ArrayList<>();
                for (int i = 0; i < quantities.size(); i++) {
                    temp.add(JSONUtils.getIntegerOrZero(quantities, i));
                }
                cached.put("quantities", temp);
            }
            // The unchecked cast holds because the only value stored under "quantities" in this
            // method is the ArrayList built above.
            ret = (ArrayList<Integer>) getCachedObjectForKey("quantities");
        }
        return ret;
    }

    @Override @NonNull
    public Fid<Item> getFid() {
        return FidHelper.fid(this);
    }
}
