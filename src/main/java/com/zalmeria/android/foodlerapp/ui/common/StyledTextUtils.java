/*
 * Turns a StyledText model into a SpannableString by applying bold or italic and one of four
 * colours to each listed range. It also joins char sequences into one spannable separated by a
 * delimiter.
 */
package com.zalmeria.android.foodlerapp.ui.common;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.StyledText;

/**
 * An enum with no constants cannot be instantiated, so it serves only as a holder for static
 * methods.
 */
public enum StyledTextUtils {
    ;

    public static @NonNull SpannableString getTextWithAppliedStyles(@NonNull final StyledText styledText, @NonNull final Resources resources) {
        SpannableString text = new SpannableString(styledText.text);
        // A null span list returns the plain text with no styling.
        if (styledText.spans != null) {
            for (final StyledText.Span span : styledText.spans) {
                // Each span covers location up to location + length, end excluded; for example,
                // location 3 and length 4 styles characters 3 to 6. A range past the end of the
                // text makes setSpan throw IndexOutOfBoundsException. Style names match ignoring
                // case; any other value, or null, adds no style.
                if ("bold".equalsIgnoreCase(span.style)) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("italic".equalsIgnoreCase(span.style)) {
                    text.setSpan(new StyleSpan(Typeface.ITALIC), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Colour is checked independently of style, so one span can be both bold and gold;
                // unknown or null colours are ignored.
                if ("green".equalsIgnoreCase(span.color)) {
                    text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.green_text)), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("gold".equalsIgnoreCase(span.color)) {
                    text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.zalmeria_gold)), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("orange".equalsIgnoreCase(span.color)) {
                    text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.zalmeria_orange)), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("red".equalsIgnoreCase(span.color)) {
                    text.setSpan(new ForegroundColorSpan(resources.getColor(R.color.new_red_error_text)), span.location, span.location + span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return text;
    }

    /**
     * Method to join a list of CharSequence into one coherent SpannableStringBuilder
     *
     * @param cs the delimiter that separates each element you pass in
     * @param arrayList the elements to join
     */
    @NonNull
    public static CharSequence join(final CharSequence cs, final Iterable<? extends CharSequence> arrayList) {
        // SpannableStringBuilder keeps the spans of appended items, so styled parts survive the
        // join. The delimiter goes before every item except the first: a, b, c joined with ", "
        // gives "a, b, c", and an empty list gives an empty builder.
        final SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean firstTime = true;
        for (final CharSequence item : arrayList) {
            if (firstTime) {
                firstTime = false;
            } else {
                sb.append(cs);
            }
            sb.append(item);
        }

        return sb;
    }
}
