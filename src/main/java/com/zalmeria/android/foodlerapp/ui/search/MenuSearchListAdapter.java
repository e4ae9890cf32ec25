/*
 * Turns a menu search response into one flat list of rows: a categories header followed by the
 * categories, then a menu items header followed by the items. A section is left out entirely when
 * it is empty. Each row's view type is chosen from the class of its entry. Binding highlights the
 * matched text ranges and routes clicks to the Listener. Both setRestaurantList and clear replace
 * the whole list and ask for a full refresh.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchResponse;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.SearchCategoryItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.MatchedRangeUtils;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.ui.menu.MenuDisplayItem;
import com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenuSearchListAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

    /**
     * These constants are returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. All three methods must agree on them, or a row is built with one layout
     * and bound as another.
     */
    private static final int TYPE_HEADER_ITEM = 0;
    private static final int TYPE_CATEGORY_ITEM = 1;
    private static final int TYPE_MENU_ITEM = 2;

    /**
     * Header markers are stored in flattenList next to the data objects. The enum value picks
     * which header string is shown.
     */
    private enum HeaderItem {
        CATEGORIES, MENU_ITEMS
    }

    /**
     * Holds only HeaderItem, Category and MenuItem entries. Any other class makes getItemViewType
     * throw.
     */
    private final ArrayList<Object> flattenList = new ArrayList<>();

    public interface Listener {
        void onClickCategory(@NonNull MenuSearchResponse.Category category);
        void onClickMenuItem(@NonNull MenuSearchResponse.MenuItem menuItem);
        void onClickMenuItemCategory(@NonNull Fid<MenuCategory> categoryId,
                @NonNull String categoryName);
    }

    @NonNull
    private final Listener listener;

    public MenuSearchListAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * Example: 2 categories and 3 items give [CATEGORIES, c1, c2, MENU_ITEMS, i1, i2, i3], which
     * is 7 rows. 0 categories and 3 items give [MENU_ITEMS, i1, i2, i3], which is 4 rows. Both
     * lists empty give 0 rows, and the activity shows that as no results.
     */
    private void flattenList(@NonNull MenuSearchResponse response) {
        flattenList.clear();

        if (response.categories.size() > 0) {
            flattenList.add(HeaderItem.CATEGORIES);
            flattenList.addAll(response.categories);
        }

        if (response.items.size() > 0) {
            flattenList.add(HeaderItem.MENU_ITEMS);
            flattenList.addAll(response.items);
        }
    }

    /**
     * The list is rebuilt from scratch each time, so nothing from an earlier response survives.
     */
    public void setRestaurantList(@NonNull MenuSearchResponse response) {
        flattenList(response);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return flattenList.size();
    }

    public Object getItem(int position) {
        return flattenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is decided by the runtime class of the entry at this position.
        Object item = getItem(position);
        if (item instanceof HeaderItem) {
            return TYPE_HEADER_ITEM;
        } else if (item instanceof MenuSearchResponse.Category) {
            return TYPE_CATEGORY_ITEM;
        } else if (item instanceof MenuSearchResponse.MenuItem) {
            return TYPE_MENU_ITEM;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER_ITEM:
                // Header and category rows inflate XML layouts. Menu item rows are created in code
                // as a MenuItemCell, and onBindViewHolder casts itemView back to that class.
                return new ViewHolderImpl(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_item, parent, false));
            case TYPE_CATEGORY_ITEM:
                return new ViewHolderImpl(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_category_item, parent, false));
            case TYPE_MENU_ITEM:
                return new ViewHolderImpl(new MenuItemCell(parent.getContext()));
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int position) {
        Context context = holder.itemView.getContext();
        final Object object = getItem(position);

        switch (getItemViewType(position)) {
            case TYPE_HEADER_ITEM:
                // Binds the generated header binding to this holder's view on every bind.
                HeaderItemBinding binding = DataBindingUtil.bind(holder.itemView);

                int stringRes;
                switch ((HeaderItem) object) {
                    case CATEGORIES:
                        stringRes = R.string.search_header_categories;
                        break;
                    case MENU_ITEMS:
                        stringRes = R.string.search_header_items;
                        break;
                    default:
                        throw new IllegalArgumentException(object.toString());
                }
                // The header text is resolved from resources on each bind, using the context of
                // the row's view.
                binding.setText(context.getString(stringRes));
                break;
            case TYPE_CATEGORY_ITEM:
                SearchCategoryItemBinding tileBinding = DataBindingUtil.bind(holder.itemView);

                // The name starts as plain text. Only a matchingRanges entry keyed "name" replaces
                // it with a highlighted CharSequence; other keys are ignored, and a null map
                // leaves the name plain.
                final MenuSearchResponse.Category tile = (MenuSearchResponse.Category) object;
                CharSequence name = tile.name;
                if (tile.matchingRanges != null) {
                    for (Map.Entry<String, List<MatchedRange>> matchingRange
                            : tile.matchingRanges.entrySet()) {
                        switch (matchingRange.getKey()) {
                            case "name":
                                name = highlightMatchedRanges(name, matchingRange.getValue());
                                break;
                        }
                    }
                }
                tileBinding.categoryName.setText(name);

                // The listener is reset on every bind. It captures this row's tile, so a recycled
                // view reports the category it currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.onClickCategory(tile);
                    }
                });
                break;
            case TYPE_MENU_ITEM:
                final MenuSearchResponse.MenuItem item = (MenuSearchResponse.MenuItem) object;

                // Menu items use the same highlighting as categories, but both the "name" and the
                // "description" keys apply, each to its own field.
                CharSequence itemName = item.name;
                CharSequence itemDescription = item.description;

                if (item.matchingRanges != null) {
                    for (Map.Entry<String, List<MatchedRange>> matchingRange
                            : item.matchingRanges.entrySet()) {
                        switch (matchingRange.getKey()) {
                            case "name":
                                itemName = highlightMatchedRanges(itemName,
                                        matchingRange.getValue());
                                break;
                            case "description":
                                itemDescription = highlightMatchedRanges(itemDescription,
                                        matchingRange.getValue());
                                break;
                        }
                    }
                }

                ((MenuItemCell) holder.itemView).setItem(
                        new MenuDisplayItem(
                                itemName,
                                itemDescription,
                                item.averageRating,
                                item.userRating,
                                item.spiciness,
                                new MonetaryValue(item.price),
                                item.id,
                                item.thumbnailUrl
                        ));

                ((MenuItemCell) holder.itemView).setRestaurant(
                        item.categoryName, false, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Tapping the category link on an item row reports that item's
                                // category id and name, not the item itself.
                                listener.onClickMenuItemCategory(item.categoryId, item.categoryName);
                            }
                        });

                // A tap anywhere else on the row reports the whole menu item.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.onClickMenuItem(item);
                    }
                });
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Delegates to MatchedRangeUtils.highlight, which returns the span with the given ranges
     * marked.
     */
    @NonNull
    private CharSequence highlightMatchedRanges(@NonNull CharSequence span,
            @NonNull List<MatchedRange> matchedRanges) {
        return MatchedRangeUtils.highlight(span, matchedRanges);
    }

    /**
     * Called by the activity's showLoading so that no rows remain visible while a new load runs.
     */
    public void clear() {
        flattenList.clear();
        notifyDataSetChanged();
    }
}
