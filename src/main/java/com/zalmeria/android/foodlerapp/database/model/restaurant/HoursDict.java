/*
 * Gives the opening-hours list for a calendar day. A date-specific exception entry wins over the
 * weekly entry for that weekday, and null is returned when neither map has one.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.datetime.DayOfWeek;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;

import java.util.List;

public class HoursDict {
	@NonNull
	private final Restaurant.Fulfillment.Hours hours;

	public HoursDict(@NonNull Restaurant.Fulfillment.Hours hours) {
		this.hours = hours;
	}

	@Nullable
	public List<Integer> getHours(@NonNull LocalDate day) {
		List<Integer> theseHours = hours.exceptions.get(getExceptionHoursKey(day));
		if (theseHours == null) {
			theseHours = hours.dow.get(getWeekdayWithSundayAsZero(day));
		}
		return theseHours;
	}

	@NonNull
	private static String getExceptionHoursKey(@NonNull LocalDate calendarDay) {
		// Must match the exception map's keys exactly: month, day and year as the getters return
		// them, joined by slashes.
		return calendarDay.getMonth() + "/" + calendarDay.getDay() + "/" + calendarDay.getYear();
	}
	/**
	 * Sunday maps to 0 and every other day to its getValue(), so the dow map's keys must follow
	 * this numbering.
	 */
	private static int getWeekdayWithSundayAsZero(@NonNull LocalDate calendarDay) {
		DayOfWeek dow = calendarDay.getDayOfWeek();
		return DayOfWeek.SUNDAY == dow ? 0 : dow.getValue();
	}
}
