package com.zalmeria.android.foodlerapp.database.model.invites;

import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.json.JSONUtils;

/**
 * Fields read from the dictionary:
 * - user (str): fid of the associated user
 * - label (str): human-readable name
 * - inviteString (str)
 * - points (int)
 * - email (str)
 * - done (boolean)
 * - name (str)
 */
public class Friend extends ModelObject {
    @Override
    @NonNull
    public Fid<Friend> getFid() {
        return new Fid<>(Friend.class, fid);
    }

    public String getZalmeriaEmail() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "email");
    }

    /** This is the stored invite string, if present; otherwise the email, if
     * present; otherwise the label.
     */
    public String getInviteString() {
        // The result can still be blank, but only when inviteString, email and label are all
        // blank.
        String invString = JSONUtils.getStringOrEmptyString(getDictionary(), "inviteString");
        if (StringUtils.isBlank(invString)) {
            invString = getZalmeriaEmail();
            if (StringUtils.isBlank(invString)) {
                invString = getUserLabel();
            }
        }

        return invString;
    }

    /** @return User fid of the associated friend
     */
    @NonNull
    public Fid<User> getUserFid() {
        return new Fid<>(User.class,
                JSONUtils.getStringOrEmptyString(getDictionary(), "user"));
    }

    public String getUserName() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "name");
    }

    public boolean isDoneOrdering() {
        return JSONUtils.getBooleanOrFalse(getDictionary(), "done");
    }

    /** @return The human-readable name of a user.
     * May be empty if that user doesn't have one
     */
    @NonNull
    public String getUserLabel() {
        return JSONUtils.getStringOrEmptyString(getDictionary(), "label");
    }

    /** @return The number of points this friend has
     */
    public int getPoints() {
        // Reads the "points" field.
        int points = JSONUtils.getIntegerOrZero(getDictionary(), "points");
        return points;
    }

    public boolean is(@NonNull Friend other) {
        // Identity rests on the id alone, compared ignoring case.
        return getId().equalsIgnoreCase(other.getId());
    }
}
