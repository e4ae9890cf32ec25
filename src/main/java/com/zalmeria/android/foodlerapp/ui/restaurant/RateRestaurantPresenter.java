/*
 * Builds the ratings screen logic for one restaurant by giving the base ratings presenter a set of
 * callbacks bound to a single restaurant id. The callbacks create the command that loads a
 * RestaurantRatingsResponse, turn that response into a ViewModel of restaurant details plus one
 * rateable entry per item, and create the commands that rate the restaurant or one of its items.
 * The restaurantId and responseHelper constructor arguments are captured by the anonymous
 * callbacks and reused by every command they build.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetRestaurantRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateItemRestaurantRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateRestaurantRatingsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.RestaurantRatingsResponse;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter to load and rate a restaurant and its items.
 */
public class RateRestaurantPresenter extends BaseRatingsPresenter<RestaurantRatingsResponse> {
    public RateRestaurantPresenter(@NonNull final Fid<Restaurant> restaurantId,
                            @NonNull final ProcedureExecutor procedureExecutor,
                            @NonNull final ResponseHelper responseHelper) {
        super(procedureExecutor, new Callbacks<RestaurantRatingsResponse>() {
            @NonNull
            @Override
            public GetRestaurantRatingsCommand createLoadCommand() {
                // Each call returns a new load command for the same captured restaurant id.
                return new GetRestaurantRatingsCommand(restaurantId);
            }

            @NonNull
            @Override
            public ViewModel getViewModel(@NonNull final RestaurantRatingsResponse loadedData) {
                List<ViewModel.RateableItem> rateableItems = new ArrayList<>();
                // A response whose items list is null yields a view model with an empty item list
                // instead of throwing.
                if (loadedData.items != null) {
                    for (RestaurantRatingsResponse.ItemRatingResponse item : loadedData.items) {
                        // Items keep the response order, and each carries its id so a later
                        // rate-item command can target it.
                        rateableItems.add(new ViewModel.RateableItem(item.name, item.id, item.userRating));
                    }
                }
                return new ViewModel(loadedData.name, loadedData.logoUrl, rateableItems,
                        loadedData.averageRating, loadedData.userRating, loadedData.canRate);
            }

            @NonNull
            @Override
            public CommandInterface<RestaurantRatingsResponse> createRateRestaurantCommand(final int rating) {
                // The rating is passed on unchanged, and no range check happens here.
                return new RateRestaurantRatingsCommand(restaurantId, rating, responseHelper);
            }

            @NonNull
            @Override
            public CommandInterface<RestaurantRatingsResponse> createRateItemCommand(@NonNull final Fid<Item> itemId, final int rating) {
                // The item command takes the restaurant id first, then the rating, then the item
                // id.
                return new RateItemRestaurantRatingsCommand(restaurantId, rating, itemId, responseHelper);
            }
        }, null);
    }
}
