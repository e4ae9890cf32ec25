/*
 * Stand-in for the LevelUp deep-link sign-in library's DeepLinkAuthUtil: tells whether the LevelUp
 * app can be asked to sign the user in. Not the real library.
 */
package com.scvngr.levelup.deeplinkauth;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * There is no LevelUp app to sign in with here, so it is never available.
 */
public final class DeepLinkAuthUtil {

    private DeepLinkAuthUtil() {
    }

    public static boolean isLevelUpAvailable(@NonNull Context context) {
        return false;
    }
}
