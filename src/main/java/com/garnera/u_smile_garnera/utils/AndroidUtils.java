/*
 * Static helpers with no shared state. They cover preference reads and writes on one private file,
 * EditText input filters, trimming trailing zeros from number text, and a TabLayout margin change.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Small app-wide helpers. Preferences are kept in the MyContant.SPNAME file, the same file
 * SharedPreferencesUtil uses, so a value written by one caller is read by every other.
 */
public class AndroidUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(MyContant.SPNAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns "" (never null) when the key was never written.
     */
    public static String getSharedPreferencesString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void writeSharedPreferencesString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so the value is stored when this
        // returns; its boolean result is ignored.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean getSharedPreferencesBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeSharedPreferencesBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 清除食物搜索历史
     */
    public static void clearSharedPreferencesHistory(Context context) {
        // Removes only the food search history key; other entries in the same file stay.
        getPreferences(context).edit().remove(Constant.SEACH_FOOD_HISTORY).commit();
    }

    /**
     * null, blank or "null" counts as empty (same rule as StringUtils.isEmpty).
     */
    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    /**
     * 只能输入数字和字母，最多 max 位
     */
    public static void setEditTextInputNumberAndLetter(EditText editText, int max) {
        // setFilters replaces any filters already on the view, such as a maxLength from the
        // layout, so both rules are installed together here.
        editText.setFilters(new InputFilter[]{charFilter("[A-Za-z0-9]"), new InputFilter.LengthFilter(max)});
    }

    /**
     * 只能输入邮箱地址中可用的字符
     */
    public static void setEditTextInputEmail(EditText editText) {
        // No length filter is added, so this also removes any earlier length limit on the view.
        editText.setFilters(new InputFilter[]{charFilter("[A-Za-z0-9@._+\\-]")});
    }

    /**
     * Drops the typed characters that do not match the one-character regex.
     */
    private static InputFilter charFilter(final String regex) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // Pasting "ab-c" into a number-and-letter field keeps "abc".
                    if (String.valueOf(c).matches(regex)) {
                        sb.append(c);
                    } else {
                        changed = true;
                    }
                }
                // Returning null tells the framework to accept the source as typed, keeping its
                // spans. The rebuilt string is returned only when a character was dropped.
                return changed ? sb.toString() : null;
            }
        };
    }

    /**
     * 去掉小数末尾多余的0和小数点，如 "12.50" -> "12.5"，"100.0" -> "100"
     */
    public static String subZeroAndDot(String s) {
        // indexOf > 0 leaves text without a dot alone, so "100" keeps its zeros, and text starting
        // with a dot such as ".50" is also returned unchanged. s must not be null.
        if (s.indexOf(".") > 0) {
            // The anchored lazy match still extends to the end of the text: "100.0" loses its last
            // "0" to give "100.", and the next step drops the dot.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * Narrows the tab indicator of a support TabLayout: every tab gets marginDp (dp) on both sides,
     * and the indicator follows the tab's width. Call after the tabs were added.
     */
    public static void setTabIndicatorWidth(Context context, TabLayout tabLayout, float marginDp) {
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                context.getResources().getDisplayMetrics());
        // The first child of TabLayout is the strip that holds the tab views.
        LinearLayout strip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tabView = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Zero width with weight 1 makes every tab take an equal share of the strip before the
            // margins are taken off.
            params.width = 0;
            params.weight = 1;
            params.leftMargin = margin;
            params.rightMargin = margin;
            // The params are set back so the new margins take effect at the next layout.
            tabView.setLayoutParams(params);
        }
        // Redraws the strip so the indicator follows the narrower tab views.
        strip.invalidate();
    }
}
