package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Implemented by classes which have relevant information about a device registration session.
 */
public interface DeviceRegistrationInfo {
    /**
     * Gets all the device registration information items.
     *
     * @return a map of device registration string fields.
     */
    @NonNull
    Map<String, String> getMap();
}
