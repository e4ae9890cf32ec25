/*
 * A plain pair of a LocalDate and a LocalTime, with public final fields and no zone.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;

public class LocalDateTime {

    @NonNull
    public final LocalDate date;
    @NonNull
    public final LocalTime time;

    public LocalDateTime(@NonNull LocalDate date, @NonNull LocalTime time) {
        this.date = date;
        this.time = time;
    }
}
