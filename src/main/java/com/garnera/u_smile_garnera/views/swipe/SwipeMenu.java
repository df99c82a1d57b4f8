package com.garnera.u_smile_garnera.views.swipe;

/**
 * The menu on one side of a list row, handed to SwipeMenuCreator. Nothing in the app fills one,
 * so it carries no items.
 */
public class SwipeMenu {
}
