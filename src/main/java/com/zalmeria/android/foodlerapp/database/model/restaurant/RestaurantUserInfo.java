/*
 * Reads per-user data for one restaurant from the model's JSON dictionary: order references,
 * punchcard status, valid specials, item ratings, recommended items and a list of specials. Its
 * Fid is built by fidForRestaurantFid from the restaurant and user ids joined by x.
 * getRestaurantId reverses this by splitting the suffix. Methods that return models resolve ids
 * through a ModelStore that the caller supplies.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelUtils;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.NullUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.Collections;
import java.util.List;

public class RestaurantUserInfo extends ModelObject {

    /**
     * Shape of the orders JSON object; both fields are nullable because either key may be absent.
     */
    @SuppressWarnings("unused")
    public static class Orders {
        public @Nullable
        String active;
        public @Nullable
        List<String> recent;
    }

    /**
     * Returns null if either id is null; otherwise the raw id is the string forms of the two Fids
     * joined with x.
     */
    @Nullable
    public static Fid<RestaurantUserInfo> fidForRestaurantFid(final Fid<Restaurant> restaurantFid, final Fid<User> userFid) {
        Fid<RestaurantUserInfo> fid = null;
        if (restaurantFid != null && userFid != null) {
            String rawId = restaurantFid + "x" + userFid;
            fid = new Fid<>(RestaurantUserInfo.class, rawId);
        }
        return fid;
    }

    private @NonNull
    Orders orders() {
        // Falls back to a new Orders instance when the key is missing, so callers can read its
        // fields without checking the holder for null.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "orders", Orders.class);
    }

    /* Getters */

    public @Nullable
    Fid<Order> activeOrderId() {
        return FidHelper.fidFromRawId(Order.class, orders().active);
    }

    public @NonNull
    List<String> recentOrdersFid() {
        // A missing recent list yields an empty list instead of null.
        return NullUtils.fallback(orders().recent, Collections.<String>emptyList());
    }

    public @Nullable
    PunchcardStatus getPunchcard() {
        return JSONUtils.getObjectOrNull(dictionary, "punchcard", PunchcardStatus.class);
    }

    public boolean isValidSpecial(@NonNull Special special, @Nullable Order activeOrder) {
        boolean valid = false;

        // An active order decides validity itself. Otherwise the special is valid only if the path
        // valid, then specials, then the special's id exists; a missing object at any level gives
        // false.
        if (activeOrder != null) {
            valid = activeOrder.isValidSpecial(special);
        } else {
            valid = JSONUtils.getJSONObjectOrNull(JSONUtils.getJSONObjectOrNull(JSONUtils.getJSONObjectOrNull(getDictionary(), "valid"), "specials"), special.getId()) != null;
        }

        return valid;
    }

    @Override
    public @NonNull
    Fid<RestaurantUserInfo> getFid() {
        return FidHelper.fid(this);
    }

    public @NonNull
    Fid<Restaurant> getRestaurantId() {
        String xId = FidHelper.fidSuffix(this);
        // Takes the text before the first x of the suffix as the restaurant id, matching the
        // format built by fidForRestaurantFid.
        String restaurantId = xId.substring(0, xId.indexOf("x"));
        return new Fid<>(Restaurant.class, restaurantId);
    }

    /* Methods */

    @Nullable
    public Rating getRatingForItem(@NonNull Fid<Item> item) {
        return JSONUtils.getRatingOrNull(JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "ratings"), FidHelper.toPrefixedString(item));
    }

    @Nullable
    public Rating getRatingForItem(@NonNull Item item) {
        return getRatingForItem(item.getFid());
    }

    public boolean canRateItem(Item item) {
        // Entries in the ratings object are keyed by the item's prefixed Fid string; a lookup
        // result of -1 makes the item not ratable.
        float ret = JSONUtils.getFloatOrNegativeOne(JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "ratings"), FidHelper.toPrefixedString(item.getFid()));
        return ret != -1;
    }

    public boolean hasRatedItem(Item item) {
        return Rating.isSpecified(getRatingForItem(item));
    }

    @Nullable
    public Order getActiveOrder(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModel(activeOrderId(), modelStore);
    }

    public @NonNull
    List<Fid<Item>> getRecommendedItemIds() {
        // Only the keys of the recs object are used, each turned into an item Fid; the values are
        // ignored.
        return FidHelper.fidsFromRawIds(Item.class, JSONUtils.getMapOrNewInstance(getDictionary(), "recs", JSONUtils.EmptyObject.class).keySet());
    }

    public @NonNull List<Special> activeAndOrderedSpecials(@NonNull ModelStore modelStore) {
        // Loads the specials listed under specials from the store in list order, then passes them
        // to ModelUtils for filtering.
        return ModelUtils.activeObjectsFromOrderedArray(specials(modelStore));
    }

    private @NonNull List<Special> specials(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(JSONUtils.getFidList(Special.class, getDictionary(), "specials"), modelStore);
    }
}
