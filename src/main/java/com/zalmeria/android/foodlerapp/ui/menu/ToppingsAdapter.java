/*
 * RecyclerView adapter that lists an option's choices as strings. Each row has a check mark when
 * the choice is in the current selection and a surcharge taken from the ToppingsPricer. Taps go to
 * the Listener with the topping name. A new selection comes back through updateSelection, which
 * rebinds every row.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.databinding.OrderItemSelectionBinding;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;

import java.util.Collection;
import java.util.List;

public class ToppingsAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

  private
  @NonNull
  final Listener listener;
  /**
   * Membership is tested with contains on the topping strings. updateSelection replaces the whole
   * collection.
   */
  Collection<String> mSelections;
  List<String> options;
  @NonNull private final ToppingsPricer toppingsPricer;

  public ToppingsAdapter(Option option, Collection<String> selections,
                         ToppingsPricer toppingsPricer,
                         @NonNull Listener listener) {
    options = option.getWhat();
    mSelections = selections;
    this.toppingsPricer = toppingsPricer;
    this.listener = listener;
  }

  public void updateSelection(Collection<String> selection) {
    this.mSelections = selection;
    // Rebinds every row, since which entries changed is not tracked.
    notifyItemRangeChanged(0, getItemCount());
  }

  @Override
  public int getItemCount() {
    return options.size();
  }

  public String getItem(int position) {
    return options.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolderImpl(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_selection, null));
  }

  @Override
  public void onBindViewHolder(ViewHolderImpl holder, int position) {
    MonetaryValue add = toppingsPricer.priceForTopping(getItem(position));
    // A zero price is treated like no price. A free topping shows an empty add text, while a
    // priced one shows a plus sign followed by the amount in plain format.
    add = add.isZeroValue() ? null : add;
    OrderItemSelectionBinding binding = DataBindingUtil.bind(holder.itemView);
    final String topping = getItem(position);
    binding.add.setText(add == null ? "" : "+ " + add.toString(MonetaryValue.PLAIN));
    binding.selectionName.setText(topping);
    // INVISIBLE keeps the check mark's space, so rows keep the same layout whether checked or not.
    binding.check.setVisibility(mSelections.contains(getItem(position)) ? View.VISIBLE : View.INVISIBLE);
    binding.selection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClickTopping(topping);
      }
    });
  }

  public interface ToppingsPricer {
    /**
     * Must return a value for every topping, since the result is used without a null check.
     */
    @NonNull MonetaryValue priceForTopping(@NonNull String topping);
  }

  public interface Listener {
    void onClickTopping(@NonNull String topping);
  }
}
