/*
 * Lists the stores of an order, one row per store, showing the store name, delivery text, goods
 * total, number of goods lines and a nested list of that store's goods filled by the inner
 * GoodsAdapter. Both adapters use view holders kept in the convertView tag, so lookups happen only
 * when a row is first inflated. Binding a store row also copies the row's message field into that
 * store's bean.
 */
package com.briritra.project.activity.Shopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.ShopOrderVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context mContent;
    /**
     * Rows map one to one to this list, so it must be non-null; getCount and getItem read it
     * directly.
     */
    private List<ShopOrderVo.DataBean.StoreBean> storeList;

    public OrderAdapter(Context mContent, List<ShopOrderVo.DataBean.StoreBean> storeList) {
        this.mContent = mContent;
        this.storeList = storeList;
    }

    @Override
    public int getCount() {
        return storeList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView already carries its MyView in the tag; only a fresh inflate looks
        // up the child views.
        MyView myView;
        if (convertView == null) {
            myView = new MyView();
            convertView = LayoutInflater.from(mContent).inflate(R.layout.item_shop_order, null);
            myView.tv_shop = (TextView) convertView.findViewById(R.id.tv_shopping_shop);
            myView.tv_express = (TextView) convertView.findViewById(R.id.tv_shopping_express);
            myView.num = (TextView) convertView.findViewById(R.id.tv_shopping_goods_num);
            myView.tv_price = (TextView) convertView.findViewById(R.id.tv_shopping_price);
            myView.editText = (EditText) convertView.findViewById(R.id.tv_shopping_message);
            myView.listView = (ListViewForScrollView) convertView.findViewById(R.id.list_shopping_goods);
            convertView.setTag(myView);
        } else {
            myView = (MyView) convertView.getTag();
        }
        myView.tv_shop.setText(storeList.get(position).getCompany());
        // Delivery status 0 shows the delivery fee as a number, 3 shows the self-pickup text, and
        // any other status shows the free express shipping text.
        if (storeList.get(position).getDelivery_status() == 0) {
            myView.tv_express.setText(storeList.get(position).getDelivery_fee() + "");
        } else if (storeList.get(position).getDelivery_status() == 3) {
            myView.tv_express.setText("自提");
        } else {
            myView.tv_express.setText("快递 包邮");
        }
        // A new goods adapter is built on every bind from this store's child list, so the nested
        // list always shows the store at this position, even in a recycled row.
        GoodsAdapter goodsAdapter = new GoodsAdapter(storeList.get(position).getChild());
        myView.listView.setAdapter(goodsAdapter);
        myView.tv_price.setText(storeList.get(position).getGoods_total() + "");
        // The count shown is the number of child entries (goods lines), not the sum of their
        // quantities; e.g. two lines of quantity 3 show 2.
        myView.num.setText(storeList.get(position).getChild().size() + "");
        // The message is read from the field at bind time, so the bean holds whatever text the
        // field has when this row is bound.
        storeList.get(position).setMessage(myView.editText.getText().toString());
        return convertView;
    }

    /**
     * Holder for one store row, stored in the row view's tag.
     */
    class MyView {
        TextView tv_shop;
        TextView tv_express;
        TextView num;
        TextView tv_price;
        EditText editText;
        ListViewForScrollView listView;
    }

    /**
     * 子元素数据的显示holder
     */
    class ChildViewHolder {
        TextView productName;
        TextView productPrice;
        TextView productCount;
        ImageView productIcon;
        CheckBox checkBox;
        TextView productInfo;
    }

    /**
     * Binds each goods entry of one store into the cart child layout, with that layout's checkbox
     * hidden because items here are not selectable.
     */
    private class GoodsAdapter extends BaseAdapter {
        List<ShopOrderVo.DataBean.StoreBean.ChildBean> goods;

        private GoodsAdapter(List<ShopOrderVo.DataBean.StoreBean.ChildBean> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = LayoutInflater.from(mContent).inflate(R.layout.item_cart_child, null);
                childViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkBox);
                childViewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
                childViewHolder.productIcon = (ImageView) convertView.findViewById(R.id.product_icon);
                childViewHolder.productCount = (TextView) convertView.findViewById(R.id.product_count);
                childViewHolder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
                childViewHolder.productInfo = (TextView) convertView.findViewById(R.id.product_info);
                childViewHolder.checkBox.setVisibility(View.GONE);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            childViewHolder.productName.setText(goods.get(position).getName());
            // Quantity gets an "x" prefix and price a "¥" prefix, e.g. quantity 2 and price 9.9
            // show "x2" and "¥9.9".
            childViewHolder.productCount.setText("x" + goods.get(position).getSku_quantity());
            childViewHolder.productPrice.setText("¥" + goods.get(position).getPrice());
            childViewHolder.productInfo.setText(goods.get(position).getPvname());
            // The goods image URL is loaded into the icon through the shared ImageLoader instance,
            // using options from ImageLoaderUtil.
            ImageLoader.getInstance().displayImage(goods.get(position).getImages_url(), childViewHolder.productIcon, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }
    }
}
