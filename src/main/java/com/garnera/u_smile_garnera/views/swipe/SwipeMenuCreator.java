package com.garnera.u_smile_garnera.views.swipe;

/**
 * Create a menu, compatible with list item by type.
 */
public interface SwipeMenuCreator {

    /**
     * Create left and right menu by view type.
     *
     * @param leftMenu    left menu.
     * @param rightMenu   right menu.
     * @param viewType    view type.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);

}
