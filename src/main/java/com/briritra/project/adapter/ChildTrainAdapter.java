/*
 * Shows a list of training entries, each with a picture, title, price, number and description.
 * refresh replaces the entries and more appends to them; both notify the list so rows bind again.
 * Rows are reused through a ChildTrainHolder kept as the view tag.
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
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChildTrainAdapter extends BaseAdapter {

	private Context mContext;

	private List<ChildTrainListVo> listVos;

	public ChildTrainAdapter(Context context) {
		this.mContext = context;
		listVos = new ArrayList<ChildTrainListVo>();
	}

	@Override
	public int getCount() {
		return listVos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return listVos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChildTrainHolder mHolder;

		// Child views are looked up only when a row is inflated; reused rows take them from the
		// tag.
		if (convertView == null) {
			mHolder = new ChildTrainHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_child_train, null);
			mHolder.imgTrain = (ImageView) convertView
					.findViewById(R.id.img_train);

			mHolder.personNum = (TextView) convertView
					.findViewById(R.id.person_num);
			mHolder.trainNmae = (TextView) convertView
					.findViewById(R.id.train_name);
			mHolder.price = (TextView) convertView.findViewById(R.id.txt_price);

			mHolder.trainDescription = (TextView) convertView
					.findViewById(R.id.train_description);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ChildTrainHolder) convertView.getTag();
		}

		// The picture and every text are set again on each call, because a reused row still shows
		// the previous entry.
		ImageLoader.getInstance().displayImage(
				listVos.get(position).getPic_path(), mHolder.imgTrain,
				ImageLoaderUtil.getOptionCustom(0));

		mHolder.price.setText(this.listVos.get(position).getPrice());

		mHolder.trainNmae.setText(this.listVos.get(position).getTitle());

		mHolder.personNum.setText(this.listVos.get(position).getNumber());

		mHolder.trainDescription.setText(this.listVos.get(position)
				.getDescription());

		return convertView;
	}

	/**
	 * Clears and copies, so later changes to the caller's list do not affect the adapter.
	 */
	public void refresh(List<ChildTrainListVo> listVos) {
		this.listVos.clear();
		this.listVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends the next page behind the current entries without removing duplicates.
	 */
	public void more(List<ChildTrainListVo> listVos) {
		this.listVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Holds a row's child views so they are found only once per inflated row.
	 */
	class ChildTrainHolder {

		ImageView imgTrain;

		TextView trainNmae;

		TextView personNum;

		TextView trainDescription;

		TextView price;

	}
}
