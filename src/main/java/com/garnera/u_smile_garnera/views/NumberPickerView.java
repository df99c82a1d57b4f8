/*
 * Wraps NumberPicker with a string-array refresh, a lookup of the current string and a listener
 * type that receives this class. The displayed values and the 0..n-1 range are swapped in a safe
 * order, and each framework value change is forwarded to the registered listener.
 */
package com.garnera.u_smile_garnera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel of strings for the Wheel* dialogs, built on the framework NumberPicker. The wheel's
 * values are the indexes 0..n-1 of the displayed strings.
 */
public class NumberPickerView extends NumberPicker {

    /**
     * The caller's listener; it is read when each change fires, so a later call replaces it.
     */
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context) {
        super(context);
        init();
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors, so XML-inflated and code-built wheels behave alike.
     */
    private void init() {
        // A pure wheel: no keyboard input in the middle field.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Shows new strings. The old ones are dropped first so that the range and the array never
     * disagree; the current value is kept when it is still in range, else clamped.
     */
    public void refreshByNewDisplayedValues(String[] display) {
        setDisplayedValues(null);
        setMinValue(0);
        // With 3 strings the range becomes 0..2. display must hold at least one string, because
        // NumberPicker rejects a negative maximum.
        setMaxValue(display.length - 1);
        setDisplayedValues(display);
    }

    /**
     * The string shown at the current value.
     */
    public String getContentByCurrValue() {
        // After refreshByNewDisplayedValues the minimum is 0, so the value is used directly as the
        // array index.
        return getDisplayedValues()[getValue() - getMinValue()];
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
        // The framework listener is wrapped so the callback receives this NumberPickerView rather
        // than the base NumberPicker.
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mListener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    /**
     * Called when the user scrolls the wheel to another value.
     */
    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
