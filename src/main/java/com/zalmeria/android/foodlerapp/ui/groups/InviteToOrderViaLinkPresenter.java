/*
 * Requests a shareable join link for a group order at one restaurant and lets the user copy it.
 * The constructor fires an invite command with no invitees through the procedure interactor, so
 * the request starts before any view is attached. attachView then installs the observer that turns
 * the response into a URL, reports errors with a retry that repeats the same request, and shows
 * loading. The built URL is kept in shareUrl, which onClickCopy reads, so copying is only valid
 * once a result has arrived.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ServerProvider;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.InviteToOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.Collections;

public class InviteToOrderViaLinkPresenter extends ProcedureInteractingPresenter<InviteToOrderViaLinkPresenter.ViewContract> {

  public interface ViewContract {
    void setLoading();
    void setError(@NonNull Throwable throwable, @NonNull LoadingLayout.OnRetryListener retryListener);
    void setShareUrl(@NonNull String shareUrl);
  }

  @NonNull
  private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;
  @NonNull
  private final ServerProvider serverProvider;
  @NonNull
  private final ClipboardInteractor clipboardInteractor;
  @NonNull
  private final Fid<Restaurant> restaurantFid;

  /**
   * Null until the first successful response; written by the observer and read by onClickCopy.
   */
  @Nullable
  private String shareUrl;

  public InviteToOrderViaLinkPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                       @NonNull Fid<Restaurant> restaurantFid,
                                       @NonNull ServerProvider serverProvider,
                                       @NonNull ClipboardInteractor clipboardInteractor) {
    super(procedureExecutor);
    this.serverProvider = serverProvider;
    this.clipboardInteractor = clipboardInteractor;
    // Must be assigned before load() below, which executes on this interactor.
    this.procedureInteractor = newProcedureInteractor();

    // Set before load() runs because the command is built from this id.
    this.restaurantFid = restaurantFid;
    load();
  }

  private void load() {
    // The same command the email flow sends, here with an empty invitee list; only the order in
    // the response is used.
    procedureInteractor.execute(new FormProcedure(new InviteToOrderCommand(restaurantFid, Collections.<String> emptyList())));
  }

  @Override
  public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
    super.attachView(view, router);
    procedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
      @Override
      public void onResult(@NonNull ZalmeriaResponse result) {
        Order order = null;
        // Takes the first Order among the response models and skips models of any other type.
        for (ModelObject model : result.getModels()) {
          if (model instanceof Order) {
            order = (Order) model;
            break;
          }
        }
        // Joins the scheme, the current server's host name and the order's join path with no
        // separator added, so the join path must supply any leading slash.
        shareUrl = "https://" + serverProvider.currentServer().hostName + order.getJoinUrl();
        view.setShareUrl(shareUrl);
      }

      @Override
      public void onError(@NonNull Throwable ex) {
        view.setError(ex, new LoadingLayout.OnRetryListener() {
          @Override
          public void onRetry() {
            // Retry re-executes the same request, and this same observer receives its outcome.
            load();
          }
        });
      }

      @Override
      public void onLoading() {
        view.setLoading();
      }
    });
  }

  public void onDone() {
    // Requires an attached view; the result tells the launching screen that inviting is finished.
    assert router != null;
    router.navigateUp(new InviteToOrderViaLinkActivity.InviteToOrderViaLinkRoute.DoneInvitingResult());
  }

  public void onClickCopy() {
    // Precondition: a link has been received. The string resource is passed along for the copy
    // confirmation.
    assert shareUrl != null;
    clipboardInteractor.setClipBoardData(shareUrl, R.string.invite_to_order_via_link_copied);
  }
}
