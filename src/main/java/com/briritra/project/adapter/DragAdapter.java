package com.briritra.project.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.HomePageItemVo;

import java.util.List;

/**
 * Cells (icon over name, name in R.id.text_item) of a DragGrid. Works on the given list itself, so
 * reordering and replacing show up in the caller's list. One cell can be hidden: the one being
 * dragged, or the one just replaced while a copy of its new item flies to it.
 */
public class DragAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<HomePageItemVo> mItems;
    private int mHiddenPosition = -1;
    private int mReplacedPosition = -1;

    public DragAdapter(Context context, List<HomePageItemVo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public HomePageItemVo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            LinearLayout cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = dp(8);
            cell.setPadding(0, pad, 0, pad);
            text = new TextView(mContext);
            text.setId(R.id.text_item);
            text.setGravity(Gravity.CENTER);
            text.setCompoundDrawablePadding(dp(4));
            cell.addView(text);
            convertView = cell;
        } else {
            text = (TextView) convertView.findViewById(R.id.text_item);
        }
        HomePageItemVo item = mItems.get(position);
        text.setText(item.getName());
        Drawable icon = item.getDrawable();
        if (icon != null) {
            icon.setBounds(0, 0, dp(40), dp(40));
        }
        text.setCompoundDrawables(null, icon, null, null);
        convertView.setVisibility(position == mHiddenPosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    public void replace(int position, HomePageItemVo item) {
        mItems.set(position, item);
        mReplacedPosition = position;
        notifyDataSetChanged();
    }

    /** false hides the cell last given to replace; true shows every cell. */
    public void setVisible(boolean visible) {
        mHiddenPosition = visible ? -1 : mReplacedPosition;
    }

    /** Hides one cell (-1: none). */
    public void setHiddenPosition(int position) {
        mHiddenPosition = position;
        notifyDataSetChanged();
    }

    /** Moves the item at from to to, shifting the ones between, and hides it there. */
    public void move(int from, int to) {
        mItems.add(to, mItems.remove(from));
        setHiddenPosition(to);
    }
}
