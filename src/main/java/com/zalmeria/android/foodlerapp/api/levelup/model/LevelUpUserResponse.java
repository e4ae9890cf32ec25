/*
 * JSON shape of a LevelUp user response, mapping just the nested user's email.
 */
package com.zalmeria.android.foodlerapp.api.levelup.model;

public class LevelUpUserResponse {
    public User user;

    public static class User {
        public String email;
    }
}
