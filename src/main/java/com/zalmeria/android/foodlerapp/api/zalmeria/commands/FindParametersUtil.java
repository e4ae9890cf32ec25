/*
 * Gathers the search parameter encoding that several commands share. addHttpParameters writes
 * location, fulfilment type and optional schedule entries into a map the caller owns.
 * parseDateTime turns server date-time text back into a LocalDateTime. The three formatters are
 * static and shared by every call, and their patterns and Locale.US keep the text independent of
 * the device locale.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.restaurant.FindParameters;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public enum FindParametersUtil {
    /**
     * Declaring no constants makes the enum a holder for static members that cannot be
     * instantiated.
     */
    ;

    public static final String PICKUP_TYPE = "takeout";
    public static final String DELIVERY_TYPE = "delivery";

    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy", Locale.US);
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat timeFormatter = new SimpleDateFormat("h:mma", Locale.US);
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateTimeFormatter = new SimpleDateFormat("MM/dd/yy h:mm a",
        Locale.US);

    static {
        // Only the combined formatter is set to UTC here. The date and time formatters are passed
        // to DateTime.toString, which works from the UTC DateTime built in addHttpParameters.
        dateTimeFormatter.setTimeZone(TimeUtil.UTC);
    }

    public static void addHttpParameters(@NonNull FindParameters parameters,
                                         @NonNull Map<String, String> params) {
        // Exactly one location source is sent, in this order: a saved delivery address, then a
        // non-blank typed query, then the device location. If none is present, no location keys
        // are written.
        if (parameters.deliveryAddressFid != null) {
            params.put("addressId", FidHelper.fidSuffix(parameters.deliveryAddressFid));
        } else if (StringUtils.isNotBlank(parameters.queryStr)) {
            params.put("address", parameters.queryStr);
            // If the query has already been resolved to coordinates, they are sent as lat/lng.
            // Otherwise the device location goes only as hintLat/hintLng, to help the server
            // resolve the typed address.
            if (parameters.queryLocation != null) {
                params.put("lat", String.valueOf(parameters.queryLocation.lat));
                params.put("lng", String.valueOf(parameters.queryLocation.lng));
            } else if (parameters.location != null) {
                params.put("hintLat", String.valueOf(parameters.location.lat));
                params.put("hintLng", String.valueOf(parameters.location.lng));
                if (parameters.accuracy != null) {
                    params.put("accuracy", String.valueOf(parameters.accuracy));
                }
            }
        } else if (parameters.location != null) {
            params.put("lat", String.valueOf(parameters.location.lat));
            params.put("lng", String.valueOf(parameters.location.lng));
            if (parameters.accuracy != null) {
                params.put("accuracy", String.valueOf(parameters.accuracy));
            }
        }

        // The fulfilment type is always written: "takeout" for pickup and "delivery" otherwise.
        params.put("show", parameters.forPickup ? PICKUP_TYPE : DELIVERY_TYPE);

        if (parameters.scheduledTime != null) {
            // The scheduled date and time are joined into a UTC DateTime, then split into a
            // "MM/dd/yy" date string and an "h:mma" time string such as "7:30PM".
            DateTime dateTime = new DateTime(parameters.scheduledTime.date,
                parameters.scheduledTime.time, TimeUtil.UTC);
            params.put("date", dateTime.toString(dateFormatter));
            params.put("time", dateTime.toString(timeFormatter));
        }
    }

    @NonNull
    public static LocalDateTime parseDateTime(String dateTime) {
        Date date;
        try {
            date = dateTimeFormatter.parse(dateTime);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        return new DateTime(date, TimeUtil.UTC).toLocalDateTime();
    }
}
