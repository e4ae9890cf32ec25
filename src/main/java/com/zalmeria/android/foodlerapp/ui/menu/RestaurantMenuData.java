/*
 * Holds one restaurant's menu for an optional user and derives filtered views of it, each memoized
 * on first request. getFullMenu is the base: ordered active categories open at the active order's
 * expected time (or now), each mapped to its active items. Top rated, most popular, past picks and
 * recommendations filter that map per category, keep its category order and drop categories left
 * empty. The active order is loaded lazily from the user info or set directly. update takes
 * changed model objects, swaps in matching user info or a matching order, and clears every
 * memoized result so the next getter rebuilds it.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursCalculation;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class RestaurantMenuData {
    @NonNull
    private final Restaurant mRestaurant;
    /**
     * Without a user, update returns false at once and never replaces the user info.
     */
    @Nullable
    private final User user;
    @Nullable
    private RestaurantUserInfo mUserInfo;
    @NonNull
    private final ModelStore modelStore;
    /**
     * Null means either not loaded yet or no active order; getActiveOrder cannot tell these apart.
     */
    @Nullable
    private Order activeOrder;

    // Memoized values
    @Nullable
    private LinkedHashMap<MenuCategory, List<Item>> mFullMenu;
    @Nullable
    private LinkedHashMap<MenuCategory, List<Item>> mTopRated;
    @Nullable
    private List<Special> mSpecials;
    @Nullable
    private LinkedHashMap<MenuCategory, List<Item>> mMostPopular;
    @Nullable
    private LinkedHashMap<MenuCategory, List<Item>> mPastPicks;
    /**
     * These memoized maps and mSpecials are null until first built; update resets all of them
     * together.
     */
    @Nullable
    private LinkedHashMap<MenuCategory, List<Item>> mRecommendations;

    public RestaurantMenuData(@NonNull Restaurant restaurant,
                              @Nullable User user,
                              @Nullable RestaurantUserInfo userInfo,
                              @NonNull ModelStore modelStore) {
        mRestaurant = restaurant;
        this.user = user;
        mUserInfo = userInfo;
        this.modelStore = modelStore;
    }

    /**
     * Without user info this stays null. If the user info yields no order, the lookup is repeated
     * on every call because null is never cached.
     */
    public Order getActiveOrder() {
        if (activeOrder == null && mUserInfo != null) {
            activeOrder = mUserInfo.getActiveOrder(modelStore);
        }
        return activeOrder;
    }

    public void setActiveOrder(@Nullable Order activeOrder) {
        this.activeOrder = activeOrder;
    }

    /**
     * Categories closed at the check time are left out entirely. Because the result is memoized, a
     * category that opens later appears only after update clears the cache.
     */
    public LinkedHashMap<MenuCategory, List<Item>> getFullMenu() {
        if (mFullMenu != null) {
            return mFullMenu;
        }

        LinkedHashMap<MenuCategory, List<Item>> res = new LinkedHashMap<MenuCategory, List<Item>>();
        List<MenuCategory> categories = mRestaurant.activeAndOrderedCategories(modelStore);

        Order activeOrder = getActiveOrder();
        for (MenuCategory category : categories) {
            if (isCategoryOpen(category, activeOrder, mRestaurant)) {
                List<Item> items = category.activeAndOrderedItems(modelStore);
                res.put(category, items);
            }
        }
        mFullMenu = res;
        return res;
    }

    /**
     * Checks limited hours against the active order's expected time, e.g. a scheduled order,
     * falling back to now when there is no order or no expected time. The time is first converted
     * to the restaurant's time zone.
     */
    public static boolean isCategoryOpen(@NonNull MenuCategory category, @Nullable Order activeOrder, @NonNull Restaurant restaurant) {
        if (!category.hasLimitedHours()) {
            return true;
        } else {
            Instant nowTime = null;
            if (activeOrder != null) {
                nowTime = activeOrder.expectedTime(restaurant);
            }
            if (nowTime == null) {
                nowTime = Instant.now();
            }
            DateTime nowInRestaurantTime = new DateTime(nowTime, restaurant.getDateTimeZone());
            HoursCalculation hoursCalculation = new HoursCalculation(category.limitedHoursInTimeZone(), nowInRestaurantTime);
            return hoursCalculation.isOpenAtTimeAndDate();
        }
    }

    /**
     * With no user info every category is filtered out, so this returns an empty map, which is
     * still memoized.
     */
    public LinkedHashMap<MenuCategory, List<Item>> getTopRated() {
        if (mTopRated != null) {
            return mTopRated;
        }

        LinkedHashMap<MenuCategory, List<Item>> res = new LinkedHashMap<>();
        LinkedHashMap<MenuCategory, List<Item>> fullMenu = getFullMenu();
        for (MenuCategory category : fullMenu.keySet()) {
            List<Item> topRatedInCategory = new ArrayList<Item>();
            for (Item item : fullMenu.get(category)) {
                if (mUserInfo != null && item.isTopRatedWithRestaurantUserInfo(mUserInfo)) {
                    topRatedInCategory.add(item);
                }
            }
            if (topRatedInCategory.size() > 0) {
                res.put(category, topRatedInCategory);
            }
        }

        mTopRated = res;
        return res;
    }

    /**
     * Returns an empty list when userInfo is null. A special with limited hours is dropped only
     * when its hours exist and are closed at the expected order time or now; if limitedHours()
     * returns null it is kept.
     */
    @NonNull
    public static List<Special> getSpecials(@NonNull Restaurant restaurant, @Nullable RestaurantUserInfo userInfo, @NonNull ModelStore modelStore) {
        List<Special> result = new ArrayList<>();

        TimeZone restaurantTimeZone = restaurant.getDateTimeZone();

        if (userInfo != null) {
            Order activeOrder = userInfo.getActiveOrder(modelStore);
            List<Special> specialsToDisplayForUser = restaurant.activeAndOrderedSpecialsToDisplayForUser(userInfo, modelStore, activeOrder);
            for (Special special : specialsToDisplayForUser) {
                if (special.hasLimitedHours()) {
                    Instant nowTime = null;
                    if (activeOrder != null) {
                        nowTime = activeOrder.expectedTime(restaurant);
                    }
                    if (nowTime == null) {
                        nowTime = Instant.now();
                    }
                    DateTime nowInRestaurantTime = new DateTime(nowTime, restaurantTimeZone);
                    HoursDict limitedHours = special.limitedHours();
                    if (limitedHours != null) {
                        HoursCalculation hoursCalculation = new HoursCalculation(limitedHours, nowInRestaurantTime);
                        if (!hoursCalculation.isOpenAtTimeAndDate()) {
                            continue;
                        }
                    }
                }
                result.add(special);
            }
        }
        return result;
    }

    /**
     * Delegates to the static version, which loads the active order from the user info itself. An
     * order passed to setActiveOrder therefore does not affect specials.
     */
    @NonNull
    public List<Special> getSpecials() {
        if (mSpecials != null) {
            return mSpecials;
        }

        mSpecials = RestaurantMenuData.getSpecials(mRestaurant, mUserInfo, modelStore);
        return mSpecials;
    }

    /**
     * Depends only on each item's popularity flag, not on user info, so it can be non-empty for a
     * signed-out user.
     */
    public LinkedHashMap<MenuCategory, List<Item>> getMostPopular() {
        if (mMostPopular != null) {
            return mMostPopular;
        }

        LinkedHashMap<MenuCategory, List<Item>> res = new LinkedHashMap<>();
        LinkedHashMap<MenuCategory, List<Item>> fullMenu = getFullMenu();
        for (MenuCategory category : fullMenu.keySet()) {
            List<Item> mostPopularInCategory = new ArrayList<Item>();
            for (Item item : fullMenu.get(category)) {
                if (item.isPopular()) {
                    mostPopularInCategory.add(item);
                }
            }
            if (mostPopularInCategory.size() > 0) {
                res.put(category, mostPopularInCategory);
            }
        }

        mMostPopular = res;
        return res;
    }

    public LinkedHashMap<MenuCategory, List<Item>> getPastPicks() {
        if (mPastPicks != null) {
            return mPastPicks;
        }

        LinkedHashMap<MenuCategory, List<Item>> res = new LinkedHashMap<>();
        LinkedHashMap<MenuCategory, List<Item>> fullMenu = getFullMenu();
        for (MenuCategory category : fullMenu.keySet()) {
            List<Item> pastPicksInCategory = new ArrayList<Item>();
            for (Item item : fullMenu.get(category)) {
                if (mUserInfo != null && item.isPastPickWithRestaurantUserInfo(mUserInfo)) {
                    pastPicksInCategory.add(item);
                }
            }
            if (pastPicksInCategory.size() > 0) {
                res.put(category, pastPicksInCategory);
            }
        }

        mPastPicks = res;
        return res;
    }

    public LinkedHashMap<MenuCategory, List<Item>> getRecommendations() {
        if (mRecommendations == null) {
            mRecommendations = genRecommendations();
        }
        return mRecommendations;
    }

    /**
     * Each has* method calls its getter, which builds and memoizes the result on first use; the
     * getters shown never return null.
     */
    public boolean hasTopRated() {
        return getTopRated() != null && getTopRated().size() > 0;
    }

    public boolean hasSpecials() {
        return getSpecials() != null && getSpecials().size() > 0;
    }

    public boolean hasMostPopular() {
        return getMostPopular() != null && getMostPopular().size() > 0;
    }

    public boolean hasPasPicks() {
        return getPastPicks() != null && getPastPicks().size() > 0;
    }

    public boolean hasRecommendations() {
        return getRecommendations() != null && getRecommendations().size() > 0;
    }

    /**
     * Reads the user info directly rather than a memoized value, so it reflects the latest user
     * info that update installed.
     */
    public boolean hasRecentOrders() {
        return mUserInfo != null && mUserInfo.recentOrdersFid().size() > 0;
    }

    /**
     * Items listed under several categories are counted once in the set used for the cap. The
     * final map adds a recommended item under each category that lists it.
     */
    private LinkedHashMap<MenuCategory, List<Item>> genRecommendations() {
        Set<Item> recommendedItems = new HashSet<>();
        LinkedHashMap<MenuCategory, List<Item>> res = new LinkedHashMap<MenuCategory, List<Item>>();
        LinkedHashMap<MenuCategory, List<Item>> fullMenu = getFullMenu();
        HashSet<Item> allItems = new HashSet<>();
        for (List<Item> items : fullMenu.values()) {
            allItems.addAll(items);
        }

        if (mUserInfo != null) {
            Collection<Fid<Item>> allItemIds = mUserInfo.getRecommendedItemIds();
            int totalItemCount = allItems.size();
            // Caps recommendations at 3 plus one per full ten distinct items; for example, 25
            // items give 3 + floor(2.5) = 5.
            int maxCount = (int)(3 + Math.floor(totalItemCount / 10f));
            // The scan follows HashSet iteration order, so when more items are recommended than
            // the cap allows, which ones are kept does not follow menu order.
            for (Item item : allItems) {
                if (allItemIds.contains(item.getFid())) {
                    recommendedItems.add(item);
                }
                // Checked after each add, so the loop stops as soon as the cap is reached; with no
                // matching ids the result stays empty.
                if (recommendedItems.size() >= maxCount) {
                    break;
                }
            }
        }

        for (MenuCategory category : fullMenu.keySet()) {
            List<Item> recommendationInCategory = new ArrayList<Item>();
            for (Item item : fullMenu.get(category)) {
                if (recommendedItems.contains(item)) {
                    recommendationInCategory.add(item);
                }
            }
            if (recommendationInCategory.size() > 0) {
                res.put(category, recommendationInCategory);
            }
        }

        return res;

    }

    /**
     * Runs in two passes. The first replaces user info whose id is built from this restaurant and
     * user. The second takes an Order matching the active order id of the now-current user info,
     * so an order and its user info arriving in one batch are both applied.
     */
    public boolean update(Collection<ModelObject> updatedObjects) {
        boolean needsUpdating = false;
        if (user == null) {
            return false;
        }

        Fid<RestaurantUserInfo> restaurantUserInfoToWatch = RestaurantUserInfo.fidForRestaurantFid(mRestaurant.getFid(), user.getFid());
        for (ModelObject object : updatedObjects) {
            if (object instanceof RestaurantUserInfo) {
                RestaurantUserInfo newRestaurantUserInfo = (RestaurantUserInfo)object;
                if (newRestaurantUserInfo.getFid().isEqual(restaurantUserInfoToWatch)) {
                    mUserInfo = newRestaurantUserInfo;
                    // The cached order is dropped when the new user info has no active order id, or
                    // when it differs from that id. getActiveOrder then reloads it from the new
                    // user info.
                    Fid<Order> newActiveOrderFid = newRestaurantUserInfo.activeOrderId();
                    if (activeOrder != null && (newActiveOrderFid == null || !newActiveOrderFid.isEqual(activeOrder.getFid()))) {
                        activeOrder = null;
                    }
                    needsUpdating = true;
                }
            }
        }

        if (mUserInfo != null) {
            Fid<Order> activeOrderFid = mUserInfo.activeOrderId();
            for (ModelObject object : updatedObjects) {
                if (object instanceof Order) {
                    Order order = (Order)object;
                    if (order.getFid().isEqual(activeOrderFid)) {
                        activeOrder = order;
                        needsUpdating = true;
                    }
                }
            }
        }

        // Every derived map reads the full menu, the user info or the active order, so all six
        // memoized results are cleared together and rebuilt on next access.
        if (needsUpdating) {
            mRecommendations = null;
            mPastPicks = null;
            mMostPopular = null;
            mTopRated = null;
            mFullMenu = null;
            mSpecials = null;
        }

        return needsUpdating;
    }

    @Nullable
    public RestaurantUserInfo getUserInfo() {
        return mUserInfo;
    }
}
