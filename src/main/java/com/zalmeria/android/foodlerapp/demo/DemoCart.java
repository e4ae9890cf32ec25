package com.zalmeria.android.foodlerapp.demo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.ConfigurePaymentCommand;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.menu.Special;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.test.utils.MockRandom;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Details that should be put into a cart
 */
public class DemoCart {
    /**
     * One line of a demo cart. Each line takes its own MenuItemOrder id from MockRandom, so adding
     * the same item twice gives two separate lines.
     */
    public static class CartItem {
        @NonNull public final Fid<Item> itemId;
        @NonNull public final Fid<MenuItemOrder> mioId;

        /**
         * Starts at 1, and nothing here keeps it positive.
         */
        public int quantity = 1;

        /**
         * The group order member the line is for. Null leaves it with the organizer.
         */
        @Nullable public Fid<Friend> friendId;

        public CartItem(@NonNull Fid<Item> itemId) {
            this.itemId = itemId;
            this.mioId = MockRandom.nextId(MenuItemOrder.class);
        }
    }

    @NonNull public final List<CartItem> items = new ArrayList<>();

    @NonNull public final Fid<Restaurant> restaurantId;
    @NonNull public final Fid<Order> orderId;

    /**
     * These stay null until a caller fills them in. Nothing here checks them.
     */
    @Nullable public String phone;
    @Nullable public Fid<DeliveryAddress> deliveryAddressId;
    @Nullable public Fid<CreditCard> creditCardId;
    @Nullable public LocalDateTime scheduled;
    @Nullable public ConfigurePaymentCommand.PaymentMethod paymentMethod;

    /**
     * Zalmeria Bucks are a credit beside the payment method: whether they are applied, and how
     * much of them the order spent when it was submitted.
     */
    public boolean bucksApplied;
    public double bucksSpent;

    /**
     * Checkout choices: the tip (null until one is set), the comments, the chosen Dashed upgrade
     * option (null keeps standard delivery) and the selected special.
     */
    @Nullable public MonetaryValue tip;
    @NonNull public String comments = "";
    @Nullable public String dashedUpgrade;
    @Nullable public Fid<Special> specialId;

    /**
     * Group order members, the organizer first. Empty for a solo order.
     */
    @NonNull public final List<Friend> friends = new ArrayList<>();

    /**
     * Set when the order is submitted, with the address it goes to. trackingStep counts the reads
     * of the submitted order, each of which moves its delivery along; delivered is set when it
     * arrives.
     */
    @Nullable public DateTime submitted;
    @Nullable public Address address;
    public int trackingStep;
    @Nullable public DateTime delivered;

    /**
     * orderId is drawn once here and stays fixed for the cart's life.
     */
    DemoCart(@NonNull Fid<Restaurant> restaurantId) {
        this.restaurantId = restaurantId;
        this.orderId = MockRandom.nextId(Order.class);
    }

    /**
     * The path that joins this order as a group member.
     */
    @NonNull
    public String joinUrl() {
        return "/order/JoinOrder.do?o=" + orderId.getRawId();
    }
}
