/*
 * Immutable time-of-day value: the four final fields are set once in the constructor and only read
 * afterwards. Equality and hashing both use all four fields, so two instances with the same hour,
 * minute, second and millisecond match as map keys and in equals checks.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

/**
 * Time of day with no date or zone: hour 0-23, minute, second and millisecond.
 */
public class LocalTime {

    /**
     * A single shared 00:00:00.000 instance, which is fine to share because no field can change.
     */
    public static final LocalTime MIDNIGHT = new LocalTime(0, 0, 0, 0);

    private final int hour;
    private final int minute;
    private final int second;
    private final int millisecond;

    public LocalTime(int hour, int minute, int second, int millisecond) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        // The getClass comparison, rather than instanceof, means a subclass instance never equals
        // a plain LocalTime, even when all four fields match.
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            LocalTime localTime = (LocalTime) o;
            equal = hour == localTime.hour && minute == localTime.minute
                    && second == localTime.second && millisecond == localTime.millisecond;
        }
        return equal;
    }

    /**
     * Uses the same four fields as equals, so equal times hash alike.
     */
    @Override
    public int hashCode() {
        int result = hour;
        // Worked example: 10:30:00.000 gives 10*31+30 = 340, then 340*31 = 10540, then 10540*31 =
        // 326740.
        result = 31 * result + minute;
        result = 31 * result + second;
        result = 31 * result + millisecond;
        return result;
    }
}
