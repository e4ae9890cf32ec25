/*
 * Drives the edit-card screen. It starts from a card handed over in memory or, lacking one,
 * fetches the card by fid through a load interactor. It then fills the form, saves changes through
 * the base form presenter and deletes the card on request. mCreditCard is the shared state: it
 * starts as the cached card, is replaced by each load result, and must be non-null before save or
 * delete can act. The save action stays hidden until a card is shown, and the loading, error and
 * content states follow the load observer registered in attachView.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteCreditCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.VerifyingModelStore;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

public class EditCreditCardPresenter extends BaseCreditCardFormPresenter<BaseCreditCardFormPresenter.ViewContract> {

    @NonNull
    private final Fid<? extends CreditCard> cardId;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> loadProcedureInteractor;

    /**
     * Card passed in at construction; null means the screen must wait for the fetch.
     */
    @Nullable
    private final CreditCard cachedCreditCard;

    /**
     * Card that save and delete act on. It is null until a cached card is given or a load
     * succeeds, and null again if a load result lacks the card.
     */
    @Nullable
    protected CreditCard mCreditCard;

    public EditCreditCardPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                   @NonNull Fid<? extends CreditCard> cardId,
                                   @Nullable CreditCard cachedCreditCard,
                                   @NonNull TrackingService trackingService,
                                   @NonNull PermissionInteractor permissionInteractor) {
        super(procedureExecutor, trackingService, permissionInteractor);
        this.cardId = cardId;
        this.cachedCreditCard = cachedCreditCard;
        this.mCreditCard = cachedCreditCard;
        this.loadProcedureInteractor = new ProcedureInteractor<>(procedureExecutor);

        // The fetch starts here, before any view is attached; attachView shows the loading state
        // in the same case.
        if (cachedCreditCard == null) {
            loadCreditCard();
        }

        trackingService.trackEvent(R.string.EventCategoryPayment, R.string.EventActionPaymentEditCardStarted);
    }

    @Override
    protected void onCardSaved() {
        super.onCardSaved();
        trackingService.trackEvent(R.string.EventCategoryPayment, R.string.EventActionPaymentEditCardFinished);
    }

    private void loadCreditCard() {
        GetProcedure proc = new GetProcedure(cardId, 0);
        loadProcedureInteractor.execute(proc);
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);

        if (cachedCreditCard == null) {
            view.setSaveActionVisible(false);
            view.showLoading();
        } else {
            view.setCreditCardInfoFromSavedCard(cachedCreditCard);
            view.showContentLoaded();
            view.setSaveActionVisible(true);
        }

        loadProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // Looks the card up by its fid inside the response; a response without that card
                // yields null.
                mCreditCard = ModelStoreUtils.getModel(cardId, result);

                if (mCreditCard == null) {
                    // No retry listener is passed for a missing card, unlike the load error case
                    // below.
                    view.showError(new VerifyingModelStore.ModelNotFoundException(cardId), null);
                } else {
                    view.setCreditCardInfoFromSavedCard(mCreditCard);
                    view.showContentLoaded();
                    view.setSaveActionVisible(true);
                }
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                // Retry starts the same fetch again, and its result comes back through this same
                // observer.
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadCreditCard();
                    }
                });
            }

            @Override
            public void onLoading() {
                view.showLoading();
            }
        });

        // The delete button is offered in every state. The handler does nothing until the card
        // is cached or loaded.
        view.showDeleteButton(new Runnable() {
            @Override
            public void run() {
                if (mCreditCard == null) {
                    return;
                }

                final DeleteCreditCardCommand cmd = new DeleteCreditCardCommand(mCreditCard);
                modalProcedureInteractor.execute(new BasicProcedure(cmd),
                        new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                            @Override
                            public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                                router.navigateUp();
                            }
                        });
            }
        });
    }

    /**
     * Must be called only once a card is available; the view keeps the save action hidden until
     * then.
     */
    public void startSaveProcedure(BaseCreditCardFormActivity.CreditCardFormData creditCardFormData) {
        assert mCreditCard != null;
        // A number beginning with "X" is not sent as typed: the saved card's number is put in the
        // form data instead. Any other number is sent as entered.
        if (creditCardFormData.cardNumber.startsWith("X")) {
            creditCardFormData.cardNumber = mCreditCard.getCardNumber();
        }
        // The card type and fid suffix come from the saved card, not from the form.
        super.saveCreditCard(creditCardFormData, mCreditCard.getTypeStr(), FidHelper.fidSuffix(mCreditCard));
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
    }
}
