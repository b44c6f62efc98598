/*
 * Lists report items, each with an image, a title and a description. The adapter reads the list it
 * was given directly, so a caller that changes that list must call notifyDataSetChanged itself.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.ReportVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全脉-动态报道
 */

public class StateReportedAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference; nothing here copies or changes it.
     */
    private List<ReportVo> mReportVoList;

    public StateReportedAdapter(Context context, List<ReportVo> reportVoList) {
        mContext = context;
        mReportVoList = reportVoList;
    }

    @Override
    public int getCount() {
        return mReportVoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_state_reported, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.img_activity);
            viewHolder.title = (TextView) view.findViewById(R.id.txt_activity_name);
            viewHolder.descirption = (TextView) view.findViewById(R.id.txt_club_introduce);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // One lookup per bind feeds all three views; an index outside the list throws from get.
        ReportVo reportVo = mReportVoList.get(i);
        ImageLoader.getInstance().displayImage(reportVo.getPic_path(), viewHolder.imageView, ImageLoaderUtil.getOptionCustom(0));
        viewHolder.title.setText(reportVo.getTitle());
        viewHolder.descirption.setText(reportVo.getDescription());
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView descirption;
    }
}
