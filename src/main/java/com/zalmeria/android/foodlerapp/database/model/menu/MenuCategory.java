/*
 * Models a menu category whose name, description, active flag, limited hours and item ids are read
 * from its JSON dictionary. getItems resolves the item ids through a ModelStore and caches the
 * resulting Item list, and activeAndOrderedItems filters that list down to active items. Equality,
 * hashing and ordering all use the fid, so two category objects with the same id count as the same
 * category.
 */
package com.zalmeria.android.foodlerapp.database.model.menu;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.Activable;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelUtils;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

public class MenuCategory extends ModelObject implements Comparable, Activable {

    @Override
    public boolean equals(Object o) {
        // The same reference gives true. Null or another runtime class gives false. Otherwise this
        // fid is compared with the other object's getId().
        boolean result = true;
        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                result = false;
            }
            else {
                ModelObject that = (ModelObject) o;

                result = fid.equals(that.getId());
            }
        }


        return result;
    }

    @Override
    public int hashCode() {
        // Derived from fid alone, the same field equals compares, so equal categories share a hash
        // code.
        return fid.hashCode();
    }

    public String getSummary() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "description");
    }

    /* the name of this menu category */
    public String getName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "name");
    }

    @Override
    public boolean isActive() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "active");
    }

    /* the ids of each item in this category */
    @NonNull
    private List<Fid<Item>> itemFids() {
        // Item ids in dictionary order; getItems resolves them into models.
        return JSONUtils.getFidList(Item.class, getDictionary(), "items");
    }

    /* the limited hours for this category */
    @NonNull
    private Restaurant.Fulfillment.Hours limitedHoursDictionary() {
        // A missing "hours" key yields a fresh Hours instance, so hasLimitedHours can read its dow
        // list without a null check.
        return JSONUtils.getObjectOrNewInstance(getDictionary(), "hours", Restaurant.Fulfillment.Hours.class);
    }

    /* is this category only available at limited times? */
    public boolean hasLimitedHours() {
        // Limited means at least one entry in the dow list; an empty or absent hours object means
        // no limit.
        return limitedHoursDictionary().dow.size() > 0;
    }

    /* return the limited hours as an HoursDict */
    @NonNull
    public HoursDict limitedHoursInTimeZone() {
        return new HoursDict(limitedHoursDictionary());
    }

    /* return an array of item objects in this category */
    public List<Item> getItems(@NonNull ModelStore modelStore) {
        // Refetches when nothing is cached or the cached list is empty. A category with no
        // resolvable items therefore queries the ModelStore again on every call.
        if (!cached.containsKey("items") || ((List<Item>) getCachedObjectForKey("items")).size() < 1) {
            cached.put("items", new ArrayList<Item>(ModelStoreUtils.getModels(itemFids(), modelStore)));
        }
        return (List<Item>) getCachedObjectForKey("items");
    }

    /* return the active items, keeping their order */
    @NonNull
    public List<Item> activeAndOrderedItems(@NonNull ModelStore modelStore) {
        // Filters the cached list through ModelUtils while keeping the item order from the "items"
        // array.
        return ModelUtils.activeObjectsFromOrderedArray(getItems(modelStore));
    }


    @Override
    public int compareTo(Object o) {
        ModelObject that = (ModelObject) o;
        // Orders by fid against the other object's getId(); an argument that is not a ModelObject
        // fails with ClassCastException at the cast.
        return fid.compareTo(that.getId());
    }

    @Override @NonNull
    public Fid<MenuCategory> getFid() {
        return FidHelper.fid(this);
    }
}
