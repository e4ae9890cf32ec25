/*
 * Builds the display model for one menu category and decides whether the category may be shown at
 * all. Models are read from a layered store: pushed updates in modelUpdates are merged over a
 * memoized copy of the app cache, inside a VerifyingModelStore. If the first build in the
 * constructor hits a ModelNotFoundException, load() fetches the restaurant, the category and, for
 * a signed-in user, the per-user restaurant info. A successful fetch replaces the store with the
 * pushed updates merged over the response. Each rebuild publishes a Result to modelSubject, unless
 * the category is closed for the relevant time, in which case the router navigates up.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.MemoizedModelStore;
import com.zalmeria.android.foodlerapp.database.model.MergedModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursCalculation;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RestaurantCategoryPresenter extends LifecycleObservableViewModel {

  /**
   * Snapshot the activity renders: toolbar title, optional subtitle, and the category's items
   * grouped for the list adapter.
   */
  public static class Model {
    @NonNull
    public final String title;
    @Nullable
    public final String summary;
    @NonNull
    public final Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items;

    public Model(@NonNull String title, @Nullable String summary,
           @NonNull Map<MenuDisplayItem.MenuDisplayGroup, List<MenuDisplayItem>> items) {
      this.title = title;
      this.summary = summary;
      this.items = items;
    }
  }

  /**
   * Holds the latest loading, error or result state that the activity observes through
   * getModelSubject.
   */
  @NonNull
  private final PersistentDataSubject<LoadableContent<Model>> modelSubject =
      new PersistentDataSubject<>();

  /**
   * Collects pushed RestaurantUserInfo and Order models for this restaurant. It is always the
   * first store in each merge, and it is emptied whenever a fetch result arrives.
   */
  @NonNull
  private final MapModelStore modelUpdates = new MapModelStore();

  @NonNull
  private final Fid<Restaurant> restaurantId;

  @NonNull
  private final Fid<MenuCategory> categoryId;

  /**
   * Not final because the procedure observer replaces it with a store backed by the fetched
   * response.
   */
  @NonNull
  private ModelStore modelStore;

  @NonNull
  private final Router router;

  @NonNull
  private final ZalmeriaSession session;

  @NonNull
  private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;

  public RestaurantCategoryPresenter(@NonNull Fid<Restaurant> restaurantId,
                                     @NonNull Fid<MenuCategory> categoryId,
                                     @NonNull final ModelStore modelCache,
                                     @NonNull ZalmeriaSession session,
                                     @NonNull ResponseHelper responseHelper,
                                     @NonNull Router router,
                                     @NonNull ProcedureExecutor procedureExecutor) {
    this.restaurantId = restaurantId;
    this.categoryId = categoryId;
    // The VerifyingModelStore wrapper is what makes a missing model throw ModelNotFoundException,
    // which the constructor catches to start a fetch.
    this.modelStore = new VerifyingModelStore(new MergedModelStore(modelUpdates,
        new MemoizedModelStore(modelCache)));
    this.router = router;
    this.session = session;

    // Pushed model updates reach onModelsUpdated for as long as this presenter's lifecycle
    // subscription lasts.
    LifecycleSubscription.add(this, responseHelper.modelUpdates(),
        new DataObserver<ModelsUpdatedEvent>() {
          @Override
          public void onData(@NonNull ModelsUpdatedEvent data) {
            onModelsUpdated(data);
          }
        });

    procedureInteractor = LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor);
    procedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
      @Override
      public void onResult(@NonNull ZalmeriaResponse result) {
        modelUpdates.clear();
        // The replacement store is not wrapped in VerifyingModelStore, so the catch-and-load path
        // below applies only to the initial cache-backed store.
        modelStore = new MergedModelStore(modelUpdates, result);
        updateMenuItems();
      }

      @Override
      public void onError(@NonNull Throwable ex) {
        // The error state carries a retry listener that reruns the same fetch.
        modelSubject.setData(new LoadableContent.Error<>(ex,
            new LoadingLayout.OnRetryListener() {
              @Override
              public void onRetry() {
                load();
              }
            }));
      }

      @Override
      public void onLoading() {
        modelSubject.setData(new LoadableContent.Loading<>());
      }
    });

    // The cached data is tried first; only when a needed model is missing is a network fetch
    // started. Later calls to updateMenuItems do not catch this exception.
    try {
      updateMenuItems();
    } catch (VerifyingModelStore.ModelNotFoundException e) {
      load();
    }
  }

  private void load() {
    List<FidAndDepth> fidAndDepths = new ArrayList<>();
    // Each id is fetched with its own depth: 0 for the restaurant, 2 for the category and 1 for
    // the user info.
    fidAndDepths.add(new FidAndDepth(restaurantId, 0));
    fidAndDepths.add(new FidAndDepth(categoryId, 2));
    // The per-user restaurant info is requested only when a user is signed in, since its id is
    // built from the user id.
    if (session.getUserId() != null) {
      fidAndDepths.add(new FidAndDepth(
          RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()),
          1));
    }
    procedureInteractor.execute(new GetProcedure(fidAndDepths));
  }

  @NonNull
  public ObservableData<LoadableContent<Model>> getModelSubject() {
    return modelSubject;
  }

  private void updateMenuItems() {
    MenuCategory mCategory = ModelStoreUtils.getModel(categoryId, modelStore);
    Restaurant mRestaurant = ModelStoreUtils.getModel(restaurantId, modelStore);
    Fid<User> userId = session.getUserId();
    // rxu stays null for a signed-out user, and activeOrderId stays null when there is no rxu.
    RestaurantUserInfo rxu = null;
    if (userId != null) {
      rxu = ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), modelStore);
    }
    Fid<Order> activeOrderId = null;
    if (rxu != null) {
      activeOrderId = rxu.activeOrderId();
    }
    Order activeOrder = ModelStoreUtils.getModel(activeOrderId, modelStore);

    // A category that is closed for the relevant time is not shown; the screen navigates up
    // instead.
    if (!isCategoryOpen(mRestaurant, mCategory, activeOrder)) {
      router.navigateUp();
    } else {
      // The display builder is given a single-entry map from this category to its active items in
      // order.
      modelSubject.setData(new LoadableContent.Result<>(new Model(mCategory.getName(),
          mCategory.getSummary(),
          MenuItemDisplayUtils.itemModelsToDisplayInfos(rxu,
              Collections.singletonMap(mCategory, mCategory.activeAndOrderedItems(modelStore))))));
    }
  }

  private static boolean isCategoryOpen(@NonNull Restaurant mRestaurant, @NonNull MenuCategory mCategory,
                                        @Nullable Order activeOrder) {
    // A category without limited hours is always open. Otherwise the time checked is the active
    // order's expected time, falling back to now, expressed in the restaurant's time zone. For
    // example, if an order is expected at 19:30, isOpenAtTimeAndDate is asked about 19:30 even
    // when it is currently 12:00.
    boolean isOpen = true;
    if (mCategory.hasLimitedHours()) {
      Instant date = null;
      if (activeOrder != null) {
        date = activeOrder.expectedTime(mRestaurant);
      }
      if (date == null) {
        date = Instant.now();
      }
      DateTime menuCalendarTime = new DateTime(date, mRestaurant.getDateTimeZone());

      HoursCalculation categoryLimitedHours = new HoursCalculation(mCategory.limitedHoursInTimeZone(), menuCalendarTime);
      isOpen = categoryLimitedHours.isOpenAtTimeAndDate();
    }
    return isOpen;
  }

  private void onModelsUpdated(@NonNull ModelsUpdatedEvent e) {
    boolean userInfoUpdated = false;
    for (ModelObject modelObject : e.getModels()) {
      // Only user info and orders that belong to this restaurant are kept; updates for other
      // restaurants or other model types are ignored.
      if ((modelObject instanceof RestaurantUserInfo &&
          ((RestaurantUserInfo) modelObject).getRestaurantId().isEqual(restaurantId)) ||
          modelObject instanceof Order && ((Order) modelObject).getRestaurantId().equals(restaurantId)) {
        modelUpdates.put(modelObject);
        userInfoUpdated = true;
      }
    }

    // Rebuilding happens only when something relevant arrived, and it can navigate up, for example
    // when the active order's new expected time falls outside the category's hours.
    if (userInfoUpdated) {
      updateMenuItems();
    }
  }

  public void onClickMenuItem(@NonNull MenuDisplayItem item) {
    // Opens the item screen for this restaurant, passing the clicked item's id and its name as a
    // string.
    router.navigate(new OrderItemActivity.OrderItemRoute(restaurantId,
        item.id, null, false, item.name.toString()));
  }
}
