/*
 * Adapts a Runnable into a View.OnClickListener: every click runs the same runnable synchronously
 * inside onClick, whichever view was clicked.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * View.OnClickListener implementation based on a {@link Runnable}.
 */
public class RunnableOnClickListener implements View.OnClickListener {
    private final @NonNull Runnable runnable;

    public RunnableOnClickListener(@NonNull Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        runnable.run();
    }
}
