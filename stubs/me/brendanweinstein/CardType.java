/*
 * Stand-in for the credit card validation library's CardType (me.brendanweinstein): the card
 * brands the app tells apart. Not the real library.
 */
package me.brendanweinstein;

/**
 * A card brand, or UNKNOWN_CARD when the number matches none.
 */
public enum CardType {
    UNKNOWN_CARD,
    VISA,
    MASTERCARD,
    AMERICAN_EXPRESS,
    DISCOVER
}
