/*
 * Implements pull-to-refresh. onInterceptTouchEvent uses the first move past touch slop to decide
 * whether a gesture is a pull down at the list's top or a pull up at its bottom. onTouchEvent then
 * scrolls the whole layout by half the finger travel and updates the indicator. Releasing past the
 * indicator height calls startRefreshing or startLoading, which set a busy flag and notify the
 * OnRefreshListener. Callers must then call the matching complete method, because while either
 * flag is set no pull is intercepted and scroll loading stays off.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

/**
 * Vertical layout holding a header indicator, the refreshable view and a footer indicator. The
 * indicators sit just outside the visible area; pulling the list past its top (or bottom) scrolls
 * them in, and releasing past their height asks the listener to refresh (or load more).
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements AbsListView.OnScrollListener {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private final Indicator mHeader;
    private final Indicator mFooter;
    private final T mRefreshableView;
    /**
     * Distance a finger must move before a drag counts as a pull, so taps and small jitters still
     * reach the list.
     */
    private final int mTouchSlop;
    private OnRefreshListener<T> mListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = true;
    private boolean mScrollLoadEnabled = false;
    /**
     * Busy flags, set by startRefreshing and startLoading and cleared only by the matching
     * complete methods.
     */
    private boolean mRefreshing;
    private boolean mLoading;
    private int mPullMode = PULL_NONE;
    /**
     * mDownY is the touch-down point, used for the slop test; mLastY is the last processed point,
     * used for incremental scrolling.
     */
    private float mDownY;
    private float mLastY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Each indicator gets its pull, release and refreshing texts in that order.
        mHeader = new Indicator(context, "下拉刷新", "松开刷新", "正在刷新...");
        mFooter = new Indicator(context, "上拉加载更多", "松开加载更多", "正在加载...");
        // Called from this constructor before subclass field initializers run, so
        // createRefreshableView and the getListView call below must not rely on subclass fields.
        mRefreshableView = createRefreshableView(context);
        // Both indicators are sized from the header; getContentSize is 60 dp, for example 120 px
        // at density 2.
        int h = mHeader.getContentSize();
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        // Negative padding keeps both indicators just outside the view until it is scrolled.
        setPadding(0, -h, 0, -h);
        getListView().setOnScrollListener(this);
    }

    /** Builds the view returned by getRefreshableView. */
    protected abstract T createRefreshableView(Context context);

    /** The list inside the refreshable view, used to tell whether it is at its top or bottom. */
    protected abstract AbsListView getListView();

    /** Wraps a list with the "no data" hint (R.id.tv_nodata) above it. */
    protected static FrameLayout wrapWithHint(Context context, AbsListView list, int listId) {
        FrameLayout frame = new FrameLayout(context);
        list.setId(listId);
        frame.addView(list, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(context);
        hint.setId(R.id.tv_nodata);
        hint.setText("暂无数据");
        frame.addView(hint, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /** When enabled, reaching the end of the list loads more without a pull. */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void onPullDownRefreshComplete() {
        mRefreshing = false;
        mHeader.setState(ILoadingLayout.State.RESET);
        // Scrolls back only when the header is showing (scrollY negative), so a footer left open
        // by loading is not moved.
        if (getScrollY() < 0) {
            scrollTo(0, 0);
        }
    }

    public void onPullUpRefreshComplete() {
        mLoading = false;
        mFooter.setState(ILoadingLayout.State.RESET);
        if (getScrollY() > 0) {
            scrollTo(0, 0);
        }
    }

    /** Shows the refreshing header after delayMillis and asks the listener for a pull-down refresh. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    private void startRefreshing() {
        mRefreshing = true;
        mHeader.setState(ILoadingLayout.State.REFRESHING);
        // A negative scroll of the full header height shows the header completely while the
        // listener works.
        scrollTo(0, -mHeader.getContentSize());
        if (mListener != null) {
            mListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        mLoading = true;
        mFooter.setState(ILoadingLayout.State.REFRESHING);
        scrollTo(0, mFooter.getContentSize());
        if (mListener != null) {
            mListener.onPullUpToRefresh(this);
        }
    }

    private boolean isReadyForPullDown() {
        AbsListView list = getListView();
        // An empty list counts as being at its top, so an empty screen can still be pulled to
        // refresh.
        if (list.getCount() == 0) {
            return true;
        }
        View first = list.getChildAt(0);
        // The list is at its top only when item 0 is first visible and its top is not above the
        // top padding, so a partly scrolled first row blocks the pull.
        return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
    }

    private boolean isReadyForPullUp() {
        AbsListView list = getListView();
        int count = list.getCount();
        if (count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While busy, no gesture is intercepted, so the list scrolls normally and a second refresh
        // cannot start.
        if (mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPullMode = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // With slop 8 px, a 10 px downward move at the list top sets PULL_DOWN; elsewhere
                // the mode stays PULL_NONE and the test repeats on the next move.
                if (mPullMode == PULL_NONE && Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mPullRefreshEnabled && isReadyForPullDown()) {
                        mPullMode = PULL_DOWN;
                    } else if (dy < 0 && mPullLoadEnabled && isReadyForPullUp()) {
                        mPullMode = PULL_UP;
                    }
                    // Resetting mLastY to the crossing point keeps the slop distance out of the
                    // scroll, so the indicator does not jump.
                    mLastY = ev.getY();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the list, and later events go to
        // onTouchEvent.
        return mPullMode != PULL_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPullMode == PULL_NONE) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance, kept on the side the pull started from.
                int y = getScrollY() - (int) ((ev.getY() - mLastY) / 2);
                // Example: at scrollY -40, moving down 30 px gives -40 - 15 = -55; when pushed
                // back, the clamp stops a pull-down at 0, so it never reveals the footer.
                y = mPullMode == PULL_DOWN ? Math.min(0, y) : Math.max(0, y);
                mLastY = ev.getY();
                scrollTo(0, y);
                Indicator indicator = mPullMode == PULL_DOWN ? mHeader : mFooter;
                // Fraction of the indicator shown: with a size of 120 px, y = -90 gives 0.75
                // (faded, pull text) and y = -120 gives 1 (release text).
                float pulled = Math.abs(y) / (float) indicator.getContentSize();
                indicator.onPull(pulled);
                indicator.setState(pulled >= 1 ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = mPullMode;
                mPullMode = PULL_NONE;
                // The state from the last move decides, so a pull that reached full height and
                // then eased back below it resets instead.
                if (mode == PULL_DOWN && mHeader.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else if (mode == PULL_UP && mFooter.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    startLoading();
                } else {
                    mHeader.setState(ILoadingLayout.State.RESET);
                    mFooter.setState(ILoadingLayout.State.RESET);
                    scrollTo(0, 0);
                }
                break;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll loading fires when the list stops with its last item visible, only when neither
        // refreshing nor loading is in progress; an empty list never triggers it.
        if (mScrollLoadEnabled && !mLoading && !mRefreshing && scrollState == SCROLL_STATE_IDLE
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /** Text indicator shown above (pull-down) or below (pull-up) the list. */
    private static class Indicator extends TextView implements ILoadingLayout {
        private final String mPullText, mReleaseText, mRefreshingText;
        /**
         * NONE until the first setState, so release checks fail on an untouched indicator.
         */
        private State mState = State.NONE;

        Indicator(Context context, String pull, String release, String refreshing) {
            super(context);
            mPullText = pull;
            mReleaseText = release;
            mRefreshingText = refreshing;
            setGravity(Gravity.CENTER);
            setText(pull);
        }

        @Override
        public State getState() {
            return mState;
        }

        @Override
        public void setState(State state) {
            mState = state;
            setText(state == State.RELEASE_TO_REFRESH ? mReleaseText : state == State.REFRESHING ? mRefreshingText : mPullText);
            // onPull may have faded the text, so entering REFRESHING or RESET restores full
            // opacity.
            if (state == State.REFRESHING || state == State.RESET) {
                setAlpha(1f);
            }
        }

        @Override
        public void onPull(float scrollValue) {
            setAlpha(Math.min(1f, scrollValue));
        }

        @Override
        public int getContentSize() {
            // Recomputed from density on each call: 60 dp, for example 180 px at density 3; the
            // same value sets the layout heights and the negative padding.
            return (int) (60 * getResources().getDisplayMetrics().density);
        }
    }
}
