/*
 * Shows one category of a restaurant's menu as a list with sticky headers, with its data supplied
 * by a presenter. newInstance stores the restaurant id and menu category in the fragment
 * arguments. createPresenter reads them back and combines them with services from the app
 * component. onCreateView inflates the binding, which createView then fills with an adapter that
 * forwards item clicks to the presenter. createView also subscribes to the presenter's model,
 * which switches the loading layout between its loading, error, empty and loaded states.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.LoadableListBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.StickyHeadersInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

public class RestaurantMenuFragment extends ViewModelFragment<GroupedRestaurantMenuPresenter> {
  private static final String EXTRA_RESTAURANT_ID = "restaurantId";
  private static final String EXTRA_CATEGORY = "category";

  /**
   * Assigned in onCreateView; the list setup and observer callbacks in createView all read it, so
   * it is null until the view has been inflated.
   */
  LoadableListBinding binding;

  /**
   * The id goes in as a prefixed string and the category as a Serializable, under the same keys
   * that getRestaurantId and createPresenter read back.
   */
  public static RestaurantMenuFragment newInstance(
      @NonNull Fid<Restaurant> restaurantId, @NonNull MenuType category) {
    Bundle args = new Bundle();
    args.putString(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId));
    args.putSerializable(EXTRA_CATEGORY, category);

    RestaurantMenuFragment fragment = new RestaurantMenuFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override@Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // attachToRoot is false because the fragment framework adds the returned root view to the
    // container itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.loadable_list, container, false);
    return binding.getRoot();
  }

  @Override@NonNull
  protected GroupedRestaurantMenuPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    AppComponent component = ZalmeriaApplication.component(getActivity());

    // The category is cast back from the argument bundle, and router is the inherited field, not a
    // component service.
    return new GroupedRestaurantMenuPresenter(getRestaurantId(),
        (MenuType) getArguments().getSerializable(EXTRA_CATEGORY),
        component.stringProvider(),
        component.cache(),
        component.session(),
        component.responseHelper(),
        router,
        component.procedureExecutor());
  }

  @Override
  protected void createView(@Nullable Bundle savedInstanceState) {
    // The adapter only reports clicks; deciding what a click does is left to the presenter.
    final MenuItemAdapter adapter = new MenuItemAdapter(
        new MenuItemAdapter.Listener() {
          @Override
          public void onClickMenuItem(@NonNull MenuDisplayItem item) {
            presenter.onClickMenuItem(item);
          }
        }
    );

    binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));

    binding.list.setAdapter(adapter);

    // Sticky headers get both the list and the adapter, so the header views come from the same
    // adapter that draws the rows.
    new StickyHeadersInteractor(binding.list, adapter).setEnabled(true);

    subscribe(presenter.getModel(),
        new LoadableContentObserver<GroupedRestaurantMenuPresenter.Model>() {
          @Override
          public void onResult(@NonNull GroupedRestaurantMenuPresenter.Model result) {
            binding.loadingLayout.setContentLoaded();
            // An empty item list shows the model's emptyText in place of the list; otherwise the
            // new items are handed to the adapter.
            if (result.items.isEmpty()) {
              binding.loadingLayout.setEmpty(result.emptyText);
            } else {
              binding.loadingLayout.setContentLoaded();
              adapter.setItems(result.items);
            }
          }

          @Override
          public void onError(@NonNull Throwable ex, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
            // The retry listener may be null and is passed through unchanged to the loading
            // layout.
            binding.loadingLayout.setError(ex, onRetryListener);
          }

          @Override
          public void onLoading() {
            binding.loadingLayout.setLoading();
          }
        }
    );
  }

  @NonNull
  public Fid<Restaurant> getRestaurantId() {
    // A new Fid is built from the stored prefixed string on every call; this relies on the
    // arguments set by newInstance.
    return new Fid<>(Restaurant.class, getArguments().getString(EXTRA_RESTAURANT_ID));
  }
}
