/*
 * Weekdays ordered Monday first, as getValue shows: MONDAY gives 1 and SUNDAY gives 7.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

public enum DayOfWeek {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    public int getValue() {
        return ordinal() + 1;
    }
}
