/*
 * Base presenter that hands out ProcedureInteractor instances sharing one ProcedureExecutor and
 * keeps a list of each one it creates. Subclasses ask for interactors, which can start a procedure
 * at once or come wrapped in a ModalProcedureInteractor. On every detachView, each listed
 * interactor has its observer cleared, and when the instance is not retained each one is also
 * cancelled. The list only grows, so interactors stay referenced for as long as the presenter
 * lives.
 */
package com.zalmeria.android.foodlerapp.ui.common.mvp;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.Procedure;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

import java.util.ArrayList;
import java.util.List;

/*================================================================================================*/
@Deprecated
public abstract class ProcedureInteractingPresenter<V> extends ViewHoldingPresenter<V> {
/*================================================================================================*/
    @NonNull
    private final List<ProcedureInteractor<?>> procedureInteractorList = new ArrayList<>();

    /**
     * Shared by every interactor created here, and subclasses can also use it directly.
     */
    @NonNull protected final ProcedureExecutor procedureExecutor;

    /*---------------------------------------------------------------------------------------------*/
    public ProcedureInteractingPresenter(@NonNull ProcedureExecutor procedureExecutor) {
    /*---------------------------------------------------------------------------------------------*/
        super();
        this.procedureExecutor = procedureExecutor;
    }

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    protected <T> ProcedureInteractor<T> newProcedureInteractor() {
    /*---------------------------------------------------------------------------------------------*/
        final ProcedureInteractor<T> pi = new ProcedureInteractor<>(procedureExecutor);
        // Registering the interactor is what lets detachView clear its observer and cancel it. An
        // interactor built directly with new would be skipped by both.
        procedureInteractorList.add(pi);
        return pi;
    }

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    protected <T> ProcedureInteractor<T> newProcedureInteractor(@NonNull Procedure<T> procedure) {
    /*---------------------------------------------------------------------------------------------*/
        final ProcedureInteractor<T> pi = newProcedureInteractor();
        // The interactor is already registered when execute runs, so a later non-retained detach
        // will cancel this procedure.
        pi.execute(procedure);
        return pi;
    }

    /*---------------------------------------------------------------------------------------------*/
    @NonNull
    protected ModalProcedureInteractor newModalProcedureInteractor() {
    /*---------------------------------------------------------------------------------------------*/
        return new ModalProcedureInteractor(newProcedureInteractor());
    }

    //=============================================================================================
    // LifecycleObservablePresenter
    //=============================================================================================

    /*---------------------------------------------------------------------------------------------*/
    @Override
    public void detachView(boolean retainInstance) {
    /*---------------------------------------------------------------------------------------------*/
        super.detachView(retainInstance);

        // This runs on every detach, retained or not, so the detached view's observer is dropped
        // from each interactor while the procedures themselves are left alone.
        for (final ProcedureInteractor<?> interactor : procedureInteractorList) {
            interactor.setObserver(null);
        }

        // Only a non-retained detach stops the work. A retained presenter keeps its procedures
        // running across the detach.
        if (!retainInstance) {
            for (final ProcedureInteractor<?> procedureInteractor : procedureInteractorList) {
                procedureInteractor.cancel();
            }
        }
    }
}
/*================================================================================================*/
