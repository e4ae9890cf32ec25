/*
 * Converts database menu models into display values. A category-to-items map becomes an
 * insertion-ordered map of display groups to display items for MenuItemAdapter. Each item becomes
 * a MenuDisplayItem carrying its price, ratings and optional photo url.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class MenuItemDisplayUtils {
	/**
	 * The class is abstract with a private constructor, so it has no instances.
	 */
	private MenuItemDisplayUtils() {}

	@NonNull
	public static Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> itemModelsToDisplayInfos(
			@Nullable RestaurantUserInfo rxu,
			@NonNull Map<MenuCategory, List<Item>> modelMap) {
		// LinkedHashMap keeps modelMap's iteration order, which the adapter uses as header order.
		Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items = new LinkedHashMap<>();
		for (Map.Entry<MenuCategory, List<Item>> entry : modelMap.entrySet()) {
			List<MenuDisplayItem> displayInfos = new ArrayList<>();
			for (Item item : entry.getValue()) {
				// Category listings always include photos.
				displayInfos.add(itemModelToDisplayInfo(item, rxu, true));
			}
			items.put(new MenuDisplayItem.MenuDisplayGroup(
								entry.getKey().getName(),
								entry.getKey().getSummary()),
					displayInfos);
		}
		return items;
	}

	@NonNull
	public static MenuDisplayItem itemModelToDisplayInfo(@NonNull Item item, @Nullable RestaurantUserInfo rxu,
														 boolean includePhoto) {
		String imageUrl;
		if (includePhoto) {
			Image image = item.getPhoto();
			// No photo, or a photo without a SITE_HOME_PAGE variant, gives a null url, which makes
			// the cell hide its image.
			if (image == null || image.SITE_HOME_PAGE == null) {
				imageUrl = null;
			}
			else {
				imageUrl = image.SITE_HOME_PAGE.url;
			}
		}
		else {
			imageUrl = null;
		}
		// The shown price is the base price multiplied by the first entry of getQuantities, so
		// that list must not be empty. Without user info, userRating is Rating.NONE rather than
		// null.
		return new MenuDisplayItem(
				item.getName(),
				item.getSummary(),
				item.getRatingAverage(), rxu == null ? Rating.NONE : rxu.getRatingForItem(item),
				item.getSpiciness(),
				item.getBasePrice()
				    .multipliedBy(item.getQuantities()
								      .get(0)), item.getFid(), imageUrl);
	}
}
