/*
 * Supplies the base class with a grid: createRefreshableView builds a GridView and hands it to
 * wrapWithHint under R.id.gv, and getListView finds it again by that same id, so both places must
 * use one id.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.briritra.R;

/** Pull-to-refresh grid: getRefreshableView() holds a GridView (R.id.gv) and the hint R.id.tv_nodata. */
public class PullToRefreshGridView extends PullToRefreshBase<View> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context) {
        return wrapWithHint(context, new GridView(context), R.id.gv);
    }

    @Override
    protected AbsListView getListView() {
        return (AbsListView) getRefreshableView().findViewById(R.id.gv);
    }
}
