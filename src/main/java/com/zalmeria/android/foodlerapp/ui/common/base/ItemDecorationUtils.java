/*
 * Builds RecyclerView item dividers from a drawable resource, with a thin no-margin horizontal
 * line as the default drawable.
 */
package com.zalmeria.android.foodlerapp.ui.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.zalmeria.android.foodlerapp.R;

public class ItemDecorationUtils {

    /**
     * Shortcut for the two-argument overload using the default no-margin divider.
     */
    @NonNull
    public static RecyclerView.ItemDecoration horizontalDivider(@NonNull Context context) {
        return ItemDecorationUtils.horizontalDivider(context, R.drawable.thin_horizontal_divider_no_margin);
    }

    @NonNull
    public static RecyclerView.ItemDecoration horizontalDivider(@NonNull Context context,
            @DrawableRes int drawableRes) {
        // VERTICAL matches a vertically scrolling list and draws the drawable between rows, which
        // is why the result is a horizontal line.
        DividerItemDecoration decorator = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable divider = context.getResources().getDrawable(drawableRes);
        decorator.setDrawable(divider);
        return decorator;
    }

}
