/*
 * Joins the Openable and Closeable contracts into one type, adding nothing.
 */
package com.garnera.u_smile_garnera.views.swipe;

public interface SwipeSwitch extends Openable, Closeable {
}
