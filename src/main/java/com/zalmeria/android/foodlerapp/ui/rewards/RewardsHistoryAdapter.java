/*
 * Binds each rewards history item to a row showing its title, a date subtitle and an amount in
 * points or bucks. Items linked to an order also get an expandable section with styled messages,
 * per-line point details and buttons to view the order or the restaurant. The expanded state is
 * kept per item in the opened map rather than in the view, so it survives view recycling. setItems
 * replaces the list without notifying, so the caller must trigger the refresh.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsHistory;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.StyledText;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.RewardHistoryItemDetailBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardsHistoryItemBinding;
import com.zalmeria.android.foodlerapp.databinding.RewardsHistoryItemMessageBinding;
import com.zalmeria.android.foodlerapp.ui.common.StyledTextUtils;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An Adapter that displays history items from a RewardsHistory object.
 */
public class RewardsHistoryAdapter extends RecyclerView.Adapter<ViewHolderImpl> {
  public interface Listener {
    void onClickViewOrder(@NonNull Fid<Order> orderId);

    void onClickViewRestaurant(@NonNull Fid<Restaurant> restaurantId);
  }

  @NonNull private final List<RewardsHistory.Item> items = new ArrayList<>();
  /**
   * A missing entry counts as collapsed; only taps on a summary add entries, and setItems doesn't
   * clear the map.
   */
  @NonNull private final Map<RewardsHistory.Item, Boolean> opened = new HashMap<>();
  @NonNull private final DateTimeFormatter dateTimeFormatter;
  @NonNull private final Listener listener;

  public RewardsHistoryAdapter(@NonNull DateTimeFormatter dateTimeFormatter,
                               @NonNull Listener listener) {
    this.dateTimeFormatter = dateTimeFormatter;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public RewardsHistory.Item getItem(int position) {
    return items.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolderImpl(DataBindingUtil
        .inflate(LayoutInflater.from(parent.getContext()), R.layout.rewards_history_item, parent, false).getRoot());
  }

  @Override public void onBindViewHolder(final ViewHolderImpl holder, final int position) {
    // Works because onCreateViewHolder inflated the row through DataBindingUtil, which attached a
    // binding to the root view.
    final RewardsHistoryItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
    final RewardsHistory.Item item = getItem(position);

    // The subtitle is the formatted date alone, or the date, two spaces, a bullet, two spaces and
    // the item subtitle when that subtitle isn't blank.
    String subtitleText = dateTimeFormatter.format(TimeUtil.parseISO8601(item.when),
        DateTimeFormatter.Format.MONTH_DAY_YEAR);
    if (StringUtils.isNotBlank(item.subtitle)) {
      subtitleText += "  \u2022  " + item.subtitle;
    }
    binding.title.setText(item.title);
    binding.subtitle.setText(subtitleText);

    final String amountText;
    final int amountColor;
    // Points win over bucks when both are set. For example 1500 points picks the plural for 1500
    // and formats it as "1,500". Bucks above zero show in green, zero or less in black. An item
    // with neither makes binding throw, naming the item's title.
    if (item.points != null) {
      amountText = binding.getRoot().getResources().getQuantityString(R.plurals.points, item.points.intValue(),
          NumberFormat.getIntegerInstance(Locale.US).format(item.points));
      amountColor = R.color.material_black_text;
    } else if (item.zalmeriaBucks != null) {
      amountText = new MonetaryValue(item.zalmeriaBucks).toStringOptionalCents() + " " +
          binding.amount.getResources().getString(R.string.foodlerbucks);
      if (item.zalmeriaBucks > 0) {
        amountColor = R.color.new_green_text;
      } else {
        amountColor = R.color.material_black_text;
      }
    } else {
      throw new RuntimeException("Missing points/zalmeriaBucks from history item: " + item.title);
    }
    binding.amount.setText(amountText);
    binding.amount.setTextColor(binding.amount.getResources().getColor(amountColor));
    binding.amount.setVisibility(View.VISIBLE);

    // Recycled rows still hold the previous item's message and detail views, so both containers
    // are emptied before rebuilding.
    binding.messages.removeAllViews();
    binding.details.removeAllViews();

    // Without an order the summary tap is detached and made non-clickable, so a recycled row can't
    // keep an old toggle.
    if (item.orderId == null) {
      binding.orderInfo.setVisibility(View.GONE);
      binding.summary.setOnClickListener(null);
      binding.summary.setClickable(false);
    } else {
      final LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
      // Restores this item's expanded state on rebind.
      binding.orderInfo.setVisibility(Boolean.TRUE.equals(opened.get(item)) ? View.VISIBLE : View.GONE);

      for (final StyledText message : item.messages) {
        final RewardsHistoryItemMessageBinding messageBinding = DataBindingUtil
            .inflate(inflater, R.layout.rewards_history_item_message, binding.messages, true);
        messageBinding.text.setText(StyledTextUtils.getTextWithAppliedStyles(message, holder.itemView.getResources()));
        messageBinding.executePendingBindings();
      }
      // Hides the container when the item contributed no messages.
      binding.messages.setVisibility(binding.messages.getChildCount() > 0 ? View.VISIBLE : View.GONE);

      for (final RewardsHistory.Item.Detail detail : item.details) {
        final RewardHistoryItemDetailBinding detailBinding = DataBindingUtil.inflate(inflater,
            R.layout.reward_history_item_detail, binding.details, true);
        detailBinding.label.setText(detail.title);
        // Detail points use US integer grouping, matching the amount formatting above.
        detailBinding.value.setText(NumberFormat.getIntegerInstance(Locale.US).format(detail.points));
        detailBinding.executePendingBindings();
      }
      binding.details.setVisibility(binding.details.getChildCount() > 0 ? View.VISIBLE : View.GONE);

      binding.summary.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Flips the stored state and the section's visibility directly, without a rebind; the
          // listener captured this item, so it toggles the right entry even if positions shift.
          final boolean isOpened = Boolean.TRUE.equals(opened.get(item));
          opened.put(item, !isOpened);
          binding.orderInfo.setVisibility(isOpened ? View.GONE : View.VISIBLE);
        }
      });
      binding.summary.setClickable(true);
      binding.viewOrder.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          listener.onClickViewOrder(item.orderId);
        }
      });
      binding.viewRestaurant.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          listener.onClickViewRestaurant(item.restaurantId);
        }
      });
    }
    // Applies pending bindings now, so the rebuilt row is correct before it is drawn.
    binding.executePendingBindings();
  }

  /**
   * Copies the given list into the adapter's own list; later changes to the caller's list don't
   * affect the adapter.
   */
  public void setItems(@NonNull List<RewardsHistory.Item> history) {
    items.clear();
    items.addAll(history);
  }
}
