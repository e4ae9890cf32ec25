/*
 * Immutable holder for a display density scale factor, used by image URL scaling.
 */
package com.zalmeria.android.foodlerapp.utils;

public class DotsPerPixel {
    private final float value;

    public DotsPerPixel(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
