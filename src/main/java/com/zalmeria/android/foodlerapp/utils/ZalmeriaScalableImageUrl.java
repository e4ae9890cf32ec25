/*
 * Wraps an image URL and derives a density-specific variant by inserting a scale suffix before the
 * file extension. It is Parcelable so it can travel in Intents or Bundles; the base name is its
 * only parceled field, written and read as one string.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

public class ZalmeriaScalableImageUrl implements Parcelable {
    @NonNull
    private final String baseName;

    public ZalmeriaScalableImageUrl(@NonNull String baseName) {
        this.baseName = baseName;
    }

    /**
     * Gets the image url with an {@code @2x}, {@code @3x} or {@code @4x} suffix inserted before the extension to
     * match the given density. Urls that already contain {@code @} are returned unchanged.
     */
    @NonNull
    public String getScaledUrl(@NonNull DotsPerPixel dotsPerPixel) {
        // The index must be above 0, so an '@' at position 0 does not count and the URL still gets
        // a suffix.
        if (baseName.indexOf("@") > 0) {
            return baseName;
        } else {
            String imageSuffix;
            // Thresholds are strict: density 3.0 gives @3x, 2.0 gives @2x, 1.0 or below gives no
            // suffix, and 3.5 gives @4x.
            if (dotsPerPixel.getValue() > 3) {
                imageSuffix = "@4x";
            } else if (dotsPerPixel.getValue() > 2) {
                imageSuffix = "@3x";
            } else if (dotsPerPixel.getValue() > 1) {
                imageSuffix = "@2x";
            } else {
                imageSuffix = "";
            }

            String extensionWithDot = "";
            int lastindexOfDot = baseName.lastIndexOf('.');
            if (lastindexOfDot > 0) {
                extensionWithDot = baseName.substring(lastindexOfDot);
            }

            return baseName.substring(0, baseName.length() - extensionWithDot.length()) + imageSuffix + extensionWithDot;
        }
    }

    @NonNull
    public String getScaledUrl(@NonNull DisplayMetrics displayMetrics) {
        // DisplayMetrics.density is the scale relative to the 160 dpi baseline, e.g. 3.0 on an
        // xxhdpi screen.
        return getScaledUrl(new DotsPerPixel(displayMetrics.density));
    }

    protected ZalmeriaScalableImageUrl(Parcel in) {
        baseName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(baseName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZalmeriaScalableImageUrl> CREATOR = new Creator<ZalmeriaScalableImageUrl>() {
        @Override
        public ZalmeriaScalableImageUrl createFromParcel(Parcel in) {
            return new ZalmeriaScalableImageUrl(in);
        }

        @Override
        public ZalmeriaScalableImageUrl[] newArray(int size) {
            return new ZalmeriaScalableImageUrl[size];
        }
    };

}
