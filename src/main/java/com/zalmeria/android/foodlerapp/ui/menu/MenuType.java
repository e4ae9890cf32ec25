/*
 * Five listing kinds, with no data or behavior of their own.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

public enum MenuType {
	FULL,
	RECOMMENDED,
	POPULAR,
	TOP_RATED,
	PAST_PICKS,
}
