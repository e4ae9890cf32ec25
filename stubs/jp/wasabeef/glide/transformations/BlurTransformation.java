/*
 * Stand-in for wasabeef's glide-transformations BlurTransformation: a Glide 3 bitmap
 * transformation that blurs the image. A working replacement. Not the real library.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Blurs with three passes of a box blur of half-width radius / 2 across and down, which comes
 * close to a Gaussian blur of sigma radius / 2, so colours spread about radius pixels. Every
 * channel, alpha included, is blurred; pixels past the edges repeat the edge. The result has the
 * input's size, in ARGB_8888.
 */
public class BlurTransformation extends BitmapTransformation {

    private static final int PASSES = 3;

    private final int radius;

    public BlurTransformation(@NonNull Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int halfWidth = Math.max(1, radius / 2);
        if (radius > 0 && width > 0 && height > 0) {
            int[] scratch = new int[pixels.length];
            for (int pass = 0; pass < PASSES; pass++) {
                boxBlur(pixels, scratch, width, height, halfWidth, 1, width);
                boxBlur(scratch, pixels, height, width, halfWidth, width, 1);
            }
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box-blur pass along lines of the image: each line has length pixels, step apart, and
     * lines start lineStep apart. Each output pixel is the rounded mean of the 2 * half + 1 pixels
     * around it, kept as a running sum.
     */
    private static void boxBlur(@NonNull int[] src, @NonNull int[] dst, int length, int lines, int half,
                                int step, int lineStep) {
        int window = 2 * half + 1;
        int last = length - 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -half; i <= half; i++) {
                int p = src[start + clamp(i, last) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = (((a + window / 2) / window) << 24)
                        | (((r + window / 2) / window) << 16)
                        | (((g + window / 2) / window) << 8)
                        | ((b + window / 2) / window);
                int out = src[start + clamp(i - half, last) * step];
                int in = src[start + clamp(i + half + 1, last) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int last) {
        return index < 0 ? 0 : (index > last ? last : index);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
