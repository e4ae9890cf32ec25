/*
 * Decides which extra payment methods the list screen offers and routes clicks on them. Each view
 * attach, each load result and each Venmo readiness result recompute three flags and push them to
 * the view. The flags come from server settings, the session user, app availability, Venmo
 * readiness and the detected country. isVenmoReady is the only state kept here; it starts false,
 * so Venmo stays hidden until the readiness check returns true.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class EditPaymentMethodsPresenter
        extends BasePaymentMethodListPresenter<EditPaymentMethodsPresenter.ViewContract> {

    public interface ViewContract extends BasePaymentMethodListPresenter.ViewContract {
        void setAdditionalPaymentMethods(boolean isLevelUpSupported, @Nullable String levelUpEmail,
                                         boolean isVenmoSupported, @Nullable String venmoUsername,
                                         boolean bitcoinEnabled);
    }

    @NonNull
    private final ServerSettings serverSettings;

    @NonNull
    private final DistributionUtils distributionUtils;

    @NonNull
    private final ProcedureInteractor<Boolean> venmoPayReadyInteractor;

    @NonNull
    private final UserCountryDetector userCountryDetector;

    /**
     * Set only by the readiness observer; a failed check leaves it false.
     */
    private boolean isVenmoReady = false;

    public EditPaymentMethodsPresenter(@NonNull ZalmeriaSession session,
                                       @NonNull ProcedureExecutor procedureExecutor,
                                       @NonNull ServerSettings serverSettings,
                                       @NonNull DistributionUtils distributionUtils,
                                       @NonNull BraintreeInteractor braintreeInteractor,
                                       @NonNull UserCountryDetector userCountryDetector,
                                       @NonNull ResponseHelper responseHelper) {
        super(session, procedureExecutor, responseHelper);

        this.serverSettings = serverSettings;
        this.distributionUtils = distributionUtils;
        // Created through the base presenter's factory with a procedure that asks the Braintree
        // interactor whether Venmo payment is ready.
        venmoPayReadyInteractor = newProcedureInteractor(
                new BraintreeInteractor.VenmoPayReadyProcedure(braintreeInteractor));
        this.userCountryDetector = userCountryDetector;
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);

        // Update view with additional payment methods every time we have a new user, as well as when
        // Venmo response comes in

        setViewEditModeAndPaymentOptions();

        // Each true or false result is stored and the options are pushed again. Errors are
        // swallowed and loading is ignored, so a failed check just keeps Venmo hidden.
        venmoPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
            @Override
            public void onResult(@NonNull Boolean result) {
                isVenmoReady = result;
                setViewEditModeAndPaymentOptions();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Silently fail
            }

            @Override
            public void onLoading() {

            }
        });
    }

    private void setViewEditModeAndPaymentOptions() {
        // With no session user the view is not updated at all, so any earlier rows stay as they
        // were.
        User user = session.getUser();
        if (user != null) {
            // LevelUp needs the server flag and the LevelUp app being available. Venmo needs the
            // server flag and a true readiness result. Bitcoin needs the server flag and a user
            // country of UNITED_STATES; for example, Bitcoin enabled with any other country gives
            // false.
            view.setAdditionalPaymentMethods(
                    serverSettings.isLevelUpEnabled() && distributionUtils.isLevelUpAppAvailable(),
                    user.levelUpEmailAddress(),
                    serverSettings.isVenmoEnabled() && isVenmoReady,
                    user.venmoUsername(),
                    serverSettings.isBitcoinEnabled()
                        && userCountryDetector.getUserCountry() == Country.UNITED_STATES);
        }
    }

    @Override
    protected void onLoadResult(@NonNull ZalmeriaResponse result) {
        super.onLoadResult(result);

        // Pushes the options again after each load that the base presenter handles.
        setViewEditModeAndPaymentOptions();
    }

    public void onClickLevelUp() {
        // Valid only while a view is attached; this route carries no restaurant id.
        assert router != null;
        router.navigate(new LevelUpConnectActivity.LevelUpConnectRoute());
    }

    public void onClickVenmo() {
        assert router != null;
        router.navigate(new VenmoConnectActivity.VenmoConnectRoute());
    }
}
