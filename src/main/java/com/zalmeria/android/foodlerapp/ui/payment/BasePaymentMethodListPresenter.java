/*
 * Loads the session user and that user's credit cards, keeps the cards in a map keyed by fid, and
 * pushes an ordered list to the view, with the order taken from the user's own list of card fids.
 * After the first load finishes, model-change events from the ResponseHelper update the user and
 * the card map, and the list is rebuilt and pushed again. A SelectionHelper decides whether a
 * click toggles selection or opens the card's edit screen, long clicks go to it, and its state is
 * forwarded to the view. Selected cards are deleted through the modal interactor with one delete
 * command per card. The first load starts on the first attachView only.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteApplePayCreditCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteCreditCardCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.creditcard.ApplePayCreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.NewCreditCardActivity;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.SelectionModePresenter;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BasePaymentMethodListPresenter<V extends BasePaymentMethodListPresenter.ViewContract>
        extends ProcedureInteractingPresenter<V>
        implements SelectionModePresenter {
    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void setResult(@NonNull List<CreditCard> cards);
        void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener);
        void setSelectionState(@NonNull SelectionHelper.SelectionState<CreditCard> state);
    }

    @NonNull protected final ZalmeriaSession session;
    @NonNull private final ResponseHelper responseHelper;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;
    @NonNull protected final ModalProcedureInteractor modalProcedureInteractor;
    /**
     * Read from the session at each load, including retries.
     */
    @Nullable private Fid<User> userId;
    @Nullable private User user;
    /**
     * Entries are only added or replaced here; a card leaves the shown list once the user's fid
     * list stops naming it, because setCardsLoaded walks that list rather than the map.
     */
    @NonNull private Map<Fid<? extends CreditCard>, CreditCard> creditCards = new HashMap<>();
    /**
     * Ensures attachView starts the automatic load only once, even across repeated attaches.
     */
    private boolean firstLoadStarted = false;
    /**
     * Set only after a load result is handled; model updates arriving before that are dropped, not
     * queued.
     */
    private boolean firstLoadFinished = false;
    @NonNull private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);
    private SelectionHelper<CreditCard> selectionHelper = new SelectionHelper<>();

    public BasePaymentMethodListPresenter(@NonNull final ZalmeriaSession session, @NonNull ProcedureExecutor procedureExecutor, @NonNull ResponseHelper responseHelper) {
        super(procedureExecutor);
        this.session = session;
        this.responseHelper = responseHelper;
        // Both interactors are created here, before any view is attached; attachView later gives
        // them their observer and view.
        procedureInteractor = newProcedureInteractor();
        modalProcedureInteractor = newModalProcedureInteractor();

        // The subscription starts in the constructor, so events can arrive before the first load;
        // onModelsUpdated ignores them until then.
        subscriptionManager.add(this.responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                onModelsUpdated(data);
            }
        });
        subscriptionManager.add(selectionHelper.getSelectionState(), new DataObserver<SelectionHelper.SelectionState<CreditCard>>() {
            @Override
            public void onData(@NonNull SelectionHelper.SelectionState<CreditCard> data) {
                // Selection changes are forwarded straight to the attached view.
                ViewContract view = BasePaymentMethodListPresenter.this.view;
                view.setSelectionState(data);
            }
        });
    }

    private void load() {
        userId = session.getUserId();
        procedureInteractor.execute(new GetProcedure(createGetCommandsForLoad()));
    }

    /**
     * By default requests only the user record; subclasses can add more fetch commands to the same
     * GetProcedure.
     */
    @NonNull
    protected List<FidAndDepth> createGetCommandsForLoad() {
        final List<FidAndDepth> commands = new ArrayList<>();
        commands.add(new FidAndDepth(userId, 1));
        return commands;
    }

    protected void onCardsLoaded(List<CreditCard> cards) {
        assert view != null;
        // Every loaded card becomes selectable, which the adapter uses to decide where checkboxes
        // appear.
        selectionHelper.setSelectableItems(cards);
        view.setResult(cards);
    }

    @Override
    public void attachView(@NonNull V view, @NonNull Router router) {
        super.attachView(view, router);
        // The observer is set on every attach, replacing any earlier one.
        procedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                onLoadResult(result);
                // Set after onLoadResult, so this and any later successful load, including a
                // retry, open the model-update path.
                firstLoadFinished = true;
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.setError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        // Retrying reruns load, which reads the user id from the session again.
                        load();
                    }
                });
            }
        });
        modalProcedureInteractor.attachView(view);

        // A later attach, such as after the view is recreated, reuses loaded state instead of
        // reloading.
        if (!firstLoadStarted) {
            firstLoadStarted = true;
            load();
        }
    }

    protected void onLoadResult(@NonNull ZalmeriaResponse result) {
        user = ModelStoreUtils.getModel(userId, result);
        // Cards named by the user but missing from the response are skipped rather than added as
        // null.
        for (Fid<CreditCard> fid : user.creditCardFids()) {
            CreditCard card = ModelStoreUtils.getModel(fid, result);
            if (card != null) {
                creditCards.put(card.getFid(), card);
            }
        }
        setCardsLoaded();
    }

    /**
     * Rebuilds the list in the user's fid order from whatever the map holds; for example with user
     * fids A, B, C and only A and C in the map, the view gets A then C.
     */
    private void setCardsLoaded() {
        final List<CreditCard> cards = new ArrayList<>();
        for (Fid<CreditCard> fid : user.creditCardFids()) {
            CreditCard card = creditCards.get(fid);
            if (card != null) {
                cards.add(card);
            }
        }
        onCardsLoaded(cards);
    }

    protected void updateModels(@NonNull ModelsUpdatedEvent event) {
        for (ModelObject model : event.getModels()) {
            // A User model replaces the stored user only when its fid matches the loaded user id;
            // other users in the event are ignored.
            if (model instanceof User && userId != null && userId.isEqual(((User) model).getFid())) {
                user = (User) model;
            } else if (model instanceof CreditCard) {
                CreditCard creditCard = (CreditCard) model;
                // Any card in the event is stored, but it shows only if the user's fid list names
                // it.
                creditCards.put(creditCard.getFid(), creditCard);
            }
        }
    }

    private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
        if (firstLoadFinished) {
            updateModels(event);
            setCardsLoaded();
        }
    }

    @Override
    public void onDeleteSelection() {
        // The selection is read before clear, since clearing first would leave nothing to delete.
        deleteCreditCards(selectionHelper.getSelected());
        selectionHelper.clear();
    }

    @Override
    public void onCancelSelection() {
        selectionHelper.clear();
    }

    public void deleteCreditCards(@NonNull Collection<CreditCard> cards) {
        final LinkedList<FormCommand> deleteCommands = new LinkedList<>();
        for (CreditCard card : cards) {
            final FormCommand command;
            // ApplePayCreditCard instances take their own delete command; all other cards use
            // DeleteCreditCardCommand.
            if (card instanceof ApplePayCreditCard) {
                command = new DeleteApplePayCreditCardCommand(((ApplePayCreditCard) card));
            } else {
                command = new DeleteCreditCardCommand(card);
            }
            deleteCommands.add(command);
        }
        // An empty selection issues no request at all.
        if (!deleteCommands.isEmpty()) {
            modalProcedureInteractor.execute(new FormProcedure(deleteCommands));
        }
    }

    public void onClickCreditCard(CreditCard creditCard) {
        // When the selection helper consumes the click, as it does in selection mode, the card is
        // not opened.
        if (!selectionHelper.consumeClick(creditCard)) {
            chooseCreditCard(creditCard);
        }
    }

    protected void chooseCreditCard(CreditCard creditCard) {
        assert router != null;
        // Apple Pay cards have no edit screen
        if (!(creditCard instanceof ApplePayCreditCard)) {
            router.navigate(new EditCreditCardActivity.EditCreditCardRoute(creditCard));
        }
    }

    public void onClickNewCreditCard() {
        assert router != null;
        router.navigate(new NewCreditCardActivity.NewCreditCardRoute());
    }

    public void onClickBitcoin() {
        assert router != null;
        router.navigate(new BitcoinActivity.BitcoinRoute());
    }

    public void onLongClickCreditCard(@NonNull CreditCard card) {
        // The helper's result is ignored; any change shows up through its selection state stream,
        // which the constructor forwards to the view.
        selectionHelper.consumeLongClick(card);
    }
}
