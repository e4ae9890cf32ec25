/*
 * RecyclerView adapter that shows each SpecialViewModel in a SpecialItemView and reports taps to a
 * Listener with the underlying Special. setData swaps in a whole new list and redraws every row.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;

import java.util.ArrayList;
import java.util.List;

public class SpecialsAdapter extends RecyclerView.Adapter<ViewHolderImpl> {

  private @NonNull final Listener listener;
  private @NonNull List<RestaurantSpecialsPresenter.SpecialViewModel> specials = new ArrayList<>();

  public SpecialsAdapter(@NonNull SpecialsAdapter.Listener listener) {
    this.listener = listener;
  }

  public void setData(@NonNull List<RestaurantSpecialsPresenter.SpecialViewModel> specials) {
    // The list is kept by reference and every row is redrawn, with no per-item change tracking.
    this.specials = specials;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return specials.size();
  }

  public @NonNull RestaurantSpecialsPresenter.SpecialViewModel getItem(int position) {
    return specials.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so an item's id changes whenever the list order changes.
    return position;
  }

  @Override
  public ViewHolderImpl onCreateViewHolder(ViewGroup parent, int viewType) {
    final SpecialItemView view = new SpecialItemView(parent.getContext());
    // Full width, height set by content, since the view is created in code without a parent to
    // inflate against.
    view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    return new ViewHolderImpl(view);
  }

  @Override
  public void onBindViewHolder(ViewHolderImpl holder, int position) {
    final RestaurantSpecialsPresenter.SpecialViewModel special = specials.get(position);

    final SpecialItemView specialView = (SpecialItemView) holder.itemView;
    specialView.setSpecial(special);
    // Set on every bind so a recycled view reports the special now shown in it, not the one it
    // held before.
    specialView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onClickSpecial(special.special);
      }
    });
  }

  public interface Listener {
    void onClickSpecial(@NonNull Special special);
  }
}
