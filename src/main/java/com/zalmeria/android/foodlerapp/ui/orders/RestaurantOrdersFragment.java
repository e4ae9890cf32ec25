/*
 * A past-orders list scoped to one restaurant, built on the shared order-history fragment.
 * createArguments stores the restaurant id as a prefixed string; getRestaurantId rebuilds a Fid
 * from that string; getCommand queries by restaurant with no order id or token. newInstance
 * expects a bundle made by createArguments, otherwise the restaurant id read back is null.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class RestaurantOrdersFragment extends BaseOrderListHistoryFragment {

  private static final String ARGUMENT_RESTAURANT_ID = "restaurantId";

  public static RestaurantOrdersFragment newInstance(Bundle arguments) {
    RestaurantOrdersFragment frag = new RestaurantOrdersFragment();
    frag.setArguments(arguments);
    return frag;
  }

  public static Bundle createArguments(@NonNull Fid<Restaurant> restaurantId) {
    Bundle bundle = new Bundle();
    bundle.putString(ARGUMENT_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    return bundle;
  }

  @Override
  protected @Nullable String getScreenName() {
    return getString(R.string.ScreenRestaurantPastOrders);
  }

  private Fid<Restaurant> getRestaurantId() {
    return new Fid<>(Restaurant.class, getArguments().getString(ARGUMENT_RESTAURANT_ID));
  }

  @Override
  protected GetOrdersCommand getCommand() {
    return new GetOrdersCommand(false, false, true, getRestaurantId(), null, null);
  }
}
