package com.zalmeria.android.foodlerapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;

public class SmsCapabilityInfo {
    /**
     * The Application Context. We don't use a more specific Context because we only need to access the PackageManager.
     */
    private final @NonNull Context context;

    /**
     * Constructs a new {@link SmsCapabilityInfo}.
     */
    public SmsCapabilityInfo(@NonNull Context context) {
        // Only the application context is kept, even if an activity is passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true if the device looks like it can support device to device SMS (not SMS to/from the cloud)
     */
    public boolean isSmsSupported() {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Both a phone radio and at least one activity able to handle an SMS intent are required.
        // The number only builds an intent to query with; nothing is sent.
        return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE && context
                .getPackageManager()
                .queryIntentActivities(IntentUtils.getSmsIntent("200-555-6666"), 0)
                .size() > 0;
    }


}
