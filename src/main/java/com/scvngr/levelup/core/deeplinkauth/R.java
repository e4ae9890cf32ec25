package com.scvngr.levelup.core.deeplinkauth;

/**
 * Resource identifiers used by this library.
 */
public final class R {

    public static final class drawable {
        public static final int levelup_ic_levelup = 0x7f020110;
    }

    public static final class string {
        public static final int library_name = 0x7f09018f;
        public static final int levelup_app_url_host_authorization = 0x7f090181;
        public static final int levelup_app_url_scheme = 0x7f090182;
        public static final int levelup_deep_link_auth_install_message = 0x7f090183;
        public static final int levelup_deep_link_auth_install_negative_button = 0x7f090184;
        public static final int levelup_deep_link_auth_install_package = 0x7f090185;
        public static final int levelup_deep_link_auth_install_positive_button = 0x7f090186;
        public static final int levelup_deep_link_auth_install_title = 0x7f090187;
    }
}
