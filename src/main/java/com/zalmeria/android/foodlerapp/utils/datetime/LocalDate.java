/*
 * A calendar date made of year, month counted from 1, and day, with no zone; equality and hashing
 * use only these three fields. Weekday and day arithmetic go through a Calendar cached at midnight
 * in the device default zone, which is cloned before each change. Ordering compares both dates at
 * midnight UTC.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.TimeUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class LocalDate {

    private final int year;
    private final int month;
    private final int day;
    @Nullable
    private transient Calendar calendar;

    /**
     * Values are stored as given, with no range checks.
     */
    public LocalDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    LocalDate(@NonNull Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.day = calendar.get(Calendar.DATE);
        // The given calendar becomes the cache without copying, so callers pass clones.
        this.calendar = calendar;
    }

    /**
     * Unlike equals, this has no class or null check and throws on null.
     */
    public boolean isEqual(LocalDate localDate) {
        return year == localDate.year && month == localDate.month && day == localDate.day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @NonNull
    public LocalDate plusDays(int days) {
        return days != 0 ? new LocalDate(CalendarUtils.addDays(newCalendar(), days)) : this;
    }

    @NonNull
    public DayOfWeek getDayOfWeek() {
        return CalendarUtils.dayOfWeek(cachedCalendar());
    }

    @NonNull
    private Calendar cachedCalendar() {
        if (calendar == null) {
            calendar = CalendarUtils.newCalendar(this, LocalTime.MIDNIGHT, TimeZone.getDefault());
        }
        return calendar;
    }

    @NonNull
    private Calendar newCalendar() {
        return (Calendar) cachedCalendar().clone();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            LocalDate localDate = (LocalDate) o;
            equal = year == localDate.year && month == localDate.month && day == localDate.day;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int result = year;
        result = 31 * result + month;
        result = 31 * result + day;
        return result;
    }

    public boolean isBefore(@NonNull LocalDate other) {
        return new DateTime(this, LocalTime.MIDNIGHT, TimeUtil.UTC).isBefore(new DateTime(other, LocalTime.MIDNIGHT, TimeUtil.UTC));
    }

    @Nullable
    public Integer daysUntil(@NonNull LocalDate other, int max) {
        Integer integer;
        int increment = isBefore(other) ? -1 : 1;
        int difference = 0;
        // Walks one day at a time from other towards this. If this is day 10 and other is day 12
        // of one month, difference goes 0, -1, -2 and the result is 2; equal dates give 0.
        while (!isEqual(other.plusDays(difference))) {
            difference += increment;
            // Returns null once more than max steps are needed; in the example above, a max of 1
            // gives null.
            if (Math.abs(difference) > max) {
                return null;
            }
        }
        integer = -difference;
        return integer;
    }
}
