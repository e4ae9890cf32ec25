/*
 * Reads a user's account data from the ModelObject JSON dictionary. The data covers profile
 * strings, points and bucks balances, and connection flags for LevelUp and Venmo. Related records
 * such as orders, addresses and friends are stored as Fid lists, which are resolved against a
 * ModelStore through ModelStoreUtils. Missing keys fall back to empty strings, zero, false or new
 * empty objects rather than null. Every getter reparses the dictionary on each call, so nothing is
 * cached on the instance.
 */
package com.zalmeria.android.foodlerapp.database.model.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.StyledText;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class User extends ModelObject {

    public String getEmail() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "email");
    }

    public String getFirstName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "firstName");
    }

    public String getLastName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "lastName");
    }

    @NonNull
    public String getFullName() {
        // Adds the space only when both parts are non-blank. First "Ann" with an empty last name
        // gives "Ann", and a blank first name with "Lee" gives "Lee".
        final String firstName = getFirstName();
        final String lastName = getLastName();
        final StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(firstName)) {
            sb.append(firstName);
        }
        if (StringUtils.isNotBlank(firstName) && StringUtils.isNotBlank(lastName)) {
            sb.append(" ");
        }
        if (StringUtils.isNotBlank(lastName)) {
            sb.append(lastName);
        }
        return sb.toString();
    }

    public String getPhone() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "phone");
    }

    public int getPoints() {
        final int points = JSONUtils.getIntegerOrZero(getDictionary(), "points");
        // Negative stored points are reported as 0, so callers can compare against 0 to test
        // whether any points exist.
        return points < 0 ? 0 : points;
    }

    public int getbestBetsCount() {
        return JSONUtils.getIntegerOrZero(getDictionary(), "bestBetsCount");
    }

    @NonNull
    public MonetaryValue getZalmeriaBucks() {
        return new MonetaryValue(getZalmeriaBucksAsNumber());
    }

    public double getZalmeriaBucksAsNumber() {
        final double bucks = JSONUtils.getDoubleOrZero(getDictionary(), "zalmeriaBucks");
        // Clamped like points. Both getZalmeriaBucks and the loyalty visibility check in
        // ServerSettings rely on a value that is never negative.
        return bucks < 0 ? 0 : bucks;
    }

    @Nullable
    public DeliveryAddress deliveryAddressWithLooselySameAddress(Address searchAddress, @NonNull ModelStore modelStore) {
        if (searchAddress != null) {
            // Returns the first stored address that Address.isCloseTo accepts, in stored order. A
            // null search address returns null without loading any addresses.
            for (DeliveryAddress deliveryAddress : getDeliveryAddresses(modelStore)) {
                if (deliveryAddress.getAddress().isCloseTo(searchAddress)) {
                    return deliveryAddress;
                }
            }
        }
        return null;
    }

    @Nullable
    public Order getActiveOrderAtRestaurant(@NonNull Fid<Restaurant> restaurantId,
                                            @NonNull ModelStore modelStore) {
        // Solo active orders are listed before group orders, so a solo order at the restaurant
        // wins over a group one.
        return orderWithRestaurantId(getAllActiveOrders(modelStore), restaurantId);
    }

    @Nullable
    public static Order orderWithRestaurantId(@NonNull List<Order> orderList,
                                              @NonNull Fid<Restaurant> restaurantId) {
        for (Order order : orderList) {
            if (order.getRestaurantId().isEqual(restaurantId)) {
                return order;
            }
        }
        return null;
    }

    public static class DeliveryAddressMatch {

        @NonNull
        public final DeliveryAddress deliveryAddress;
        @NonNull
        public final List<MatchedRange> matchedRanges;

        public DeliveryAddressMatch(@NonNull DeliveryAddress deliveryAddress,
                                    @NonNull List<MatchedRange> matchedRanges) {
            this.deliveryAddress = deliveryAddress;
            this.matchedRanges = matchedRanges;
        }
    }

    @NonNull
    public List<DeliveryAddressMatch> getAddressesForQuery(String query,
                                                           @NonNull ModelStore modelStore,
                                                           @NonNull Locale locale) {

        // Matches case-insensitively as a substring of the single-line address, using the given
        // locale for lowercasing. The query must be non-null, and an empty query matches every
        // address at index 0.
        final ArrayList<DeliveryAddressMatch> matchedAddresses = new ArrayList<>();
        for (DeliveryAddress deliveryAddress : getOrderedDeliveryAddresses(modelStore)) {
            int matchIndex = deliveryAddress
                    .getAddress()
                    .addressAsSingleLine()
                    .toLowerCase(locale)
                    .indexOf(query.toLowerCase(locale));
            if (matchIndex >= 0) {
                matchedAddresses.add(
                        new DeliveryAddressMatch(
                                deliveryAddress,
                                Collections.singletonList(
                                        new MatchedRange(0, matchIndex, query.length())
                                )
                        )
                );
            }
        }
        return matchedAddresses;
    }

    public boolean isAnonymous() {
        // A user with a blank email is treated as anonymous.
        return StringUtils.isBlank(getEmail());
    }

    @NonNull
    public List<Fid<CreditCard>> creditCardFids() {
        return JSONUtils.getFidList(CreditCard.class, getDictionary(), "cards");
    }

    @NonNull
    public List<Fid<DeliveryAddress>> deliveryAddressFids() {
        return JSONUtils.getFidList(DeliveryAddress.class, getDictionary(), "addresses");
    }

    @NonNull
    private List<Fid<Order>> getOrderIds(@NonNull String which) {
        // A missing "orders" object is replaced by a new empty one, so the lookup under the given
        // key never works on null.
        return JSONUtils.getFidList(Order.class,
                JSONUtils.getJSONObjectOrNewInstance(
                        getDictionary(), "orders"), which
        );
    }

    @NonNull
    public List<Fid<Order>> activeOrderFids() {
        return getOrderIds("active");
    }

    @NonNull
    public List<Fid<Order>> invitedOrderFids() {
        return getOrderIds("invited");
    }

    @NonNull
    public List<Fid<Order>> groupOrderFids() {
        return getOrderIds("group");
    }

    @NonNull
    public List<Fid<Restaurant>> getFavoriteRestaurantFids() {
        return FidHelper.fidsFromRawIds(Restaurant.class,
                JSONUtils.toList(
                        JSONUtils.getJSONArrayOrNewInstance(
                                getDictionary(), "favorites")
                ));
    }

    @NonNull
    public List<DeliveryAddress> getOrderedDeliveryAddresses(@NonNull ModelStore modelStore) {
        // No ordering is applied; addresses are returned as stored.
        return getDeliveryAddresses(modelStore);
    }


// Active Orders

    public List<Order> getAllActiveOrders(@NonNull ModelStore modelStore) {
        // Concatenates the two lists without removing duplicates. An order listed under both
        // active and group appears twice.
        final List<Order> allActiveOrders = new ArrayList<>();
        allActiveOrders.addAll(getActiveOrders(modelStore));
        allActiveOrders.addAll(getActiveGroupOrders(modelStore));
        return allActiveOrders;
    }

    @NonNull
    public List<Order> getActiveOrders(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(activeOrderFids(), modelStore);
    }

    @NonNull
    public List<Order> getInvitedOrders(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(invitedOrderFids(), modelStore);
    }

    @NonNull
    public List<Order> getActiveGroupOrders(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(groupOrderFids(), modelStore);
    }


// Other

    @NonNull
    private List<DeliveryAddress> getDeliveryAddresses(ModelStore modelStore) {
        return ModelStoreUtils.getModels(deliveryAddressFids(), modelStore);
    }

    public boolean canRateRestaurant(Restaurant r) {
        return canRateRestaurant(r.getFid());
    }

    public boolean canRateRestaurant(@NonNull Fid<Restaurant> r) {
        // Rating.NONE is null, so this returns true exactly when a rating value exists for the
        // restaurant under its prefixed id.
        return getRatingForRestaurant(r) != Rating.NONE;
    }

    @Nullable
    public Rating getRatingForRestaurant(@NonNull Restaurant r) {
        return getRatingForRestaurant(r.getFid());
    }

    @Nullable
    public Rating getRatingForRestaurant(@NonNull Fid<Restaurant> restaurantId) {
        // Ratings are keyed by the restaurant's prefixed string id, and an absent "ratings" object
        // yields null.
        return JSONUtils.getRatingOrNull(
                JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "ratings"),
                FidHelper.toPrefixedString(restaurantId)
        );
    }

    public static class LevelUpConnection {
        public boolean connected;
        @Nullable
        public String email;
    }

    @NonNull
    private LevelUpConnection levelUpDictionary() {
        // A missing "levelUp" entry yields a new instance, which has connected false and no email.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "levelUp", LevelUpConnection.class);
    }

    public boolean isLevelUpConnected() {
        return levelUpDictionary().connected;
    }

    @Nullable
    public String levelUpEmailAddress() {
        LevelUpConnection connection = levelUpDictionary();
        // The email is reported only while connected. It is trimmed, and a blank value becomes
        // null.
        return connection.connected ?
                StringUtils.trimToNull(connection.email)
                : null;
    }

    public static class VenmoConnection {
        public boolean connected;
        public String userName;
    }

    @NonNull
    private VenmoConnection venmoConnection() {
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "venmo", VenmoConnection.class);
    }

    public boolean isVenmoConnected() {
        return venmoConnection().connected;
    }

    @Nullable
    public String venmoUsername() {
        VenmoConnection connection = venmoConnection();
        // As with LevelUp, the user name is returned only while connected, and a blank name
        // becomes null.
        return connection.connected ?
                StringUtils.trimToNull(connection.userName)
                : null;
    }

    public boolean hasActiveSoloOrGroupOrderWithId(@NonNull Fid<Order> id) {
        // Only active and group order ids count here; invited orders are not checked.
        return activeOrderFids().contains(id) || groupOrderFids().contains(id);
    }

    public boolean isGoldBenefit() {
        // Reports false when either the "gold" object or its "benefits" flag is missing.
        return JSONUtils.getBooleanOrFalse(
                JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "gold"),
                "benefits"
        );
    }

    public static class GoldBenefitStatus {
        public boolean benefits;
        public boolean earned;
        @Nullable public StyledText expirationMessage;
        @Nullable public StyledText pointsMessage;
    }

    @NonNull
    public GoldBenefitStatus getBenefitStatus() {
        // A missing "gold" entry yields a new status with both flags false and null messages.
        return JSONUtils.getObjectOrNewInstance(this.dictionary, "gold", GoldBenefitStatus.class);
    }

    @NonNull
    public List<Friend> getRecentFriends(@NonNull ModelStore modelStore) {
        return ModelStoreUtils.getModels(getRecentFriendFids(), modelStore);
    }

    @NonNull
    public List<Fid<Friend>> getRecentFriendFids() {
        return JSONUtils.getFidList(Friend.class, getDictionary(), "recentFriends");
    }

    public boolean showPerUserDashed() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "showPerUserDashed");
    }

    @Override
    @NonNull
    public Fid<User> getFid() {
        return FidHelper.fid(this);
    }

}
