/*
 * Registers a new account by form post and, on success, signs the session in with the new user.
 * getParamsMap sends the names, credentials, an optional restaurant suffix and the device
 * registration map. The processor then reads the "login" object from the reply, resolves the user
 * model it names and passes the email, user and password to ZalmeriaSession.updateSessionInfo. Any
 * missing piece throws instead of updating the session.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RegisterCommand extends FormCommand implements AuthCommand {

    @NonNull
    final String firstName;
    @NonNull
    final String lastName;
    @NonNull
    final String emailAddress;
    @NonNull
    final String password;
    /**
     * Optional; when set, its fid suffix is sent as "restId".
     */
    @Nullable
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;
    /**
     * Updated only from the response processor after a complete, successful reply.
     */
    @NonNull
    final ZalmeriaSession session;

    public RegisterCommand(@NonNull String firstName, @NonNull String lastName,
                           @NonNull String emailAddress, @NonNull String password,
                           @Nullable Fid<Restaurant> restaurantId,
                           @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
                           @NonNull ZalmeriaSession session) {

        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.password = password;

        this.restaurantId = restaurantId;

        this.deviceRegistrationInfo = deviceRegistrationInfo;

        this.session = session;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/reg/RegForm-submit.do";
    }

    @NonNull
    public String getEmailAddress() {
        return emailAddress;
    }

    @NonNull
    public String getPassword() {
        return password;
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();
        body.put("firstName", this.firstName);
        body.put("lastName", this.lastName);
        body.put("email", this.emailAddress);
        body.put("password", this.password);
        if (restaurantId != null) {
            body.put("restId", FidHelper.fidSuffix(restaurantId));
        }

        // Added after the fixed fields, so any device key with the same name as a form field
        // replaces that field's value.
        body.putAll(this.deviceRegistrationInfo.getMap());

        return body;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {

            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse response) {
                // The "login" entry is expected to name the new user's id in its "user" field.
                LoginModel loginResponse = response.getObject("login", LoginModel.class);

                // A missing login object or a blank user id is treated as failed registration, and
                // the session is left unchanged.
                if (loginResponse == null || StringUtils.isBlank(loginResponse.user)) {
                    throw new RuntimeException("Registration failed");
                }

                Fid<User> userId = new Fid<>(User.class, loginResponse.user);
                // The id alone is not enough: the user's model must also be among the response
                // models, or processing stops here.
                User user = response.getModel(userId);

                if (user == null) {
                    throw new RuntimeException("User model missing from RegForm-submit response");
                }

                // Signs the session in with the credentials that were just submitted, so the
                // caller needs no separate login call.
                session.updateSessionInfo(getEmailAddress(), user, getPassword());
            }
        };
    }

    /**
     * Gson-style target for the "login" object. Only the user id field is read.
     */
    public static class LoginModel {

        public String user;
    }
}
