/*
 * Drives the login screen by turning form input into server procedures and exposing their outcome
 * as observable state. login and register build commands that carry the optional restaurant id,
 * device info and session, and hand them to startAuthProcedure. That method runs the command,
 * records a sign-up or log-in event, reads the signed-in user from the response, optionally loads
 * the user's delivery addresses, and then navigates up with a success result. forgotPassword runs
 * a reset request and, on success, emits the email for a confirmation dialog. A single modal
 * interactor runs every procedure and also serves as the view's modal dialog state.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ForgotPasswordCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RegisterCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.List;

public class LogInPresenter extends LifecycleObservableViewModel {
    /**
     * Receives one ForgotPasswordDialogState per successful reset request, and LoginActivity
     * observes it to show a confirmation naming the email.
     */
    @NonNull
    private final DataSubject<ForgotPasswordDialogState> forgotPasswordDialogState = new DataSubject<>();

    /**
     * May be null, and is passed unchanged into both the login and the register command.
     */
    @Nullable
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final Router router;
    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;
    @NonNull
    private final ModalProcedureInteractor procedureInteractor;
    @NonNull
    private final TrackingService trackingService;
    @NonNull
    private final StringProvider stringProvider;

    public LogInPresenter(
            @Nullable Fid<Restaurant> restaurantId,
            @NonNull Router router,
            @NonNull ZalmeriaSession session,
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
            @NonNull TrackingService trackingService,
            @NonNull StringProvider stringProvider) {
        this.restaurantId = restaurantId;
        this.router = router;
        this.session = session;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        // The interactor built here runs every procedure in this class and is also returned by
        // getModalDialogState, so the view's modal dialog follows the same procedures.
        LifecycleProcedureHelper helper = new LifecycleProcedureHelper(this, procedureExecutor);
        this.procedureInteractor = helper.newModalProcedureInteractor();
        this.trackingService = trackingService;
        this.stringProvider = stringProvider;
    }

    public void login(@NonNull String email, @NonNull String password) {
        // Passes false so that a successful run is tracked as a log-in, while register passes true
        // to track a sign-up.
        startAuthProcedure(new LoginCommand(email, password, restaurantId , deviceRegistrationInfo, session), false);
    }

    public void register(@NonNull String firstName, @NonNull String lastName, @NonNull String email, @NonNull String password) {
        startAuthProcedure(new RegisterCommand(firstName, lastName, email, password, restaurantId, deviceRegistrationInfo, session), true);
    }

    /**
     * The email is captured so the success listener can echo it back, and nothing is emitted to
     * forgotPasswordDialogState unless the procedure succeeds.
     */
    public void forgotPassword(@NonNull final String email) {
        ForgotPasswordCommand forgotCommand = new ForgotPasswordCommand(deviceRegistrationInfo);
        forgotCommand.setEmailAddress(email);
        FormProcedure procedure = new FormProcedure(forgotCommand);
        procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                forgotPasswordDialogState.notifyObservers(new ForgotPasswordDialogState(email));
            }
        });
        procedureInteractor.execute(procedure);
    }

    /**
     * Shared by login and register: isSigningUp only chooses the tracking event, and everything
     * after a successful response is the same for both.
     */
    private void startAuthProcedure(@NonNull final FormCommand command, final boolean isSigningUp) {
        FormProcedure procedure = new FormProcedure(command);
        procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                if (isSigningUp) {
                    trackingService.trackSignUp();
                } else {
                    trackingService.trackLogIn();
                }
                // Depends on the session holding a user id once the auth procedure has succeeded,
                // and uses it to find the User model inside the response.
                Fid<User> userId = session.getUserId();
                assert userId != null;
                User user = ModelStoreUtils.getModel(userId, result);
                assert user != null;
                List<Fid<DeliveryAddress>> deliveryAddressFids = user.deliveryAddressFids();
                // A user with no saved delivery addresses has nothing to preload, so the screen
                // closes at once with a success result.
                if (deliveryAddressFids.isEmpty()) {
                    router.navigateUp(new LoginActivity.LogInRoute.LogInSuccessfulResult());
                }
                else {
                    // Otherwise the addresses are fetched first, and navigation waits until that
                    // fetch finishes.
                    final GetProcedure getProcedure = new GetProcedure(deliveryAddressFids, 1);
                    getProcedure.addListener(new OnProcedureCompleteListener<ZalmeriaResponse>() {
                        @Override
                        public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
                            // Success and failure both end in the same navigation, so a failed
                            // address fetch never keeps an authenticated user on the login screen.
                            onProcedureComplete(getProcedure);
                        }

                        @Override
                        public void onProcedureFail(@NonNull Throwable ex) {
                            onProcedureComplete(getProcedure);
                        }

                        private void onProcedureComplete(@NonNull GetProcedure procedure) {
                            router.navigateUp(new LoginActivity.LogInRoute.LogInSuccessfulResult());
                        }
                    });
                    procedureInteractor.execute(getProcedure);
                }
            }
        });
        // Runs through the modal interactor, so the view's modal dialog state reflects this
        // request while it is in flight.
        procedureInteractor.execute(procedure);
    }

    /**
     * LoginActivity calls this on each tab selection with true for the sign-in tab; it maps that
     * flag to the screen name sent to tracking.
     */
    public void onTabChanged(boolean isShowingLogInForm) {
        if(isShowingLogInForm) {
            trackingService.trackScreen(stringProvider.getString(R.string.ScreenLogIn));
        } else {
            trackingService.trackScreen(stringProvider.getString(R.string.ScreenSignUp));
        }
    }

    @NonNull
    public ObservableData<ModalDialogState> getModalDialogState() {
        // The interactor itself is the observable, not a copy of its state.
        return procedureInteractor;
    }

    @NonNull
    public ObservableData<ForgotPasswordDialogState> getForgotPasswordDialogState() {
        return forgotPasswordDialogState;
    }

    /**
     * Carries only the address that the reset was requested for, which the activity puts into its
     * confirmation message.
     */
    public static class ForgotPasswordDialogState {
        @NonNull
        public final String email;

        public ForgotPasswordDialogState(@NonNull String email) {
            this.email = email;
        }
    }
}
