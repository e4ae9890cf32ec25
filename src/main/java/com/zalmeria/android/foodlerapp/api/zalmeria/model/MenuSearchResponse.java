/*
 * Result of a menu search, with matching categories and matching items. Each item is a
 * MenuItemResponse extended with its own category. Both lists are unannotated and never
 * initialised, so either may be null.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.List;
import java.util.Map;

public class MenuSearchResponse {
    public static class Category {
        @NonNull
        public Fid<MenuCategory> id;
        @NonNull
        public String name;
        public Map<String, List<MatchedRange>> matchingRanges;
    }

    /**
     * Each item carries its category id and name itself, so placing it does not require a lookup
     * in the categories list.
     */
    public static class MenuItem extends MenuItemResponse {
        @NonNull
        public Fid<MenuCategory> categoryId;
        @NonNull
        public String categoryName;
    }

    public List<Category> categories;

    public List<MenuItem> items;
}
