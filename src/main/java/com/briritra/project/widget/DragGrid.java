package com.briritra.project.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briritra.project.adapter.DragAdapter;

/**
 * Grid (of a DragAdapter) whose cells are dragged after a long press; it grows to show all rows.
 * With item exchange on, the dragged cell moves to the cell under the finger. With it off, the
 * drop point (in this grid's coordinates) and start position go to the UpListener. The fixation
 * index is a cell that can neither be dragged nor be displaced.
 */
public class DragGrid extends GridView {

    public interface UpListener {
        void getXY(int x, int y, int startPosition);
    }

    private boolean mCanExchangeItem = true;
    private int mFixationIndex = -1;
    private UpListener mUpListener;
    private int mLastX, mLastY;
    private int mStartPosition, mDragPosition;
    private int mTouchOffsetX, mTouchOffsetY;
    private BitmapDrawable mDragImage;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == mFixationIndex) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setCanExchangeItem(boolean canExchangeItem) {
        mCanExchangeItem = canExchangeItem;
    }

    public void setFixationIndex(int index) {
        mFixationIndex = index;
    }

    public void setupListener(UpListener listener) {
        mUpListener = listener;
    }

    /** Position of the cell at (x, y) in this grid's coordinates, or -1. */
    public int getTempPostion(int x, int y) {
        return pointToPosition(x, y);
    }

    private DragAdapter dragAdapter() {
        return (DragAdapter) getAdapter();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    private void startDrag(View cell, int position) {
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        mDragImage = new BitmapDrawable(getResources(), bitmap);
        mDragImage.setAlpha(200);
        mTouchOffsetX = mLastX - cell.getLeft();
        mTouchOffsetY = mLastY - cell.getTop();
        // The copy is drawn over the whole window, so it can be dragged out of this grid.
        getRootView().getOverlay().add(mDragImage);
        mStartPosition = mDragPosition = position;
        dragAdapter().setHiddenPosition(position);
        moveDrag(mLastX, mLastY);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void moveDrag(int x, int y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        int left = location[0] + x - mTouchOffsetX;
        int top = location[1] + y - mTouchOffsetY;
        mDragImage.setBounds(left, top, left + mDragImage.getBitmap().getWidth(), top + mDragImage.getBitmap().getHeight());
        getRootView().invalidate();
        if (mCanExchangeItem) {
            int position = pointToPosition(x, y);
            if (position != INVALID_POSITION && position != mDragPosition && position != mFixationIndex) {
                dragAdapter().move(mDragPosition, position);
                mDragPosition = position;
            }
        }
    }

    private void endDrag(int x, int y) {
        getRootView().getOverlay().remove(mDragImage);
        mDragImage = null;
        dragAdapter().setHiddenPosition(-1);
        if (!mCanExchangeItem && mUpListener != null) {
            mUpListener.getXY(x, y, mStartPosition);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDragImage == null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mLastX = (int) ev.getX();
                mLastY = (int) ev.getY();
            }
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDrag((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The grid itself stops tracking this touch.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                endDrag((int) ev.getX(), (int) ev.getY());
                break;
        }
        return true;
    }
}
