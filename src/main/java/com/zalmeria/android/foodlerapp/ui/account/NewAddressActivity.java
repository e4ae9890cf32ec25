/*
 * Screen for creating a new delivery address, built on the shared address-form activity with a
 * NewAddressPresenter. NewAddressRoute launches it, optionally with an address to prefill. The
 * route passes that address as JSON in an intent extra, and createPresenter reads it back. The
 * route's ResultProcessor reports the saved address id to its observer when the screen finishes
 * with RESULT_OK.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.LatLngAddress;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

public class NewAddressActivity extends BaseAddressFormActivity<NewAddressPresenter> {

    @Override
    @NonNull
    protected NewAddressPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        AppComponent app = ZalmeriaApplication.component(this);
        // The prefill address read from the launch intent goes into the presenter, which decides
        // how to use it.
        return new NewAddressPresenter(app.procedureExecutor(), app.requestExecutor(),
                getString(R.string.google_api_browser_key), NewAddressRoute.getPrefillAddress(getIntent()),
                app.recentLocation(), new UserCountryDetector(this, app.recentLocation()), app.preferences());
    }

    @Override
    protected @Nullable String getScreenName() {
        return getString(R.string.ScreenNewAddress);
    }

    public static class NewAddressRoute implements Router.Route<NewAddressRoute.ResultProcessor> {
        /**
         * Intent extra key for the prefill address, which is stored as JSON.
         */
        private static final String PREFILL = "PREFILL";

        @Nullable
        private final LatLngAddress prefillAddress;

        public NewAddressRoute() {
            this.prefillAddress = null;
        }

        public NewAddressRoute(@Nullable LatLngAddress prefillAddress) {
            this.prefillAddress = prefillAddress;
        }

        @Override
        public @NonNull Intent getLaunchIntent(@NonNull Context context) {
            Intent intent = IntentUtils.newIntentForComponent(NewAddressActivity.class);
            if(prefillAddress != null) {
                // The extra is added only when a prefill address was given, so the default
                // constructor launches an empty form.
                intent.putExtra(PREFILL, JSONUtils.toJson(prefillAddress));
            }
            return intent;
        }

        public static @Nullable LatLngAddress getPrefillAddress(@NonNull Intent intent) {
            // Reads back the JSON that getLaunchIntent stored; the extra is missing when the route
            // had no prefill address.
            return JSONUtils.fromJson(intent.getStringExtra(PREFILL), LatLngAddress.class);
        }

        public static class ResultProcessor implements Router.ResultProcessor<Observer> {
            @Override
            public short getRequestCode() {
                return 0x8d;
            }

            @Override
            public void handleResult(@Nullable Intent intent, int resultCode, @NonNull Observer observer) {
                // Only RESULT_OK reports the saved address id taken from the result intent; other
                // results, such as a cancel, reach no observer.
                if (resultCode == RESULT_OK) {
                    observer.onNewAddressCreated(getSavedAddressId(intent));
                }
            }
        }

        public interface Observer extends Router.Observer<NewAddressRoute> {
            void onNewAddressCreated(@NonNull Fid<DeliveryAddress> savedAddressId);
        }
    }
}
