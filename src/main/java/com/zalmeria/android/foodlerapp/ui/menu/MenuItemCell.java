/*
 * A row view showing one menu item: title with an optional pepper icon, price, description, rating
 * or a "no ratings yet" label, and a rounded photo loaded with Glide. The layout is inflated
 * through data binding. In the layout editor's preview mode it is inflated plainly, and binding
 * stays null there, while every setter dereferences binding. setRestaurant and setDarkTheme
 * restyle the same bound views for screens that need a restaurant link or a dark background.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.MenuItemCellBinding;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;

public class MenuItemCell extends LinearLayout {
	public MenuItemCell(Context context) {
		this(context, null);
	}

	public MenuItemCell(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MenuItemCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The editor preview takes the plain inflation path instead of data binding.
		if (isInEditMode()) {
			binding = null;
			LayoutInflater.from(context).inflate(R.layout.menu_item_cell, this, true);
		}
		else {
			binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.menu_item_cell, this, true);
		}
		setFocusable(true);
	}

	public void setItem(@NonNull final MenuDisplayItem item) {
		binding.menuItemTitle.setText(item.name);
		// The drawable goes in the right-hand slot; a resource id of 0 leaves that slot empty.
		binding.menuItemTitle.setCompoundDrawablesWithIntrinsicBounds(
				0, 0,
				item.spiciness > 0 ? R.drawable.spicy_pepper : 0, 0);
		binding.menuItemPrice.setText(item.singleItemPrice.toString(MonetaryValue.PLAIN));
		CharSequence description = item.summary;
		binding.menuItemDescription.setText(description);
		// Visibility is set on every bind because cells are recycled. A null or empty summary
		// hides the description row.
		binding.menuItemDescription.setVisibility(description != null && description.length() != 0 ? VISIBLE : GONE);

		binding.menuItemRating.setRatings(item.ratingAverage, item.userRating, false);
		binding.menuItemRating.setStyle(ZalmeriaRatingBar.RatingBarStyle.LIST);
		// Both views are decided from the bar's rating after setRatings, so exactly one of the
		// rating bar and the "no ratings yet" label is visible.
		binding.menuItemRating.setVisibility(binding.menuItemRating.getRating() > 0 ? VISIBLE : GONE);
		binding.menuItemNoRatingsYet.setVisibility(binding.menuItemRating.getRating() > 0 ? GONE : VISIBLE);

		// A missing url hides the image, so a recycled cell does not keep showing its previous
		// item's visibility state.
		if (item.imageUrl == null) {
			binding.menuItemImage.setVisibility(GONE);
		}
		else {
			binding.menuItemImage.setVisibility(VISIBLE);
			// Loads as a bitmap with all disk caching, center-crops it, and shows a placeholder
			// before fading in the result.
			Glide.with(binding.menuItemImage.getContext())
					 .load(item.imageUrl)
					 .asBitmap()
					 .diskCacheStrategy(DiskCacheStrategy.ALL)
					 .centerCrop()
					 .placeholder(R.drawable.ic_item_placeholder_list)
					 .animate(android.R.anim.fade_in)
					 .into(new BitmapImageViewTarget(binding.menuItemImage) {
						 @Override
						 protected void setResource(Bitmap resource) {
							 RoundedBitmapDrawable circularBitmapDrawable =
									 RoundedBitmapDrawableFactory.create(binding.menuItemImage.getResources(), resource);
							 circularBitmapDrawable.setCircular(true);
							 circularBitmapDrawable
									 .setCornerRadius(binding.menuItemImage.getResources()
																						   .getDimension(R.dimen.restaurant_logo_corner_radius));
							 binding.menuItemImage.setImageDrawable(circularBitmapDrawable);
						 }
					 });
		}
	}

	public void setRestaurant(@NonNull String restaurantName, boolean isBestBet, @NonNull OnClickListener listener) {
		binding.restaurant.setVisibility(View.VISIBLE);
		// Best-bet restaurants get their name wrapped in the "recommended restaurant" format
		// string.
		binding.restaurantName.setText(isBestBet ? getResources().getString(
				R.string.menu_item_from_recommended_restaurant,
				restaurantName) : restaurantName);
		binding.restaurantName.setOnClickListener(listener);
	}

	public void setDarkTheme() {
		// Opaque ARGB colors: black background with white text.
		binding.getRoot().setBackgroundColor(0xff000000);
		binding.menuItemTitle.setTextColor(0xffffffff);
		binding.menuItemDescription.setTextColor(0xffffffff);
		binding.menuItemPrice.setTextColor(0xffffffff);
		binding.menuItemNoRatingsYet.setTextColor(getResources().getColor(R.color.secondary_white_text));
		binding.selectableBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_box_overlay));
		binding.menuItemDivider.setVisibility(View.GONE);
	}

	/**
	 * Package-private and null in editor preview mode.
	 */
	final MenuItemCellBinding binding;
}
