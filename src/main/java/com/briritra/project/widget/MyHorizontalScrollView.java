/*
 * Lays adapter views into one horizontal LinearLayout inside the scroll view. initDatas resets the
 * strip and calls loadMore, which appends views from the current child count onward;
 * onScrollChanged calls loadMore again whenever the visible right edge reaches the strip's end.
 * The per-screen count and load-all flag are read on each load, so they are set before initDatas.
 * Each appended view gets a click listener that reports its index.
 */
package com.briritra.project.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of adapter views. With a count per screen set, each item is a screen width
 * divided by that count wide. Without "load all", items are added a screenful at a time as the
 * strip is scrolled to its end.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * Sole child of the scroll view; its child count is both the number of loaded items and the
     * next index to load.
     */
    private final LinearLayout mContainer;
    private HorizontalScrollViewAdapter mAdapter;
    private OnItemClickListener mListener;
    private int mCountOneScreen;
    private boolean mLoadAll;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        addView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setCountOneScreen(int count) {
        mCountOneScreen = count;
    }

    public void loadAllView(boolean loadAll) {
        mLoadAll = loadAll;
    }

    public void initDatas(HorizontalScrollViewAdapter adapter) {
        mAdapter = adapter;
        mContainer.removeAllViews();
        scrollTo(0, 0);
        loadMore();
    }

    /** The item view at index, or null if it is not loaded. */
    public View getView(int index) {
        return mContainer.getChildAt(index);
    }

    private void loadMore() {
        int count = mAdapter.getCount();
        // Batch end: with 20 items, 5 loaded and 4 per screen it is min(20, 5 + 4 + 1) = 10, so
        // five views are added; with no count per screen a batch is two.
        int end = mLoadAll ? count : Math.min(count, mContainer.getChildCount() + Math.max(mCountOneScreen, 1) + 1);
        int width = mCountOneScreen > 0
                ? getResources().getDisplayMetrics().widthPixels / mCountOneScreen : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = mContainer.getChildCount(); i < end; i++) {
            // Copied into a final local so each listener reports its own index.
            final int position = i;
            View view = mAdapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(v, position);
                    }
                }
            });
            mContainer.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l + getWidth() is the visible right edge in the container's coordinates; once it reaches
        // the container's width the strip is scrolled to its end.
        if (mAdapter != null && !mLoadAll && l + getWidth() >= mContainer.getWidth()) {
            loadMore();
        }
    }
}
