/*
 * Computes delivery and takeout open, closed and soon states for one restaurant from two HoursDict
 * schedules in a fixed time zone, and keeps the results in mutable fields. Each public status
 * getter first calls updateInfoIfNeeded, which may run updateInfo. That method recomputes both
 * services through updateOpenClosedInfoForDelivery and then sets nextCalcDate to the earlier of
 * the two status change dates. The detailed text methods combine those cached flags with a fresh
 * HoursCalculation to pick a localized string and a time format.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.utils.StringProvider;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTimeFormatter;
import com.zalmeria.android.foodlerapp.utils.datetime.Duration;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;

import java.util.TimeZone;

public class RestaurantHours {


    /**
     * Either schedule may be null; updateOpenClosedInfoForDelivery then reports that service as
     * closed with both soon flags false.
     */
    private final HoursDict deliveryHours;
    private final HoursDict takeoutHours;

    // Delivery status
    private boolean isDeliveryOpen;
    private boolean isDeliveryClosingSoon;
    private boolean isDeliveryOpeningSoon;
    /**
     * Instant when the delivery state is next expected to change. Inside the soon window it is the
     * closing or opening time itself; otherwise it is 30 minutes before that time. It is only
     * overwritten with non-null values, so an earlier date is kept when no next time is found.
     */
    private Instant deliveryStatusChangeDate;

    // Pickup status
    private boolean isTakeoutOpen;
    private boolean isTakeoutClosingSoon;
    private boolean isTakeoutOpeningSoon;
    private Instant takeoutStatusChangeDate;

    /**
     * Both start null, so the first getter call always triggers a calculation.
     */
    private Instant lastCalcDate = null;
    private Instant nextCalcDate = null;

    /**
     * Width of the soon window for both opening and closing, compared against a minute count
     * rounded up.
     */
    private static final long SOON_IN_MINUTES = 30;

    /**
     * Equals 60,000; multiplied by SOON_IN_MINUTES it gives 1,800,000 ms, which fits the int cast
     * used with minusMillis.
     */
    private static final long MILLISECONDS_PER_MINUTE = Duration.minutes(1).toMillis();

    private final TimeZone timeZone;

    public boolean isDeliveryOpenNow() {
        updateInfoIfNeeded();
        return isDeliveryOpen;
    }

    public boolean isDeliveryClosingSoon() {
        updateInfoIfNeeded();
        return isDeliveryClosingSoon;
    }

    /**
     * Derived from the open flag, so it also refreshes state and is always the negation of
     * isDeliveryOpenNow.
     */
    public boolean isDeliveryClosed() {
        return !isDeliveryOpenNow();
    }

    public boolean isDeliveryOpeningSoon() {
        updateInfoIfNeeded();
        return isDeliveryOpeningSoon;
    }

    public boolean isTakeoutOpenNow() {
        updateInfoIfNeeded();
        return isTakeoutOpen;
    }

    public boolean isTakeoutClosingSoon() {
        updateInfoIfNeeded();
        return isTakeoutClosingSoon;
    }

    public boolean isTakeoutOpeningSoon() {
        updateInfoIfNeeded();
        return isTakeoutOpeningSoon;
    }

    /**
     * Returns the earlier of the delivery and takeout change dates after refreshing, or null when
     * neither service has one.
     */
    public Instant nextStatusChangeDate() {
        updateInfoIfNeeded();
        return earlierStatusChangeDate();
    }

    public @NonNull
    String detailedDeliveryStatusText(@NonNull Restaurant restaurant, @NonNull StringProvider resources, @NonNull DateTimeFormatter dateTimeFormatter) {
        // This local shadows the timeZone field: the current time here uses the restaurant's own
        // zone, not the zone the cached flags were computed in.
        TimeZone timeZone = restaurant.getDateTimeZone();
        DateTime currentTime = DateTime.now(timeZone);
        String statusText;

        if (!restaurant.offersDelivery()) {
            statusText = resources.getString(R.string.delivery_unavailable);

        } else if (isDeliveryOpenNow()) {
            // Recomputes the closing time from the schedule instead of reading
            // deliveryStatusChangeDate, because outside the soon window that field holds the start
            // of the window, not the closing time.
            DateTime nextClosingTime = new HoursCalculation(deliveryHours, currentTime).nextClosingDateAfterDate();
            // Open with no known closing time gives the plain open text. Inside the soon window
            // the text shows only the time, and so does a closing later today. A closing on
            // another day adds the weekday: for example, now Monday 20:00 and closing Tuesday
            // 02:00.
            if (nextClosingTime == null) {
                statusText = resources.getString(R.string.delivery_open);
            } else if (isDeliveryClosingSoon()) {
                statusText = resources.getString(R.string.delivery_closing_soon, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.TIME));
            } else if (currentTime.toLocalDate().isEqual(nextClosingTime.toLocalDate())) {
                statusText = resources.getString(R.string.delivery_open_until, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.TIME));
            } else {
                statusText = resources.getString(R.string.delivery_open_until, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.WEEKDAY_TIME));
            }
        } else {
            // Mirrors the open branch using the next opening time: none found gives the closed
            // text, and an opening on a later day adds the weekday.
            DateTime nextOpeningTime = new HoursCalculation(deliveryHours, currentTime).nextOpeningDateAfterDate();
            if (nextOpeningTime == null) {
                statusText = resources.getString(R.string.delivery_closed);
            } else if (isDeliveryOpeningSoon()) {
                statusText = resources.getString(R.string.delivery_opening_soon, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.TIME));
            } else if (currentTime.toLocalDate().isEqual(nextOpeningTime.toLocalDate())) {
                statusText = resources.getString(R.string.delivery_closed_until, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.TIME));
            } else {
                statusText = resources.getString(R.string.delivery_closed_until, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.WEEKDAY_TIME));
            }
        }
        return statusText;
    }

    public @NonNull
    String detailedPickupStatusText(@NonNull Restaurant restaurant, @NonNull StringProvider resources, @NonNull DateTimeFormatter dateTimeFormatter) {
        TimeZone timeZone = restaurant.getDateTimeZone();
        DateTime currentTime = DateTime.now(timeZone);
        String statusText;

        if (!restaurant.offersTakeout()) {
            statusText = resources.getString(R.string.takeout_unavailable);

        } else if (isTakeoutOpenNow()) {
            DateTime nextClosingTime = new HoursCalculation(takeoutHours, currentTime).nextClosingDateAfterDate();
            if (nextClosingTime == null) {
                statusText = resources.getString(R.string.takeout_open);
            } else if (isTakeoutClosingSoon()) {
                statusText = resources.getString(R.string.takeout_closing_soon, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.TIME));
            } else if (currentTime.toLocalDate().isEqual(nextClosingTime.toLocalDate())) {
                statusText = resources.getString(R.string.takeout_open_until, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.TIME));
            } else {
                statusText = resources.getString(R.string.takeout_open_until, dateTimeFormatter.format(nextClosingTime, DateTimeFormatter.Format.WEEKDAY_TIME));
            }
        } else {
            DateTime nextOpeningTime = new HoursCalculation(takeoutHours, currentTime).nextOpeningDateAfterDate();
            if (nextOpeningTime == null) {
                statusText = resources.getString(R.string.takeout_closed);
            } else if (isTakeoutOpeningSoon()) {
                statusText = resources.getString(R.string.takeout_opening_soon, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.TIME));
            } else if (currentTime.toLocalDate().isEqual(nextOpeningTime.toLocalDate())) {
                statusText = resources.getString(R.string.takeout_closed_until, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.TIME));
            } else {
                statusText = resources.getString(R.string.takeout_closed_until, dateTimeFormatter.format(nextOpeningTime, DateTimeFormatter.Format.WEEKDAY_TIME));
            }
        }
        return statusText;
    }

    public RestaurantHours(HoursDict deliveryHours, HoursDict takeoutHours, TimeZone timeZone) {
        this.deliveryHours = deliveryHours;
        this.takeoutHours = takeoutHours;
        this.timeZone = timeZone;
    }

    private void updateInfoIfNeeded() {
        Instant currentDate = Instant.now();
        if (lastCalcDate == null || lastCalcDate.compareTo(currentDate) < 0 || nextCalcDate == null || nextCalcDate.compareTo(currentDate) >= 0) {
            lastCalcDate = currentDate;
            updateInfo();
        }
    }

    private void updateInfo() {
        // Both services are recomputed in the same pass so that earlierStatusChangeDate compares
        // fresh dates; true selects delivery and false selects takeout.
        updateOpenClosedInfoForDelivery(true);
        updateOpenClosedInfoForDelivery(false);

        lastCalcDate = Instant.now();
        nextCalcDate = earlierStatusChangeDate();
        // When neither service has a change date, nextCalcDate falls back to the calculation time
        // itself.
        if (nextCalcDate == null) {
            nextCalcDate = lastCalcDate;
        }
    }

    /**
     * A minimum that tolerates nulls: it returns null only when both dates are null, and a tie
     * goes to the delivery date.
     */
    private Instant earlierStatusChangeDate() {
        Instant earlierDate = null;
        if (deliveryStatusChangeDate == null) {
            earlierDate = takeoutStatusChangeDate;
        } else if (takeoutStatusChangeDate == null) {
            earlierDate = deliveryStatusChangeDate;
        } else if (takeoutStatusChangeDate.isBefore(deliveryStatusChangeDate)) {
            earlierDate = takeoutStatusChangeDate;
        } else {
            earlierDate = deliveryStatusChangeDate;
        }
        return earlierDate;
    }

    private void updateOpenClosedInfoForDelivery(boolean forDelivery) {
        HoursDict hoursDict = forDelivery ? deliveryHours : takeoutHours;
        boolean isOpen = false;
        boolean isClosingSoon = false;
        boolean isOpeningSoon = false;
        DateTime statusChangeDate = null;

        // With no schedule, isOpen and both soon flags stay false and statusChangeDate stays null.
        if (hoursDict != null) {
            DateTime time = DateTime.now(timeZone);
            HoursCalculation hours = new HoursCalculation(hoursDict, time);
            isOpen = hours.isOpenAtTimeAndDate();
            if (isOpen) {
                // Rounds the remaining time up to whole minutes. For example, 29 min 1 s
                // (1,741,000 ms) counts as 30 and is soon, while 30 min 1 s counts as 31 and is
                // not. A negative interval fails the >= 0 check.
                double minutesUntilClosingTime = Math.ceil((double) hours.timeIntervalToNextClosingDateAfterDate() / MILLISECONDS_PER_MINUTE);
                if (minutesUntilClosingTime <= SOON_IN_MINUTES && minutesUntilClosingTime >= 0) {
                    isClosingSoon = true;
                    statusChangeDate = hours.nextClosingDateAfterDate();
                } else {
                    // Outside the window, the next change is the moment closing-soon begins: a
                    // 22:00 closing checked at 20:00 gives 21:30.
                    DateTime temp = hours.nextClosingDateAfterDate();
                    if (temp != null) {
                        temp = temp.minusMillis((int) (MILLISECONDS_PER_MINUTE * SOON_IN_MINUTES));
                        statusChangeDate = new DateTime(temp, timeZone);
                    }
                }
            } else {
                double minutesUntilOpeningTime = Math.ceil((double) hours.timeIntervalToNextOpeningDateAfterDate() / MILLISECONDS_PER_MINUTE);
                if (minutesUntilOpeningTime <= SOON_IN_MINUTES && minutesUntilOpeningTime >= 0) {
                    isOpeningSoon = true;
                    statusChangeDate = hours.nextOpeningDateAfterDate();
                } else {
                    // Openings use the same shift: an 11:00 opening gives a change date of 10:30,
                    // when opening-soon starts.
                    DateTime statusChangeDateTemp = hours.nextOpeningDateAfterDate();
                    if (statusChangeDateTemp != null) {
                        statusChangeDate = statusChangeDateTemp.minusMillis((int) (MILLISECONDS_PER_MINUTE * SOON_IN_MINUTES)).withZone(timeZone);
                    }
                }
            }
        }

        if (forDelivery) {
            this.isDeliveryOpen = isOpen;
            this.isDeliveryClosingSoon = isClosingSoon;
            this.isDeliveryOpeningSoon = isOpeningSoon;
            if (statusChangeDate != null) {
                this.deliveryStatusChangeDate = statusChangeDate;
            }
        } else {
            this.isTakeoutOpen = isOpen;
            this.isTakeoutClosingSoon = isClosingSoon;
            this.isTakeoutOpeningSoon = isOpeningSoon;
            if (statusChangeDate != null) {
                this.takeoutStatusChangeDate = statusChangeDate;
            }
        }
    }


}
