/*
 * Sends account edits to the save-account endpoint and, on success, refreshes the stored session.
 * Callers set only the fields they want to change through the chained setters, and getParamsMap
 * sends each non-null field while leaving the rest out. The response processor checks that
 * SaveAccount.status reads success and pulls the model for the session's user id from the
 * response. It then hands the returned email, that user and the chosen password to
 * session.updateSessionInfo.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.commands;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.common.ResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseProcessor;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SaveAccountCommand extends FormCommand {
    /**
     * Supplies the user id looked up in the response and the password kept when no new one is set,
     * and is itself updated after a successful save.
     */
    @NonNull private final ZalmeriaSession session;

    private String email;
    private String firstName;
    private String lastName;
    private String new_password;
    private String current_password;

    public SaveAccountCommand(@NonNull ZalmeriaSession session) {
        this.session = session;
    }

    @NonNull
    @Override
    public String getPath() {
        return "/user/SaveAccount.do";
    }

    /**
     * Null fields are skipped, so a command with only setFirstName called sends just firstName. An
     * empty string is not null and is sent.
     */
    @Override
    public Map<String, String> getParamsMap() {
        Map<String, String> map = new HashMap<String, String>();
        if (email != null) {
            map.put("email", email);
        }
        if (firstName != null) {
            map.put("firstName", firstName);
        }
        if (lastName != null) {
            map.put("lastName", lastName);
        }
        if (current_password != null) {
            map.put("oldPass", current_password);
        }
        if (new_password != null) {
            map.put("password", new_password);
        }
        return map;
    }

    public SaveAccountCommand setEmail(String email) {
        this.email = email;
        return this;
    }

    public SaveAccountCommand setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public SaveAccountCommand setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public SaveAccountCommand setNewPassword(String password) {
        this.new_password = password;
        return this;
    }

    public SaveAccountCommand setCurrentPassword(String password) {
        this.current_password = password;
        return this;
    }

    @NonNull
    @Override
    public ResponseProcessor<ZalmeriaResponse> getProcessor() {
        return new ZalmeriaResponseProcessor(this) {
            @Override
            protected void onResponseCreated(@NonNull final ZalmeriaResponse zalmeriaResponse) {
                // The base processor handling runs first, before any of the checks here.
                super.onResponseCreated(zalmeriaResponse);
                final SaveAccountModel obj = zalmeriaResponse.getObject("SaveAccount", SaveAccountModel.class);
                // The comparison ignores case, so SUCCESS passes too. A missing SaveAccount object
                // counts as failure, and the exception stops the session update.
                if (obj == null || !"success".equalsIgnoreCase(obj.status)) {
                    throw new RuntimeException("Save account failed; SaveAccount.status != “success”");
                }
                final User user = zalmeriaResponse.getModel(session.getUserId());
                if (user == null) {
                    throw new RuntimeException("Save account failed; User model "+session.getUserId()+" missing from response.");
                }
                // The new password replaces the session's password only when it is not blank.
                // getParamsMap still sends a non-null blank value, while the session keeps its old
                // password.
                final String password;
                if (StringUtils.isNotBlank(new_password)) {
                    password = new_password;
                } else {
                    password = session.getPassword();
                }

                // The email comes from the returned user model, not from the value set on this
                // command.
                session.updateSessionInfo(user.getEmail(), user, password);
            }
        };
    }

    /**
     * Target type for the SaveAccount object in the response, of which only status is read.
     */
    public static class SaveAccountModel {
        public String status;
    }
}
