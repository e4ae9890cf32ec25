/*
 * Reads the device's Settings.Secure ANDROID_ID through the given ContentResolver and returns it
 * as the installation identifier.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.content.ContentResolver;
import android.provider.Settings;
import android.support.annotation.NonNull;

/**
 * Utility methods associated with the installation.
 */
public class GuidUtils {

    public static String getGuid(@NonNull ContentResolver contentResolver) {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
    }
}
