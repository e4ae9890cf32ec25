/*
 * Adds a cart action to the host's options menu, shows one indicator chosen from the user's cart
 * state, and opens either a single active order or the list of all active orders when tapped. An
 * optional restaurant id in the arguments marks a restaurant screen, which changes both the
 * indicator and the target. onStart subscribes to user-data updates on the main thread and
 * invalidates the options menu on each update, so onCreateOptionsMenu re-inflates the menu and
 * recomputes the indicator; onResume also invalidates, and onStop unsubscribes.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.base.ZalmeriaFragment;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.MainThreadObserver;
import com.zalmeria.android.foodlerapp.utils.observe.SubscriptionManager;

public class ShoppingCartFragment extends ZalmeriaFragment {

  private static final String ARG_RESTAURANT_ID = "restaurantId";

  /**
   * A null id stores no key, so getRestaurantId returns null and the fragment behaves as if it
   * were not on a restaurant screen.
   */
  public static ShoppingCartFragment newInstance(@Nullable Fid<Restaurant> restaurantId) {
    ShoppingCartFragment shoppingCartFragment = new ShoppingCartFragment();
    Bundle args = new Bundle();
    if (restaurantId != null) {
      args.putString(ARG_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    }
    shoppingCartFragment.setArguments(args);
    return shoppingCartFragment;
  }

  public static ShoppingCartFragment newInstance() {
    // The cast picks the Fid overload for the null argument.
    return newInstance((Fid<Restaurant>) null);
  }

  private final @NonNull SubscriptionManager subscriptionManager = new SubscriptionManager();

  private @Nullable Fid<Restaurant> getRestaurantId() {
    String id = getArguments().getString(ARG_RESTAURANT_ID);
    return id == null ? null : new Fid<>(Restaurant.class, id);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.cart, menu);

    final MenuItem cartItem = menu.findItem(R.id.action_bar_cart);

    View view = cartItem.getActionView();
    // The item uses a custom action view, so taps on that view are routed here;
    // onOptionsItemSelected handles the same item id as well.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cartAction();
      }
    });

    updateCartButton(cartItem);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled;
    switch(item.getItemId()) {
      case R.id.action_bar_cart:
        cartAction();
        handled = true;
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  /**
   * Returns the first active cart whose restaurant matches the argument, or null when there is no
   * restaurant id or no match.
   */
  private @Nullable UserDataHelper.CartInfo.Cart getCartForThisRestaurant() {
    final UserDataHelper.CartInfo cartInfo = getHelper().getCartInfo();
    final Fid<Restaurant> restaurantId = getRestaurantId();
    if (restaurantId != null) {
      for (UserDataHelper.CartInfo.Cart cart : cartInfo.allActiveOrders) {
        if (restaurantId.isEqual(cart.restaurantId)) {
          return cart;
        }
      }
    }
    return null;
  }

  private void updateCartButton(MenuItem cartItem) {
    final UserDataHelper.CartInfo cartInfo = getHelper().getCartInfo();

    // Find the visible indicator, prefer invites above all else.
    int indicatorId = 0;
    if (cartInfo.numInvitedOrders > 0) {
      indicatorId = R.id.cart_invite;
    } else if (getRestaurantId() != null) {
      // We're on a restaurant screen
      final UserDataHelper.CartInfo.Cart cart = getCartForThisRestaurant();
      if (cart != null) {
        indicatorId = R.id.cart_count;
        TextView cartCount = ((TextView) cartItem.getActionView().findViewById(R.id.cart_count));
        cartCount.setText(String.valueOf(cart.size));
      } else if (cartInfo.allActiveOrders.size() > 0) {
        indicatorId = R.id.cart_multiple;
      }
    } else if (cartInfo.allActiveOrders.size() == 1) {
      // The count is set on the inflated cart_count view before it is made visible below.
      indicatorId = R.id.cart_count;
      ((TextView) cartItem.getActionView().findViewById(R.id.cart_count))
          .setText(String.valueOf(cartInfo.allActiveOrders.get(0).size));
    } else if (cartInfo.allActiveOrders.size() > 0) {
      indicatorId = R.id.cart_multiple;
    }

    // Hide all indicators...
    cartItem.getActionView().findViewById(R.id.cart_count).setVisibility(View.GONE);
    cartItem.getActionView().findViewById(R.id.cart_multiple).setVisibility(View.GONE);
    cartItem.getActionView().findViewById(R.id.cart_invite).setVisibility(View.GONE);

    // ... and show the selected indicator and background.
    if (indicatorId != 0) {
      cartItem.getActionView().findViewById(indicatorId).setVisibility(View.VISIBLE);
      cartItem.getActionView().findViewById(R.id.cart_indicator).setVisibility(View.VISIBLE);
    } else {
      // With no carts and no invites, the background is made INVISIBLE rather than GONE, so it
      // still takes up its layout space.
      cartItem.getActionView().findViewById(R.id.cart_indicator).setVisibility(View.INVISIBLE);
    }
  }

  private @NonNull UserDataHelper getHelper() {
    return ZalmeriaApplication.component(getContext()).userData();
  }

  private void cartAction() {
    Router.Route route = null;
    final UserDataHelper.CartInfo cartInfo = getHelper().getCartInfo();

    // Use specific order id if we're on the restaurant screen, or if we only have one cart.
    //   Otherwise show the all orders screen.
    if (cartInfo.numInvitedOrders == 0) {
      if (getRestaurantId() != null) {
        final UserDataHelper.CartInfo.Cart cart = getCartForThisRestaurant();
        if (cart != null) {
          route = new ActiveOrderActivity.ActiveOrderRoute(cart.orderId, cart.restaurantId);
        }
      } else if (cartInfo.allActiveOrders.size() == 1) {
        UserDataHelper.CartInfo.Cart cart = cartInfo.allActiveOrders.get(0);
        route = new ActiveOrderActivity.ActiveOrderRoute(cart.orderId, cart.restaurantId);
      }
    }

    if (route == null) {
      route = new ActiveOrdersActivity.ActiveOrdersRoute();
    }

    startActivity(route.getLaunchIntent(getActivity()));
  }

  @Override
  public void onStart() {
    super.onStart();

    setHasOptionsMenu(true);
    // Updates invalidate the options menu, which rebuilds the cart indicator from fresh cart info.
    subscriptionManager.add(
        new MainThreadObserver<>(
            ZalmeriaApplication.component(getActivity()).userData().updates()
        ),
        new DataObserver<ModelStore>() {
          @Override
          public void onData(@NonNull ModelStore data) {
            getActivity().supportInvalidateOptionsMenu();
          }
        }
    );
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshes the indicator for changes made while stopped, since the update subscription is
    // removed in onStop.
    getActivity().supportInvalidateOptionsMenu();
  }

  @Override
  public void onStop() {
    super.onStop();
    subscriptionManager.unsubscribeAll();
  }
}
