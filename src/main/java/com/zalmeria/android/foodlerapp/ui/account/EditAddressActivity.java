/*
 * Opens the address form in edit mode for one delivery address. The route stores the address
 * object in a static transient cache and puts its id into the launch intent. createPresenter reads
 * both back, passing the id as a Fid and the cached object, so the presenter can skip loading when
 * the object is present. The base form activity supplies the form itself; here the up button is
 * enabled and the save action starts hidden.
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
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.TransientCache;

public class EditAddressActivity extends BaseAddressFormActivity<EditAddressPresenter> {

    @NonNull
    @Override
    protected EditAddressPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Besides the id and the cached address, the presenter receives the API key string
        // resource and shared app services.
        AppComponent app = ZalmeriaApplication.component(this);
        return new EditAddressPresenter(
                app.procedureExecutor(),
                EditAddressRoute.getFid(getIntent()),
                getString(R.string.google_api_browser_key),
                EditAddressRoute.addressCache.get(),
                app.requestExecutor(),
                app.recentLocation(),
                new UserCountryDetector(this, app.recentLocation()),
                app.preferences());
    }

    @Override
    protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenterActivity(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The presenter turns save on once an address is shown.
        setSaveActionShown(false);
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return getString(R.string.ScreenEditAddress);
    }

    public static class EditAddressRoute implements Router.Route {
        protected static final String ADDRESS = "ADDRESS";
        /**
         * Static, so the address set while building the intent is read back in createPresenter. A
         * null value there makes the presenter load the address by id instead.
         */
        private static final TransientCache<DeliveryAddress> addressCache = new TransientCache<>();

        @NonNull
        private final DeliveryAddress address;

        public EditAddressRoute(@NonNull DeliveryAddress address) {
            this.address = address;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            addressCache.set(address);
            return IntentUtils.newIntentForComponent(EditAddressActivity.class)
                    .putExtra(ADDRESS, address.getId());
        }

        @Nullable
        public static Fid<DeliveryAddress> getFid(@NonNull Intent intent) {
            // The extra is read with getStringExtra, so a missing extra yields a Fid holding a
            // null id string rather than a null Fid.
            return new Fid<>(DeliveryAddress.class, intent.getStringExtra(ADDRESS));
        }
    }
}
