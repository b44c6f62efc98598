/*
 * Backs a shopping-cart list where each row shows one ShopCartVo's image, title, price, unit and
 * count, and a tap on the row opens the goods detail screen. The +/- buttons send a set-cart
 * request for the new count. The count on screen changes only after the server answers with error
 * code 0, and the accepted value is then kept in editedNumbers so later binds show it instead of
 * the item's own number. In edit mode, set with compile(true), each row shows a checkbox that adds
 * or removes its cart id in checkedGoodsId, which callers read through getCheckedGoods.
 */
package com.briritra.project.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.QuanMai.ActGoogsInfo;
import com.briritra.project.activity.QuanMai.GoodsParameterVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ShopCartVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车adapter
 */
public class ShopCarAdapter extends BaseAdapter {

	/**
	 * The caller's list is held by reference and only read here, never changed.
	 */
	private List<ShopCartVo> shopCartVos;
	private Context mContext;
	/**
	 * Read on every bind to show or hide the row checkboxes; compile changes it.
	 */
	private boolean isCompile = false;
	/**
	 * Cart ids (getId, not goods ids) of the ticked rows, in the order they were ticked.
	 */
	private List<String> checkedGoodsId;
	private int type;
	/**
	 * Store code chosen from type in the constructor and sent with every count change.
	 */
	private String storeType;
	/**
	 * Keyed by object identity, so an override belongs to that exact ShopCartVo instance; an equal
	 * but separate instance from a reloaded list starts without one.
	 */
	private Map<ShopCartVo, String> editedNumbers = new IdentityHashMap<>();

	public ShopCarAdapter(Context mContext, List<ShopCartVo> shopCartVos, boolean isCompile, int type) {
		this.mContext = mContext;
		this.shopCartVos = shopCartVos;
		this.checkedGoodsId = new ArrayList<>();
		this.isCompile = isCompile;
		this.type = type;
		// Type 0 and 1 pick the first two codes, and any other value, negative ones included,
		// picks the third; type itself is also passed on to the detail screen.
		if (type == 0) {
			storeType = "qmyx";
		} else if (type == 1){
			storeType = "thgo";
		} else {
			storeType = "wlty";
		}
	}

	@Override
	public int getCount() {
		return shopCartVos.size();
	}

	@Override
	public Object getItem(int position) {
		return shopCartVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopCarHolder holder;
		if (convertView == null) {
			holder = new ShopCarHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_all);
			holder.shopCarImg = (ImageView) convertView.findViewById(R.id.shopcart_image);
			holder.shopCarPrice = (TextView) convertView.findViewById(R.id.shop_car_price);
			holder.shopCarName = (TextView) convertView.findViewById(R.id.shopcart_goods_name);
			holder.shopCarUnit = (TextView) convertView.findViewById(R.id.shop_car_unit);
			holder.goodsNumber = (TextView) convertView.findViewById(R.id.etxt_number);
			holder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
			holder.imgSub = (ImageView) convertView.findViewById(R.id.img_sub);
			holder.carShopContentLayout = (LinearLayout) convertView.findViewById(R.id.car_shop_content_layout);
			convertView.setTag(holder);
		} else {
			holder = (ShopCarHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(shopCartVos.get(position).getPic_path(), holder.shopCarImg, ImageLoaderUtil.getOptionCustom(0));
		holder.shopCarName.setText(shopCartVos.get(position).getTitle());
		holder.shopCarPrice.setText(shopCartVos.get(position).getPrice());
		holder.shopCarUnit.setText(shopCartVos.get(position).getUnit());
		// The +/- handlers read the count back from this TextView. After a successful edit, the
		// accepted number is kept per item and shown again on every bind.
		String editedNumber = editedNumbers.get(shopCartVos.get(position));
		holder.goodsNumber.setText(editedNumber != null ? editedNumber : shopCartVos.get(position).getNumber() + "");

		//去商品详情
		holder.carShopContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the goods id (not the cart id), title, description and
				// this adapter's type.
				GoodsParameterVo goodsParameterVo = new GoodsParameterVo();
				goodsParameterVo.setGoodsName(shopCartVos.get(position).getTitle());
				goodsParameterVo.setGoodId(shopCartVos.get(position).getGoods_id());
				goodsParameterVo.setGoodsRecommend(shopCartVos.get(position).getDescription());
				goodsParameterVo.setType(type);
				Intent intent = new Intent(mContext, ActGoogsInfo.class);
				intent.putExtra(ActGoogsInfo.GOODS_INFO_PAR, goodsParameterVo);
				mContext.startActivity(intent);
			}
		});
		
		/*
		 * 减少数量
		 */
		holder.imgSub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is read back from the TextView, so it is the last value the server
				// accepted. At "1" nothing is sent. For example, a shown "3" sends "2", and the
				// text stays "3" until the reply succeeds.
				String numberStr = holder.goodsNumber.getText().toString();
				if ("1".equals(numberStr)) {
					UIUtil.doToast("最小数量为1");
				} else {
					int number=Integer.parseInt(numberStr) - 1;
					setGoogsNum(holder.goodsNumber, shopCartVos.get(position).getId(), number+"");
				}
			}
		});

		/*
		 * 添加数量
		 * 
		 */
		holder.imgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String numberStr = holder.goodsNumber.getText().toString();
				// No upper bound is checked here, so the server reply decides; Integer.parseInt
				// throws if the text is not a number.
				int number = Integer.parseInt(numberStr) + 1;
				setGoogsNum(holder.goodsNumber, shopCartVos.get(position).getId(), number+"");
			}
		});

		// Entering edit mode unticks each bound checkbox, in step with compile(true) clearing the
		// stored ids.
		if (isCompile) {
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		
		/*
		 * 是否选中
		 * 
		 */
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Ids are not deduplicated; unticking removes the first matching id.
						if (isChecked) {
							checkedGoodsId.add(shopCartVos.get(position).getId());
						} else {
							checkedGoodsId.remove(shopCartVos.get(position).getId());
						}
					}
				});
		return convertView;
	}

	/**
	 * compile(true) empties the selection before the redraw, while compile(false) keeps the ids so
	 * the caller can still read them after leaving edit mode.
	 */
	public void compile(boolean isCompile) {
		if (isCompile) {
			checkedGoodsId.clear();
		}
		this.isCompile = isCompile;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller reach the adapter.
	 */
	public List<String> getCheckedGoods() {
		return checkedGoodsId;
	}
	
	/**
	 * Builds a new list holding every row's cart id in display order, ticked or not.
	 */
	public List<String> getGoodsId() {
		List<String> goodsId = new ArrayList<>();
		for (ShopCartVo shopCartVo : shopCartVos) {
			goodsId.add(shopCartVo.getId());
		}
		return goodsId;
	}

	class ShopCarHolder {
		CheckBox checkBox;
		ImageView shopCarImg, imgAdd, imgSub;
		TextView shopCarPrice, shopCarName, shopCarUnit, goodsNumber;
		LinearLayout carShopContentLayout;//整个布局，去商品详情
	}

	/**
	 * 编辑商品数量
	 * 
	 */
	private void setGoogsNum(final TextView tv, final String cartId, final String number) {
		VolleyUtils.requestService(RequestLink.API_STORE_SHOP_SETCART, URL.getSetShopCart(storeType, cartId, number), new LoadingDialogResultListenerImpl(mContext, "提交中...") {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// A reply that cannot be parsed and a non-zero error code both show the same
				// failure toast and leave the shown count as it was.
				BaseVo baseVo = GsonUtil.deser(result, BaseVo.class);
				if (baseVo == null) {
					UIUtil.doToast("修改数量失败");
				} else if (baseVo.getError_code() == 0) {
					tv.setText(number);
					// Every row with this cart id gets the override, not just the tapped one, so
					// all of them show the new count when they are rebound.
					for (ShopCartVo shopCartVo : shopCartVos) {
						if (cartId.equals(shopCartVo.getId())) {
							editedNumbers.put(shopCartVo, number);
						}
					}
				} else {
					UIUtil.doToast("修改数量失败");
				}
			}

			@Override
			public void onError() {
				super.onError();
				UIUtil.doToast("修改数量失败");
			}
		});
	}
}
