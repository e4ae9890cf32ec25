/*
 * Creates ProcedureInteractors whose observer is cleared and whose procedure is cancelled when a
 * lifecycle reaches onDestroy. The static factories register one lifecycle observer per
 * interactor; the deprecated instance API registers a single observer at construction and keeps
 * every interactor it creates in a list for that cleanup.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

public class LifecycleProcedureHelper {

    /**
     * Interactors made by the instance methods; entries are never removed, so all of them are
     * cancelled together on destroy.
     */
    @NonNull
    private final List<ProcedureInteractor<?>> procedureInteractorList = new ArrayList<>();

    @NonNull
    protected final ProcedureExecutor procedureExecutor;

    /**
     * @deprecated use static {@link LifecycleProcedureHelper#newProcedureInteractor(Observable, ProcedureExecutor)} instead
     */
    @Deprecated
    public LifecycleProcedureHelper(@NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
                                    @NonNull ProcedureExecutor procedureExecutor) {
        this.procedureExecutor = procedureExecutor;

        lifecycle.addObserver(new LifecycleObservableViewModel.LifecycleObserver() {
            @Override
            public void onDestroy() {
                // The observer is detached before cancel, so the interactor no longer refers to
                // the destroyed screen's observer.
                for (ProcedureInteractor<?> procedureInteractor : procedureInteractorList) {
                    procedureInteractor.setObserver(null);
                    procedureInteractor.cancel();
                }
            }
        });
    }

    @Deprecated
    @NonNull
    public <T extends Object> ProcedureInteractor<T> newProcedureInteractor() {
        ProcedureInteractor<T> pi = new ProcedureInteractor<>(procedureExecutor);
        procedureInteractorList.add(pi);
        return pi;
    }

    @Deprecated
    @NonNull
    public <T extends Object> ProcedureInteractor<T> newProcedureInteractor(@NonNull Procedure<T> procedure) {
        // The interactor is listed for destroy cleanup before its procedure starts.
        ProcedureInteractor<T> pi = newProcedureInteractor();
        pi.execute(procedure);
        return pi;
    }

    @Deprecated
    @NonNull
    public ModalProcedureInteractor newModalProcedureInteractor() {
        return new ModalProcedureInteractor(newProcedureInteractor());
    }

    @NonNull
    public static <T extends Object> ProcedureInteractor<T> newProcedureInteractor(
            @NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
            @NonNull final ProcedureExecutor procedureExecutor) {
        final ProcedureInteractor<T> pi = new ProcedureInteractor<>(procedureExecutor);
        // Each call adds its own lifecycle observer, so the returned interactor is cancelled on
        // that lifecycle's onDestroy.
        lifecycle.addObserver(new LifecycleObservableViewModel.LifecycleObserver() {
            @Override
            public void onDestroy() {
                pi.setObserver(null);
                pi.cancel();
            }
        });
        return pi;
    }

    @NonNull
    public static ModalProcedureInteractor newModalProcedureInteractor(
            @NonNull Observable<LifecycleObservableViewModel.LifecycleObserver> lifecycle,
            @NonNull ProcedureExecutor procedureExecutor) {
        // Wraps a lifecycle-bound interactor, so the modal wrapper's procedure is cancelled on
        // destroy as well.
        return new ModalProcedureInteractor(newProcedureInteractor(lifecycle, procedureExecutor));
    }

}
