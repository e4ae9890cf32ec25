/*
 * Reads a card whose JSON carries only a "description" such as "Visa 1234", and splits it into an
 * upper-cased type and trailing digits. The type and the number are parsed again from the
 * description on every call. Matching compares only the descriptions, ignoring case.
 */
package com.zalmeria.android.foodlerapp.database.model.creditcard;

import android.util.Pair;

import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApplePayCreditCardInfo extends CreditCardInfo {
    public ApplePayCreditCardInfo(JsonObject dict) {
        super(dict);
    }

    @Override
    public boolean hasSameCreditCardInfo(CreditCardInfo info) {
        // Address, expiration and name are not compared, and a base CreditCardInfo never matches
        // an Apple Pay one.
        return info instanceof ApplePayCreditCardInfo &&
                paymentInstrumentName().equalsIgnoreCase(((ApplePayCreditCardInfo)info).paymentInstrumentName());
    }

    private String paymentInstrumentName() {
        return JSONUtils.getStringOrEmptyString(dictionary, "description");
    }

    @Override public String getTypeStr() {
        Pair<String, String> components = componentsOfPaymentInstrumentName();
        // Returns null when the description doesn't parse, unlike the base class getters, which
        // fall back to an empty string.
        return components != null ? components.first : null;
    }

    @Override public String getCardNumber() {
        Pair<String, String> components = componentsOfPaymentInstrumentName();
        return components != null ? components.second : null;
    }

    /** returns a pair with the upper-cased card type as the first item and the
     * trailing digits as the second item, or null if the name doesn't match
     */
    private Pair<String, String> componentsOfPaymentInstrumentName() {
        Pair<String, String> components = null;
        final String paymentInstrumentName = paymentInstrumentName();
        if (StringUtils.isNotBlank(paymentInstrumentName)) {
            // matches() must cover the whole string; the lazy first group stops at the last
            // whitespace that is followed only by digits, so "Amex Card 1005" gives "Amex Card"
            // and "1005", while "Visa" or "Visa 12a" gives null.
            final Pattern pattern = Pattern.compile("(.*?)\\s(\\d+)");
            Matcher matcher = pattern.matcher(paymentInstrumentName);
            if (matcher.matches()) {
                MatchResult matchResult = matcher.toMatchResult();
                final String typeString = matchResult.group(1);
                final String numberString = matchResult.group(2);
                // Locale.US keeps upper-casing the same on any device locale, e.g. "visa" always
                // becomes "VISA".
                components = new Pair<>(typeString.toUpperCase(Locale.US), numberString);
            }
        }
        return components;
    }
}
