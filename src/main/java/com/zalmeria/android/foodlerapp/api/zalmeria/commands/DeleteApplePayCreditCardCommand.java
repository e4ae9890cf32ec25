/*
 * Reuses the credit card deletion command but sends the card's id to a separate endpoint, under
 * _applePayId instead of _ccId.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.creditcard.ApplePayCreditCard;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class DeleteApplePayCreditCardCommand extends DeleteCreditCardCommand {

    /**
     * Accepts only ApplePayCreditCard; the parent constructor stores its id in creditCardId, which
     * getParamsMap reads.
     */
    public DeleteApplePayCreditCardCommand(@NonNull ApplePayCreditCard creditCard) {
        super(creditCard);
    }

    @Override
    @NonNull
    public String getPath() {
        return "/user/DeleteApplePay.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<>();
        map.put("_applePayId", FidHelper.fidSuffix(creditCardId));
        return map;
    }

}
