/*
 * Static date and time helpers held in an enum with no constants, so it can never be instantiated.
 * They round times to quarter-hour slots, compare time zones, parse ISO 8601 text through
 * ISO8601DateTimeParser, and build display strings that label nearby days as Today, Tomorrow,
 * Yesterday or a day count. Each relative label is worked out against the current date in the zone
 * of the DateTime passed in, not the device zone.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.datetime.ISO8601DateTimeParser;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.util.TimeZone;

public enum TimeUtil {
    ;
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    public static final int SCHEDULE_INCREMENT_MINUTES = 15;

    /**
     * Rounds to the nearest multiple of intervalMinutes (halves round up) and passes the result
     * through truncateSeconds. With 15: minute 52 gives 52/15 = 3.47, rounded to 3, so 45; minute
     * 7 gives 0.47, so 0, an earlier time; minute 53 gives 3.53, rounded to 4, so 60.
     */
    public static DateTime roundDate(final DateTime dateTime, final int intervalMinutes) {
        final double minuteOfHour = dateTime.getMinuteOfHour();
        final double possibleRounding = minuteOfHour / intervalMinutes;
        final long round = Math.round(possibleRounding);
        final int newMinuteOfHour = (int) (round * intervalMinutes);
        final DateTime newTime;
        // Sixty is not a valid minute of the hour, so that case moves on to the next hour at
        // minute 0; for example 10:53 becomes 11:00.
        if (newMinuteOfHour == 60) {
            newTime = dateTime.plusHours(1).withMinuteOfHour(0).truncateSeconds();
        } else {
            newTime = dateTime.withMinuteOfHour(newMinuteOfHour).truncateSeconds();
        }
        return newTime;
    }

    public static DateTime getNextSlotFromTime(final DateTime currentTime) {
        final int rounding = SCHEDULE_INCREMENT_MINUTES;
        return roundDate(currentTime, rounding);
    }

    /**
     * hasSameRules compares offsets and daylight-saving rules, so two zones with different IDs but
     * identical rules count as current.
     */
    public static boolean isCurrentTimeZone(final TimeZone timeZone) {
        return TimeZone.getDefault().hasSameRules(timeZone);
    }

    @NonNull
    public static LocalDate parseDate(@NonNull final String iso8601date) {
        // A date-only string gets midnight UTC appended and is parsed in UTC, so converting back
        // to a local date cannot move it to a neighbouring day.
        return parseISO8601(iso8601date + "T00:00:00Z", UTC).toLocalDate();
    }

    public static DateTime parseISO8601(@NonNull final String iso8601string) {
        return new ISO8601DateTimeParser().parse(iso8601string);
    }

    public static DateTime parseISO8601(@NonNull final String iso8601string, @NonNull final TimeZone defaultTimeZone) {
        return new ISO8601DateTimeParser(defaultTimeZone).parse(iso8601string);
    }

    public static String formatRelativeDate(@NonNull final DateTime dateTime, @NonNull final DateTimeFormatter formatter, @NonNull final DateTimeFormatter.Format dateFormat) {
        return formatRelativeDate(dateTime, formatter, dateFormat, 1);
    }

    /**
     * daysUntil returns the signed day offset from today to the given date, or null; null falls
     * back to the absolute date formatted with dateFormat at midnight in the same zone. Offsets
     * other than -1, 0 and 1 become text, so -3 gives "3 days ago" and 4 gives "In 4 days". The
     * shorter overload passes 1 as maxAdditionRange.
     */
    public static String formatRelativeDate(@NonNull final DateTime dateTime, @NonNull final DateTimeFormatter formatter, @NonNull final DateTimeFormatter.Format dateFormat, final int maxAdditionRange) {
        final LocalDate currentTime = DateTime.now(dateTime.getZone()).toLocalDate();
        final LocalDate timeToCompare = dateTime.toLocalDate();
        final Integer addition = currentTime.daysUntil(timeToCompare, maxAdditionRange);
        final String formattedTime;
        if (addition == null) {
            formattedTime = formatter.format(new DateTime(timeToCompare, LocalTime.MIDNIGHT, dateTime.getZone()), dateFormat);
        } else {
            switch (addition) {
                case 1:
                    formattedTime = "Tomorrow";
                    break;
                case 0:
                    formattedTime = "Today";
                    break;
                case -1:
                    formattedTime = "Yesterday";
                    break;
                default:
                    if (addition < 0) {
                        formattedTime = Math.abs(addition) + " days ago";
                    } else {
                        formattedTime = "In " + addition + " days";
                    }
                    break;
            }
        }
        return formattedTime;
    }

    public static String formatRelativeDateAndTime(final DateTime dateTime, @NonNull final DateTimeFormatter formatter) {
        final String formattedDate = formatRelativeDate(dateTime, formatter, DateTimeFormatter.Format.NUMERIC_DATE);
        final String formattedTime = formatter.format(dateTime, DateTimeFormatter.Format.TIME);
        return formattedDate + ", " + formattedTime;
    }

    /**
     * Same as formatRelativeDateAndTime but uses the MONTH_DAY format for dates outside the
     * relative range and joins the parts with "around" instead of a comma.
     */
    public static String formatApproximateRelativeDateAndTime(@NonNull final DateTime dateTime, @NonNull final DateTimeFormatter formatter) {
        final String formattedDate = formatRelativeDate(dateTime, formatter, DateTimeFormatter.Format.MONTH_DAY);
        final String formattedTime = formatter.format(dateTime, DateTimeFormatter.Format.TIME);
        return formattedDate + " around " + formattedTime;
    }

    /**
     * A date equal to today in the value's own zone shows only the time; any other date is
     * prefixed with the abbreviated month and day, as in "<date> at <time>".
     */
    public static String shortPrettyFormatRelativeDateAtTime(final DateTime dateTime, @NonNull final DateTimeFormatter formatter) {
        final String formattedTime = formatter.format(dateTime, DateTimeFormatter.Format.TIME);
        final LocalDate currentTime = DateTime.now(dateTime.getZone()).toLocalDate();
        final LocalDate timeToCompare = dateTime.toLocalDate();
        if (!timeToCompare.isEqual(currentTime)) {
            final String formattedDate = formatter.format(dateTime, DateTimeFormatter.Format.MONTH_DAY_ABBREVIATED);
            return formattedDate + " at " + formattedTime;
        } else {
            return formattedTime;
        }
    }
}
