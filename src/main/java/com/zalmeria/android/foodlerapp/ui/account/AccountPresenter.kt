/*
 * Backs the account screen, mirroring the session's user updates into a persistent subject that
 * the view reads as user. Logout runs through a modal procedure interactor, which also serves as
 * the view's dialog state. Every logout outcome ends on the splash route. Construction checks for
 * a user and leaves the screen if none is present.
 */
package com.zalmeria.android.foodlerapp.ui.account

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LogoutCommand
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService
import com.zalmeria.android.foodlerapp.database.model.user.User
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor
import com.zalmeria.android.foodlerapp.ui.common.route.Router
import com.zalmeria.android.foodlerapp.ui.launch.SplashActivity
import com.zalmeria.android.foodlerapp.ui.payment.EditPaymentMethodsActivity
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor

open class AccountPresenter(
        procedureExecutor: ProcedureExecutor,
        private val router: Router,
        private val session: ZalmeriaSession,
        errorService: ErrorService
) : LifecycleObservableViewModel() {
    /**
     * The same interactor is returned as dialogState, so the view observes the modal state of
     * whatever procedure it runs.
     */
    private val modalProcedureInteractor: ModalProcedureInteractor =
            LifecycleProcedureHelper.newModalProcedureInteractor(this, procedureExecutor)

    /**
     * Holds the latest user pushed by the session; only exposed read-only through user.
     */
    private val userSubject: PersistentDataSubject<User> = PersistentDataSubject()

    open val user: ObservableData<User>
        get() = userSubject

    open val dialogState: ObservableData<ModalDialogState>
        get() = modalProcedureInteractor

    init {
        // The subscription is bound to this view model's lifecycle, so updates stop with it.
        LifecycleSubscription.add(this, session.userUpdates,
                object : DataObserver<User> {
                    override fun onData(user: User) {
                        userSubject.setData(user)
                    }
                })
        // This is read right after subscribing, so it only holds a user if one was delivered
        // during that call; otherwise the screen reports the error and leaves.
        val cachedUser = userSubject.data
        if (cachedUser == null) {
            errorService.report(RuntimeException("User.getCachedUser() is null"))
            router.navigateUp()
        }
    }

    /**
     * guid is passed unchanged, possibly null, into LogoutCommand.
     */
    fun logOut(guid: String?) {
        modalProcedureInteractor.execute(
                FormProcedure(LogoutCommand(guid, session)),
                object : ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    override fun onDismissSuccess(result: ZalmeriaResponse) {
                        router.navigate(SplashActivity.SplashRoute())
                    }

                    override fun onDismissFailure(error: Throwable) {
                        router.navigate(SplashActivity.SplashRoute())
                    }

                    // Unlike the success and failure paths, an early dismissal logs the session
                    // out here before navigating.
                    override fun onDismissEarly() {
                        session.logOut()
                        router.navigate(SplashActivity.SplashRoute())
                    }
                })
    }

    /**
     * These click handlers only navigate, each with a new route object.
     */
    fun onClickName() {
        router.navigate(EditAccountActivity.EditAccountRoute())
    }

    fun onClickCreditCards() {
        router.navigate(EditPaymentMethodsActivity.CreditCardsRoute())
    }

    fun onClickAddresses() {
        router.navigate(AddressesActivity.AddressesRoute())
    }
}
