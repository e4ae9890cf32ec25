/*
 * Sets the time and date of an order through the TimeDate endpoint. Both ids go out as suffixes
 * from FidHelper.fidSuffix. Date and time are added only when both are present. In that case they
 * are combined into a DateTime in the given zone, or the default zone, and written with the two
 * US-locale formatters below.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.orders.Order;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDate;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalTime;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class ScheduleOrderCommand extends FormCommand {
    /**
     * Two-digit month, day and two-digit year separated by slashes. Locale.US keeps the digits and
     * layout independent of the device locale.
     */
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy", Locale.US);
    /**
     * Hour without padding, two-digit minutes and an AM/PM marker with no space, so half past six
     * in the evening comes out as 6:30PM.
     */
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat timeFormatter = new SimpleDateFormat("h:mma", Locale.US);
    @NonNull final Fid<Order> orderId;
    @NonNull final Fid<Restaurant> restaurantId;
    @Nullable final LocalDate date;
    @Nullable final LocalTime time;
    @Nullable final TimeZone timeZone;

    /**
     * @param date the date is only sent together with a non-null time
     * @param timeZone null falls back to the default time zone
     */
    public ScheduleOrderCommand(@NonNull Fid<Order> orderId, @NonNull Fid<Restaurant> restaurantId,
                                @Nullable LocalDate date, @Nullable LocalTime time, @Nullable TimeZone timeZone) {
        this.orderId = orderId;
        this.restaurantId = restaurantId;
        this.date = date;
        this.time = time;
        this.timeZone = timeZone;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/order/TimeDate.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        final HashMap<String, String> map = new HashMap<>();
        map.put("restId", FidHelper.fidSuffix(restaurantId));
        map.put("orderId", FidHelper.fidSuffix(orderId));
        // With only one of date or time given, neither is sent, and the request carries just the
        // two ids.
        if (date != null && time != null) {
            // The default zone is read each time the parameters are built, not when the command is
            // constructed.
            final TimeZone zone = timeZone == null ? TimeZone.getDefault() : timeZone;
            final DateTime orderDate = new DateTime(date, time, zone);
            // The date and time strings are both formatted from this one DateTime.
            map.put("date", orderDate.toString(dateFormatter));
            map.put("time", orderDate.toString(timeFormatter));
        }
        return map;
    }
}
