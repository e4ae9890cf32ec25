/*
 * Address list adapter that, on top of the base binding, disables each address the order cannot be
 * delivered to and shows the reason.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.databinding.DeliveryAddressBinding;
import com.zalmeria.android.foodlerapp.ui.account.AddressesAdapter;

public class PickAddressAdapter extends AddressesAdapter {

  @NonNull
  private Order order;

  public PickAddressAdapter(@NonNull Listener listener) {
    super(listener);
  }

  /**
   * Must be called before any row binds, because onBind reads the order without a null check.
   */
  public void setOrder(@NonNull Order order) {
    this.order = order;
  }

  @Override protected void onBind(
      @NonNull DeliveryAddressBinding binding,
      @NonNull DeliveryAddress item) {
    super.onBind(binding, item);

    MonetaryValue minimumForAddress = order.validMinimumForDeliveryAddress(item);

    // Out of range takes precedence: an address outside the delivery area gets only that message,
    // and the minimum check applies only to addresses in range. For example, a food total below
    // the address minimum shows that minimum value.
    String errorMessage = null;
    if (!order.isValidDeliveryAddress(item)) {
      errorMessage = binding.getRoot().getResources().getString(R.string.out_of_delivery_range);
    } else if (order.getFoodTotal().isLessThanMonetaryValue(minimumForAddress)) {
      errorMessage = binding.getRoot().getResources()
          .getString(R.string.delivery_minimum_not_met, minimumForAddress.getValue());
    }
    binding.setEnabled(errorMessage == null);
    binding.setErrorMessage(errorMessage);
  }
}
