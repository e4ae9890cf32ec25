/*
 * Wraps one AppUrl holding status and url strings, both kept as raw text.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

public class ResolvedUrlResponse {
    public static class AppUrl
    {
        public String status;
        public String url;
    }

    public AppUrl appUrl;

}
