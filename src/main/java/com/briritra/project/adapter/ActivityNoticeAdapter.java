/*
 * Shows activity notices from a list the caller hands over, one inflated item_activity_notice row
 * per entry. Each row's picture loads through the shared ImageLoader. Child views are looked up
 * once and cached in a ViewHolder stored as the row's tag, so recycled rows skip findViewById. The
 * adapter keeps the caller's list reference itself, not a copy.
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
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 活动公告的列表适配器
 */
public class ActivityNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private List<DriveActivityVo> mDriveActivityVoList;

    public ActivityNoticeAdapter(Context context, List<DriveActivityVo> driveActivityVoList) {
        mContext = context;
        mDriveActivityVoList = driveActivityVoList;
    }

    @Override
    public int getCount() {
        return mDriveActivityVoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always returns 0, so rows have to be read from the
        // list passed to the constructor rather than through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_notice, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_activity);
            holder.title = (TextView) convertView.findViewById(R.id.txt_activity_name);
            holder.address = (TextView) convertView.findViewById(R.id.txt_activity_address);
            holder.price = (TextView) convertView.findViewById(R.id.txt_activity_price);
            // The holder is kept as the tag so the else branch can recover it when this row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DriveActivityVo activity = mDriveActivityVoList.get(position);

        ImageLoader.getInstance().displayImage(activity.getPic_path(),
                holder.imageView, ImageLoaderUtil.getOptionCustom(0));
        holder.title.setText(activity.getTitle());
        holder.address.setText("地点：" + activity.getDestination());
        // Concatenating with an empty string makes the price text, so setText takes a CharSequence
        // however the price is typed.
        holder.price.setText(activity.getPrice() + "");

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView address;
        TextView price;
    }
}
