/*
 * Holds the display values for one menu item, and for the category heading above a group of items.
 * MenuItemDisplayUtils builds them from database models, and MenuItemAdapter and MenuItemCell read
 * them. All fields are final and set only by the constructors.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;

public class MenuDisplayItem {
	/**
	 * Does not override equals or hashCode, so the adapter's maps treat two groups with the same
	 * name and summary as different keys.
	 */
	public static class MenuDisplayGroup {
		@NonNull
		public final String name;
		@NonNull
		public final String summary;

		public MenuDisplayGroup(@NonNull String name, @NonNull String summary) {
			this.name = name;
			this.summary = summary;
		}
	}

	public MenuDisplayItem(@NonNull CharSequence name,
						   @NonNull CharSequence summary,
						   @Nullable Rating ratingAverage,
						   @Nullable Rating userRating,
						   int spiciness,
						   @NonNull MonetaryValue singleItemPrice, @NonNull Fid<Item> id,
						   @Nullable String imageUrl) {
		this.name = name;
		this.summary = summary;
		this.ratingAverage = ratingAverage;
		this.userRating = userRating;
		this.spiciness = spiciness;
		this.singleItemPrice = singleItemPrice;
		this.id = id;
		this.imageUrl = imageUrl;
	}

	@NonNull
	public final CharSequence name;
	@NonNull
	public final CharSequence summary;
	@Nullable
	public final Rating ratingAverage;
	/**
	 * Null is allowed, but MenuItemDisplayUtils passes Rating.NONE instead of null when it has no
	 * user info.
	 */
	@Nullable
	public final Rating userRating;
	/**
	 * The cell only tests whether this is greater than zero, to show a pepper icon.
	 */
	public final int spiciness;
	@NonNull
	public final MonetaryValue singleItemPrice;
	@NonNull
	public final Fid<Item> id;
	@Nullable
	public final String imageUrl;
}
