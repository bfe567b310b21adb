package com.torrovik.mobileguard.components.listview.swipelistview;

/**
 * Fills the swipe menu of one list row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
