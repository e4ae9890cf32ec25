/*
 * Drives the screen for one active order. It loads the order at full depth, plus the restaurant
 * and the current user, through one GetProcedure, wraps the response in a MergedModelStore
 * together with a local store of later updates, and publishes an OrderPresentationModel through
 * modelSubject. Model-update events patch that local store and then either rebuild the view or
 * reload, while any push always reloads. User actions either navigate through the router or run
 * commands on modalProcedureInteractor, and prompts go out through dialogSubject as
 * visitor-applied states. The order, user, restaurant and modelStore fields stay null until a load
 * returns both order and user, and most public actions assert they are set.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.DeleteOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GroupDoneCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LeaveGroupOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RemoveFromOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RemoveSpecialCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.database.model.MapModelStore;
import com.zalmeria.android.foodlerapp.database.model.MergedModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursCalculation;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.notifications.PushReceivedEvent;
import com.zalmeria.android.foodlerapp.ui.account.LoginActivity;
import com.zalmeria.android.foodlerapp.ui.checkout.CheckoutActivity;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogState;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.UnionType;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleObservableViewModel;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleProcedureHelper;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LifecycleSubscription;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.groups.InviteToOrderIntroActivity;
import com.zalmeria.android.foodlerapp.ui.groups.LeftGroupOrderActivity;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.menu.OrderSpecialItemsActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.observe.Observable;
import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContent;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@SuppressWarnings("RedundantTypeArguments")
public class ActiveOrderPresenter extends LifecycleObservableViewModel implements SelectionModePresenter
{
    /**
     * Every screen change goes through this router, and the constructor also registers the login
     * observer on it.
     */
    @NonNull
    private final Router router;
    /**
     * Not final: onModelsUpdated can point this at another active order for the same restaurant
     * just before reloading.
     */
    @NonNull
    private Fid<Order> orderId;
    @NonNull
    private final ZalmeriaSession session;

    /**
     * Runs loads and user re-fetches; the observer added in the constructor turns each run's
     * loading, result and error into modelSubject states.
     */
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> procedureInteractor;
    /**
     * Runs user-initiated commands (finish, delete, leave, remove items) and doubles as the modal
     * dialog state returned by getModalDialogState.
     */
    @NonNull
    private final ModalProcedureInteractor modalProcedureInteractor;

    @NonNull
    private final Fid<Restaurant> restaurantId;
    /**
     * Holds models received through update events; each successful load clears it and builds a new
     * modelStore around it, so it only carries changes since that load.
     */
    @NonNull
    private MapModelStore updatesModelStore = new MapModelStore();
    /**
     * The update store combined with the last good load response; null until a load returns both
     * order and user.
     */
    @Nullable
    private ModelStore modelStore;
    /**
     * Null before the first load and after a load whose response lacked the order or the user;
     * updateView asserts it is set.
     */
    @Nullable
    private Order order;
    @Nullable
    private Restaurant restaurant;
    @Nullable
    private User user;

    /**
     * Decides whether onLoading shows the Loading state; a load with both order and user sets it,
     * and onLoggedIn resets it.
     */
    private boolean firstLoadComplete = false;

    /**
     * Remembers why the login screen was opened so onLoggedIn can pick where to continue; only
     * checkout and the invite-friends error callback set it.
     */
    @NonNull
    private ReasonForLogInPrompt reasonForLogInPrompt = ReasonForLogInPrompt.CHECKOUT;
    /**
     * Typed as Object because item rows and special rows can both be selected for deletion.
     */
    @NonNull
    private final SelectionHelper<Object> selectionHelper = new SelectionHelper<>();

    /**
     * Keeps the latest loading, result or error state for the view.
     */
    @NonNull
    private final PersistentDataSubject<LoadableContent<OrderPresentationModel>> modelSubject = new PersistentDataSubject<>();
    /**
     * Carries the latest prompt to show; each value is applied to the view through
     * DialogStateVisitor.
     */
    @NonNull
    private final PersistentDataSubject<DialogState> dialogSubject = new PersistentDataSubject<>();

    /**
     * The first load starts before any observer is registered. The constructor then subscribes to
     * model updates and pushes for this presenter's lifecycle, listens for login, and maps
     * procedure outcomes to modelSubject.
     */
    public ActiveOrderPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                @NonNull final Router router,
                                @NonNull ZalmeriaSession session,
                                @NonNull Fid<Order> orderId,
                                @NonNull Fid<Restaurant> restaurantId,
                                @NonNull Observable<DataObserver<PushReceivedEvent>> pushes,
                                @NonNull ResponseHelper responseHelper)
    {
        this.router = router;

        // Both interactors come from one helper built with this presenter and the executor.
        LifecycleProcedureHelper procedureHelper = new LifecycleProcedureHelper(this, procedureExecutor);

        this.session = session;
        this.orderId = orderId;
        this.restaurantId = restaurantId;

        this.procedureInteractor = procedureHelper.newProcedureInteractor();
        this.modalProcedureInteractor = procedureHelper.newModalProcedureInteractor();

        load();

        // Listen for model updates.
        LifecycleSubscription.add(this, responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent data)
            {
                onModelsUpdated(data);
            }
        });

        LifecycleSubscription.add(this, pushes, new DataObserver<PushReceivedEvent>() {
            @Override
            public void onData(@NonNull PushReceivedEvent data)
            {
                // Reload on any push so we get up to date with model changes.
                load();
            }
        });

        // When a login finishes, onLoggedIn continues the flow recorded in reasonForLogInPrompt.
        router.addObserver(new LoginActivity.LogInRoute.Observer() {
            @Override
            public void onLogIn()
            {
                onLoggedIn();
            }
        });

        // Shared by every procedure run on procedureInteractor, so the loads and the user fetches
        // in onModelsUpdated and onLoggedIn all end up here.
        procedureInteractor.addObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onLoading()
            {
                // Shows Loading only while firstLoadComplete is false, meaning before the first
                // load that found both order and user, or after onLoggedIn cleared the flag.
                if (!firstLoadComplete)
                    modelSubject.setData(new LoadableContent.Loading<OrderPresentationModel>());
            }

            @Override
            public void onResult(@NonNull ZalmeriaResponse result)
            {
                // After any successful procedure, the screen leaves when the order was cleared,
                // the user is missing, or the stored user no longer lists this order as an active
                // solo or group order; otherwise the view is rebuilt.
                if (order == null || user == null || !user.hasActiveSoloOrGroupOrderWithId(order.getFid()))
                    router.navigateUp();
                else
                    updateView();
            }

            @Override
            public void onError(@NonNull Throwable ex)
            {
                // Any failure, even after content was shown, replaces it with an error whose retry
                // starts a fresh load.
                modelSubject.setData(new LoadableContent.Error<OrderPresentationModel>(ex, new LoadingLayout.OnRetryListener() {
                    @Override
                    public void onRetry()
                    {
                        load();
                    }
                }));
            }
        });
    }

    /**
     * Enters selection mode; only the rows that updateView last passed as selectable can be
     * picked.
     */
    public void onClickEdit()
    {
        selectionHelper.beginSelecting();
    }

    /**
     * Lists the models updateView reads besides the order's own children: the Item behind each
     * menu item order resolved from the store, and each attached special or rebate.
     * onModelsUpdated uses it to tell whether the store is complete.
     */
    private static List<Fid> determineNeededFids(@NonNull Order order, @NonNull ModelStore modelStore)
    {
        final List<Fid> fids = new ArrayList<>();

        for (MenuItemOrder mio : order.getMenuItemOrders(modelStore))
            fids.add(mio.getItemFid());

        fids.addAll(order.attachedSpecialOrRebateFids());

        return fids;
    }

    /**
     * Lists the fids the order refers to directly, its menu item orders and its friends;
     * onModelsUpdated adds these to the needed list.
     */
    private static List<Fid> getOrderNestedFids(@NonNull Order order)
    {
        final List<Fid> fids = new ArrayList<>();

        fids.addAll(order.getMenuItemOrderFids());
        fids.addAll(order.getFriendIds());

        return fids;
    }

    /**
     * Fetches the order at maximum depth so its nested models come back with it, and the
     * restaurant and user at depth 0. The listener stores the results, and the interactor observer
     * then decides between updateView and navigating up.
     */
    private void load()
    {
        Fid<User> userId = session.getUserId();
        // A session user id is a precondition; the id is also needed below to pick the user out of
        // the response.
        assert userId != null;

        final GetProcedure orderProcedure = new GetProcedure(Arrays.asList(
                new FidAndDepth(orderId, Integer.MAX_VALUE),
                new FidAndDepth(restaurantId, 0),
                new FidAndDepth(userId, 0)));

        // Turns off reading response models from the local database, so the fields below come from
        // this response.
        orderProcedure.setReadResponseModelsFromLocalDatabase(false);

        orderProcedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse orderResult)
            {
                order = ModelStoreUtils.getModel(orderId, orderResult);
                user = ModelStoreUtils.getModel(userId, orderResult);

                if (order != null && user != null)
                {
                    // Takes the restaurant from the order's own restaurant id, not from the
                    // restaurantId passed in.
                    restaurant = ModelStoreUtils.getModel(order.getRestaurantId(), orderResult);

                    // Clearing drops patches from earlier update events, since the new response
                    // already reflects them; the merged store is then rebuilt around the emptied
                    // store.
                    updatesModelStore.clear();
                    modelStore = new MergedModelStore(updatesModelStore, orderResult);

                    // Later loads keep the current content instead of showing the loading state.
                    firstLoadComplete = true;
                }
                else
                {
                    order = null; // clear order if the order or the user is missing
                }
            }
        });

        procedureInteractor.execute(orderProcedure);
    }

    @NonNull
    public ObservableData<ModalDialogState> getModalDialogState()
    {
        return modalProcedureInteractor;
    }

    @NonNull
    public ObservableData<SelectionHelper.SelectionState<Object>> getSelectionState()
    {
        return selectionHelper.getSelectionState();
    }

    @NonNull
    public ObservableData<DialogState> getDialogState()
    {
        return dialogSubject;
    }

    /**
     * Builds the full presentation model from the current fields and store, and resets the
     * selectable set. It requires order and modelStore, and publishes nothing when restaurant is
     * null.
     */
    private void updateView()
    {
        assert order != null;
        assert modelStore != null;

        if (restaurant != null)
        {
            final int pointsEarned;
            // A group order shows the current user's own friend points, or 0 if no friend entry
            // matches; a solo order shows the order's points.
            if (order.isGroupOrder())
            {
                Friend friend = order.friendForCurrentUser(modelStore, session);
                pointsEarned = friend != null ? friend.getPoints() : 0;
            }
            else
                pointsEarned = order.getPoints();

            final DateTime expectedDateTime;
            DateTime reqDate = order.requestedOrderDate(restaurant);
            TimeZone restaurantTZ = restaurant.getDateTimeZone();

            // expected time either requested by the user or expected by the restaurant
            if (reqDate == null)
            {
                // With no requested date, an estimate is used only if the restaurant offers the
                // order's fulfilment type and that type's hours are open now in the restaurant's
                // zone. For example, a pickup order at a restaurant that does not offer takeout
                // ends with a null expected time.
                HoursDict hoursDict;
                boolean offers;
                if (order.isPickupOrder())
                {
                    hoursDict = restaurant.getTakeoutHours();
                    offers = restaurant.offersTakeout();
                }
                else
                {
                    hoursDict = restaurant.getDeliveryHours();
                    offers = restaurant.offersDelivery();
                }

                if (offers && new HoursCalculation(hoursDict, DateTime.now(restaurant.getDateTimeZone())).isOpenAtTimeAndDate())
                    reqDate = order.estimatedTimeIfSubmittedNow();
            }

            // Any date that is found is shown in the restaurant's time zone, whether it was
            // requested or estimated.
            if (reqDate == null)
                expectedDateTime = null;
            else
                expectedDateTime = reqDate.withZone(restaurantTZ);

            List<MenuItemOrderPresentationModel> items = new ArrayList<>();
            Friend admin = null;
            Friend friendForCurrentUser = null;

            // Insertion order follows getFriendIds; the map is used below to attach each item to
            // its friend without another store lookup.
            Map<Fid<Friend>, Friend> friendMap = new LinkedHashMap<>();

            for (Fid<Friend> friendId : order.getFriendIds())
            {
                final Friend friend = ModelStoreUtils.getModel(friendId, modelStore);
                assert friend != null;

                friendMap.put(friendId, friend);

                // Hang on to the order admin and this user's friend entry, if we have it.
                if (friend.getUserFid().isEqual(order.getUserFid()))
                    admin = friend;

                if (session.getUserId() != null && friend.getUserFid().isEqual(session.getUserId()))
                    friendForCurrentUser = friend;
            }

            for (MenuItemOrder mio : order.getMenuItemOrders(modelStore))
            {
                final Item item = ModelStoreUtils.getModel(mio.getItemFid(), modelStore);
                assert item != null;

                final Friend friend;
                // Items with no friend id, as in solo orders, carry a null friend. A friend id
                // missing from the map trips the assert.
                if (mio.friendId() != null)
                {
                    friend = friendMap.get(mio.friendId());
                    assert friend != null;
                }
                else
                    friend = null;

                // Each row gets its detail text from getDetails and its delete permission from
                // canDelete, which also decides below whether the row is selectable.
                items.add(new MenuItemOrderPresentationModel(mio.getFid(), mio.getItemFid(), item.getName(), mio.getQuantity(), mio.getPrice(), friend, mio.isAvailable(), getDetails(mio, item.optionFids()), canDelete(mio)));
            }

            List<SpecialPresentationModel> specialPresentationModels = new ArrayList<>();

            // A rebate amount is filled in only for rebate specials, and hasSuggestedItems is true
            // when the special lists at least one suggested item.
            for (Fid<Special> specialId : order.attachedSpecialOrRebateFids())
            {
                Special special = ModelStoreUtils.getModel(specialId, modelStore);
                specialPresentationModels.add(new SpecialPresentationModel(special.getFid(), restaurant.getFid(), special.getTitle(), special.getSummary(), special.getInstructions(), order.isSpecialAttachedAndApplied(special), special.isRebate() ? order.rebateForSpecialWithFid(specialId) : null, special.getSuggestedItemFids().size() > 0));
            }

            // True for every solo order, and for a group order only when the session user is its
            // admin.
            boolean isOrderOwner = order.isAdmin(session.getUserId()) || !order.isGroupOrder();

            // The set holds the presentation model objects themselves, rebuilt on every call, so
            // only rows from the latest build are selectable.
            Set<Object> selectableItems = new HashSet<>();
            for (MenuItemOrderPresentationModel item : items)
            {
                if (item.canDelete)
                    selectableItems.add(item);
            }

            for (SpecialPresentationModel special : specialPresentationModels)
            {
                if (special.rebate == null) // don't allow users to delete rebates.
                    selectableItems.add(special);
            }

            selectionHelper.setSelectableItems(selectableItems);

            // A group member who is not admin gets "finish", enabled only when at least one of
            // their own items is available; for example, a member whose two items are both
            // unavailable sees it disabled. Everyone else gets "begin checkout", enabled whenever
            // the order has any menu item order, available or not.
            final boolean checkoutButtonEnabled;
            final int checkoutButtonText;
            if (order.isGroupOrder() && !order.isAdmin(session.getUserId()))
            {
                // group member should be done
                checkoutButtonText = R.string.finish;

                // enable this if the current user has at least one item that is available
                Fid<Friend> currentUserFriendId = order.friendForCurrentUser(modelStore, session).getFid();
                boolean anyAvailableItems = false;
                for (MenuItemOrder mio : order.getMenuItemOrders(modelStore))
                {
                    Fid<Friend> mioFriendId = mio.friendId();

                    if (mioFriendId != null && mioFriendId.isEqual(currentUserFriendId) && mio.isAvailable())
                    {
                        anyAvailableItems = true;
                        break;
                    }
                }
                checkoutButtonEnabled = anyAvailableItems;
            }
            else
            {
                checkoutButtonText = R.string.begin_checkout;
                if (order.getMenuItemOrderFids().size() > 0)
                    checkoutButtonEnabled = true;
                else
                    checkoutButtonEnabled = false;
            }

            modelSubject.setData(new LoadableContent.Result<OrderPresentationModel>(new OrderPresentationModel(order, restaurant, pointsEarned, expectedDateTime, order.isGroupOrder(), admin, friendForCurrentUser, isOrderOwner, items, specialPresentationModels, order.userHasScheduledDeliveryTime(), checkoutButtonText, checkoutButtonEnabled)));
        }
    }

    /**
     * Applies incoming models only once order, user, restaurant and modelStore are all set. A
     * matching user or order replaces the field, and every MenuItemOrder goes into
     * updatesModelStore. An order change then refreshes or reloads, while a user-only change
     * checks for a new active order.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent e)
    {
        if (restaurant != null && user != null && order != null && modelStore != null)
        {
            boolean userUpdated = false;
            boolean orderUpdated = false;

            for (ModelObject modelObject : e.getModels())
            {
                // Only the session user's own User replaces the field; other users in the event
                // are ignored here.
                if (modelObject instanceof User && session.getUserId() != null && session.getUserId().isEqual(((User)modelObject).getFid()))
                {
                    user = (User)modelObject;
                    userUpdated = true;
                }
                // Only an order whose fid matches orderId replaces the current one.
                if (modelObject instanceof Order && orderId.isEqual(((Order)modelObject).getFid()))
                {
                    order = (Order)modelObject;
                    orderUpdated = true;
                }
                // A MenuItemOrder marks the order changed only if the store already held it. The
                // lookup comes before the put so it reflects the store as it was before this
                // event.
                if (modelObject instanceof MenuItemOrder)
                {
                    ModelObject oldModel = ModelStoreUtils.getModel(((MenuItemOrder)modelObject).getFid(), modelStore);
                    if (oldModel != null)
                        orderUpdated = true;

                    updatesModelStore.put(modelObject);
                }
            }

            if (orderUpdated)
            {
                // The needed list comes from the possibly new order, and only event models on that
                // list are kept, so unrelated models in the event are not stored.
                List<Fid> neededFids = determineNeededFids(order, modelStore);
                neededFids.addAll(getOrderNestedFids(order));

                for (ModelObject m : e.getModels())
                {
                    if (neededFids.contains(m.getFid()))
                        updatesModelStore.put(m);
                }

                boolean isMissingOneOrMoreModels = false;
                // One missing model is enough to force a full reload. For example, a new item
                // whose Item is not in the store reloads instead of rebuilding.
                for (Fid neededId : neededFids)
                {
                    if (ModelStoreUtils.getModel(neededId, modelStore) == null)
                    {
                        isMissingOneOrMoreModels = true;
                        break;
                    }
                }

                if (isMissingOneOrMoreModels)
                {
                    // not all the needed models are available
                    // reload so we can display an accurate view
                    load();
                }
                else
                {
                    // we have everything we need, just update the view
                    updateView();
                }
            }
            else if (userUpdated)
            {
                // run an operation to see if our active order has changed for this restaurant
                final Fid<User> userId = user.getFid();

                // Fetches the user at full depth. The first active order at the same restaurant
                // becomes orderId and is reloaded, even if it is the current one. If none matches,
                // nothing happens here, though the shared observer still runs for this procedure.
                GetProcedure procedure = new GetProcedure(userId, Integer.MAX_VALUE);
                procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
                    @Override
                    public void onProcedureSuccess(@NonNull ZalmeriaResponse result)
                    {
                        User user = ModelStoreUtils.getModel(userId, result);

                        if (user != null)
                        {
                            List<Order> activeOrders = user.getAllActiveOrders(result);

                            for (Order activeOrder : activeOrders)
                            {
                                // if there is an active order for this restaurant, switch to it and reload.
                                if (activeOrder.getRestaurantId().isEqual(restaurant.getFid()))
                                {
                                    orderId = activeOrder.getFid();
                                    load();
                                    break;
                                }
                            }
                        }
                    }
                });

                procedureInteractor.execute(procedure);
            }
        }
    }

    /**
     * Requires order and restaurant. A solo order with no login goes to the login screen, a group
     * member who is not admin finishes their part instead of checking out, and everyone else goes
     * to checkout. A group order without login falls through to one of the last two branches.
     */
    public void checkout()
    {
        assert order != null;
        assert restaurant != null;

        if (!session.isLoggedIn() && !order.isGroupOrder())
        {
            reasonForLogInPrompt = ReasonForLogInPrompt.CHECKOUT;
            router.navigate(new LoginActivity.LogInRoute(false, restaurantId));
        }
        else if (order.isGroupOrder() && !order.isAdmin(session.getUserId()))
        {
            // don't checkout, trigger this user's GroupDoneCommand
            ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse> onDismiss = new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
                @Override
                public void onDismissEarly()
                {
                    // nothing to do here.
                }

                @Override
                public void onDismissSuccess(@NonNull ZalmeriaResponse result)
                {
                    // if they are done with this order, don't take them down the home->restaurant stack.
                    router.teleport(new HomeActivity.HomeRoute(), new OrderCompletedActivity.OrderCompletedRoute(orderId, restaurantId, true));
                }
            };

            modalProcedureInteractor.execute(new FormProcedure(new GroupDoneCommand(order.getRestaurantId())), onDismiss);
        }
        else
        {
            router.navigate(new CheckoutActivity.CheckoutRoute(orderId, restaurant.getFid()));
        }
    }

    /**
     * Group members who are not admin get a leave prompt; solo owners and admins get a delete
     * prompt. The leave prompt reads the order field when the state is applied, not when it is
     * emitted.
     */
    public void leaveOrDeleteOrder()
    {
        assert order != null;

        if (order.isGroupOrder() && !order.isAdmin(session.getUserId())) // is not solo and !admin
        {
            dialogSubject.setData(new DialogState()
            {
                @Override
                public void apply(@NonNull DialogStateVisitor visitor)
                {
                    visitor.showLeaveOrderPrompt(order.getGroupAdmin(modelStore).getUserLabel());
                }
            });
        }
        else
        {
            dialogSubject.setData(new DialogState()
            {
                @Override
                public void apply(@NonNull DialogStateVisitor impl)
                {
                    impl.showDeleteOrderPrompt();
                }
            });
        }
    }

    /**
     * Deletes using the restaurant's fid and the current orderId. No dismiss listener is passed,
     * so this method navigates nowhere itself.
     */
    public void confirmDeleteOrder()
    {
        assert restaurant != null;
        modalProcedureInteractor.execute(new FormProcedure(new DeleteOrderCommand(restaurant.getFid(), orderId)));
    }

    /**
     * After leaving, the response's RestaurantUserInfo for this restaurant and session user shows
     * whether the user still has an active order there. With none, only Home remains; otherwise
     * the stack is rebuilt as Home, restaurant, that active order, then the left-group screen.
     */
    public void confirmLeaveOrder()
    {
        assert order != null;
        final LeaveGroupOrderCommand leaveGroup = new LeaveGroupOrderCommand(order.getRestaurantId());

        modalProcedureInteractor.execute(new FormProcedure(leaveGroup), new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissSuccess(@NonNull ZalmeriaResponse result)
            {
                assert restaurant != null;

                RestaurantUserInfo restaurantUserInfo = ModelStoreUtils.getModel(RestaurantUserInfo.fidForRestaurantFid(restaurant.getFid(), session.getUserId()), result);
                // This local orderId hides the field, so the routes below use the order the user
                // still holds, not the group order just left.
                Fid<Order> orderId = restaurantUserInfo.activeOrderId();

                if (orderId == null)
                    router.teleport(new HomeActivity.HomeRoute());
                else
                    router.teleport(new HomeActivity.HomeRoute(), new RestaurantActivity.RestaurantRoute(restaurant.getFid(), restaurant.getName()), new ActiveOrderActivity.ActiveOrderRoute(orderId, ActiveOrderPresenter.this.restaurantId), new LeftGroupOrderActivity.LeftGroupOrderRoute(orderId, restaurant.getFid(), restaurant.getName(), restaurant.getLogoUrl()));
            }
        });
    }

    public void viewMenu()
    {
        assert restaurant != null;
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurant.getFid(), restaurant.getName()));
    }

    /**
     * Solo orders and admins may delete every item. A member may delete only items whose friend
     * entry belongs to the session user; an item with no friend id returns false, and a friend id
     * missing from the store throws.
     */
    private boolean canDelete(@NonNull MenuItemOrder mio)
    {
        assert order != null;
        assert modelStore != null;

        if (order.isGroupOrder() && !order.isAdmin(session.getUserId()))
        {
            Fid<Friend> friendFid = mio.friendId();
            if (friendFid == null)
                return false;

            Friend friend = ModelStoreUtils.getModel(friendFid, modelStore);
            if (friend == null)
                throw new RuntimeException("Friend not found in model store with ID: " + FidHelper.toPrefixedString(friendFid));

            Fid<User> userId = session.getUserId();
            return userId != null && friend.getUserFid().isEqual(userId);
        }
        else
        {
            return true;
        }
    }

    /**
     * Opens the special's items screen only when the click is not consumed by selection mode.
     */
    public void onClickSpecial(@NonNull SpecialPresentationModel special)
    {
        if (!selectionHelper.consumeClick(special))
            router.navigate(new OrderSpecialItemsActivity.OrderSpecialItemsRoute(special.id, special.restaurantId));
    }

    /**
     * Outside selection mode, opens the item screen with the inverse of canDelete for this item as
     * its flag.
     */
    public void onClickMenuItemOrder(@NonNull MenuItemOrderPresentationModel model)
    {
        if (!selectionHelper.consumeClick(model))
        {
            assert modelStore != null;
            assert order != null;
            assert user != null;

            MenuItemOrder mio = ModelStoreUtils.getModel(model.menuItemOrderId, modelStore);
            assert mio != null;
            router.navigate(new OrderItemActivity.OrderItemRoute(order.getRestaurantId(), model.itemId, model.menuItemOrderId, !canDelete(mio), model.name));
        }
    }

    /**
     * Hands long presses on item rows to selectionHelper.
     */
    public void onLongClickMenuItem(@NonNull MenuItemOrderPresentationModel data)
    {
        selectionHelper.consumeLongClick(data);
    }

    /**
     * Hands long presses on special rows to selectionHelper.
     */
    public void onLongClickSpecial(@NonNull SpecialPresentationModel special)
    {
        selectionHelper.consumeLongClick(special);
    }

    @Override
    public void onCancelSelection()
    {
        selectionHelper.clear();
    }

    /**
     * Each selected item becomes its own RemoveFromOrderCommand, while any number of selected
     * specials collapse into one RemoveSpecialCommand. For example, two items and one special give
     * three commands in one FormProcedure. An empty selection runs nothing, and the selection is
     * cleared in every case.
     */
    @Override
    public void onDeleteSelection()
    {
        List<FormCommand> deleteCommands = new ArrayList<>();

        boolean specialSelected = false;

        for (Object obj : selectionHelper.getSelected())
        {
            if (obj instanceof MenuItemOrderPresentationModel)
                deleteCommands.add(new RemoveFromOrderCommand(restaurantId, ((MenuItemOrderPresentationModel)obj).menuItemOrderId));
            else if (obj instanceof SpecialPresentationModel)
                specialSelected = true;
            else
                throw new IllegalStateException();
        }

        if (specialSelected)
            deleteCommands.add(new RemoveSpecialCommand(restaurantId));

        if (deleteCommands.size() > 0)
            modalProcedureInteractor.execute(new FormProcedure(new LinkedList<FormCommand>(deleteCommands)));

        selectionHelper.clear();
    }

    /**
     * Joins the order-level instructions, prefixed with "Instructions ", and each option
     * selection's instructions in optionIds order, using "; " and skipping blank parts. For
     * example, "no onions" plus a selection note "extra spicy" gives "Instructions no onions;
     * extra spicy", and all blank gives an empty string.
     */
    private static String getDetails(@NonNull MenuItemOrder menuItemOrder, @NonNull List<Fid<Option>> optionIds)
    {
        ArrayList<String> components = new ArrayList<>();

        String instructions = menuItemOrder.getInstructions();
        if (StringUtils.isNotBlank(instructions))
            components.add("Instructions " + instructions);

        for (Fid<Option> optionId : optionIds)
        {
            Selection selection = menuItemOrder.selectionForOption(optionId);
            String selectionInstructions = selection.getInstructions();
            if (StringUtils.isNotBlank(selectionInstructions))
                components.add(selectionInstructions);
        }

        return TextUtils.join("; ", components);
    }

    /**
     * A signed-in, non-anonymous user goes straight to the invite intro. An anonymous or missing
     * user gets an error prompt, and its login callback records INVITE_FRIENDS only when the user
     * actually chooses to log in.
     */
    public void onClickInviteFriendsToOrder()
    {
        assert order != null;

        if (user != null && !user.isAnonymous())
        {
            router.navigate(new InviteToOrderIntroActivity.InviteToOrderIntroRoute(order.getRestaurantId()));
        }
        else
        {
            dialogSubject.setData(new DialogState() {
                @Override
                public void apply(@NonNull DialogStateVisitor impl)
                {
                    impl.showAnonymousGroupOrderError(order.getRestaurantId(), new Runnable() {
                        @Override
                        public void run()
                        {
                            reasonForLogInPrompt = ReasonForLogInPrompt.INVITE_FRIENDS;
                            router.navigate(new LoginActivity.LogInRoute(false, null));
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the fulfilment screen for the current orderId and the restaurantId passed in.
     */
    public void onClickChangeFulfillment()
    {
        router.navigate(new ActiveOrderFulfillmentActivity.ActiveOrderFulfillmentRoute(orderId, restaurantId));
    }

    /**
     * After login, fetches the user at full depth and finds their first active order at
     * restaurantId. The Home stack is then rebuilt to continue the interrupted flow with that
     * order's id, which can differ from the current orderId. If no order matches, this listener
     * navigates nowhere.
     */
    private void onLoggedIn()
    {
        final Fid<User> userId = session.getUserId();

        if (userId == null)
        {
            // something went wrong, just take them back
            router.navigateUp();
        }
        else
        {
            GetProcedure procedure = new GetProcedure(userId, Integer.MAX_VALUE);

            procedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
                @Override
                public void onProcedureSuccess(@NonNull ZalmeriaResponse result)
                {
                    User user = ModelStoreUtils.getModel(userId, result);

                    if (user != null)
                    {
                        List<Order> activeOrders = user.getAllActiveOrders(result);
                        for (Order activeOrder : activeOrders)
                        {
                            if (activeOrder.getRestaurantId().isEqual(restaurantId))
                            {
                                // CHECKOUT ends the rebuilt stack at checkout, and INVITE_FRIENDS
                                // ends it at the invite intro; both put Home, the restaurant and
                                // the active order underneath.
                                switch (reasonForLogInPrompt)
                                {
                                    case CHECKOUT:
                                        // continue to checkout
                                        router.teleport(new HomeActivity.HomeRoute(), new RestaurantActivity.RestaurantRoute(restaurantId), new ActiveOrderActivity.ActiveOrderRoute(activeOrder.getFid(), restaurantId), new CheckoutActivity.CheckoutRoute(activeOrder.getFid(), restaurantId));
                                        break;
                                    case INVITE_FRIENDS:
                                        // continue to invite friends intro
                                        router.teleport(new HomeActivity.HomeRoute(), new RestaurantActivity.RestaurantRoute(restaurantId), new ActiveOrderActivity.ActiveOrderRoute(activeOrder.getFid(), restaurantId), new InviteToOrderIntroActivity.InviteToOrderIntroRoute(restaurantId));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            }
                        }
                    }
                }
            });

            // show the loading state again while the procedure runs
            firstLoadComplete = false;
            procedureInteractor.execute(procedure);
        }
    }

    @NonNull
    public ObservableData<LoadableContent<OrderPresentationModel>> getModel()
    {
        return modelSubject;
    }

    /**
     * Row data for one menu item order. It is also the key used by selectionHelper, and compares
     * by identity since it does not override equals.
     */
    public static class MenuItemOrderPresentationModel
    {
        @NonNull
        public final Fid<MenuItemOrder> menuItemOrderId;
        /**
         * Private, yet read by the presenter when opening the item screen, since the enclosing
         * class may access it.
         */
        @NonNull
        private final Fid<Item> itemId;
        /**
         * Taken from the Item model, not from the menu item order.
         */
        public final String name;
        public final int quantity;
        @NonNull
        public final MonetaryValue price;
        /**
         * Null when the menu item order has no friend id, as in solo orders.
         */
        @Nullable
        public final Friend friend;
        public final boolean isAvailable;
        /**
         * Built by getDetails; it can be an empty string.
         */
        public final String details;
        /**
         * Drives both selectability and the flag passed when opening the item.
         */
        public final boolean canDelete;

        public MenuItemOrderPresentationModel(@NonNull Fid<MenuItemOrder> menuItemOrderId,
                                              @NonNull Fid<Item> itemId,
                                              String name,
                                              int quantity,
                                              @NonNull MonetaryValue price,
                                              @Nullable Friend friend,
                                              boolean isAvailable,
                                              String details,
                                              boolean canDelete)
        {
            this.menuItemOrderId = menuItemOrderId;
            this.itemId = itemId;
            this.name = name;
            this.quantity = quantity;
            this.price = price;
            this.friend = friend;
            this.isAvailable = isAvailable;
            this.details = details;
            this.canDelete = canDelete;
        }
    }

    /**
     * Row data for an attached special or rebate; rows with a non-null rebate are never made
     * selectable.
     */
    public static class SpecialPresentationModel
    {
        @NonNull
        public final Fid<Special> id;
        @NonNull
        public final Fid<Restaurant> restaurantId;
        @NonNull
        public final String title;
        @NonNull
        public final String summary;
        @NonNull
        public final String instructions;
        /**
         * Comes from whether the order has the special attached and applied.
         */
        public final boolean applied;
        /**
         * The order's rebate for this special; set only when the special is a rebate.
         */
        @Nullable
        public final MonetaryValue rebate;
        /**
         * True when the special lists at least one suggested item.
         */
        public final boolean hasSuggestedItems;

        public SpecialPresentationModel(@NonNull Fid<Special> id,
                                        @NonNull Fid<Restaurant> restaurantId,
                                        @NonNull String title,
                                        @NonNull String summary,
                                        @NonNull String instructions,
                                        boolean applied,
                                        @Nullable MonetaryValue rebate,
                                        boolean hasSuggestedItems)
        {
            this.id = id;
            this.restaurantId = restaurantId;
            this.title = title;
            this.summary = summary;
            this.instructions = instructions;
            this.applied = applied;
            this.rebate = rebate;
            this.hasSuggestedItems = hasSuggestedItems;
        }
    }

    /**
     * Snapshot published once per updateView, holding everything the screen shows at that moment.
     */
    public static class OrderPresentationModel
    {
        @NonNull
        public final Order order;
        @NonNull
        public final Restaurant restaurant;
        /**
         * The current user's friend points for group orders, or the order's points for solo
         * orders.
         */
        public final int pointsEarned;
        /**
         * Null when no date was requested and no estimate applied.
         */
        @Nullable
        public final DateTime expectedDateTime;
        public final boolean groupOrder;
        @Nullable
        public final Friend admin;
        @Nullable
        public final Friend friendForCurrentUser;
        /**
         * True for solo orders and for a group order's admin.
         */
        public final boolean isOrderOwner;
        @NonNull
        public final List<MenuItemOrderPresentationModel> items;
        /**
         * Holds every attached special and rebate, including rebates that cannot be selected.
         */
        @NonNull
        public final List<SpecialPresentationModel> specials;
        public final boolean hasScheduledDeliveryTime;
        /**
         * Either the finish string for a group member or the begin-checkout string otherwise.
         */
        @StringRes
        public final int checkoutButtonText;
        /**
         * Depends on the member's own available items, or on the order having any items at all.
         */
        public final boolean checkoutButtonEnabled;

        public OrderPresentationModel(@NonNull Order order,
                                      @NonNull Restaurant restaurant,
                                      int pointsEarned,
                                      @Nullable DateTime expectedDateTime,
                                      boolean groupOrder,
                                      @Nullable Friend admin,
                                      @Nullable Friend friendForCurrentUser,
                                      boolean isOrderOwner,
                                      @NonNull List<MenuItemOrderPresentationModel> items,
                                      @NonNull List<SpecialPresentationModel> specials,
                                      boolean hasScheduledDeliveryTime,
                                      @StringRes int checkoutButtonText,
                                      boolean checkoutButtonEnabled)
        {
            this.order = order;
            this.restaurant = restaurant;
            this.pointsEarned = pointsEarned;
            this.expectedDateTime = expectedDateTime;
            this.groupOrder = groupOrder;
            this.admin = admin;
            this.friendForCurrentUser = friendForCurrentUser;
            this.isOrderOwner = isOrderOwner;
            this.items = items;
            this.specials = specials;
            this.hasScheduledDeliveryTime = hasScheduledDeliveryTime;
            this.checkoutButtonText = checkoutButtonText;
            this.checkoutButtonEnabled = checkoutButtonEnabled;
        }
    }

    /**
     * Each state emitted by this presenter calls exactly one visitor method when applied.
     */
    public interface DialogState extends UnionType<DialogStateVisitor> {}

    /**
     * Implemented by the view to show the prompt a DialogState selects.
     */
    public interface DialogStateVisitor
    {
        /**
         * The Runnable records the login reason and opens the login screen.
         */
        void showAnonymousGroupOrderError(@NonNull Fid<Restaurant> restaurantId, @NonNull Runnable onLogIn);
        void showDeleteOrderPrompt();
        void showLeaveOrderPrompt(@NonNull String adminLabel);
    }

    /**
     * Chosen before the login screen opens, and read in onLoggedIn to pick the continuation.
     */
    private enum ReasonForLogInPrompt
    {
        CHECKOUT,
        INVITE_FRIENDS
    }
}
