/*
 * Shows a restaurant's menu as three swipeable tabs, recommended, popular and top rated, each a
 * RestaurantMenuFragment for the same restaurant. A ShoppingCartFragment is added alongside them
 * without a view. RestaurantSuggestionsRoute builds the launch intent, storing the restaurant id
 * as a prefixed string and the starting tab as a serializable extra. getRestaurantId and
 * getDefaultTab read those extras back from the intent.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.TabbedPagerUtils;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.Arrays;

public class RestaurantSuggestionsActivity extends ZalmeriaActivity {

  private static final String EXTRA_RESTAURANT_ID = "restaurantId";
  private static final String EXTRA_DEFAULT_TAB = "tab";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only on first creation. After recreation the fragment manager restores the cart fragment, so
    // adding it again would give two.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(ShoppingCartFragment.newInstance(getRestaurantId()), null)
          .commit();
    }

    // The array order fixes the tab positions, the titles, and the index picked for the default
    // tab.
    final MenuType[] menus = new MenuType[]{
        MenuType.RECOMMENDED,
        MenuType.POPULAR,
        MenuType.TOP_RATED
    };

    setContentView(R.layout.pager);
    ViewPager pager = TabbedPagerUtils.setup(this, findViewById(android.R.id.content), new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return RestaurantMenuFragment.newInstance(getRestaurantId(), menus[position]);
      }

      @Override
      public int getCount() {
        return menus.length;
      }

      @Override
      public CharSequence getPageTitle(int position) {
        switch (menus[position]) {
          case RECOMMENDED: return getString(R.string.recommendations);
          case POPULAR: return getString(R.string.most_popular);
          case TOP_RATED: return getString(R.string.toprated);
          // Only the three listed types can appear here, so this branch is reached only if the
          // array gains another value without a title.
          default: throw new IllegalArgumentException(menus[position].name());
        }
      }
    });

    // Only on first creation, so a restored pager keeps the tab the user was on. For example, a
    // POPULAR default gives index 1.
    if (savedInstanceState == null) {
      pager.setCurrentItem(Arrays.asList(menus).indexOf(getDefaultTab()));
    }
  }

  public @NonNull
  MenuType getDefaultTab() {
    return (MenuType) getIntent().getSerializableExtra(EXTRA_DEFAULT_TAB);
  }

  public @NonNull
  Fid<Restaurant> getRestaurantId() {
    // Rebuilds the id from the string that the route stored with FidHelper.toPrefixedString.
    return new Fid<>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
  }

  @Nullable
  @Override
  protected String getScreenName() {
    return getString(R.string.ScreenRestaurantMenuCategory);
  }

  public static class RestaurantSuggestionsRoute implements Router.Route {
    private final @NonNull Fid<Restaurant> restaurantId;
    private final @NonNull MenuType defaultTab;

    public RestaurantSuggestionsRoute(@NonNull Fid<Restaurant> restaurantId,
                                      @NonNull MenuType defaultTab) {
      this.restaurantId = restaurantId;
      this.defaultTab = defaultTab;
    }

    @Override
    public @NonNull
    Intent getLaunchIntent(@NonNull Context context) {
      return IntentUtils.newIntentForComponent(RestaurantSuggestionsActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId))
          .putExtra(EXTRA_DEFAULT_TAB, defaultTab);
    }
  }
}
