/*
 * Stand-in for Google Play services' analytics Logger: the log level of Google Analytics.
 * Not the real library.
 */
package com.google.android.gms.analytics;

/**
 * Takes a level; the stand-in writes no log.
 */
public final class Logger {

    /** Log levels. */
    public static final class LogLevel {
        public static final int VERBOSE = 0;

        private LogLevel() {
        }
    }

    Logger() {
    }

    public void setLogLevel(int level) {
        // Nothing is logged, whatever the level.
    }
}
