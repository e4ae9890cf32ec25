/*
 * Backs a RecyclerView with one flat list of menu items, while the sticky-headers library draws
 * one header per category above each run of items. setItems flattens the ordered group-to-items
 * map into mListItems, records the groups in iteration order, and maps each item to its group's
 * index. getHeaderId returns that index, so the library can tell where a category starts. Each
 * header's collapse or expand state lives in headerMetaData, created the first time the header is
 * bound and toggled by header clicks. Clicks on item cells go to the Listener.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemWithSubheaderBinding;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MenuItemViewHolder>
	implements StickyRecyclerHeadersAdapter<MenuItemAdapter.HeaderViewHolder>,
	           StickyRecyclerHeadersTouchListener.OnHeaderClickListener {
	/**
	 * A summary longer than this, measured after whitespace is collapsed, gets a show-more/less
	 * toggle. For example, a 250-character summary is shown cut to the truncated length below
	 * until it is expanded.
	 */
	public static final int MAX_HEADER_SUMMARY_THRESHOLD_LENGTH = 200;
	public static final int MAX_HEADER_SUMMARY_TRUNCATED_LENGTH = 150;

	public interface Listener {
		void onClickMenuItem(@NonNull MenuDisplayItem item);
	}

	public static class MenuItemViewHolder extends RecyclerView.ViewHolder {
		private final MenuItemCell menuItemCell;
		/**
		 * Null until setItem runs. The click listener reads it at click time, so a recycled holder
		 * reports the item currently bound, not the first one.
		 */
		private MenuDisplayItem menuDisplayItem;

		public MenuItemViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
			super(new MenuItemCell(parent.getContext()));
			menuItemCell = (MenuItemCell) itemView;

			menuItemCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickMenuItem(menuDisplayItem);
				}
			});
		}

		public void setItem(@NonNull final MenuDisplayItem item) {
			menuDisplayItem = item;
			menuItemCell.setItem(menuDisplayItem);
		}
	}

	// 2-level hierarchy (categories with their menu items)
	//  - childless categories are ignored
	public MenuItemAdapter(@NonNull MenuItemAdapter.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Groups are appended in the map's iteration order, which sets the header order.
	 * MenuItemDisplayUtils supplies a LinkedHashMap for this reason. headerMetaData is not cleared
	 * here, so new group objects start collapsed.
	 */
	public void setItems(@NonNull Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> categoriesMap) {
		mListItems.clear();
		categories.clear();
		itemToCategoryIndex.clear();
		for (Map.Entry<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> entry : categoriesMap.entrySet()) {
			categories.add(entry.getKey());
			mListItems.addAll(entry.getValue());
			for (MenuDisplayItem menuDisplayItem : entry.getValue()) {
				// size() - 1 is the index of the group added just above.
				itemToCategoryIndex.put(menuDisplayItem, categories.size() - 1);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mListItems.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@NonNull
	private MenuDisplayItem getItem(int position) {
		return mListItems.get(position);
	}

	@Override
	public MenuItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return new MenuItemViewHolder(viewGroup, listener);
	}

	@Override
	public void onBindViewHolder(MenuItemViewHolder menuItemViewHolder, int i) {
		menuItemViewHolder.setItem(getItem(i));
	}

	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		private HeaderItemWithSubheaderBinding binding;

		public HeaderViewHolder(@NonNull ViewGroup viewGroup) {
			super(LayoutInflater.from(viewGroup.getContext())
														 .inflate(R.layout.header_item_with_subheader, viewGroup, false));
			binding = DataBindingUtil.bind(itemView);
		}

		public void set(
				@NonNull MenuDisplayItem.MenuDisplayGroup menuDisplayGroup,
				@NonNull HeaderMetaData metaData,
				@NonNull String summary) {
			binding.text.setText(menuDisplayGroup.name);
			binding.subtext.setText(summary);
			if (metaData.hasLongSubtext) {
				binding.showMoreOrLess.setVisibility(View.VISIBLE);
				binding.showMoreOrLess.setText(
						metaData.isExpanded ? R.string.show_less : R.string.show_more);
				binding.subtext.setVisibility(View.VISIBLE);
				if (metaData.isExpanded) {
					binding.subtext.setText(summary);
				}
				else {
					binding.subtext.setText(StringUtils.ellipsize(summary, MAX_HEADER_SUMMARY_TRUNCATED_LENGTH));
				}
			}
			else {
				binding.showMoreOrLess.setVisibility(View.GONE);
				// A short summary that is blank hides the subtext line entirely.
				if (StringUtils.isBlank(summary)) {
					binding.subtext.setVisibility(View.GONE);
				}
				else {
					binding.subtext.setVisibility(View.VISIBLE);
				}
				binding.showMoreOrLess.setVisibility(View.GONE);
				binding.getRoot().setClickable(false);
			}
			binding.executePendingBindings();
		}
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
		return new HeaderViewHolder(viewGroup);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int position) {
		// Resolves position to item, item to category index, and index to group. This relies on
		// the maps filled by setItems.
		MenuDisplayItem.MenuDisplayGroup menuDisplayGroup = categories.get(itemToCategoryIndex.get(getItem(position)));
		// Whitespace is collapsed before the length check, so the threshold measures the text
		// actually shown.
		String summary = StringUtils.whitespaceToSingleSpace((menuDisplayGroup.summary));
		HeaderMetaData metaData = headerMetaData.get(menuDisplayGroup);
		// hasLongSubtext is computed only on a group's first bind. Later binds reuse the stored
		// metadata, including its isExpanded flag.
		if (metaData == null) {
			metaData = new HeaderMetaData();
			metaData.hasLongSubtext = summary.length() > MAX_HEADER_SUMMARY_THRESHOLD_LENGTH;
			headerMetaData.put(menuDisplayGroup, metaData);
		}
		viewHolder.set(menuDisplayGroup, metaData, summary);
	}

	@Override
	public long getHeaderId(int position) {
		// Consecutive items in the same category return the same id, so they share one header.
		return itemToCategoryIndex.get(getItem(position));
	}

	@Override
	public void onHeaderClick(View header, int position, long headerId) {
		// The header id is the category index returned by getHeaderId, so it can be cast back to
		// index categories.
		toggleExpansion(categories.get((int) headerId));
	}

	private void toggleExpansion(MenuDisplayItem.MenuDisplayGroup menuDisplayGroup) {
		HeaderMetaData metaData = headerMetaData.get(menuDisplayGroup);
		metaData.isExpanded = !metaData.isExpanded;
		// Rebinds every row so the sticky header redraws with the new text and button label.
		notifyDataSetChanged();
	}

	private static class HeaderMetaData {
		public boolean hasLongSubtext = false;
		public boolean isExpanded = false;
	}

	@NonNull
	private final Listener listener;
	private final ArrayList<MenuDisplayItem> mListItems = new ArrayList<>();
	private final List<MenuDisplayItem.MenuDisplayGroup> categories = new ArrayList<>();
	private final Map<MenuDisplayItem, Integer> itemToCategoryIndex = new HashMap<>();
	private final Map<MenuDisplayItem.MenuDisplayGroup, HeaderMetaData> headerMetaData = new HashMap<>();
}
