/*
 * Builds restaurants from JSON delivery hours and checks HoursCalculation's open state and its
 * next opening and closing against wall-clock times in New York. deliveryHours feeds a seven-entry
 * dow array through Restaurant. The array is indexed from Sunday, and each entry is a list of
 * start and end minute pairs; a map of date-keyed exceptions goes in as well. at() turns a local
 * date and time into a DateTime in that zone, so expected and actual instants are compared as
 * millis.
 */
package com.zalmeria.android.foodlerapp.database.model.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * Open and closed states and the next opening and closing, from a restaurant's delivery hours
 * (minutes of day, weeks starting on Sunday) read in the restaurant's zone.
 */
@RunWith(RobolectricTestRunner.class)
public class HoursCalculationTest {

    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    @Test
    public void weekdayAndDateExceptionsAreReadInTheRestaurantsZone() {
        // Tuesdays 11:00-22:00, but only 15:00-16:00 on Tuesday 8 March 2016
        HoursDict hours = deliveryHours("[[],[],[660,1320],[],[],[],[]]", "{\"3/8/2016\":[900,960]}");

        // At 10:00 on Tuesday 1 March the restaurant is closed. It opens at minute 660 (11:00),
        // one hour away, which is 3,600,000 ms, and it closes at minute 1320 (22:00).
        HoursCalculation morning = new HoursCalculation(hours, at(2016, 3, 1, 10, 0));
        assertFalse(morning.isOpenAtTimeAndDate());
        assertEquals(at(2016, 3, 1, 11, 0).getMillis(), morning.nextOpeningDateAfterDate().getMillis());
        assertEquals(at(2016, 3, 1, 22, 0).getMillis(), morning.nextClosingDateAfterDate().getMillis());
        assertEquals(60 * 60 * 1000, morning.timeIntervalToNextOpeningDateAfterDate());

        assertTrue(new HoursCalculation(hours, at(2016, 3, 1, 12, 0)).isOpenAtTimeAndDate());
        // 02:00 UTC on Wednesday is still Tuesday evening in New York
        DateTime wednesdayUtc = new DateTime(at(2016, 3, 1, 21, 0).getMillis(), NEW_YORK);
        assertEquals(new LocalDate(2016, 3, 2), wednesdayUtc.withZone(TimeZone.getTimeZone("UTC")).toLocalDate());
        assertTrue(new HoursCalculation(hours, wednesdayUtc).isOpenAtTimeAndDate());

        // The 3/8/2016 exception replaces Tuesday's weekly hours, so the restaurant is closed at
        // noon and opens at minute 900, which is 15:00.
        HoursCalculation exceptionDay = new HoursCalculation(hours, at(2016, 3, 8, 12, 0));
        assertFalse(exceptionDay.isOpenAtTimeAndDate());
        assertEquals(at(2016, 3, 8, 15, 0).getMillis(), exceptionDay.nextOpeningDateAfterDate().getMillis());
    }

    @Test
    public void hoursRunningPastMidnightStayOpen() {
        // Fridays 18:00 to Saturday 02:00, Saturdays 18:00 to Sunday 02:00
        HoursDict hours = deliveryHours("[[0,120],[],[],[],[],[1080,1440],[0,120,1080,1440]]", "{}");

        // At 23:30 on Friday, Friday's 1080-1440 pair (18:00-24:00) is open.
        HoursCalculation fridayNight = new HoursCalculation(hours, at(2016, 3, 4, 23, 30));
        assertTrue(fridayNight.isOpenAtTimeAndDate());
        // Closing comes at 02:00 Saturday, not at 24:00 Friday, because Friday's end of 1440 joins
        // Saturday's start of 0.
        assertEquals(at(2016, 3, 5, 2, 0).getMillis(), fridayNight.nextClosingDateAfterDate().getMillis());
        // Saturday's hours starting at midnight continue Friday's, so the next opening is 18:00
        assertEquals(at(2016, 3, 5, 18, 0).getMillis(), fridayNight.nextOpeningDateAfterDate().getMillis());

        HoursCalculation afterMidnight = new HoursCalculation(hours, at(2016, 3, 5, 1, 0));
        assertTrue(afterMidnight.isOpenAtTimeAndDate());
        assertEquals(at(2016, 3, 5, 2, 0).getMillis(), afterMidnight.nextClosingDateAfterDate().getMillis());
        assertEquals(at(2016, 3, 5, 18, 0).getMillis(), afterMidnight.nextOpeningDateAfterDate().getMillis());

        // 03:00 on Saturday is past Saturday's 0-120 pair and before its 1080 start, so the
        // restaurant is closed.
        assertFalse(new HoursCalculation(hours, at(2016, 3, 5, 3, 0)).isOpenAtTimeAndDate());
    }

    @Test
    public void openingAndClosingTimesAreWallClockOnDaylightSavingDays() {
        // Sundays 11:00-22:00; clocks change on 13 March and 6 November 2016 in New York
        HoursDict hours = deliveryHours("[[660,1320],[],[],[],[],[],[]]", "{}");

        // The clocks jump at 02:00 on this day, so 660 elapsed minutes after midnight would land
        // at 12:00 EDT. Expecting 11:00 and 22:00 by at() requires wall-clock minutes.
        HoursCalculation springForward = new HoursCalculation(hours, at(2016, 3, 13, 0, 30));
        assertEquals(at(2016, 3, 13, 11, 0).getMillis(), springForward.nextOpeningDateAfterDate().getMillis());
        assertEquals(at(2016, 3, 13, 22, 0).getMillis(), springForward.nextClosingDateAfterDate().getMillis());

        // This day has 25 hours, so 22:00 EST comes 1380 elapsed minutes after midnight, not 1320;
        // the expected closing is still the wall-clock 22:00.
        HoursCalculation fallBack = new HoursCalculation(hours, at(2016, 11, 6, 12, 0));
        assertTrue(fallBack.isOpenAtTimeAndDate());
        assertEquals(at(2016, 11, 6, 22, 0).getMillis(), fallBack.nextClosingDateAfterDate().getMillis());
    }

    /** The delivery hours of a restaurant parsed from its JSON, as the app reads them. */
    private static HoursDict deliveryHours(String dow, String exceptions) {
        Restaurant restaurant = new Restaurant();
        // The zone travels in the JSON under tz, and the hours are read in that zone rather than
        // in the test machine's zone.
        restaurant.setDictionary(JSONUtils.fromJson("{\"tz\":\"America/New_York\",\"delivery\":{\"available\":true,"
                + "\"hours\":{\"dow\":" + dow + ",\"exceptions\":" + exceptions + "}}}"));
        return restaurant.getDeliveryHours();
    }

    private static DateTime at(int year, int month, int day, int hour, int minute) {
        // Seconds and milliseconds are zero, so every expected instant falls on a whole minute,
        // like the minute-of-day hours.
        return new DateTime(new LocalDate(year, month, day), new LocalTime(hour, minute, 0, 0), NEW_YORK);
    }
}
