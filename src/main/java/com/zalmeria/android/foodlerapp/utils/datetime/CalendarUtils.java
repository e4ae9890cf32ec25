/*
 * Static helpers for java.util.Calendar used by the date types: they map a weekday field onto
 * DayOfWeek, build a calendar from a LocalDate, LocalTime and zone, and shift a calendar by whole
 * days.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

import java.util.Calendar;
import java.util.TimeZone;

public enum CalendarUtils {;

    @NonNull
    public static DayOfWeek dayOfWeek(@NonNull Calendar calendar) {
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                return DayOfWeek.SUNDAY;
            case Calendar.MONDAY:
                return DayOfWeek.MONDAY;
            case Calendar.TUESDAY:
                return DayOfWeek.TUESDAY;
            case Calendar.WEDNESDAY:
                return DayOfWeek.WEDNESDAY;
            case Calendar.THURSDAY:
                return DayOfWeek.THURSDAY;
            case Calendar.FRIDAY:
                return DayOfWeek.FRIDAY;
            case Calendar.SATURDAY:
                return DayOfWeek.SATURDAY;
        }
        throw new IllegalArgumentException();
    }

    @NonNull
    public static Calendar newCalendar(
            @NonNull LocalDate date, @NonNull LocalTime time, @NonNull TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone);
        // clear() drops the current time that getInstance filled in, so no field left unset below
        // keeps a stale value.
        calendar.clear();
        // LocalDate months start at 1 but Calendar months start at 0, so month 3 becomes index 2.
        calendar.set(date.getYear(), date.getMonth() - 1, date.getDay(),
                     time.getHour(), time.getMinute(), time.getSecond());
        calendar.set(Calendar.MILLISECOND, time.getMillisecond());
        return calendar;
    }

    @NonNull
    public static Calendar addDays(@NonNull Calendar calendar, int days) {
        // Changes and returns the given calendar, so callers pass a clone when the original is a
        // cache.
        calendar.add(Calendar.DATE, days);
        return calendar;
    }
}
