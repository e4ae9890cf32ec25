/*
 * Shows the screen for a delivered order, where the user can rate the restaurant and driver, open
 * the order details, send feedback or rate the app. newIntent serialises an
 * OrderDeliveredPresenter.Model to JSON, and createPresenter parses it back and pairs it with
 * app-wide dependencies. createView inflates the layout, forwards user rating changes and clicks
 * to the presenter, and returns a ViewContract. Through that contract the presenter switches
 * loading, error and content states and reveals the rating sections.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.OrderDeliveredBinding;
import com.zalmeria.android.foodlerapp.ui.common.ContactUsDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class OrderDeliveredActivity extends PresenterActivity<OrderDeliveredPresenter, OrderDeliveredPresenter.ViewContract> {

    /**
     * Intent extra keys; MODEL must match between newIntent and createPresenter, which relies on
     * it holding the presenter model as JSON.
     */
    private static final String ORDER = "ORDER";
    private static final String MODEL = "model";

    public static Intent newIntent(@NonNull OrderSummary orderSummary) {
        // Driver rating is offered only when the summary carries a driver rating marked ratable; a
        // null rating gives false.
        Intent intent = IntentUtils.newIntentForComponent(OrderDeliveredActivity.class)
               .putExtra(ORDER, FidHelper.toPrefixedString(orderSummary.order.id))
               .putExtra(MODEL, JSONUtils.toJson(new OrderDeliveredPresenter.Model(
                       orderSummary.restaurant.id,
                       orderSummary.order.id,
                       orderSummary.order.driverRating != null && orderSummary.order.driverRating.isRatable)
                ));

        return intent;
    }

    private OrderDeliveredBinding binding;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.done_action, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The done action behaves like the up arrow, returning via navigateUp.
        if (item.getItemId() == R.id.action_done) {
            navigateUp();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @NonNull
    @Override
    protected OrderDeliveredPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        return new OrderDeliveredPresenter(
                app.procedureExecutor(),
                app.session(),
                JSONUtils.fromJson(getIntent().getStringExtra(MODEL), OrderDeliveredPresenter.Model.class),
                app.driverRatingUpdates(),
                app.preferences(),
                app.responseHelper()
        );
    }

    @NonNull
    @Override
    protected OrderDeliveredPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The binding is assigned here; the returned ViewContract and getBinding depend on it, so
        // neither works before createView has run.
        binding = DataBindingUtil.setContentView(this, R.layout.order_delivered);

        binding.feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUsDialogFragment.show(getSupportFragmentManager());
            }
        });

        binding.restaurantRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Programmatic setRating calls from showRestaurantRating and showDriverRating also
                // fire this listener with fromUser false; skipping them keeps the presenter's own
                // values from being sent back as user input.
                if (fromUser) {
                    // The float is cut to an int, so 3.5 stars becomes 3, while the driver rating
                    // keeps its fraction inside Rating.
                    presenter.setRestaurantRating((int) rating);
                }
            }
        });

        binding.driverRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    presenter.setDriverRating(new Rating(rating));
                }
            }
        });
        
        binding.viewOrderDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickReviewOrder();
            }
        });

        // The store name comes from DistributionUtils, so the title reads correctly for whichever
        // store the build targets.
        binding.rate.rateAppText.setText(getString(
                R.string.rate_in_app_store_title,
                new DistributionUtils(this).getAppStoreName()
        ));

        binding.rate.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickRateApp();
            }
        });

        return new OrderDeliveredPresenter.ViewContract() {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                // Looked up from the fragment manager on every call rather than cached.
                return ModalDialogFragment.get(getSupportFragmentManager());
            }

            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void showError(Throwable ex, LoadingLayout.OnRetryListener onRetryListener) {
                binding.loadingLayout.setError(ex, onRetryListener);
            }

            @Override
            public void showContentLoaded() {
                binding.loadingLayout.setContentLoaded();
            }

            @Override
            public void showDriverRating(@NonNull Rating rating) {
                // Each rating section becomes visible only when the presenter supplies a rating;
                // otherwise it keeps its layout visibility.
                binding.driverRating.setVisibility(View.VISIBLE);
                binding.driverRatingBar.setRating( Rating.value(rating));
            }

            @Override
            public void showRestaurantRating(@NonNull Rating rating) {
                binding.restaurantRating.setVisibility(View.VISIBLE);
                binding.restaurantRatingBar.setRating(Rating.value(rating));
            }

            @Override
            public void setAppRatingPromptVisible(boolean visible) {
                // GONE also frees the prompt's space in the layout, unlike INVISIBLE.
                binding.rate.getRoot().setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        };
    }

    @NonNull
    private Fid<Order> getOrderId() {
        return new Fid<Order>(Order.class, getIntent().getStringExtra(ORDER));
    }

    @VisibleForTesting
    public OrderDeliveredBinding getBinding() {
        return binding;
    }
}
