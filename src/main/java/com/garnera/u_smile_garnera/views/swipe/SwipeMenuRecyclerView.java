/*
 * Passes each of the three standard view constructors straight to RecyclerView and adds no
 * behavior of its own. It can be inflated from layout XML and acts as a plain RecyclerView.
 */
package com.garnera.u_smile_garnera.views.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The list of the pre-pregnancy tool screen. The app sets no swipe menu on it (no
 * SwipeMenuCreator is used), so it is a plain RecyclerView.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
