package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.utils.tasks.ObservableTaskState;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.Collections;
import java.util.Set;

/**
 * Bridges a task's lifecycle to a modal dialog: a loading dialog, then a message, an error or a
 * plain dismissal. Every path ends by clearing the shared task state.
 */
public class ModalDialogTaskObserver<T> implements TaskObserver<T> {
    public interface ModalDialogContractProvider {
        @NonNull ModalDialogContract getModalDialogContract();
    }

    @NonNull
    private final ModalDialogContractProvider provider;

    @NonNull
    private final ObservableTaskState<T> observableTaskState;

    @NonNull
    private final Set<ZalmeriaResponse.DisplayMessage.Field> excludedDisplayMessages;

    public ModalDialogTaskObserver(
            @NonNull ModalDialogContractProvider provider,
            @NonNull ObservableTaskState<T> observableTaskState,
            @NonNull Set<ZalmeriaResponse.DisplayMessage.Field> excludedDisplayMessages
    ) {
        this.provider = provider;
        this.observableTaskState = observableTaskState;
        this.excludedDisplayMessages = excludedDisplayMessages;
    }

    public ModalDialogTaskObserver(
            @NonNull ModalDialogContractProvider provider,
            @NonNull ObservableTaskState<T> observableTaskState
    ) {
        // With no exclusions, every display message on a ZalmeriaResponse is shown before
        // finishing.
        this(provider, observableTaskState, Collections.emptySet());
    }

    /**
     * Called at the end of a successful task, once the loading dialog is dismissed.
     */
    @CallSuper
    protected void onDismissSuccess(@NonNull T result) {
        observableTaskState.clear();
    }

    /**
     * Called at the end of a failed task, once the error dialog has been dismissed
     */
    @CallSuper
    protected void onDismissFailure(@NonNull Throwable err) {
        observableTaskState.clear();
    }

    /**
     * Called when the modal dialog is dismissed early by the user
     */
    @CallSuper
    protected void onDismissEarly() {
        observableTaskState.clear();
    }

    @Override
    public void onLoading() {
        // If the user dismisses the loading dialog, the task state is cleared without waiting for
        // a result.
        provider.getModalDialogContract().showLoading(new Runnable() {
            @Override
            public void run() {
                onDismissEarly();
            }
        });
    }

    @Override
    public final void onResult(@NonNull T result) {
        // Only a ZalmeriaResponse with a non-null display message whose field is not excluded keeps
        // the dialog open. Success handling is then deferred to the message's dismissal action.
        if ((result instanceof ZalmeriaResponse) && (((ZalmeriaResponse) result).getDisplayMessage() != null) &&
                shouldShowDisplayMessage(((ZalmeriaResponse) result).getDisplayMessage())) {
            provider.getModalDialogContract().showMessage(((ZalmeriaResponse) result).getDisplayMessage().getText(),
                    new Runnable() {
                        @Override
                        public void run() {
                            onDismissSuccess(result);
                        }
                    });
        } else {
            // With no message to show, the loading dialog is closed here and success is handled at
            // once.
            provider.getModalDialogContract().dismiss();
            onDismissSuccess(result);
        }
    }

    protected boolean shouldShowDisplayMessage(@NonNull ZalmeriaResponse.DisplayMessage displayMessage) {
        // If a display message is excluded, then the onDismissSuccess behavior should be
        // implemented.
        return !excludedDisplayMessages.contains(displayMessage.getField());
    }

    @Override
    public final void onError(@NonNull Throwable err) {
        // Failure handling is deferred to the error dialog's dismissal action.
        provider.getModalDialogContract().showError(err, new Runnable() {
            @Override
            public void run() {
                onDismissFailure(err);
            }
        });
    }
}
