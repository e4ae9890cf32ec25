/*
 * Screen for choosing the delivery address of an order. It builds a PickAddressListPresenter from
 * the order and restaurant ids carried in its launch intent, and passes the loaded order to the
 * adapter so each address row can be checked against it. It can also show an extra header row for
 * a pre-filled address, and tapping that row opens the new-address flow. PickAddressRoute builds
 * the intent that carries the ids.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.DeliveryAddressBinding;
import com.zalmeria.android.foodlerapp.ui.account.AddressesAdapter;
import com.zalmeria.android.foodlerapp.ui.account.BaseAddressesActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class PickAddressActivity
    extends BaseAddressesActivity<
    PickAddressListPresenter,
    PickAddressListPresenter.ViewContract,
    PickAddressAdapter> implements PickAddressListPresenter.ViewContract {

  /**
   * Header row for the pre-filled address. It is created on the first showPrefillCell call and
   * reused after that.
   */
  @Nullable
  private DeliveryAddressBinding prefillCell;

  @Override
  protected PickAddressAdapter createNewAdapter(@NonNull AddressesAdapter.Listener listener) {
    return new PickAddressAdapter(listener);
  }

  /**
   * The adapter needs the order before rows bind, because it checks each address against it.
   */
  @Override public void setOrder(@NonNull Order order) {
    mAdapter.setOrder(order);
  }

  @Override protected PickAddressListPresenter createPresenter() {
    AppComponent component = ZalmeriaApplication.component(this);
    // The extras read here are the ones PickAddressRoute writes, so the activity expects to be
    // started through that route.
    return new PickAddressListPresenter(
        component.procedureExecutor(),
        component.session(),
        new Fid<>(Order.class, getIntent().getStringExtra(PickAddressRoute.EXTRA_ORDER_ID)),
        new Fid<>(Restaurant.class, getIntent().getStringExtra(PickAddressRoute.EXTRA_RESTAURANT_ID)),
        component.preferences(),
        component.responseHelper());
  }

  @Override protected PickAddressListPresenter.ViewContract createView() {
    return this;
  }

  @Override public void showPrefillCell(@NonNull Address preFillAddress) {
    if (prefillCell == null) {
      // Inflated without attaching to the list, because bookends adds the view as a header itself.
      prefillCell = DataBindingUtil
          .inflate(LayoutInflater.from(this), R.layout.delivery_address, binding.list, false);
      prefillCell.setEnabled(true);
      prefillCell.subtext.setText(R.string.contact_not_yet_supplied);
      prefillCell.subtext.setVisibility(View.VISIBLE);
      bookends.addHeader(prefillCell.getRoot());

      // Tapping the header goes through the presenter to the new-address screen, which receives
      // the pre-filled address.
      prefillCell.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          presenter.onClickNewAddress();
        }
      });
    }
    // Runs on every call, so a repeated call only updates the text of the existing header.
    prefillCell.text.setText(preFillAddress.addressAsMultiLine());
  }

  public static class PickAddressRoute implements Router.Route {

    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_RESTAURANT_ID = "restaurantId";

    @NonNull
    private final Fid<Order> orderId;
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public PickAddressRoute(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId) {
      this.orderId = orderId;
      this.restaurantId = restaurantId;
    }

    @Override
    @NonNull
    public Intent getLaunchIntent(@NonNull Context context) {
      // The ids are written as prefixed strings and read back in createPresenter with new Fid of
      // the matching class.
      return IntentUtils.newIntentForComponent(PickAddressActivity.class)
          .putExtra(EXTRA_ORDER_ID, FidHelper.toPrefixedString(orderId))
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    }
  }
}
