package com.briritra.project.widget.CascadeMaster.widget.adapters;

import android.content.Context;

/** Items of a WheelView taken from an array; each row shows the item's toString(). */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
