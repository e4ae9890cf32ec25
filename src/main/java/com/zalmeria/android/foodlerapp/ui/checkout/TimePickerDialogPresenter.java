/*
 * Builds up to a week of schedulable days with 15-minute time slots from restaurant hours, and
 * drives a day and time picker view through ViewContract. The static
 * getDaysAndTimesForOrderScheduling produces a DaysAndTimes: an ordered list of days plus a map
 * from each day to its TimeSelection list. An instance turns those into display strings and keeps
 * the time wheel in step with the chosen day. On submit it reports ASAP, a specific day and time,
 * or an invalid choice to OnTimeSetListener. The view's selected indices are the only selection
 * state, and they are read back through the contract whenever needed.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursCalculation;
import com.zalmeria.android.foodlerapp.database.model.restaurant.HoursDict;
import com.zalmeria.android.foodlerapp.database.model.restaurant.RestaurantHours;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimePickerDialogPresenter {
    /**
     * Number of days, starting with today, that are checked for open times.
     */
    private static final int MAX_DAY_FOR_SCHEDULING = 7;
    /**
     * Label for the day key that equals the current date in the dialog's zone.
     */
    public static final String TODAY = "Today";

    /**
     * A day is checked in 96 slots of 15 minutes each.
     */
    private static final int totalPossibleSlots = 96;
    /**
     * Step between slots, so 96 steps of 15 minutes span 24 hours from the first slot.
     */
    private static final int minuteIncrement = 15;
    /**
     * Label shown for an AsapTimeSelection entry.
     */
    public static final String ASAP = "ASAP";

    @NonNull private final DateTimeFormatter dateTimeFormatter;
    @NonNull private final TimeZone dateTimeZone;
    @NonNull private final DaysAndTimes daysAndTimes;
    @NonNull private final OnTimeSetListener mListener;
    @NonNull private final ViewContract view;

    public TimePickerDialogPresenter(@NonNull DateTimeFormatter dateTimeFormatter,
                                     @NonNull TimeZone dateTimeZone,
                                     @NonNull DaysAndTimes daysAndTimes,
                                     @NonNull final OnTimeSetListener listener,
                                     @NonNull ViewContract view) {
        this.dateTimeFormatter = dateTimeFormatter;
        this.dateTimeZone = dateTimeZone;
        this.daysAndTimes = daysAndTimes;
        this.mListener = listener;
        this.view = view;

        // One label is added per key, so day label i matches scheduleDayKeys index i. The key
        // equal to today's date reads Today, and the others use the abbreviated weekday and date.
        final List<String> formattedDateVals = new ArrayList<>();
        for (LocalDate day : daysAndTimes.scheduleDayKeys) {
            final String formatted =
                    day.isEqual(DateTime.now(dateTimeZone).toLocalDate())
                            ? TODAY
                            : dateTimeFormatter.format(
                            new DateTime(day, LocalTime.MIDNIGHT, dateTimeZone),
                            DateTimeFormatter.Format.WEEKDAY_MONTH_DAY_ABBREVIATED);
            formattedDateVals.add(formatted);
        }
        view.setDayValues(formattedDateVals.toArray(new String[formattedDateVals.size()]));

        // Fills the time wheel for whatever day the view reports and selects its first entry. With
        // no day keys, this shows the list stored under the null key.
        configureTimePickerForSelectedDate();
    }

    /**
     * Selects requestedTime only when its day and time both appear in daysAndTimes. The day is
     * matched by LocalDate and the time by SpecificTimeSelection equality, so 18:30 matches an
     * 18:30 slot but 18:31 does not. An unknown day changes nothing, and a known day with an
     * unknown time leaves index 0 selected.
     */
    public void setSelectedDateAndTimeIfValid(@Nullable DateTime requestedTime) {
        if (requestedTime != null) {
            final int dayIndex = daysAndTimes.scheduleDayKeys.indexOf(requestedTime.toLocalDate());
            if (dayIndex >= 0) {
                view.setSelectedDayIndex(dayIndex);
                // The time list is rebuilt for the new day before the lookup, because the time
                // index refers to that day's list.
                configureTimePickerForSelectedDate();

                final int timeIndex = daysAndTimes.scheduleTimeMap.get(requestedTime.toLocalDate()).indexOf(new SpecificTimeSelection(requestedTime.toLocalTime()));
                if (timeIndex >= 0) {
                    view.setSelectedTimeIndex(timeIndex);
                }
            }
        }
    }

    /**
     * Lists the open 15-minute slots of inDate's calendar day, starting at the slot
     * TimeUtil.getNextSlotFromTime gives and stepping 96 times. A slot is kept only if it is on
     * the same day of year, HoursCalculation reports the restaurant open then, and it is not
     * before now plus delayMinutes. For example, if the first slot is 22:00, only 22:00 through
     * 23:45 (eight slots) stay on that day, and the later steps roll into the next day and are
     * dropped.
     */
    @NonNull
    private static ArrayList<TimeSelection> availableTimeSlotForDate(
            @NonNull HoursDict mHours,
            double delayMinutes,
            @NonNull DateTime inDate,
            @NonNull TimeZone dateTimeZone) {

        final ArrayList<TimeSelection> timeSlots = new ArrayList<>();

        // The int cast truncates a fractional delay, so 22.7 minutes becomes 22.
        final DateTime firstValidTime = DateTime.now(dateTimeZone).plusMinutes((int) delayMinutes);
        final DateTime nextTimeSlot = TimeUtil.getNextSlotFromTime(inDate);
        final int inDayOfYear = inDate.getDayOfYear();

        for (int i = 0; i < totalPossibleSlots; i++) {
            final DateTime tmpDate = nextTimeSlot.plusMinutes(i * minuteIncrement);
            final boolean sameDay = tmpDate.getDayOfYear() == inDayOfYear;
            final boolean isOpenAtTime = new HoursCalculation(mHours, tmpDate).isOpenAtTimeAndDate();
            final boolean timeAlreadyPassed = tmpDate.isBefore(firstValidTime);

            // keep only slots on the same day that are open and not before the first valid time
            if (!timeAlreadyPassed && isOpenAtTime && sameDay) {
                timeSlots.add(new SpecificTimeSelection(tmpDate.toLocalTime()));
            }
        }

        return timeSlots;
    }

    /**
     * Builds the schedule for up to 7 days starting today in dateTimeZone. Today starts from the
     * current time cut to the minute, and later days start at midnight. Days with no slots are
     * left out of both the key list and the map, so keys stay in date order but may skip days.
     * ASAP goes first in today's list only when the mode's service is open now, for example Pickup
     * with isTakeoutOpenNow true. Because it is added before the size check, ASAP alone keeps
     * today listed.
     */
    @NonNull
    public static DaysAndTimes getDaysAndTimesForOrderScheduling(
            @NonNull HoursDict hours,
            @NonNull RestaurantHours restaurantHours,
            double delayMinutes,
            @NonNull PickerMode mode,
            TimeZone dateTimeZone) {

        final ArrayList<LocalDate> tmpArray = new ArrayList<>();
        final Map<LocalDate, List<TimeSelection>> tmpDict = new HashMap<>();

        final DateTime now = DateTime.now(dateTimeZone);
        final LocalDate currentDateString = now.toLocalDate();
        for (int i = 0; i < MAX_DAY_FOR_SCHEDULING; i++) {
            DateTime nextDate = now.plusDays(i);
            if (i > 0) {
                nextDate = new DateTime(nextDate.toLocalDate(), LocalTime.MIDNIGHT, nextDate.getZone());
            } else {
                // Seconds and nanoseconds are zeroed so that today's slots are computed from a
                // whole minute.
                nextDate = new DateTime(nextDate.toLocalDate(), new LocalTime(nextDate.toLocalTime().getHour(), nextDate.toLocalTime().getMinute(), 0, 0), nextDate.getZone());
            }
            final LocalDate nextString = nextDate.toLocalDate();
            final ArrayList<TimeSelection> tmpSlots = availableTimeSlotForDate(hours, delayMinutes, nextDate, dateTimeZone);
            if (nextString.isEqual(currentDateString) && ((mode == PickerMode.Pickup && restaurantHours.isTakeoutOpenNow()) || (mode == PickerMode.Delivery && restaurantHours.isDeliveryOpenNow()))) {
                tmpSlots.add(0, new AsapTimeSelection());
            }

            if (tmpSlots.size() > 0) {
                tmpArray.add(nextString);
                tmpDict.put(nextString, tmpSlots);
            }
        }

        // The null key maps to a one-element list holding null; HashMap accepts a null key. When
        // no day is listed, selectedDay returns null, so the view shows one blank time and
        // onSubmit reports both day and time as invalid.
        final ArrayList<TimeSelection> pickTimeSingleElementArray = new ArrayList<>();
        pickTimeSingleElementArray.add(null);
        tmpDict.put(null, pickTimeSingleElementArray);
        return new DaysAndTimes(tmpArray, tmpDict);
    }

    @Nullable
    private LocalDate selectedDay() {
        // With no day keys there is nothing to index, and callers then read the null-key entry.
        if (daysAndTimes.scheduleDayKeys.isEmpty()) {
            return null;
        }
        return daysAndTimes.scheduleDayKeys.get(view.getSelectedDayIndex());
    }

    @Nullable
    private TimeSelection selectedTime() {
        // Relies on the map holding selectedDay's key, including the null key when no day exists.
        // The entry itself may be null, which onSubmit treats as invalid.
        return daysAndTimes.scheduleTimeMap.get(selectedDay()).get(view.getSelectedTimeIndex());
    }

    private void configureTimePickerForSelectedDate() {
        final LocalDate selectedLocalDate = selectedDay();
        final List<TimeSelection> timeVals = daysAndTimes.scheduleTimeMap.get(selectedLocalDate);

        final List<String> formattedTimeVals = new ArrayList<>();
        // A null entry renders as an empty label, ASAP as its label, and a specific time is
        // formatted on the selected date. Any other TimeSelection type throws.
        for (TimeSelection val : timeVals) {
            String formattedTime;
            if (val == null) {
                formattedTime = "";
            } else if (val instanceof AsapTimeSelection) {
                formattedTime = ASAP;
            } else if (val instanceof SpecificTimeSelection) {
                final SpecificTimeSelection specificVal = (SpecificTimeSelection)val;
                formattedTime = dateTimeFormatter.format(
                        new DateTime(selectedLocalDate, specificVal.time, dateTimeZone),
                        DateTimeFormatter.Format.TIME);
            } else {
                throw new IllegalArgumentException();
            }

            formattedTimeVals.add(formattedTime);
        }

        view.setTimeValues(formattedTimeVals.toArray(new String[formattedTimeVals.size()]));

        // Always resets to the first entry, so callers that want another time must set it after
        // this call.
        view.setSelectedTimeIndex(0);
    }

    public void onSubmit() {
        final LocalDate selectedDay = selectedDay();
        final TimeSelection selectedTime = selectedTime();
        // If either part is missing, onInvalidTimeSet gets one flag for each. Otherwise the
        // selection's type chooses between onASAPSelected and onTimeSet.
        if ((selectedDay == null) || (selectedTime == null)) {
            mListener.onInvalidTimeSet(selectedDay == null, selectedTime == null);
        } else if (selectedTime instanceof AsapTimeSelection) {
            mListener.onASAPSelected();
        } else if (selectedTime instanceof SpecificTimeSelection) {
            mListener.onTimeSet(selectedDay, ((SpecificTimeSelection)selectedTime).time);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Keeps the same time across a day change when the new day offers it. The view's day index
     * must already be newIndex, while the time list must still be the old day's, because the
     * current time index is read against that list. For example, 18:30 stays selected when the new
     * day also lists 18:30, ASAP matches ASAP, and otherwise the first entry is chosen.
     */
    public void onSelectedDayIndexChanged(int oldIndex, int newIndex) {
        final TimeSelection previousTimeSelection =
                daysAndTimes.scheduleTimeMap.get(daysAndTimes.scheduleDayKeys.get(oldIndex)).get(view.getSelectedTimeIndex());
        int index = daysAndTimes.scheduleTimeMap.get(daysAndTimes.scheduleDayKeys.get(newIndex)).indexOf(previousTimeSelection);
        if (index < 0) {
            index = 0;
        }
        // Rebuilding resets the time index to 0, so the carried index is applied after it.
        configureTimePickerForSelectedDate();
        view.setSelectedTimeIndex(index);
    }

    public enum PickerMode {
        Delivery, Pickup
    }

    public interface ViewContract {
        void setDayValues(String[] dayValues);
        void setSelectedDayIndex(int index);
        void setSelectedTimeIndex(int index);
        void setTimeValues(String[] timeValues);
        int getSelectedDayIndex();
        int getSelectedTimeIndex();
    }

    /**
     * A key's position in scheduleDayKeys is the day wheel index, and a selection's position in
     * that key's list is the time wheel index.
     */
    public static class DaysAndTimes {
        @NonNull public final List<LocalDate> scheduleDayKeys;
        @NonNull public final Map<LocalDate, List<TimeSelection>> scheduleTimeMap;

        public DaysAndTimes(@NonNull List<LocalDate> scheduleDayKeys, @NonNull Map<LocalDate, List<TimeSelection>> scheduleTimeMap) {
            this.scheduleDayKeys = scheduleDayKeys;
            this.scheduleTimeMap = scheduleTimeMap;
        }
    }

    public interface TimeSelection {
    }

    /**
     * equals and hashCode use only time, so indexOf finds a slot from a fresh instance with the
     * same LocalTime.
     */
    public static class SpecificTimeSelection implements TimeSelection {
        @NonNull public final LocalTime time;

        public SpecificTimeSelection(@NonNull LocalTime time) {
            this.time = time;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) { return true; }
            if (obj == null || getClass() != obj.getClass()) { return false; }
            final SpecificTimeSelection that = (SpecificTimeSelection) obj;
            return this.time.equals(that.time);
        }

        @Override
        public int hashCode() {
            return this.time.hashCode();
        }
    }

    /**
     * Every instance equals every other and all share one hash, so indexOf finds an ASAP choice in
     * another day's list.
     */
    public static class AsapTimeSelection implements TimeSelection {
        @Override
        public boolean equals(Object obj) {
            if (this == obj) { return true; }
            if (obj == null || getClass() != obj.getClass()) { return false; }
            return true;
        }

        @Override
        public int hashCode() {
            return 42;
        }
    }

    public interface OnTimeSetListener {
        void onASAPSelected();
        void onTimeSet(@NonNull LocalDate day, @NonNull LocalTime time);
        void onInvalidTimeSet(boolean dayInvalid, boolean timeInvalid);
    }
}
