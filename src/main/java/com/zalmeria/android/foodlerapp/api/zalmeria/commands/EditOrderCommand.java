/*
 * Builds the form request that adds a configured menu item to an order, or edits an existing order
 * line when menuItemOrderId is present. That one nullable field picks both the endpoint path and
 * the reference id used in most parameter keys, so add and edit requests share the same key
 * layout. getParamsMap sends the fixed identifiers first, then the optional friend, order line and
 * best-bets flags, then quantity and instructions, and finally one or more keys for each option
 * selection. How a selection is encoded depends on its option type.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.menu.Item;
import com.zalmeria.android.foodlerapp.database.model.orders.FDRSelection;
import com.zalmeria.android.foodlerapp.database.model.orders.MenuItemOrder;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.NullUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditOrderCommand extends FormCommand {
    @NonNull
    final Fid<Restaurant> restaurantId;
    @NonNull
    final Fid<Item> menuItemId;
    @NonNull
    final List<FDRSelection> selections;
    final int quantity;
    final String instructions;
    final boolean isBestBets;
    @Nullable
    final Fid<Friend> friendId;
    /**
     * Null means a new item is being added; non-null means an existing order line is being edited.
     */
    @Nullable
    final Fid<MenuItemOrder> menuItemOrderId;

    public EditOrderCommand(@NonNull Fid<Restaurant> restaurantId, @NonNull Fid<Item> menuItemId,
                            @NonNull List<FDRSelection> selections, int quantity, String instructions,
                            boolean isBestBets, @Nullable Fid<Friend> friendId,
                            @Nullable Fid<MenuItemOrder> menuItemOrderId) {
        this.restaurantId = restaurantId;
        this.menuItemId = menuItemId;
        this.selections = selections;
        this.quantity = quantity;
        this.instructions = instructions;
        this.isBestBets = isBestBets;
        this.friendId = friendId;
        this.menuItemOrderId = menuItemOrderId;
    }

    @Override
    @NonNull
    public String getPath() {
        // Adding goes to the menu endpoint and editing goes to the order endpoint; getReferenceId
        // uses the same null test.
        return menuItemOrderId == null ? "/menu/AddToOrder.do" : "/order/EditOrder.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();

        params.put("restId", restaurantId.getRawId());
        params.put("menuItemId", menuItemId.getRawId());

        // The operation value is "addToOrder" on both paths; only the path and menuItemOrderId
        // tell add and edit apart.
        params.put("op", "addToOrder");

        if (friendId != null) {
            // The key embeds the reference id. For example, reference id "77" gives the key
            // "id_77_itemFor", whose value is the friend's raw id.
            params.put("id_" + getReferenceId() + "_itemFor", friendId.getRawId());
        }

        if (menuItemOrderId != null) {
            params.put("menuItemOrderId", menuItemOrderId.getRawId());
        }

        if (isBestBets) {
            params.put("bestBets", "true");
        }

        // Locale.US keeps the key and the digits ASCII whatever the device locale is. For example,
        // reference id "77" and quantity 2 give "id_77_quantity" = "2".
        final String quantityParamName =
            String.format(Locale.US, "id_%s_quantity", getReferenceId());
        final String quantityParamValue = String.format(Locale.US, "%d", quantity);
        params.put(quantityParamName, quantityParamValue);

        final String instructionsParamName =
            String.format(Locale.US, "id_%s_instructions", getReferenceId());
        // The key name is built in every case, but the pair is added only when
        // NullUtils.objectNotNull accepts the instructions.
        if (NullUtils.objectNotNull(instructions)) {
            params.put(instructionsParamName, instructions);
        }

        final String on = "on";
        // Each selection adds keys of the form "id_<ref>_opt_<optionIndex>...". A selection whose
        // type matches none of the four branches adds nothing.
        for (FDRSelection selection : selections) {
            String pname, pvalue;

            if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeSize) {
                pname = String.format(Locale.US, "id_%s_opt_%d_size",
                    getReferenceId(), selection.optionIndex);
                pvalue = String.format(Locale.US, "%d", selection.size);
                params.put(pname, pvalue);
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeChoice) {
                pname = String.format(Locale.US, "id_%s_opt_%d_choice",
                    getReferenceId(), selection.optionIndex);
                pvalue = String.format(Locale.US, "%d", selection.choice);
                params.put(pname, pvalue);
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypeExtra) {
                // Every picked extra becomes its own key with the value "on". For example, ref
                // "77", option 1 and pick "9" give "id_77_opt_1_extra_9" = "on".
                for (String pick : selection.picks) {
                    pname = String.format(Locale.US, "id_%s_opt_%d_extra_%s",
                        getReferenceId(), selection.optionIndex, pick);
                    params.put(pname, on);
                }
            } else if (selection.optionType == FDRSelection.FDROptionType.FDROptionTypePizza) {
                final String fullPizza = "full";
                final String halfPizza = "half";
                // The "halfFull" key records the mode, and the mode decides which topping lists
                // are read next.
                final String pizzaMode = selection.isHalfPizzaSelectionMode ? halfPizza : fullPizza;
                pname = String.format(Locale.US, "id_%s_opt_%d_halfFull",
                    getReferenceId(), selection.optionIndex);
                pvalue = pizzaMode;
                params.put(pname, pvalue);

                // In half mode, only the left and right lists are sent, with "_l" and "_r"
                // suffixes. In whole mode, only wholePizzaToppings is sent, with no suffix. The
                // lists of the other mode are ignored.
                if (selection.isHalfPizzaSelectionMode) {
                    for (String pick : selection.leftPizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s_l",
                            getReferenceId(), selection.optionIndex, pick);
                        params.put(pname, on);
                    }

                    for (String pick : selection.rightPizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s_r",
                            getReferenceId(), selection.optionIndex, pick);
                        params.put(pname, on);
                    }
                } else {
                    for (String pick : selection.wholePizzaToppings) {
                        pname = String.format(Locale.US, "id_%s_opt_%d_%s",
                            getReferenceId(), selection.optionIndex, pick);
                        params.put(pname, on);
                    }
                }
            }
        }

        return params;
    }

    @NonNull
    public String getReferenceId() {
        // When editing, the order line's raw id is used, so the parameter keys address that line;
        // when adding, the menu item's raw id is used.
        return menuItemOrderId == null ? menuItemId.getRawId() : menuItemOrderId.getRawId();
    }
}
