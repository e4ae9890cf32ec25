package com.zalmeria.android.foodlerapp.ui.account;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.content.res.AppCompatResources;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Binding helpers that load drawables, vector ones included, through AppCompatResources.
 */
public class VectorBindingAdapter {

    /**
     * Replaces the left compound drawable at its intrinsic size and keeps the other three.
     */
    public static void setDrawableLeftCompat(@NonNull TextView view, @DrawableRes int drawableRes) {
        final Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(view.getContext(), drawableRes),
                drawables[1], drawables[2], drawables[3]);
    }

    public static void setCheckMarkCompat(@NonNull CheckedTextView view, @DrawableRes int drawableRes) {
        view.setCheckMarkDrawable(AppCompatResources.getDrawable(view.getContext(), drawableRes));
    }
}
