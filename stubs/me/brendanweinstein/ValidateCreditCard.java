/*
 * Stand-in for the credit card validation library's ValidateCreditCard (me.brendanweinstein):
 * checks card numbers and tells their brand. A working replacement. Not the real library.
 */
package me.brendanweinstein;

import android.support.annotation.NonNull;

/**
 * isValid is the Luhn check on a 13 to 19 digit number. getCardType tells the brand from the
 * leading digits, so it also works on a number still being typed: Visa 4; Mastercard 51-55 and
 * 2221-2720; American Express 34 and 37; Discover 6011, 622126-622925, 644-649 and 65.
 */
public final class ValidateCreditCard {

    private static final int MIN_LENGTH = 13;
    private static final int MAX_LENGTH = 19;

    private ValidateCreditCard() {
    }

    public static boolean isValid(long number) {
        if (number <= 0) {
            return false;
        }
        String digits = Long.toString(number);
        return digits.length() >= MIN_LENGTH && digits.length() <= MAX_LENGTH && passesLuhn(digits);
    }

    /**
     * @param number the digits typed so far; anything but digits gives UNKNOWN_CARD
     */
    @NonNull
    public static CardType getCardType(@NonNull String number) {
        if (number.isEmpty() || !number.matches("[0-9]+")) {
            return CardType.UNKNOWN_CARD;
        }
        if (number.startsWith("4")) {
            return CardType.VISA;
        }
        if (number.startsWith("34") || number.startsWith("37")) {
            return CardType.AMERICAN_EXPRESS;
        }
        if (prefixIn(number, 2, 51, 55) || prefixIn(number, 4, 2221, 2720)) {
            return CardType.MASTERCARD;
        }
        if (number.startsWith("6011") || number.startsWith("65") || prefixIn(number, 3, 644, 649)
                || prefixIn(number, 6, 622126, 622925)) {
            return CardType.DISCOVER;
        }
        return CardType.UNKNOWN_CARD;
    }

    /** Whether the first length digits, as a number, lie in [low, high]. */
    private static boolean prefixIn(@NonNull String number, int length, int low, int high) {
        if (number.length() < length) {
            return false;
        }
        int prefix = Integer.parseInt(number.substring(0, length));
        return prefix >= low && prefix <= high;
    }

    /** From the right, every second digit is doubled (less 9 if over 9); the sum must end in 0. */
    private static boolean passesLuhn(@NonNull String digits) {
        int sum = 0;
        boolean doubled = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            int digit = digits.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }
}
