/*
 * Draws a vertical picker from an ArrayWheelAdapter, with the current item between two lines at
 * the view's centre. Every move goes through moveTo, which clamps mOffset to the item range,
 * derives mCurrentItem by rounding and tells the listeners; drags feed it straight from the
 * GestureDetector, while flings and settling feed it from the Scroller in computeScroll. Once a
 * touch ends, computeScroll keeps scrolling until mOffset is a whole multiple of mItemHeight.
 * Without an adapter touches are ignored.
 */
package com.briritra.project.widget.CascadeMaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.briritra.project.widget.CascadeMaster.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker: the adapter's rows are drawn one under another, the row in the middle
 * (between two lines) is the current item, and dragging or flinging moves it, settling on a row.
 */
public class WheelView extends View {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    /**
     * Fixed at construction as 2.2 times the 16 sp text size; where that text is 48 px a row is
     * 105 px.
     */
    private final int mItemHeight;
    private final Scroller mScroller;
    private final GestureDetector mGestures;
    private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> mAdapter;
    private int mVisibleItems = 5;
    /**
     * Set by moveTo to the row nearest mOffset; only setViewAdapter sets it directly.
     */
    private int mCurrentItem;
    /** Scroll position in px; item i is centred when it equals i * mItemHeight. */
    private int mOffset;
    /**
     * True from ACTION_DOWN until UP or CANCEL; computeScroll does not settle while it is set, so
     * it never pulls against the finger.
     */
    private boolean mDragging;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = (int) (mTextPaint.getTextSize() * 2.2f);
        mScroller = new Scroller(context);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is previous minus current y, so moving the finger up gives a positive
                // value and moves toward later items.
                moveTo(mOffset + (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a downward swipe should move toward earlier
                // items; bounds of 0 and maxOffset keep the fling inside the list, and
                // computeScroll settles wherever it stops.
                mScroller.fling(0, mOffset, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mScroller.forceFinished(true);
        // The old index is kept if the new adapter is long enough: item 7 with 5 items becomes 4,
        // and with no items Math.min gives -1 and Math.max 0. Listeners are not told of this
        // change.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, itemCount() - 1));
        mOffset = mCurrentItem * mItemHeight;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        // The measured height depends on this count, so a new layout pass is needed.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // A listener added twice is called twice.
        mListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Jumps to the item; listeners hear of the change. */
    public void setCurrentItem(int index) {
        // With no items there is nothing to move to; an index out of range is clamped by moveTo,
        // so 10 on a 5-item wheel lands on 4.
        if (itemCount() == 0) {
            return;
        }
        mScroller.forceFinished(true);
        moveTo(index * mItemHeight);
    }

    private int itemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int maxOffset() {
        // The offset at which the last item is centred: 5 items of 105 px give 420.
        return Math.max(0, itemCount() - 1) * mItemHeight;
    }

    private void moveTo(int offset) {
        mOffset = Math.max(0, Math.min(offset, maxOffset()));
        // Adding half a row rounds to the nearest row: with 105 px rows, offset 150 gives 202 /
        // 105 = 1 and offset 160 gives 212 / 105 = 2.
        int item = (mOffset + mItemHeight / 2) / mItemHeight;
        if (item != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = item;
            // Looping over a copy lets a listener add listeners during the call without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(mListeners)) {
                listener.onChanged(this, old, item);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass on while the wheel has no items.
        if (itemCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling, and stopping the parent from intercepting keeps an
            // enclosing scroll view from taking vertical drags.
            mScroller.forceFinished(true);
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The detector gets every event, DOWN included, which it needs before it can report
        // onScroll or onFling.
        mGestures.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            // Redrawing triggers computeScroll, which starts the settle on the nearest row.
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while a fling or settle runs; moveTo invalidates, so
        // computeScroll runs again on the next frame.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrY());
        } else if (!mDragging && mOffset != mCurrentItem * mItemHeight) {
            // Settle on the nearest row.
            mScroller.startScroll(0, mOffset, 0, mCurrentItem * mItemHeight - mOffset, 200);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 80 dp of width; resolveSize respects the parent's exact or at-most limit.
        int width = resolveSize((int) (80 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        // Five visible rows of 105 px ask for 525 px plus padding.
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The two lines sit half a row above and below the centre, framing the current row.
        canvas.drawLine(0, cy - mItemHeight / 2, getWidth(), cy - mItemHeight / 2, mLinePaint);
        canvas.drawLine(0, cy + mItemHeight / 2, getWidth(), cy + mItemHeight / 2, mLinePaint);
        // ascent is negative and descent positive, so their mean is the distance from the baseline
        // to the text's middle, and subtracting it centres the text on y.
        float textCentre = (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        // One extra row past each edge is drawn so partly shown rows appear while scrolling; with
        // 5 visible, items from current - 3 to current + 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = Math.max(0, mCurrentItem - half); i <= Math.min(itemCount() - 1, mCurrentItem + half); i++) {
            // Row i sits i rows below row 0, shifted up by mOffset, so when mOffset equals
            // mCurrentItem * mItemHeight the current row lands on cy.
            int y = cy + i * mItemHeight - mOffset;
            // Rows fade towards the edges.
            float distance = Math.min(1f, Math.abs(y - cy) / (float) Math.max(1, cy));
            // distance runs from 0 at the centre to 1 at the top or bottom edge, so alpha falls
            // from 255 to 76.
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(mAdapter.getItemText(i).toString(), cx, y - textCentre, mTextPaint);
        }
    }
}
