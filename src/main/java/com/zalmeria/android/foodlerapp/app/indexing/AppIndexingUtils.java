/*
 * Detects whether the app is being run by Google's app crawler and remembers the answer in one
 * static flag for the whole process. Each activity calls onCreateActivity early in onCreate, and
 * the first positive detection logs once and sets the flag, which isAppCrawler then reports.
 * Detection checks the device model name first and only then looks at the referrer of the
 * launching intent.
 */
package com.zalmeria.android.foodlerapp.app.indexing;

import android.app.Activity;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.google.android.gms.appindexing.AndroidAppUri;

import java.util.Locale;

/**
 * A class for general utility about app indexing.
 */
public enum AppIndexingUtils {
    /**
     * No constants are declared, so the enum can never be instantiated and serves only as a holder
     * for static members.
     */
    ;

    private static boolean referredByAppCrawler = false;


    public static boolean isAppCrawler() {
        return referredByAppCrawler;
    }


    /**
     * Called at the beginning of onCreate to check if the app is currently being crawled using AppCrawler.
     */
    public static void onCreateActivity(@NonNull Activity activity) {
        // The flag short-circuits detection, so once it is set, later activities neither inspect
        // their referrer again nor log again; nothing resets it.
        if (!referredByAppCrawler && detectCrawler(activity)) {
            ZalmeriaApplication.component(activity).errors().log("Google app crawler detected");
            referredByAppCrawler = true;
        }
    }

    private static boolean detectCrawler(@NonNull Activity activity) {
        boolean referredByCrawler = false;
        // Locale.US keeps the lowercasing independent of the device language.
        if (Build.MODEL.toLowerCase(Locale.US).contains("appcrawler")) {
            referredByCrawler = true;
        } else {
            Uri referrer = getReferrer(activity);
            if (referrer != null && "android-app".equals(referrer.getScheme())) {
                AndroidAppUri appUri = AndroidAppUri.newAndroidAppUri(referrer);
                String referrerPackage = appUri.getPackageName();
                referredByCrawler = "com.google.appcrawler".equals(referrerPackage);
            }
        }
        return referredByCrawler;
    }

    @Nullable
    private static Uri getReferrer(@NonNull Activity activity) {
        final Uri referrer;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            referrer = activity.getReferrer();
        } else {
            String referrerString = activity.getIntent().getStringExtra(Intent.EXTRA_REFERRER_NAME);
            Uri parsed = null;
            try {
                parsed = referrerString == null ? null : Uri.parse(referrerString);
            } catch (ParseException ignored) {
                // ignore malformed uris
            }
            referrer = parsed;
        }

        return referrer;
    }
}
