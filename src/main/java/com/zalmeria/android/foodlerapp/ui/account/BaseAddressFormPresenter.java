/*
 * Drives an address-entry form. While the user types, it asks Google Places for autocomplete
 * predictions and keeps only those with a street-address pattern. Picking a prediction fetches its
 * place details into a LatLngAddress, which is shown in the view and remembered. Saving builds a
 * SaveAddressCommand from the typed address plus that remembered address and lets subclasses
 * adjust it. It then runs the command through a modal interactor: success finishes the view with
 * the new address id, and a server error carrying a SaveAddress hands its suggestions back to the
 * view. Autocomplete and place-detail requests share one interactor, and saving uses a separate
 * modal one.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SaveAddress;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.api.google.AutoCompleteQuery;
import com.zalmeria.android.foodlerapp.api.google.GoogleAPI;
import com.zalmeria.android.foodlerapp.api.google.GoogleRequestProcedure;
import com.zalmeria.android.foodlerapp.api.google.PlaceDetailQuery;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.api.google.model.GooglePlaceDetail;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The type parameter V is declared, but the superclass is bound to the base ViewContract, so
 * callbacks see the view only through that interface.
 */
public abstract class BaseAddressFormPresenter<V extends BaseAddressFormPresenter.ViewContract>
        extends ProcedureInteractingPresenter<BaseAddressFormPresenter.ViewContract> {

    /**
     * Runs save procedures and is attached to the view in attachView, so it can show its dialog
     * through the view's modal dialog contract.
     */
    @NonNull
    protected final ModalProcedureInteractor modalProcedureInteractor;

    /**
     * Shared by both autocomplete searches and place-detail lookups, so every Google request from
     * this form goes through one interactor.
     */
    @NonNull
    private final ProcedureInteractor autocompleteCallInteractor;

    /**
     * Null until a chosen prediction's detail request succeeds. After that it holds the last
     * resolved address and is passed into every later save command, because nothing here clears
     * it.
     */
    protected LatLngAddress autoCompleteAddress;

    @NonNull private final String googleApiKey;
    @NonNull private final RequestExecutor requestExecutor;
    @NonNull private final RecentLocationProvider recentLocationProvider;
    @NonNull private final UserCountryDetector userCountryDetector;
    @NonNull private final UserPreferences userPreferences;

    public BaseAddressFormPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull String googleApiKey,
            @NonNull RequestExecutor requestExecutor,
            @NonNull RecentLocationProvider recentLocationProvider,
            @NonNull UserCountryDetector userCountryDetector,
            @NonNull UserPreferences userPreferences) {
        super(procedureExecutor);

        this.googleApiKey = googleApiKey;
        this.requestExecutor = requestExecutor;
        this.recentLocationProvider = recentLocationProvider;
        this.userCountryDetector = userCountryDetector;
        this.userPreferences = userPreferences;

        // Both interactors come from the base presenter's factory methods, so their lifecycle is
        // managed by ProcedureInteractingPresenter.
        this.modalProcedureInteractor = newModalProcedureInteractor();
        this.autocompleteCallInteractor = newProcedureInteractor();
    }

    @Override
    public void attachView(
            @NonNull ViewContract view,
            @NonNull Router router) {
        super.attachView(view, router);

        // The modal interactor needs the view so the save procedure's dialog can be shown on this
        // screen.
        modalProcedureInteractor.attachView(view);
    }

    public void saveAddress(@NonNull Address address) {

        // Combines what the user typed with the resolved autocomplete address, which may be null
        // if no prediction was picked.
        SaveAddressCommand command = new SaveAddressCommand(
                address, autoCompleteAddress, userPreferences);

        // Runs before the FormProcedure wraps the command, so subclass changes are part of the
        // request that is sent.
        modifySaveCommand(command);

        FormProcedure procedure = new FormProcedure(command);

        modalProcedureInteractor.execute(
                procedure,
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                        assert view != null;
                        // The new address id is read out of the server response and passed to the
                        // view as its result.
                        view.finishSuccessfully(SaveAddressCommand.getAddressIdFromResponse(result));
                    }

                    @Override
                    public void onDismissFailure(@NonNull Throwable ex) {
                        assert view != null;
                        // Only server-side response errors are inspected. Other failures leave the
                        // form as it is.
                        if (ex instanceof ZalmeriaResponseException) {
                            ZalmeriaResponseException.GenericObjectContainer response = ((ZalmeriaResponseException) ex).getResponse();
                            // The error payload is searched for a "SaveAddress" entry. When it is
                            // absent, the view gets no suggestions.
                            SaveAddress saveAddress = response.get("SaveAddress", SaveAddress.class);
                            if (saveAddress != null) {
                                view.updateAddressWithSuggestions(saveAddress);
                            }
                        }
                    }
                });
    }

    /**
     * No-op hook that subclasses override to add fields to the save command.
     */
    protected void modifySaveCommand(SaveAddressCommand command) { return; }

    public void selectAutocompleteOption(final AutoCompletePrediction query) {
        OnProcedureCompleteListener<PlaceDetailQuery.Response> listener =
                new OnProcedureCompleteListener<PlaceDetailQuery.Response>() {
                    @Override
                    public void onProcedureSuccess(@NonNull PlaceDetailQuery.Response response) {
                        GooglePlaceDetail detail = response.result;
                        LatLngAddress address = detail.toAddress();

                        // When the place detail decides its neighborhood should act as the city
                        // for this prediction, the city from toAddress is replaced.
                        if (detail.shouldUseNeighborhoodAsCityGivenPlace(query)) {
                            address.setCity(detail.neighborhood());
                        }

                        // Stored before the view is updated, so the next saveAddress uses this
                        // resolved address.
                        autoCompleteAddress = address;

                        assert view != null;
                        view.setAddress(address);
                    }

                    @Override
                    public void onProcedureFail(@NonNull Throwable ex) {
                        // A failed detail lookup is ignored. The view and autoCompleteAddress keep
                        // their previous values.
                        return;
                    }
                };

        setAutocompleteCall(new PlaceDetailQuery(query.place_id, googleApiKey), listener);
    }

    /**
     * Wraps any Google request in a procedure that uses the shared request executor. The listener
     * is attached before execution so the result is not missed.
     */
    private <T> void setAutocompleteCall(
            GoogleAPI<T> responseRequest, OnProcedureCompleteListener<T> listener) {
        Procedure<T> procedure = new GoogleRequestProcedure<>(responseRequest, requestExecutor);
        procedure.addListener(listener);

        autocompleteCallInteractor.execute(procedure);
    }

    public void onAddressChanged(@NonNull String text) {
        // Blank text sends no request, and the predictions already shown stay in the view.
        if (StringUtils.isNotBlank(text)) {

            // The query carries the last known location, the detected country and the API key
            // along with the typed text.
            AutoCompleteQuery autoCompleteQuery = new AutoCompleteQuery(
                    text,
                    recentLocationProvider.getLastDeterminedLocation(),
                    userCountryDetector.getUserCountry(),
                    googleApiKey);

            OnProcedureCompleteListener<AutoCompleteQuery.Response> listener =
                    new OnProcedureCompleteListener<AutoCompleteQuery.Response>() {
                        @Override
                        public void onProcedureSuccess(@NonNull AutoCompleteQuery.Response response) {

                            // Keeps only predictions with a street-address pattern. For example, 5
                            // predictions of which 2 match give the view a list of 2. A response
                            // with null predictions gives an empty list.
                            List<AutoCompletePrediction> predictions = new ArrayList<>();
                            if (response.predictions != null) {
                                for (AutoCompletePrediction prediction : response.predictions) {
                                    if (prediction.hasStreetAddressPattern()) {
                                        predictions.add(prediction);
                                    }
                                }
                            }

                            view.setAutoCompletePredictions(predictions);
                        }

                        // On a failed search, the suggestion list is cleared rather than left
                        // showing results for older text.
                        @Override
                        public void onProcedureFail(@NonNull Throwable throwable) {
                            //noinspection ConstantConditions
                            view.setAutoCompletePredictions(Collections.<AutoCompletePrediction>emptyList());
                        }
                    };

            setAutocompleteCall(autoCompleteQuery, listener);
        }
    }

    /**
     * Screen contract for the form. It also provides the modal dialog contract used by the save
     * interactor and the loading/content/error states.
     */
    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider, LceViewContract {
        void setAddress(@NonNull Address address);

        void setAutoCompletePredictions(@NonNull Collection<AutoCompletePrediction> predictions);

        void finishSuccessfully(@NonNull Fid<DeliveryAddress> addressId);

        void updateAddressWithSuggestions(@NonNull SaveAddress saveAddress);

        void showDeleteButton(@NonNull Runnable onDeleteClick);

        void setSaveActionVisible(boolean visible);
    }
}
