/*
 * Row view for one special, inflated through data binding into itself. setSpecial turns a
 * SpecialViewModel into the texts and visibilities for the title, summary, attached or applied
 * badge, instructions, and a pickup-only or delivery-only note.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.SpecialItemViewBinding;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

public class SpecialItemView extends FrameLayout {
  SpecialItemViewBinding binding;

  public SpecialItemView(Context context) {
    this(context, null);
  }

  public SpecialItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpecialItemView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.special_item_view, this, true);
    // Lets the row itself take focus, so it can be reached and activated without touch.
    setFocusable(true);
  }

  public void setSpecial(@NonNull RestaurantSpecialsPresenter.SpecialViewModel model) {
    binding.rebateTextTitle.setText(model.special.getTitle());
    // A blank summary uses GONE so the row collapses instead of leaving an empty line.
    binding.rebateTextSummary.setVisibility(
        StringUtils.isNotBlank(model.special.getSummary()) ? View.VISIBLE : View.GONE);
    binding.rebateTextSummary.setText(model.special.getSummary());

    // Attached but not applied shows the attached badge and any instructions; applied shows only
    // the applied badge. The badges use INVISIBLE so they keep their space whichever one is shown.
    final boolean isOnlyAttached = model.isAttached && !model.isApplied;
    binding.specialAttached.setVisibility(isOnlyAttached ? View.VISIBLE : View.INVISIBLE);
    binding.specialApplied.setVisibility(model.isApplied ? View.VISIBLE : View.INVISIBLE);

    if (isOnlyAttached && StringUtils.isNotBlank(model.special.getInstructions())) {
      binding.rebateTextInstructions.setVisibility(View.VISIBLE);
      binding.rebateTextInstructions.setText(model.special.getInstructions());
    } else {
      binding.rebateTextInstructions.setVisibility(View.GONE);
    }

    // Pickup is checked first, so a special that requires both shows the pickup-only note.
    if (model.special.requiresPickupOrder()) {
      binding.pickupDeliveryOnly.setVisibility(View.VISIBLE);
      binding.pickupDeliveryOnly.setText(R.string.special_pickup_only);
    } else if (model.special.requiresDeliveryOrder()) {
      binding.pickupDeliveryOnly.setVisibility(View.VISIBLE);
      binding.pickupDeliveryOnly.setText(R.string.special_delivery_only);
    } else {
      binding.pickupDeliveryOnly.setVisibility(View.GONE);
    }

  }
}
