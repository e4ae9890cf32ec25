/*
 * Presenter for an order receipt screen: it fetches the order summary, then the current user and
 * their per-restaurant info, and renders delivery details, grouped items, charges, payments,
 * points and ratings into the view. In the normal path, the constructor subscribes to model and
 * driver-rating updates and starts the summary fetch. attachView installs observers, and the first
 * summary result triggers the user and restaurant-info fetch, whose result triggers the full
 * render. Every later change (model updates, driver rating events, dismissed rating dialogs)
 * re-runs the same render from the cached summary, user and restaurant info. Rating and recreate
 * actions run through a modal interactor that shows dialogs on the attached view.
 */
package com.zalmeria.android.foodlerapp.ui.orders;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ModelResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.GetOrdersCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateDriverCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateMenuItemCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RateRestaurantCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.RecreateOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderSummary;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Orders;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.BasicProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantUserInfo;
import com.zalmeria.android.foodlerapp.database.model.user.Rating;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.LceViewContract;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.CallRoute;
import com.zalmeria.android.foodlerapp.ui.common.route.GoogleMapsSearchRoute;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.restaurant.DriverRatingUpdatedEvent;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.RewardCatalogsActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.DataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The type parameter ties this presenter to the nested ViewContract, so the inherited view field
 * is typed to it.
 */
public class OrderReceiptPresenter extends ProcedureInteractingPresenter<OrderReceiptPresenter.ViewContract> {
    @NonNull
    private final Fid<Order> orderId;

    @NonNull
    private final DateTimeFormatter dateTimeFormatter;

    @NonNull
    private final StringProvider stringProvider;

    /**
     * Either passed in or filled from the order fetch result; the render does nothing while it is
     * null.
     */
    @Nullable
    private OrderSummary orderSummary;

    /**
     * Per-restaurant data for the current user; it supplies item ratings, and the render tolerates
     * null by showing Rating.NONE.
     */
    @Nullable
    private RestaurantUserInfo restaurantUserInfo;

    /**
     * Comes from the constructor or the second fetch; a null user blocks rendering just like a
     * null summary.
     */
    @Nullable
    private User user;

    /**
     * When true, attachView renders straight from the constructor's summary, user and restaurant
     * info and installs no fetch observers.
     */
    private boolean skipInteractors;

    @NonNull
    private final ProcedureInteractor<ModelResponse<Orders>> orderSummaryProcedureInteractor;

    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> rxuProcedureInteractor;

    @NonNull
    private final ModalProcedureInteractor modalProcedureInteractor;

    @NonNull
    private final DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates;

    @NonNull
    private final ResponseHelper responseHelper;

    @NonNull
    private final ZalmeriaSession session;

    @NonNull
    private final PresenterSubscriptionManager subscriptionManager = new PresenterSubscriptionManager(this);

    /**
     * Set by loadRxu; it is also the filter onModelsUpdated uses to recognise replacement
     * restaurant-info models.
     */
    @Nullable
    private Fid<RestaurantUserInfo> rxuId;

    /**
     * Once true, later summary results render directly instead of fetching the user and restaurant
     * info again.
     */
    private boolean hasStartedRxuProcedure = false;

    public OrderReceiptPresenter(
            @NonNull Fid<Order> orderId,
            @NonNull ProcedureExecutor backgroundProcedureExecutor,
            @Nullable OrderSummary orderSummary,
            @NonNull DateTimeFormatter dateTimeFormatter,
            @Nullable RestaurantUserInfo restaurantUserInfo,
            @Nullable User user,
            @NonNull StringProvider stringProvider,
            @NonNull ZalmeriaSession session,
            boolean skipInteractors,
            @NonNull DataSubject<DriverRatingUpdatedEvent> driverRatingUpdates,
            @NonNull ResponseHelper responseHelper
    ) {
        super(backgroundProcedureExecutor);
        this.orderId = orderId;
        this.dateTimeFormatter = dateTimeFormatter;

        this.stringProvider = stringProvider;
        this.orderSummary = orderSummary;
        this.restaurantUserInfo = restaurantUserInfo;
        this.user = user;
        this.skipInteractors = skipInteractors;
        this.driverRatingUpdates = driverRatingUpdates;
        this.responseHelper = responseHelper;

        // Separate interactors keep the two fetches and the modal actions from sharing observers
        // or loading state.
        orderSummaryProcedureInteractor = newProcedureInteractor();
        rxuProcedureInteractor = newProcedureInteractor();
        modalProcedureInteractor = newModalProcedureInteractor();

        this.session = session;

        // Model updates can replace the cached user or restaurant info, which re-renders the
        // receipt with fresh ratings.
        subscriptionManager.add(this.responseHelper.modelUpdates(),
                new DataObserver<ModelsUpdatedEvent>() {
                    @Override
                    public void onData(@NonNull ModelsUpdatedEvent data) {
                        onModelsUpdated(data);
                    }
                });
        // Driver rating events are applied to the cached summary so the screen shows a new rating
        // without refetching the order.
        subscriptionManager.add(driverRatingUpdates, new DataObserver<DriverRatingUpdatedEvent>() {
            @Override
            public void onData(@NonNull DriverRatingUpdatedEvent data) {
                onDriverRatingUpdated(data);
            }
        });

        // The fetch starts here, before any view exists; results are delivered through the
        // observer that attachView installs later.
        load();
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull Router router) {
        super.attachView(view, router);
        if (skipInteractors) {
            // On this path no fetch observer is set, so the screen shows exactly what was handed
            // to the constructor.
            onOrderSummaryLoaded();
        } else {
            orderSummaryProcedureInteractor.setObserver(new
                                                            TaskObserver<ModelResponse<Orders>>() {
                                                                @Override
                                                                public void onResult(@NonNull ModelResponse<Orders> result) {
                                                                    view.showContentLoaded();
                                                                    // The summary is looked up in the response's model
                                                                    // map by a key built from the "OS:" prefix and the
                                                                    // order id's suffix; a missing key leaves it null,
                                                                    // and the render then does nothing.
                                                                    orderSummary = (OrderSummary) result.getModelObjects().get("OS:" + FidHelper.fidSuffix(orderId));
                                                                    // Only the first result chains into loadRxu; a
                                                                    // result from a retry, arriving after that fetch has
                                                                    // begun, renders directly.
                                                                    if (hasStartedRxuProcedure) {
                                                                        onOrderSummaryLoaded();
                                                                    } else {
                                                                        loadRxu();
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(@NonNull Throwable ex) {
                                                                    view.showError(ex, new LoadingLayout.OnRetryListener() {
                                                                        @Override
                                                                        public void onRetry() {
                                                                            // Retry repeats only the summary fetch; the chain
                                                                            // then continues as usual from onResult.
                                                                            load();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onLoading() {
                                                                    view.showLoading();
                                                                }
                                                            }
            );
            rxuProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
                @Override
                public void onLoading() {
                    view.showLoading();
                }

                @Override
                public void onResult(@NonNull ZalmeriaResponse result) {
                    // Both models are read from the same response, keyed by the ids that loadRxu
                    // requested, so rxuId must already be set here.
                    user = ModelStoreUtils.getModel(session.getUserId(), result);
                    restaurantUserInfo = ModelStoreUtils.getModel(rxuId, result);
                    onOrderSummaryLoaded();
                }

                @Override
                public void onError(@NonNull Throwable ex) {
                    view.showError(ex, new LoadingLayout.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            // Retry repeats only the second fetch, because the summary is already
                            // cached.
                            loadRxu();
                        }
                    });
                }
            });
            // Rating and recreate dialogs need the view, so the modal interactor is bound only on
            // the normal path.
            modalProcedureInteractor.attachView(view);
        }
    }

    private void load() {
        // The three true flags and the order id are passed to GetOrdersCommand; the two nulls are
        // left for that command to interpret.
        orderSummaryProcedureInteractor
                .execute(new BasicProcedure<ModelResponse<Orders>>(
                        new GetOrdersCommand(true, true, true, null, orderId, null)
                ));

    }

    /**
     * Needs orderSummary to be loaded, since the restaurant-info id is derived from the summary's
     * restaurant id and the session user id.
     */
    private void loadRxu() {
        hasStartedRxuProcedure = true;
        rxuId = RestaurantUserInfo.fidForRestaurantFid(orderSummary.restaurant.id, session.getUserId());
        // Both ids go in one request so that a single result carries the user and the restaurant
        // info together.
        rxuProcedureInteractor.execute(new GetProcedure(Arrays.asList(new Fid[]{rxuId, session.getUserId()}), 0));

    }

    /**
     * Rebuilds the whole receipt from cached state each time, so repeated calls overwrite the
     * earlier view contents rather than add to them.
     */
    private void onOrderSummaryLoaded() {
        if (orderSummary == null || user == null) return;

        view.showContentLoaded();

        String deliveryOrExpectedTime;
        // A delivered order shows its actual delivery time, and otherwise its expected time; a
        // blank delivered time counts as not delivered.
        if (StringUtils.isNotBlank(orderSummary.order.deliveredTime)) {
            deliveryOrExpectedTime = orderSummary.order.deliveredTime;
        } else {
            deliveryOrExpectedTime = orderSummary.order.expectedTime;
        }

        // Times are shown in the restaurant's zone, so a receipt looks the same wherever the phone
        // is.
        TimeZone dateTimeZone = TimeZone.getTimeZone(orderSummary.restaurant.tz);
        Map<String, OrderSummary.Order.Participant> participantIdToParticipant = new HashMap<>();
        OrderSummary.Order.Participant owner = null;
        OrderSummary.Order.Participant currentUser = null;
        // One pass finds the owner and the current user and builds an id lookup; participants with
        // no id stay out of the lookup, and a later owner or current-user match replaces an
        // earlier one.
        for (OrderSummary.Order.Participant participant : orderSummary.order.participants) {
            if (participant.isOwner)
                owner = participant;
            if (participant.isCurrentUser)
                currentUser = participant;
            if (participant.participantId != null)
                participantIdToParticipant.put(participant.participantId, participant);
        }

        // The time is shown as an approximate relative date and time, unlike the exact relative
        // format used for the submitted time below.
        String formattedDateTime = TimeUtil.formatApproximateRelativeDateAndTime(TimeUtil.parseISO8601(deliveryOrExpectedTime).withZone(dateTimeZone), dateTimeFormatter);
        // Takeout shows the restaurant address as the pickup place in the third argument; any
        // other type shows the owner's label, time and full delivery address in the body and
        // passes no extended text.
        if (OrderSummary.Order.OrderType.TAKEOUT == OrderSummary.Order.OrderType.valueOf(orderSummary.order.type)) {
            view.setDeliveryInformation(
                stringProvider.getString(R.string.pickup_at),
                "" + formattedDateTime,
                "" + orderSummary.restaurant.address.address1 +
                ((StringUtils.isBlank(orderSummary.restaurant.address.address2) ? "" : " " + orderSummary.restaurant.address.address2)) +
                "\n" +
                orderSummary.restaurant.address.city + ", " +
                orderSummary.restaurant.address.state + " " +
                orderSummary.restaurant.address.zip
            );
        } else {
            view.setDeliveryInformation(
                stringProvider.getString(R.string.delivery_information),
                owner.label + "\n" +
                formattedDateTime + "\n" +
                orderSummary.order.deliveryAddress.address1 +
                ((StringUtils.isBlank(orderSummary.order.deliveryAddress.address2) ? "" : " " + orderSummary.order.deliveryAddress.address2)) +
                "\n" +
                orderSummary.order.deliveryAddress.city + ", " +
                orderSummary.order.deliveryAddress.state + " " +
                orderSummary.order.deliveryAddress.zip + "\n" +
                orderSummary.order.deliveryAddress.phone +
                ((StringUtils.isBlank(orderSummary.order.deliveryAddress.phoneExt) ? "" : " " + orderSummary.order.deliveryAddress.phoneExt)),
                null
            );
        }

        if (StringUtils.isNotBlank(orderSummary.order.userComments)) {
            view.setSpecialInstructions(orderSummary.order.userComments);
        }

        view.setRestaurantName(orderSummary.restaurant.name);

        // US symbols force a dot decimal separator and two digits, so 12.5 becomes "12.50"
        // whatever the device locale is.
        DecimalFormat plainDollarFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        view.setTotal(plainDollarFormat.format(orderSummary.order.dueTotal));
        // The tracking status is compared as a string with the enum name, so an unknown status is
        // simply not treated as cancelled.
        if (OrderSummary.Order.TrackingStatus.CANCELLED.name().equals(orderSummary.order.trackingStatus)) {
            view.showCancelled();
        }

        // Items are grouped by participant in order of first appearance; items whose participant
        // id is missing or unknown all go under a null key. For example, items for A, unknown, A
        // and B give {A:[1,3], null:[2], B:[4]}.
        Map<OrderSummary.Order.Participant, List<OrderSummary.Order.MenuOrderItem>> participantItemsMap = new LinkedHashMap<>();
        for (OrderSummary.Order.MenuOrderItem item : orderSummary.order.items) {
            OrderSummary.Order.Participant p = participantIdToParticipant.get(item.forParticipantId);
            List<OrderSummary.Order.MenuOrderItem> l = participantItemsMap.get(p);
            if (l == null) {
                l = new ArrayList<OrderSummary.Order.MenuOrderItem>();
                participantItemsMap.put(p, l);
            }
            l.add(item);
        }

        Map<ViewContract.OrderItemHeader, List<ViewContract.OrderItem>> presentationItems = new LinkedHashMap<>();
        for (Map.Entry<OrderSummary.Order.Participant, List<OrderSummary.Order.MenuOrderItem>> e : participantItemsMap.entrySet()) {
            final String headerText;
            final boolean isOwnerHeader;
            final boolean canRateItems;

            if (e.getKey() == null) {
                // The unassigned group gets an "everyone" header only when there are other groups;
                // if it is the only group it has no header at all.
                headerText = participantItemsMap.size() > 1 ? stringProvider.getString(R.string.everyone) : null;
                isOwnerHeader = false;
                // Unassigned items can be rated only when the current user is the owner; a
                // participant's own items can be rated only by that participant.
                canRateItems = owner.isCurrentUser;
            } else {
                headerText = e.getKey().label;
                isOwnerHeader = e.getKey().isOwner;
                canRateItems = e.getKey().isCurrentUser;
            }
            List<ViewContract.OrderItem> items = new ArrayList<>();
            for (OrderSummary.Order.MenuOrderItem moi : e.getValue()) {
                // Each anonymous item reads from the final moi and canRateItems of its own
                // iteration, so values stay fixed per item while getRating still reads the
                // presenter's current restaurantUserInfo.
                ViewContract.OrderItem orderItem = new ViewContract.OrderItem(){
                    @Override
                    public String getName() {
                        return moi.name;
                    }

                    @Override
                    public int getQuantity() {
                        return moi.quantity;
                    }

                    @Override
                    public BigDecimal getPrice() {
                        return moi.price;
                    }

                    @Override
                    public String getDetail() {
                        return moi.detail;
                    }

                    @Override
                    public boolean canRate() {
                        return canRateItems;
                    }

                    @Override
                    public @Nullable Rating getRating() {
                        // Items the user may not rate always report Rating.NONE, as do all items
                        // while restaurant info is not yet loaded.
                        return (canRateItems
                                ? ((restaurantUserInfo == null) ? Rating.NONE : restaurantUserInfo.getRatingForItem(moi.itemId))
                                : Rating.NONE);
                    }

                    @Override
                    public Fid<Item> getId() {
                        return moi.itemId;
                    }
                };
                items.add(orderItem);
            }

            ViewContract.OrderItemHeader header;
            if (headerText == null) {
                header = null;
            } else {
                // Header objects do not override equals, so each is its own map key, and two
                // participants with the same label still get separate sections.
                header = new ViewContract.OrderItemHeader(){
                    @Override
                    public String getText() {
                        return headerText;
                    }

                    @Override
                    public boolean isOwner() {
                        return isOwnerHeader;
                    }
                };
            }
            // A null key means a section shown without a header; insertion order sets the section
            // order on screen.
            presentationItems.put(header, items);
        }
        view.setItems(presentationItems);

        // The charges are copied into a new list so that adding the tip below does not change the
        // cached summary's list.
        List<OrderSummary.Order.Charge> chargeList = new ArrayList<>();
        if (orderSummary.order.charges != null) {
            chargeList.addAll(orderSummary.order.charges);
        }
        if (orderSummary.order.tip != null) {
            OrderSummary.Order.Charge tip = new OrderSummary.Order.Charge();
            // TODO: Localize
            tip.description = "Tip";
            tip.amount = orderSummary.order.tip;
            // The tip goes after the server-provided charges, so it is always the last charge
            // shown.
            chargeList.add(tip);
        }
        view.setCharges(chargeList);

        List<OrderSummary.Order.Payment.Method> payments = orderSummary.order.payment.methods;
        // A missing methods list becomes an empty list because the view takes a non-null list.
        if (payments == null) {
            payments = new ArrayList<>();
        }
        view.setPayments(payments);

        view.setOrderInformation(
                stringProvider.getString(R.string.order_number, orderSummary.order.id),
                TimeUtil.formatRelativeDateAndTime(TimeUtil.parseISO8601(orderSummary.order.submittedTime).withZone(dateTimeZone), dateTimeFormatter)
        );

        // Points come from the current user's participant entry, with the total and the per-item
        // breakdown.
        view.setPointsEarned(currentUser.points.total, currentUser.points.breakdown);

        // Only participants with a split amount appear, keyed by label in participant order; two
        // participants with the same label share one entry, and the later amount wins.
        LinkedHashMap<String, BigDecimal> participants = new LinkedHashMap<>();
        for (OrderSummary.Order.Participant p : orderSummary.order.participants) {
            if (p.paymentSplit != null)
                participants.put(p.label, p.paymentSplit);
        }
        view.setPaymentSplit(participants);

        if (StringUtils.isNotBlank(orderSummary.restaurant.phoneNumber)) {
            view.showCallRestaurant(orderSummary.restaurant.phoneLabel, orderSummary.restaurant.phoneNumber);
        }

        if (owner.isCurrentUser) {
            view.showRecreateOrder();
        }

        OrderSummary.Order.DriverRating driverRating = orderSummary.order.driverRating;
        // Driver rating appears only when the summary has one and marks it as ratable.
        if (driverRating != null && driverRating.isRatable) {
            view.setDriverName(driverRating.driverName);
            view.showDriverRating(driverRating.userRating);
        }

        // The restaurant rating is read from the user model, so user updates coming through
        // onModelsUpdated refresh it.
        view.setRestaurantRating(user.getRatingForRestaurant(orderSummary.restaurant.id));
    }

    public void recreateOrder() {
        // Recreating runs as a modal form procedure, so the user sees progress and errors in a
        // dialog.
        final FormProcedure procedure =
                new FormProcedure(new RecreateOrderCommand(orderId));
        modalProcedureInteractor.execute(procedure, new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissSuccess(@NonNull ZalmeriaResponse response) {
                assert orderSummary != null;
                assert router != null;
                // The success response is cast to the recreate result to obtain the new order's
                // id.
                RecreateOrderCommand.RecreateOrderResult result = (RecreateOrderCommand.RecreateOrderResult)response;
                // The screen stack is replaced with home, then the restaurant, then the new active
                // order, so Back from the new order returns to the restaurant page and then home.
                router.teleport(
                        new HomeActivity.HomeRoute(),
                        new RestaurantActivity.RestaurantRoute(orderSummary.restaurant.id, orderSummary.restaurant.name),
                        new ActiveOrderActivity.ActiveOrderRoute(result.resultOrderFid(), orderSummary.restaurant.id)
                );
            }

            @Override
            public void onDismissEarly() {
            }
        });
    }

    public void setDriverRating(@NonNull Rating rating) {
        // The driver-rating subject is handed to the command, the same subject this presenter
        // observes in onDriverRatingUpdated.
        modalProcedureInteractor.execute(new FormProcedure(new RateDriverCommand(orderId, rating, driverRatingUpdates)), new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissFailure(@NonNull Throwable error) {
                // On failure the receipt is re-rendered from cached state, which puts back the
                // rating the view showed before the attempt.
                onDismissEarly();
            }

            @Override
            public void onDismissEarly() {
                onOrderSummaryLoaded();
            }
        });
    }

    private void onDriverRatingUpdated(@NonNull DriverRatingUpdatedEvent event) {
        // Events for other orders are ignored; the ids are matched with isEqual on the order ids.
        if (orderSummary != null && orderSummary.order.id.isEqual(event.orderId)) {
            // The cached summary is changed in place, so later renders keep the new rating.
            orderSummary.order.driverRating.userRating = event.newRating;
            onOrderSummaryLoaded();
        }
    }

    /**
     * Only models whose id matches the cached user or rxuId are taken, and the screen re-renders
     * once per event however many models matched.
     */
    private void onModelsUpdated(@NonNull ModelsUpdatedEvent event) {
        boolean changeDetected = false;
        for (ModelObject model : event.getModels()) {
            // A user model is taken only when a user is already cached, because its id is needed
            // to match against.
            if (user != null && model instanceof User && ((User)model).getFid().isEqual(user.getFid())) {
                user = (User)model;
                changeDetected = true;
            }
            if (rxuId != null && model instanceof RestaurantUserInfo && ((RestaurantUserInfo)model).getFid().isEqual(rxuId)) {
                restaurantUserInfo = (RestaurantUserInfo)model;
                changeDetected = true;
            }

        }
        if (changeDetected) {
            onOrderSummaryLoaded();
        }
    }

    public void setRestaurantRating(int rating) {
        // The restaurant id comes from the summary, so this must not be called before the summary
        // has loaded.
        assert orderSummary != null;

        final FormProcedure procedure =
                new FormProcedure(new RateRestaurantCommand(orderSummary.restaurant.id, rating));
        modalProcedureInteractor.execute(procedure, new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissFailure(@NonNull Throwable error) {
                // A failed rating re-renders, restoring the restaurant rating shown from the
                // cached user.
                onDismissEarly();
            }

            @Override
            public void onDismissEarly() {
                onOrderSummaryLoaded();
            }
        });
    }

    public void setItemRating(@NonNull Fid<Item> itemId, float rating) {
        // The float rating is truncated to an int by the cast, so 3.7 is sent as 3.
        modalProcedureInteractor.execute(new FormProcedure(new RateMenuItemCommand(itemId, (int)rating)), new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissFailure(@NonNull Throwable error) {
                // After a failure the re-render takes each item's rating again from the cached
                // restaurant info.
                onDismissEarly();
            }

            @Override
            public void onDismissEarly() {
                onOrderSummaryLoaded();
            }
        });
    }

    /**
     * Opens the restaurant page for this order's restaurant, using the id and name from the loaded
     * summary.
     */
    public void onClickRestaurantName() {
        assert router != null;
        assert orderSummary != null;
        assert orderSummary.restaurant != null;

        router.navigate(new RestaurantActivity.RestaurantRoute(orderSummary.restaurant.id, orderSummary.restaurant.name));
    }

    /**
     * Needs only the router; it does not depend on the loaded order.
     */
    public void onClickRedeemPoints() {
        assert router != null;

        router.navigate(new RewardCatalogsActivity.RewardCatalogsRoute());
    }

    /**
     * Calls the restaurant's phone number; the view offers this only when the number is not blank.
     */
    public void onClickCallRestaurant() {
        assert router != null;
        assert orderSummary != null;
        router.navigate(new CallRoute(orderSummary.restaurant.phoneNumber));
    }

    /**
     * Builds a one-line map search query in the form "address1 [address2], city, state zip", with
     * address2 included only when it is not blank.
     */
    public void onClickPickupDestination() {
        assert router != null;
        assert orderSummary != null;

        router.navigate(new GoogleMapsSearchRoute(
            orderSummary.restaurant.address.address1 +
            ((StringUtils.isBlank(orderSummary.restaurant.address.address2) ? "" : " " + orderSummary.restaurant.address.address2)) +
            ", " +
            orderSummary.restaurant.address.city + ", " +
            orderSummary.restaurant.address.state + " " +
            orderSummary.restaurant.address.zip
        ));
    }


    /**
     * Rendering callbacks the presenter drives; each one is called again on every re-render, so
     * implementations should replace what they show rather than add to it.
     */
    public interface ViewContract extends LceViewContract, ModalDialogTaskObserver.ModalDialogContractProvider {
        void setRestaurantName(@NonNull String restaurantName);
        /**
         * Takes the current user's point total and the items that make it up.
         */
        void setPointsEarned(int points, @NonNull List<OrderSummary.Order.Participant.PointSummary.EarnedPointsItem>
                earnedPointsItems);
        void setCharges(@NonNull List<OrderSummary.Order.Charge> charges);
        void setTotal(@NonNull String total);
        void setOrderInformation(@NonNull String heading, @NonNull String subhead);
        /**
         * A null key stands for a section without a header; map order is the display order.
         */
        void setItems(@NonNull Map<OrderItemHeader, List<OrderItem>> items);
        void setPayments(@NonNull List<OrderSummary.Order.Payment.Method> methods);
        /**
         * The extended text holds the pickup address for takeout and is null for delivery orders.
         */
        void setDeliveryInformation(@NonNull String heading, @NonNull String body, String extended);
        void setSpecialInstructions(@Nullable String specialInstructions);
        /**
         * Maps each participant label to that participant's share of the payment, in participant
         * order.
         */
        void setPaymentSplit(@NonNull Map<String, BigDecimal> paymentSplit);
        void showCallRestaurant(@NonNull String label, @NonNull String number);
        void showRecreateOrder();
        void showDriverRating(@NonNull Rating rating);
        void setDriverName(@NonNull String name);
        void setRestaurantRating(@NonNull Rating rating);
        void showCancelled();

        /**
         * A read-only view of one order line; getRating reflects the presenter's latest restaurant
         * info at the moment it is called.
         */
        interface OrderItem {
            String getName();
            int getQuantity();
            BigDecimal getPrice();
            String getDetail();
            boolean canRate();
            @Nullable Rating getRating();
            Fid<Item> getId();
        }

        /**
         * Section heading for a participant's items; isOwner marks the order owner's section.
         */
        interface OrderItemHeader {
            String getText();
            boolean isOwner();
        }
    }
}
