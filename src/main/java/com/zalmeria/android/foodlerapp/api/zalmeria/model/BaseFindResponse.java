/*
 * Base for the find and search responses (RestaurantsResponse, RewardRestaurantsResponse,
 * SearchResponse). It holds the searched address, display mode, schedule range and requested time
 * exactly as parsed. Two helpers interpret the raw strings: one for pickup mode and one for the
 * requested time.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FindParametersUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

abstract public class BaseFindResponse {
    @NonNull
    public SearchedAddress address;

    public String show; // "takeout"

    public ScheduleRange scheduleRange;
    public String requestedTime;

    public boolean isForPickup() {
        // Only the exact lowercase "takeout" counts, because this comparison is case-sensitive. A
        // null or any other value returns false.
        return "takeout".equals(show);
    }

    /**
     * Maps {@link #requestedTime} to a {@link LocalDateTime} or null if {@link #requestedTime} is null or "ASAP".
     */
    @Nullable
    public LocalDateTime getDateTime() {
        // "ASAP" is matched ignoring case, so "asap" also returns null, the same as a missing
        // time. Any other string goes to FindParametersUtil.parseDateTime.
        if (requestedTime == null || "ASAP".equalsIgnoreCase(requestedTime)) {
            return null;
        } else {
            return FindParametersUtil.parseDateTime(requestedTime);
        }
    }

    /**
     * start and end stay raw strings; nothing here parses them.
     */
    public static class ScheduleRange {
        public String start;
        public String end;
    }
}
