package com.briritra.project.widget.swipelistview;

/** Events of a SwipeListView; override the ones of interest. */
public class BaseSwipeListViewListener {

    public void onOpened(int position, boolean toRight) {
    }

    public void onClosed(int position, boolean fromRight) {
    }

    public void onListChanged() {
    }

    public void onMove(int position, float x) {
    }

    public void onStartOpen(int position, int action, boolean right) {
    }

    public void onStartClose(int position, boolean right) {
    }

    public void onClickFrontView(int position) {
    }

    public void onClickBackView(int position) {
    }

    /** Never sent: this list has no swipe-to-dismiss. */
    public void onDismiss(int[] reverseSortedPositions) {
    }
}
