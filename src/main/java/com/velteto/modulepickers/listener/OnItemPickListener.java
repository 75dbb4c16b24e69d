package com.velteto.modulepickers.listener;

/**
 * The choice of a SinglePicker: the item's index in the picker's list, and the item.
 */
public interface OnItemPickListener<T> {
    /**
     * index is the item's position in the picker's list.
     */
    void onItemPicked(int index, T item);
}
