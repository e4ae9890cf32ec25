/*
 * An epoch-millisecond instant paired with a time zone, whose calendar fields are read through a
 * Calendar that each object builds lazily and caches. Getters read that cache directly. Each
 * derived value clones the cache, edits the clone and wraps it in a new DateTime, so the cache is
 * never changed once built. Conversions to LocalDate, LocalTime and LocalDateTime take their
 * fields in this object's zone.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTime extends Instant {

    @NonNull
    private final TimeZone timeZone;
    @Nullable
    private transient Calendar calendar;

    public DateTime(@NonNull Date date, @NonNull TimeZone timeZone) {
        super(date);
        this.timeZone = timeZone;
    }

    public DateTime(long timeInMillis, @NonNull TimeZone timeZone) {
        super(timeInMillis);
        this.timeZone = timeZone;
    }

    public DateTime(@NonNull Instant instant, @NonNull TimeZone timeZone) {
        super(instant.timeInMillis);
        this.timeZone = timeZone;
    }

    public DateTime(@NonNull LocalDate date, @NonNull LocalTime midnight, @NonNull TimeZone zone) {
        this(CalendarUtils.newCalendar(date, midnight, zone));
    }

    /**
     * Keeps the given calendar as the cache without copying it, so the caller must not change it
     * afterwards; the methods here pass only fresh clones.
     */
    DateTime(@NonNull Calendar calendar) {
        super(calendar.getTimeInMillis());
        this.timeZone = calendar.getTimeZone();
        this.calendar = calendar;
    }

    @NonNull
    public static DateTime now(@NonNull TimeZone timeZone) {
        return new DateTime(Instant.now(), timeZone);
    }

    @NonNull
    public LocalDate toLocalDate() {
        return new LocalDate(newCalendar());
    }

    @NonNull
    public DateTime withZone(@NonNull TimeZone timeZone) {
        return new DateTime(timeInMillis, timeZone);
    }

    @NonNull
    public TimeZone getZone() {
        return timeZone;
    }

    @NonNull
    public String toString(@NonNull DateFormat format) {
        Calendar cal = cachedCalendar();
        // The format is cloned because setCalendar changes it, which would otherwise alter the
        // caller's instance and its zone.
        DateFormat myFormat = (DateFormat) format.clone();
        myFormat.setCalendar(cal);
        return myFormat.format(cal.getTime());
    }

    @Override
    public String toString() {
        return toString(DateFormat.getDateTimeInstance());
    }

    @NonNull
    private Calendar cachedCalendar() {
        if (calendar == null) {
            calendar = Calendar.getInstance(timeZone);
            calendar.setTimeInMillis(timeInMillis);
        }
        return calendar;
    }

    @NonNull
    private Calendar newCalendar() {
        // Arithmetic works on a copy so the shared cache stays matched to timeInMillis.
        return (Calendar) cachedCalendar().clone();
    }

    @NonNull
    public DateTime minusMillis(int millis) {
        return new DateTime(timeInMillis - millis, timeZone);
    }

    @NonNull
    public DateTime plusDays(int days) {
        // Adding days through the calendar keeps the wall-clock time, so across a daylight-saving
        // change a day can differ from 24 hours of milliseconds.
        return new DateTime(CalendarUtils.addDays(newCalendar(), days));
    }

    public int getMinuteOfDay() {
        Calendar cal = cachedCalendar();
        // For 13:45 this gives 13 * 60 + 45 = 825.
        return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
    }

    @NonNull
    public DateTime plusMinutes(int minutes) {
        Calendar calendar = newCalendar();
        calendar.add(Calendar.MINUTE, minutes);
        return new DateTime(calendar.getTimeInMillis(), timeZone);
    }

    public int getMinuteOfHour() {
        return cachedCalendar().get(Calendar.MINUTE);
    }

    @NonNull
    public DateTime plusHours(int hours) {
        Calendar calendar = newCalendar();
        calendar.add(Calendar.HOUR, hours);
        return new DateTime(calendar);
    }

    @NonNull
    public DateTime withMinuteOfHour(int minuteOfHour) {
        Calendar calendar = newCalendar();
        // Calendar.getInstance gives a lenient calendar, so a value such as 60 carries into the
        // next hour rather than failing.
        calendar.set(Calendar.MINUTE, minuteOfHour);
        return new DateTime(calendar);
    }

    @NonNull
    public DateTime plusSeconds(int seconds) {
        Calendar calendar = newCalendar();
        calendar.add(Calendar.SECOND, seconds);
        return new DateTime(calendar);
    }

    public int getDayOfYear() {
        return cachedCalendar().get(Calendar.DAY_OF_YEAR);
    }

    public int getYear() {
        return cachedCalendar().get(Calendar.YEAR);
    }

    public int getMonthOfYear() {
        // Calendar months start at 0, so January reads 0 and is returned as 1.
        return cachedCalendar().get(Calendar.MONTH) + 1;
    }

    @NonNull
    public LocalTime toLocalTime() {
        Calendar calendar = cachedCalendar();
        return new LocalTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                             calendar.get(Calendar.SECOND), calendar.get(Calendar.MILLISECOND));
    }

    @NonNull
    public LocalDateTime toLocalDateTime() {
        // The date part gets a clone because LocalDate keeps the passed calendar as its own cache.
        return new LocalDateTime(new LocalDate(newCalendar()), toLocalTime());
    }

    public DateTime truncateSeconds() {
        Calendar calendar = newCalendar();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new DateTime(calendar);
    }
}
