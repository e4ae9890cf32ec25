/*
 * Deletes a stored credit card by posting the suffix of its id as _ccId.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;

import java.util.HashMap;
import java.util.Map;

public class DeleteCreditCardCommand extends FormCommand {

    /**
     * Protected and wildcard-typed so that subclasses such as DeleteApplePayCreditCardCommand can
     * pass the id of a card subtype and build their own parameters from it.
     */
    @NonNull
    protected final Fid<? extends CreditCard> creditCardId;

    public DeleteCreditCardCommand(@NonNull CreditCard creditCard) {
        creditCardId = creditCard.getFid();
    }

    @Override
    @NonNull
    public String getPath() {
        return "/user/DeleteCC.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("_ccId", FidHelper.fidSuffix(creditCardId));
        return map;
    }

}
