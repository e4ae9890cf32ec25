/*
 * Builds the list of specials for one restaurant and publishes it as loading, error or result
 * states for the view. Reads go through a layered store: models collected from update events sit
 * over either a memoized cache or the latest fetched response. The constructor first tries to
 * build from the cache. If a needed model is missing, it fetches the restaurant and user data
 * instead, and the procedure observer rebuilds from the response. Update events that touch this
 * screen's data trigger a rebuild. Selecting a special either routes at once or first runs a
 * select command in a modal procedure.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SelectSpecialCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.MemoizedModelStore;
import com.zalmeria.android.foodlerapp.database.model.MergedModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;

public class RestaurantSpecialsPresenter extends LifecycleObservableViewModel {
  /**
   * Holds the latest state pushed to the view: Loading while a fetch runs, Error with a retry that
   * fetches again, or Result with the built rows.
   */
  private final PersistentDataSubject<LoadableContent<List<SpecialViewModel>>> specialsData = new PersistentDataSubject<>();

  private final Fid<Restaurant> restaurantId;

  private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;
  private final ModalProcedureInteractor modalProcedureInteractor;
  @NonNull private final ZalmeriaSession session;
  /**
   * Models accepted from update events. It is the first layer of every merged store, so it sits in
   * front of either the cache or a fetched response.
   */
  private @NonNull MapModelStore updatesModelStore = new MapModelStore();
  /**
   * Store that every read goes through. It starts as the updates over a memoized view of the
   * cache, and each fetch result replaces it with the updates over the response.
   */
  private @NonNull ModelStore mergedModelStore;
  /**
   * Snapshot from the last successful processModel. It is null until one succeeds, and
   * selectSpecial does nothing while it is null.
   */
  private @Nullable Model model;
  private final @NonNull Router router;

  public RestaurantSpecialsPresenter(@NonNull Fid<Restaurant> restaurantId,
                                     @NonNull ProcedureExecutor procedureExecutor,
                                     @NonNull ZalmeriaSession session,
                                     @NonNull ModelStore modelCache,
                                     @NonNull ResponseHelper responseHelper,
                                     @NonNull Router router) {
    this.restaurantId = restaurantId;
    this.session = session;
    this.router = router;

    this.procedureInteractor = LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor);
    this.modalProcedureInteractor = LifecycleProcedureHelper.newModalProcedureInteractor(this, procedureExecutor);
    // Subscription tied to this view model's lifecycle; update events are passed to
    // onModelsUpdated.
    LifecycleSubscription.add(this, responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
      @Override
      public void onData(@NonNull ModelsUpdatedEvent data) {
        onModelsUpdated(data);
      }
    });

    this.mergedModelStore = new VerifyingModelStore(
        new MergedModelStore(updatesModelStore, new MemoizedModelStore(modelCache)));
    // Try the cache first. If a needed model is absent, the verifying store throws and a fetch
    // starts instead, and its result comes back through the observer registered below.
    try {
      processModel();
    } catch (VerifyingModelStore.ModelNotFoundException e) {
      loadSpecials();
    }

    procedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
      @Override
      public void onResult(@NonNull ZalmeriaResponse result) {
        // Drop the updates gathered before this response, then rebuild on a store that layers the
        // now empty updates over the response instead of the cache.
        updatesModelStore.clear();
        mergedModelStore = new VerifyingModelStore(new MergedModelStore(updatesModelStore, result));
        processModel();
      }

      @Override
      public void onError(@NonNull Throwable ex) {
        // An error replaces the list with an error state whose retry repeats the same fetch.
        specialsData.setData(new LoadableContent.Error<>(ex, new LoadingLayout.OnRetryListener() {
          @Override
          public void onRetry() {
            loadSpecials();
          }
        }));
      }

      @Override
      public void onLoading() {
        specialsData.setData(new LoadableContent.Loading<List<SpecialViewModel>>());
      }
    });
  }

  /**
   * Reads the restaurant, then the user's per-restaurant info (only when the session has a user
   * id), its active order and the specials. It keeps them in model and publishes one row per
   * special, in the order the specials are returned.
   */
  private void processModel() {
    final Restaurant mRestaurant = ModelStoreUtils.getModel(restaurantId, mergedModelStore);
    final RestaurantUserInfo rxu = session.getUserId() == null ? null :
        ModelStoreUtils.getModel(
            RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()),
            mergedModelStore);
    final Order activeOrder = rxu != null ? rxu.getActiveOrder(mergedModelStore) : null;
    final List<Special> specialModels = RestaurantMenuData.getSpecials(mRestaurant, rxu, mergedModelStore);
    model = new Model(mRestaurant, rxu, activeOrder, specialModels);

    final List<SpecialViewModel> specials = new ArrayList<>(model.specials.size());
    for (Special special : model.specials) {
      // A special counts as applied only if it is also attached, so each row is neither, attached
      // only, or attached and applied. With no active order, every row is neither.
      boolean isAttached = activeOrder != null && activeOrder.isSpecialAttached(special);
      boolean isApplied = isAttached && activeOrder.isSpecialAttachedAndApplied(special);
      specials.add(new SpecialViewModel(special, isAttached, isApplied));
    }

    specialsData.setData(new LoadableContent.Result<>(specials));
  }

  /**
   * Requests the restaurant and, when the session has a user id, the user's info for this
   * restaurant. Progress and results arrive through the observer registered in the constructor.
   */
  private void loadSpecials() {
    final List<FidAndDepth> fidAndDepths = new ArrayList<>();
    fidAndDepths.add(new FidAndDepth(restaurantId, 1));
    if (session.getUserId() != null) {
      fidAndDepths.add(new FidAndDepth(
          RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()), 1));
    }
    procedureInteractor.execute(new GetProcedure(fidAndDepths));
  }

  @NonNull
  public ObservableData<ModalDialogState> getModalDialogState() {
    return modalProcedureInteractor;
  }

  /**
   * Keeps a changed model in three cases: the current store already resolves its id, it is this
   * user's info for this restaurant, or it is an order for this restaurant. This way user info or
   * a new active order that was not loaded before is still picked up. The view is rebuilt once
   * after the loop, and only when something was kept.
   */
  private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
    boolean foundUpdates = false;
    for (ModelObject m : event.getModels()) {
      if (mergedModelStore.getModel(m.getFid()) != null) {
        updatesModelStore.put(m);
        foundUpdates = true;
      } else if (session.getUserId() != null && m.getFid().equals(RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()))) {
        updatesModelStore.put(m);
        foundUpdates = true;
      } else if (m instanceof Order && ((Order) m).getRestaurantId().equals(restaurantId)) {
        updatesModelStore.put(m);
        foundUpdates = true;
      }
    }
    if (foundUpdates) {
      processModel();
    }
  }

  /**
   * If the special is already attached to the active order, this goes straight to the follow-up
   * step. Otherwise it runs the select command through the modal interactor. When a success
   * response contains SelectSpecial, it reads the active order from the current store and
   * continues with that order.
   */
  public void selectSpecial(@NonNull final Special special) {
    if (model != null) {
      if (model.activeOrder != null && model.activeOrder.isSpecialAttached(special)) {
        onSpecialSelected(special, model.activeOrder);
      } else {
        final FormProcedure procedure = new FormProcedure(
            new SelectSpecialCommand(restaurantId, special.getFid(), BestBetsTracker.isBestBet(restaurantId)));
        procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
          @Override
          public void onProcedureSuccess(@NonNull ZalmeriaResponse response) {
            if (response.containsKey("SelectSpecial")) {
              final RestaurantUserInfo rxu = ModelStoreUtils.getModel(
                  RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()),
                  mergedModelStore);
              final Order order = rxu.getActiveOrder(mergedModelStore);
              if (order != null) {
                onSpecialSelected(special, order);
              }
            }
          }
        });
        modalProcedureInteractor.execute(procedure);
      }
    }
  }

  /**
   * Opens the item picker only when the special has at least one suggested item and is not yet
   * attached and applied to the order. For example, an attached-only special with two suggested
   * items navigates, while a special with no suggested items never does.
   */
  private void onSpecialSelected(@NonNull Special special, @NonNull Order order) {
    if ((special.isRebate() && special.getSuggestedItemFids().size() == 0)
        || special.getSuggestedItemFids().size() <= 0 || order.isSpecialAttachedAndApplied(special)) {
      // do nothing
    } else {
      router.navigate(
          new OrderSpecialItemsActivity.OrderSpecialItemsRoute(special.getFid(), order.getRestaurantId()));
    }
  }

  @NonNull
  public ObservableData<LoadableContent<List<SpecialViewModel>>> getSpecialsData() {
    return specialsData;
  }

  /**
   * Snapshot of what the last rebuild read, kept so selectSpecial can check the active order
   * without reading the store again.
   */
  private static class Model {
    public final @NonNull Restaurant restaurant;
    public final @Nullable RestaurantUserInfo rxu;
    public final @Nullable Order activeOrder;
    public final @NonNull List<Special> specials;

    private Model(@NonNull Restaurant restaurant,
                  @Nullable RestaurantUserInfo rxu,
                  @Nullable Order activeOrder,
                  @NonNull List<Special> specials) {
      this.restaurant = restaurant;
      this.rxu = rxu;
      this.activeOrder = activeOrder;
      this.specials = specials;
    }
  }

  /**
   * Row data for one special: whether it is attached to the active order and whether it is also
   * applied.
   */
  public static class SpecialViewModel {
    public final @NonNull Special special;
    public final boolean isAttached;
    public final boolean isApplied;

    public SpecialViewModel(@NonNull Special special, boolean isAttached, boolean isApplied) {
      this.special = special;
      this.isAttached = isAttached;
      this.isApplied = isApplied;
    }
  }
}
