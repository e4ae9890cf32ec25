/*
 * Wraps one restaurant's JSON dictionary and turns its entries into typed values for display,
 * payment checks, hours and menu lookups. Most getters read a key on every call through a
 * JSONUtils helper named for its fallback, so a missing key gives an empty string, zero, false, an
 * empty list or a new default object. The delivery and takeout entries are mapped onto the nested
 * Fulfillment classes, whose field initialisers supply the defaults. Categories and restaurant
 * hours are built once and kept in the inherited cached map. Categories, specials and options are
 * resolved from ids through a ModelStore passed in by the caller.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelUtils;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.restaurant.LogoMatte;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Relies on ModelObject for the backing dictionary and the cached map used below.
 */
public class Restaurant extends ModelObject {

    /**
     * These identifiers are compared with the entries of payment.types by acceptsPaymentType,
     * ignoring case.
     */
    public static final String PAYMENT_TYPE_CASH = "CASH";
    public static final String PAYMENT_TYPE_BRAINTREE_ANDROID_PAY = "BRAINTREE_ANDROID_PAY";
    public static final String PAYMENT_TYPE_ZALMERIA_BUCKS = "FBUX";
    public static final String PAYMENT_TYPE_LEVELUP = "LEVELUP";
    public static final String PAYMENT_TYPE_VENMO = "BRAINTREE_VENMO";

    public String getName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "name");
    }

    /*  The timezone identifier of the restaurant, e.g. "America/New_York".
        Returns null when no identifier is given. */
    @Nullable
    public TimeZone getDateTimeZone() {
        // A blank or missing tz gives null. TimeZone.getTimeZone returns GMT for an identifier it
        // does not recognise, so any non-blank value yields some zone.
        String datetimeZoneIdentifier = JSONUtils.getStringOrEmptyString(getDictionary(), "tz");
        if (StringUtils.isNotBlank(datetimeZoneIdentifier)) {
            return TimeZone.getTimeZone(datetimeZoneIdentifier);
        }
        return null;
    }

    @NonNull
    public List<Image> getPhotos(){
        List<Image> images = new ArrayList<>();
        // A photo missing either the SITE_HOME_PAGE or the LARGE thumbnail is dropped. LARGER and
        // menuItemId are not checked.
        for(Image image : JSONUtils.getObjectList(getDictionary(), "photos", Image.class )) {
            if ((image.SITE_HOME_PAGE != null) && (image.LARGE != null)) {
                images.add(image);
            }
        }
        return images;
    }

    @Nullable
    public Rating getRatingAverage() {
        // A missing rating object is replaced by an empty one so the lookup of average can still
        // run; the result is null when no average is present.
        JsonObject ratingJSONObject = JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "rating");
        return JSONUtils.getRatingOrNull(ratingJSONObject, "average");
    }

    public int getRatingCount() {
        JsonObject ratingJSONObject = JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "rating");
        return JSONUtils.getIntegerOrZero(ratingJSONObject, "count");
    }

    public double getCost() {
        // A stored 0 and a missing cost both come back as -1.0, while a value such as 2.0 is
        // returned unchanged.
        double cost = JSONUtils.getDoubleOrZero(getDictionary(), "cost");
        if (cost == 0.0d) { cost = -1.0d; }
        return cost;
    }

    @NonNull
    public String getSummary() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "description");
    }

    @NonNull
    public List<String> paymentTypes() {
        // Both levels fall back to new empty JSON instances, so a missing payment or types entry
        // gives an empty list and every accepts method then returns false.
        JsonObject paymentDictionary = JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "payment");
        JsonArray paymentTypesArray = JSONUtils.getJSONArrayOrNewInstance(paymentDictionary, "types");
        return JSONUtils.toList(paymentTypesArray);
    }

    public boolean acceptsCash() {
        return acceptsPaymentType(PAYMENT_TYPE_CASH);
    }

    public boolean acceptsAndroidPay() {
        return acceptsPaymentType(PAYMENT_TYPE_BRAINTREE_ANDROID_PAY);
    }

    public boolean acceptsZalmeriaBucks() {
        return acceptsPaymentType(PAYMENT_TYPE_ZALMERIA_BUCKS);
    }

    public boolean acceptsLevelUp() {
        return acceptsPaymentType(PAYMENT_TYPE_LEVELUP);
    }

    public boolean acceptsVenmo() {
        return acceptsPaymentType(PAYMENT_TYPE_VENMO);
    }

    /**
     * Matches the card type's identifier against payment.types in the same way as the fixed
     * payment constants.
     */
    public boolean acceptsCreditCardType(CreditCardType creditCardType) {
        return acceptsPaymentType(creditCardType.identifier);
    }

    @NonNull
    public Set<CreditCardType> acceptedCreditCards() {
        // Checks each known card type in turn, and each check re-reads payment.types.
        Set<CreditCardType> acceptedCards = new HashSet<>();
        for (CreditCardType type : CreditCardType.knownCreditCardTypes()) {
            if (acceptsCreditCardType(type)) {
                acceptedCards.add(type);
            }
        }
        return acceptedCards;
    }
    /**
     * A linear, case-insensitive search over a list that is rebuilt on every call; for example, a
     * stored "cash" matches PAYMENT_TYPE_CASH.
     */
    private boolean acceptsPaymentType(@NonNull String targetPaymentType) {
        for (String paymentType : paymentTypes()) {
            if (paymentType.equalsIgnoreCase(targetPaymentType)) {
                return true;
            }
        }
        return false;
    }
    @NonNull
    public String getDraw() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "draw");
    }
    public boolean isActive() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "active");
    }
    @Nullable
    public ZalmeriaScalableImageUrl getLogoUrl() {
        // A blank or missing absoluteLogoUrl gives null instead of a URL object that wraps an
        // empty string.
        String baseName = JSONUtils.getStringOrEmptyString(getDictionary(), "absoluteLogoUrl");
        if (StringUtils.isNotBlank(baseName)) {
            return new ZalmeriaScalableImageUrl(baseName);
        }
        return null;
    }
    @Nullable
    public ZalmeriaScalableImageUrl getLargeLogoUrl() {
        // Same rule as getLogoUrl, but for largeLogoUrl.
        String baseName = JSONUtils.getStringOrEmptyString(getDictionary(), "largeLogoUrl");
        if (StringUtils.isNotBlank(baseName)) {
            return new ZalmeriaScalableImageUrl(baseName);
        }
        return null;
    }
    @ColorInt
    @Nullable
    public Integer getLogoMatte() {
        // Reads the dictionary field directly rather than through getDictionary(). The hex string,
        // which may be empty, goes to LogoMatte.parse, and the result may be null.
        String hex = JSONUtils.getStringOrEmptyString(dictionary, "logoMatte");
        return LogoMatte.parse(hex);
    }

    @NonNull
    public Address getAddress(){
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "address", Address.class);

    }

    @NonNull
    private Fulfillment takeoutDictionary() {
        // A missing takeout entry yields a new Fulfillment with its field defaults. The entry is
        // parsed again on every call and is not cached.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "takeout", Fulfillment.class);
    }

    @NonNull
    private DeliveryFulfillment deliveryDictionary() {
        // Same as takeoutDictionary, but the delivery entry is mapped onto DeliveryFulfillment so
        // that minimums and fees are available.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "delivery", DeliveryFulfillment.class);
    }

    @NonNull
    public String deliveryMinimumDisplayBriefMessage() {
        // Walks minimums, display and brief without null checks. When the delivery entry is
        // absent, the class defaults supply an empty string.
        return deliveryDictionary().minimums.display.brief;
    }

    @NonNull
    public String deliveryFeeDisplayBriefMessage() {
        return deliveryDictionary().fees.display.brief;
    }

    @NonNull
    public HoursDict getDeliveryHours() {
        // Wraps the raw dow and exceptions hours in a new HoursDict on each call.
        return new HoursDict(deliveryDictionary().hours);
    }

    @NonNull
    public HoursDict getTakeoutHours() {
        return new HoursDict(takeoutDictionary().hours);
    }

    @NonNull
    public List<FormattedHoursItem> getFormattedDeliveryHours() {
        return deliveryDictionary().formattedHours;
    }

    @NonNull
    public List<FormattedHoursItem> getFormattedTakeoutHours() { return takeoutDictionary().formattedHours; }

    /**
     * Applies to takeout only; delivery's acceptsCash flag is not read anywhere in this class.
     */
    public boolean acceptsCashForTakeoutOrders() {
        return takeoutDictionary().acceptsCash;
    }

    public boolean offersDelivery() {
        return deliveryDictionary().available;
    }

    public boolean offersTakeout() {
        return takeoutDictionary().available;
    }

    @NonNull
    private ArrayList<MenuCategory> uncachedCategories(@NonNull ModelStore modelStore){
        // Copies the resolved categories into an ArrayList, because getCategories casts the cached
        // value to ArrayList to check its size.
        return new ArrayList<>(ModelStoreUtils.getModels(categoryFids(), modelStore));
    }

    @NonNull
    public List<MenuCategory> getCategories(@NonNull ModelStore modelStore){
        // An empty cached list is reloaded from the model store
        if (!cached.containsKey("categories") || ( ((ArrayList<MenuCategory>)getCachedObjectForKey("categories")).size() < 1)  ) {
            // Because an empty list is reloaded, a restaurant with no categories goes back to the
            // store on every call.
            cached.put("categories", uncachedCategories(modelStore));
        }
        return (List<MenuCategory>) getCachedObjectForKey("categories");
    }

    @NonNull
    public List<Fid<MenuCategory>> categoryFids(){
        return JSONUtils.getFidList(MenuCategory.class, getDictionary(), "categories");
    }

    @NonNull
    public List<MenuCategory> activeAndOrderedCategories(@NonNull ModelStore modelStore){
        // Filters the cached list through ModelUtils.activeObjectsFromOrderedArray and leaves the
        // cached list itself unchanged.
        return ModelUtils.activeObjectsFromOrderedArray(getCategories(modelStore));
    }

    @NonNull
    private List<Fid<Special>> specialFids(){
        return JSONUtils.getFidList(Special.class, getDictionary(), "specials");
    }

    @NonNull
    private List<Special> uncachedSpecials(ModelStore modelStore){
           // Unlike categories, specials are not cached, so each call resolves them through the
           // store again.
           return ModelStoreUtils.getModels(specialFids(), modelStore);
    }


    @NonNull
    public List<Special> activeAndOrderedSpecialsToDisplayForUser(RestaurantUserInfo restUserInfo, @NonNull ModelStore modelStore, @Nullable Order activeOrderForAccount){

        List<Special> specialsFromRestaurantArray = ModelUtils.activeObjectsFromOrderedArray(uncachedSpecials(modelStore));
        List<Special> specialsFromUserInfoArray;

        // Without user info, specials come only from the restaurant.
        if (restUserInfo != null) {
            specialsFromUserInfoArray = restUserInfo.activeAndOrderedSpecials(modelStore);
        } else {
            specialsFromUserInfoArray = new ArrayList<>();
        }

        // The LinkedHashSet removes specials that appear in both sources, using Special's equality.
        // It keeps the order in which specials were first added, restaurant specials first.
        HashSet<Special> allPotentiallyValidSpecials = new LinkedHashSet<>();
        allPotentiallyValidSpecials.addAll(specialsFromRestaurantArray);
        allPotentiallyValidSpecials.addAll(specialsFromUserInfoArray);

        //this is the question determining if they should be shown to user or not:
        ArrayList<Special> specials = new ArrayList<>();
        for (Special special : allPotentiallyValidSpecials) {

            boolean showSpecial = false;
            //If we have restUserInfo then we know for sure if they should be shown or not:
            if (restUserInfo != null) {
                // User info decides for each special, taking the active order into account; that
                // order may be null.
                showSpecial = restUserInfo.isValidSpecial(special, activeOrderForAccount);
            } else {

                // Without user info, only specials that need no code are shown. Specials that need
                // a code are left out.
                boolean noCodeRequired = !special.requiresCode();
                if (noCodeRequired) {
                    showSpecial = true;
                }
            }

            if (showSpecial) {
                specials.add(special);
            }
        }

        // The result keeps the LinkedHashSet's order.
        return specials;

    }

    @NonNull
    private List<Fid<Option>> optionsFids(){
        return JSONUtils.getFidList(Option.class, getDictionary(), "options");
    }

    @NonNull
    private List<Option> uncachedOptions(@NonNull ModelStore modelStore){
        // Options are resolved from their ids on every call and are not cached.
        return ModelStoreUtils.getModels(optionsFids(), modelStore);
    }

    @NonNull
    public RestaurantHours uncachedRestaurantHours() {
        // Hours for a fulfilment type the restaurant does not offer stay null, so RestaurantHours
        // receives null for that type. The timezone may also be null.
        HoursDict takeoutHours = null;
        if (offersTakeout()) {
            takeoutHours = getTakeoutHours();
        }
        HoursDict deliveryHours = null;
        if (offersDelivery()) {
            deliveryHours = getDeliveryHours();
        }
        return new RestaurantHours(deliveryHours, takeoutHours, getDateTimeZone());
    }
    @NonNull
    public RestaurantHours getRestaurantHours() {
        // Built only when no entry exists under "restaurantHours". Unlike categories, the cached
        // value is reused even if it holds no hours.
        if (!cached.containsKey("restaurantHours")) {
            cached.put("restaurantHours", uncachedRestaurantHours());
        }
        return (RestaurantHours)getCachedObjectForKey("restaurantHours");
    }

    @Override
    @NonNull
    public Fid<Restaurant> getFid() {
        return FidHelper.fid(this);
    }

    @NonNull
    public RestaurantDashedType isViaDashed() {
        // Only these exact, case-sensitive spellings match; a missing key or any other value, for
        // example "always", maps to UNKNOWN.
        String viaString = JSONUtils.getStringOrEmptyString(getDictionary(), "isDashed");
        if ("ALWAYS".equals(viaString)) {
            return RestaurantDashedType.ALWAYS;
        } else if ("PER-USER".equals(viaString)) {
            return RestaurantDashedType.PER_USER;
        } else if ("NEVER".equals(viaString)) {
            return RestaurantDashedType.NEVER;
        } else {
            return RestaurantDashedType.UNKNOWN;
        }
    }

    public boolean isViaDashedForUser(User user) {
        RestaurantDashedType type = isViaDashed();
        // NEVER and UNKNOWN both give false. The user is consulted only for PER_USER, so user may
        // be null for any other type.
        return (type == RestaurantDashedType.ALWAYS ||
                (type == RestaurantDashedType.PER_USER && user.showPerUserDashed()));
    }

    public enum RestaurantDashedType {
        ALWAYS,
        PER_USER,
        NEVER,
        UNKNOWN
    }

    /**
     * Target of the takeout JSON mapping; its defaults describe an unavailable service with no
     * cash and empty hours.
     */
    public static class Fulfillment {
        public boolean available = false;
        public boolean acceptsCash = false;
        public List<FormattedHoursItem> formattedHours = new ArrayList<>();
        public Hours hours = new Hours();
        public static class Hours {
            public List<List<Integer>> dow = new ArrayList<>();
            public Map<String, List<Integer>> exceptions = new HashMap<>();
        }
    }

    /**
     * Adds the minimum-order and fee display messages to the fields shared with takeout.
     */
    public static class DeliveryFulfillment extends Fulfillment {
        public DisplayProperty minimums = new DisplayProperty();
        public DisplayProperty fees = new DisplayProperty();
        public static class DisplayProperty {
            public Display display = new Display();
            public static class Display {
                /**
                 * An empty default so that the brief-message getters return "" when the data has
                 * no brief.
                 */
                public String brief = "";
            }
        }
    }

    /**
     * One labelled group of display strings for formattedHours; either field may be null.
     */
    public static class FormattedHoursItem {

        @Nullable
        private String name;

        @Nullable
        public String getName() {
            return name;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }

        @Nullable
        private List<String> hours;

        @Nullable
        public List<String> getHours() {
            return hours;
        }

        public void setHours(@Nullable List<String> hours) {
            this.hours = hours;
        }
    }

}
