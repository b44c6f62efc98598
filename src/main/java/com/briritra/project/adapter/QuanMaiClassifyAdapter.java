/*
 * Shows store project pictures as full-width image rows. Every row is a plain ImageView sized by
 * one LayoutParams computed in the constructor. refresh replaces the items, and moreData appends a
 * further page.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.briritra.project.App;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QuanMaiClassifyAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter; refresh and moreData copy callers' items into it.
     */
    private List<StoreProjectVo> projectVos;
    /**
     * Shared by every row. The width is the display width, and the height is that width divided by
     * 2.769 and truncated, so 1080 gives 390 and 720 gives 260.
     */
    private AbsListView.LayoutParams layoutParams;

    public QuanMaiClassifyAdapter(Context context) {
        this.mContext = context;

        App.getInstance();
        int maxWidth = App.getDisplayWidth();
        layoutParams = new AbsListView.LayoutParams(maxWidth, (int) (maxWidth / 2.769));
        projectVos = new ArrayList<StoreProjectVo>();
    }

    @Override
    public int getCount() {
        return projectVos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return projectVos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is already an ImageView with the shared size, so only its picture is
        // loaded again.
        if (convertView == null) {
            convertView = new ImageView(mContext);
            convertView.setLayoutParams(layoutParams);
        }
        ImageLoader.getInstance().displayImage(projectVos.get(position).getPic_path(), (ImageView) convertView, ImageLoaderUtil.getOptionCustom(0));
        return convertView;
    }

    /**
     * Clears the current items before copying the new ones in, then redraws.
     */
    public void refresh(List<StoreProjectVo> mList) {
        projectVos.clear();
        projectVos.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Adds the new items after the existing ones, so positions of earlier rows do not change.
     */
    public void moreData(List<StoreProjectVo> mList) {
        projectVos.addAll(mList);
        notifyDataSetChanged();
    }

}
