/*
 * Abstract source of item count, items and views for MyHorizontalScrollView, which calls getCount
 * and getView (with a null convertView) as it fills its strip.
 */
package com.briritra.project.widget;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the item views of a MyHorizontalScrollView. */
public abstract class HorizontalScrollViewAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
