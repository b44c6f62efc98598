package com.briritra.project.widget.infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose items repeat: with two or more items the pager sees REPEAT copies of them,
 * and page n shows item n % getItemCount(). Views of removed pages are handed back to getView for
 * reuse.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {
    /** A bounded repeat keeps ViewPager's page offsets small and exact. */
    static final int REPEAT = 1000;
    private final List<View> mRecycled = new ArrayList<>();

    /** Number of real items. */
    public abstract int getItemCount();

    /** View for real item position; convertView is a view to reuse, or null. */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        int n = getItemCount();
        return n > 1 ? n * REPEAT : n;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(position % getItemCount(), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
