/*
 * Fills a grid of SKU options from skuBean's list for one cart item. The option whose id equals
 * selectorPosition gets white text, the blue background and a visible check icon, and every other
 * option is plain. The selection starts as the cart item's sku_id. changeState replaces it and
 * redraws the grid. setFirstItem restyles the cached first-row view directly, so getView must
 * already have bound position 0 before it is called.
 */
package com.briritra.project.activity.Shopping.ShoppingCar.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.GoodsSku;
import com.briritra.project.entity.ShopCar;

public class SkuGridAdapter extends BaseAdapter {
    private Context context;
    private ShopCar.DataBean.ChildBean goods;
    private GoodsSku.DataBean skuBean;
    private int lastPosition = -1;
    private View lastView = null;
    private String selectorPosition;
    private View FirstView = null;

    public SkuGridAdapter(Context context, ShopCar.DataBean.ChildBean goods, GoodsSku.DataBean skuBean) {
        this.context = context;
        this.goods = goods;
        this.skuBean = skuBean;
        // Selection is held as an SKU id string and matched against each entry's getId in getView,
        // not against a position.
        selectorPosition = goods.getSku_id();

    }

    @Override
    public int getCount() {
        return skuBean.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return skuBean.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SkuGridAdapter.MyView myView;

        if (convertView == null) {
            myView = new SkuGridAdapter.MyView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_attribute, null);
            myView.tv = (TextView) convertView.findViewById(R.id.item_tv_attribute);
            myView.check = (ImageView) convertView.findViewById(R.id.item_img_check);
            convertView.setTag(myView);
        } else {
            myView = (SkuGridAdapter.MyView) convertView.getTag();
        }

        // Whatever view is bound to position 0 is cached for setFirstItem; with view recycling,
        // that same view can later be rebound to another position.
        if (position == 0) {
            FirstView = convertView;
        }
                   /*若当前为上次选择的值，显示 蓝色边框*/
        if (selectorPosition.equals(skuBean.getList().get(position).getId())) {
            lastPosition = position;
            lastView = convertView;
            myView.tv.setTextColor(context.getResources().getColor(R.color.white));
            myView.tv.setBackgroundResource(R.drawable.blue_circular_bead);
            myView.check.setVisibility(View.VISIBLE);

        } else {

            // Both branches set text colour, background and check visibility, because a recycled
            // view may arrive still styled as selected.
            myView.tv.setTextColor(context.getResources().getColor(R.color.black));
            myView.tv.setBackgroundResource(R.drawable.bg_yidianzan);
            myView.check.setVisibility(View.GONE);
        }
        myView.tv.setText(skuBean.getList().get(position).getPvname());
        return convertView;
    }


    class MyView {
        TextView tv;
        ImageView check;
    }

    public void setFirstItem() {
        TextView tv = (TextView) FirstView.findViewById(R.id.item_tv_attribute);
        ImageView Img = (ImageView) FirstView.findViewById(R.id.item_img_check);

        // index stays 0 when no entry's pvname matches the cart item's pvname, so the first view
        // is highlighted in that case as well.
        int index = 0;
        for (int i = 0; i < skuBean.getList().size(); i++) {
            if (goods.getPvname().equals(skuBean.getList().get(i).getPvname())) {
                index = i;
                break;
            }
        }
        // The first view is restyled only when that index is the first one, since only that view
        // is held here.
        if (index == 0) {
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundResource(R.drawable.blue_circular_bead);
            Img.setVisibility(View.VISIBLE);
        }
    }

    public void changeState(String pos) {
        // notifyDataSetChanged re-runs getView for visible rows, so the previously selected option
        // falls into the plain branch and only entries whose id matches the new value get the
        // selected style.
        selectorPosition = pos;
        notifyDataSetChanged();
    }
}
