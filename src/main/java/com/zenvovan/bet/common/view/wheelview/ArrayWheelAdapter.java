/*
 * Holds the array it is given, not a copy, and answers the count and each label by index for a
 * WheelView.
 */
package com.zenvovan.bet.common.view.wheelview;

/**
 * The items of a WheelView, from an array of labels.
 */
public class ArrayWheelAdapter {

    private final String[] items;

    public ArrayWheelAdapter(String[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        return items[index];
    }
}
