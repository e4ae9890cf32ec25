/*
 * Builds styled text by appending plain or styled pieces to one SpannableStringBuilder created
 * from the starting text; each append returns the same builder so calls can be chained, and build
 * hands back the accumulated text.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public class SpannedStringBuilder {
    @NonNull
    private final SpannableStringBuilder spannableStringBuilder;

    public SpannedStringBuilder(@NonNull final CharSequence charSequence) {
        spannableStringBuilder = new SpannableStringBuilder(charSequence);
    }

    @NonNull
    public SpannedStringBuilder append(@NonNull final CharSequence other) {
        spannableStringBuilder.append(other);
        return this;
    }

    @NonNull
    public SpannedStringBuilder append(@NonNull final CharSequence other, @NonNull final CharacterStyle... styles) {
        final SpannableString spannableString = new SpannableString(other);
        for (final CharacterStyle style : styles) {
            spannableString.setSpan(style, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.append(spannableString);
        return this;
    }

    /**
     * Returns the live builder itself, so any later append on this object also changes a sequence
     * already returned.
     */
    @NonNull
    public CharSequence build() {
        return spannableStringBuilder;
    }
}
