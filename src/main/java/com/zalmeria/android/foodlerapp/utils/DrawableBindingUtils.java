package com.zalmeria.android.foodlerapp.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.widget.TextView;

/**
 * Binding helper that loads a drawable, vector ones included, through AppCompatResources.
 */
public class DrawableBindingUtils {

    /**
     * Replaces the left compound drawable at its intrinsic size and keeps the other three.
     */
    public static void setDrawableLeft(@NonNull TextView view, @DrawableRes int drawableRes) {
        final Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(view.getContext(), drawableRes),
                drawables[1], drawables[2], drawables[3]);
    }
}
