package com.zalmeria.android.foodlerapp.ui.common;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

/**
 * Draws a short text, such as a currency sign, as a drawable in the given colour and size.
 */
public class TextDrawable extends Drawable {

    @NonNull private final String text;
    @NonNull private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextDrawable(@NonNull String text, int color, float textSize) {
        this.text = text;
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The baseline sits so that the text is centred vertically in the bounds.
        float y = getBounds().centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, getBounds().left, y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(paint.getFontSpacing());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
