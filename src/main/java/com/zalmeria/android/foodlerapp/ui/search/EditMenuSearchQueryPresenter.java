/*
 * Presenter behind the menu-search query screen. It requests suggestions from one restaurant's
 * menu as the text changes, and it decides where to navigate on submit or on a tapped suggestion.
 * Requests run through a ProcedureInteractor that wraps GetMenuSearchSuggestionsCommand, and the
 * observer installed in attachView turns results into showSuggestions and errors into showEmpty.
 * The constructor already issues the first request, before any view is attached, and detachView
 * cancels pending work unless the instance is being retained.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetMenuSearchSuggestionsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.MenuSearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.menu.RestaurantCategoryActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.List;

public class EditMenuSearchQueryPresenter extends ViewHoldingPresenter<EditMenuSearchQueryPresenter.ViewContract> {

  public interface ViewContract {
    void showSuggestions(List<MenuSearchSuggestionsResponse.Suggestion> suggestions);
    void showEmpty();
  }

  @NonNull private final Fid<Restaurant> restaurantId;

  @NonNull private final Scheduler scheduler;

  @NonNull private final ProcedureInteractor<MenuSearchSuggestionsResponse> searchSuggestionsInteractor;

  public EditMenuSearchQueryPresenter(@NonNull Fid<Restaurant> restaurantId, @Nullable String initialQuery,
      @NonNull Scheduler scheduler, @NonNull ProcedureExecutor procedureExecutor) {
    this.restaurantId = restaurantId;
    this.scheduler = scheduler;
    searchSuggestionsInteractor = new ProcedureInteractor<>(procedureExecutor);

    // A null initial query is sent as the empty string, so suggestions are requested even when the
    // screen opens blank.
    onQueryTextChanged((initialQuery == null) ? "" : initialQuery);
  }

  @Override public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
    super.attachView(view, router);

    // Results and errors reach the screen only through this observer. The loading state needs no
    // UI here.
    searchSuggestionsInteractor.setObserver(new TaskObserver<MenuSearchSuggestionsResponse>() {
      @Override public void onResult(@NonNull MenuSearchSuggestionsResponse result) {
        view.showSuggestions(result.suggestions);
      }
      @Override public void onError(@NonNull Throwable ex) {
        view.showEmpty();
      }
      @Override public void onLoading() {
      }
    });
  }

  @Override public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);

    // A retained presenter keeps its request running across the detach. Only a final detach clears
    // the scheduler and cancels the request.
    if (!retainInstance) {
      scheduler.clear();
      searchSuggestionsInteractor.cancel();
    }
  }

  public void onSubmitQuery(String query) {
    assert view != null;
    assert router != null;

    // Blank input is ignored. Otherwise the screen steps up first and then opens menu search
    // results for the query.
    if (!StringUtils.isBlank(query)) {
      router.navigateUp();
      router.navigate(new MenuSearchActivity.MenuSearchRoute(restaurantId, query));
    }
  }

  public void onQueryTextChanged(@NonNull String query) {
    assert view != null;

    // Text recognised by DevCommandUtils gets no suggestions: any running request is cancelled and
    // the list is emptied.
    if (DevCommandUtils.isDevCommand(query)) {
      searchSuggestionsInteractor.cancel();
      if (view != null) {
        view.showEmpty();
      }

    } else {
      searchSuggestionsInteractor.execute(
          new BasicProcedure<>(
              new GetMenuSearchSuggestionsCommand(restaurantId, query)));
    }
  }

  public void onClickSuggestion(@NonNull MenuSearchSuggestionsResponse.Suggestion suggestion) {
    assert router != null;

    // Priority is item, then category, then plain text, so a suggestion carrying both an itemId
    // and a categoryId opens the item. Only the text case steps up first, which makes it act like
    // submitting that text.
    if (suggestion.itemId != null) {
      router.navigate(new OrderItemActivity.OrderItemRoute(restaurantId, suggestion.itemId, null, false, suggestion.text));

    } else if (suggestion.categoryId != null) {
      router.navigate(new RestaurantCategoryActivity.RestaurantCategoryRoute(restaurantId, suggestion.categoryId));

    } else {
      router.navigateUp();
      router.navigate(new MenuSearchActivity.MenuSearchRoute(restaurantId, suggestion.text));
    }

  }

}
