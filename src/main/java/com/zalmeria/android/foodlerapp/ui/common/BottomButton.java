/*
 * A FrameLayout that inflates the button_bar layout, binds it with data binding and exposes
 * setters for the main text and the aside label. Both texts can also be set from XML through the
 * BottomButton styleable.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.ButtonBarBinding;

/**
 * Button for the bottom of a screen, showing a text and an aside label.
 */
public final class BottomButton extends FrameLayout {
    @NonNull
    private final ButtonBarBinding binding;

    public BottomButton(@NonNull Context context) {
        this(context, null);
    }

    public BottomButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated without attaching and then added explicitly, so the returned view
        // is the layout's own root, which DataBindingUtil.bind needs.
        View view = LayoutInflater.from(context).inflate(R.layout.button_bar, this, false);
        addView(view);
        if (isInEditMode()) {
            // add the tag data binding expects for this layout
            view.setTag("layout/button_bar_0");
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        binding = DataBindingUtil.bind(view);

        //noinspection deprecation
        setForeground(context.getResources().getDrawable(R.drawable.white_box_overlay));

        // The whole bar is made focusable so it can take focus as one control.
        setFocusable(true);

        
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.BottomButton, defStyleAttr, 0);
        // Indexes 0 and 1 follow the order of the attributes in R.styleable.BottomButton; a
        // missing attribute yields null, which leaves the text empty. The TypedArray must be
        // recycled after the reads.
        setText(attributes.getString(0));
        setAside(attributes.getString(1));
        attributes.recycle();
    }


    public void setText(@Nullable String text) {
        binding.text.setText(text);
        // The label doubles as the content description, so accessibility services read the same
        // text that is shown.
        setContentDescription(text);
    }

    public void setText(@StringRes int res) {
        setText(getResources().getString(res));
    }


    public void setAside(@Nullable String text) {
        binding.aside.setText(text);
    }

}
