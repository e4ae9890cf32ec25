/*
 * Creates an anonymous user from device registration details and, while parsing the reply, stores
 * the new user and generated password in the given session. The session update happens inside the
 * response processor, so it runs as a side effect of processing rather than when the command is
 * built.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.Map;

public class CreateAnonCommand extends FormCommand implements AuthCommand {

    @NonNull
    final ZalmeriaSession session;

    @NonNull
    final DeviceRegistrationInfo deviceRegistrationInfo;

    public CreateAnonCommand(@NonNull DeviceRegistrationInfo deviceRegistrationInfo, @NonNull ZalmeriaSession session) {
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.session = session;
    }

    @Override
    @NonNull
    public String getPath() {
        return "/reg/CreateAnon.do";
    }

    @Override
    public Map<String, String> getParamsMap() {
        // The device registration map is sent unchanged as the form body.
        return deviceRegistrationInfo.getMap();
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull ZalmeriaResponse response) {
                // A reply without a CreateAnon object leaves the session untouched and raises
                // nothing.
                CreateAnonModel createAnonModel = response.getObject("CreateAnon", CreateAnonModel.class);

                if (createAnonModel != null) {
                    // Both the user id and the generated password must be non-blank; if either is
                    // missing, processing stops with an exception before the session is touched.
                    if (StringUtils.isBlank(createAnonModel.user) || StringUtils.isBlank(createAnonModel.genPassword)) {
                        throw new RuntimeException("Create anonymous user failed");
                    }

                    Fid<User> userId = new Fid<>(User.class, createAnonModel.user);
                    // The user model must also be present in the same response; the first argument
                    // passed to updateSessionInfo is null.
                    User user = response.getModel(userId);
                    if (user != null) {
                        session.updateSessionInfo(null, user, createAnonModel.genPassword);
                    } else {
                        throw new RuntimeException("User model missing from CreateAnon response");
                    }

                }
            }

        };
    }

    public static class CreateAnonModel {
        public String user;

        public String genPassword;
    }
}
