/*
 * Shows the cart as an expandable list with one group per store and one child per goods line.
 * Every bind reads its state from mList, which includes the selection, the store's edit mode and
 * the quantity. Each bind gives the row's controls a ClickListener that carries the positions.
 * Taps go only to OnCartListener, which owns every change to the data. submit sends a store's
 * edited lines to the server on its own.
 */
package com.briritra.project.activity.Shopping.ShoppingCar.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart list: a group per store (check box, name, edit button), a child per goods line (check box,
 * picture, name, spec, price, quantity; while its store is edited a -/+ stepper and a delete button).
 * Taps go to the OnCartListener, which changes the data and refreshes.
 */
public class CartAdapter extends BaseExpandableListAdapter {
    protected Context mContext;
    /**
     * Protected so a subclass can read it and swap it; the adapter never copies it.
     */
    protected List<ShopCar.DataBean> mList;
    /**
     * While unset, taps on row controls are ignored.
     */
    private OnCartListener mOnCartListener;

    public CartAdapter(Context context, ArrayList<ShopCar.DataBean> list) {
        mContext = context;
        mList = list;
    }

    public void setOnCartListener(OnCartListener listener) {
        mOnCartListener = listener;
    }

    /** Saves a store's edited lines, given as "id-skuId-pvname-quantity-price,…". */
    public void submit(String cartData) {
        // Only error_code 200 counts as success here; anything else shows the server's message or
        // a fallback toast. Success shows nothing.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SHOPPING_GOODS_EDIT, URL.getGoodsEdit(cartData)),
                new ResultListenerImpl(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo vo = GsonUtil.deser(response, BaseVo.class);
                        if (vo == null || vo.getError_code() != 200) {
                            UIUtil.doToast(vo == null ? "修改失败" : BaseActivity.getUnNullString(vo.getError_msg(), "修改失败"));
                        }
                    }
                });
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other getters assume a list and a valid position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no children.
        List<ShopCar.DataBean.ChildBean> child = mList.get(groupPosition).getChild();
        return child == null ? 0 : child.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are just positions, which move after a delete, hence hasStableIds
        // returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused; every field and listener is set again below, so no state from
        // an older row is left behind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_group, parent, false);
        }
        ShopCar.DataBean group = mList.get(groupPosition);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.group_checkBox);
        TextView edit = (TextView) convertView.findViewById(R.id.group_edit);
        ((TextView) convertView.findViewById(R.id.group_name)).setText(group.getCompany());
        // The box is set from the model on each bind and is never stored in the view.
        check.setChecked(group.isGroupSelected());
        edit.setText(group.isEditing() ? "完成" : "编辑");
        // A new listener per bind carries this row's position; the child index -1 marks a group
        // row.
        View.OnClickListener listener = new ClickListener(groupPosition, -1);
        check.setOnClickListener(listener);
        edit.setOnClickListener(listener);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_child, parent, false);
        }
        // Edit mode belongs to the store, so all of its lines switch together.
        boolean editing = mList.get(groupPosition).isEditing();
        ShopCar.DataBean.ChildBean goods = mList.get(groupPosition).getChild().get(childPosition);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.child_checkBox);
        check.setChecked(goods.isChildSelected());
        ((TextView) convertView.findViewById(R.id.product_name)).setText(goods.getName());
        // A recycled row keeps its old picture until the loader sets the new one.
        ImageLoader.getInstance().displayImage(goods.getImages_url(), (ImageView) convertView.findViewById(R.id.product_icon), ImageLoaderUtil.getOptionCustom(0));
        ((TextView) convertView.findViewById(R.id.product_info)).setText(goods.getPvname());
        ((TextView) convertView.findViewById(R.id.product_price)).setText("¥" + goods.getPrice());
        TextView count = (TextView) convertView.findViewById(R.id.product_count);
        count.setText("x" + goods.getSku_quantity());
        // The plain "x" count shows only outside edit mode, and the editable count replaces it.
        count.setVisibility(editing ? View.GONE : View.VISIBLE);
        TextView editCount = (TextView) convertView.findViewById(R.id.product_edit_count);
        editCount.setText(goods.getSku_quantity());
        View.OnClickListener listener = new ClickListener(groupPosition, childPosition);
        check.setOnClickListener(listener);
        // The editable count, the minus and plus buttons and delete share visibility and the
        // listener. The count has no branch in ClickListener, so a tap on it does nothing.
        for (View v : new View[]{editCount, convertView.findViewById(R.id.product_reduce),
                convertView.findViewById(R.id.product_increase), convertView.findViewById(R.id.product_delete)}) {
            v.setVisibility(editing ? View.VISIBLE : View.GONE);
            v.setOnClickListener(listener);
        }
        return convertView;
    }

    /** Hands a tap on a row's control to the listener; child is -1 for a group row. */
    private class ClickListener implements View.OnClickListener {
        private final int group;
        private final int child;

        ClickListener(int group, int child) {
            this.group = group;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            // Lets rows bind before a listener is set without a null check elsewhere.
            if (mOnCartListener == null) {
                return;
            }
            int id = v.getId();
            // Dispatch goes by view id; ids with no branch are ignored.
            if (id == R.id.group_checkBox) {
                mOnCartListener.groupCheck(group);
            } else if (id == R.id.group_edit) {
                mOnCartListener.groupEdit(group);
            } else if (id == R.id.child_checkBox) {
                mOnCartListener.childCheck(group, child);
            } else if (id == R.id.product_reduce) {
                mOnCartListener.childReduce(group, child);
            } else if (id == R.id.product_increase) {
                mOnCartListener.childIncrease(group, child);
            } else if (id == R.id.product_delete) {
                mOnCartListener.childDelete(group, child);
            }
        }
    }
}
