/*
 * Builds the form request that starts a password reset. The email address comes from
 * setEmailAddress, and the request also carries every entry of the device registration map.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordCommand extends FormCommand {
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;
    private String emailAddress;

    public ForgotPasswordCommand(@NonNull DeviceRegistrationInfo deviceRegistrationInfo) {
        this.deviceRegistrationInfo = deviceRegistrationInfo;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/reg/passRestore.do";
    }

    /**
     * Call this before getParamsMap; otherwise the "email" entry is sent with a null value.
     */
    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();
        body.put("email", emailAddress);
        // The device entries are added after the email, so a device entry keyed "email" would
        // replace it.
        body.putAll(deviceRegistrationInfo.getMap());
        return body;
    }

    public String getEmailAddress() {
        return emailAddress;
    }
}
