/*
 * Builds a Mockito mock of an order whose restaurant id and label, delivery address, menu item
 * orders, hours, scheduled time and payment come from this builder. Totals, validation errors and
 * delivery minimum are stubbed as zero or empty, and cash and any delivery address as accepted.
 * Values are captured when build runs, so later builder changes do not reach an already built
 * mock, except through the item list and hours objects, which are shared.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand.PaymentMethod;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.ModelStore;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class MockOrderBuilder extends MockModelObjectBuilder<Order> {
    /**
     * Used only for the phone label; the id stubbed on the order comes from restaurantId.
     */
    @Nullable
    private Restaurant restaurant;

    @Nullable
    private DeliveryAddress deliveryAddress;

    @Nullable
    private PaymentMethod paymentMethod;

    @Nullable
    private CreditCard creditCard;

    @NonNull
    private Fid<Restaurant> restaurantId = new Fid<>(Restaurant.class, 1);

    @NonNull
    private List<MenuItemOrder> mios = new ArrayList<>();

    /**
     * An unstubbed mock unless withHours replaces it, so its methods give Mockito's default
     * answers.
     */
    @NonNull
    private HoursDict validHours = mock(HoursDict.class);

    /**
     * When null, no scheduled time is stubbed and the expected time is one hour after build.
     */
    @Nullable
    private LocalDateTime scheduled = null;

    public MockOrderBuilder() {
        super(Order.class);
    }

    @Override
    protected void extend(@NonNull Order order) {
        when(order.getRestaurantId()).thenReturn(restaurantId);

        String restaurantName;
        if (null != restaurant) {
            // The name is read from the restaurant at build time, so a mocked restaurant needs
            // getName stubbed first.
            restaurantName = restaurant.getName();
            when(order.getRestaurantPhoneLabel()).thenReturn(restaurantName);
        } else {
            when(order.getRestaurantPhoneLabel()).thenReturn("Zalmeria");
        }
        when(order.getRestaurantPhoneNumber()).thenReturn("617-555-0123");

        // Returns the stored address, possibly null, whatever session and store are passed.
        when(order.getDeliverToDeliveryAddress(any(ZalmeriaSession.class), any(ModelStore.class)))
                .thenReturn(deliveryAddress);
        // With no address set, getDeliverToAddress is left to Mockito's default answer.
        if (null != deliveryAddress) {
            // read the address before stubbing, since deliveryAddress is itself a mock
            Address address = deliveryAddress.getAddress();
            when(order.getDeliverToAddress())
                    .thenReturn(address);
        }

        when(order.getDueTotal()).thenReturn(new MonetaryValue(0.0));
        when(order.getDueTotalForPickup()).thenReturn(new MonetaryValue(0.0));
        when(order.getFoodTotal()).thenReturn(new MonetaryValue(0.0));
        when(order.getValidationErrors()).thenReturn(new Order.ValidationErrors());        // no errors
        when(order.validMinimumForDeliveryAddress(any(DeliveryAddress.class)))
                .thenReturn(MonetaryValue.ZERO);

        // The list is stored by reference, so changes made to it after build show here but not in
        // the id list below.
        when(order.getMenuItemOrders(any(ModelStore.class))).thenReturn(mios);

        // Ids are collected from each menu item order's getFid at build time, so the mocks passed
        // to withItems need getFid stubbed, as MockModelObjectBuilder does.
        List<Fid<MenuItemOrder>> mioIds = new ArrayList<>();
        for (MenuItemOrder mio : mios) {
            mioIds.add(mio.getFid());
        }
        when(order.getMenuItemOrderFids()).thenReturn(mioIds);

        when(order.validHours()).thenReturn(validHours);

        DateTime expectedTime;
        if (null != scheduled) {
            // The scheduled local date and time are read as UTC; e.g. a schedule at 18:00 gives a
            // request time of 18:00 UTC, used for the requested date, restaurant-zone time and
            // expected time.
            DateTime reqTime = new DateTime(scheduled.date, scheduled.time, TimeUtil.UTC);
            when(order.userHasScheduledDeliveryTime()).thenReturn(true);
            when(order.requestedOrderDate(any(Restaurant.class))).thenReturn(reqTime);
            when(order.requestedTimeInRestaurantTimeZone(any(Restaurant.class))).thenReturn(reqTime);
            expectedTime = reqTime;
        } else {
            // Computed once per build, so the mock keeps returning the same time however long the
            // test runs.
            expectedTime = DateTime.now(TimeUtil.UTC).plusHours(1);
        }
        when(order.estimatedTimeIfSubmittedNow()).thenReturn(expectedTime);
        when(order.expectedTime(any(Restaurant.class))).thenReturn(expectedTime);

        when(order.acceptsCash(any(Restaurant.class))).thenReturn(true);

        when(order.isValidDeliveryAddress(any(DeliveryAddress.class))).thenReturn(true);

        // Payment stubs are added only for a known method; with null or Unknown, payment queries
        // keep Mockito's defaults, e.g. false for hasAtLeastOnePaymentMethodConfigured.
        if (null != paymentMethod && paymentMethod != PaymentMethod.FDRPaymentMethodUnknown) {
            when(order.hasAtLeastOnePaymentMethodConfigured()).thenReturn(true);
            // Only the configured method is stubbed true; asking about any other method gets
            // false, and cash is reported only for the cash method.
            when(order.isPaymentConfigured(paymentMethod)).thenReturn(true);
            when(order.isPaymentInCash()).thenReturn(paymentMethod == PaymentMethod.FDRPaymentMethodCash);

            Order.Payment payment = mock(Order.Payment.class);
            when(payment.getPaymentMethod()).thenReturn(paymentMethod);
            // Card details are stubbed only for a credit card payment with a card given.
            if (paymentMethod == PaymentMethod.FDRPaymentMethodCreditCard && creditCard != null) {
                when(payment.getCreditCard()).thenReturn(creditCard.getCreditCardInfo());
            }
            when(order.getPaymentByClass(paymentMethod)).thenReturn(payment);
            when(order.getPayments()).thenReturn(Collections.singletonList(payment));
        }

        when(order.getBucksEarned()).thenReturn(MonetaryValue.ZERO);
        when(order.getPoints()).thenReturn(500);
    }

    public @NonNull MockOrderBuilder withRestaurantId(@NonNull Fid<Restaurant> id) {
        this.restaurantId = id;
        return this;
    }

    /**
     * Also sets restaurantId from restaurant.getFid() at call time; a later withRestaurantId
     * overrides it.
     */
    public @NonNull MockOrderBuilder withRestaurant(@NonNull Restaurant restaurant) {
        this.restaurant = restaurant;
        return withRestaurantId(restaurant.getFid());
    }

    public @NonNull MockOrderBuilder withAddress(@Nullable DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
        return this;
    }

    public @NonNull MockOrderBuilder withHours(@NonNull HoursDict hours) {
        validHours = hours;
        return this;
    }

    public @NonNull MockOrderBuilder withItems(@NonNull List<MenuItemOrder> mios) {
        this.mios = mios;
        return this;
    }

    public @NonNull MockOrderBuilder withSchedule(@Nullable LocalDateTime schedule) {
        this.scheduled = schedule;
        return this;
    }

    public @NonNull MockOrderBuilder withPayment(@Nullable PaymentMethod paymentMethod,
                                                 @Nullable CreditCard creditCard) {
        this.paymentMethod = paymentMethod;
        this.creditCard = creditCard;
        return this;
    }
}
