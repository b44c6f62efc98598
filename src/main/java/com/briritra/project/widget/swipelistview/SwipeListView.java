/*
 * Turns a horizontal drag on a row into a sideways slide of that row's front view, and on release
 * animates it either fully open or back to closed, reporting each stage to a
 * BaseSwipeListViewListener. handleSwipe runs from both onInterceptTouchEvent and onTouchEvent and
 * keeps the touch state between them: the down point, the dragged front view and the swiping flag.
 * mOpenedPosition records the single open row; slide, the recycler listener, adapter changes and
 * closeOpened keep it current. A tap on the open row goes through the item-click listener, which
 * uses the stored down X to tell a back-view click from a close.
 */
package com.briritra.project.widget.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briritra.R;

/**
 * ListView whose rows slide sideways. A row holds its back views under a front view
 * (R.id.swipelist_frontview); dragging the front view left uncovers what lies under it, and it
 * stays open with offsetLeft pixels of the front still showing. One row is open at a time.
 * Tapping a row (outside its clickable children) reports onClickFrontView, or closes it when open.
 */
public class SwipeListView extends ListView {
    /** The only swipe mode implemented: rows open by swiping left. Any other mode turns swiping off. */
    private static final int SWIPE_MODE_LEFT = 3;

    /**
     * A drag counts as a swipe only when its horizontal distance exceeds this many pixels and also
     * exceeds its vertical distance.
     */
    private final int mTouchSlop;
    private int mSwipeMode = SWIPE_MODE_LEFT;
    /**
     * Starts at 0, so until it is set an open row slides the full width of the list.
     */
    private float mOffsetLeft;
    private BaseSwipeListViewListener mListener = new BaseSwipeListViewListener();
    /**
     * Set on ACTION_DOWN and read by later MOVE and UP events; the item-click listener also reads
     * mDownX to find where the tap landed.
     */
    private float mDownX, mDownY;
    private int mDownPosition = INVALID_POSITION;
    private View mDownFront;
    /**
     * True from the first move that qualifies as a swipe until UP or CANCEL; while it is true,
     * handleSwipe consumes the events.
     */
    private boolean mSwiping;
    /**
     * Adapter position of the open row, or INVALID_POSITION when none is open.
     */
    private int mOpenedPosition = INVALID_POSITION;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Rows leaving the screen (or rebuilt after a data change) come back closed.
        setRecyclerListener(new RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                // Whichever row is scrolled off, clearing mOpenedPosition here means no row counts
                // as open once its view is reused for another position.
                View front = frontOf(view);
                if (front != null && front.getTranslationX() != 0) {
                    // The animation is stopped before the reset so it cannot keep translating a
                    // view that now shows a different row.
                    front.animate().cancel();
                    front.setTranslationX(0);
                    mOpenedPosition = INVALID_POSITION;
                }
            }
        });
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This branch also covers a tap on another row while one is open, because
                // ACTION_DOWN has already started closing the open row.
                if (position != mOpenedPosition) {
                    mListener.onClickFrontView(position);
                    return;
                }
                View front = frontOf(view);
                // mDownX minus the row's left gives the tap's x inside the row, compared with the
                // front view's translated right edge. Example: front right 1080, open distance
                // 880, so the edge is at 200; a tap at 500 lies over the back views
                // (onClickBackView), and a tap at 100 hits the visible front strip and closes the
                // row.
                if (front != null && mDownX - view.getLeft() > front.getRight() + front.getTranslationX()) {
                    mListener.onClickBackView(position);
                } else {
                    closeOpened();
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Positions from the previous adapter mean nothing for the new one.
        mOpenedPosition = INVALID_POSITION;
        if (adapter != null) {
            // On each data change the open position is cleared before the listener hears of it.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    mOpenedPosition = INVALID_POSITION;
                    mListener.onListChanged();
                }
            });
        }
    }

    /**
     * Read only on ACTION_DOWN, so a change takes effect from the next touch.
     */
    public void setSwipeMode(int swipeMode) {
        mSwipeMode = swipeMode;
    }

    /** Width of the front view left showing when a row is open. */
    public void setOffsetLeft(float offsetLeft) {
        mOffsetLeft = offsetLeft;
    }

    public void setSwipeListViewListener(BaseSwipeListViewListener listener) {
        mListener = listener;
    }

    /**
     * Example: width 1080, offsetLeft 200, so the front moves 880 px. An offset wider than the
     * list clamps the distance to 0, and the row cannot open.
     */
    private float openDistance() {
        return Math.max(0, getWidth() - mOffsetLeft);
    }

    /**
     * Null when the row is off screen or has no view with that id.
     */
    private View frontOf(View row) {
        return row == null ? null : row.findViewById(R.id.swipelist_frontview);
    }

    private void closeOpened() {
        // When the open row is off screen, or no row is open, the computed child index is out of
        // range, no view is found and only the position is reset.
        View front = frontOf(getChildAt(mOpenedPosition - getFirstVisiblePosition()));
        if (front != null) {
            slide(front, mOpenedPosition, false);
        }
        mOpenedPosition = INVALID_POSITION;
    }

    private void slide(View front, final int position, final boolean open) {
        // Set before the animation starts, so a touch arriving during the 200 ms already sees the
        // target state.
        mOpenedPosition = open ? position : INVALID_POSITION;
        // The listener is told only when the animation ends; both callbacks always report false
        // for the direction.
        front.animate().translationX(open ? -openDistance() : 0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (open) {
                    mListener.onOpened(position, false);
                } else {
                    mListener.onClosed(position, false);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a swipe is under way this returns true, so the list takes the rest of the gesture
        // away from the row's children.
        return handleSwipe(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return handleSwipe(ev) || super.onTouchEvent(ev);
    }

    /** Tracks a sideways drag of a row's front view; true while one is under way. */
    private boolean handleSwipe(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // May be INVALID_POSITION when the touch lands below the last row.
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                mDownFront = mSwipeMode == SWIPE_MODE_LEFT && mDownPosition != INVALID_POSITION
                        ? frontOf(getChildAt(mDownPosition - getFirstVisiblePosition())) : null;
                // A touch anywhere else, including empty space, closes the open row; touching the
                // open row itself leaves it open so it can be dragged shut or tapped.
                if (mOpenedPosition != INVALID_POSITION && mOpenedPosition != mDownPosition) {
                    closeOpened();
                }
                // Returns false so the list still handles the down for scrolling and clicks.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDownFront == null) {
                    return false;
                }
                float dx = ev.getX() - mDownX;
                // Decides where the drag starts: at the open offset or at 0.
                boolean wasOpen = mDownPosition == mOpenedPosition;
                if (!mSwiping) {
                    // Example with a slop of 16: dx 20 and dy 30 is not a swipe, but dx -40 and dy
                    // 10 is.
                    if (Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
                        return false;
                    }
                    mSwiping = true;
                    if (wasOpen) {
                        mListener.onStartClose(mDownPosition, false);
                    } else {
                        mListener.onStartOpen(mDownPosition, 0, false);
                    }
                    // Stops the parent containers from taking the gesture over, for example to
                    // scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // The list stops tracking this touch as a scroll or a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Clamped to the range from -openDistance to 0. With an 880 px open distance, a
                // closed row dragged -300 sits at -300 and one dragged +50 stays at 0; an open row
                // dragged +300 sits at -580.
                float x = Math.max(-openDistance(), Math.min(0, (wasOpen ? -openDistance() : 0) + dx));
                mDownFront.setTranslationX(x);
                mListener.onMove(mDownPosition, x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mSwiping) {
                    return false;
                }
                mSwiping = false;
                // Settles open once the front has moved past half the distance: -500 is below -440
                // and opens, while -300 closes.
                slide(mDownFront, mDownPosition, mDownFront.getTranslationX() < -openDistance() / 2);
                // Cleared so that MOVE events arriving without a new DOWN are ignored.
                mDownFront = null;
                return true;
        }
        // For other actions, such as a second pointer, events keep being consumed while a swipe is
        // active.
        return mSwiping;
    }
}
