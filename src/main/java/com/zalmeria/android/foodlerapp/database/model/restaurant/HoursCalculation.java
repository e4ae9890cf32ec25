package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.util.List;

/**
 * Each day's hours are a flat list of minute-of-day pairs [open, close, ...], and 1440 is end of
 * day. Example: [660, 1440] followed by a day starting at 0 means open through midnight.
 */
public class HoursCalculation {
	@NonNull
	private final DateTime baseTime;
	@NonNull
	private final LocalDate baseTimeLocalDate;
	@NonNull
	private final int baseTimeMinuteOfDay;

	boolean foundNextOpenAndNextClose;
	boolean isOpenAtBaseTime;
	boolean foundBaseTimeState;
	@Nullable
	DateTime nextCloseAfterBaseTime;
	@Nullable
	DateTime nextOpenAfterBaseTime;

	public HoursCalculation(@NonNull HoursDict hoursDict, @NonNull DateTime baseTime) {
		this.baseTime = baseTime;
		this.baseTimeLocalDate = this.baseTime.toLocalDate();
		this.baseTimeMinuteOfDay = this.baseTime.getMinuteOfDay();

		// Initialize
		foundNextOpenAndNextClose = false;
		isOpenAtBaseTime = false;
		foundBaseTimeState = false;
		nextCloseAfterBaseTime = null;
		nextOpenAfterBaseTime = null;

		// Examine the current day and the following 6 days for open/close times,
		// looking one day ahead to detect hours that continue past midnight
		LocalDate day = this.baseTimeLocalDate;
		List<Integer> theseHours = hoursDict.getHours(day);

		// Stays true across midnight when a day's hours run on into the next day's.
		boolean isOpen = false;
		// At most 7 days are scanned. A week with no hours leaves both next times null, and the
		// loop stops early once both are found.
		for (int i = 0; i < 7 && !foundNextOpenAndNextClose; i++) {
			LocalDate prevDay = day;
			List<Integer> prevHours = theseHours;

			day = day.plusDays(1);
			theseHours = hoursDict.getHours(day);

			if (prevHours == null)
				continue;
			// jMax is size - 1, so a trailing unpaired value is ignored. Example: size 3 gives
			// jMax 2 and only one pair is read.
			for (int j = 0, jMax = prevHours.size() - 1; j < jMax;) {
				try {
					int openTime = prevHours.get(j++);
					if (!isOpen) {
						isOpen = true;
						handleOpenCloseStateChangeOpening(true, prevDay, openTime);
					}
					int closeTime = prevHours.get(j++);
					// Closing at 1440 while the next day opens at 0 is not a real close, so no
					// close event is recorded.
					if (closeTime == 24 * 60 /* end of day */
							&& theseHours != null
							&& theseHours.size() > 0
							&& theseHours.get(0) == 0
							) {
						// Reaching here with the state still unknown means the base time fell
						// inside hours that run past midnight.
						if (!foundBaseTimeState) {
							isOpenAtBaseTime = true;
							foundBaseTimeState = true;
						}
						continue;
					} else {
						isOpen = false;
						handleOpenCloseStateChangeOpening(false, prevDay, closeTime);
					}
				} catch (Throwable t) {
					// Any failure here, such as a null entry, surfaces as a RuntimeException.
					throw new RuntimeException(t);
				}
			}
		}
	}

	public boolean isOpenAtTimeAndDate() {
		return isOpenAtBaseTime;
	}

	@Nullable
	public DateTime nextOpeningDateAfterDate() {
		return nextOpenAfterBaseTime;
	}

	@Nullable
	public DateTime nextClosingDateAfterDate() {
		return nextCloseAfterBaseTime;
	}

	/**
	 * Milliseconds from the base time. Long.MAX_VALUE when no opening was found within the scanned
	 * week.
	 */
	public long timeIntervalToNextOpeningDateAfterDate() {
		try {
			return nextOpenAfterBaseTime == null ? Long.MAX_VALUE : nextOpenAfterBaseTime.toDate().getTime() - baseTime.toDate().getTime();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	public long timeIntervalToNextClosingDateAfterDate() {
		try {
			return nextCloseAfterBaseTime == null ? Long.MAX_VALUE : nextCloseAfterBaseTime.toDate().getTime() - baseTime.toDate().getTime();
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	/**
	 * The first event after the base time fixes the state at the base time. On the base day, a
	 * later opening implies closed before it, and a later close implies open. An event exactly at
	 * the base time sets the state it names.
	 */
	private void handleOpenCloseStateChangeOpening(boolean opening, @NonNull LocalDate date, int minuteOfDay) {
		if (!foundBaseTimeState) {
			if (baseTimeLocalDate.isEqual(date)) {
				// Check to see if this falls on the same day
				if (opening) {
					if (baseTimeMinuteOfDay >= minuteOfDay) {
						if (baseTimeMinuteOfDay == minuteOfDay) {
							foundBaseTimeState = true;
							isOpenAtBaseTime = true;
						}
						// Changes at or before the base time are not "next" events
						return;
					} else {
						isOpenAtBaseTime = false;
						foundBaseTimeState = true;
					}
				} else {
					if (baseTimeMinuteOfDay >= minuteOfDay) {
						if (baseTimeMinuteOfDay == minuteOfDay) {
							foundBaseTimeState = true;
							isOpenAtBaseTime = false;
						}
						// Changes at or before the base time are not "next" events
						return;
					} else {
						isOpenAtBaseTime = true;
						foundBaseTimeState = true;
					}
				}
			} else {
				// The first event falls on a later day, so the base day had no event after the
				// base time and is taken as closed.
				isOpenAtBaseTime = false;
				foundBaseTimeState = true;
			}
		}
		if (opening) {
			if (nextOpenAfterBaseTime == null) {
				// Built as the wall-clock minute of that day, so 1440 gives the next day's midnight
				// and a daylight-saving change keeps the hour. Only the first opening is kept.
				nextOpenAfterBaseTime = new DateTime(date, new LocalTime(0, minuteOfDay, 0, 0), baseTime.getZone());
				if (nextCloseAfterBaseTime != null)
					foundNextOpenAndNextClose = true;
			}
		} else {
			if (nextCloseAfterBaseTime == null) {
				nextCloseAfterBaseTime = new DateTime(date, new LocalTime(0, minuteOfDay, 0, 0), baseTime.getZone());
				if (nextOpenAfterBaseTime != null)
					foundNextOpenAndNextClose = true;
			}
		}
	}
}
