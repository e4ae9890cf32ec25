/*
 * Bolds the given ranges of a text and returns it, or returns the text unchanged when the range
 * list is null.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.graphics.Typeface;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.zalmeria.android.foodlerapp.api.zalmeria.model.MatchedRange;

import java.util.List;

public enum MatchedRangeUtils {
    ;

    @CheckResult
    @NonNull
    public static CharSequence highlight(@NonNull CharSequence originalText, @Nullable List<MatchedRange> matchedRanges) {
        if (matchedRanges != null) {
            Spannable text;
            // A Spannable input is styled in place, so the caller's object gains the spans; other
            // text is copied into a new builder.
            if (originalText instanceof Spannable) {
                text = (Spannable) originalText;
            } else {
                text = new SpannableStringBuilder(originalText);
            }
            for (MatchedRange matchedRange : matchedRanges) {
                // Ranges that are empty or run past the end are skipped. For example, in the
                // five-character text pizza, location 1 with length 3 bolds izz, while location 3
                // with length 3 ends at 6 and is ignored.
                if (matchedRange.location >= 0 && matchedRange.location <= text.length() &&
                        matchedRange.length >= 1 && matchedRange.location + matchedRange.length <= text.length()) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), matchedRange.location,
                            matchedRange.location + matchedRange.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            originalText = text;
        }

        return originalText;
    }
}
