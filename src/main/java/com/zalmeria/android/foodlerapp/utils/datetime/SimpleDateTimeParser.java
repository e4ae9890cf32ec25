/*
 * Parses text with one fixed SimpleDateFormat pattern in the US locale. Each call creates a fresh
 * formatter through a replaceable static factory.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class SimpleDateTimeParser implements DateTimeParser {

    @NonNull
    private final String pattern;
    /**
     * Static and shared by every instance, so setFactory changes how all parsers build their
     * formatters.
     */
    private static SimpleDateFormatFactory factory = new SimpleDateFormatFactory() {
        @SuppressLint("SimpleDateFormat")
        @Override
        @NonNull
        public SimpleDateFormat fromPattern(@NonNull String pattern) {
            return new SimpleDateFormat(pattern, Locale.US);
        }
    };

    public SimpleDateTimeParser(@NonNull String pattern) {
        this.pattern = pattern;
    }

    @Override
    @NonNull
    public DateTime parse(@NonNull String text) {
        Calendar calendar = GregorianCalendar.getInstance();
        try {
            calendar.setTime(factory.fromPattern(pattern).parse(text));
        } catch (ParseException e) {
            // Wrapped as IllegalArgumentException, which ISO8601DateTimeParser catches to try its
            // next pattern.
            throw new IllegalArgumentException(e);
        }
        // The instant is the parsed one, but the zone is the device default from getInstance, not
        // the offset in the text.
        return new DateTime(calendar.getTime(), calendar.getTimeZone());
    }

    @VisibleForTesting
    public static void setFactory(SimpleDateFormatFactory factory) {
        SimpleDateTimeParser.factory = factory;
    }

    public interface SimpleDateFormatFactory {

        @NonNull
        SimpleDateFormat fromPattern(@NonNull String pattern);
    }
}
