/*
 * Chooses how an order is paid: the payment method becomes an operation name sent as _op, and a
 * credit card id is added only for card payments. All fields are fixed in the constructor, so each
 * instance describes one payment choice.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class ConfigurePaymentCommand extends FormCommand {

    /**
     * Payment choices understood by getParamsMap; toString returns the constant name unchanged.
     */
    public enum PaymentMethod {
        FDRPaymentMethodUnknown,
        FDRPaymentMethodCash,
        FDRPaymentMethodCreditCard,
        FDRPaymentMethodAndroidPay,
        FDRPaymentMethodZalmeriaBucks,
        FDRPaymentMethodCancelZalmeriaBucks,
        FDRPaymentMethodLevelUp,
        FDRPaymentMethodVenmo;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Read only when paymentMethod is the credit card method; other methods may pass null.
     */
    @Nullable
    final Fid<CreditCard> creditCardId;
    @NonNull
    final PaymentMethod paymentMethod;
    @NonNull
    final Fid<Order> orderId;
    @NonNull
    final Fid<Restaurant> restaurantId;

    public ConfigurePaymentCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Order> orderId, @NonNull PaymentMethod paymentMethod, @Nullable Fid<CreditCard> creditCardId) {
        this.restaurantId = restaurantId;
        this.orderId = orderId;
        this.paymentMethod = paymentMethod;
        this.creditCardId = creditCardId;
    }


    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> body = new HashMap<>();
        // Ids go through fidSuffix, unlike ConfigureDeliveryCommand, which sends raw ids.
        body.put("restId", FidHelper.fidSuffix(restaurantId));
        body.put("orderId", FidHelper.fidSuffix(orderId));
        String op = null;
        // Every constant other than FDRPaymentMethodUnknown maps to one operation string. Unknown
        // throws, so a command built with it fails when its parameters are requested, not when it
        // is constructed.
        switch (paymentMethod) {
            case FDRPaymentMethodCash:
                op = "payWithCash";
                break;
            case FDRPaymentMethodCreditCard:
                op = "payWithCc";
                break;
            case FDRPaymentMethodZalmeriaBucks:
                op = "payWithZalmeriaBucks";
                break;
            case FDRPaymentMethodCancelZalmeriaBucks:
                op = "cancelZalmeriaBucks";
                break;
            case FDRPaymentMethodLevelUp:
                op = "payWithLevelUp";
                break;
            case FDRPaymentMethodAndroidPay:
                op = "payWithAndroidPay";
                break;
            case FDRPaymentMethodVenmo:
                op="payWithVenmo";
                break;
            case FDRPaymentMethodUnknown:
                throw new RuntimeException("Internal Inconsistency Error");
        }

        body.put("_op", op);

        // Only card payments name a card: FDRPaymentMethodCreditCard yields _op=payWithCc plus
        // paymentId, whereas FDRPaymentMethodCash yields _op=payWithCash and no paymentId.
        if (paymentMethod == PaymentMethod.FDRPaymentMethodCreditCard)
            body.put("paymentId", FidHelper.fidSuffix(creditCardId));

        // Sent on every call, whatever the method.
        body.put("keepDefaultPayment", "true");

        return body;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/order/Payment.do";
    }
}
