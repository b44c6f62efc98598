/*
 * Lists car services from the caller's list, one inflated itme_car_service row per entry. Each row
 * shows a picture, a title and a creation date. Child views are found once and kept in a
 * ViewHolder tag so recycled rows skip the lookups. The picture loads asynchronously through the
 * shared ImageLoader. The list reference is the caller's own, not a copy.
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
import com.briritra.project.entity.CarServiceVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 车辆服务的列表适配器
 */
public class CarServiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarServiceVo> mCarServiceVoList;

    public CarServiceAdapter(Context context, List<CarServiceVo> carServiceVoList) {
        mContext = context;
        mCarServiceVoList = carServiceVoList;
    }

    @Override
    public int getCount() {
        return mCarServiceVoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the list element itself, and getItemId returns the position, so both stay valid
        // only while the caller's list is unchanged.
        return mCarServiceVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflating with a null parent means the layout params of the XML root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_car_service, null);
            holder = new ViewHolder();
            // The ids img_activity and txt_activity_name are looked up inside itme_car_service, so
            // that layout must define them.
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_activity);
            holder.title = (TextView) convertView.findViewById(R.id.txt_activity_name);
            holder.date = (TextView) convertView.findViewById(R.id.txt_service_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarServiceVo carServiceVo = mCarServiceVoList.get(position);

        ImageLoader.getInstance().displayImage(carServiceVo.getPic_path(),
                holder.imageView, ImageLoaderUtil.getOptionCustom(0));

        holder.title.setText(carServiceVo.getTitle());
        // The creation date is shown exactly as the entity returns it, with no formatting.
        holder.date.setText(carServiceVo.getCreate_date());

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView date;
    }
}
