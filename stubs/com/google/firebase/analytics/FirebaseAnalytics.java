/*
 * Stand-in for Firebase Analytics' FirebaseAnalytics: logs app events. Not the real library.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One per process. Sends nothing: logged event names and their parameters are kept in memory.
 */
public final class FirebaseAnalytics {

    /** Event names the app logs. */
    public static final class Event {
        public static final String ADD_PAYMENT_INFO = "add_payment_info";
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String LOGIN = "login";
        public static final String SIGN_UP = "sign_up";

        private Event() {
        }
    }

    /** Parameter names the app sets. */
    public static final class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String QUANTITY = "quantity";
        public static final String SIGN_UP_METHOD = "sign_up_method";

        private Param() {
        }
    }

    private static FirebaseAnalytics instance;

    private final List<String> eventNames = new ArrayList<>();
    private final List<Bundle> eventParams = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(@NonNull String name, @Nullable Bundle params) {
        eventNames.add(name);
        eventParams.add(params == null ? new Bundle() : new Bundle(params));
    }

    /** Names of the logged events, oldest first. Only on the stand-in, for tests. */
    @NonNull
    public synchronized List<String> getLoggedEventNames() {
        return Collections.unmodifiableList(new ArrayList<>(eventNames));
    }

    /** Parameters of the logged events, in the same order. Only on the stand-in, for tests. */
    @NonNull
    public synchronized List<Bundle> getLoggedEventParams() {
        return Collections.unmodifiableList(new ArrayList<>(eventParams));
    }
}
