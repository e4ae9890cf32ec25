/*
 * Credit card record that reads its details through ApplePayCreditCardInfo and labels its type
 * with an "Apple Pay - " prefix.
 */
package com.zalmeria.android.foodlerapp.database.model.creditcard;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;

public class ApplePayCreditCard extends CreditCard {
    @Override
    @NonNull
    public Fid<CreditCard> getFid() {
        // The raw cast is needed because a Fid<ApplePayCreditCard> is not a Fid<CreditCard>; the
        // unchecked result still carries the subclass as its class.
        return (Fid) new Fid<>(ApplePayCreditCard.class, fid);
    }

    @Override
    public CreditCardInfo getCreditCardInfo() {
        if (temp == null) {
            temp = new ApplePayCreditCardInfo(dictionary);
        }
        return temp;
    }

    @Override
    public String getTypeStr() {
        // super.getTypeStr() goes through the overridden getCreditCardInfo(), so it returns the
        // parsed type, e.g. "Apple Pay - VISA".
        return "Apple Pay - " + super.getTypeStr();
    }
}
