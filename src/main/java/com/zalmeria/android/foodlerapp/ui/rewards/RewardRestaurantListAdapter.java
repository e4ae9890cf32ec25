/*
 * Feeds a RecyclerView with the restaurants from a rewards response, one row per restaurant. The
 * adapter owns a mutable list that callers change through clear and addAll, and each call triggers
 * a full rebind. onBindViewHolder hands the row's restaurant to its ViewHolder, which fills the
 * logo, name and optional lines. The holder also remembers that restaurant, so a tap on the row
 * reports it to the Listener given at construction.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.PunchcardStatus;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardRestaurantsResponse;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.RewardRestaurantItemBinding;
import com.zalmeria.android.foodlerapp.ui.common.StyledTextUtils;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantItemView;
import com.zalmeria.android.foodlerapp.utils.ColorUtils;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardRestaurantListAdapter extends RecyclerView.Adapter<RewardRestaurantListAdapter.ViewHolder> {

    /**
     * Callback for row taps; it receives the restaurant last bound to the tapped row.
     */
    public interface Listener {
        void onClickRestaurant(@NonNull RewardRestaurantsResponse.Restaurant restaurant);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on every bind and read by the click handler, so a recycled holder reports its
         * current restaurant rather than the one it first showed. It is null until the first bind.
         */
        private RewardRestaurantsResponse.Restaurant restaurant;
        private final RewardRestaurantItemBinding binding;

        public ViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
            // The binding made by inflate is used only to get the root view for the superclass
            // constructor, so the next line fetches that same binding back from itemView.
            super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.reward_restaurant_item, parent, false).getRoot());
            binding = DataBindingUtil.getBinding(this.itemView);

            // The listener is captured once per holder; what changes between binds is only the
            // restaurant field it reads.
            binding.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickRestaurant(restaurant);
                }
            });
        }

        public void setRestaurant(RewardRestaurantsResponse.Restaurant restaurant) {
            this.restaurant = restaurant;

            RestaurantItemView.setRestaurantLogo(restaurant.logoUrl, binding.logo);

            binding.restaurantName.setText(restaurant.name);

            // Every optional line below sets its visibility in both branches. Holders are
            // recycled, so a row would otherwise keep a previous restaurant's visible state.
            if (StringUtils.isNotBlank(restaurant.disambiguator)) {
                binding.disambiguator.setText(restaurant.disambiguator);
                binding.disambiguator.setVisibility(View.VISIBLE);
            } else {
                binding.disambiguator.setVisibility(View.GONE);
            }

            // The via label shows rds. The divider next to the disambiguator appears only when
            // both texts are present; for example, rds set with a blank disambiguator hides the
            // divider.
            if (StringUtils.isNotBlank(restaurant.rds)) {
                binding.via.setVisibility(View.VISIBLE);
                binding.via.setText(restaurant.rds);
                binding.disambiguatorDivider.setVisibility(StringUtils.isBlank(restaurant.disambiguator)
                    ? View.GONE : View.VISIBLE);
            } else {
                binding.via.setVisibility(View.GONE);
                binding.disambiguatorDivider.setVisibility(View.GONE);
            }

            if (StringUtils.isNotBlank(restaurant.statusWarning)) {
                binding.warning.setVisibility(View.VISIBLE);
                binding.warning.setText(restaurant.statusWarning);
            } else {
                binding.warning.setVisibility(View.GONE);
            }

            // A missing punchcard hides both its summary and its progress bar. Otherwise the
            // summary puts the spend remaining, the reward bucks and the green text colour as hex
            // into an HTML string, and the bar takes its value from PunchcardUtils.
            if (restaurant.punchcard == null) {
                binding.punchcard.setVisibility(View.GONE);
                binding.punchcardProgress.setVisibility(View.GONE);
            } else {
                binding.punchcard.setVisibility(View.VISIBLE);
                binding.punchcardProgress.setVisibility(View.VISIBLE);

                PunchcardStatus punchcard = restaurant.punchcard;
                binding.punchcard.setText(Html.fromHtml(itemView.getResources().getString(R.string.punchcard_summary,
                    new MonetaryValue(punchcard.spendRemaining).toStringOptionalCents(),
                    new MonetaryValue(punchcard.rewardBucks).toStringOptionalCents(),
                    ColorUtils.toHex(itemView.getResources().getColor(R.color.new_green_text)))));

                binding.punchcardProgress.setProgress(PunchcardUtils.getProgress(punchcard));
            }

            if (StringUtils.isNotBlank(restaurant.pointsBonus)) {
                binding.pointsBonus.setVisibility(View.VISIBLE);
                binding.pointsBonus.setText(restaurant.pointsBonus);
            } else {
                binding.pointsBonus.setVisibility(View.GONE);
            }

            // A null draw hides the view; otherwise StyledTextUtils turns draw into styled text
            // using the item's resources.
            if (restaurant.draw == null) {
                binding.draw.setVisibility(View.GONE);
            } else {
                binding.draw.setVisibility(View.VISIBLE);
                binding.draw.setText(StyledTextUtils.getTextWithAppliedStyles(restaurant.draw, itemView.getResources()));
            }
        }
    }

    @NonNull private final Listener listener;

    @NonNull
    private List<RewardRestaurantsResponse.Restaurant> items = new ArrayList<>();

    public RewardRestaurantListAdapter(@NonNull Listener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent,listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes straight into items, so the list must only change through clear and
        // addAll, which notify the view.
        holder.setRestaurant(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Empties the list and redraws every row. RewardsActivity calls this on loading, on error, on
     * no location and before refilling results.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces, so a caller that wants a fresh list calls clear first. The
     * given list's elements are added into the adapter's own list.
     */
    public void addAll(@NonNull List<RewardRestaurantsResponse.Restaurant> restaurants) {
        items.addAll(restaurants);
        notifyDataSetChanged();
    }
}
