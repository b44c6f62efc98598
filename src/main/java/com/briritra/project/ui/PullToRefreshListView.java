/*
 * Supplies the base class with a list: createRefreshableView builds a ListView and hands it to
 * wrapWithHint under R.id.lv, and getListView finds it again by that same id, so both places must
 * use one id.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.briritra.R;

/** Pull-to-refresh list: getRefreshableView() holds a ListView (R.id.lv) and the hint R.id.tv_nodata. */
public class PullToRefreshListView extends PullToRefreshBase<View> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context) {
        return wrapWithHint(context, new ListView(context), R.id.lv);
    }

    @Override
    protected AbsListView getListView() {
        return (AbsListView) getRefreshableView().findViewById(R.id.lv);
    }
}
