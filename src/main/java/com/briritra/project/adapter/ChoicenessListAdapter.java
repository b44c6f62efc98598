/*
 * Fills a grid of goods cells, each with a picture, name, description, price and unit. Every cell
 * gets a fixed height of one third of the display width and stretches to its column width. refresh
 * replaces the goods and moreData appends to them; both notify the grid. Cells are reused through
 * a ChoicenessListHolder kept as the view tag.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.entity.StoreGoodsListVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/*
 * 优质精选 二级详情界面gridview
 */
public class ChoicenessListAdapter extends BaseAdapter {

	private Context mContext;

	private List<StoreGoodsListVo> goodsListVos;

	/**
	 * Built once in the constructor and shared by every cell.
	 */
	private AbsListView.LayoutParams layoutParams;

	public ChoicenessListAdapter(Context context) {
		this.mContext = context;
		App.getInstance();
		// Despite its name, this is one third of the display width; a 1080px-wide display gives
		// 360px cells, so each cell is roughly square when the grid has three columns.
		int screenHeight = App.getDisplayWidth() / 3;
		layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				screenHeight);

		goodsListVos = new ArrayList<StoreGoodsListVo>();

	}

	@Override
	public int getCount() {
		return this.goodsListVos.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return this.goodsListVos.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ChoicenessListHolder mHolder;

		if (convertView == null) {

			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(layoutParams);

			mHolder = new ChoicenessListHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_quality_choiceness_list, null);
			// The cell is a child of an AbsListView, so it needs AbsListView.LayoutParams. This
			// replaces whatever the inflated layout carried.
			convertView.setLayoutParams(layoutParams);

			mHolder.imgGoods = (ImageView) convertView
					.findViewById(R.id.img_goods);

			mHolder.txtDescription = (TextView) convertView
					.findViewById(R.id.txt_introduce);
			mHolder.txtGoodgPrice = (TextView) convertView
					.findViewById(R.id.txt_price);
			mHolder.txtGoodsName = (TextView) convertView
					.findViewById(R.id.txt_name);
			
			mHolder.txtUnit = (TextView) convertView
					.findViewById(R.id.txt_unit);

			convertView.setTag(mHolder);
		} else {
			mHolder = (ChoicenessListHolder) convertView.getTag();
		}

		// Each field is bound again on every call because a reused cell still shows the earlier
		// goods item.
		ImageLoader.getInstance().displayImage(
				this.goodsListVos.get(position).getGoods_pic_path(),
				mHolder.imgGoods, ImageLoaderUtil.getOptionCustom(0));

		mHolder.txtUnit.setText(this.goodsListVos.get(position).getUnit());
		
		mHolder.txtGoodgPrice.setText(this.goodsListVos.get(position).getPrice());

		mHolder.txtGoodsName.setText(this.goodsListVos.get(position).getTitle());

		mHolder.txtDescription.setText(this.goodsListVos.get(position)
				.getDescription());

		return convertView;
	}

	/**
	 * Clears and copies the caller's list, so the adapter keeps its own list.
	 */
	public void refresh(List<StoreGoodsListVo> listVos) {
		this.goodsListVos.clear();
		this.goodsListVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends a further page of goods and redraws the grid.
	 */
	public void moreData(List<StoreGoodsListVo> listVos) {
		this.goodsListVos.addAll(listVos);
		this.notifyDataSetChanged();
	}

	/**
	 * Caches a cell's child views after the first lookup.
	 */
	class ChoicenessListHolder {
		ImageView imgGoods;

		TextView txtGoodsName;
		TextView txtDescription;

		TextView txtUnit;
		
		TextView txtGoodgPrice;

	}

}
