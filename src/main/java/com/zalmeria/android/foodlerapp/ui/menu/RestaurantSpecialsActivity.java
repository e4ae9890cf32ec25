/*
 * Lists a restaurant's specials and lets the user pick one, with a headless shopping cart fragment
 * attached. The restaurant id arrives in the intent built by RestaurantSpecialsRoute, and
 * createPresenter reads it back. createView enables the up button, inflates the list and adds row
 * dividers. It attaches an adapter whose clicks go to presenter.selectSpecial. It then subscribes
 * to two presenter streams: modal dialog state, shown through ModalDialogFragment, and the
 * specials list, which drives the loading layout.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.SpecialListBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.base.ItemDecorationUtils;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

import java.util.List;

/**
 * Presents a list of a restaurant's specials for the user.
 */
public class RestaurantSpecialsActivity extends ViewModelActivity<RestaurantSpecialsPresenter> {
  /**
   * The key differs from the one the past picks activity uses, so this activity must be launched
   * through RestaurantSpecialsRoute.
   */
  private static final String RESTAURANT_ID = "restaurant_id";

  /**
   * Set in createView and read by the specials observer and by getBinding.
   */
  private SpecialListBinding binding;

  @Nullable
  @Override
  protected String getScreenName() {
    return getString(R.string.ScreenRestaurantSpecials);
  }

  @NonNull
  public Fid<Restaurant> getRestaurantId() {
    return new Fid<>(Restaurant.class, getIntent().getStringExtra(RESTAURANT_ID));
  }

  @NonNull
  @Override
  protected RestaurantSpecialsPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    AppComponent component = ZalmeriaApplication.component(this);

    // router is the inherited field; the remaining services come from the app component.
    return new RestaurantSpecialsPresenter(getRestaurantId(),
        component.procedureExecutor(), component.session(), component.cache(),
        component.responseHelper(), router);
  }

  @Override
  protected void createView(@Nullable Bundle savedInstanceState) {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Only on first creation, because a recreated activity gets the cart fragment back from the
    // fragment manager; it is added without a container, so it has no view.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(ShoppingCartFragment.newInstance(getRestaurantId()), null)
          .commit();
    }

    // Inflates the layout, sets it as the content view and returns the binding in one call.
    binding = DataBindingUtil.setContentView(this, R.layout.special_list);
    binding.listView.addItemDecoration(ItemDecorationUtils.horizontalDivider(this));

    final SpecialsAdapter mAdapter = new SpecialsAdapter(
        new SpecialsAdapter.Listener() {
          @Override
          public void onClickSpecial(@NonNull Special special) {
            presenter.selectSpecial(special);
          }
        }
    );
    binding.listView.setAdapter(mAdapter);

    // Dialog state is shown through the support fragment manager, which ModalDialogFragment uses
    // for its dialogs.
    subscribe(presenter.getModalDialogState(), ModalDialogFragment.lazyObserver(getSupportFragmentManager()));

    subscribe(presenter.getSpecialsData(),
        new LoadableContentObserver<List<RestaurantSpecialsPresenter.SpecialViewModel>>() {
          @Override
          public void onResult(@NonNull List<RestaurantSpecialsPresenter.SpecialViewModel> result) {
            // There is no empty check here: an empty list shows the loaded state with no rows.
            binding.loadingLayout.setContentLoaded();
            mAdapter.setData(result);
          }

          @Override
          public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
            // The retry listener may be null and is handed to the loading layout unchanged.
            binding.loadingLayout.setError(ex, onRetryListener);
          }

          @Override
          public void onLoading() {
            binding.loadingLayout.setLoading();
          }
        });
  }

  @VisibleForTesting
  public SpecialListBinding getBinding() {
    return binding;
  }

  public static class RestaurantSpecialsRoute implements Router.Route {

    @NonNull
    private final Fid<Restaurant> restaurantId;

    public RestaurantSpecialsRoute(@NonNull Fid<Restaurant> restaurantId) {
      this.restaurantId = restaurantId;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      // An explicit intent for this activity, carrying the id as a prefixed string under
      // RESTAURANT_ID for getRestaurantId to parse.
      return IntentUtils.newIntentForComponent(RestaurantSpecialsActivity.class)
          .putExtra(RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    }
  }
}
