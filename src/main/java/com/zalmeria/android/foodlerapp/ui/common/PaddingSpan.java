package com.zalmeria.android.foodlerapp.ui.common;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

/**
 * Draws the characters it covers as they are and adds a gap after them, so a card number shows in
 * groups while the text holds only digits.
 */
public class PaddingSpan extends ReplacementSpan {

    private final int paddingInPixels;

    public PaddingSpan(int paddingInPixels) {
        this.paddingInPixels = paddingInPixels;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end)) + paddingInPixels;
    }

    @Override
    public void draw(@NonNull android.graphics.Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }
}
