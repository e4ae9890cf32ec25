/*
 * Builds the gallery's data: the restaurant, its photos with any linked menu items, and the user's
 * restaurant info and active order. It then hands this to the view as a GalleryModel through an
 * observable task state. The constructor first tries to build the model from the local cache and
 * falls back to fetching from the server. attachView wires two observers: server responses are
 * turned into a model and pushed into modelState, and modelState's changes drive the view's
 * loading, error-with-retry and content states. createModel serves both paths, since the cache and
 * the server response are each read as a ModelStore.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelCache;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Image;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;

public class RestaurantPhotoGalleryPresenter extends ProcedureInteractingPresenter<RestaurantPhotoGalleryPresenter.ViewContract> {
    @NonNull
    private final ObservableTaskState<GalleryModel> modelState = new ObservableTaskState<>();
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor = newProcedureInteractor();

    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Fid<Restaurant> restaurantId;

    public RestaurantPhotoGalleryPresenter(@NonNull ProcedureExecutor procedureExecutor, @NonNull ModelCache cache, @NonNull ZalmeriaSession session, @NonNull Fid<Restaurant> restaurantId) {
        super(procedureExecutor);
        this.session = session;
        this.restaurantId = restaurantId;

        // A lookup the cache cannot satisfy throws ModelNotFoundException, and the data is then
        // fetched from the server instead.
        try {
            modelState.setResult(createModel(new VerifyingModelStore(cache), restaurantId, session.getUserId()));
        } catch (VerifyingModelStore.ModelNotFoundException ex) {
            load();
        }
    }

    @Override
    public void attachView(@NonNull final RestaurantPhotoGalleryPresenter.ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // Server results go through the same createModel as cached data. Errors and loading are
        // mirrored into modelState, so the view follows a single state.
        procedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                modelState.setResult(createModel(result, restaurantId, session.getUserId()));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                modelState.setError(ex);
            }

            @Override
            public void onLoading() {
                modelState.setLoading();
            }
        });

        // Content is marked loaded before the model is set. The retry listener issues load again,
        // so a failed fetch can be repeated from the error screen.
        modelState.setObserver(new TaskObserver<GalleryModel>() {
            @Override
            public void onResult(@NonNull GalleryModel result) {
                view.showContentLoaded();
                view.setModel(result);
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }

            @Override
            public void onLoading() {
                view.showLoading();
            }
        });
    }

    /**
     * Requests the restaurant and, only for a signed-in session, that user's restaurant info, each
     * at depth 1. Anonymous sessions fetch just the restaurant.
     */
    private void load() {
        List<FidAndDepth> fidAndDepths = new ArrayList<>();
        fidAndDepths.add(new FidAndDepth(restaurantId, 1));
        if (session.getUserId() != null) {
            fidAndDepths.add(new FidAndDepth(RestaurantUserInfo.fidForRestaurantFid(restaurantId, session.getUserId()), 1));
        }
        procedureInteractor.execute(new GetProcedure(fidAndDepths));
    }

    @NonNull
    private static RestaurantPhotoGalleryPresenter.GalleryModel createModel(@NonNull ModelStore modelStore, @NonNull Fid<Restaurant> restaurantId, @Nullable Fid<User> userId) {
        Restaurant restaurant = modelStore.getModel(restaurantId);
        List<GalleryModel.GalleryItem> items = new ArrayList<>();
        for (Image image : restaurant.getPhotos()) {
            // The parsed id is untyped, hence the cast to Item.
            Item item = image.menuItemId == null ? null : (Item) modelStore.getModel(FidHelper.parse(image.menuItemId));
            MenuCategory category = item == null ? null : modelStore.getModel(item.categoryFid());
            // Photos without a usable menu item are shown without item details
            if (item == null || category == null || !item.isActive()) {
                items.add(new GalleryModel.GalleryItem(image, null, null));
                continue;
            }
            items.add(new GalleryModel.GalleryItem(image, item, category));
        }

        // userId may be null here for an anonymous session. The active order is looked up only
        // when restaurant-user info was found; otherwise it stays null.
        RestaurantUserInfo rxu = ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(restaurantId, userId), modelStore);
        return new GalleryModel(restaurant, rxu, rxu == null ? null : ModelStoreUtils.getModel(rxu.activeOrderId(), modelStore), items);
    }

    /**
     * Adds setModel to the loading, error and content calls of LceViewContract.
     */
    public interface ViewContract extends LceViewContract {
        void setModel(@NonNull GalleryModel model);
    }

    /**
     * Holds references only; the items list is stored as passed, not copied.
     */
    public static class GalleryModel {
        @NonNull
        public final Restaurant restaurant;
        @Nullable
        public final RestaurantUserInfo rxu;
        @Nullable
        public final Order activeOrder;
        @NonNull
        public final List<GalleryItem> items;

        public GalleryModel(@NonNull Restaurant restaurant, @Nullable RestaurantUserInfo rxu, @Nullable Order activeOrder, @NonNull List<GalleryItem> items) {
            this.restaurant = restaurant;
            this.rxu = rxu;
            this.activeOrder = activeOrder;
            this.items = items;
        }

        /**
         * Photos with no usable menu item carry null item and category, which the adapter shows as
         * a bare photo.
         */
        public static class GalleryItem {
            @NonNull
            public final Image image;
            @Nullable
            public final Item item;
            @Nullable
            public final MenuCategory category;

            public GalleryItem(@NonNull Image image, @Nullable Item item, @Nullable MenuCategory category) {
                this.image = image;
                this.item = item;
                this.category = category;
            }
        }
    }
}
