/*
 * Stand-in for Google Play services' appindexing AndroidAppUri: reads an android-app:// referrer
 * URI (android-app://PACKAGE/...). Not the real library.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The package name is the URI's host part.
 */
public final class AndroidAppUri {

    @NonNull
    private final Uri uri;

    private AndroidAppUri(@NonNull Uri uri) {
        this.uri = uri;
    }

    /**
     * @throws IllegalArgumentException if the URI is not android-app:// with a package name
     */
    @NonNull
    public static AndroidAppUri newAndroidAppUri(@NonNull Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()) {
            throw new IllegalArgumentException("not an android-app URI: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    @NonNull
    public String getPackageName() {
        return uri.getHost();
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
