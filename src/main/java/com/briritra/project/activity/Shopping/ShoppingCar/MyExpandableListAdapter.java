/*
 * Adds the cart's behaviour to CartAdapter's rows. CartAdapter reports taps through
 * OnCartListener, which is this class. Each handler updates mList through ShoppingCartBiz or
 * directly, then changed() redraws and reports totals and the select-all state to the listener.
 * The shared click listener serves the select-all box and the settle button outside the list.
 * Settling turns the selected lines into two comma lists for ShoppingOrder.
 */
package com.briritra.project.activity.Shopping.ShoppingCar;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.Shopping.ShoppingCar.adaper.CartAdapter;
import com.briritra.project.activity.Shopping.ShoppingCar.adaper.OnCartListener;
import com.briritra.project.activity.Shopping.ShoppingOrder;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The old cart's adapter: CartAdapter's rows, with selection kept by ShoppingCartBiz and every
 * change reported to the OnShoppingCartChangeListener; its click listener serves select-all and
 * settle.
 */
public class MyExpandableListAdapter extends CartAdapter implements OnCartListener {
    private OnShoppingCartChangeListener mChangeListener;
    /**
     * Whether every line is selected, as last returned by ShoppingCartBiz; it feeds onSelectItem.
     */
    private boolean isSelectAll;

    private final View.OnClickListener mAdapterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivSelectAll) {
                // ShoppingCartBiz decides the new state from the old flag and the box, and changes
                // the selection in mList.
                isSelectAll = ShoppingCartBiz.selectAll(mList, isSelectAll, (CheckBox) v);
                changed();
            } else if (v.getId() == R.id.btnSettle) {
                settle();
            }
        }
    };

    public MyExpandableListAdapter(Context context) {
        // Starts empty, so the list shows nothing until setList.
        super(context, new ArrayList<ShopCar.DataBean>());
        // Registers this adapter as the receiver of its own row taps.
        setOnCartListener(this);
    }

    public void setList(List<ShopCar.DataBean> list) {
        // Swaps the list without notifying, so the caller must refresh the view or trigger a
        // change afterwards.
        mList = list;
    }

    public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener listener) {
        mChangeListener = listener;
    }

    public View.OnClickListener getAdapterListener() {
        return mAdapterListener;
    }

    /**
     * Redraws first, then gives the listener the two values from ShoppingCartBiz.getShoppingCount
     * and the select-all flag; with no listener it only redraws.
     */
    private void changed() {
        notifyDataSetChanged();
        if (mChangeListener != null) {
            String[] info = ShoppingCartBiz.getShoppingCount(mList);
            mChangeListener.onDataChange(info[0], info[1]);
            mChangeListener.onSelectItem(isSelectAll);
        }
    }

    private void settle() {
        // Stops with a toast when nothing is selected, so ShoppingOrder never gets empty lists.
        if (!ShoppingCartBiz.hasSelectedGoods(mList)) {
            UIUtil.doToast("请选择商品");
            return;
        }
        // Example: selected lines with cart ids 12 and 15, goods 7 with quantity 2 and goods 9
        // with quantity 1, give "12,15" and "7-2,9-1", both in list order.
        StringBuilder cartIds = new StringBuilder();
        StringBuilder goodsIn = new StringBuilder();
        for (ShopCar.DataBean group : mList) {
            for (ShopCar.DataBean.ChildBean goods : group.getChild()) {
                if (goods.isChildSelected()) {
                    // A comma goes before every entry but the first, and into both builders at
                    // once, so their entries stay paired.
                    if (cartIds.length() > 0) {
                        cartIds.append(',');
                        goodsIn.append(',');
                    }
                    cartIds.append(goods.getId());
                    goodsIn.append(goods.getGoods_id()).append('-').append(goods.getSku_quantity());
                }
            }
        }
        // Passes the two lists under ShoppingOrder.CARD_IDS and ShoppingOrder.GOODS_IN.
        mContext.startActivity(BaseActivity.newIntent(mContext, ShoppingOrder.class,
                cartIds.toString(), ShoppingOrder.CARD_IDS, goodsIn.toString(), ShoppingOrder.GOODS_IN));
    }

    @Override
    public void groupCheck(int groupPosition) {
        // ShoppingCartBiz changes the group's selection and returns whether the whole cart is now
        // selected.
        isSelectAll = ShoppingCartBiz.selectGroup(mList, groupPosition);
        changed();
    }

    @Override
    public void groupEdit(int groupPosition) {
        ShopCar.DataBean group = mList.get(groupPosition);
        // Only the edit mode flips, which swaps the row's controls; totals do not change, so a
        // plain redraw is enough.
        group.setIsEditing(!group.isEditing());
        notifyDataSetChanged();
    }

    @Override
    public void childCheck(int groupPosition, int childPosition) {
        // Same flow as groupCheck, for one line.
        isSelectAll = ShoppingCartBiz.selectOne(mList, groupPosition, childPosition);
        changed();
    }

    @Override
    public void childIncrease(int groupPosition, int childPosition) {
        addQuantity(groupPosition, childPosition, 1);
    }

    @Override
    public void childReduce(int groupPosition, int childPosition) {
        addQuantity(groupPosition, childPosition, -1);
    }

    private void addQuantity(int groupPosition, int childPosition, int delta) {
        ShopCar.DataBean.ChildBean goods = mList.get(groupPosition).getChild().get(childPosition);
        // Quantity never drops below 1: at 1, a reduce gives max(1, 0) = 1. A quantity string that
        // is not a number makes parseInt throw. The change is local, and nothing is sent here.
        goods.setSku_quantity(String.valueOf(Math.max(1, Integer.parseInt(goods.getSku_quantity()) + delta)));
        changed();
    }

    @Override
    public void childDelete(int groupPosition, int childPosition) {
        ShopCar.DataBean.ChildBean goods = mList.get(groupPosition).getChild().get(childPosition);
        // The server delete is started before the local removal, and the local list changes
        // whatever its result.
        ShoppingCartBiz.delGood(goods.getId(), goods.getGoods_id(), mContext);
        mList.get(groupPosition).getChild().remove(childPosition);
        // A store left with no lines is removed, so no empty group stays on screen.
        if (mList.get(groupPosition).getChild().isEmpty()) {
            mList.remove(groupPosition);
        }
        changed();
    }

    /**
     * These four callbacks are never raised by CartAdapter's ClickListener, so they do nothing.
     */
    @Override
    public void groupClick() {
    }

    @Override
    public void childChouse(int groupPosition, int childPosition) {
    }

    @Override
    public void childClick() {
    }

    @Override
    public void childEdit() {
    }
}
