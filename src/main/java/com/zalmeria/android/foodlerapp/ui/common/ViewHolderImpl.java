/*
 * A concrete RecyclerView.ViewHolder with no added state, needed because the base class is
 * abstract; adapters can wrap any item view in it directly.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewHolderImpl extends RecyclerView.ViewHolder {
    public ViewHolderImpl(@NonNull final View itemView) {
        super(itemView);
    }
}
