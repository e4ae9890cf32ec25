/*
 * Drives one ProcedureInteractor and turns its progress into ModalDialogState values that
 * observers of this object receive. The constructor installs a ModalDialogTaskObserver whose
 * contract writes loading, message, error and dismissed states into a PersistentDataSubject, so
 * the UI subscribes to data rather than being called directly. Each execute call first stores its
 * dismiss listener and excluded message fields, then starts the procedure; the observer's dismiss
 * callbacks and message filter read those fields later.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.observe.Subscription;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;

import java.util.Collections;
import java.util.Set;

public class ModalProcedureInteractor implements ObservableData<ModalDialogState> {

    /**
     * Display-message fields whose messages are hidden; replaced on every execute and empty by
     * default.
     */
    @NonNull
    private Set<ZalmeriaResponse.DisplayMessage.Field> excludedMessageFields = Collections.emptySet();

    /**
     * Receives every dialog state written by the contract built in the constructor.
     */
    @NonNull
    private final PersistentDataSubject<ModalDialogState> dialogSubject = new PersistentDataSubject<>();

    @NonNull
    private final ProcedureInteractor procedureInteractor;

    /**
     * Dismiss listener of the latest execute, overwritten even with null; when null, dismiss
     * events reach only the base observer.
     */
    @Nullable
    private OnDismissListener listener;

    public ModalProcedureInteractor(@NonNull ProcedureInteractor procedureInteractor) {
        this.procedureInteractor = procedureInteractor;

        // A new ModalDialogContract is returned on each request, but every one writes to the same
        // dialogSubject.
        attachView(new ModalDialogTaskObserver.ModalDialogContractProvider() {
            @NonNull
            @Override
            public ModalDialogContract getModalDialogContract() {
                return new ModalDialogContract() {
                    @Override
                    public void showLoading(@Nullable Runnable onDismissListener) {
                        dialogSubject.setData(ModalDialogState.Factory.loading(onDismissListener));
                    }

                    @Override
                    public void showMessage(@NonNull String message, @Nullable Runnable onDismissListener) {
                        dialogSubject.setData(ModalDialogState.Factory.message(message, onDismissListener));
                    }

                    @Override
                    public void showError(@NonNull Throwable err, @Nullable Runnable onDismissListener) {
                        dialogSubject.setData(ModalDialogState.Factory.error(err, onDismissListener));
                    }

                    @Override
                    public void dismiss() {
                        dialogSubject.setData(ModalDialogState.Factory.dismissed());
                    }
                };
            }
        });
    }

    @NonNull
    @Override
    public Subscription addObserver(@NonNull DataObserver<ModalDialogState> observer) {
        return dialogSubject.addObserver(observer);
    }

    @Deprecated
    public void attachView(@NonNull ModalDialogTaskObserver.ModalDialogContractProvider view) {
        // Replaces the interactor's observer, passing the interactor's current state to the new
        // one.
        procedureInteractor.setObserver(new ModalDialogTaskObserver(view, procedureInteractor.getState()) {
            @Override
            protected void onDismissSuccess(@NonNull Object result) {
                super.onDismissSuccess(result);
                if (listener != null) {
                    listener.onDismissSuccess(result);
                }
            }

            @Override
            protected void onDismissFailure(@NonNull Throwable err) {
                super.onDismissFailure(err);
                if (listener != null) {
                    listener.onDismissFailure(err);
                }
            }

            // Dismissing before the procedure finishes cancels it before the listener hears of the
            // dismissal.
            @Override
            protected void onDismissEarly() {
                super.onDismissEarly();
                // cancel the running procedure
                procedureInteractor.cancel();

                if (listener != null) {
                    listener.onDismissEarly();
                }
            }

            // A message is hidden when its field is in the excluded set: with field F excluded, a
            // message for F is not shown while messages for other fields are.
            @Override
            protected boolean shouldShowDisplayMessage(@NonNull ZalmeriaResponse.DisplayMessage displayMessage) {
                return !excludedMessageFields.contains(displayMessage.getField());
            }
        });
    }

    public <T extends Object> void execute(@NonNull Procedure<T> task) {
        execute(task, null, Collections.<ZalmeriaResponse.DisplayMessage.Field>emptySet());
    }

    public <T extends Object> void execute(@NonNull Procedure<T> task,
                                           @Nullable OnDismissListener<T> dismissListener) {
        this.execute(task, dismissListener, Collections.<ZalmeriaResponse.DisplayMessage.Field>emptySet());
    }

    public <T extends Object> void execute(@NonNull Procedure<T> task,
                                           @NonNull Set<ZalmeriaResponse.DisplayMessage.Field> excludedDisplayFields) {
        execute(task, null, excludedDisplayFields);
    }

    public <T extends Object> void execute(@NonNull Procedure<T> task,
                                           @Nullable OnDismissListener<T> dismissListener,
                                           @NonNull Set<ZalmeriaResponse.DisplayMessage.Field> excludedDisplayFields) {
        // The listener and excluded fields are stored before the procedure starts, because the
        // observer's callbacks read them.
        listener = dismissListener;
        excludedMessageFields = excludedDisplayFields;
        procedureInteractor.execute(task);
    }

    /**
     * Abstract with empty defaults, so callers override only the outcomes they care about; since
     * the listener field is raw, T is checked only at the execute call.
     */
    public static abstract class OnDismissListener<T extends Object> {
        public void onDismissSuccess(@NonNull T result) {

        }

        public void onDismissFailure(@NonNull Throwable error) {

        }

        public void onDismissEarly() {

        }
    }
}
