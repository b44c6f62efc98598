/*
 * Shows coupons from a list the caller passes in. Each row shows the use condition, title, price
 * and a validity range formatted with patterns carried by the coupon itself. The row's background
 * and text colours come from the coupon's availability flag and, for available coupons, from the
 * type given at construction. No method replaces the list, so the caller changes it and notifies
 * the adapter itself.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.CouponVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 * 选择优惠券适配器
 */
public class ChooseCouponAdapter extends BaseAdapter {

	private Context mContext;

	private List<CouponVo> couponVos;

	/**
	 * Only 0 is tested; every other value selects the second style of available coupon.
	 */
	private int type;

	/**
	 * Keeps the caller's list by reference. A null list makes getCount throw.
	 */
	public ChooseCouponAdapter(Context context, List<CouponVo> vos, int type) {
		this.mContext = context;
		this.couponVos = vos;
		this.type = type;
	}

	@Override
	public int getCount() {
		return couponVos.size();
	}

	@Override
	public Object getItem(int position) {
		return couponVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponHolder couponHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_choose_coupon, null);

			couponHolder = new CouponHolder();
			couponHolder.couponCondition = (TextView) convertView
					.findViewById(R.id.txt_use_condition);

			couponHolder.couponName = (TextView) convertView
					.findViewById(R.id.txt_coupon_name);

			couponHolder.couponPrice = (TextView) convertView
					.findViewById(R.id.txt_coupon_price);

			couponHolder.couponTime = (TextView) convertView
					.findViewById(R.id.txt_coupon_time);

			couponHolder.priceSymbol = (TextView) convertView
					.findViewById(R.id.txt_price_symbol);

			couponHolder.couponLayout = (LinearLayout) convertView
					.findViewById(R.id.coupon_item_layout);

			convertView.setTag(couponHolder);

		} else {
			couponHolder = (CouponHolder) convertView.getTag();
		}

		couponHolder.couponCondition.setText(couponVos.get(position)
				.getUse_condition());

		couponHolder.couponName.setText(couponVos.get(position).getTitle());

		couponHolder.couponPrice.setText(couponVos.get(position).getPrice());

		// The date pattern comes from the coupon, so each coupon can format its dates differently.
		// The end date uses its own pattern below.
		SimpleDateFormat sdf = new SimpleDateFormat(couponVos.get(position)
				.getValid_start_time_format());

		// The text takes the form 有效期：<start>-<end>, and the end part is appended below.
		String dateTime = "有效期：" + sdf.format(new Date(couponVos.get(position).getValid_start_time()));

		SimpleDateFormat sdf2 = new SimpleDateFormat(couponVos.get(position)
				.getValid_start_end_format());

		dateTime = dateTime + "-"
				+ sdf2.format(new Date(couponVos.get(position).getValid_end_time()));

		couponHolder.couponTime.setText(dateTime);

		// Only the exact string "Y" counts as available; null or any other value gets the
		// unavailable style. Each branch sets the background and all the text colours, so a reused
		// row never keeps the previous coupon's styling.
		if ("Y".equals(couponVos.get(position).getAvailable())) {

			// Type 0 uses the qmyx background with the quan_mai_action_bar_bg colour. Any other
			// type uses the thgo background with the action_bar_background colour.
			if (type == 0) {
				couponHolder.couponLayout
						.setBackgroundResource(R.mipmap.qmyx_available_coupon);

				couponHolder.priceSymbol.setTextColor(mContext.getResources()
						.getColor(R.color.quan_mai_action_bar_bg));
				couponHolder.couponPrice.setTextColor(mContext.getResources()
						.getColor(R.color.quan_mai_action_bar_bg));
				couponHolder.couponName.setTextColor(mContext.getResources()
						.getColor(R.color.black));

				couponHolder.priceSymbol.setTextColor(mContext.getResources()
						.getColor(R.color.quan_mai_action_bar_bg));

			} else {
				couponHolder.couponLayout
						.setBackgroundResource(R.mipmap.thgo_available_coupon);

				couponHolder.priceSymbol.setTextColor(mContext.getResources()
						.getColor(R.color.action_bar_background));
				couponHolder.couponPrice.setTextColor(mContext.getResources()
						.getColor(R.color.action_bar_background));
				couponHolder.couponName.setTextColor(mContext.getResources()
						.getColor(R.color.black));

				couponHolder.priceSymbol.setTextColor(mContext.getResources()
						.getColor(R.color.action_bar_background));
			}

		} else {
			// Unavailable coupons get the grey background, and the name also uses the default
			// coupon colour instead of black.
			couponHolder.couponLayout
					.setBackgroundResource(R.mipmap.not_available_coupon);
			couponHolder.priceSymbol.setTextColor(mContext.getResources()
					.getColor(R.color.coupon_default_color));
			couponHolder.couponPrice.setTextColor(mContext.getResources()
					.getColor(R.color.coupon_default_color));
			couponHolder.couponName.setTextColor(mContext.getResources()
					.getColor(R.color.coupon_default_color));

			couponHolder.priceSymbol.setTextColor(mContext.getResources()
					.getColor(R.color.coupon_default_color));
		}

		return convertView;
	}

	/**
	 * Holds a row's child views, stored as the row tag for reuse.
	 */
	class CouponHolder {

		LinearLayout couponLayout;

		TextView couponTime;

		TextView couponName;

		TextView couponPrice;

		TextView priceSymbol;

		TextView couponCondition;
	}

}
