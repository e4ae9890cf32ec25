package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A view that is configured as a loading indicator, and inflates the appropriate indicator
 * depending on if the app is being run in a test or not.
 */
public class LoadingIndicatorStub extends FrameLayout {
    public LoadingIndicatorStub(Context context) {
        this(context, null);
    }

    public LoadingIndicatorStub(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingIndicatorStub(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached directly, so the chosen indicator layout becomes this view's child.
        LayoutInflater.from(context)
                .inflate(LoadingIndicatorLayoutProvider.getLoadingIndicatorLayoutId(context),
                        this, true);
    }
}
