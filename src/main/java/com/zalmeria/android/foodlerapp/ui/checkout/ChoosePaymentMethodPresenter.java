/*
 * Loads the order and restaurant alongside the base class's card list. It tracks edit mode and
 * whether Android Pay and Venmo are ready, and turns taps into either a payment-configuration
 * request or navigation to a connect screen. setViewEditModeAndPaymentOptions is the one place
 * that computes the footer flags. It runs after load, after each readiness result and after each
 * toggle, and does nothing until the order, restaurant and user are all known. Outside edit mode,
 * choosing a method sends a ConfigurePaymentCommand through the modal procedure interactor and
 * navigates up when that succeeds.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.ResponseHelper;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FidAndDepth;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.FormProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.ModelStoreUtils;
import com.zalmeria.android.foodlerapp.database.model.ModelsUpdatedEvent;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.ui.account.UserCountryDetector;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ModalProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.payment.BasePaymentMethodListPresenter;
import com.zalmeria.android.foodlerapp.ui.payment.BraintreeInteractor;
import com.zalmeria.android.foodlerapp.ui.payment.LevelUpConnectActivity;
import com.zalmeria.android.foodlerapp.ui.payment.VenmoConnectActivity;
import com.zalmeria.android.foodlerapp.utils.DistributionUtils;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChoosePaymentMethodPresenter extends BasePaymentMethodListPresenter<ChoosePaymentMethodPresenter.ViewContract> {

    /**
     * Runs the Braintree Android Pay readiness check. Its result is cached in isAndroidPayReady by
     * the observer set in attachView.
     */
    @NonNull
    private final ProcedureInteractor<Boolean> androidPayReadyInteractor;
    @NonNull
    private final Fid<Order> orderId;
    /**
     * Null until the load result or a matching update event supplies it. The same holds for
     * mRestaurant.
     */
    @Nullable
    private Order mOrder;
    @Nullable
    private Restaurant mRestaurant;

    @NonNull
    private final Fid<Restaurant> restaurantId;

    @NonNull
    private final ServerSettings serverSettings;

    /**
     * Owned here; the view only mirrors it through setEditMode.
     */
    protected boolean mEditMode = false;
    /**
     * Both flags stay false until a readiness result arrives. While false, the matching option is
     * reported as unavailable.
     */
    private boolean isAndroidPayReady = false;
    private boolean isVenmoPayReady = false;

    @NonNull
    private final ProcedureInteractor<Boolean> venmoPayReadyInteractor;
    @NonNull
    private final DistributionUtils distributionUtils;
    @NonNull
    private final UserCountryDetector userCountryDetector;

    public ChoosePaymentMethodPresenter(@NonNull ZalmeriaSession session, @NonNull ProcedureExecutor procedureExecutor,
                                        @NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId,
                                        @NonNull ServerSettings serverSettings, @NonNull BraintreeInteractor braintreeInteractor,
                                        @NonNull DistributionUtils distributionUtils, @NonNull UserCountryDetector userCountryDetector,
                                        @NonNull ResponseHelper responseHelper) {
        super(session, procedureExecutor, responseHelper);
        this.androidPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.AndroidPayReadyProcedure(braintreeInteractor));
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.serverSettings = serverSettings;
        this.venmoPayReadyInteractor = newProcedureInteractor(new BraintreeInteractor.VenmoPayReadyProcedure(braintreeInteractor));
        this.distributionUtils = distributionUtils;
        this.userCountryDetector = userCountryDetector;
    }

    @Override
    public void attachView(@NonNull final ViewContract view, @NonNull final Router router) {
        super.attachView(view, router);
        // When the Venmo connect screen reports that Venmo was chosen for the order, this screen
        // closes as well.
        router.addObserver(new VenmoConnectActivity.VenmoConnectRoute.Observer() {

            @Override
            public void onVenmoSelectedAsPaymentMethodForOrder() {
                router.navigateUp();
            }
        });

        // Loading and errors are ignored. After a failed check the flag stays false and Android
        // Pay is never offered.
        androidPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
            @Override
            public void onResult(@NonNull Boolean ready) {
                isAndroidPayReady = ready;
                setViewEditModeAndPaymentOptions();
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(@NonNull Throwable ex) {
            }
        });

        // Same handling for Venmo. A failed check leaves isVenmoPayReady false, so acceptsVenmo is
        // reported false.
        venmoPayReadyInteractor.setObserver(new TaskObserver<Boolean>() {
            @Override
            public void onResult(@NonNull Boolean ready) {
                isVenmoPayReady = ready;
                setViewEditModeAndPaymentOptions();
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onError(@NonNull Throwable ex) {
            }
        });
    }

    @Override
    @NonNull
    protected List<FidAndDepth> createGetCommandsForLoad() {
        List<FidAndDepth> commands = super.createGetCommandsForLoad();
        // Extends the base class's load so that one request also returns the order and the
        // restaurant, each at depth 0.
        commands.add(new FidAndDepth(orderId, 0));
        commands.add(new FidAndDepth(restaurantId, 0));
        return commands;
    }

    @Override
    protected void onLoadResult(@NonNull ZalmeriaResponse result) {
        // Both models are stored before super.onLoadResult. onCardsLoaded dereferences them
        // without a null check, so they must already be set if it runs during that call.
        mOrder = ModelStoreUtils.getModel(orderId, result);
        mRestaurant = ModelStoreUtils.getModel(restaurantId, result);
        super.onLoadResult(result);
        setViewEditModeAndPaymentOptions();
    }

    @Override
    protected void updateModels(@NonNull ModelsUpdatedEvent e) {
        super.updateModels(e);

        // Replaces the cached order or restaurant when an updated model has the same Fid. The
        // footer is not redrawn here.
        for (ModelObject modelObject : e.getModels()) {
            if (modelObject.getFid().equals(orderId)) {
                mOrder = (Order) modelObject;
            } else if (modelObject.getFid().equals(restaurantId)) {
                mRestaurant = (Restaurant) modelObject;
            }
        }
    }

    public void selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod paymentMethod, @Nullable Fid<CreditCard> creditCardId) {
        @NonNull ViewContract contract = view;
        // This assert checks only when assertions are enabled. The call below then uses the view
        // and router fields as they are.
        assert contract != null;

        ConfigurePaymentCommand command;
        FormProcedure configurePaymentProcedure;

        // Non-card methods pass a null card id. For card payments it carries the chosen card's
        // Fid.
        command = new ConfigurePaymentCommand(restaurantId, orderId,
                                paymentMethod, creditCardId);
        configurePaymentProcedure = new FormProcedure(command);

        modalProcedureInteractor.execute(configurePaymentProcedure, new ModalProcedureInteractor.OnDismissListener<ZalmeriaResponse>() {
            @Override
            public void onDismissSuccess(@NonNull ZalmeriaResponse response) {
                // Leaves the screen only after the configure request succeeds and its modal is
                // dismissed.
                router.navigateUp();
            }
        });
    }

    @Override
    protected void onCardsLoaded(List<CreditCard> cards) {
        super.onCardsLoaded(cards);

        @NonNull ViewContract contract = view;
        assert contract != null;

        // For example, with three saved cards where the order is configured for one, the set holds
        // that one card's id.
        Set<String> configuredCardIds = new HashSet<>();
        for (CreditCard creditCard : cards) {
            if (mOrder.isPaymentConfigured(creditCard)) {
                configuredCardIds.add(creditCard.getId());
            }
        }

        view.setAcceptedCreditCardTypes(mRestaurant.acceptedCreditCards());
        view.setConfiguredCardIds(configuredCardIds);
    }

    public void toggleEditMode() {
        @NonNull ViewContract contract = view;
        assert contract != null;

        // Flipping and then recomputing both updates the menu through setEditMode and rebuilds the
        // footer, so Android Pay and Bitcoin lose or regain their click handlers.
        mEditMode = !mEditMode;
        setViewEditModeAndPaymentOptions();
    }

    public void setViewEditModeAndPaymentOptions() {
        @NonNull ViewContract contract = view;
        assert contract != null;
        User user = session.getUser();
        // Without all three, neither edit mode nor the options are sent to the view. A toggle
        // before loading completes only changes mEditMode.
        if (mOrder != null && mRestaurant != null && user != null) {
            view.setEditMode(mEditMode);
            // LevelUp is offered only when the server setting, the restaurant and the LevelUp app
            // all allow it. Venmo and Android Pay need both a positive readiness check and
            // restaurant acceptance. Bitcoin needs the server setting and a detected user country
            // of the United States, so with Bitcoin enabled and the country detected as Canada, no
            // Bitcoin row is built.
            view.setAdditionalPaymentOptions(
                    mOrder.acceptsCash(mRestaurant),
                    mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash),
                    serverSettings.isLevelUpEnabled() && mRestaurant.acceptsLevelUp()
                            && distributionUtils.isLevelUpAppAvailable(),
                    user.isLevelUpConnected() && mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodLevelUp),
                    user.levelUpEmailAddress(),
                    isVenmoPayReady && mRestaurant.acceptsVenmo(),
                    user.isVenmoConnected() && mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo),
                    user.venmoUsername(),
                    isAndroidPayReady && mRestaurant.acceptsAndroidPay(),
                    mOrder.isPaymentConfigured(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodAndroidPay),
                    serverSettings.isBitcoinEnabled() && userCountryDetector.getUserCountry() == Country.UNITED_STATES);
        }
    }

    @Override
    protected void chooseCreditCard(CreditCard creditCard) {
        assert mRestaurant != null;
        // In edit mode a tap is handled by the base class. Otherwise the card is submitted only if
        // the restaurant accepts its type, and a tap on any other card is silently ignored.
        if (mEditMode) {
            super.chooseCreditCard(creditCard);
        } else {
            if (mRestaurant.acceptedCreditCards().contains(creditCard.getType())) {
                selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCreditCard, creditCard.getFid());
            }
        }
    }

    /**
     * In edit mode this always opens the LevelUp connect screen. Otherwise it selects LevelUp if
     * the user is already connected, and opens the connect screen when the user is missing or not
     * connected.
     */
    public void onClickLevelUp() {
        @NonNull ViewContract contract = view;
        assert contract != null;
        if (mEditMode) {
            assert router != null;
            router.navigate(new LevelUpConnectActivity.LevelUpConnectRoute(restaurantId));
        } else {
            User user = session.getUser();
            if (user != null && user.isLevelUpConnected()) {
                selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodLevelUp, null);
            } else {
                assert router != null;
                router.navigate(new LevelUpConnectActivity.LevelUpConnectRoute(restaurantId));
            }
        }
    }

    /**
     * Mirrors onClickLevelUp, but checks the Venmo connection and opens the Venmo connect screen.
     */
    public void onClickVenmo() {
        @NonNull ViewContract contract = view;
        assert contract != null;
        if (mEditMode) {
            assert router != null;
            router.navigate(new VenmoConnectActivity.VenmoConnectRoute(restaurantId));
        } else {
            User user = session.getUser();
            if (user != null && user.isVenmoConnected()) {
                selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodVenmo, null);
            } else {
                assert router != null;
                router.navigate(new VenmoConnectActivity.VenmoConnectRoute(restaurantId));
            }
        }
    }

    /**
     * The view attaches no listener to an unaccepted cash row, so this only runs for accepted
     * cash. Taps while editing are ignored.
     */
    public void onClickCash() {
        if (mEditMode) {
            //doNothing
        } else {
            selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodCash, null);
        }
    }

    public void onClickAndroidPay() {
        if (mEditMode) {
            //doNothing
        } else {
            selectPaymentMethod(ConfigurePaymentCommand.PaymentMethod.FDRPaymentMethodAndroidPay, null);
        }
    }

    /**
     * Extends the base list contract with the setters this screen needs.
     * setAdditionalPaymentOptions receives every footer flag in one call, so the view can rebuild
     * all rows at once.
     */
    public interface ViewContract extends BasePaymentMethodListPresenter.ViewContract {
        void setAcceptedCreditCardTypes(@NonNull Set<CreditCardType> creditCardTypes);

        void setConfiguredCardIds(@NonNull Set<String> cardIds);

        void setEditMode(boolean editMode);

        void setAdditionalPaymentOptions(boolean acceptsCash, boolean configuredCash,
                                         boolean acceptsLevelUp, boolean levelUpConnected, @Nullable String levelUpEmail,
                                         boolean acceptsVenmo, boolean venmoConnected, @Nullable String venmoUsername,
                                         boolean androidPayEnabled, boolean configuredAndroidPay, boolean bitcoinEnabled);
    }

}
