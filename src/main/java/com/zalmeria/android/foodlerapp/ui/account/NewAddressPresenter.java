/*
 * Presenter for the new-address form that adds optional prefill handling to the shared
 * address-form presenter. A prefill address that already has a location becomes the autocomplete
 * address at construction. Every prefill address is pushed into the view each time a view is
 * attached.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.RecentLocationProvider;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

public class NewAddressPresenter extends BaseAddressFormPresenter<BaseAddressFormPresenter.ViewContract> {
    @Nullable
    private final LatLngAddress prefillAddress;

    public NewAddressPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            RequestExecutor requestExecutor, @NonNull String googleApiKey,
            @Nullable LatLngAddress prefillAddress,
            @NonNull RecentLocationProvider recentLocationProvider,
            @NonNull UserCountryDetector userCountryDetector,
            @NonNull UserPreferences userPreferences) {
        super(procedureExecutor, googleApiKey, requestExecutor,
                recentLocationProvider, userCountryDetector, userPreferences);
        this.prefillAddress = prefillAddress;
        // Only a prefill address with a location replaces the autocomplete address; one without a
        // location only fills the form in attachView.
        if(prefillAddress != null && prefillAddress.getLocation() != null) {
            // Address already has a location, so use it as the autocomplete address
            autoCompleteAddress = prefillAddress;
        }
    }

    @Override
    public void attachView(@NonNull ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // Runs after super.attachView, so the prefill values are applied on top of whatever the
        // base setup puts in the view.
        if(prefillAddress != null) {
            view.setAddress(prefillAddress);
        }
    }
}
