package com.velteto.modulepickers.wheel;

/**
 * @desc 滚轮联动接口
 */
public interface WheelAdapter<T> {

    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @return the wheel item
     */
    T getItem(int index);

    /**
     * Gets the index of an item
     * @param item the item to look up
     * @return the index of the specified item
     */
    int indexOf(T item);

}
