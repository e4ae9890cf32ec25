/*
 * Shows a mixed list of suggestion objects as checkable text rows and sends each click to a
 * listener method chosen by the item's runtime type. The presenter's SuggestionModel supplies the
 * items and the selected one, and a row is checked only when its item is that same instance.
 * Display and click dispatch use the same type checks in the same order, so a new suggestion type
 * needs a branch in both, or binding throws IllegalArgumentException.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.MatchedRangeUtils;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;

import java.util.ArrayList;
import java.util.List;

public class SuggestedLocationsAdapter extends RecyclerView.Adapter<ViewHolderImpl> {
	private List<?> mItems = new ArrayList<>();
	@Nullable
	private Object selectedItem;
	@NonNull
	private final SuggestedLocationClickListener listener;

	public SuggestedLocationsAdapter(@NonNull SuggestedLocationClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The selection is stored before the list is swapped, so the refresh triggered by setItems
	 * already sees it.
	 */
	public void setItems(List<?> items, Object selectedItem) {
		this.selectedItem = selectedItem;
		setItems(items);
	}

	public void setItems(List<?> items) {
		// Keeps the caller's list reference and redraws every row.
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so after setItems the same id can belong to a different item.
		return position;
	}

	@Override
	public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// The RecyclerView attaches the row itself, so the inflated view must not be attached to
		// the parent here.
		ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.location_search_suggestion, parent, /* attachToParent= */false);
		return new ViewHolderImpl(binding.getRoot());
	}

	@Override
	public void onBindViewHolder(ViewHolderImpl holder, int position) {

		// The row layout's root must be a CheckedTextView, or this cast fails.
		CheckedTextView view = (CheckedTextView) holder.itemView;
		final Object item = mItems.get(position);
		// Zero means no icon; only the current-location row sets one.
		@DrawableRes int icon = 0;

		if (item instanceof CurrentLocationSuggestion) {
			icon = R.drawable.ic_search_option_current_location_vector;
			view.setText(R.string.current_location);
		} else if (item instanceof User.DeliveryAddressMatch) {
			// Matches are checked before plain delivery addresses, and they highlight their
			// matched ranges within the single-line address.
			User.DeliveryAddressMatch deliveryAddressMatch = (User.DeliveryAddressMatch) item;
			view.setText(MatchedRangeUtils.highlight(deliveryAddressMatch.deliveryAddress.getAddress().addressAsSingleLine(),
													 deliveryAddressMatch.matchedRanges));
		} else if (item instanceof DeliveryAddress) {
			view.setText(((DeliveryAddress) item).getAddress().addressAsSingleLine());
		} else if (item instanceof AutoCompletePrediction) {
			AutoCompletePrediction address = ((AutoCompletePrediction) item);
			view.setText(MatchedRangeUtils.highlight(address.getSummaryWithoutCountry(), address.matchingRanges()));
		} else if (item instanceof LatLngAddress) {
			view.setText(((LatLngAddress) item).addressAsSingleLine());
		} else if (item instanceof QuerySuggestion) {
			view.setText(((QuerySuggestion) item).query);
		} else {
			// An unknown item type fails loudly instead of showing an empty row.
			throw new IllegalArgumentException(item.getClass().getSimpleName());
		}
		// Compared by reference, so an equal but different instance is not checked.
		view.setChecked(item == selectedItem);
		view.setCompoundDrawablesWithIntrinsicBounds(icon == 0 ? null : AppCompatResources.getDrawable(view.getContext(),
																									   icon),
													 null,
													 null,
													 null);

		// A new listener is set on each bind and captures the bound item; a delivery address match
		// is unwrapped to its address before dispatch.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (item instanceof CurrentLocationSuggestion) {
					listener.onClickCurrentLocation();
				} else if (item instanceof User.DeliveryAddressMatch) {
					listener.onClickDeliveryAddress(((User.DeliveryAddressMatch) item).deliveryAddress);
				} else if (item instanceof DeliveryAddress) {
					listener.onClickDeliveryAddress((DeliveryAddress) item);
				} else if (item instanceof AutoCompletePrediction) {
					listener.onClickPrediction(((AutoCompletePrediction) item));
				} else if (item instanceof LatLngAddress) {
					listener.onClickAddress((LatLngAddress) item);
				} else if (item instanceof QuerySuggestion) {
					listener.onClickQuery(((QuerySuggestion) item).query);
				} else {
					throw new IllegalArgumentException(item.getClass().getSimpleName());
				}
			}
		});
	}

	/**
	 * Marker item with no data; the row text and icon come from resources.
	 */
	public static class CurrentLocationSuggestion {
	}

	/**
	 * Wraps free-text search input so it can sit in the list next to address objects.
	 */
	public static class QuerySuggestion {
		@NonNull public final String query;

		public QuerySuggestion(@NonNull String query) {
			this.query = query;
		}
	}

	/**
	 * Receives one call per row type; a delivery address match is reported through
	 * onClickDeliveryAddress.
	 */
	public interface SuggestedLocationClickListener {
		void onClickCurrentLocation();

		void onClickDeliveryAddress(@NonNull DeliveryAddress object);

		void onClickPrediction(@NonNull AutoCompletePrediction query);

		void onClickAddress(@NonNull LatLngAddress address);

		void onClickQuery(@NonNull String query);
	}
}
