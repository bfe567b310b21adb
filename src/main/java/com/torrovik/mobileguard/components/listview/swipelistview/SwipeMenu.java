package com.torrovik.mobileguard.components.listview.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items revealed behind one list row, in the order they are added (left to right).
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
