package com.briritra.project.widget.infiniteviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter: starts in the middle of the repeated range so it can be
 * swiped both ways, reports real item positions (getCurrentItem, page listener) and can advance
 * by itself every few seconds.
 */
public class InfiniteViewPager extends ViewPager {
    private long mAutoScrollTime = 3000;
    private boolean mInSizeChange;
    private final Runnable mAutoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter instanceof InfinitePagerAdapter && adapter.getCount() > 1) {
                int next = InfiniteViewPager.super.getCurrentItem() + 1;
                if (next < adapter.getCount()) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(middlePage() + getCurrentItem(), false);
                }
            }
            postDelayed(this, mAutoScrollTime);
        }
    };

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfinitePagerAdapter && adapter.getCount() > 1) {
            setCurrentItem(middlePage(), false);
        }
    }

    /** A page in the middle of the repeated range that shows item 0. */
    private int middlePage() {
        return ((InfinitePagerAdapter) getAdapter()).getItemCount() * (InfinitePagerAdapter.REPEAT / 2);
    }

    /** The real item position, in [0, getItemCount()). */
    @Override
    public int getCurrentItem() {
        int item = super.getCurrentItem();
        // ViewPager reads this while resizing and needs the raw page index there.
        return mInSizeChange ? item : toRealPosition(item);
    }

    private int toRealPosition(int position) {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            int n = ((InfinitePagerAdapter) adapter).getItemCount();
            return n > 0 ? position % n : 0;
        }
        return position;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mInSizeChange = true;
        super.onSizeChanged(w, h, oldw, oldh);
        mInSizeChange = false;
    }

    /** The listener is told real item positions. */
    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    public void setAutoScrollTime(long millis) {
        mAutoScrollTime = millis;
    }

    /** Advances one page every auto-scroll time until the view leaves the window. */
    public void startAutoScroll() {
        removeCallbacks(mAutoScroll);
        postDelayed(mAutoScroll, mAutoScrollTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAutoScroll);
        super.onDetachedFromWindow();
    }
}
