/*
 * Shows the items of one restaurant menu category as a list, with a shopping-cart fragment
 * attached. RestaurantCategoryRoute writes the restaurant and category ids into the launch intent
 * as prefixed strings. createPresenter reads them back as Fid values and passes them, with
 * app-wide services, to RestaurantCategoryPresenter. createView binds the layout and turns the
 * presenter's loading, error and result states into the loading layout, the toolbar texts and the
 * list. Item clicks go back to the presenter, which chooses where to navigate.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.menu.MenuCategory;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.MenuListBinding;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

/**
 * Allows the user to view the contents of a category.
 */
public class RestaurantCategoryActivity extends ViewModelActivity<RestaurantCategoryPresenter> {

  /**
   * Intent extra keys shared by the route, which writes them, and by this activity, which reads
   * them; both sides must use the same constant.
   */
  private static final String EXTRA_RESTAURANT_ID = "restaurantId";
  private static final String EXTRA_CATEGORY_ID = "category";

  @Override
  @NonNull
  protected RestaurantCategoryPresenter createPresenter(@Nullable Bundle savedInstanceState) {
    AppComponent app = ZalmeriaApplication.component(this);
    // The category id is read straight from its extra, while the restaurant id goes through
    // getRestaurantId; both strings come from the route's FidHelper.toPrefixedString output.
    // `router` is not declared here, so it comes from the superclass.
    return new RestaurantCategoryPresenter(getRestaurantId(),
        new Fid<>(MenuCategory.class, getIntent().getStringExtra(EXTRA_CATEGORY_ID)), app.cache(),
        app.session(), app.responseHelper(), router, app.procedureExecutor());
  }

  @Override
  protected void createView(@Nullable Bundle savedInstanceState) {
    // setContentView inflates menu_list and also installs it as this activity's content view,
    // returning the generated binding.
    MenuListBinding binding = DataBindingUtil.setContentView(this, R.layout.menu_list);
    setSupportActionBar(binding.appBar.toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The cart fragment is added only on first creation; after recreation the fragment manager
    // restores it, so adding it again would give two cart fragments. It is added with no container
    // id, so it gets no place in the layout.
    if (savedInstanceState == null) {
      getSupportFragmentManager().beginTransaction()
          .add(ShoppingCartFragment.newInstance(getRestaurantId()), null).commit();
    }

    // The subtitle stays hidden until a model with a non-blank summary arrives.
    binding.appBar.toolbarText.setVisibility(View.GONE);

    final MenuItemAdapter adapter = new MenuItemAdapter(new MenuItemAdapter.Listener() {
      @Override
      public void onClickMenuItem(@NonNull MenuDisplayItem item) {
        presenter.onClickMenuItem(item);
      }
    });
    binding.listView.setLayoutManager(new LinearLayoutManager(this));
    binding.listView.setAdapter(adapter);

    // Each state the presenter publishes maps onto one callback: loading, error or a finished
    // Model.
    subscribe(presenter.getModelSubject(), new LoadableContentObserver<RestaurantCategoryPresenter.Model>() {
      @Override
      public void onResult(@NonNull RestaurantCategoryPresenter.Model model) {
        // The loading layout is switched to its content state before the toolbar and list are
        // filled from the model.
        binding.loadingLayout.setContentLoaded();

        binding.appBar.toolbarTitle.setText(model.title);
        // A blank summary such as "  " hides the subtitle row rather than showing an empty line.
        if (StringUtils.isNotBlank(model.summary)) {
          binding.appBar.toolbarText.setVisibility(View.VISIBLE);
          binding.appBar.toolbarText.setText(model.summary);
        } else {
          binding.appBar.toolbarText.setVisibility(View.GONE);
        }

        // The items arrive grouped by display group, as built by the presenter.
        adapter.setItems(model.items);
      }

      @Override
      public void onError(@NonNull Throwable ex,
                          @Nullable LoadingLayout.OnRetryListener onRetryListener) {
        // The retry listener comes from the presenter; there it calls load() again.
        binding.loadingLayout.setError(ex, onRetryListener);
      }

      @Override
      public void onLoading() {
        binding.loadingLayout.setLoading();
      }
    });
  }

  @NonNull
  public Fid<Restaurant> getRestaurantId() {
    // A new Fid is built from the intent extra on every call, so each caller gets its own instance
    // holding the same id.
    return new Fid<>(Restaurant.class, getIntent().getStringExtra(EXTRA_RESTAURANT_ID));
  }

  @Override
  @Nullable
  protected String getScreenName() {
    // Uses the same screen name string as RestaurantFullMenuActivity.
    return getString(R.string.ScreenRestaurantMenuCategory);
  }

  public static class RestaurantCategoryRoute implements Router.Route {

    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final Fid<MenuCategory> categoryId;

    public RestaurantCategoryRoute(@NonNull Fid<Restaurant> restaurantId,
                                   @NonNull Fid<MenuCategory> categoryId) {
      this.restaurantId = restaurantId;
      this.categoryId = categoryId;
    }

    @NonNull
    @Override
    public Intent getLaunchIntent(@NonNull Context context) {
      // Both ids are written as prefixed strings; the activity later wraps them in Fid together
      // with their model class.
      return IntentUtils.newIntentForComponent(RestaurantCategoryActivity.class)
          .putExtra(EXTRA_RESTAURANT_ID, FidHelper.toPrefixedString(restaurantId))
          .putExtra(EXTRA_CATEGORY_ID, FidHelper.toPrefixedString(categoryId));
    }
  }
}
