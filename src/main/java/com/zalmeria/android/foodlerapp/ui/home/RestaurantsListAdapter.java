/*
 * Flattens grouped restaurant results into one list for a RecyclerView with sticky headers. Each
 * item keeps its group and group index, and the header id is that index, so consecutive rows of
 * one group share the header showing the group title. The current OrderByValue is passed to every
 * bound row, and a row click reports the restaurant last bound to that holder.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantsResponse.OrderByValue;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantItemView;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsListAdapter extends RecyclerView.Adapter<RestaurantsListAdapter.RestaurantViewHolder> implements StickyRecyclerHeadersAdapter<RestaurantsListAdapter.HeaderViewHolder> {
    private final List<Item> items = new ArrayList<>();
    private OrderByValue orderByValue = OrderByValue.unknown;
    @NonNull
    private final Listener listener;

    public RestaurantsListAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the whole list. An empty group still advances the index: groups [A with 2, B with
     * 0, C with 1] give items A, A, C with group indexes 0, 0, 2.
     */
    public void setRestaurantList(@NonNull List<RestaurantsResponse.Group> restaurantGroups, @NonNull OrderByValue orderByValue) {
        this.orderByValue = orderByValue;
        this.items.clear();
        int groupIndex = 0;
        for (RestaurantsResponse.Group group : restaurantGroups) {
            for (RestaurantsResponse.Restaurant restaurant : group.restaurants) {
                items.add(new Item(restaurant, group, groupIndex));
            }
            groupIndex++;
        }
        notifyDataSetChanged();
    }

    @Override
    public RestaurantViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new RestaurantViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(RestaurantViewHolder holder, int position) {
        holder.setRestaurant(getItem(position).restaurant, orderByValue);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than restaurants.
        return position;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).groupIndex;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        holder.setText(getItem(position).group.title);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    /**
     * Sets isFavorite on the restaurant objects themselves, which come from the caller's response,
     * then redraws every row.
     */
    public void setFavoriteRestaurantIds(List<Fid<Restaurant>> favoriteRestaurantIds) {
        for (Item item : items) {
            item.restaurant.isFavorite = favoriteRestaurantIds.contains(item.restaurant.id);
        }
        notifyDataSetChanged();
    }

    public interface Listener {
        void onRestaurantClick(@NonNull RestaurantsResponse.Restaurant restaurant);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final HeaderItemBinding binding;

        public HeaderViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false));
            this.binding = DataBindingUtil.bind(itemView);
        }

        public void setText(@NonNull String text) {
            this.binding.setText(text);
            this.binding.executePendingBindings();
        }
    }

    /**
     * Holders are reused, so the click reports whichever restaurant setRestaurant bound last.
     */
    public static class RestaurantViewHolder extends RecyclerView.ViewHolder {
        private RestaurantsResponse.Restaurant restaurant;
        @NonNull
        private final RestaurantItemView restaurantItemView;

        public RestaurantViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
            super(new RestaurantItemView(parent.getContext()));
            this.restaurantItemView = (RestaurantItemView) itemView;
            restaurantItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRestaurantClick(restaurant);
                }
            });
        }

        public void setRestaurant(@NonNull RestaurantsResponse.Restaurant restaurant, @NonNull OrderByValue orderByValue) {
            this.restaurant = restaurant;
            restaurantItemView.setRestaurant(restaurant, orderByValue);
        }
    }

    /**
     * One row: the restaurant plus the group it came from and that group's position in the
     * response.
     */
    protected static class Item {
        public final RestaurantsResponse.Restaurant restaurant;
        public final RestaurantsResponse.Group group;
        public final int groupIndex;

        private Item(RestaurantsResponse.Restaurant restaurant, RestaurantsResponse.Group group, int groupIndex) {
            this.restaurant = restaurant;
            this.group = group;
            this.groupIndex = groupIndex;
        }
    }
}
