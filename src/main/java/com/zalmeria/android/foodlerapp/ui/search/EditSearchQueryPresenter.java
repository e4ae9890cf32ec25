/*
 * Presenter behind the general search query screen. It fetches search suggestions for the typed
 * text within the given FindParameters and routes submits and taps to their destinations. Requests
 * go through a ProcedureInteractor that wraps GetSearchSuggestionsCommand, and the observer
 * installed in attachView forwards results to showSuggestions and errors to showEmpty. Developer
 * commands are handled apart: typing one empties the suggestions, and submitting one asks the view
 * to execute it instead of navigating. The constructor already issues the first request, and
 * detachView cancels it unless the instance is retained.
 */
package com.zalmeria.android.foodlerapp.ui.search;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetSearchSuggestionsCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchSuggestionsResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.database.model.restaurant.BestBetsTracker;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewHoldingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.List;

public class EditSearchQueryPresenter extends ViewHoldingPresenter<EditSearchQueryPresenter.ViewContract> {

  public interface ViewContract {
    void executeDevCommand(@NonNull String query);
    void showSuggestions(List<SearchSuggestionsResponse.Suggestion> suggestions);
    void showEmpty();
  }

  @NonNull private final FindParameters findParameters;

  @NonNull private final Scheduler scheduler;

  @NonNull private final ProcedureInteractor<SearchSuggestionsResponse> searchSuggestionsInteractor;

  public EditSearchQueryPresenter(@NonNull FindParameters findParameters, @Nullable String initialQuery,
      @NonNull Scheduler scheduler, @NonNull ProcedureExecutor procedureExecutor) {
    this.findParameters = findParameters;
    this.scheduler = scheduler;
    searchSuggestionsInteractor = new ProcedureInteractor<>(procedureExecutor);

    // A missing initial query becomes the empty string, so a first request is always sent from the
    // constructor.
    onQueryTextChanged((initialQuery == null) ? "" : initialQuery);
  }

  @Override public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
    super.attachView(view, router);

    // This observer is the only path from finished requests to the view. The loading state shows
    // nothing.
    searchSuggestionsInteractor.setObserver(new TaskObserver<SearchSuggestionsResponse>() {
      @Override public void onResult(@NonNull SearchSuggestionsResponse result) {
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

    // Pending work survives a retained detach. Only a final detach clears the scheduler and
    // cancels the request.
    if (!retainInstance) {
      scheduler.clear();
      searchSuggestionsInteractor.cancel();
    }
  }

  public void onSubmitQuery(String query) {
    assert view != null;
    assert router != null;

    // Blank input does nothing. Recognised dev commands go to the view to run, and any other text
    // steps up and then opens search results for it.
    if (!StringUtils.isBlank(query)) {
      if (DevCommandUtils.isDevCommand(query)) {
        view.executeDevCommand(query);

      } else {
        router.navigateUp();
        router.navigate(new SearchActivity.SearchRoute(query));
      }
    }
  }

  public void onQueryTextChanged(@NonNull String query) {
    assert view != null;

    // For a dev command no suggestion request is made: the running one is cancelled and the list
    // is cleared.
    if (DevCommandUtils.isDevCommand(query)) {
      searchSuggestionsInteractor.cancel();
      view.showEmpty();

    } else {
      searchSuggestionsInteractor.execute(
          new BasicProcedure<>(
              new GetSearchSuggestionsCommand(findParameters, query)));
    }
  }

  public void onClickSuggestion(@NonNull SearchSuggestionsResponse.Suggestion suggestion) {
    assert router != null;

    // A restaurant suggestion opens that restaurant directly, and it is first recorded with
    // BestBetsTracker when flagged as a best bet. Any other suggestion steps up and searches its
    // text, the same as submitting it.
    if (suggestion.restaurantId != null) {
      if (suggestion.isBestBet) {
        BestBetsTracker.addBestBet(suggestion.restaurantId);
      }
      router.navigate(new RestaurantActivity.RestaurantRoute(suggestion.restaurantId));

    } else {
      router.navigateUp();
      router.navigate(new SearchActivity.SearchRoute(suggestion.text));
    }

  }

}
