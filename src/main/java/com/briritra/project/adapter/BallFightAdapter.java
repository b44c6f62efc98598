/*
 * Binds each ConventionVo from the caller's list to a ConventionItemCell showing the title,
 * creation date, place and overdue flag. Recycled views are reused by casting them back to
 * ConventionItemCell. The list reference is the caller's own, not a copy.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briritra.project.entity.ConventionItemCell;
import com.briritra.project.entity.ConventionVo;

import java.util.List;

/**
 * 球场对战的列表适配器
 */
public class BallFightAdapter extends BaseAdapter {
    private Context mContext;
    private List<ConventionVo> mConventionVoList;

    public BallFightAdapter(Context context, List<ConventionVo> conventionVoList) {
        mContext = context;
        mConventionVoList = conventionVoList;
    }

    @Override
    public int getCount() {
        return mConventionVoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always returns 0, so rows are only reachable through
        // the list given to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new ConventionItemCell(mContext);
        } else {
            // The cast holds for views this adapter made, since getView only returns
            // ConventionItemCell instances.
            view = (ConventionItemCell) convertView;
        }

        ConventionVo conventionVo = mConventionVoList.get(position);
        ((ConventionItemCell) view).setTitle(conventionVo.getTitle());

        ((ConventionItemCell) view).setDate(conventionVo.getCreate_date());

        ((ConventionItemCell) view).setAddress(conventionVo.getPlace());

        ((ConventionItemCell) view).setIsExpried(conventionVo.getOverdue());

        return view;
    }
}
