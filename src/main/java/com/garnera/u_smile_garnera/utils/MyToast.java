/*
 * Shows a short toast with the given message.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast helper.
 */
public class MyToast {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
