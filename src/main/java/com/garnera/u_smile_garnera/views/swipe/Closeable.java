package com.garnera.u_smile_garnera.views.swipe;

/**
 * Close the menu.
 */
public interface Closeable {

    /**
     * Close the menu.
     */
    void smoothCloseMenu();

    /**
     * Close the menu on the left.
     */
    void smoothCloseLeftMenu();

    /**
     * Close the menu on the right.
     */
    void smoothCloseRightMenu();

    /**
     * Close the menu by direction.
     *
     * @param direction the direction of the menu to close.
     */
    void smoothCloseMenu(int direction);

}
