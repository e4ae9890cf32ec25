/*
 * Hosts two swipeable tabs for one restaurant: the past picks menu list and the past orders list.
 * A headless shopping cart fragment is attached alongside them. The restaurant id comes in through
 * the launch intent built by RestaurantPastPicksRoute as a prefixed string. getRestaurantId parses
 * it back for each child fragment. Tab count, order and titles all follow the Page enum.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.TabbedPagerUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.RestaurantOrdersFragment;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.TransientCache;

public class RestaurantPastPicksActivity extends ZalmeriaActivity {
  private static final String EXTRA_RESTAURANT_ID = "restaurantId";

  private static TransientCache<RestaurantMenuData> rmdCache = new TransientCache<>();

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only on first creation: after recreation the fragment manager restores the cart fragment
    // itself, so adding it again would attach a second copy.
    if (savedInstanceState == null) {
      // The fragment is added with no container and a null tag, so it runs without any view in the
      // layout.
      getSupportFragmentManager().beginTransaction()
          .add(ShoppingCartFragment.newInstance(getRestaurantId()), null)
          .commit();
    }

    setContentView(R.layout.pager);

    // The pager adapter builds each tab's fragment and title from its position.
    TabbedPagerUtils.setup(this, findViewById(android.R.id.content),
        new FragmentPagerAdapter(getSupportFragmentManager()) {
          @Override
          public Fragment getItem(int position) {
            ZalmeriaFragment fragment;
            // The position maps to a Page by ordinal, so 0 gives PAST_PICKS and 1 gives
            // PAST_ORDERS; the default branch is reached only if a Page constant has no case here.
            switch (Page.values()[position]) {
              case PAST_PICKS:
                fragment = RestaurantMenuFragment.newInstance(
                    getRestaurantId(), MenuType.PAST_PICKS);
                break;
              case PAST_ORDERS:
                fragment = RestaurantOrdersFragment.newInstance(
                    RestaurantOrdersFragment.createArguments(getRestaurantId()));
                break;
              default:
                throw new IllegalArgumentException(Page.values()[position].name());
            }
            return fragment;
          }

          @Override
          public int getCount() {
            // The count equals the number of Page constants, so every position the pager asks for
            // indexes Page.values() safely.
            return Page.values().length;
          }

          @Override
          public CharSequence getPageTitle(int position) {
            String string;
            // Titles use the same ordinal mapping as getItem, so each tab's label matches its
            // fragment.
            switch (Page.values()[position]) {
              case PAST_PICKS:
                string = getString(R.string.past_items);
                break;
              case PAST_ORDERS:
                string = getString(R.string.your_orders);
                break;
              default:
                throw new IllegalArgumentException(Page.values()[position].name());
            }
            return string;
          }
        });
  }

  /**
   * The declaration order of these constants is the tab order.
   */
  public enum Page {
    PAST_PICKS,
    PAST_ORDERS
  }

  @NonNull
  public Fid<Restaurant> getRestaurantId() {
    // Reads the extra written by RestaurantPastPicksRoute under the same key and wraps it in a new
    // Fid on each call.
    return new Fid<>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
  }

  @Override
  @Nullable
  protected String getScreenName() {
    return getString(R.string.ScreenRestaurantMenuCategory);
  }

  public static class RestaurantPastPicksRoute implements Router.Route {
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public RestaurantPastPicksRoute(@NonNull Fid<Restaurant> restaurantId) {
      this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      // An explicit intent for this activity, with the id stored as a prefixed string that
      // getRestaurantId parses back.
      return IntentUtils.newIntentForComponent(RestaurantPastPicksActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    }
  }
}
