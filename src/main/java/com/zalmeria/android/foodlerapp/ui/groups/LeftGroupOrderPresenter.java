/*
 * Drives the left-group-order screen: it holds the order's ids and display data and can delete the
 * order. On each attach it pushes the restaurant name and logo to the view and connects a modal
 * dialog observer to the delete interactor. Detach disconnects that observer without cancelling
 * the request. deleteOrder sends the delete command and, on success, routes to the home screen.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class LeftGroupOrderPresenter extends ViewHoldingPresenter<LeftGroupOrderPresenter.ViewContract> {

  /**
   * The view only needs the content plus access to a modal dialog, which the delete observer uses.
   */
  public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
    void setContent(@NonNull String restaurantName, @Nullable ZalmeriaScalableImageUrl restaurantLogoUrl);
  }

  @NonNull
  private final Fid<Order> orderId;
  @NonNull
  private final Fid<Restaurant> restaurantId;
  @NonNull
  private final String restaurantName;
  @Nullable
  private final ZalmeriaScalableImageUrl restaurantLogoUrl;

  @NonNull
  private final ProcedureInteractor<ZalmeriaResponse> deleteProcedureInteractor;

  public LeftGroupOrderPresenter(@NonNull Fid<Order> orderId,
                                 @NonNull Fid<Restaurant> restaurantId,
                                 @NonNull String restaurantName,
                                 @Nullable ZalmeriaScalableImageUrl restaurantLogoUrl,
                                 @NonNull ProcedureExecutor procedureExecutor) {
    this.orderId = orderId;
    this.restaurantId = restaurantId;
    this.restaurantName = restaurantName;
    this.restaurantLogoUrl = restaurantLogoUrl;
    // A single interactor per presenter, so its state is kept across view attachments.
    this.deleteProcedureInteractor = new ProcedureInteractor<>(procedureExecutor);
  }

  @Override
  public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
    super.attachView(view, router);
    // Content is sent again on every attach, so a recreated view is filled again.
    view.setContent(restaurantName, restaurantLogoUrl);
    // The new observer is handed the interactor's state as it stands at attach time.
    deleteProcedureInteractor.setObserver(new ModalDialogTaskObserver<>(view, deleteProcedureInteractor.getState()));
  }

  @Override
  public void detachView(boolean retainPresenter) {
    super.detachView(retainPresenter);
    // Drops the observer so delete results no longer reach the detached view.
    deleteProcedureInteractor.setObserver(null);
  }

  public void deleteOrder() {
    // Requires an attached view, since success navigates through the router.
    assert router != null;
    // The command takes the restaurant first, then the order.
    FormProcedure task = new FormProcedure(new DeleteOrderCommand(restaurantId, orderId));
    // The success listener is attached to the task itself rather than to the view observer, and it
    // reads the router field only when success fires.
    task.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
      @Override
      public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
        router.navigate(new HomeActivity.HomeRoute());
      }
    });
    deleteProcedureInteractor.execute(task);
  }
}
