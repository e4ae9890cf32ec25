/*
 * Punchcard progress as three doubles read from the response; nothing is computed here.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

public class PunchcardStatus {
    public double rewardBucks;
    public double spendRemaining;
    public double spendProgress;
}
