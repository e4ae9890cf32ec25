/*
 * Parses ISO 8601 timestamps with or without milliseconds by trying four SimpleDateFormat patterns
 * in turn and keeping the first success. When a zone is given, the parsed instant is moved into
 * that zone. Text without an offset is then read as wall-clock time in that zone.
 */
package com.zalmeria.android.foodlerapp.utils.datetime;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.utils.TimeUtil;

import java.util.TimeZone;

public class ISO8601DateTimeParser implements DateTimeParser {

    private static final DateTimeParser[] ISO8601_VARIANTS = {new SimpleDateTimeParser("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"),
                                                               new SimpleDateTimeParser("yyyy-MM-dd'T'HH:mm:ss.SSSZ"),
                                                               new SimpleDateTimeParser("yyyy-MM-dd'T'HH:mm:ssZZZZZ"),
                                                               new SimpleDateTimeParser("yyyy-MM-dd'T'HH:mm:ssZ")};

    @Nullable
    private final TimeZone timeZone;

    public ISO8601DateTimeParser() {
        this.timeZone = null;
    }

    public ISO8601DateTimeParser(@Nullable TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    @NonNull
    public DateTime parse(@NonNull String text) {
        DateTime time;
        // Every letter Z is replaced, which turns a trailing UTC designator into an offset the
        // patterns accept.
        String s = text.replace("Z", "+00:00");
        if (timeZone == null) {
            // With no zone there is no fallback, so text lacking an offset throws.
            time = parse(s, ISO8601_VARIANTS);
        } else {
            try {
                time = parse(s, ISO8601_VARIANTS).withZone(timeZone);
            } catch (IllegalArgumentException e) {
                // Text lacking an offset gets +00:00 appended and is read as UTC. Its fields are
                // then rebuilt in the target zone, so a time of 10:00:00 becomes 10:00 there.
                DateTime dateTimeUtc = parse(s + "+00:00", ISO8601_VARIANTS).withZone(TimeUtil.UTC);
                time = new DateTime(dateTimeUtc.toLocalDate(), dateTimeUtc.toLocalTime(), timeZone);
            }
        }
        return time;
    }

    @NonNull
    private static DateTime parse(@NonNull String string, @NonNull DateTimeParser[] formats) {
        for (DateTimeParser format : formats) {
            try {
                return format.parse(string);
            } catch (IllegalArgumentException e) {
                // continue
            }
        }
        throw new IllegalArgumentException("Could not parse date time from string: " + string);
    }
}
