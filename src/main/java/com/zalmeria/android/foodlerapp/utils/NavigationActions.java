/*
 * Computes which navigation drawer item ids to show for the current user and server settings.
 * Feedback is always included. Signed-in, non-anonymous users get Account and Order History, while
 * null or anonymous users get Log In and Sign Up instead. Rewards is added only when the server
 * settings report loyalty redemption visible for that user.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.user.User;

import java.util.HashSet;
import java.util.Set;

public class NavigationActions {
    public static final int LOG_IN = R.id.nav_log_in;
    public static final int SIGN_UP = R.id.nav_sign_up;
    public static final int FEEDBACK = R.id.nav_feedback;
    public static final int ACCOUNT = R.id.nav_account;
    public static final int ORDER_HISTORY = R.id.nav_order_history;
    public static final int REWARDS = R.id.nav_rewards;

    /**
     * Determines the actions which should be visible and enabled given the specified state.
     */
    public static @NonNull Set<Integer> forUser(@Nullable User me, @NonNull ServerSettings serverSettings) {
        Set<Integer> visibleActions = new HashSet<>();

        visibleActions.add(FEEDBACK);

        if (me != null && !me.isAnonymous()) {
            visibleActions.add(ACCOUNT);
            visibleActions.add(ORDER_HISTORY);
        } else {
            visibleActions.add(LOG_IN);
            visibleActions.add(SIGN_UP);
        }

        // The user is passed even when null, leaving that case to ServerSettings.
        if (serverSettings.isLoyaltyRedemptionVisibleFor(me)) {
            visibleActions.add(REWARDS);
        }

        return visibleActions;
    }
}
