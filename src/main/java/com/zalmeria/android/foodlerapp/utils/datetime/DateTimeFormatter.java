/*
 * Turns dates, instants and ranges into localized text through the platform
 * DateUtils.formatDateRange, using the locale of the context's configuration and the zone of the
 * start value. A single value is formatted as a range whose two ends are equal. The Format
 * constants carry the DateUtils flag sets that choose which parts appear.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.zalmeria.android.foodlerapp.utils.TimeUtil;

import java.util.Formatter;

public class DateTimeFormatter {

    @NonNull
    private final Context context;

    public DateTimeFormatter(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public String format(@NonNull LocalDate date, @NonNull Format format) {
        // The date is placed at midnight UTC and formatted in UTC below, so the shown day equals
        // the LocalDate whatever the device zone is.
        DateTime dateTime = new DateTime(date, LocalTime.MIDNIGHT, TimeUtil.UTC);
        return formatRange(dateTime, dateTime, format);
    }

    @NonNull
    public String format(@NonNull DateTime dateTime, @NonNull Format format) {
        return formatRange(dateTime, dateTime, format);
    }

    @NonNull
    public String formatRange(@NonNull DateTime from, @NonNull DateTime to, @NonNull Format format) {
        // Builds a fresh Formatter on each call; the end's zone is ignored, so both ends are
        // rendered in the start's zone.
        return DateUtils.formatDateRange(context,
                                         new Formatter(
                                                 new StringBuilder(50),
                                                 context.getResources()
                                                     .getConfiguration()
                                                     .locale),
                                         from.getMillis(),
                                         to.getMillis(),
                                         format.flags,
                                         from.getZone().getID()).toString();
    }

    /**
     * Each constant ORs DateUtils flags; for example NUMERIC_MONTH_YEAR adds FORMAT_NO_MONTH_DAY
     * to a numeric date with year, which leaves only month and year.
     */
    public enum Format {

        WEEKDAY_MONTH_DAY_ABBREVIATED(DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY),
        NUMERIC_DATE(DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        NUMERIC_MONTH_YEAR(DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        MONTH_DAY(DateUtils.FORMAT_SHOW_DATE),
        MONTH_DAY_ABBREVIATED(DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE),
        MONTH_DAY_YEAR(DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        MONTH_DAY_YEAR_ABBREVIATED(DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR),
        WEEKDAY(DateUtils.FORMAT_SHOW_WEEKDAY),
        TIME(DateUtils.FORMAT_SHOW_TIME),
        WEEKDAY_TIME(DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME);

        public final int flags;

        Format(int flags) {
            this.flags = flags;
        }
    }
}
