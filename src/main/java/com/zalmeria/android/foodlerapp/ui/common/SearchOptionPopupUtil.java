/*
 * Shows a themed popup menu listing the choices of a SearchOption next to an anchor view. Each
 * choice is a checkable item, and tapping one hands that SearchOptionItem to the caller's
 * listener.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOption;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOptionItem;

public enum SearchOptionPopupUtil {;

	public static void show(
			final @NonNull SearchOption option,
			final @NonNull Context context,
			final @NonNull View anchor,
			final @NonNull OnClickListener listener) {

		PopupMenu menu = new PopupMenu(
				new ContextThemeWrapper(
						context,
						R.style.Zalmeria_ActionBarWidgetTheme),
				anchor);

		for(SearchOptionItem sortOption : option.options) {
			MenuItem sortItem = menu.getMenu().add(sortOption.name);
			sortItem.setCheckable(true);
			// Only the item whose value equals the option's selected value appears checked.
			sortItem.setChecked(sortOption.value.equals(option.selected));

			sortItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					listener.onClick(sortOption);
					// Returning true marks the click as handled.
					return true;
				}
			});
		}

		menu.show();
	}

	public interface OnClickListener {
		void onClick(@NonNull SearchOptionItem sortOption);
	}
}
