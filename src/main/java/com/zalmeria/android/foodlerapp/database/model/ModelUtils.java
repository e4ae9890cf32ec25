package com.zalmeria.android.foodlerapp.database.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the private constructor rules out both instances and subclasses.
 */
public abstract class ModelUtils {
    private ModelUtils() {
    }


    /**
     * Filters a list down to an ArrayList of its non-null items that are active, preserving their order.
     */
    @NonNull
    public static <E extends Activable> ArrayList<E> activeObjectsFromOrderedArray(List<E> array) {
        ArrayList<E> activeAndOrdered = new ArrayList<>();
        // A null list gives an empty result; the result is always a new mutable list.
        if (array != null) {
            for (E item : array) {
                if (item != null && item.isActive()) {
                    activeAndOrdered.add(item);
                }
            }
        }
        return activeAndOrdered;
    }

}
