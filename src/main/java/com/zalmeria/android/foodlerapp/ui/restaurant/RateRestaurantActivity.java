/*
 * Ratings screen for a single restaurant, with no order or driver context. The route stores the
 * restaurant id in the intent as a prefixed string. createPresenter turns that extra back into a
 * Fid and builds a RateRestaurantPresenter with the app's procedure executor and response helper.
 * All drawing comes from BaseRatingsActivity.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

public class RateRestaurantActivity extends BaseRatingsActivity<RateRestaurantPresenter> {

    public static class RateRestaurantRoute implements Router.Route {
        /**
         * getLaunchIntent writes the extra under this key and createPresenter reads it, so both
         * must use this same constant.
         */
        private static final @NonNull String EXTRA_RESTAURANT_ID = "restId";

        private final @NonNull Fid<Restaurant> restaurantId;

        public RateRestaurantRoute(@NonNull Fid<Restaurant> restaurantId) {
            this.restaurantId = restaurantId;
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(RateRestaurantActivity.class)
                    .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
        }
    }

    @Override
    @NonNull
    protected RateRestaurantPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        return new RateRestaurantPresenter(
                new Fid<Restaurant>(Restaurant.class, getIntent().getStringExtra(RateRestaurantRoute.EXTRA_RESTAURANT_ID)),
                app.procedureExecutor(), app.responseHelper());
    }
}
