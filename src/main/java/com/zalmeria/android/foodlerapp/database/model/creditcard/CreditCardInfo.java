/*
 * Read-only view over a card's JSON object. Each getter reads its key again on every call through
 * JSONUtils helpers that supply fallback values. getType and hasSameCreditCardInfo build on those
 * getters, so subclasses that override a getter also change how the type is looked up and how
 * cards are matched.
 */
package com.zalmeria.android.foodlerapp.database.model.creditcard;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

public class CreditCardInfo {
    @NonNull
    protected final JsonObject dictionary;

    /**
     * The object is kept by reference, not copied, so later changes to it show through the
     * getters.
     */
    public CreditCardInfo(@NonNull JsonObject dict) { dictionary = dict; }

    public String getCardNumber() {
    	return JSONUtils.getStringOrEmptyString(dictionary,"cardNumber");
    }

    public String getLastFourOfCardNumber() {
        String number = getCardNumber();
        // "4111111111111111" gives "1111"; "123" is returned unchanged.
        if (number.length() >= 4) {
            number = number.substring(number.length() - 4);
        }
        return number;
    }

    public int getExpirationMonth() {
    	return JSONUtils.getIntegerOrZero(dictionary, "expirationMonth");
    }

    public int getExpirationYear() {
    	return JSONUtils.getIntegerOrZero(dictionary, "expirationYear");
    }

    public String getName() {
    	return JSONUtils.getStringOrEmptyString(dictionary, "name");
    }

    public String getTypeStr() {
    	return JSONUtils.getStringOrEmptyString(dictionary, "type");
    }
    
    /** See properties in {@linkplain CreditCardType}
     */
    public CreditCardType getType() {
        // Unknown or empty type strings give a placeholder type with empty fields, not null.
        return CreditCardType.creditCardTypeWithIdentifier(getTypeStr());
    }

    @NonNull
    public Address getAddress() {
        return JSONUtils.getObjectOrNewInstance(dictionary, "billingAddress", Address.class);
    }

    public boolean hasSameCreditCardInfo(CreditCardInfo info) {
        // All six fields must agree, with number, name and type compared ignoring case and the
        // address through Address.equals; info must not be null.
        return getAddress().equals(info.getAddress()) &&
                getCardNumber().equalsIgnoreCase(info.getCardNumber()) &&
                getExpirationMonth() == info.getExpirationMonth() &&
                getExpirationYear() == info.getExpirationYear() &&
                getName().equalsIgnoreCase(info.getName()) &&
                getTypeStr().equalsIgnoreCase(info.getTypeStr());
    }
}
