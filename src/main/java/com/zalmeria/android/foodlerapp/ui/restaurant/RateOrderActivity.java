/*
 * Ratings screen for one order, which adds a driver section to the shared restaurant and item
 * ratings when the order has a driver. RateOrderRoute builds the launch intent from the order id
 * and stores the already known OrderRatingInfo in a static cache. createPresenter reads that cache
 * back so the presenter can draw at once without a first load. The driver bar sends user ratings
 * to presenter.onDriverRated.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.DriverRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.RestaurantRateBinding;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.TransientCache;

public class RateOrderActivity extends BaseRatingsActivity<RateOrderPresenter> {
    public static class RateOrderRoute implements Router.Route {
        private static final @NonNull String EXTRA_ID = "id";
        /**
         * Static, so all routes share one slot, and constructing a new route overwrites what an
         * earlier one stored.
         */
        private static final @NonNull TransientCache<OrderRatingInfo> cache = new TransientCache<>();

        private final @NonNull Fid<Order> orderId;

        public RateOrderRoute(@NonNull OrderRatingInfo orderInfo) {
            this.orderId = orderInfo.orderId;
            // Side effect: building the route fills the cache for the activity it launches.
            cache.set(orderInfo);
        }

        @Override
        @NonNull
        public Intent getLaunchIntent(@NonNull Context context) {
            return IntentUtils.newIntentForComponent(RateOrderActivity.class)
                    .putExtra(EXTRA_ID, FidHelper.toPrefixedString(orderId));
        }

        @NonNull
        public static Fid<Order> getOrderId(@NonNull Intent intent) {
            return new Fid<>(Order.class, intent.getStringExtra(EXTRA_ID));
        }

        @Nullable
        public static OrderRatingInfo getOrderRatingInfo(@NonNull Intent intent) {
            OrderRatingInfo info = cache.get();
            // The cached info is used only when its order id matches the id in this intent. A
            // mismatch gives null, and the presenter then loads from the server.
            if (info != null && !info.orderId.equals(getOrderId(intent))) {
                info = null;
            }
            return info;
        }
    }

    @Override
    @NonNull
    protected RateOrderPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        return new RateOrderPresenter(RateOrderRoute.getOrderId(getIntent()), app.procedureExecutor(),
                RateOrderRoute.getOrderRatingInfo(getIntent()));
    }

    @Override
    protected void bind(@NonNull RestaurantRateBinding binding, @NonNull BaseRatingsPresenter.ViewModel model) {
        super.bind(binding, model);
        // The cast holds because RateOrderPresenter's getViewModel always builds its own ViewModel
        // subclass.
        DriverRatingInfo driverRatingInfo = ((RateOrderPresenter.ViewModel) model).driver;
        // When there is no driver, both the header and the form are hidden.
        if (driverRatingInfo == null) {
            binding.driverRatingHeader.setVisibility(View.GONE);
            binding.driverRatingForm.setVisibility(View.GONE);
        } else {
            binding.driverRatingHeader.setVisibility(View.VISIBLE);
            binding.driverRatingForm.setVisibility(View.VISIBLE);

            binding.driverName.setText(driverRatingInfo.driverName);
            // The bar is set only when the user has already rated the driver, and the average is
            // passed as NONE.
            if (driverRatingInfo.userRating != null) {
                binding.driverRatingBar.setRatings(Rating.NONE, driverRatingInfo.userRating, true);
            }
            // The fromUser check keeps redraws from starting a driver save.
            binding.driverRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (fromUser) {
                        presenter.onDriverRated((int) rating);
                    }
                }
            });
        }
    }
}
