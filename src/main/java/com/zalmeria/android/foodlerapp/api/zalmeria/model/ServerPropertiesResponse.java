/*
 * Maps the server's properties object into nested holders: the supported Android version string, a
 * Braintree tokenization key, display flags for three payment options, and loyalty earning and
 * redeeming flags. ServerSettings consumes it when refreshing settings before a procedure runs.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.model;

import com.google.gson.annotations.SerializedName;

/**
 * Models the Zalmeria Server response to "properties:1"
 */

public class ServerPropertiesResponse {
    public static final String FID = "properties:1";
    /**
     * Gson fills this field from the JSON member named by FID rather than from the Java field
     * name.
     */
    @SerializedName(FID)
    public Properties properties;

    public static class Properties {
        public Android android;

        public static class Android {
            public Version version;

            public static class Version {
                public String supported;
            }
        }

        public Braintree braintree;

        public static class Braintree {
            public String tokenizationKey;
        }

        public static class DisplayOption {
            public boolean display;
        }

        public DisplayOption bitcoin;
        public DisplayOption venmo;
        public DisplayOption levelup;

        public Loyalty loyalty;

        public static class Loyalty {
            public boolean earning;
            public boolean redeeming;
        }
    }
}
