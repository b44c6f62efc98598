/*
 * Builds one ViewPager page per data item by inflating a layout and passing it to the subclass's
 * initPagerItem. A page is removed from the container when destroyed. Because getItemPosition
 * returns POSITION_NONE, each setData makes the pager rebuild every page.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** One page per data item: each page inflates the given layout and is filled by initPagerItem. */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
    private final Context mContext;
    private final int mResourceId;
    /**
     * Starts empty so getCount is 0 before setData.
     */
    private List<T> mData = new ArrayList<>();

    public BasePagerAdapter(Context context, int resourceId) {
        mContext = context;
        mResourceId = resourceId;
    }

    public void setData(List<T> data) {
        // The list is stored as given; a null list would make getCount throw.
        mData = data;
        notifyDataSetChanged();
    }

    protected abstract void initPagerItem(View layout, T data, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, and then added below, so the container's layout params
        // apply.
        View layout = LayoutInflater.from(mContext).inflate(mResourceId, container, false);
        initPagerItem(layout, mData.get(position), position);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
