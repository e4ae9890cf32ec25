package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

/**
 * A year and a 1-based month, e.g. a card's expiration, with no day or zone.
 */
public class YearMonth {

    public final int year;
    public final int month;

    public YearMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Formats the first day of the month with only month and year shown, e.g. "3/2027" in a US
     * locale.
     */
    @NonNull
    public String toString(@NonNull DateTimeFormatter formatter) {
        return formatter.format(new LocalDate(year, month, 1), DateTimeFormatter.Format.NUMERIC_MONTH_YEAR);
    }
}
