/*
 * Builds the address suggestion list shown while the user types a location and publishes it as a
 * Model through a data subject. setQuery stores the text, requests Google autocomplete predictions
 * for non-blank input, and republishes. publishSuggestions merges the signed-in user's saved
 * addresses with predictions that look like street addresses. Suggestions are also rebuilt on
 * every user data update, so the query and prediction fields are shared by typing, network
 * callbacks and data updates.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.api.google.AutoCompleteQuery;
import com.zalmeria.android.foodlerapp.api.google.GoogleRequestProcedure;
import com.zalmeria.android.foodlerapp.api.google.PlaceDetailQuery;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.api.google.model.GooglePlaceDetail;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.utils.LocaleProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.dev.DevCommandUtils;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressSuggestionInteractor {

    /**
     * Snapshot of one published list: saved address objects come first, then any accepted
     * predictions, so the list holds mixed types.
     */
    public static class Model {
        @NonNull
        public final List<Object> suggestions;
        /**
         * True only when at least one prediction was added; the blank-query and dev-command models
         * always set it false.
         */
        public final boolean attributeToGoogle;

        public Model(@NonNull List<Object> suggestions, boolean attributeToGoogle) {
            this.suggestions = suggestions;
            this.attributeToGoogle = attributeToGoogle;
        }
    }

    @NonNull
    private final RecentLocationProvider recentLocationProvider;

    @NonNull
    private final UserCountryDetector userCountryDetector;

    @NonNull
    private final ProcedureInteractor procedureInteractor;

    @NonNull
    private final RequestExecutor requestExecutor;

    @NonNull
    private final UserDataHelper userDataHelper;

    @NonNull
    private final String googleApiKey;

    @NonNull
    private final ZalmeriaSession session;

    @NonNull
    private final LocaleProvider localeProvider;

    @NonNull
    private final PersistentDataSubject<Model> modelSubject = new PersistentDataSubject<>();

    /**
     * Latest predictions received for a non-blank query; publishSuggestions reads them, so they
     * can belong to an earlier query until the new response arrives.
     */
    @NonNull
    private List<AutoCompletePrediction> predictions = Collections.emptyList();

    @Nullable
    private String query;

    public AddressSuggestionInteractor(@NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
                                       @NonNull RecentLocationProvider recentLocationProvider,
                                       @NonNull UserCountryDetector userCountryDetector,
                                       @NonNull String googleApiKey,
                                       @NonNull ZalmeriaSession session,
                                       @NonNull LocaleProvider localeProvider,
                                       @NonNull ProcedureInteractor procedureInteractor,
                                       @NonNull RequestExecutor requestExecutor,
                                       @NonNull UserDataHelper userDataHelper) {
        this.recentLocationProvider = recentLocationProvider;
        this.userCountryDetector = userCountryDetector;
        this.googleApiKey = googleApiKey;
        this.session = session;
        this.localeProvider = localeProvider;
        this.procedureInteractor = procedureInteractor;
        this.requestExecutor = requestExecutor;
        this.userDataHelper = userDataHelper;

        // Saved addresses can change after construction, so each user data update republishes with
        // the current query and predictions.
        LifecycleSubscription.active(lifecycle, userDataHelper.updates(), new DataObserver<ModelStore>() {
            @Override
            public void onData(@NonNull ModelStore data) {
                publishSuggestions();
            }
        });


        // Runs last, after every field is assigned, because it publishes straight away and reads
        // the session and user data; the empty query gives the subject an initial model of saved
        // addresses.
        setQuery("");
    }

    void setQuery(@Nullable String query) {
        this.query = query;
        // Any earlier autocomplete request is cancelled through the interactor before a new one
        // starts.
        procedureInteractor.cancel();

        // Publishing before predictions are replaced shows matching saved addresses at once, but
        // for a non-blank query the old predictions are still included. Example: going from "Mai"
        // to "Main" first lists saved addresses matching "Main" plus street-like predictions for
        // "Mai"; the response for "Main" then replaces them.
        publishSuggestions();

        if (StringUtils.isBlank(query)) {
            // Blank input clears predictions without a request; the blank branch of
            // publishSuggestions never reads them.
            predictions = Collections.emptyList();
        } else {
            AutoCompleteQuery acquery = new AutoCompleteQuery(query,
                    recentLocationProvider.getLastDeterminedLocation(),
                    userCountryDetector.getUserCountry(),
                    googleApiKey);

            Procedure<AutoCompleteQuery.Response> procedure = new GoogleRequestProcedure<>(acquery, requestExecutor);
            procedure.addListener(new OnProcedureCompleteListener<AutoCompleteQuery.Response>() {
                @Override
                public void onProcedureSuccess(@NonNull AutoCompleteQuery.Response response) {
                    // A response without a prediction list keeps the previous predictions; a
                    // failed request leaves both predictions and the published model unchanged.
                    if (response.predictions != null) {
                        predictions = response.predictions;
                    }
                    publishSuggestions();
                }

                @Override
                public void onProcedureFail(@NonNull Throwable error) {
                }
            });
            procedureInteractor.execute(procedure);
        }
    }

    private void publishSuggestions() {
        // Dev commands are checked first and give an empty list, so a typed command shows no
        // suggestions.
        if (DevCommandUtils.isDevCommand(query)) {
            modelSubject.setData(new Model(Collections.emptyList(), false));
        } else if (StringUtils.isBlank(query)) {
            List<Object> suggestions = new ArrayList<>();
            User mUser = session.getUser();
            if (mUser != null) {
                suggestions.addAll(mUser.getOrderedDeliveryAddresses(userDataHelper.getModels()));
            }
            modelSubject.setData(new Model(suggestions, false));
        } else {
            User mUser = session.getUser();
            ArrayList<Object> suggestions = new ArrayList<>();
            if (mUser != null) {
                suggestions.addAll(mUser.getAddressesForQuery(
                        query,
                        userDataHelper.getModels(),
                        localeProvider.getLocale()));
            }

            boolean attributeToGoogle = false;
            // Only predictions matching a street address pattern are appended after the saved
            // matches. Example: three predictions of which one matches give the saved matches plus
            // that one, with attributeToGoogle true; if none match it stays false.
            for (AutoCompletePrediction acp : predictions) {
                if (acp.hasStreetAddressPattern()) {
                    suggestions.add(acp);
                    attributeToGoogle = true;
                }
            }

            modelSubject.setData(new Model(suggestions, attributeToGoogle));
        }
    }

    @Nullable
    public static FindLocationParameters restaurantSearchForQuery(String query) {
        // Trims before testing, so "  " returns null while " Main St " keeps its spaces in the
        // parameters; query must not be null.
        return query.trim().length() > 0 ? new FindLocationParameters(query) : null;
    }

    public static void onClickPrediction(@NonNull final AutoCompletePrediction query,
                                         @NonNull String googleApiKey,
                                         @NonNull RequestExecutor requestExecutor,
                                         @NonNull ModalProcedureInteractor modalDialogInteractor,
                                         @NonNull final DataObserver<FindLocationParameters> observer) {
        // Resolves the chosen prediction into place details by its place id; the result goes to
        // the observer, not to this interactor's subject.
        PlaceDetailQuery newQuery = new PlaceDetailQuery(query.place_id, googleApiKey);

        Procedure<PlaceDetailQuery.Response> procedure = new GoogleRequestProcedure<>(newQuery, requestExecutor);
        procedure.addListener(new OnProcedureCompleteListener<PlaceDetailQuery.Response>() {
            @Override
            public void onProcedureSuccess(@NonNull PlaceDetailQuery.Response response) {
                GooglePlaceDetail detail = response.result;

                FindLocationParameters findParameters;
                // A street address result searches by the full address from the details; anything
                // else falls back to the prediction's summary text without the country.
                if (detail.isStreetAddress()) {
                    findParameters = new FindLocationParameters(detail.toAddress());
                } else {
                    findParameters = new FindLocationParameters(query.getSummaryWithoutCountry(), null, null);
                }

                observer.onData(findParameters);
            }

            @Override
            public void onProcedureFail(@NonNull Throwable error) {
                // On failure the summary text goes through restaurantSearchForQuery, so a blank
                // summary delivers null to the observer.
                observer.onData(restaurantSearchForQuery(query.getSummaryWithoutCountry()));
            }
        });

        modalDialogInteractor.execute(procedure);
    }

    @NonNull
    public PersistentDataSubject<Model> getModelSubject() {
        return modelSubject;
    }
}
