/*
 * Loads the rewards catalog and the signed-in user as two procedures at once, and gives the
 * presenter's listener a combined Model only after both have arrived. load stores the listener and
 * stops any running procedures before it starts new ones. A failure in either procedure stops both
 * and reports the error. A subscription to model updates, made in the constructor, re-delivers the
 * Model whenever a fresh copy of the same user shows up, and destroy stops any procedures still
 * running.
 */
package com.zalmeria.android.foodlerapp.ui.rewards;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetRewardsCatalogCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RewardsCatalog;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModelInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

public class RewardsCatalogModelInteractor implements ModelInteractor<RewardCatalogsPresenter.Model> {
  @NonNull private final ProcedureExecutor executor;
  @NonNull private final ZalmeriaSession session;
  @NonNull private final ResponseHelper responseHelper;

  @Nullable private GetProcedure getProcedure;
  @Nullable private User user;
  @Nullable private RewardsCatalog mCatalog;
  /**
   * Package-visible, unlike the other fields; created anew on each load.
   */
  Procedure<RewardsCatalog> rewardsCatalogProcedure;

  private ModelInteractor.Listener<RewardCatalogsPresenter.Model> listener;

  public RewardsCatalogModelInteractor(@NonNull ProcedureExecutor executor,
      @NonNull PresenterSubscriptionManager subscriptionManager, @NonNull ZalmeriaSession session,
      @NonNull ResponseHelper responseHelper) {
    this.executor = executor;
    this.session = session;
    this.responseHelper = responseHelper;

    // Subscribes once for the interactor's lifetime; events are ignored until a load has set a
    // listener and both results are present.
    subscriptionManager.add(this.responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
      @Override public void onData(@NonNull ModelsUpdatedEvent data) {
        RewardsCatalogModelInteractor.this.onModelsUpdated(data);
      }
    });
  }

  @Override public void load(@NonNull final ModelInteractor.Listener<RewardCatalogsPresenter.Model> listener) {
    this.listener = listener;

    // Stop any previous loads.
    cancel();

    // Start a get and a catalog request.
    rewardsCatalogProcedure = new BasicProcedure<>(new GetRewardsCatalogCommand());
    rewardsCatalogProcedure.addListener(new OnProcedureCompleteListener<RewardsCatalog>() {
      @Override public void onProcedureSuccess(@NonNull RewardsCatalog result) {
        mCatalog = result;
        RewardsCatalogModelInteractor.this.deliverResult(listener);
      }

      @Override public void onProcedureFail(@NonNull Throwable error) {
        RewardsCatalogModelInteractor.this.cancel();
        listener.onError(error);
      }
    });
    executor.execute(rewardsCatalogProcedure);

    // Without a user id no user request starts, so the user field stays unset and onLoad isn't
    // reached through this load.
    final Fid<User> userId = session.getUserId();
    List<FidAndDepth> fids = new ArrayList<>();
    if (userId != null) {
      fids.add(new FidAndDepth(userId, 0));
      getProcedure = new GetProcedure(fids);
      getProcedure.setReadResponseModelsFromLocalDatabase(false);
      getProcedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
        @Override public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
          user = ModelStoreUtils.getModel(userId, result);
          RewardsCatalogModelInteractor.this.deliverResult(listener);
        }

        @Override public void onProcedureFail(@NonNull Throwable error) {
          RewardsCatalogModelInteractor.this.cancel();
          listener.onError(error);
        }
      });
      executor.execute(getProcedure);
    }
  }

  /**
   * Called by both success callbacks, so whichever finishes second passes the check: if the
   * catalog arrives first, user is still null and nothing is sent until the user request succeeds.
   */
  private void deliverResult(@NonNull ModelInteractor.Listener<RewardCatalogsPresenter.Model> listener) {
    if (user != null && mCatalog != null) {
      listener.onLoad(new RewardCatalogsPresenter.Model(mCatalog, user));
    }
  }

  /**
   * Matches users by Fid, not by identity; each matching user in one event replaces the held user
   * and triggers its own delivery.
   */
  private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
    if (listener != null && user != null && mCatalog != null) {
      for (ModelObject model : event.getModels()) {
        if (model instanceof User && ((User) model).getFid().isEqual(user.getFid())) {
          user = (User) model;
          deliverResult(listener);
        }
      }
    }
  }

  /**
   * Both checks are needed: getProcedure only exists once a user id was found, and neither
   * procedure exists before the first load.
   */
  private void cancel() {
    if (getProcedure != null) {
      getProcedure.stop();
    }
    if (rewardsCatalogProcedure != null) {
      rewardsCatalogProcedure.stop();
    }
  }

  @Override public void destroy() {
    cancel();
  }
}
