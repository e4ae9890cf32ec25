/*
 * Turns one SearchResponse into a single flat RecyclerView list: a header for each non-empty
 * group, cuisine tiles, restaurants and menu items in that order, followed by that group's
 * entries. The view type of a position comes from the runtime class of its entry;
 * onCreateViewHolder builds the matching view and onBindViewHolder fills it. Binding highlights
 * server-reported matched ranges in names and descriptions and routes clicks to the Listener.
 * setRestaurantList replaces the content and clear empties it, and both redraw the whole list.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchResponse;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.SearchTileItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.MatchedRangeUtils;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.ui.menu.MenuDisplayItem;
import com.zalmeria.android.foodlerapp.ui.menu.MenuItemCell;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantItemView;
import com.zalmeria.android.foodlerapp.utils.DotsPerPixel;
import com.zalmeria.android.foodlerapp.utils.Fid;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct.
     */
    private static final int TYPE_HEADER_ITEM = 0;
    private static final int TYPE_RESTAURANT_ITEM = 1;
    private static final int TYPE_TILE_ITEM = 2;
    private static final int TYPE_MENU_ITEM = 3;

    /**
     * Entries are section headers, each followed by its cuisines, restaurants, or menu items.
     */
    private final ArrayList<Object> flattenList = new ArrayList<>();

    /**
     * Receives every tile, restaurant, menu item and menu-item restaurant click.
     */
    @NonNull private final Listener listener;

    public SearchListAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * Clears first so each call replaces rather than appends. Example: 2 tiles, 0 restaurants and
     * 3 items give 7 entries, a cuisines header, 2 tiles, a menu items header and 3 items; the
     * restaurants header is skipped because its group is empty.
     */
    private void flattenList(@NonNull SearchResponse response) {
        flattenList.clear();

        if (response.tiles.size() > 0) {
            flattenList.add(HeaderItem.CUISINES);
            flattenList.addAll(response.tiles);
        }

        if (response.restaurants.size() > 0) {
            flattenList.add(HeaderItem.RESTAURANTS);
            flattenList.addAll(response.restaurants);
        }

        if (response.items.size() > 0) {
            flattenList.add(HeaderItem.MENU_ITEMS);
            flattenList.addAll(response.items);
        }
    }

    public void setRestaurantList(@NonNull SearchResponse result) {
        flattenList(result);
        // The whole list is rebuilt, so a full data-set change is reported instead of item-level
        // changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Headers are counted as rows, so a response with any entry yields at least two rows.
        return flattenList.size();
    }

    public Object getItem(int position) {
        return flattenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot in the list, not a particular entry.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen by the entry's class; an entry of any other class throws, which shows
        // up as a crash while laying out the list.
        final Object item = getItem(position);

        if (item instanceof HeaderItem) {
            return TYPE_HEADER_ITEM;

        } else if (item instanceof SearchResponse.Restaurant) {
            return TYPE_RESTAURANT_ITEM;

        } else if (item instanceof SearchResponse.Tile) {
            return TYPE_TILE_ITEM;

        } else if (item instanceof SearchResponse.MenuItem) {
            return TYPE_MENU_ITEM;

        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        // Header and tile rows are inflated from layouts because they are bound through data
        // binding; restaurant and menu item rows are custom views filled by direct setters.
        switch (viewType) {
            case TYPE_HEADER_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false);
                break;

            case TYPE_RESTAURANT_ITEM:
                view = new RestaurantItemView(parent.getContext());
                break;

            case TYPE_TILE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_tile_item, parent, false);
                break;

            case TYPE_MENU_ITEM:
                view = new MenuItemCell(parent.getContext());
                break;

            default:
                throw new IllegalArgumentException();
        }
        return new ViewHolderImpl(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderImpl holder, int position) {
        // Resources and strings are resolved through the row's own context.
        final Context context = holder.itemView.getContext();
        final Object object = getItem(position);

        switch (getItemViewType(position)) {
            case TYPE_HEADER_ITEM:
                final HeaderItemBinding headerBinding = DataBindingUtil.bind(holder.itemView);
                final int stringRes;
                // Each header constant maps to its section title string.
                switch ((HeaderItem) object) {
                    case CUISINES:
                        stringRes = R.string.search_header_cuisines;
                        break;
                    case RESTAURANTS:
                        stringRes = R.string.search_header_restaurants;
                        break;
                    case MENU_ITEMS:
                        stringRes = R.string.search_header_menu_items;
                        break;
                    default:
                        throw new IllegalArgumentException(object.toString());
                }
                headerBinding.setText(context.getString(stringRes));
                break;

            case TYPE_RESTAURANT_ITEM:
                final SearchResponse.Restaurant restaurant = (SearchResponse.Restaurant) object;
                RestaurantItemView restaurantItemView = (RestaurantItemView) holder.itemView;
                restaurantItemView.setRestaurant(restaurant, RestaurantsResponse.OrderByValue.unknown);

                // Only the "name" key is highlighted for restaurants; other keys are ignored. The
                // name is set after setRestaurant so the highlighted text is the last one applied.
                CharSequence restaurantName = restaurant.name;
                if (restaurant.matchingRanges != null) {
                    for (Map.Entry<String, List<MatchedRange>> entry : restaurant.matchingRanges.entrySet()) {
                        switch (entry.getKey()) {
                            case "name":
                                restaurantName = highlightMatchedRanges(restaurantName, entry.getValue());
                                break;
                        }
                    }
                }
                restaurantItemView.setRestaurantName(restaurantName);

                // Listeners are set again on every bind so a recycled row reports the entry now
                // bound to it, not the one it showed before.
                restaurantItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickRestaurant(restaurant);
                    }
                });
                break;

            case TYPE_TILE_ITEM:
                final SearchTileItemBinding tileBinding = DataBindingUtil.bind(holder.itemView);
                final SearchResponse.Tile tile = (SearchResponse.Tile) object;

                // Tiles highlight only their name; other matched keys are ignored.
                CharSequence tileName = tile.name;
                if (tile.matchingRanges != null) {
                    for (Map.Entry<String, List<MatchedRange>> entry : tile.matchingRanges.entrySet()) {
                        switch (entry.getKey()) {
                            case "name":
                                tileName = highlightMatchedRanges(tileName, entry.getValue());
                                break;
                        }
                    }
                }
                tileBinding.name.setText(tileName);

                // The plural form follows the raw count while the shown number is
                // locale-formatted, for example 1200 becomes "1,200" in an English locale.
                tileBinding.count.setText(context.getResources().getQuantityString(R.plurals.open_restaurants,
                        tile.numRestaurants, NumberFormat.getInstance().format(tile.numRestaurants)));

                // The image loads as a bitmap, center-cropped, with a placeholder and a fade-in,
                // and is scaled with a DotsPerPixel of 2.0.
                Glide.with(context)
                        .load(tile.imageUrl.getScaledUrl(new DotsPerPixel(2.0F)))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.no_logo_light_gray)
                        .animate(android.R.anim.fade_in)
                        .into(new BitmapImageViewTarget(tileBinding.image) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // Wraps the loaded bitmap in a rounded drawable instead of setting
                                // the bitmap directly, so the tile image is drawn with round
                                // corners.
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                circularBitmapDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.restaurant_logo_corner_radius));
                                tileBinding.image.setImageDrawable(circularBitmapDrawable);
                            }
                        });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickTile(tile);
                    }
                });
                break;

            case TYPE_MENU_ITEM:
                final MenuItemCell menuItemCell = (MenuItemCell) holder.itemView;
                final SearchResponse.MenuItem item = (SearchResponse.MenuItem) object;

                // Menu items highlight both name and description; each key's ranges apply only to
                // the matching text.
                CharSequence itemName = item.name;
                CharSequence itemDescription = item.description;
                if (item.matchingRanges != null) {
                    for (Map.Entry<String, List<MatchedRange>> entry : item.matchingRanges.entrySet()) {
                        switch (entry.getKey()) {
                            case "name":
                                itemName = highlightMatchedRanges(itemName, entry.getValue());
                                break;
                            case "description":
                                itemDescription = highlightMatchedRanges(itemDescription, entry.getValue());
                                break;
                        }
                    }
                }
                // The possibly highlighted texts go into the display item together with ratings,
                // spiciness, price as a MonetaryValue, id and thumbnail.
                menuItemCell.setItem(new MenuDisplayItem(itemName,
                        itemDescription, item.averageRating,
                        item.userRating, item.spiciness,
                        new MonetaryValue(item.price), item.id, item.thumbnailUrl));

                // The restaurant link inside the cell has its own listener, reporting the
                // restaurant's id and name separately from a click on the cell itself.
                menuItemCell.setRestaurant(item.restaurantName,
                        item.isBestBet, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onClickMenuItemRestaurant(item.restaurantId, item.restaurantName);
                            }
                        });

                menuItemCell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClickMenuItem(item);
                    }
                });
                break;

            default:
                throw new IllegalArgumentException();
        }
    }

    @NonNull
    private CharSequence highlightMatchedRanges(@NonNull CharSequence span, @NonNull List<MatchedRange> matchedRanges) {
        // Returns the text with the given ranges highlighted; the ranges are assumed to index into
        // this text.
        return MatchedRangeUtils.highlight(span, matchedRanges);
    }

    /**
     * Marker entries placed in the flattened list ahead of each group; the constant picks the
     * header's title string.
     */
    private enum HeaderItem {
        CUISINES,
        RESTAURANTS,
        MENU_ITEMS,
    }

    /**
     * Empties the list and redraws; the activity calls this when a new load starts.
     */
    public void clear() {
        flattenList.clear();
        notifyDataSetChanged();
    }

    /**
     * Callbacks for clicks on list rows; each receives the entry bound to the clicked row.
     */
    public interface Listener {
        void onClickTile(@NonNull SearchResponse.Tile tile);
        void onClickRestaurant(@NonNull SearchResponse.Restaurant restaurant);
        void onClickMenuItem(@NonNull SearchResponse.MenuItem menuItem);
        void onClickMenuItemRestaurant(@NonNull Fid<Restaurant> restaurantId, @NonNull String restaurantName);
    }
}
