/*
 * Plain mutable data holder: public fields with no checks, set by whoever creates it through the
 * empty constructor.
 */
package com.zalmeria.android.foodlerapp;

public class BitcoinResponse {
    public double bitcoinInUSD;
    public String address;
    public double transactionMinimumForBonus;
    public double transactionBonusAmount;


    public String exchangeRateUpdated;

    public BitcoinResponse() {
    }
}
