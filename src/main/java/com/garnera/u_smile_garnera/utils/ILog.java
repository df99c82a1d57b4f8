/*
 * Static log helpers that write under fixed tags or a caller-chosen tag. Every method checks
 * HostProfile.LOG_PRINT first, so logging can be turned off in one place.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.util.Log;

/**
 * Log helpers over android.util.Log. Nothing is printed unless HostProfile.LOG_PRINT is true.
 */
public class ILog {

    /**
     * Base tag; the http and testBT helpers add "-http" and "-bt" to it, so each kind of traffic
     * can be filtered separately.
     */
    private static final String TAG = "garnera";

    /** General debug output. */
    public static void x(String msg) {
        if (HostProfile.LOG_PRINT) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** Requests and replies. */
    public static void http(String msg) {
        if (HostProfile.LOG_PRINT) {
            Log.i(TAG + "-http", String.valueOf(msg));
        }
    }

    /** Bluetooth traffic. */
    public static void testBT(String msg) {
        if (HostProfile.LOG_PRINT) {
            Log.d(TAG + "-bt", String.valueOf(msg));
        }
    }

    /**
     * Info level under the caller's own tag.
     */
    public static void i(String tag, String msg) {
        if (HostProfile.LOG_PRINT) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /** Logs under the caller's class name. */
    public static void a(Context context, String msg) {
        if (HostProfile.LOG_PRINT) {
            // The tag comes from the runtime class, so a subclassed activity logs under the
            // subclass's name. context must not be null.
            Log.d(context.getClass().getSimpleName(), String.valueOf(msg));
        }
    }
}
