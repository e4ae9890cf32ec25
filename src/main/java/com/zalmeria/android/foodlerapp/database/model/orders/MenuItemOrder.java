/*
 * Wraps one ordered menu item as a JSON-backed model: quantity, instructions, price, availability,
 * the menu item it refers to, per-option selections and the friend who added it in a group order.
 * Each getter reads its key from the dictionary held by ModelObject on every call, so the values
 * follow the current dictionary rather than a cached copy.
 */
package com.zalmeria.android.foodlerapp.database.model.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

public class MenuItemOrder extends ModelObject {

	public int getQuantity() {
		return JSONUtils.getIntegerOrZero(getDictionary(), "quantity");
	}
	
	public String getInstructions() {
		return JSONUtils.getStringOrEmptyString(getDictionary(), "instructions");
	}
	
	private double priceAsNumber() {
		return JSONUtils.getDoubleOrZero(getDictionary(), "price");
	}
	public boolean isAvailable() {
		// A missing "available" key counts as available, and only an explicit value is read, so an
		// item stays orderable until the data says otherwise.
		return getDictionary().has("available") ? JSONUtils.getBooleanOrFalse(getDictionary(), "available") : true;
	}
	public MonetaryValue getPrice() {
		return new MonetaryValue(priceAsNumber());
	}
	
	@NonNull
	public Fid<Item> getItemFid() {
        return new Fid<>(Item.class, JSONUtils.getStringOrEmptyString(getDictionary(), "item"));
	}
    
    @NonNull
    public Selection selectionForOption(@NonNull Fid<Option> optionId) {
        Selection selection = new Selection();
        JsonObject selections = JSONUtils.getJSONObjectOrNewInstance(getDictionary(), "selections");
        // Selections are keyed by the option's prefixed id string; when there is no entry, or the
        // entry is an empty object, the returned Selection keeps its default dictionary.
        JsonObject selectionDictionary = JSONUtils.getJSONObjectOrNewInstance(selections, FidHelper.toPrefixedString(optionId));
        if (selectionDictionary.size() > 0) {
            selection.setDictionary(selectionDictionary);
        }
        return selection;
    }

	/**
	 * @deprecated use {@link #friendId()} which is more type safe
	 */
	@NonNull
    @Deprecated
	public String friendFid() {
		return JSONUtils.getStringOrEmptyString(getDictionary(), "friend");
	}

	@Nullable
    public Fid<Friend> friendId() {
		String friendId = JSONUtils.getStringOrEmptyString(getDictionary(), "friend");
		// A blank or absent friend id yields null, so callers can test for an item with no friend
		// without checking the string.
		return StringUtils.isBlank(friendId) ? null : new Fid<Friend>(Friend.class, friendId);
	}

	@Override @NonNull
    public Fid<MenuItemOrder> getFid() {
        return FidHelper.fid(this);
    }
}
