/*
 * Loads the orders a GetOrdersCommand requests and shows them in three groups, reloading on every
 * push and on model updates that carry an Order. The constructor only subscribes; the first load
 * waits for attachView, and a guest session never loads but gets three empty groups. Each result
 * goes through toOrderList and then setOrders, which records the active group for click routing
 * and makes the user's own active carts selectable before the view receives the list. Join,
 * decline and batch delete run as modal form procedures that reload on success; selection mode is
 * kept by SelectionHelper, whose state changes are forwarded to the attached view.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeclineOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.JoinOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Loads the orders the given command asks for (invitations, active carts, recent orders), reloads
 * them on pushes and order updates, and handles opening an order, joining or declining an
 * invitation, and deleting the user's own carts in selection mode.
 */
public class OrderListPresenter extends ProcedureInteractingPresenter<OrderListPresenter.ViewContract>
        implements SelectionModePresenter {

    /**
     * Unlike an LCE contract, loading, error and content are set through these methods;
     * setSelectionState receives each selection change while the view is attached.
     */
    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void setOrders(@NonNull OrderList orders);

        void setError(@NonNull Throwable ex, @NonNull LoadingLayout.OnRetryListener onRetryListener);

        void setLoading();

        void setSelectionState(@NonNull SelectionHelper.SelectionState<OrderSummary> selectionState);
    }

    /**
     * The loaded orders by group. Every list is non-null; a group the response leaves out is empty.
     */
    public static class OrderList {
        /**
         * Each list keeps the order of the matching id list in the response, minus ids with no
         * summary.
         */
        @NonNull public final List<OrderSummary> invited;
        @NonNull public final List<OrderSummary> active;
        @NonNull public final List<OrderSummary> recent;

        public OrderList(@NonNull List<OrderSummary> invited,
                         @NonNull List<OrderSummary> active,
                         @NonNull List<OrderSummary> recent) {
            this.invited = invited;
            this.active = active;
            this.recent = recent;
        }
    }

    /**
     * Reused unchanged for every load, whether first load, retry, push or action.
     */
    @NonNull private final GetOrdersCommand command;
    @NonNull private final ZalmeriaSession session;
    @NonNull private final ProcedureInteractor<ModelResponse<Orders>> procedureInteractor;
    @NonNull private final ModalProcedureInteractor modalProcedureInteractor;
    @NonNull private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);
    /**
     * Holds the selectable items set by setOrders and the current selection; selection mode starts
     * in onClickEdit and ends on delete or cancel.
     */
    @NonNull private final SelectionHelper<OrderSummary> selectionHelper = new SelectionHelper<>();

    /**
     * The active orders of the last load; a click on one of them opens the cart, any other order
     * opens its receipt.
     */
    @NonNull private List<OrderSummary> activeOrders = Collections.emptyList();

    /**
     * Set on the first attach, so later attaches only observe the load again.
     */
    private boolean firstLoadStarted = false;

    /**
     * Subscriptions are made here and not in attachView, so pushes and updates also trigger
     * reloads while no view is attached.
     */
    public OrderListPresenter(@NonNull GetOrdersCommand command,
                              @NonNull ProcedureExecutor procedureExecutor,
                              @NonNull ZalmeriaSession session,
                              @NonNull Observable<DataObserver<PushReceivedEvent>> pushes,
                              @NonNull ResponseHelper responseHelper) {
        super(procedureExecutor);
        this.command = command;
        this.session = session;
        procedureInteractor = newProcedureInteractor();
        modalProcedureInteractor = newModalProcedureInteractor();

        // A push may be about any order (status change, invitation), so the list is reloaded.
        subscriptionManager.add(pushes, new DataObserver<PushReceivedEvent>() {
            @Override
            public void onData(@NonNull PushReceivedEvent data) {
                load();
            }
        });
        // Orders changed elsewhere, or by a join, decline or delete here, are reloaded.
        subscriptionManager.add(responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data) {
                // Only an event holding at least one Order triggers a reload; updates to other
                // model types are ignored.
                if (containsOrder(data.getModels())) {
                    load();
                }
            }
        });
        subscriptionManager.add(selectionHelper.getSelectionState(), new DataObserver<SelectionHelper.SelectionState<OrderSummary>>() {
            @Override
            public void onData(@NonNull SelectionHelper.SelectionState<OrderSummary> data) {
                // Changes made while detached are dropped; the next view only sees later changes.
                if (view != null) {
                    view.setSelectionState(data);
                }
            }
        });
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        // Replaced on every attach so load results reach the current view; the last result is
        // delivered again to a view attached after it.
        procedureInteractor.setObserver(new TaskObserver<ModelResponse<Orders>>() {
            @Override
            public void onLoading() {
                view.setLoading();
            }

            @Override
            public void onResult(@NonNull ModelResponse<Orders> result) {
                // Each result replaces all three groups, activeOrders and the selectable set
                // together.
                setOrders(toOrderList(result));
            }

            @Override
            public void onError(@NonNull Throwable ex) {
                view.setError(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        load();
                    }
                });
            }
        });
        modalProcedureInteractor.attachView(view);

        // Checked on every attach: a guest gets empty groups and an empty selectable set, and
        // firstLoadStarted stays false.
        if (session.isGuest()) {
            // A guest has no user and so no orders; nothing is requested.
            List<OrderSummary> none = Collections.emptyList();
            setOrders(new OrderList(none, none, none));
        } else if (!firstLoadStarted) {
            firstLoadStarted = true;
            load();
        }
    }

    private void load() {
        // A new BasicProcedure wraps the same command each time; results arrive through the
        // observer installed in attachView.
        procedureInteractor.execute(new BasicProcedure<>(command));
    }

    private void setOrders(@NonNull OrderList orders) {
        // Callers are the guest branch of attachView and the load observer that attachView
        // installs.
        assert view != null;
        activeOrders = orders.active;
        // Only the user's own carts can be deleted; selectable items are set before the view gets
        // the list they belong to.
        List<OrderSummary> selectable = new ArrayList<>();
        // Only the active group is scanned, so invited and recent orders are never selectable.
        for (OrderSummary orderSummary : orders.active) {
            if (isOwnedByCurrentUser(orderSummary)) {
                selectable.add(orderSummary);
            }
        }
        selectionHelper.setSelectableItems(selectable);
        view.setOrders(orders);
    }

    /**
     * The id lists of the root name the response's model objects; ids without a summary are
     * skipped.
     */
    @NonNull
    private static OrderList toOrderList(@NonNull ModelResponse<Orders> response) {
        // A null root gives three empty groups. For example, invited ids [a, b] where only a maps
        // to an OrderSummary gives invited [a].
        Orders orders = response.getRoot();
        Map<String, Object> models = response.getModelObjects();
        return new OrderList(
                orderSummaries(orders == null ? null : orders.invited, models),
                orderSummaries(orders == null ? null : orders.active, models),
                orderSummaries(orders == null ? null : orders.recent, models));
    }

    @NonNull
    private static List<OrderSummary> orderSummaries(@Nullable List<String> ids, @NonNull Map<String, Object> models) {
        List<OrderSummary> orderSummaries = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                // An id that is missing from the map or maps to another type is skipped; a
                // repeated id adds the same summary twice.
                Object model = models.get(id);
                if (model instanceof OrderSummary) {
                    orderSummaries.add((OrderSummary) model);
                }
            }
        }
        return orderSummaries;
    }

    private static boolean isOwnedByCurrentUser(@NonNull OrderSummary orderSummary) {
        // Null participants count as not owned; one participant must be both owner and current
        // user.
        if (orderSummary.order.participants != null) {
            for (OrderSummary.Order.Participant participant : orderSummary.order.participants) {
                if (participant.isOwner && participant.isCurrentUser) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean containsOrder(@NonNull Collection<ModelObject> models) {
        // Returns on the first Order found; an empty collection gives false.
        for (ModelObject model : models) {
            if (model instanceof Order) {
                return true;
            }
        }
        return false;
    }

    public void onClickEdit() {
        // Starts selection mode; selectable items are the owned active carts from the last
        // setOrders.
        selectionHelper.beginSelecting();
    }

    public void onClickOrder(@NonNull OrderSummary orderSummary) {
        assert router != null;
        // A click the selection helper consumes does not navigate.
        if (!selectionHelper.consumeClick(orderSummary)) {
            // Membership is tested against the last loaded active group, so the same summary opens
            // the cart there and the receipt anywhere else.
            if (activeOrders.contains(orderSummary)) {
                // The cart route needs only the order and restaurant ids, while the receipt route
                // takes the whole summary.
                router.navigate(new ActiveOrderActivity.ActiveOrderRoute(orderSummary.order.id, orderSummary.restaurant.id));
            } else {
                router.navigate(new OrderReceiptActivity.OrderReceiptRoute(orderSummary));
            }
        }
    }

    public void onLongClickOrder(@NonNull OrderSummary orderSummary) {
        // The result is ignored; a long click never navigates.
        selectionHelper.consumeLongClick(orderSummary);
    }

    /**
     * Joins the group order of an invitation, then opens the restaurant to add items.
     */
    public void joinOrder(@NonNull final OrderSummary orderSummary) {
        // The invitation's group join URL identifies the order to join; only success is handled
        // here, with no reload on failure.
        modalProcedureInteractor.execute(new FormProcedure(new JoinOrderCommand(orderSummary.order.group.joinUrl)),
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                        assert router != null;
                        // Reloaded before navigating, so the invitation has moved to the active
                        // group when the user comes back.
                        load();
                        router.navigate(new RestaurantActivity.RestaurantRoute(orderSummary.restaurant.id, orderSummary.restaurant.name));
                    }
                });
    }

    public void declineOrder(@NonNull Fid<Order> orderId) {
        // Like join, only a successful decline reloads; the invitation otherwise stays in the
        // list.
        modalProcedureInteractor.execute(new FormProcedure(new DeclineOrderCommand(orderId)),
                new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                    @Override
                    public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                        load();
                    }
                });
    }

    @Override
    public void onDeleteSelection() {
        // The selection is read before clear, since clearing first would pass no orders.
        deleteOrders(selectionHelper.getSelected());
        selectionHelper.clear();
    }

    @Override
    public void onCancelSelection() {
        // Leaves selection mode without deleting anything.
        selectionHelper.clear();
    }

    private void deleteOrders(@NonNull Collection<OrderSummary> orderSummaries) {
        // One DeleteOrderCommand per selected cart, all sent in a single FormProcedure, so three
        // selected carts give three commands under one modal dialog.
        final LinkedList<FormCommand> deleteCommands = new LinkedList<>();
        for (OrderSummary orderSummary : orderSummaries) {
            deleteCommands.add(new DeleteOrderCommand(orderSummary.restaurant.id, orderSummary.order.id));
        }
        // An empty selection sends no request.
        if (!deleteCommands.isEmpty()) {
            modalProcedureInteractor.execute(new FormProcedure(deleteCommands),
                    new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                        @Override
                        public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                            // The reload drops the deleted carts from the list and from the
                            // selectable set.
                            load();
                        }
                    });
        }
    }
}
