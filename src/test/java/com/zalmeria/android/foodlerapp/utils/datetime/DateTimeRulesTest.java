/*
 * Checks the app's own date types and TimeUtil under Robolectric by moving the JVM default zone
 * between checks and asserting that parsed instants, calendar fields, weekdays and day arithmetic
 * still come out the same. setUp saves the default zone and installs a SimpleDateTimeParser
 * factory whose parse removes the colon from a trailing offset, so the host JVM's SimpleDateFormat
 * can read it. tearDown puts both back, so a TimeZone.setDefault call or the factory swap in one
 * test does not reach later tests. The at helper builds New York wall-clock instants on 2016-03-01
 * for the quarter-hour slot checks.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalmeria.android.foodlerapp.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The date and time rules the app relies on: ISO 8601 and simple parsing, 1-based months, day
 * arithmetic across month, year and daylight-saving boundaries, and reading instants in a zone.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeRulesTest {

    /**
     * New York is UTC-5 in early March and starts daylight saving on 2016-03-13; Tokyo is UTC+9
     * with no daylight saving, so one UTC instant can fall on different dates in the two zones.
     */
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");
    private static final TimeZone TOKYO = TimeZone.getTimeZone("Asia/Tokyo");
    /** 2016-03-01T17:30:00Z */
    private static final long MARCH_1_1730_UTC = java.time.Instant.parse("2016-03-01T17:30:00Z").toEpochMilli();

    /**
     * Holds the default zone from before each test, because several tests call TimeZone.setDefault
     * and tearDown must restore it.
     */
    private TimeZone deviceZone;

    @Before
    public void setUp() {
        // Read before any test body runs, so it is the zone the test started with.
        deviceZone = TimeZone.getDefault();
        // Android's SimpleDateFormat reads "+01:00" for the Z pattern; the host JVM's only "+0100".
        SimpleDateTimeParser.setFactory(pattern -> new SimpleDateFormat(pattern, Locale.US) {
            @Override
            public Date parse(String text, ParsePosition position) {
                // Only an offset at the very end of the text is changed: "...18:30:00+01:00"
                // becomes "...18:30:00+0100", while a trailing "Z" or "-0500" does not match and
                // passes through unchanged.
                return super.parse(text.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2"), position);
            }
        });
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
        // Replaces the colon-stripping factory with a plain US-locale SimpleDateFormat factory.
        SimpleDateTimeParser.setFactory(pattern -> new SimpleDateFormat(pattern, Locale.US));
    }

    @Test
    public void iso8601OffsetsFixTheInstantAndZonesFixTheFields() {
        // Each text names the same instant: 12:30 at -05:00 plus five hours is 17:30Z, and 18:30
        // at +01:00 minus one hour is 17:30Z; offsets with and without a colon must both parse.
        assertEquals(MARCH_1_1730_UTC, TimeUtil.parseISO8601("2016-03-01T12:30:00-0500").getMillis());
        assertEquals(MARCH_1_1730_UTC, TimeUtil.parseISO8601("2016-03-01T17:30:00Z").getMillis());
        assertEquals(MARCH_1_1730_UTC, TimeUtil.parseISO8601("2016-03-01T18:30:00+01:00").getMillis());
        // Fractional seconds are kept: ".250" adds 250 ms to the same instant.
        assertEquals(MARCH_1_1730_UTC + 250, TimeUtil.parseISO8601("2016-03-01T12:30:00.250-05:00").getMillis());

        // the same instant falls on different days and minutes in different zones
        DateTime lateEvening = TimeUtil.parseISO8601("2016-03-01T23:30:00Z");
        // 23:30Z is 08:30 the next day in Tokyo, but 18:30 the same day in New York (minute
        // 18*60+30 = 1110).
        assertEquals(new LocalDate(2016, 3, 2), lateEvening.withZone(TOKYO).toLocalDate());
        assertEquals(new LocalDate(2016, 3, 1), lateEvening.withZone(NEW_YORK).toLocalDate());
        assertEquals(18 * 60 + 30, lateEvening.withZone(NEW_YORK).getMinuteOfDay());

        // with a zone given, an offset keeps the instant and text without one is wall-clock time there
        DateTime withOffset = TimeUtil.parseISO8601("2016-03-01T17:30:00Z", NEW_YORK);
        // The "Z" offset fixes the instant, and the zone argument only sets the fields, so 17:30Z
        // reads as 12:30, minute 750, in New York.
        assertEquals(MARCH_1_1730_UTC, withOffset.getMillis());
        assertEquals(12 * 60 + 30, withOffset.getMinuteOfDay());
        // With no offset, the text is wall-clock time in the given zone: 12:30 in New York is
        // 17:30Z, and the result carries that zone.
        DateTime wallClock = TimeUtil.parseISO8601("2016-03-01T12:30:00", NEW_YORK);
        assertEquals(MARCH_1_1730_UTC, wallClock.getMillis());
        assertEquals(NEW_YORK, wallClock.getZone());

        // Text that is not ISO 8601 throws rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> TimeUtil.parseISO8601("March 1st 2016"));

        // a plain date keeps its day whatever the device zone
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        // Honolulu is UTC-10, so a date taken as UTC midnight and read in the device zone would
        // land on 2016-02-29; this pins parseDate to the calendar day.
        assertEquals(new LocalDate(2016, 3, 1), TimeUtil.parseDate("2016-03-01"));
    }

    @Test
    public void monthsAreOneBasedFromParsingToDisplay() {
        // Goes through the factory set in setUp; "MM" must give 3 for March, not the 0-based 2 of
        // java.util.Calendar, and 09:15 is minute 555.
        DateTime parsed = new SimpleDateTimeParser("MM/dd/yyyy HH:mm").parse("03/01/2016 09:15");
        assertEquals(3, parsed.getMonthOfYear());
        assertEquals(new LocalDate(2016, 3, 1), parsed.toLocalDate());
        assertEquals(9 * 60 + 15, parsed.getMinuteOfDay());
        // Text the pattern cannot match throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new SimpleDateTimeParser("MM/dd/yyyy").parse("soon"));

        DateTime newYearsEve = new DateTime(new LocalDate(2016, 12, 31), new LocalTime(23, 0, 0, 0), TimeUtil.UTC);
        assertEquals(12, newYearsEve.getMonthOfYear());
        // 2016 is a leap year, so 31 December is day 366 (31+29+31+30+31+30+31+31+30+31+30+31).
        assertEquals(366, newYearsEve.getDayOfYear());
        assertEquals(new LocalDate(2016, 12, 31), newYearsEve.toLocalDateTime().date);

        // dates are shown as they are, not shifted by the device zone
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
        // The device zone is UTC-10 here, so formatting that went through a UTC instant would show
        // the day before.
        DateTimeFormatter formatter = new DateTimeFormatter(RuntimeEnvironment.getApplication());
        assertEquals("3/1/2016", formatter.format(new LocalDate(2016, 3, 1), DateTimeFormatter.Format.NUMERIC_DATE));
        // YearMonth prints a 1-based, unpadded month, then the year.
        assertEquals("3/2027", new YearMonth(2027, 3).toString(formatter));
    }

    @Test
    public void dayArithmeticCrossesMonthYearAndDaylightSaving() {
        // With New York as the default zone, these dates cross month ends, the leap day, the year
        // end, and the 2016-03-13 and 2016-11-06 daylight-saving changes; plusDays must still move
        // exactly one calendar day.
        TimeZone.setDefault(NEW_YORK);
        assertEquals(new LocalDate(2016, 2, 29), new LocalDate(2016, 2, 28).plusDays(1));
        assertEquals(new LocalDate(2016, 3, 1), new LocalDate(2016, 2, 28).plusDays(2));
        assertEquals(new LocalDate(2016, 2, 29), new LocalDate(2016, 3, 1).plusDays(-1));
        assertEquals(new LocalDate(2017, 1, 1), new LocalDate(2016, 12, 31).plusDays(1));
        assertEquals(new LocalDate(2016, 3, 14), new LocalDate(2016, 3, 13).plusDays(1));
        assertEquals(new LocalDate(2016, 11, 7), new LocalDate(2016, 11, 6).plusDays(1));

        // a day later keeps the wall-clock time, even when that day is 23 hours long
        DateTime noon = new DateTime(new LocalDate(2016, 3, 12), new LocalTime(12, 0, 0, 0), NEW_YORK);
        // Clocks skip an hour on 2016-03-13, so noon to the next noon keeps minute 720 but is only
        // 23 hours of elapsed time.
        DateTime nextNoon = noon.plusDays(1);
        assertEquals(12 * 60, nextNoon.getMinuteOfDay());
        assertEquals(Duration.hours(23).toMillis(), nextNoon.getMillis() - noon.getMillis());

        assertTrue(new LocalDate(2016, 12, 31).isBefore(new LocalDate(2017, 1, 1)));
        assertFalse(new LocalDate(2017, 1, 1).isBefore(new LocalDate(2016, 12, 31)));
        LocalDate today = new LocalDate(2016, 3, 1);
        // daysUntil counts calendar days from this date, negative for earlier dates.
        assertEquals(Integer.valueOf(1), today.daysUntil(new LocalDate(2016, 3, 2), 1));
        assertEquals(Integer.valueOf(0), today.daysUntil(new LocalDate(2016, 3, 1), 1));
        assertEquals(Integer.valueOf(-1), today.daysUntil(new LocalDate(2016, 2, 29), 1));
        // From 2016-02-28 to 2016-03-01 is two days because the leap day counts, which is within
        // the limit of 7.
        assertEquals(Integer.valueOf(2), new LocalDate(2016, 2, 28).daysUntil(today, 7));
        // 2016-03-04 is three days ahead, past the limit of 1, so the result is null; the -1 above
        // is still returned under the same limit.
        assertNull(today.daysUntil(new LocalDate(2016, 3, 4), 1));
    }

    @Test
    public void weekdaysDoNotDependOnTheDeviceZone() {
        // Kiritimati (UTC+14) and Pago Pago (UTC-11) are 25 hours apart, so a weekday taken from a
        // UTC-midnight instant would shift in one of them; the zone name labels any failure.
        for (String zone : new String[]{"Pacific/Kiritimati", "Pacific/Pago_Pago", "UTC"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            assertEquals(zone, DayOfWeek.TUESDAY, new LocalDate(2016, 3, 1).getDayOfWeek());
            assertEquals(zone, DayOfWeek.MONDAY, new LocalDate(2016, 2, 29).getDayOfWeek());
            assertEquals(zone, DayOfWeek.SUNDAY, new LocalDate(2017, 1, 1).getDayOfWeek());
        }
    }

    @Test
    public void scheduleSlotsRoundToTheNearestQuarterHour() {
        // 10:52:30 lies exactly 7.5 minutes from both 10:45 and 11:00 and must give 10:45, so a
        // tie rounds down.
        assertEquals(10 * 60 + 45, TimeUtil.getNextSlotFromTime(at(10, 52, 30)).getMinuteOfDay());
        // 10:53 is 7 minutes from 11:00 and 8 from 10:45, so it goes up to the hour.
        DateTime nextHour = TimeUtil.getNextSlotFromTime(at(10, 53, 0));
        assertEquals(11 * 60, nextHour.getMinuteOfDay());
        // The slot has its seconds cleared, not carried over from the input.
        assertEquals(0, nextHour.toLocalTime().getSecond());
        // 23:55 rounds up past midnight: minute 0 of the next date.
        DateTime nextDay = TimeUtil.getNextSlotFromTime(at(23, 55, 0));
        assertEquals(0, nextDay.getMinuteOfDay());
        assertEquals(new LocalDate(2016, 3, 2), nextDay.toLocalDate());
    }

    /**
     * Builds a New York wall-clock time on 2016-03-01 with zero milliseconds.
     */
    private static DateTime at(int hour, int minute, int second) {
        return new DateTime(new LocalDate(2016, 3, 1), new LocalTime(hour, minute, second, 0), NEW_YORK);
    }
}
