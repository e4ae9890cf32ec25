/*
 * Stand-in for the LevelUp deep-link sign-in library's LevelUpDeepLinkIntegrator: asks the LevelUp
 * app to grant this app access to the user's LevelUp account. This stand-in never grants access:
 * the LevelUp app is never available (see DeepLinkAuthUtil), so a request only shows the prompt to
 * install it, and any answer parsed is a refusal. Not the real library.
 */
package com.scvngr.levelup.deeplinkauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.scvngr.levelup.core.deeplinkauth.R;

/**
 * requestPermissions shows the install prompt (the library's levelup_deep_link_auth_install_*
 * strings); its positive button opens the store page of the LevelUp package. parseActivityResult
 * gives null for another request's result and a refusal for a result of this request code.
 */
public final class LevelUpDeepLinkIntegrator {

    /** The request code a permission request would be started with. */
    public static final int REQUEST_CODE_PERMISSIONS = 0x1e7e;

    @NonNull
    private final Activity activity;

    /**
     * @param appId this app's LevelUp app id; unused, as no request reaches LevelUp
     */
    public LevelUpDeepLinkIntegrator(@NonNull Activity activity, int appId) {
        this.activity = activity;
    }

    public void requestPermissions(@NonNull String... permissions) {
        if (!DeepLinkAuthUtil.isLevelUpAvailable(activity)) {
            showInstallPrompt();
        }
    }

    private void showInstallPrompt() {
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.levelup_ic_levelup)
                .setTitle(R.string.levelup_deep_link_auth_install_title)
                .setMessage(R.string.levelup_deep_link_auth_install_message)
                .setPositiveButton(R.string.levelup_deep_link_auth_install_positive_button,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openStorePage();
                            }
                        })
                .setNegativeButton(R.string.levelup_deep_link_auth_install_negative_button, null)
                .show();
    }

    private void openStorePage() {
        String packageName = activity.getString(R.string.levelup_deep_link_auth_install_package);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the prompt just closes.
        }
    }

    /**
     * @return null unless requestCode is REQUEST_CODE_PERMISSIONS; then a result that is never
     * successful
     */
    @Nullable
    public static PermissionsRequestResult parseActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return null;
        }
        return new PermissionsRequestResult(null);
    }

    /** The answer to a permission request: successful only with an access token. */
    public static final class PermissionsRequestResult {

        @Nullable
        private final String accessToken;

        PermissionsRequestResult(@Nullable String accessToken) {
            this.accessToken = accessToken;
        }

        public boolean isSuccessful() {
            return accessToken != null;
        }

        @Nullable
        public String getAccessToken() {
            return accessToken;
        }
    }
}
