package com.garnera.u_smile_garnera.views.swipe;

/**
 * Processing click events of menu.
 */
public interface OnSwipeMenuItemClickListener {

    /**
     * When the user clicks the menu item.
     *
     * @param closeable       can close the menu of this item.
     * @param adapterPosition the position of the item in the list of Item.
     * @param menuPosition    the position of the menu in the item.
     * @param direction       The menu is direction, there are two: Left and right.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);

}
