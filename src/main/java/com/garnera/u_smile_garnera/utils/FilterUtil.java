/*
 * Builds EditText input filters that test each inserted code point against a regex. Matching
 * characters are kept, others are removed, and a toast is shown whenever anything was removed.
 */
package com.garnera.u_smile_garnera.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filters for EditText.
 */
public class FilterUtil {

    /**
     * A filter that keeps only the typed characters matching regex (tested one character at a
     * time) and shows toast when it dropped any.
     */
    public static InputFilter getInputFilter(final Context context, final String toast, final String regex) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range source[start, end) is examined; the existing text in
                // dest is never checked.
                String text = source.subSequence(start, end).toString();
                StringBuilder sb = new StringBuilder();
                boolean dropped = false;
                int i = 0;
                while (i < text.length()) {
                    // Whole code points, so an emoji (two chars) is kept or dropped as one.
                    int cp = text.codePointAt(i);
                    String ch = new String(Character.toChars(cp));
                    // String.matches must match the whole string, so the regex has to describe one
                    // character, e.g. "[0-9a-zA-Z]".
                    if (ch.matches(regex)) {
                        sb.append(ch);
                    } else {
                        dropped = true;
                    }
                    i += Character.charCount(cp);
                }
                // Returning null tells the framework to keep the input exactly as typed, with its
                // spans.
                if (!dropped) {
                    return null;
                }
                MyToast.toast(context, toast);
                // The returned text replaces the inserted range; for a single rejected keystroke
                // it is empty, so nothing is added.
                return sb.toString();
            }
        };
    }
}
