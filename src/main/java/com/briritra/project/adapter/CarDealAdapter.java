/*
 * Lists cars for sale from the caller's list. Each row shows a picture, a title, the registration
 * month and mileage, a current price and a struck-through original price. The picture height is
 * computed once in the constructor from the screen width and applied to every row. Images load
 * through the shared ImageLoader, and child views are cached in a CarDealHolder tag.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.entity.CarDealerVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 车辆交易的列表适配器
 */
public class CarDealAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Shared by every row's image: full width, with a height derived once from the screen width.
     */
    private LinearLayout.LayoutParams layoutParams;
    private List<CarDealerVo> mCarDealerVoList;

    public CarDealAdapter(Context context, List<CarDealerVo> carDealerVoList) {
        mContext = context;

        // getInstance is called before the static getDisplayWidth, and its return value is
        // discarded.
        App.getInstance();
        int width = App.getDisplayWidth();
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (width / 2.5 / 1.5));

        mCarDealerVoList = carDealerVoList;
    }

    @Override
    public int getCount() {
        return mCarDealerVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCarDealerVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarDealHolder holder;

        if (convertView == null) {
            holder = new CarDealAdapter.CarDealHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_car_deal, null);
            holder.imgCar = (ImageView) convertView.findViewById(R.id.img_car);
            holder.title = (TextView) convertView.findViewById(R.id.txt_dealer_title);
            holder.info = (TextView) convertView.findViewById(R.id.txt_dealer_info);
            holder.newPrice = (TextView) convertView.findViewById(R.id.txt_dealer_price);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
            convertView.setTag(holder);
        } else {
            holder = (CarDealAdapter.CarDealHolder) convertView.getTag();
        }

        holder.imgCar.setLayoutParams(layoutParams);
        // Reapplied on each bind. Strike-through is added to the paint's existing flags.
        holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        CarDealerVo carDealerVo = mCarDealerVoList.get(position);
        ImageLoader.getInstance().displayImage(carDealerVo.getPic_path(),
                holder.imgCar, ImageLoaderUtil.getOptionCustom(0));
        holder.title.setText(carDealerVo.getTitle());

        // A new formatter is created per bind, giving the year, 年, the month without a leading
        // zero, and 月.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月");
        // license_time is treated as seconds and multiplied by 1000L into the milliseconds Date
        // expects. The long literal keeps the product from overflowing int.
        String licenseTime = sdf.format(new Date(carDealerVo.getLicense_time() * 1000L));
        // Mileage is printed as-is followed by 万公里, so the stored value is read in units of ten
        // thousand kilometres.
        holder.info.setText(licenseTime + "上牌" + "|" + carDealerVo.getMileage() + "万公里");
        // now_price goes to the newPrice view, and new_price goes to the struck-through oldPrice
        // view.
        holder.newPrice.setText(carDealerVo.getNow_price());
        holder.oldPrice.setText(carDealerVo.getNew_price());

        return convertView;
    }


    class CarDealHolder {
        ImageView imgCar;
        TextView title;
        TextView info;
        TextView newPrice;
        TextView oldPrice;
    }
}
