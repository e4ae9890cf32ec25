/*
 * Loads images into ImageViews through Glide, always as bitmaps, and replaces each loaded bitmap
 * with a custom drawable once it arrives. One helper tiles a drawable resource across the view.
 * The other loads a restaurant logo from a URL scaled for the screen, or a bundled default when
 * there is no URL, and passes it to the rounding target, which is also public for other callers.
 * Each call starts its own Glide request bound to the view's context.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.utils.ZalmeriaScalableImageUrl;

/**
 * An enum with no constants cannot be instantiated, so the type only holds static helpers.
 */
public enum ImageViewUtils {
    ;

    public static void setRepeatingImageDrawable(@NonNull final ImageView imageView,
            @DrawableRes int imageRes) {
        // dontTransform keeps the bitmap at its decoded size, so the tile pattern is not scaled or
        // cropped before it repeats.
        Glide.with(imageView.getContext())
                .load(Integer.valueOf(imageRes))
                .asBitmap()
                .dontTransform()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The plain bitmap is set first and then replaced by a drawable that
                        // repeats it along both axes to fill the view.
                        super.setResource(resource);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(imageView.getResources(), resource);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        view.setImageDrawable(bitmapDrawable);
                    }
                });
    }

    public static void setRestaurantLogo(@NonNull final ImageView imageView,
            @Nullable ZalmeriaScalableImageUrl imageUrl) {

        DrawableTypeRequest request;
        // With no URL the default large logo resource is used; otherwise the URL is chosen for the
        // screen's display metrics.
        if (imageUrl == null) {
            request = Glide.with(imageView.getContext())
                    .load(Integer.valueOf(R.drawable.ic_restaurant_logo_default_large));
        } else {
            String logo = imageUrl.getScaledUrl(imageView.getResources()
                    .getDisplayMetrics());
            request = Glide.with(imageView.getContext()).load(logo);
        }

        request.asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.transparent_color)
                .animate(android.R.anim.fade_in)
                .into(roundedTarget(imageView));
    }

    @NonNull
    public static BitmapImageViewTarget roundedTarget(@NonNull final ImageView imageView) {
        // Does not call the superclass setResource; it builds a rounded drawable from the bitmap
        // with the restaurant_logo_corner_radius dimension and sets that on the view.
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setCornerRadius(
                        imageView.getResources()
                                .getDimension(R.dimen.restaurant_logo_corner_radius));
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        };
    }
}
