/*
 * Saves a credit card through the save-credit-card endpoint, with the fields filled in by setters
 * before the request is built. getParamsMap trims the card number, type and security code, turns
 * the expiration month and year into text, and includes the card id only when one was set.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class SaveCreditCardCommand extends FormCommand {
    private String creditCardId; // Optional
    private String cardNumber;
    private String type;
    private Integer expirationMonth;
    private Integer expirationYear;
    private String securityCode;
    private String zip;

    @NonNull
    @Override
    public String getPath() {
        return "/user/SaveCreditCard.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only a non-null card id adds _ccId. Without one, no card id is sent.
        if (creditCardId != null) {
            map.put("_ccId", creditCardId);
        }
        map.put("cardNumber", cardNumber.trim());
        map.put("type", type.trim());
        // String.valueOf on an Integer gives plain decimal text, so 7 becomes "7" with no leading
        // zero, and an unset value becomes the text "null".
        map.put("expirationMonth", String.valueOf(expirationMonth));
        map.put("expirationYear", String.valueOf(expirationYear));
        map.put("securityCode", securityCode.trim());
        // The zip is sent as set, without the trimming applied to the other text fields.
        map.put("zip", zip);
        return map;
    }

    public void setCreditCardId(String creditCardId) {
        this.creditCardId = creditCardId;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExpirationMonth(Integer expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(Integer expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
