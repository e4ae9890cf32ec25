/*
 * Sends a rating for a menu item as a form post to the menu-item rating endpoint. It holds only
 * the item fid and the integer rating.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class RateMenuItemCommand extends FormCommand {

    @NonNull
    private final Fid<Item> menuItemId;
    private final int rating;

    public RateMenuItemCommand(@NonNull Fid<Item> menuItemId, int rating) {
        this.menuItemId = menuItemId;
        this.rating = rating;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/menu/MenuItemRating.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> params = new HashMap<>();
        // The item is identified by the suffix of its fid, not by the prefixed form used by some
        // other rating commands.
        params.put("menuItemId", FidHelper.fidSuffix(this.menuItemId));
        // Concatenating with "" turns the int into its decimal text, for example 4 becomes "4".
        params.put("rating", "" + this.rating);

        return params;
    }
}
