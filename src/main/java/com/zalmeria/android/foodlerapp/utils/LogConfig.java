/*
 * Holds a logging switch tied to the debug build flag, an IntDef that limits log levels to the
 * android.util.Log priorities, and a Logger interface. The interface's Android implementation
 * writes through Log.println. Its throwable overload appends the stack trace and delegates to the
 * plain overload, so the ENABLED check lives in one place.
 */
package com.zalmeria.android.foodlerapp.utils;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zalmeria.android.foodlerapp.BuildConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogConfig {
    // Log statements are only printed in debug builds
    public static final boolean ENABLED = BuildConfig.DEBUG;

    @IntDef({Log.ASSERT,Log.ERROR,Log.WARN,Log.INFO,Log.DEBUG,Log.VERBOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {}

    public interface Logger {
        void log(@LogLevel int logLevel, String tag, String msg, @NonNull Throwable e);

        void log(@LogLevel int logLevel, String tag, String msg);
    }

    public static class AndroidLogger implements Logger {
        @Override
        public void log(@LogLevel int logLevel, String tag, String msg, @NonNull Throwable e) {
            log(logLevel, tag, msg + "\n" + Log.getStackTraceString(e));
        }

        @Override
        public void log(@LogLevel int logLevel, String tag, String msg) {
            if (ENABLED) Log.println(logLevel, tag, msg);
        }
    }
}
