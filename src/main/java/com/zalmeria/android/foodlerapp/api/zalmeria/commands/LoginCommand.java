/*
 * Logs a user in by posting either a user id or an email, plus the password, an optional
 * restaurant id and the device registration fields. Its response processor checks that the reply
 * names the logged-in user and finds that user among the returned models. It then stores the
 * user's email, the user and the password in the shared session, so the session is updated only
 * when this parse succeeds.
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

public class LoginCommand extends FormCommand implements AuthCommand {
    @NonNull
    final ZalmeriaSession session;
    @Nullable
    final String password;
    @Nullable
    final Fid<User> userId;
    @Nullable
    final String emailAddress;
    @Nullable
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final DeviceRegistrationInfo deviceRegistrationInfo;

    /**
     * Id-based login: emailAddress stays null, so getParamsMap sends "userId" instead of "email".
     */
    public LoginCommand(@NonNull Fid<User> userId,
                        @Nullable String password,
                        @Nullable Fid<Restaurant> restaurantId,
                        @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
                        @NonNull ZalmeriaSession session) {
        this.emailAddress = null;
        this.password = password;
        this.userId = userId;
        this.restaurantId = restaurantId;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.session = session;
    }

    /**
     * Email-based login: userId stays null, which makes getParamsMap take the email branch.
     */
    public LoginCommand(@NonNull String emailAddress,
                        @Nullable String password,
                        @Nullable Fid<Restaurant> restaurantId,
                        @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
                        @NonNull ZalmeriaSession session) {
        this.emailAddress = emailAddress;
        this.password = password;
        this.userId = null;
        this.restaurantId = restaurantId;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.session = session;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/reg/Login-submit.do";
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse zalmeriaResponse) {
                // The base handling runs first, before the login object and models are read from
                // the response.
                super.onResponseCreated(zalmeriaResponse);

                LoginModel loginModel = zalmeriaResponse.getObject("login", LoginModel.class);
                // A missing login object or a blank user id throws here, which leaves the session
                // unchanged.
                if (loginModel == null || StringUtils.isBlank(loginModel.user)) {
                    throw new RuntimeException("Log in failed. User ID not found in response");
                }
                // The id string is wrapped in a typed User id to look up the user model carried in
                // the same response.
                User user = zalmeriaResponse.getModel(new Fid<>(User.class, loginModel.user));
                if (user == null) {
                    throw new RuntimeException("Log in failed. User " + loginModel.user + " not found in response");
                }
                // The email comes from the returned user, so the session gets an email even for an
                // id-based login; the password is this command's own.
                session.updateSessionInfo(user.getEmail(), user, getPassword());
            }
        };
    }

    @Override
    public Map<String, String> getParamsMap() {
        HashMap<String, String> body = new HashMap<>();

        if (userId != null) {
            body.put("userId", FidHelper.fidSuffix(userId));
        } else {
            // Each constructor sets one of userId and emailAddress and nulls the other, so
            // reaching this branch means the email constructor was used.
            assert emailAddress != null;
            body.put("email", emailAddress);
        }
        // The password may be null with either constructor; it is put into the map as given.
        body.put("password", password);
        if (restaurantId != null) {
            body.put("restId", FidHelper.fidSuffix(restaurantId));
        }
        // These fields are added last, so a device field with the same name as an earlier key
        // replaces it.
        body.putAll(deviceRegistrationInfo.getMap());

        return body;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getPassword() {
        return password;
    }

    @Nullable
    public Fid<User> getUserId() {
        return userId;
    }

    public static class LoginModel {
        public String user; // user id
    }
}
