/*
 * Ratings presenter for one order, with OrderRatingInfo as the response type. Its Callbacks load
 * the order's ratings and save restaurant and item ratings against the order id. They also map the
 * response into a ViewModel that carries driver info as well. Driver ratings go through an extra
 * method on the same save path, so every successful save, driver included, replaces the stored
 * OrderRatingInfo used by the next redraw.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrderRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateDriverFromOrderRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateItemFromOrderRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateRestaurantFromOrderRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.DriverRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

public class RateOrderPresenter extends BaseRatingsPresenter<OrderRatingInfo> {
    /**
     * Adds the driver, null when the order has none; RateOrderActivity hides the driver section in
     * that case.
     */
    public static class ViewModel extends BaseRatingsPresenter.ViewModel {
        @Nullable public final DriverRatingInfo driver;

        public ViewModel(@NonNull String restaurantName, @Nullable ZalmeriaScalableImageUrl imageUrl,
                         @NonNull List<RateableItem> rateableItems,
                         @Nullable Rating averageRestaurantRating, @Nullable Rating userRestaurantRating,
                         boolean canRateRestaurant, @Nullable DriverRatingInfo driver) {
            super(restaurantName, imageUrl, rateableItems,
                    averageRestaurantRating, userRestaurantRating,
                    canRateRestaurant);
            this.driver = driver;
        }
    }

    @NonNull private final Fid<Order> orderId;

    public RateOrderPresenter(@NonNull final Fid<Order> orderId, @NonNull ProcedureExecutor procedureExecutor, @Nullable OrderRatingInfo orderRatings) {
        // The callbacks capture the orderId parameter rather than the field, because Java does not
        // allow instance fields in the arguments to super.
        super(procedureExecutor, new Callbacks<OrderRatingInfo>() {
            @Override
            @NonNull
            public CommandInterface<OrderRatingInfo> createLoadCommand() {
                return new GetOrderRatingsCommand(orderId);
            }

            @Override
            @NonNull
            public ViewModel getViewModel(@NonNull OrderRatingInfo loadedData) {
                List<BaseRatingsPresenter.ViewModel.RateableItem> rateableItems = new ArrayList<BaseRatingsPresenter.ViewModel.RateableItem>();
                // A null item list gives an empty list, so the activity hides the item header and
                // rows.
                if (loadedData.restaurant.items != null) {
                    for (RestaurantRatingsResponse.ItemRatingResponse itemRating: loadedData.restaurant.items) {
                        rateableItems.add(new BaseRatingsPresenter.ViewModel.RateableItem(itemRating.name, itemRating.id, itemRating.userRating));
                    }
                }
                // Restaurant fields come from the restaurant part of the response, and the driver
                // part is passed on unchanged.
                return new ViewModel(loadedData.restaurant.name, loadedData.restaurant.logoUrl, rateableItems,
                        loadedData.restaurant.averageRating, loadedData.restaurant.userRating, loadedData.restaurant.canRate,
                        loadedData.driver);
            }

            @Override
            @NonNull
            public CommandInterface<OrderRatingInfo> createRateRestaurantCommand(int newRating) {
                return new RateRestaurantFromOrderRatingsCommand(orderId, newRating);
            }

            @Override
            @NonNull
            public CommandInterface<OrderRatingInfo> createRateItemCommand(@NonNull Fid<Item> itemId, int newRating) {
                return new RateItemFromOrderRatingsCommand(orderId, itemId, newRating);
            }
        }, orderRatings);
        this.orderId = orderId;
    }

    public void onDriverRated(int newRating) {
        // Goes through startSaveProcedure, so the driver save shares the save interactor, its
        // dialog and its redraw on failure.
        startSaveProcedure(new BasicProcedure<>(new RateDriverFromOrderRatingsCommand(orderId, newRating)));
    }
}
