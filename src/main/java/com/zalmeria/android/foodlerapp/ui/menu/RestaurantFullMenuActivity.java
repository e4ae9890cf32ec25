/*
 * Shows a restaurant's full menu. On first creation it adds a RestaurantMenuFragment in FULL mode
 * as the screen content, together with a shopping-cart fragment that has no container.
 * RestaurantFullMenuRoute writes the restaurant id into the intent, and getRestaurantId reads it
 * back.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActionBarActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class RestaurantFullMenuActivity extends ZalmeriaActionBarActivity {

  private static final String EXTRA_RESTAURANT_ID = "restaurantId";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both fragments are added in one transaction, and only on first creation, because the
    // fragment manager restores them after recreation. Only the menu fragment is placed in
    // android.R.id.content.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(ShoppingCartFragment.newInstance(getRestaurantId()), null)
          .add(android.R.id.content, RestaurantMenuFragment.newInstance(getRestaurantId(), MenuType.FULL))
          .commit();
    }
  }

  @NonNull
  public Fid<Restaurant> getRestaurantId() {
    return new Fid<>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
  }

  @Override
  @Nullable
  protected String getScreenName() {
    // Reports the same screen name as the category screen.
    return getString(R.string.ScreenRestaurantMenuCategory);
  }

  public static class RestaurantFullMenuRoute implements Router.Route {

    @NonNull
    private final Fid<Restaurant> restaurantId;

    public RestaurantFullMenuRoute(@NonNull Fid<Restaurant> restaurantId) {
      this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      // The id is written as a prefixed string, and getRestaurantId wraps it back into a Fid of
      // Restaurant.
      return IntentUtils.newIntentForComponent(RestaurantFullMenuActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    }
  }
}
