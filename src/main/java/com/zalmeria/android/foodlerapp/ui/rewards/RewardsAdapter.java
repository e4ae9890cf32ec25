/*
 * Flattens a rewards catalog into one list of reward cells, grouped under sticky category headers,
 * and marks each reward as available or not from the user's points and gold status. setData copies
 * every category's rewards in catalog order into mRewards and records each reward's category in
 * categoryMap. The header methods then look up the category through that map. Before setData runs,
 * the item count is zero, so nothing binds while mCatalogue is still null. Clicks on a cell go to
 * the Listener passed to the constructor.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardCellBinding;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RewardViewHolder>
    implements StickyRecyclerHeadersAdapter<RewardsAdapter.HeaderViewHolder> {
  /**
   * Copied from the user on each setData; a null user gives 0 points and standard pricing.
   */
  private int currentPoints;
  private boolean isGold;
  private RewardsCatalog mCatalogue;
  /**
   * Rewards of all categories, concatenated in catalog order, so the rewards of one category sit
   * next to each other.
   */
  private List<RewardsCatalog.Reward> mRewards = new ArrayList<>();
  /**
   * Reverse lookup from a reward to its category, used by the header methods; a reward equal to
   * one in an earlier category is remapped to the later one.
   */
  private Map<RewardsCatalog.Reward, RewardsCatalog.Category> categoryMap = new HashMap<>();

  public interface Listener {
    void onClickReward(@NonNull RewardsCatalog.Reward reward);
  }

  @NonNull private final Listener listener;

  public RewardsAdapter(@NonNull Listener listener) {
    this.listener = listener;
  }

  /**
   * Rebuilds both collections from scratch and redraws the whole list, so calling it again fully
   * replaces the previous catalog.
   */
  public void setData(@Nullable User currentUser, @NonNull RewardsCatalog rewardsCatalog) {
    if (currentUser == null) {
      isGold = false;
      currentPoints = 0;
    } else {
      isGold = currentUser.isGoldBenefit();
      currentPoints = currentUser.getPoints();
    }
    mCatalogue = rewardsCatalog;
    mRewards.clear();
    categoryMap.clear();
    for (RewardsCatalog.Category category : rewardsCatalog.categories) {
      mRewards.addAll(category.rewards);
      for (RewardsCatalog.Reward reward : category.rewards) {
        categoryMap.put(reward, category);
      }
    }
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    return mRewards.size();
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public RewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RewardViewHolder(parent, listener);
  }

  @Override public void onBindViewHolder(RewardViewHolder holder, int position) {
    holder.setReward(getItem(position), currentPoints, isGold);
  }

  @Override public long getHeaderId(int position) {
    // The header id is the category's index in the catalog, so every reward of one category shares
    // an id and one sticky header: with categories A (2 rewards) and B (1 reward), positions 0 and
    // 1 give 0 and position 2 gives 1.
    return mCatalogue.categories.indexOf(categoryMap.get(getItem(position)));
  }

  @Override public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    return new HeaderViewHolder(parent);
  }

  @Override public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
    holder.setText(categoryMap.get(getItem(position)).name);
  }

  /**
   * Takes the cheapest option, using gold or standard cost; a reward with no option items yields
   * Integer.MAX_VALUE, so it can never show as available.
   */
  private static int minPointCost(RewardsCatalog.Reward reward, boolean isGold) {
    int minPointsRequired = Integer.MAX_VALUE;
    for (RewardsCatalog.OptionItem optionItem : reward.optionItems) {
      minPointsRequired = Math.min(minPointsRequired, isGold ? optionItem.goldCost : optionItem.standardCost);
    }
    return minPointsRequired;
  }

  private RewardsCatalog.Reward getItem(int position) {
    return mRewards.get(position);
  }

  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final HeaderItemBinding binding;

    public HeaderViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item, parent, false));
      binding = DataBindingUtil.bind(itemView);
    }

    void setText(@NonNull String text) {
      binding.setText(text);
      binding.executePendingBindings();
    }
  }

  /**
   * Holds the bound reward in a field so the click listener, set once at creation, always reports
   * the reward currently shown after recycling.
   */
  public static class RewardViewHolder extends RecyclerView.ViewHolder {
    private final RewardCellBinding binding;
    private RewardsCatalog.Reward reward;

    public RewardViewHolder(@NonNull ViewGroup parent, @NonNull final Listener listener) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_cell, parent, false));
      binding = DataBindingUtil.bind(itemView);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Reads the field at click time; before the first setReward it is still null.
          listener.onClickReward(reward);
        }
      });
    }

    /**
     * Example: standard options of 500 and 300 points and a non-gold user with 350 points give 300
     * required, shown in orange with the not-available text hidden; with 250 points it turns grey
     * and the text shows.
     */
    public void setReward(@NonNull RewardsCatalog.Reward r, int currentPoints, boolean isGold) {
      reward = r;
      int pointsRequired =  minPointCost(r, isGold);
      boolean isAvailable = currentPoints >= minPointCost(r, isGold);

      // The plural form is picked by the required count, and the number is grouped with the
      // default locale's number format.
      binding.pointsRequired.setText(itemView.getResources().getQuantityString(R.plurals.points,
          pointsRequired, NumberFormat.getNumberInstance().format(pointsRequired)));
      binding.title.setText(r.listName);
      binding.description.setText(r.listSummary);
      if (isAvailable) {
        binding.pointsRequired.setTextColor(binding.title.getResources().getColor(R.color.zalmeria_orange));
        binding.notAvailableTextview.setVisibility(View.GONE);
      } else {
        binding.pointsRequired.setTextColor(binding.title.getResources().getColor(R.color.grey_text));
        binding.notAvailableTextview.setVisibility(View.VISIBLE);
      }

      binding.rewardImg
          .setPlaceHolder(R.drawable.orange1)
          .setImage(r.fullListImageUrl.getScaledUrl(itemView.getResources().getDisplayMetrics()))
          .setHasSpinner(true)
          .setScaleType(ImageView.ScaleType.CENTER_INSIDE)
          .setRounded(true)
          .load();
      // Applies the binding at once, so a recycled cell doesn't show the previous reward for a
      // frame.
      binding.executePendingBindings();
    }
  }
}
