/*
 * Describes a menu option (size, choice, extra or pizza) stored as a JSON dictionary. getType
 * parses "type", and getMax and getDefaultSelection branch on that type. getWhat lists the
 * selectable values, and the first one becomes the default Selection for size and choice options.
 * Prices and multi-topping discounts ("mtds") are turned into MonetaryValue lists and cached per
 * instance on first access. A Parcelable.Creator rebuilds options from a Parcel through
 * readFromParcel.
 */
package com.zalmeria.android.foodlerapp.database.model.menu;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class Option extends ModelObject implements Parcelable {

    /**
     * Public no-arg constructor, used alongside the private Parcel constructor further down.
     */
    public Option() {}

    @Override @NonNull
    public Fid<Option> getFid() {
        return FidHelper.fid(this);
    }

    private JsonArray getWhatJSON() {
        return JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "what");
    }

    private JsonArray getPricesJSON() {
        return JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "prices");
    }

    /* the 'what' values for this option */
    @NonNull
    public List<String> getWhat() {
        // Each element is read with getAsString. The first element that cannot be read aborts the
        // whole call with a RuntimeException wrapping the cause; nothing is skipped.
        JsonArray whats = getWhatJSON();
        ArrayList<String> whatlist = new ArrayList<>();
        for (int i = 0; i < whats.size(); i++) {
            try {
                whatlist.add(whats.get(i).getAsString());
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }
        return whatlist;
    }

    /* the prompt to display when asking the user to select from this option's values */
    public String getPrompt() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "prompt");
    }

    /**
     * Each "prices" entry becomes either a list of MonetaryValue, when it is a non-empty nested
     * array, or a single MonetaryValue. For example, [1.5, [2, 3]] gives [1.5, [2, 3]] as
     * MonetaryValue objects.
     */
    private List<Object> uncachedPrices() {
        JsonArray prices = getPricesJSON();
        List<Object> pricesList = new ArrayList<>();
        for (int i = 0; i < prices.size(); i++) {
            JsonArray subprices = JSONUtils.getJSONArrayOrNewInstance(prices, i);
            // An element that yields no nested entries, including an empty nested array, falls to
            // the scalar branch and is read as a double at the same index.
            if (subprices.size() > 0) {
                List<MonetaryValue> subpricesList = new ArrayList<>();
                for (int j = 0; j < subprices.size(); j++) {
                    MonetaryValue value = new MonetaryValue(JSONUtils.getDoubleOrZero(subprices, j));
                    subpricesList.add(value);
                }
                pricesList.add(subpricesList);
            } else {
                MonetaryValue value = new MonetaryValue(JSONUtils.getDoubleOrZero(prices, i));
                pricesList.add(value);
            }
        }
        return pricesList;
    }

    /* each price is either a single value or a list of values */
    public List<Object> getPrices() {
        // Parsed on the first call and then served from the per-instance cache under "prices".
        if (!cached.containsKey("prices")) {
            cached.put("prices", uncachedPrices());
        }
        return (List<Object>) getCachedObjectForKey("prices");
    }

    /**
     * Builds one inner list for each outer "mtds" entry, and adds it before filling it so the
     * positions match. For example, [[1, 0.5], [2]] gives two lists of sizes 2 and 1; a missing
     * key gives an empty list.
     */
    public List<List<MonetaryValue>> uncachedMultiToppingDiscounts() {
        List<List<MonetaryValue>> multiToppingDiscounts = new ArrayList<>();
        JsonArray arrayOfArrays = JSONUtils.getJSONArrayOrNewInstance(getDictionary(), "mtds");
        for (int i = 0; i < arrayOfArrays.size(); i++) {
            List<MonetaryValue> sizeArray = new ArrayList<>();
            multiToppingDiscounts.add(sizeArray);
            JsonArray array = JSONUtils.getJSONArrayOrNewInstance(arrayOfArrays, i);
            for (int j = 0; j < array.size(); j++) {
                MonetaryValue value = new MonetaryValue(JSONUtils.getDoubleOrZero(array, j));
                sizeArray.add(value);
            }
        }
        return multiToppingDiscounts;
    }

    public List<List<MonetaryValue> > getMultiToppingDiscounts() {
        // Parsed once per instance and cached under "multiToppingDiscounts".
        if (!cached.containsKey("multiToppingDiscounts")) {
            cached.put("multiToppingDiscounts", uncachedMultiToppingDiscounts());
        }
        return (List<List<MonetaryValue>>) getCachedObjectForKey("multiToppingDiscounts");
    }

    /* the maximum number of whats that the customer may choose: 1 for size and choice, otherwise 'max' or MAX_INT when unset */
    public int getMax() {
        // The -1 survives only through the default branch.
        int max = -1;
        OptionType type = getType();
        switch (type) {
            case OptionTypeSize:
            case OptionTypeChoice:
                max = 1;
                break;
            case OptionTypeUnknown:
            case OptionTypeExtra:
            case OptionTypePizza:
                max = JSONUtils.getIntegerOrZero(getDictionary(), "max");
                // A missing "max" reads as 0 and is treated like -1, meaning no limit. So max 3
                // returns 3, while an absent or 0 max returns Integer.MAX_VALUE.
                if (max == -1 || max == 0) {
                    max = Integer.MAX_VALUE;
                }
                break;
            default:
                break;
        }
        return max;
    }

    public enum OptionType {
        OptionTypeUnknown,
        OptionTypeSize,
        OptionTypeChoice,
        OptionTypeExtra,
        OptionTypePizza
    }

    /* the type of this option
     available types:
     size: user can select a single size. valid sizes come from the 'what' array
     choice: user can select a single item. valid choices come from the 'what' array
     extra: user can select up to 'max' values
     pizza: user can select up to 'max' values; uses 'prices' and 'mtds'
     */
    @NonNull
    public OptionType getType() {
        String typeStr = JSONUtils.getStringOrEmptyString(getDictionary(), "type");
        // Matching ignores case, so "Pizza" maps to OptionTypePizza; an empty or unrecognised
        // string maps to OptionTypeUnknown.
        return typeStr.equalsIgnoreCase("choice") ? OptionType.OptionTypeChoice : typeStr.equalsIgnoreCase("extra") ? OptionType.OptionTypeExtra : typeStr.equalsIgnoreCase("size") ? OptionType.OptionTypeSize : typeStr.equalsIgnoreCase("pizza") ? OptionType.OptionTypePizza : OptionType.OptionTypeUnknown;
    }

    /* return the default selection for this option, or null if there is no default */
    public Selection getDefaultSelection() {
        Selection defaultSelection = null;
        // A null dictionary gives null; only size and choice options produce a Selection.
        if (dictionary != null) {
            OptionType optionType = getType();
            switch (optionType) {
                case OptionTypeSize:
                    // A Selection is created even when getWhat is empty, leaving size unset;
                    // otherwise the first what value is used. getWhat is rebuilt on each call, so
                    // it is parsed twice here.
                    defaultSelection = new Selection();
                    if (getWhat().size() > 0) {
                        defaultSelection.setSize(getWhat().get(0));
                    }
                    break;
                case OptionTypeChoice:
                    // Same as the size case, but the first what value is set as the choice.
                    defaultSelection = new Selection();
                    if (getWhat().size() > 0) {
                        defaultSelection.setChoice(getWhat().get(0));
                    }
                    break;
                default:
                    break;
            }
        }
        return defaultSelection;
    }

    // PARCELABLE STUFF BELOW


    private Option(Parcel in) {
        // State is restored through readFromParcel, which this class calls but does not define.
        readFromParcel(in);
    }

    /**
     * Creator the Parcelable framework uses to rebuild an Option from a Parcel and to allocate
     * Option arrays.
     */
    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {

        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }


        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
