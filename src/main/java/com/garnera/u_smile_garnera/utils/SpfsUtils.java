/*
 * Reads and writes single booleans in the private preferences file named MyContant.SPNAME.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;

/**
 * Boolean settings, kept in the app's shared preferences file (MyContant.SPNAME).
 */
public class SpfsUtils {

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(MyContant.SPNAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void write(Context context, String key, boolean value) {
        // commit writes to disk synchronously on the calling thread; its success result is not
        // used.
        context.getSharedPreferences(MyContant.SPNAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
