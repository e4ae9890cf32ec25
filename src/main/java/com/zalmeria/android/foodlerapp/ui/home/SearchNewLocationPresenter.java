/*
 * Builds the suggestion list for the location screen and turns any picked or typed location into a
 * saved default search before navigating up. Text changes update query and forward it to
 * AddressSuggestionInteractor. Whenever the query changes or the interactor's model changes,
 * publishSuggestions rebuilds the merged list into modelSubject, which the activity observes.
 * Every selection path ends in finishWithNewLocation, which stores new FindParameters in user
 * preferences and hands them back through the router. Submitted text that is a dev command is sent
 * to devCommandSubject instead of being searched.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.LocaleProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.Scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchNewLocationPresenter extends LifecycleObservableViewModel implements SuggestedLocationsAdapter.SuggestedLocationClickListener {
    /**
     * Holds the merged list shown by the activity. It is replaced as a whole on each publish
     * rather than edited in place.
     */
    @NonNull
    private final PersistentDataSubject<AddressSuggestionInteractor.Model> modelSubject = new PersistentDataSubject<>();
    @NonNull
    private final DataSubject<String> devCommandSubject = new DataSubject<>();
    /**
     * Null until the first text change, so the constructor's first publish runs with a null query.
     */
    @Nullable
    private String query;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Scheduler scheduler;
    @NonNull
    private final String googleApiKey;
    @NonNull
    private final RequestExecutor requestExecutor;
    @NonNull
    private final UserPreferences userPreferences;
    @NonNull
    private final DistributionUtils distributionUtils;
    @NonNull
    private final Router router;
    /**
     * Its state is what the activity renders as a modal dialog. It is passed to the prediction
     * lookup in onClickPrediction.
     */
    @NonNull
    private final ModalProcedureInteractor modalDialogInteractor;
    @NonNull
    private final AddressSuggestionInteractor addressSuggestionInteractor;


    public SearchNewLocationPresenter(@NonNull ZalmeriaSession session,
                                      @NonNull Scheduler scheduler,
                                      @NonNull String googleApiKey,
                                      @NonNull LocaleProvider localeProvider,
                                      @NonNull RequestExecutor requestExecutor,
                                      @NonNull UserPreferences userPreferences,
                                      @NonNull RecentLocationProvider recentLocationProvider,
                                      @NonNull UserCountryDetector userCountryDetector,
                                      @NonNull DistributionUtils distributionUtils,
                                      @NonNull UserDataHelper userDataHelper,
                                      @NonNull ProcedureExecutor procedureExecutor,
                                      @NonNull Router router) {
        this.session = session;
        this.scheduler = scheduler;
        this.googleApiKey = googleApiKey;
        this.requestExecutor = requestExecutor;
        this.userPreferences = userPreferences;
        this.distributionUtils = distributionUtils;
        this.router = router;
        modalDialogInteractor = LifecycleProcedureHelper.newModalProcedureInteractor(this, procedureExecutor);

        addressSuggestionInteractor = new AddressSuggestionInteractor(
                this,
                recentLocationProvider,
                userCountryDetector,
                googleApiKey,
                session,
                localeProvider,
                LifecycleProcedureHelper.newProcedureInteractor(this, procedureExecutor),
                requestExecutor,
                userDataHelper);
        // Suggestions computed by the interactor after a query change reach the view through this
        // observer, because publishSuggestions reads the interactor's latest data.
        addressSuggestionInteractor.getModelSubject().addObserver(new DataObserver<AddressSuggestionInteractor.Model>() {
            @Override
            public void onData(@NonNull AddressSuggestionInteractor.Model data) {
                publishSuggestions();
            }
        });
        // Publishes once at construction so the view has a list, possibly just the
        // current-location entry, before the user types anything.
        publishSuggestions();
    }

    @NonNull
    public ObservableData<String> getDevCommands() {
        return devCommandSubject;
    }

    @NonNull
    public ObservableData<AddressSuggestionInteractor.Model> getModel() {
        return modelSubject;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The scheduler handed in at construction is cleared when this presenter is destroyed.
        scheduler.clear();
    }

    public void onSubmitQuery(String query) {
        // Blank input is ignored, so pressing Done or Enter on an empty field stays on the screen.
        if (!StringUtils.isBlank(query)) {
            // The dev-command check comes first, so a matching string is never used as a location
            // search.
            if (DevCommandUtils.isDevCommand(query)) {
                devCommandSubject.notifyObservers(query);
            } else {
                finishWithNewLocation(AddressSuggestionInteractor.restaurantSearchForQuery(query));
            }
        }
    }

    @Override
    public void onClickQuery(@NonNull String query) {
        // Unlike onSubmitQuery, a clicked query skips the blank and dev-command checks and always
        // finishes the screen.
        finishWithNewLocation(AddressSuggestionInteractor.restaurantSearchForQuery(query));
    }

    public void onQueryTextChanged(String query) {
        // The query is stored before publishing because publishSuggestions reads this field to
        // decide on the current-location entry.
        this.query = query;
        addressSuggestionInteractor.setQuery(query);
        publishSuggestions();
    }

    private void publishSuggestions(){
        List<Object> suggestions = new ArrayList<>();
        // The current-location entry appears only while the query is blank and Play Services are
        // supported. Typing "a" drops the entry, and clearing the field brings it back.
        if (StringUtils.isBlank(query) && distributionUtils.isGooglePlayServicesSupported()) {
            suggestions.add(new SuggestedLocationsAdapter.CurrentLocationSuggestion());
        }
        AddressSuggestionInteractor.Model model = addressSuggestionInteractor.getModelSubject().getData();
        // Before the interactor has data, its subject returns null. The list then holds at most
        // the current-location entry, and attribution is off.
        if (model ==  null) {
            modelSubject.setData(new AddressSuggestionInteractor.Model(suggestions, false));
        } else {
            // The current-location entry, when present, stays first, followed by the interactor's
            // suggestions in their own order.
            suggestions.addAll(model.suggestions);
            modelSubject.setData(new AddressSuggestionInteractor.Model(suggestions, model.attributeToGoogle));
        }
    }

    @Override
    public void onClickCurrentLocation() {
        // These no-argument parameters are what this screen passes for the current-location
        // choice.
        finishWithNewLocation(new FindLocationParameters());
    }

    @Override
    public void onClickDeliveryAddress(@NonNull DeliveryAddress object) {
        finishWithNewLocation(new FindLocationParameters(object));
    }

    @Override
    public void onClickAddress(@NonNull LatLngAddress address) {
        finishWithNewLocation(new FindLocationParameters(address));
    }

    @Override
    public void onClickPrediction(@NonNull AutoCompletePrediction query) {
        // A prediction is not finished directly. It goes through a request using the API key, with
        // dialog state on modalDialogInteractor, and the screen finishes only if the observer
        // receives the resulting parameters.
        AddressSuggestionInteractor.onClickPrediction(
                query,
                googleApiKey,
                requestExecutor,
                modalDialogInteractor,
                new DataObserver<FindLocationParameters>() {
            @Override
            public void onData(@NonNull FindLocationParameters data) {
                finishWithNewLocation(data);
            }
        });
    }

    @NonNull
    public ObservableData<ModalDialogState> getModalDialogState() {return modalDialogInteractor;}

    private void finishWithNewLocation(@NonNull FindLocationParameters findLocationParameters) {
        // The parameters are built fresh from the location alone, with an empty set and false/null
        // for the remaining arguments.
        FindParameters findParameters = new FindParameters(findLocationParameters, Collections.emptySet(), false, null);
        // The new search is saved as the default before navigating, so it persists even if the
        // caller ignores the result.
        userPreferences.setDefaultSearch(findParameters);
        // Returns the same parameters to the search options screen as its route result.
        router.navigateUp(new SearchOptionsActivity.SearchOptionsRoute.Result(findParameters));
    }
}
