/*
 * Loads the signed-in user for the account screen and submits edits of name, email and password.
 * The constructor seeds the user stream with the session's cached user, then starts a background
 * fetch whose result, retryable error or loading state updates that stream. onSubmit builds a save
 * command, decides which current password to send, and runs it through a modal interactor. Success
 * navigates up, while server field errors are mapped onto the three Field values and pushed to the
 * field-error stream. The three getters expose these streams for the view to subscribe to.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SaveAccountCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AbstractCommandProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.List;

public class EditAccountPresenter extends LifecycleObservableViewModel {

    /**
     * Holds the latest LoadableContent; onLoading reads the stored value back through getData.
     */
    @NonNull
    private final PersistentDataSubject<LoadableContent<User>> userSubject = new PersistentDataSubject<>();
    /**
     * Carries one-off FieldError events sent with notifyObservers; nothing reads a stored value
     * from it.
     */
    @NonNull
    private final DataSubject<FieldError> fieldErrorSubject = new DataSubject<>();

    @NonNull
    private final ZalmeriaSession session;
    @NonNull
    private final Router router;
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadProcedureInteractor;
    @NonNull
    private final ModalProcedureInteractor saveProcedureInteractor;

    public EditAccountPresenter(
            @NonNull final ZalmeriaSession session,
            @NonNull ProcedureExecutor backgroundProcedureExecutor,
            @NonNull Router router) {
        // Both interactors come from one helper bound to this presenter and the background
        // executor.
        LifecycleProcedureHelper procedureHelper = new LifecycleProcedureHelper(this, backgroundProcedureExecutor);
        this.router = router;
        loadProcedureInteractor = procedureHelper.newProcedureInteractor();
        saveProcedureInteractor = procedureHelper.newModalProcedureInteractor();
        this.session = session;
        // A user already in the session is published at once as a result, so the screen has data
        // before the fetch completes; the fetch still runs and replaces it.
        User user = session.getUser();
        if (user != null) {
            userSubject.setData(new LoadableContent.Result<>(user));
        }
        loadProcedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // Picks the user out of the response by the session's user id and publishes it,
                // replacing any cached value.
                User user = ModelStoreUtils.getModel(session.getUserId(), result);
                userSubject.setData(new LoadableContent.Result<>(user));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Retry runs a newly built procedure through the same interactor.
                userSubject.setData(new LoadableContent.Error<>(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadProcedureInteractor.execute(createProcedure());
                    }
                }));
            }

            @Override
            public void onLoading() {
                // Loading is published only while nothing is stored. A cached user or earlier
                // result therefore stays visible during a refresh, and after an error the stored
                // Error value keeps a retry from showing Loading.
                if (userSubject.getData() == null) {
                    userSubject.setData(new LoadableContent.Loading<User>());
                }
            }
        });
        // The observer is registered before this call, so every callback of the first run reaches
        // it.
        loadProcedureInteractor.execute(createProcedure());
    }

    @NonNull
    private AbstractCommandProcedure<ZalmeriaResponse> createProcedure() {
        // Builds a new procedure on each call, so a retry never reuses an earlier instance.
        return new GetProcedure(session.getUserId(), 1);
    }

    public void onSubmit(@NonNull String firstName, @NonNull String lastName,
                         @NonNull String email, @NonNull String oldPass,
                         @NonNull String newPass) {

        // Place post variables into a SaveAccountCommand
        SaveAccountCommand command = new SaveAccountCommand(session);
        command.setFirstName(firstName).setLastName(lastName).setEmail(email);

        User currentUser = session.getUser();
        boolean emailChanged = currentUser == null || !email.equalsIgnoreCase(currentUser.getEmail());
        // An empty new-password field means the password is left unchanged.
        boolean attemptToChangePassword = !newPass.equals("");

        // Changing email or password requires the entered current password
        if (emailChanged || attemptToChangePassword) {
            // The typed value is sent here even if it is empty.
            command.setCurrentPassword(oldPass);
        }
        // Otherwise the current password may fall back to the one stored in the session
        else {
            // No current password entered, use the session's password
            if (oldPass.equals("")) {
                String currentPassword = session.getPassword();
                command.setCurrentPassword(currentPassword);
            }
            // Current password entered by the user
            else {
                command.setCurrentPassword(oldPass);
            }
        }

        // A new password is added only when one was typed; otherwise the command carries none.
        if (attemptToChangePassword) {
            command.setNewPassword(newPass);
        }

        // Success leads back up the navigation stack; failure handling below reacts only to server
        // field errors.
        saveProcedureInteractor.execute(new FormProcedure(command), new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                router.navigateUp();
            }

            @Override
            public void onDismissFailure(@NonNull Throwable err) {
                // Any other failure type produces no field errors.
                if (err instanceof ZalmeriaResponseException) {
                    List<String> errorFields = ((ZalmeriaResponseException) err).getErrorFields();
                    // Names are matched without case and unknown ones are skipped, and every
                    // message is the literal "Error". Only index 0 asks for focus, so for
                    // ['firstName', 'email'] the email field is marked but nothing is focused.
                    for (int i = 0; i < errorFields.size(); i++) {
                        String errorField = errorFields.get(i);
                        Field value = null;
                        if (errorField.equalsIgnoreCase("oldPass")) {
                            value = Field.OLD_PASSWORD;
                        } else if (errorField.equalsIgnoreCase("newPass")) {
                            value = Field.NEW_PASSWORD;
                        } else if (errorField.equalsIgnoreCase("email")) {
                            value = Field.EMAIL;
                        }
                        if (value != null)
                            fieldErrorSubject.notifyObservers(new FieldError(value, "Error", i == 0));
                    }
                }
            }
        });
    }

    @NonNull
    public Observable<DataObserver<LoadableContent<User>>> getViewModel() {
        return userSubject;
    }

    @NonNull
    public Observable<DataObserver<ModalDialogState>> getDialogState() {
        // The save interactor itself is the dialog-state observable.
        return saveProcedureInteractor;
    }

    @NonNull
    public Observable<DataObserver<FieldError>> getFieldErrors() {
        return fieldErrorSubject;
    }

    /**
     * Only the inputs that server error names are mapped to; the name fields have no entry.
     */
    public enum Field {
        OLD_PASSWORD, NEW_PASSWORD, EMAIL
    }

    /**
     * Immutable event naming the field, its message, and whether the view should move focus there.
     */
    public static class FieldError {
        @NonNull
        public final Field field;
        @NonNull
        public final String error;
        public final boolean focus;

        public FieldError(@NonNull Field field, @NonNull String error, boolean focus) {
            this.field = field;
            this.error = error;
            this.focus = focus;
        }
    }
}
