package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Zooms into the middle of an image by a factor and crops it back to the target size, so a
 * blurred backdrop shows no hard edges.
 */
public class ScaleCenterCropTransformation extends BitmapTransformation {

    private final float scale;

    public ScaleCenterCropTransformation(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = Math.max(1, Math.round(outWidth * scale));
        int height = Math.max(1, Math.round(outHeight * scale));
        Bitmap scaled = TransformationUtils.centerCrop(pool.get(width, height, Bitmap.Config.ARGB_8888), toTransform, width, height);
        int left = (width - outWidth) / 2;
        int top = (height - outHeight) / 2;
        return Bitmap.createBitmap(scaled, left, top, Math.min(outWidth, width), Math.min(outHeight, height));
    }

    @Override
    public String getId() {
        return "ScaleCenterCropTransformation(scale=" + scale + ")";
    }
}
