/*
 * Turns horizontal drags on ListView rows into swipe-to-dismiss gestures. ACTION_DOWN finds the
 * row under the finger and that row's child with the given id. ACTION_MOVE drags the child once
 * the touch slop is passed. ACTION_UP either slides it off by the list width and reports
 * onDismiss, or slides it back to 0. At most one row is kept hidden, and the next ACTION_UP slides
 * it back and reports onUnDismiss. A static pause flag, driven by the listener from
 * makeScrollListener, stops all handling while the list is in touch scroll.
 */
package com.briritra.project.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class ItemScroollListViewTouchListener implements View.OnTouchListener {
    /**
     * Stays -1 until the first unpaused ACTION_DOWN caches listView.getWidth(). It is then reused
     * for both the dismiss threshold and the slide-out distance.
     */
    private int viewWidth = -1; //列表所在的view的宽度
    private int slop; //view被认为在滚动前的移动的距离
    private long animationTime; //列表在移除时的出场动画时长
    private ListView listView;
    private DismissListener dismissListener;
    /**
     * Adapter position of the row under the last ACTION_DOWN. It is compared with
     * hiddenViewPosition so the hidden row cannot be dragged again.
     */
    private int downViewPosition = ListView.INVALID_POSITION;

    private View downView; //被按住准备滑动关闭的小项的view
    private float downX; //按住的那个view的X坐标
    private boolean isSwiping;  //用于判断是不是处于滑动关闭的状态
    private int hiddenViewPosition = ListView.INVALID_POSITION;
    private View hiddenView = null; //被隐藏的小项的view
    private int scroollViewId;

    /**
     * Static, so one scroll listener pauses every instance of this class at once.
     */
    private static boolean isPaused = false; //在向下滑动列表的时候进行标记

    public ItemScroollListViewTouchListener(ListView listView, int viewId, DismissListener callback)
    {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        slop = vc.getScaledTouchSlop();
        this.listView = listView;
        animationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        scroollViewId = viewId;
        dismissListener = callback;
    }

    /**
     * Records the single hidden row. Passing null and INVALID_POSITION clears it, which ACTION_UP
     * does after sliding the row back.
     */
    public void setHiddenView(View view, int position)
    {
        hiddenView = view;
        this.hiddenViewPosition = position;
    }

    public static void setEnabled(boolean enabled)
    {
        isPaused = !enabled;
    }

    public AbsListView.OnScrollListener makeScrollListener()
    {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pauses only during SCROLL_STATE_TOUCH_SCROLL; both idle and fling re-enable
                // swiping.
                setEnabled(scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL );
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {

                if (isPaused) {
                    return false;
                }

                if (viewWidth < 0)
                {
                    viewWidth = listView.getWidth();
                }

                Rect rect = new Rect();
                int childCount = listView.getChildCount();
                int[] listViewCoords = new int[2];
                listView.getLocationOnScreen(listViewCoords); //得到列表在屏幕中的坐标
                // Raw screen coordinates minus the list's screen origin give list-relative
                // coordinates, which match the child rects from getHitRect.
                int x = (int) motionEvent.getRawX() - listViewCoords[0]; //点击的点相对列表的X坐标
                int y = (int) motionEvent.getRawY() - listViewCoords[1];

                for (int i = 0; i < childCount; i++)
                {
                    View child = listView.getChildAt(i);
                    child.getHitRect(rect); //获取小项的frame
                    if (rect.contains(x, y))
                    {
                        // The swipeable part is the row's child with scroollViewId, not the whole
                        // row. If no row contains the point, downView keeps its value, which is
                        // null after UP or CANCEL.
                        downView = child.findViewById(scroollViewId);
                        break;
                    }
                }

                if (downView != null)
                {
                    // downX and downViewPosition are refreshed only for a visible target; MOVE and
                    // UP apply the same visibility check.
                    if(downView.getVisibility()==View.VISIBLE) {
                        downX = motionEvent.getRawX();
                        downViewPosition = listView.getPositionForView(downView); //被按住小项的索引值
                    }
                }
                // Returning false leaves the down event to the ListView, so clicks and scrolling
                // still work.
                return false;
            }

            case MotionEvent.ACTION_UP: {
                if (isPaused) {
                    return false;
                }

                float deltaX = motionEvent.getRawX() - downX;

                boolean dismiss = false;
                boolean dismissRight = false;
                // Example: with viewWidth 1080 the threshold is 1080 / 4 = 270 (integer division).
                // A release 300 px to the left gives dismiss true and dismissRight false, so the
                // child slides to -1080.
                if (Math.abs(deltaX) > viewWidth / 4) { //进行方向的判断
                    dismiss = true;
                    dismissRight = deltaX > 0;
                }

                // A row hidden by an earlier gesture is slid back and reported before the new
                // gesture is judged, so no more than one row is hidden after the release.
                if(hiddenViewPosition!=ListView.INVALID_POSITION && hiddenView!=null){
                    if(hiddenView != null){
                        hiddenView.animate().translationX(0).alpha(1).setDuration(animationTime).setListener(null);
                    }
                    dismissListener.onUnDismiss(listView,hiddenViewPosition);
                    setHiddenView(null, ListView.INVALID_POSITION); //重新设置隐藏的小项
                }

                //被按住的小项存在
                if (downView != null && downView.getVisibility() == View.VISIBLE)
                {
                    if (dismiss) {//进行小项的向左滑动的关闭或者向右滑动的展开
                        // Stored before onDismiss so the callback receives the new hidden
                        // position.
                        setHiddenView(downView, downViewPosition); //被隐藏小项赋值
                        dismissListener.onDismiss(listView, hiddenViewPosition, dismissRight); //项目中实现

                        //View出场动画，List被移除的效果的实现
                        downView.animate().translationX(dismissRight ? viewWidth : -viewWidth).alpha(1).setDuration(animationTime)
                                .setListener(null);
                    }
                    else
                    {
                        //不进行移除的动画
                        downView.animate().translationX(0).alpha(1)
                                .setDuration(animationTime)
                                .setListener(null);
                    }
                }
                // ACTION_CANCEL resets the same state in its own case.
                downX = 0;
                // Clearing downView makes later MOVE events do nothing until the next DOWN finds a
                // row.
                downView = null;
                isSwiping = false;
            }
            break;

            case MotionEvent.ACTION_MOVE:
            {
                if (isPaused) {
                    return false;
                }

                float deltaX = motionEvent.getRawX() - downX; //X方向移动的距离
                //跟进距离大于默认的滑动的距离，则设置为正在滑动
                if (downView != null && downView.getVisibility() == View.VISIBLE && Math.abs(deltaX) > slop) {
                    // Once set, isSwiping stays true until UP or CANCEL, so the drag continues
                    // even if the finger comes back within the slop.
                    isSwiping = true;
                    // Stops the ListView from intercepting the following events as a vertical
                    // scroll.
                    listView.requestDisallowInterceptTouchEvent(true);

                    // Cancel ListView's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Feeding the ListView a copy marked ACTION_CANCEL, with the pointer index
                    // bits kept, clears its press highlight and pending click on the row.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    // obtain() returned a pooled event, so it is recycled after use.
                    cancelEvent.recycle();
                }

                //被按住小项的存在并且是可见的，且不是隐藏（不会被隐藏）
                if(isSwiping && downView != null && downView.getVisibility() == View.VISIBLE && hiddenViewPosition != downViewPosition)
                {
                    // The child follows the finger directly, and returning true consumes the move
                    // so the list does not scroll with it.
                    downView.setTranslationX(deltaX); //View移动的效果
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            {
                // Only a row that is actually being dragged animates back. The state is then reset
                // as in ACTION_UP, without any dismiss decision.
                if (isSwiping && downView != null && downView.getVisibility() == View.VISIBLE && hiddenViewPosition != downViewPosition) {
                    downView.animate().translationX(0).alpha(1)
                            .setDuration(animationTime)
                            .setListener(null);
                }
                downX = 0;
                downView = null;
                isSwiping = false;
            }
            break;
            default: break;
        }
        return false;
    }

    /**
     * Implemented by the list's owner. onDismiss reports a row that slid out and its direction;
     * onUnDismiss reports the hidden row sliding back.
     */
    public interface DismissListener {
        void onDismiss(ListView listView, int adapterPosition,boolean isRight);
        void onUnDismiss(ListView listView, int adapterPosition);
    }
}
