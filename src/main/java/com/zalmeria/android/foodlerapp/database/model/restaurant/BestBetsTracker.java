/*
 * Keeps a process-wide set of restaurant Fids flagged as best bets in one static HashSet. The enum
 * has no constants and is used only through its static methods. Adding a Fid twice has no effect.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.Fid;

import java.util.HashSet;
import java.util.Set;

public enum BestBetsTracker {
    ;

    @NonNull
    private static final Set<Fid<Restaurant>> bestBets = new HashSet<>();

    public static void addBestBet(@NonNull Fid<Restaurant> restaurantID) {
        bestBets.add(restaurantID);
    }
    public static boolean isBestBet(@NonNull Fid<Restaurant> restaurantID) {
        return bestBets.contains(restaurantID);
    }
    public static void clearBestBets() {
        bestBets.clear();
    }
}
