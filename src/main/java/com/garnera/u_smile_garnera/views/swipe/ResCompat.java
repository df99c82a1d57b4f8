/*
 * Calls Resources and View methods through reflection, choosing the signature by the running API
 * level so one call site works on old and new platforms. Each failure is swallowed: getDrawable
 * yields null, getColor yields Color.BLACK, and the setters do nothing.
 */
package com.garnera.u_smile_garnera.views.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;

public class ResCompat {

    public static Drawable getDrawable(Context context, int id) {
        return getDrawable(context, id, null);
    }

    public static Drawable getDrawable(Context context, int id,
                                       Resources.Theme theme) {
        Resources res = context.getResources();
        // From API 21 the theme-aware getDrawable(int, Theme) is used; the null theme from the
        // two-argument overload is passed through as is.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Method method = res.getClass().getMethod("getDrawable", int.class, Resources.Theme.class);
                method.setAccessible(true);
                // A missing resource or any reflection error is caught below and becomes null.
                return (Drawable) method.invoke(res, id, theme);
            } catch (Throwable e) {
                return null;
            }
        } else {
            try {
                Method method = res.getClass().getMethod("getDrawable", int.class);
                method.setAccessible(true);
                return (Drawable) method.invoke(res, id);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public static int getColor(Context context, int id) {
        return getColor(context, id, null);
    }

    public static int getColor(Context context, int id, Resources.Theme theme) {
        Resources res = context.getResources();
        // getColor(int, Theme) exists from API 23; on API 22, for example, the one-argument form
        // is called instead.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                Method method = res.getClass().getMethod("getColor", int.class, Resources.Theme.class);
                method.setAccessible(true);
                // invoke boxes the int color result, so the cast to Integer unboxes it back to an
                // int.
                return (Integer) method.invoke(res, id, theme);
            } catch (Throwable e) {
                return Color.BLACK;
            }
        } else {
            try {
                Method method = res.getClass().getMethod("getColor", int.class);
                method.setAccessible(true);
                return (Integer) method.invoke(res, id);
            } catch (Throwable e) {
                return Color.BLACK;
            }
        }
    }

    public static void setBackground(View view, int id) {
        // If the drawable lookup fails, null is passed on, which clears the view's background.
        setBackground(view, getDrawable(view.getContext(), id));
    }

    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists from API 16 (JELLY_BEAN); older views take
            // setBackgroundDrawable.
            setBackground("setBackground", view, drawable);
        } else {
            setBackground("setBackgroundDrawable", view, drawable);
        }
    }

    public static void setBackground(String method, View view, Drawable drawable) {
        try {
            // getMethod finds only public methods, inherited ones included, on the view's runtime
            // class that match the given name and a single Drawable parameter.
            Method setBackground = view.getClass().getMethod(method, Drawable.class);
            setBackground.setAccessible(true);
            setBackground.invoke(view, drawable);
        } catch (Throwable ignored) {
        }
    }

    public static void setTextAppearance(TextView textView, int id) {
        // setTextAppearance(int) is used from API 23; older versions take the context and the
        // style id.
        if (Build.VERSION.SDK_INT < 23) {
            try {
                Method setTextAppearance = textView.getClass().getMethod("setTextAppearance", Context.class, int.class);
                setTextAppearance.setAccessible(true);
                setTextAppearance.invoke(textView, textView.getContext(), id);
            } catch (Throwable ignored) {
            }
        } else {
            try {
                Method setTextAppearance = textView.getClass().getMethod("setTextAppearance", int.class);
                setTextAppearance.setAccessible(true);
                // Any failure here leaves the text style unchanged.
                setTextAppearance.invoke(textView, id);
            } catch (Throwable ignored) {
            }
        }
    }

}
