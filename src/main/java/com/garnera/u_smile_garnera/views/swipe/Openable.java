package com.garnera.u_smile_garnera.views.swipe;

/**
 * Open the menu; the counterpart of Closeable.
 */
public interface Openable {

    /**
     * Open the menu on the left.
     */
    void smoothOpenLeftMenu();

    /**
     * Open the menu on the right.
     */
    void smoothOpenRightMenu();

    /**
     * Open the menu by direction.
     *
     * @param direction the direction of the menu to open.
     */
    void smoothOpenMenu(int direction);

}
