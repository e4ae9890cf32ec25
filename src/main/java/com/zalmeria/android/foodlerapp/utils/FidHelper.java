/*
 * Converts between prefixed id strings such as "O:42" and typed Fid values using one static
 * two-way table from prefix to model class. Parsing reads the text up to and including the first
 * colon and looks up its class. The Fid constructor then keeps only the part after that colon.
 * Formatting goes the other way: it looks up the class's prefix and prepends it. The deprecated
 * string helpers strip or add a prefix without building a Fid.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.FidModel;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.creditcard.ApplePayCreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FidHelper {

    /**
     * Each prefix ends with a colon, which classForFid includes in its lookup key.
     */
    private static final BiMap<String, Class<? extends ModelObject>> fidPrefixMap = new BiMap<>();

    static {
        fidPrefixMap.put("R:", Restaurant.class);
        fidPrefixMap.put("CC:", CreditCard.class);
        fidPrefixMap.put("RxU:", RestaurantUserInfo.class);
        fidPrefixMap.put("U:", User.class);
        fidPrefixMap.put("O:", Order.class);
        fidPrefixMap.put("A:", DeliveryAddress.class);
        fidPrefixMap.put("I:", Item.class);
        fidPrefixMap.put("C:", MenuCategory.class);
        fidPrefixMap.put("S:", Special.class);
        fidPrefixMap.put("F:", Friend.class);
        fidPrefixMap.put("OPT:", Option.class);
        fidPrefixMap.put("MIO:", MenuItemOrder.class);
        fidPrefixMap.put("AP:", ApplePayCreditCard.class);
    }

    public static @Deprecated String fidSuffixFromFid(Class<? extends ModelObject> modelClass, String fid) {
        String prefix = fidPrefix(modelClass);

        // Returns fid unchanged when the class has no prefix, when fid is null, or when fid lacks
        // the prefix; e.g. (Order.class, "O:42") gives "42".
        return NullUtils.objectNotNull(prefix, fid) && fid.startsWith(prefix) ?
                fid.substring(prefix.length()) :
                fid;
    }

    //this must have null check at Call Site.
    public static @Nullable Class<? extends ModelObject> classForFidPrefix(String prefix) {
        return fidPrefixMap.get(prefix);
    }

    public static @Nullable Class<? extends ModelObject> classForFid(String fid) {
        int sep = fid.indexOf(":");

        // A colon at index 0, or no colon at all, yields null; for "RxU:7" the key is "RxU:",
        // giving RestaurantUserInfo.
        return sep <= 0 ? null : classForFidPrefix(fid.substring(0, sep + 1));
    }

    public static String fidPrefix(Class<? extends ModelObject> modelClass) {
        return fidPrefixMap.inverseGet(modelClass);
    }

    public static String fidSuffix(FidModel fidModel) {
        String result = "";
        if (fidModel != null) {
            // A null model gives an empty string rather than null.
            result = fidSuffixFromFid(fidModel.getModelClass(), fidModel.getId());
        }
        return result;
    }

    public static @NonNull String fidSuffix(@NonNull Fid fid) {
        return fid.getRawId();
    }

    public static <T extends ModelObject> @NonNull Fid<T> fid(@NonNull T modelObject) {
        // The Fid constructor drops everything through the first colon, so a prefixed id still
        // yields only the raw part.
        return new Fid<>((Class<T>) modelObject.getModelClass(), modelObject.getId());
    }

    public static <T extends ModelObject> @NonNull List<Fid<T>> fidsFromRawIds(@NonNull Class<T> modelClass,
                                                                               @NonNull Collection<String> rawOrPrefixedIds) {
        // Keeps input order and duplicates; each id may be raw or prefixed.
        List<Fid<T>> fids = new ArrayList<>(rawOrPrefixedIds.size());
        for (String rawId : rawOrPrefixedIds) {
            fids.add(new Fid<>(modelClass, rawId));
        }

        return fids;
    }

    public static @Deprecated @NonNull String fidWithFidSuffix(Class<? extends ModelObject> modelClass, String fidRegularOrSuffix) {
        return fidPrefix(modelClass) + fidSuffixFromFid(modelClass, fidRegularOrSuffix);
    }

    public static @Nullable <T extends ModelObject> String toPrefixedString(@Nullable Fid<T> fid) {
        // The prefix registered for the Fid's class is prepended; e.g. an Item Fid with raw id "9"
        // gives "I:9".
        return fid == null ? null : fidPrefix(fid.getModelClass()) + fid.getRawId();
    }

    public static @Nullable Fid<? extends ModelObject> parse(@Nullable String prefixedId) {
        Fid<? extends ModelObject> result = null;
        // Blank input and an unknown prefix both give null, so callers cannot tell these cases
        // apart.
        if (!StringUtils.isBlank(prefixedId)) {
            Class<? extends ModelObject> modelClass = FidHelper.classForFid(prefixedId);
            if (modelClass != null) {
                result = new Fid<>(modelClass, prefixedId);
            }
        }

        return result;
    }

    public static @Nullable <T extends ModelObject> Fid<T> fidFromRawId(@NonNull Class<T> modelClass, @Nullable String rawId) {
        // Blank ids give null instead of a Fid with an empty raw id.
        return StringUtils.isBlank(rawId) ? null : new Fid<>(modelClass, rawId);
    }
}
