/*
 * Drives the checkout screen. Once both wallet-readiness checks report back, it fetches the
 * restaurant and configures checkout, and it renders the order only after both results have
 * arrived. Model update events keep the shown order current and leave the screen when the order
 * drops out of the user's active orders, except while a submission is running. submitOrder checks
 * address, phone and payment, then goes through the Android Pay wallet route, a Braintree
 * device-data fetch, or straight to reallySubmitOrder, which sends the order and moves to the
 * completion screen. Fulfillment details are handled by FulfillmentPresenterDelegate, which reads
 * the restaurant and order held here.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.braintreepayments.api.models.AndroidPayCardNonce;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigureCheckoutCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SetDashedUpgradeCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.SubmitOrderCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.AsyncCallbackProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.ModalDialogTaskObserver;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureCompleteListener;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.OnProcedureSuccessListener;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.app.analytics.TrackingService;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardInfo;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.FindLocationParameters;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.restaurant.TakeoutTracker;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.common.ErrorDescription;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterSubscriptionManager;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.home.HomeActivity;
import com.zalmeria.android.foodlerapp.ui.orders.OrderCompletedActivity;
import com.zalmeria.android.foodlerapp.ui.orders.UserDataHelper;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.ui.payment.CreditCardResourceUtils;
import com.zalmeria.android.foodlerapp.ui.restaurant.RestaurantActivity;
import com.zalmeria.android.foodlerapp.ui.rewards.ZalmeriaWebViewActivity;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.UserPreferences;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.Collections;
import java.util.List;

public class CheckoutPresenter extends ProcedureInteractingPresenter<CheckoutPresenter.ViewContract>
        implements FulfillmentPresenterDelegate.Host {

    /**
     * Set just before the submit request runs and cleared only on failure or early dismissal.
     * While it is true, model updates are ignored, so updates caused by the submission neither
     * replace the shown order nor navigate up. On success the flag stays set because the screen is
     * left.
     */
    private boolean isSubmittingOrder = false;
    @NonNull private final PresenterSubscriptionManager subscriptions = new PresenterSubscriptionManager(this);
    @NonNull private final Fid<Order> orderId;
    @NonNull private final Fid<Restaurant> restaurantId;
    @NonNull private final ZalmeriaSession session;
    @NonNull private final UserPreferences preferences;
    @NonNull private final StringProvider stringProvider;
    @NonNull private final TrackingService trackingService;
    @NonNull private final BraintreeInteractor braintreeInteractor;
    @NonNull private final ProcedureInteractor<Boolean> androidPayReadyInteractor;
    @NonNull private final ProcedureInteractor<Boolean> venmoPayReadyInteractor;
    @NonNull private final ErrorService errorService;
    @NonNull private final UserDataHelper userDataHelper;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> getProcedureInteractor;
    @NonNull private final ProcedureInteractor<ZalmeriaResponse> configureProcedureInteractor;
    @NonNull private final ModalProcedureInteractor modalProcedureInteractor;
    @NonNull private final FulfillmentPresenterDelegate fulfillment;
    /**
     * Tri-state: null until its readiness check reports, then true or false, with errors counted
     * as false. load() does nothing until both this and isVenmoPayReady are non-null.
     */
    private Boolean isWalletReady;
    private Boolean isVenmoPayReady;
    /**
     * Set from the get result, while mOrder comes from the configure result or later model
     * updates. The view is rendered only when both are non-null.
     */
    @Nullable private Restaurant restaurant;
    @Nullable private Order mOrder;

    public interface ViewContract extends ModalDialogTaskObserver.ModalDialogContractProvider {
        void showLoading();
        void showError(@NonNull Throwable error, @NonNull LoadingLayout.OnRetryListener onRetryListener);
        /**
         * Receives everything the checkout screen shows in one call. paymentMethod is null when no
         * payment on the order can be displayed, for example when the order only holds the bucks
         * credit.
         */
        void setOrder(@NonNull Order order,
                      @NonNull User user,
                      @Nullable PaymentMethodDescriptor paymentMethod,
                      @NonNull MonetaryValue zalmeriaBucksCredit,
                      @NonNull MonetaryValue grandTotal,
                      boolean acceptsZalmeriaBucks,
                      boolean showDashedUpgrade,
                      List<Order.DashedUpgradeOption> dashedUpgradeOptions,
                      @NonNull Restaurant restaurant);
        void showRequiredHintAsErrors();
        /**
         * Handed to the fulfillment delegate in attachView, so the view must be able to supply it
         * at attach time.
         */
        @NonNull FulfillmentPresenterDelegate.FulfillmentViewContract getFulfillmentView();
    }

    /**
     * Icon, title and optional second line for the payment row, built by
     * getPaymentMethodDescriptor. The second line holds a linked account name or email, or is
     * null.
     */
    public static class PaymentMethodDescriptor {
        @DrawableRes public final int iconRes;
        @NonNull public final String text;
        @Nullable public final String subtext;

        public PaymentMethodDescriptor(int iconRes, @NonNull String text, String subtext) {
            this.iconRes = iconRes;
            this.text = text;
            this.subtext = subtext;
        }
    }

    /**
     * Builds the interactors and wires the model-update subscription and both readiness observers
     * here. Observers that touch the view are set later in attachView. Begin-checkout tracking
     * fires once for each presenter instance.
     */
    public CheckoutPresenter(@NonNull Fid<Order> orderId,
                             @NonNull Fid<Restaurant> restaurantId,
                             @NonNull ProcedureExecutor procedureExecutor,
                             @NonNull ZalmeriaSession session,
                             @NonNull UserPreferences preferences,
                             @NonNull StringProvider stringProvider,
                             @NonNull DateTimeFormatter dateTimeFormatter,
                             @NonNull TrackingService trackingService,
                             @NonNull BraintreeInteractor braintreeInteractor,
                             @NonNull ErrorService errorService,
                             @NonNull ResponseHelper responseHelper,
                             @NonNull UserDataHelper userDataHelper) {
        super(procedureExecutor);
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.session = session;
        this.preferences = preferences;
        this.stringProvider = stringProvider;
        this.trackingService = trackingService;
        this.braintreeInteractor = braintreeInteractor;
        // Each readiness check has its own interactor, so the two results arrive independently and
        // land in separate fields.
        this.androidPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.AndroidPayReadyProcedure(braintreeInteractor));
        this.venmoPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.VenmoPayReadyProcedure(braintreeInteractor));
        this.errorService = errorService;
        this.userDataHelper = userDataHelper;
        getProcedureInteractor = newProcedureInteractor();
        configureProcedureInteractor = newProcedureInteractor();
        modalProcedureInteractor = newModalProcedureInteractor();
        // The overrides read restaurant and mOrder each time they are called, so the delegate
        // always sees the presenter's current values, including orders replaced by model updates.
        fulfillment = new FulfillmentPresenterDelegate(modalProcedureInteractor, dateTimeFormatter) {
            @NonNull
            @Override
            public Restaurant getRestaurant() {
                return restaurant;
            }

            @NonNull
            @Override
            public Order getOrder() {
                return mOrder;
            }
        };

        trackingService.trackBeginCheckout();

        subscriptions.add(responseHelper.modelUpdates(), new DataObserver<ModelsUpdatedEvent>() {
            @Override
            public void onData(@NonNull ModelsUpdatedEvent e) {
                // Updates are skipped during submission, before the order first loads, and while
                // no view is attached. This keeps navigation and rendering away from a detached or
                // leaving screen.
                if (!isSubmittingOrder && mOrder != null && view != null) {
                    for (ModelObject modelObject : e.getModels()) {
                        // Only the record of the session's own user is checked. Other users in the
                        // same event fall through to the Order test and are ignored.
                        if (modelObject instanceof User && session.getUserId() != null
                                && session.getUserId().isEqual(((User)modelObject).getFid())) {
                            if (!((User) modelObject).activeOrderFids().contains(orderId)) {
                                // The order being edited is no longer among the user's active orders.
                                router.navigateUp();
                            }
                        } else if (modelObject instanceof Order && orderId.isEqual(((Order)modelObject).getFid())) {
                            // A newer copy of this same order replaces the shown one. It
                            // re-renders only if the restaurant has already loaded.
                            mOrder = (Order)modelObject;
                            updateViewIfDoneLoading();
                        }
                    }
                }
            }
        });

        androidPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
            @Override public void onLoading() {}

            @Override
            public void onResult(@NonNull Boolean ready) {
                // Whichever readiness check finishes second is the one whose load() call actually
                // starts loading. The first call returns early because the other flag is still
                // null.
                isWalletReady = ready;
                load();
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // A failed check counts as not ready, so checkout still loads instead of stalling
                // on a null flag.
                isWalletReady = false;
                load();
            }
        });

        venmoPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
            @Override public void onLoading() {}

            @Override
            public void onResult(@NonNull Boolean ready) {
                isVenmoPayReady = ready;
                load();
            }

            @Override
            public void onError(@NonNull Throwable error) {
                isVenmoPayReady = false;
                load();
            }
        });
    }

    private void load() {
        // Both flags feed the configure command, hence the wait. Retry listeners call this too,
        // which reruns both requests even if only one failed.
        if (isVenmoPayReady != null && isWalletReady != null) {
            getProcedureInteractor.execute(new GetProcedure(restaurantId, 0));
            configureProcedureInteractor.execute(new FormProcedure(new ConfigureCheckoutCommand(restaurantId, isWalletReady, isVenmoPayReady)));
        }
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        // Every attach installs fresh result observers that capture the newly attached view. The
        // loading state stays up until updateViewIfDoneLoading has both models.
        super.attachView(view, router);
        fulfillment.attachView(view.getFulfillmentView(), router);
        view.showLoading();

        getProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override public void onLoading() {}

            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // Neither result alone renders anything. The get and configure requests may
                // complete in either order, and the second one to land triggers the render.
                restaurant = ModelStoreUtils.getModel(restaurantId, result);
                updateViewIfDoneLoading();
            }

            @Override
            public void onError(@NonNull Throwable error) {
                // Retry goes through load(), which sends the get and configure requests again, not
                // only the failed one.
                view.showError(error, new LoadingLayout.OnRetryListener() {
                    @Override public void onRetry() {
                        load();
                    }
                });
            }
        });

        configureProcedureInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override public void onLoading() {}

            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                mOrder = ModelStoreUtils.getModel(orderId, result);
                updateViewIfDoneLoading();
            }

            @Override
            public void onError(@NonNull Throwable error) {
                view.showError(error, new LoadingLayout.OnRetryListener() {
                    @Override public void onRetry() {
                        load();
                    }
                });
            }
        });

        // Lets modal procedures such as submit, payment changes and upgrade show their dialogs on
        // this view.
        modalProcedureInteractor.attachView(view);

        router.addObserver(new AndroidPayFullWalletRoute.Observer() {
            @Override
            public void onWalletAuthorized(@NonNull AndroidPayCardNonce nonce) {
                // Wallet authorization resumes submission with the card nonce. No Braintree device
                // data is sent on this path.
                reallySubmitOrder(nonce, null);
            }

            @Override
            public void onError(int errorCode) {
                // Only the spending-limit code gets a user-facing message. Any other code becomes
                // a generic exception that is reported before being shown.
                final Throwable error;
                switch (errorCode) {
                    case 406: // spending limit exceeded
                        error = new ErrorDescription.DescribedException(new ErrorDescription(
                                stringProvider.getString(R.string.generic_error_title),
                                stringProvider.getString(R.string.spending_limit_exceeded)));
                        break;
                    default: {
                        error = new RuntimeException("Android Pay Error: " + errorCode);
                        errorService.report(error);
                        break;
                    }
                }
                //noinspection ConstantConditions
                view.getModalDialogContract().showError(error, null);
            }
        });
    }

    /**
     * Runs on every result and every order update once both models are present. It asserts that a
     * logged-in user exists at that point.
     */
    private void updateViewIfDoneLoading() {
        if (mOrder != null && restaurant != null) {
            assert view != null;
            User user = session.getUser();
            assert user != null;

            List<Order.DashedUpgradeOption> dashedUpgradeOptions = mOrder.getDashedUpgradeOptions();
            // The upgrade offer is shown only while the order has no upgrade options and the
            // restaurant offers the upgrade to this user.
            boolean showDashedUpgrade = dashedUpgradeOptions.isEmpty() && restaurant.isViaDashedForUser(user);

            // Credit and amount due are both computed from the order's own pickup flag, so the
            // shown grand total matches what reallySubmitOrder later sends.
            view.setOrder(mOrder,
                    user,
                    getPaymentMethodDescriptor(user),
                    zalmeriaBucksCredit(mOrder, mOrder.isPickupOrder()),
                    getAmountDue(mOrder, mOrder.isPickupOrder()),
                    restaurant.acceptsZalmeriaBucks(),
                    showDashedUpgrade,
                    dashedUpgradeOptions,
                    restaurant);

            fulfillment.setDataOnView(mOrder, restaurant);

            // The takeout-tile check is evaluated on every render. Only delivery orders trigger
            // configureDelivery(false).
            if (TakeoutTracker.takeLastViewedInTakeoutTile(restaurant) && !mOrder.isPickupOrder()) {
                fulfillment.configureDelivery(false);
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The base presenter detaches first, then the delegate releases its fulfillment view.
        super.detachView(retainInstance);
        fulfillment.detachView(retainInstance);
    }

    /**
     * Checks run in priority order. Missing payment combined with a missing delivery address or
     * pickup phone gets a combined message, then missing payment alone, then missing address, then
     * missing phone. For example, a delivery order with a card but no address reaches the
     * address-only message.
     */
    public void submitOrder() {
        assert view != null;
        assert router != null;
        assert mOrder != null;

        Address address = mOrder.getDeliverToAddress();

        // Each validation message runs this when dismissed, so the view marks the empty required
        // fields.
        Runnable onErrorDismissListener = new Runnable() {
            @Override public void run() {
                view.showRequiredHintAsErrors();
            }
        };
        if (!mOrder.hasAtLeastOnePaymentMethodConfigured()
                && !mOrder.isPickupOrder()
                && address == null) {

            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.oops_address_and_payment), onErrorDismissListener);

        } else if (!mOrder.hasAtLeastOnePaymentMethodConfigured()
                && mOrder.isPickupOrder()
                && StringUtils.isBlank(mOrder.getPickupUserPhone())) {

            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.oops_phone_and_payment), onErrorDismissListener);

        } else if (!mOrder.hasAtLeastOnePaymentMethodConfigured()) {

            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.oops_payment), onErrorDismissListener);

        } else if (!mOrder.isPickupOrder() && address == null) {

            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.oops_address), onErrorDismissListener);

        } else if (mOrder.isPickupOrder()
                && StringUtils.isBlank(mOrder.getPickupUserPhone())) {

            view.getModalDialogContract().showMessage(stringProvider.getString(R.string.oops_phone), onErrorDismissListener);

        } else if (mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodAndroidPay) && getAmountDue(mOrder, mOrder.isPickupOrder()).getRawValue() > 0) {

            // Submission continues in the route observer from attachView once the wallet
            // authorizes or fails.
            router.navigate(new AndroidPayFullWalletRoute(getAmountDue(mOrder, mOrder.isPickupOrder()), mOrder.getCurrency()));

        } else if (mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo)) {

            // Device data is fetched in a modal procedure, and the order is sent only after that
            // dialog is dismissed successfully. A failure never submits.
            modalProcedureInteractor.execute(new AsyncCallbackProcedure<BraintreeDeviceData>() {
                @Override
                public void run(@NonNull OnProcedureCompleteListener<BraintreeDeviceData> listener) {
                    braintreeInteractor.getDeviceData(listener);
                }
            }, new ModalProcedureInteractor.OnDismissListener<BraintreeDeviceData>() {
                @Override
                public void onDismissSuccess(@NonNull BraintreeDeviceData result) {
                    reallySubmitOrder(null, result);
                }
            });

        } else {
            reallySubmitOrder(null, null);
        }
    }

    /**
     * Sends the order. The tip goes out only for non-cash delivery orders, and pickup or cash
     * orders send null. The amount due uses the same calculation as the screen, so the server gets
     * the figure the user saw.
     */
    private void reallySubmitOrder(@Nullable PaymentMethodNonce paymentMethodNonce,
                                   @Nullable BraintreeDeviceData braintreeDeviceData) {
        final MonetaryValue tip = !mOrder.isPickupOrder() && !mOrder.isPaymentInCash() ? mOrder.getTip() : null;
        SubmitOrderCommand submitOrderCommand = new SubmitOrderCommand(orderId,
                restaurantId,
                tip,
                paymentMethodNonce,
                braintreeDeviceData,
                getAmountDue(mOrder, mOrder.isPickupOrder()));

        FormProcedure submitOrderProcedure = new FormProcedure(submitOrderCommand);
        // Set before execute so model updates produced by this request are ignored.
        isSubmittingOrder = true;
        // Runs on success before the dialog is dismissed. A delivery address becomes the default
        // search location only for logged-in users placing delivery orders.
        submitOrderProcedure.addListener(new OnProcedureSuccessListener<ZalmeriaResponse>() {
            @Override
            public void onProcedureSuccess(@NonNull ZalmeriaResponse procedure) {
                trackingService.trackCompleteCheckout();

                // Save address for next time
                DeliveryAddress deliveryAddress = mOrder.getDeliverToDeliveryAddress(session, userDataHelper.getModels());
                if (deliveryAddress != null && !mOrder.isPickupOrder() && session.isLoggedIn()) {
                    preferences.setDefaultSearchLocation(new FindLocationParameters(deliveryAddress));
                }
            }
        });
        modalProcedureInteractor.execute(submitOrderProcedure, new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissSuccess(@NonNull ZalmeriaResponse result) {
                // Leaves checkout for home with the completed-order screen for this order and
                // restaurant on top.
                router.teleport(new HomeActivity.HomeRoute(), new OrderCompletedActivity.OrderCompletedRoute(orderId, restaurantId, false));
            }

            @Override
            public void onDismissFailure(@NonNull Throwable error) {
                // Clearing the flag lets model updates resume and allows another submit attempt.
                isSubmittingOrder = false;
            }

            @Override
            public void onDismissEarly() {
                isSubmittingOrder = false;
            }
        });
    }

    /**
     * option must be non-null because its value is read directly. The resulting update reaches the
     * screen through the model-update subscription.
     */
    public void setDashedUpgrade(Order.DashedUpgradeOption option) {
        assert view != null;
        modalProcedureInteractor.execute(new FormProcedure(new SetDashedUpgradeCommand(restaurantId, option.value)));
    }

    public void onClickTip() {
        assert router != null;
        assert mOrder != null;
        // Passes the current tip with the due total excluding tip and the food total, giving the
        // tip screen the bases it needs for its amounts.
        router.navigate(new TipActivity.TipRoute(new TipActivity.TipRoute.Parameters(mOrder.getTip(), mOrder.getDueTotalExcludingTip(), mOrder.getFoodTotal(), restaurantId)));
    }

    public void onClickPaymentMethod() {
        assert view != null;
        showPaymentMethodPicker();
    }

    private void showPaymentMethodPicker() {
        assert router != null;
        router.navigate(new ChoosePaymentMethodActivity.PaymentTypeRoute(orderId, restaurantId));
    }

    public void onClickGiftCode() {
        assert router != null;
        router.navigate(new GiftCodeActivity.GiftCodeRoute(restaurantId));
    }

    /**
     * Cash orders use the pickup total even when delivered. For example, a cash delivery order is
     * priced like pickup. A new MonetaryValue is built from the raw amount either way.
     */
    private static MonetaryValue getDueTotal(Order order, boolean isPickupOrder) {
        return isPickupOrder || order.isPaymentInCash()
                ? new MonetaryValue(order.getDueTotalForPickup().getRawValue())
                : new MonetaryValue(order.getDueTotal().getRawValue());
    }

    /**
     * Amount the user still pays after Zalmeria Bucks. With a due total of 30.00 and a balance of
     * 12.00, the credit is 12.00 and 18.00 is due; with a balance of 50.00, the credit is capped
     * at 30.00 and 0.00 is due. The credit is only subtracted when the order has Zalmeria Bucks
     * applied.
     */
    private MonetaryValue getAmountDue(Order order, boolean isPickupOrder) {
        MonetaryValue zalmeriaBucksCredit = zalmeriaBucksCredit(order, isPickupOrder);
        MonetaryValue dueTotal = getDueTotal(order, isPickupOrder);

        MonetaryValue grandTotal;
        // Zero credit leaves the due total unchanged, so a signed-out user with bucks applied
        // still owes the full total.
        if (order.hasZalmeriaBucksApplied()) {
            grandTotal = dueTotal.subtract(zalmeriaBucksCredit);
        } else {
            grandTotal = dueTotal;
        }
        return grandTotal;
    }

    /**
     * Zalmeria Bucks that could cover this order: the smaller of the user's balance and the due
     * total, or 0 with no user. It is computed whether or not Zalmeria Bucks are applied, so the
     * view can show what applying them would save.
     */
    private MonetaryValue zalmeriaBucksCredit(Order order, boolean isPickupOrder) {
        User user = session.getUser();

        if (user == null) {
            return new MonetaryValue(0.0);
        } else {
            MonetaryValue dueTotal = getDueTotal(order, isPickupOrder);

            MonetaryValue totalAvailableZalmeriaBucks = user.getZalmeriaBucks();

            double raw = Math.min(totalAvailableZalmeriaBucks.getRawValue(), dueTotal.getRawValue());
            MonetaryValue zalmeriaBucksCredit = new MonetaryValue(raw);
            return zalmeriaBucksCredit;
        }
    }

    public void onClickZalmeriaBucks() {
        assert view != null;
        assert mOrder != null;

        // Acts as a toggle: if Zalmeria Bucks are already configured they are cancelled, otherwise
        // they are applied.
        if (mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks)) {
            // Remove Zalmeria bucks
            modalProcedureInteractor.execute(new FormProcedure(new ConfigurePaymentCommand(restaurantId,
                    orderId,
                    ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCancelZalmeriaBucks,
                    null)));
        } else {
            // Only the apply branch passes the REDUCED display-message field to the interactor.
            // Cancelling uses the plain execute call.
            modalProcedureInteractor.execute(new FormProcedure(new ConfigurePaymentCommand(restaurantId,
                    orderId,
                    ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodZalmeriaBucks,
                    null)),
                    Collections.singleton(ZalmeriaResponse.DisplayMessage.Field.REDUCED));
        }
    }

    /** Returns the first displayable payment method of the order, formatted for the view. */
    @Nullable private PaymentMethodDescriptor getPaymentMethodDescriptor(User user) {
        // Payments are scanned in order and the first one that can be shown wins. Zalmeria Bucks
        // are never returned because they are shown separately as a credit. Unknown methods are
        // reported and skipped. Requires mOrder to be loaded.
        for (Order.Payment payment : mOrder.getPayments()) {
            final PaymentMethodDescriptor result;
            switch (payment.getPaymentMethod()) {
                case FDRPaymentMethodVenmo:
                    // Linked accounts that are not connected are skipped, so a later payment on
                    // the order can be shown instead.
                    if (user.isVenmoConnected()) {
                        result = new PaymentMethodDescriptor(R.drawable.ic_payment_method_venmo_vector,
                                stringProvider.getString(R.string.venmo),
                                user.venmoUsername());
                    } else {
                        continue;
                    }
                    break;
                case FDRPaymentMethodCreditCard: {
                    CreditCardInfo creditCard = payment.getCreditCard();
                    // Card rows combine the card type's logo, the type name and the last four
                    // digits. No second line is shown.
                    result = new PaymentMethodDescriptor(CreditCardResourceUtils.getLogo(creditCard.getType()),
                            stringProvider.getString(R.string.checkout_credit_card_id, creditCard.getTypeStr(), creditCard.getLastFourOfCardNumber()),
                            null);
                    break;
                }
                case FDRPaymentMethodLevelUp:
                    if (user.isLevelUpConnected()) {
                        result = new PaymentMethodDescriptor(R.drawable.ic_payment_method_level_up_vector,
                                stringProvider.getString(R.string.levelup),
                                user.levelUpEmailAddress());
                    } else {
                        continue;
                    }
                    break;
                case FDRPaymentMethodCash:
                    // Cash is shown only if the order accepts cash at this restaurant, which
                    // relies on restaurant being loaded.
                    if (mOrder.acceptsCash(restaurant)) {
                        result = new PaymentMethodDescriptor(R.drawable.ic_payment_method_cash_vector,
                                stringProvider.getString(R.string.cash),
                                null);
                    } else {
                        continue;
                    }
                    break;
                case FDRPaymentMethodAndroidPay:
                    result = new PaymentMethodDescriptor(R.drawable.ic_payment_method_android_pay_vector,
                            stringProvider.getString(R.string.payment_method_android_pay),
                            null);
                    break;
                case FDRPaymentMethodZalmeriaBucks:
                    continue;
                default:
                    // The unknown method's name is reported, and the loop moves on to the next
                    // payment.
                    errorService.report(new UnsupportedOperationException(payment.getPaymentMethod().name()));
                    continue;
            }
            // Reached only through a break, so result is always assigned here.
            return result;
        }
        // Returning null leaves the view with no payment row selected.
        return null;
    }

    public void onClickSpecialInstructions() {
        assert router != null;
        // The current comments are passed along so the instructions screen opens prefilled.
        router.navigate(new SpecialInstructionsActivity.SpecialInstructionsRoute(restaurantId, mOrder.getComments()));
    }

    public void onClickDashedLearnMore() {
        assert router != null;
        // Opens the in-app web view titled with the dashed string resource.
        router.navigate(new ZalmeriaWebViewActivity.ZalmeriaWebViewRoute(
                R.string.dashed, "https://www.takeout.example/faq/helpWinContent.do?faqTopic=DASHED"));
    }

    public void onClickAddMoreFood() {
        assert router != null;
        assert restaurant != null;
        // Leaves checkout first, then opens the restaurant's menu by its id and name.
        router.navigateUp();
        router.navigate(new RestaurantActivity.RestaurantRoute(restaurant.getFid(), restaurant.getName()));
    }

    @NonNull
    @Override
    public FulfillmentPresenterDelegate getFulfillmentPresenter() {
        // Lets FulfillmentPresenterDelegate.Host callers reach the same delegate instance that
        // this presenter attaches, detaches and feeds data.
        return fulfillment;
    }
}
