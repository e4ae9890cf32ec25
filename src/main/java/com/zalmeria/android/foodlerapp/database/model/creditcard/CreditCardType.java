/*
 * Defines four card types, each with an identifier, a display name and number prefixes, and looks
 * a type up by identifier or name. Lookups walk the known set in insertion order and return the
 * first match.
 */
package com.zalmeria.android.foodlerapp.database.model.creditcard;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Documents properties of the known credit card types; see
 * {@link #knownCreditCardTypes()}.
 */
public class CreditCardType {
    public static final String VISA_PAYMENT_TYPE = "VISA";
    public static final String MASTERCARD_PAYMENT_TYPE = "MC";
    public static final String DISCOVER_PAYMENT_TYPE = "DISCOVER";
    public static final String AMEX_PAYMENT_TYPE = "AMEX";

    private static Set<CreditCardType> knownCardTypes;

    public static final CreditCardType VISA = new CreditCardType(
            VISA_PAYMENT_TYPE, "Visa", "4");
    public static final CreditCardType MASTERCARD = new CreditCardType(
            MASTERCARD_PAYMENT_TYPE, "MasterCard", "51","52","53","54","55");
    public static final CreditCardType DISCOVER = new CreditCardType(
            DISCOVER_PAYMENT_TYPE, "Discover", "6011");
    public static final CreditCardType AMEX = new CreditCardType(
            AMEX_PAYMENT_TYPE, "American Express", "37","38");

    /**
     * Built on first call, after the static constants above are initialized, so the set never
     * holds nulls.
     */
    public static Set<CreditCardType> knownCreditCardTypes() {
        // lazy singleton pattern
        if (knownCardTypes == null) {
            // An anonymous LinkedHashSet subclass whose instance initializer adds the types;
            // insertion order fixes the lookup order VISA, MC, DISCOVER, AMEX.
            knownCardTypes = new LinkedHashSet<CreditCardType>() {
                {
                    add(VISA);
                    add(MASTERCARD);
                    add(DISCOVER);
                    add(AMEX);
                }
            };
        }

        return knownCardTypes;
    }

    public static CreditCardType creditCardTypeWithIdentifier(String identifier) {
        for (CreditCardType cardType : knownCreditCardTypes()) {
            // Identifier and display name are compared ignoring case, so "mc" and "american
            // express" both resolve; shortDisplayName always equals displayName, but its test is
            // case-sensitive.
            if (cardType.identifier.equalsIgnoreCase(identifier) ||
                    cardType.displayName.equalsIgnoreCase(identifier) ||
                    cardType.shortDisplayName.equals(identifier)) {
                return cardType;
            }
        }
        // A new placeholder is made on each miss, holding a single empty prefix.
        return new CreditCardType("", "", "");
    }

    /**
     * Only display names are matched, e.g. "visa" gives "VISA", but "Amex" gives "" because AMEX's
     * display name is "American Express".
     */
    public static String getIdentifierFromCardName(String name) {
        String identifier ;
        for (CreditCardType cardType : knownCreditCardTypes()) {
            if (cardType.displayName.equalsIgnoreCase(name)) {
                identifier = cardType.identifier;
                return identifier;
            }
        }
        identifier = "";
        return identifier;
    }

    public final String identifier;
    public final String displayName;
    public final String shortDisplayName;
    public final List<String> requiredPrefixes;

    /**
     * shortDisplayName is always a copy of displayName, and the prefixes are copied into a new
     * mutable list.
     */
    public CreditCardType(String identifier, String displayName, String... prefixes) {
        this.identifier = identifier;
        this.displayName = displayName;
        shortDisplayName = displayName;
        requiredPrefixes = new ArrayList<>();
        for (String prefix : prefixes) {
            requiredPrefixes.add(prefix);
        }
    }
}
