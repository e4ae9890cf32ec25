/*
 * Lists the signed-in user's delivery addresses in the order of the user's deliveryAddressFids,
 * with multi-selection for deleting. On the first attachView it reads the user id from the session
 * and runs a GetProcedure. onLoadResult stores the user, caches each returned address and
 * publishes the list. Model-update events, subscribed in the constructor, also refresh the user
 * and the address cache, and the list is republished whenever a user is known. Selection changes
 * are forwarded to the view, and deleting sends one DeleteAddressCommand per selected address
 * inside a single FormProcedure.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteAddressCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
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

public class BaseAddressListPresenter<V extends BaseAddressListPresenter.ViewContract>
        extends ProcedureInteractingPresenter<V>
        implements SelectionModePresenter {

    /**
     * Loading and deleting use separate interactors, so each has its own observer: the load drives
     * the loading layout, and the delete drives a modal dialog.
     */
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> loadInteractor;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> deleteInteractor;

    /**
     * Cache of every DeliveryAddress seen in load results and update events, keyed by id. Entries
     * are never removed, so the user's id list alone decides what is shown.
     */
    private Map<Fid<DeliveryAddress>, DeliveryAddress> addresses = new HashMap<>();
    /**
     * Null until the first load result or a matching user update arrives. setAddressesLoaded
     * relies on it being set.
     */
    private @Nullable User user;

    @NonNull protected final ZalmeriaSession session;
    @NonNull private final ResponseHelper responseHelper;
    @NonNull private final PresenterSubscriptionManager subscriptionManager =
            new PresenterSubscriptionManager(this);
    @NonNull private final SelectionHelper<DeliveryAddress> selectionHelper =
            new SelectionHelper<>();

    /**
     * Makes sure only the first attachView starts a load. Later attaches on the same presenter
     * reuse the data it already has.
     */
    private boolean firstLoadStarted = false;

    /**
     * Set in load(). Until then it is null, and update events carrying a User are not accepted.
     */
    private @Nullable Fid<User> userId;

    public BaseAddressListPresenter(
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ZalmeriaSession session,
            @NonNull ResponseHelper responseHelper) {
        super(procedureExecutor);
        this.session = session;
        this.responseHelper = responseHelper;

        this.loadInteractor = newProcedureInteractor();
        this.deleteInteractor = newProcedureInteractor();

        subscriptionManager.add(
                responseHelper.modelUpdates(),
                new DataObserver<ModelsUpdatedEvent>() {
                    @Override
                    public void onData(@NonNull ModelsUpdatedEvent e) {
                        for (ModelObject modelObject : e.getModels()) {
                            // Accepts only the user whose id matches the session user loaded here.
                            // Other users in the event are ignored.
                            if (modelObject instanceof User
                                    && userId != null
                                    && userId.isEqual(((User) modelObject).getFid())) {

                                user = (User) modelObject;

                            } else if (modelObject instanceof DeliveryAddress) {

                                // Addresses are cached whatever user they belong to. Only those
                                // listed by the user's ids are displayed.
                                DeliveryAddress address = (DeliveryAddress) modelObject;
                                addresses.put(address.getFid(), address);
                            }
                        }

                        // Refresh the list once the user is known.
                        if (user != null) {
                            setAddressesLoaded();
                        }
                    }
                });

        // Pushes every selection change to the view, so the screen's selection UI follows the
        // helper's state.
        this.selectionHelper.getSelectionState().addObserver(
                new DataObserver<SelectionHelper.SelectionState<DeliveryAddress>>() {
                    @Override
                    public void onData(@NonNull SelectionHelper.SelectionState<DeliveryAddress> data) {
                        assert view != null;
                        view.setSelectionState(data);
                    }
                });
    }

    private void load() {
        // Reads the user id from the session on each call, so a retry uses the session's current
        // user.
        userId = session.getUserId();
        loadInteractor.execute(new GetProcedure(createGetCommandsForLoad()));
    }

    @NonNull
    protected List<FidAndDepth> createGetCommandsForLoad() {
        List<FidAndDepth> commands = new ArrayList<>();

        commands.add(new FidAndDepth(userId, 1));

        return commands;
    }

    @Override
    public void attachView(
            @NonNull final V view,
            @NonNull Router router) {
        super.attachView(view, router);

        // When a new address is created through the new-address route, the id goes to the
        // onAddressAdded hook.
        router.addObserver(new NewAddressActivity.NewAddressRoute.Observer() {
            @Override
            public void onNewAddressCreated(@NonNull Fid<DeliveryAddress> newAddressId) {
                BaseAddressListPresenter.this.onAddressAdded(newAddressId);
            }
        });

        view.showLoading();

        // The observer is set again on each attach, so results reach the view that is attached
        // now. Errors show a retry that calls load() again.
        loadInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onResult(@NonNull ZalmeriaResponse data) {
                BaseAddressListPresenter.this.onLoadResult(data);
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.showError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }

            @Override
            public void onLoading() {
                view.showLoading();
            }
        });

        // Delete progress and results are shown through the view's modal dialog, using the delete
        // interactor's own state.
        deleteInteractor.setObserver(new ModalDialogTaskObserver<>(view, deleteInteractor.getState()));

        // The flag is set before load() runs, so a re-entrant attach cannot start a second first
        // load.
        if (!firstLoadStarted) {
            firstLoadStarted = true;
            load();
        }
    }

    /**
     * Assumes the response contains the session user. Addresses the user lists but the response
     * lacks are skipped here, not treated as errors.
     */
    protected void onLoadResult(@NonNull ZalmeriaResponse data) {
        //noinspection ConstantConditions
        user = ModelStoreUtils.getModel(userId, data);

        //noinspection ConstantConditions
        for (Fid<DeliveryAddress> addressId : user.deliveryAddressFids()) {
            DeliveryAddress address = ModelStoreUtils.getModel(addressId, data);

            if (address != null) {
                addresses.put(address.getFid(), address);
            }
        }

        setAddressesLoaded();
    }

    /**
     * Builds the list in the order of the user's address ids and drops ids with no cached address.
     * For example, ids [a, b, c] with only a and c cached give [a, c].
     */
    private void setAddressesLoaded() {
        List<DeliveryAddress> addresses = new ArrayList<>();

        //noinspection ConstantConditions
        for (Fid<DeliveryAddress> addressId : user.deliveryAddressFids()) {
            DeliveryAddress address = this.addresses.get(addressId);

            if (address != null) {
                addresses.add(address);
            }
        }

        onAddressesLoaded(addresses);
    }

    /**
     * Overridable. Setting the selectable items from the same list keeps selection limited to the
     * addresses actually shown.
     */
    protected void onAddressesLoaded(@NonNull List<DeliveryAddress> addressList) {
        assert view != null;
        view.setAddresses(addressList);

        selectionHelper.setSelectableItems(addressList);
        view.showContentLoaded();
    }

    /**
     * An empty selection produces no request. Otherwise all deletions go to the server together in
     * one procedure.
     */
    public void deleteAddresses(@NonNull Collection<DeliveryAddress> selectedAddresses) {
        LinkedList<FormCommand> deleteCommands = new LinkedList<>();

        for (DeliveryAddress deliveryAddress : selectedAddresses) {
            deleteCommands.add(new DeleteAddressCommand(deliveryAddress));
        }

        if (!deleteCommands.isEmpty()) {
            deleteInteractor.execute(new FormProcedure(deleteCommands));
        }
    }

    public void onClickNewAddress() {
        assert router != null;
        router.navigate(new NewAddressActivity.NewAddressRoute());
    }

    public void onClickAddress(@NonNull DeliveryAddress deliveryAddress) {
        // The selection helper sees the click first. Only clicks it does not consume reach the
        // onAddressClicked hook.
        if (!selectionHelper.consumeClick(deliveryAddress)) {
            onAddressClicked(deliveryAddress);
        }
    }

    /**
     * No-op hook that subclasses override to react to a plain address click.
     */
    protected void onAddressClicked(@NonNull DeliveryAddress deliveryAddress) {
        return;
    }

    /**
     * No-op hook that subclasses override to react when a new address has been saved.
     */
    protected void onAddressAdded(@NonNull Fid<DeliveryAddress> savedAddressId) {
        return;
    }

    @Override
    public void onDeleteSelection() {
        // The selected addresses are turned into delete commands before the selection is cleared.
        deleteAddresses(selectionHelper.getSelected());
        selectionHelper.clear();
    }

    @Override
    public void onCancelSelection() {
        selectionHelper.clear();
    }

    public void onLongClickAddress(@NonNull DeliveryAddress deliveryAddress) {
        selectionHelper.consumeLongClick(deliveryAddress);
    }

    /**
     * List screen contract: loading/content/error states, a modal dialog for deletes, the address
     * list and the selection state.
     */
    public interface ViewContract extends LceViewContract, ModalDialogTaskObserver.ModalDialogContractProvider {
        void setAddresses(List<DeliveryAddress> addresses);

        void setSelectionState(@NonNull SelectionHelper.SelectionState<DeliveryAddress> data);
    }
}
