package com.zalmeria.android.foodlerapp.database.model.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.Activable;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.List;

public class Special extends ModelObject implements Activable {
    @Override @NonNull
    public Fid<Special> getFid() {
        return FidHelper.fid(this);
    }
    
    /* name of this special */
    public String getTitle() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "title");
    }
    
    /* instruction text to tell the customer how to select this special */
    public String getInstructions() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "instructions");
    }
    
    /* does this special require the user to enter a code from the restaurant? */
    public boolean requiresCode() {
        // The code requirement is stored under the 'hidden' flag.
        return JSONUtils.getBooleanOrFalse(getDictionary(), "hidden");
    }
    
    /* description of the special's behavior */
    public String getSummary() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "description");
    }
    
    /* is this special active? */
    @Override
    public boolean isActive() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "active");
    }
    
    /* is the special a rebate? */
    public boolean isRebate() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "rebate");
    }
    
    /* suggested items to help the user understand how to select this special */
    @NonNull
    public List<Fid<Item>> getSuggestedItemFids() {
        return JSONUtils.getFidList(Item.class, getDictionary(), "suggestions");
    }
    
    @NonNull
    private Restaurant.Fulfillment.Hours limitedHoursDictionary() {
        // A special keeps its hours under "when", while a MenuCategory uses "hours".
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "when", Restaurant.Fulfillment.Hours.class);
    }
    
    /* is this special only available at certain hours? */
    public boolean hasLimitedHours() {
        // True only when at least one day-of-week entry exists. This matches limitedHours
        // returning non-null.
        return limitedHoursDictionary().dow.size() > 0;
    }
    
    @Nullable
    public HoursDict limitedHours() {
        HoursDict hours = null;
        Restaurant.Fulfillment.Hours limitedHoursDictionary = limitedHoursDictionary();
        // Returns null, not an empty HoursDict, when no days are listed.
        if (limitedHoursDictionary.dow.size() > 0) {
            hours = new HoursDict(limitedHoursDictionary);
        }
        return hours;
    }
    
    /* does this special require the order to be pickup? */
    public boolean requiresPickupOrder() {
        // Exact, case-sensitive match on 'type'. Any other value makes both this and
        // requiresDeliveryOrder false, so either order kind is allowed.
        return "TAKEOUT".equals(JSONUtils.getStringOrEmptyString(getDictionary(), "type"));
    }
    
    /* does this special require the order to be delivery? */
    public boolean requiresDeliveryOrder() {
        return "DELIVERY".equals((JSONUtils.getStringOrEmptyString(getDictionary(), "type")));
    }}
