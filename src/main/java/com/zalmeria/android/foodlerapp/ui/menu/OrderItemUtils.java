/*
 * Works out prices for menu option choices: a topping's price after its multi-topping discount,
 * the chosen size's position, an option's add-on price, and a clamped list lookup. priceForTopping
 * finds the topping's flat or per-size price, then subtracts a discount that
 * multiToppingDiscountForTopping picks by how many selected toppings come before this one in the
 * option's order, as counted by numSelectedToppingsBeforeTopping. The size index from sizeIndex
 * feeds both the price and the discount lookups. The result is never below zero.
 */
package com.zalmeria.android.foodlerapp.ui.menu;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.menu.Option;
import com.zalmeria.android.foodlerapp.database.model.orders.Selection;

import java.util.List;
import java.util.Map;

/**
 * An enum with no constants serves only as a holder for static helpers that cannot be
 * instantiated; the lone semicolon ends the empty constant list.
 */
public enum OrderItemUtils
{
    ;

    @NonNull
    public static MonetaryValue priceForTopping(@NonNull final String topping,
                                                @NonNull final Option option,
                                                final int sizeIndex,
                                                @NonNull final Selection selection)
    {
        MonetaryValue rawPrice;
        final List<Object> prices = option.getPrices();
        // Matches the topping by exact, case-sensitive equality, while the preceding-topping count
        // matches names ignoring case.
        final int pickIndex = option.getWhat().indexOf(topping);
        // A topping not listed in the option costs nothing, and no discount is looked up for it.
        if (pickIndex < 0)
        {
            rawPrice = new MonetaryValue(0.0);
        }
        else
        {
            MonetaryValue selectionPrice;
            // A single topping can have a different price based on the topping option and size
            final Object temp = prices.get(pickIndex);
            if (temp instanceof List)
            {
                //noinspection unchecked
                final List<MonetaryValue> pricesBySize = (List<MonetaryValue>) prices.get(pickIndex);
                // This is a non-empty check: the last entry becomes the default, so a size index
                // past the list's end gets the largest size's price, and an empty list prices at
                // zero.
                if (pricesBySize.size() - 1 >= 0)
                {
                    selectionPrice = pricesBySize.get(pricesBySize.size() - 1);
                }
                else
                {
                    selectionPrice = new MonetaryValue(0.0);
                }
                // Example: per-size prices [1.00, 1.50, 2.00] give 1.50 for sizeIndex 1 and keep
                // the default 2.00 for sizeIndex 5.
                if (sizeIndex < pricesBySize.size())
                {
                    selectionPrice = pricesBySize.get(sizeIndex);
                }
            }
            else
            {
                selectionPrice = (MonetaryValue) prices.get(pickIndex);
            }

            // The price takes into account the multi topping discounts
            final MonetaryValue mtd =
                multiToppingDiscountForTopping(topping, option, sizeIndex, selection);
            MonetaryValue zero = new MonetaryValue(0.0);
            // Example: a price of 2.00 with a 0.50 discount gives 1.50, while a 2.50 discount goes
            // negative and is clamped to zero below.
            rawPrice = zero
                .add(selectionPrice)
                .subtract(mtd);
            if (rawPrice.isNegativeValue())
            {
                rawPrice = new MonetaryValue(0.0);
            }
        }
        return rawPrice;
    }


    /**
     * The outer list is indexed by the count of selected toppings before this one, minus one, so
     * the first selected topping gets no discount. Counts past the table reuse its last row, and
     * sizes past a row reuse its last entry. Example: with toppings A, B and C selected in that
     * order, pricing C finds 2 before it, so it uses row 1 at the size index.
     */
    private static MonetaryValue multiToppingDiscountForTopping(@NonNull final String topping,
        @NonNull final Option option,
        final int sizeIndex,
        @NonNull final Selection selection)
    {
        final List<List<MonetaryValue>> mtdByNumToppings = option.getMultiToppingDiscounts();
        if (mtdByNumToppings.isEmpty())
        {
            return MonetaryValue.ZERO;
        }

        final int numToppingsBefore = numSelectedToppingsBeforeTopping(topping, option, selection);
        final int numToppingDiscountIndex = numToppingsBefore - 1;
        if (numToppingDiscountIndex < 0)
        {
            return MonetaryValue.ZERO;
        }

        final List<MonetaryValue> discountBySize;
        if (numToppingDiscountIndex < mtdByNumToppings.size())
        {
            discountBySize = mtdByNumToppings.get(numToppingDiscountIndex);
        }
        else
        {
            discountBySize = mtdByNumToppings.get(mtdByNumToppings.size() - 1);
        }
        if (discountBySize.isEmpty())
        {
            return MonetaryValue.ZERO;
        }

        if (sizeIndex < discountBySize.size())
        {
            return discountBySize.get(sizeIndex);
        }
        else
        {
            return discountBySize.get(discountBySize.size() - 1);
        }
    }

    /**
     * Walks the option's toppings in their listed order and counts the selected ones until it
     * reaches the given topping, which ends the walk only if it is itself selected. Whole mode
     * checks the whole-pizza context, and half-and-half counts a topping on either side. Any other
     * mode counts nothing. Example: with A and C selected and B not, the count for C is 1, and for
     * B it is 2, because the walk runs to the end.
     */
    private static int numSelectedToppingsBeforeTopping(@NonNull final String topping,
                                                        @NonNull final Option option,
                                                        @NonNull final Selection selection)
    {
        int numSelectedToppings = 0;
        for (final String s : option.getWhat())
        {
            boolean isSelected = false;

            if (selection.getPizzaToppingSelectionMode() == Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeWhole)
            {
                if (selection.isToppingSelected(s, Selection.SelectionContext.SelectionContextPizzaToppingWhole))
                {
                    isSelected = true;
                }
            }
            else if (selection.getPizzaToppingSelectionMode() == Selection.PizzaToppingSelectionMode.PizzaToppingSelectionModeHalfAndHalf)
            {
                if (selection.isToppingSelected(s, Selection.SelectionContext.SelectionContextPizzaToppingRight) ||
                    selection.isToppingSelected(s, Selection.SelectionContext.SelectionContextPizzaToppingLeft))
                {
                    isSelected = true;
                }
            }
            if (isSelected && s.equalsIgnoreCase(topping))
            {
                break;
            }
            else if (isSelected)
            {
                numSelectedToppings++;
            }
        }
        return numSelectedToppings;
    }

    /**
     * Gives the position of the selected size within the size option's choices, or 0 if the map is
     * empty, has no size option, or the size is not found (indexOf's -1 is raised to 0). If there
     * are several size options, the last one in map iteration order wins.
     */
    public static int sizeIndex(final Map<Option, Selection> optionsToSelection)
    {
        int sizeIndex = 0;
        for (Map.Entry<Option, Selection> entry : optionsToSelection.entrySet())
        {
            if (entry.getKey().getType() == Option.OptionType.OptionTypeSize)
            {
                sizeIndex = Math.max(0, entry.getKey().getWhat().indexOf(entry.getValue().getSize()));
            }
        }
        return sizeIndex;
    }


    /**
     * Returns null when the add-on price is zero, so callers can treat null as free. A per-size
     * price list is read through getBounded, so out-of-range sizes clamp to the nearest end, but
     * whatIndex itself is not bounded.
     */
    @Nullable
    public static MonetaryValue priceForOption(@NonNull final Option option, final int whatIndex, final int sizeIndex)
    {
        MonetaryValue price = null;
        Object tmp = option.getPrices().get(whatIndex);
        if (tmp instanceof MonetaryValue)
        {
            MonetaryValue addextra = (MonetaryValue) tmp;
            if (!addextra.isZeroValue())
            {
                price = addextra;
            }
        }
        else
        {
            //noinspection unchecked
            List<MonetaryValue> addExtras = (List<MonetaryValue>) tmp;
            MonetaryValue addextra = getBounded(addExtras, sizeIndex);
            if (!addextra.isZeroValue())
            {
                price = addextra;
            }
        }
        return price;
    }

    /**
     * Clamps the index into the list's range. Example: for three items, -1 gives item 0 and 7
     * gives item 2. An empty list still throws from List.get.
     */
    public static <T> T getBounded(@NonNull List<T> items, int index)
    {
        if (index < 0)
        {
            return items.get(0);
        }
        else if (index >= items.size())
        {
            return items.get(items.size() - 1);
        }
        else
        {
            return items.get(index);
        }
    }

}
