/*
 * Drives the LevelUp link screen, where connecting runs as a chain of steps. The view asks LevelUp
 * for permissions, onLevelUpPermissionResult takes the returned access token and fetches the
 * LevelUp user, and sendLevelUpCommand registers that user's email and the token with the backend.
 * Disconnecting is a single form procedure. Every procedure runs through the one modal interactor,
 * and each success redraws the screen from the session user, so attachView must run before any
 * callback touches view or router.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.common.RequestExecutor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LevelUpConnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LevelUpDisconnectCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.levelup.LevelUpRequestProcedure;
import com.zalmeria.android.foodlerapp.api.levelup.model.LevelUpUserResponse;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.scvngr.levelup.deeplinkauth.LevelUpDeepLinkIntegrator;

public class LevelUpConnectPresenter extends ProcedureInteractingPresenter<LevelUpConnectPresenter.ViewContract> {
    @NonNull private final ZalmeriaSession session;
    @NonNull private final StringProvider stringProvider;
    @NonNull private final RequestExecutor requestExecutor;
    /**
     * Null when the screen is opened outside checkout; when set, it is sent with the connect
     * command and selects the checkout wording of the success message.
     */
    @Nullable private final Fid<Restaurant> restaurantId;

    @NonNull private final ModalProcedureInteractor modalInteractor;

    public LevelUpConnectPresenter(
        @NonNull ProcedureExecutor procedureExecutor,
        @NonNull ZalmeriaSession session,
        @NonNull StringProvider stringProvider,
        @NonNull RequestExecutor requestExecutor,
        Fid<Restaurant> restaurantId) {

        super(procedureExecutor);
        this.session = session;
        this.stringProvider = stringProvider;
        this.requestExecutor = requestExecutor;
        this.restaurantId = restaurantId;
        // Created once here so the same instance can be attached to the view later and run every
        // procedure this presenter starts.
        this.modalInteractor = newModalProcedureInteractor();
    }

    @Override
    public void attachView(@NonNull ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // This runs after super.attachView because updateView reads the view field that call sets;
        // swapping the order would trip the assert in updateView.
        updateView();
        modalInteractor.attachView(view);
    }

    public void onConnectLevelUp() {
        // Only starts the LevelUp permission flow, whose outcome must come back through
        // onLevelUpPermissionResult.
        view.requestLevelUpPermissions();
    }

    public void onDisconnectLevelUp() {
        modalInteractor.execute(new FormProcedure(new LevelUpDisconnectCommand()),
            new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                @Override
                public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                    // Redraws from the session user, so the screen shows whatever link state the
                    // session holds once the command has finished.
                    updateView();
                }

                @Override
                public void onDismissEarly() {}
            });
    }

    /**
     * Second step of connecting: registers the LevelUp email and the same access token with the
     * Zalmeria backend, passing restaurantId along.
     */
    private void sendLevelUpCommand(String email, final String authToken) {
        modalInteractor.execute(new FormProcedure(new LevelUpConnectCommand(email, authToken, restaurantId)),
            new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                @Override
                public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                    updateView();
                    String msg;
                    // The restaurant id picks the wording: null gives the plain connected message,
                    // and any id gives the checkout one.
                    if (LevelUpConnectPresenter.this.restaurantId == null) {
                        msg = stringProvider.getString(R.string.levelupisconnected);
                    } else {
                        msg = stringProvider.getString(R.string.levelupisconnected_for_checkout);
                    }

                    view.getModalDialogContract().showMessage(
                        msg,
                        new Runnable() {
                            @Override
                            public void run() {
                                // The screen closes only after the user acknowledges the message,
                                // through the router held by the base presenter.
                                router.navigateUp();
                            }
                        });
                }

                @Override
                public void onDismissEarly() {}
            });
    }

    public void onLevelUpPermissionResult(
        @Nullable LevelUpDeepLinkIntegrator.PermissionsRequestResult result) {
        // A null or unsuccessful result is ignored, so the screen stays unchanged and shows no
        // message.
        if (result != null && result.isSuccessful()) {
            // Declared final so the listener below can capture it and pass the same token to the
            // second step.
            final String accessToken = result.getAccessToken();
            modalInteractor.execute(new LevelUpRequestProcedure(requestExecutor, accessToken),
                new ModalProcedureInteractor.OnDismissListener<LevelUpUserResponse>() {
                    @Override
                    public void onDismissSuccess(@NonNull LevelUpUserResponse result) {
                        // Only the email comes from the fetched LevelUp user; the token sent is
                        // the original access token from the permission result.
                        sendLevelUpCommand(result.user.email, accessToken);
                    }
                });
        }
    }

    private void updateView() {
        // The assert is checked only when assertions are enabled; otherwise a null view fails at
        // its first method call.
        assert view != null;

        User user = session.getUser();
        // A missing session user counts as disconnected, just like a user without a LevelUp link.
        if (user != null && user.isLevelUpConnected()) {
            view.showConnected(user.levelUpEmailAddress());
        } else {
            view.showDisconnected();
        }
    }

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void showConnected(@NonNull String emailAddress);
        void showDisconnected();
        void requestLevelUpPermissions();
    }
}
