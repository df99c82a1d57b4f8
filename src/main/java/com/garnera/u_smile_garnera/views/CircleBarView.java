/*
 * A View subclass with only the two standard constructors and no drawing or measuring of its own,
 * so it behaves as a plain View.
 */
package com.garnera.u_smile_garnera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress bar view. FragmentFood only declares a field of this type.
 */
public class CircleBarView extends View {

    public CircleBarView(Context context) {
        super(context);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
