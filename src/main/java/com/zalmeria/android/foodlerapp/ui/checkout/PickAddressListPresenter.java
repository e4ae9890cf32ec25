/*
 * Presenter for the checkout address picker. On load it fetches the order along with the base
 * address data and hands the order to the view. After the addresses arrive it may offer a
 * pre-filled address taken from the user's default search. Picking a valid address, or coming back
 * with a newly added one, sends a configure-delivery command for the order and restaurant. The
 * save runs under a modal dialog and navigates up on success.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigureDeliveryCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.account.BaseAddressListPresenter;
import com.zalmeria.android.foodlerapp.ui.account.NewAddressActivity;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.List;

public class PickAddressListPresenter
    extends BaseAddressListPresenter<PickAddressListPresenter.ViewContract> {

  @NonNull
  private final Fid<Order> orderId;
  @NonNull
  private final Fid<Restaurant> restaurantId;
  @NonNull
  private final UserPreferences userPreferences;

  @NonNull
  private final ProcedureInteractor<ZalmeriaResponse> saveInteractor;

  /**
   * Set from the load response. It is null until onLoadResult runs, and the click and save paths
   * assert it is present.
   */
  @Nullable
  protected Order mOrder;
  @Nullable
  private LatLngAddress preFillAddress;

  public PickAddressListPresenter(
      @NonNull ProcedureExecutor procedureExecutor,
      @NonNull ZalmeriaSession session,
      @NonNull Fid<Order> orderId,
      @NonNull Fid<Restaurant> restaurantId,
      @NonNull UserPreferences userPreferences,
      @NonNull ResponseHelper responseHelper) {
    super(procedureExecutor, session, responseHelper);
    this.orderId = orderId;
    this.restaurantId = restaurantId;
    this.userPreferences = userPreferences;
    saveInteractor = newProcedureInteractor();

    // The pre-filled address comes from the saved default search and is used only for logged-in
    // sessions. Otherwise it stays null and no header is shown.
    if (session.isLoggedIn()) {
      FindParameters findParameters = userPreferences.getDefaultSearch();
      if (findParameters != null) {
        preFillAddress = findParameters.getAddress();
      }
    }
  }

  @Override
  @NonNull
  protected List<FidAndDepth> createGetCommandsForLoad() {
    List<FidAndDepth> requests = super.createGetCommandsForLoad();
    // Adds the order to the base class requests with depth 0, so the load response also holds the
    // order model.
    requests.add(new FidAndDepth(orderId, 0));
    return requests;
  }

  @Override protected void onLoadResult(@NonNull ZalmeriaResponse data) {
    assert view != null;

    // Set before the superclass handles the response, so the order is already in place for
    // anything that runs from super.onLoadResult.
    mOrder = ModelStoreUtils.getModel(orderId, data);

    super.onLoadResult(data);

    assert mOrder != null;

    view.setOrder(mOrder);
  }

  @Override public void attachView(
      @NonNull final ViewContract view,
      @NonNull final Router router) {
    super.attachView(view, router);
    // On success the dialog dismisses and the router navigates up out of the picker. Dismissing
    // early cancels the running save.
    saveInteractor.setObserver(
        new ModalDialogTaskObserver<ZalmeriaResponse>(view, saveInteractor.getState()) {
          @Override protected void onDismissSuccess(@NonNull ZalmeriaResponse result) {
            super.onDismissSuccess(result);
            router.navigateUp();
          }

          @Override
          protected void onDismissEarly() {
            super.onDismissEarly();
            saveInteractor.cancel();
          }
        });
  }

  @Override protected void onAddressesLoaded(@NonNull List<DeliveryAddress> deliveryAddresses) {
    super.onAddressesLoaded(deliveryAddresses);
    assert view != null;
    // The header appears only for a full pre-filled address that no saved address is close to.
    if (preFillAddress != null &&
        preFillAddress.isFullAddress() &&
        !userHasDeliveryAddressCloseToPreFillAddress(deliveryAddresses)) {
      view.showPrefillCell(preFillAddress);
    }
  }

  /**
   * Returns true at the first saved address that isCloseTo the pre-filled one. An empty list gives
   * false.
   */
  private boolean userHasDeliveryAddressCloseToPreFillAddress(
      @NonNull List<DeliveryAddress> deliveryAddresses) {
    assert preFillAddress != null;
    for (DeliveryAddress deliveryAddress : deliveryAddresses) {
      if (preFillAddress.isCloseTo(deliveryAddress.getAddress())) {
        return true;
      }
    }
    return false;
  }

  @Override public void onClickNewAddress() {
    assert router != null;
    // preFillAddress may be null here when there is no default search or the user is logged out.
    router.navigate(new NewAddressActivity.NewAddressRoute(preFillAddress));
  }

  @Override public void onAddressClicked(@NonNull DeliveryAddress deliveryAddress) {
    assert mOrder != null;
    MonetaryValue minimumForAddress = mOrder.validMinimumForDeliveryAddress(deliveryAddress);
    // Uses the same two checks the adapter applies to disable rows, so tapping an out-of-range or
    // under-minimum address does nothing.
    if (mOrder.isValidDeliveryAddress(deliveryAddress) &&
        !mOrder.getFoodTotal().isLessThanMonetaryValue(minimumForAddress)) {
      if (session.isLoggedIn()) {
        // For logged-in users the chosen address becomes the default search location, which later
        // feeds the pre-fill in the constructor.
        userPreferences.setDefaultSearchLocation(new FindLocationParameters(deliveryAddress));
      }
      saveAddressAndFinish(deliveryAddress.getFid());
    }
  }

  @Override public void onAddressAdded(@NonNull Fid<DeliveryAddress> savedAddressId) {
    // A newly added address is saved without the range and minimum checks that apply to tapped
    // rows.
    saveAddressAndFinish(savedAddressId);
  }

  private void saveAddressAndFinish(@NonNull Fid<DeliveryAddress> deliveryAddressId) {
    assert mOrder != null;
    ConfigureDeliveryCommand configureDeliveryCommand =
        new ConfigureDeliveryCommand(orderId, restaurantId);
    configureDeliveryCommand.setDelivery(true);
    configureDeliveryCommand.setDeliveryAddressId(deliveryAddressId);
    saveInteractor.execute(new FormProcedure(configureDeliveryCommand));
  }

  public interface ViewContract extends BaseAddressListPresenter.ViewContract {
    void setOrder(@NonNull Order order);

    void showPrefillCell(@NonNull Address preFillAddress);
  }
}
