/*
 * Shared screen for showing and editing ratings. The presenter drives it through the ViewContract
 * built in createView, which sends loading, error and data states to a single restaurant_rate
 * binding. Each showRatings call runs bind, which redraws the restaurant header, the restaurant
 * rating bar and one row per rateable item. bind also wires user changes back to
 * presenter.onRestaurantRated and presenter.onItemRated. Subclasses pick the presenter type and
 * may override bind to add sections, calling super first so the shared parts are drawn.
 */
package com.zalmeria.android.foodlerapp.ui.restaurant;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.databinding.RateItemLayoutBinding;
import com.zalmeria.android.foodlerapp.databinding.RestaurantRateBinding;
import com.zalmeria.android.foodlerapp.ui.common.ZalmeriaRatingBar;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;

public abstract class BaseRatingsActivity<P extends BaseRatingsPresenter<?>> extends PresenterActivity<P, BaseRatingsPresenter.ViewContract> {

    @Override
    @Nullable
    protected String getScreenName() {
        return getString(R.string.ScreenRestaurantRatings);
    }

    @Override
    @NonNull
    protected BaseRatingsPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The anonymous ViewContract below captures this binding, so every later presenter
        // callback draws into this one layout instance.
        final RestaurantRateBinding binding = DataBindingUtil.setContentView(this, R.layout.restaurant_rate);
        return new BaseRatingsPresenter.ViewContract() {
            @Override
            public void showLoading() {
                binding.loadingLayout.setLoading();
            }

            @Override
            public void showLoadError(@NonNull Throwable err, @NonNull LoadingLayout.OnRetryListener listener) {
                binding.loadingLayout.setError(err, listener);
            }

            @Override
            public void showRatings(@NonNull BaseRatingsPresenter.ViewModel viewModel) {
                bind(binding, viewModel);
            }

            @Override
            @NonNull
            public ModalDialogContract getModalDialogContract() {
                return ModalDialogFragment.get(getSupportFragmentManager());
            }
        };
    }

    protected void bind(@NonNull RestaurantRateBinding binding,
                                      @NonNull BaseRatingsPresenter.ViewModel vm) {
        // Moves the loading layout out of its loading or error state before content is filled in;
        // showLoading and showLoadError switch it back.
        binding.loadingLayout.setContentLoaded();

        binding.restaurantName.setText(vm.restaurantName);
        ImageViewUtils.setRestaurantLogo(binding.restaurantLogo, vm.imageUrl);
        // The explanatory text is shown only when the restaurant cannot be rated, and is hidden
        // when the rating bar is editable.
        binding.restMenuAboutTxt.setVisibility(vm.canRateRestaurant ? View.GONE : View.VISIBLE);
        // When the average rating is not specified, the no-average string is shown instead of a
        // formatted value.
        binding.averageRating.setText(Rating.isSpecified(vm.averageRestaurantRating)
                ? getString(R.string.average_rating, Rating.toString(vm.averageRestaurantRating))
                : getString(R.string.no_average_rating));
        binding.restRateRatingBar.setRatings(vm.averageRestaurantRating, vm.userRestaurantRating, vm.canRateRestaurant);
        binding.restRateRatingBar.setStyle(ZalmeriaRatingBar.RatingBarStyle.BIG);
        // The listener is attached after setRatings and checks fromUser, so redrawing the bar from
        // a view model never starts a save; only a user touch does. The int cast truncates, e.g.
        // 3.5 becomes 3.
        binding.restRateRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (fromUser) {
                    presenter.onRestaurantRated((int) rating);
                }
            }
        });

        // bind runs on every showRatings, including redraws after a failed save, so old rows are
        // removed first or they would pile up.
        binding.rateItemHolder.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        for (final BaseRatingsPresenter.ViewModel.RateableItem item: vm.rateableItems) {
            RateItemLayoutBinding itemBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.rate_item_layout, binding.rateItemHolder, false);
            itemBinding.itemName.setText(item.name);
            itemBinding.itemRate.setRating(Rating.value(item.rating));
            // This listener is attached after setRating, so setting the initial value does not
            // report a change.
            itemBinding.itemRate.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    presenter.onItemRated(item.id, (int) rating);
                }
            });
            binding.rateItemHolder.addView(itemBinding.getRoot());
        }
        // When there are no rateable items, both the holder and its header are hidden.
        binding.rateItemHolder.setVisibility(binding.rateItemHolder.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        binding.itemRatingsHeader.setVisibility(binding.rateItemHolder.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

}
