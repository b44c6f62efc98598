/*
 * Shows the shopping cart as an expandable list of groups holding item children, loads it from the
 * cart API and keeps selection flags, totals and the select-all box in step. getData fills
 * mCartEntityList from the response, and setupCart builds a fresh CartAdapter on it with this
 * activity as its OnCartListener. Each callback changes flags or quantities on the entity beans,
 * then calls handleAllCost and notifies the adapter; check changes also call updateAllState.
 * Settlement resets card_ids and goods_in, rebuilds them from the selected items and passes both
 * to ShoppingOrder.
 */
package com.briritra.project.activity.Shopping.ShoppingCar.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.Shopping.ShoppingCar.ShoppingCartBiz;
import com.briritra.project.activity.Shopping.ShoppingCar.adaper.CartAdapter;
import com.briritra.project.activity.Shopping.ShoppingCar.adaper.OnCartListener;
import com.briritra.project.activity.Shopping.ShoppingOrder;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyPopWindow;
import com.briritra.project.widget.UIAlertView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购物车页面
 */
public class ActShopCarNew extends ActionBarActivity implements OnCartListener,
        View.OnClickListener {

    private static final String TAG = ActShopCarNew.class.getSimpleName();
    private static final boolean DEBUG = true;

    private CartAdapter mCartAdapter;
    /**
     * Cart groups; the positions passed to the OnCartListener callbacks index into this list and
     * into each group's getChild list.
     */
    private ArrayList<ShopCar.DataBean> mCartEntityList = new ArrayList<>();

    @ViewInject(R.id.expandableListView)
    private ExpandableListView mCartExpandableListView;

    @ViewInject(R.id.all_check)
    private CheckBox mAllCheckView;           // 全选
    /**
     * Cached select-all state; updateAllState recomputes it from the group flags, and onClick
     * flips it.
     */
    private boolean isAllCheck;

    @ViewInject(R.id.llayout_bottom)
    private LinearLayout mLayoutBottom;

    @ViewInject(R.id.all_cost)
    private TextView mAllCostView;           // 合计

    @ViewInject(R.id.settlement)
    private TextView mSettlementButton;        // 去结算

    private MyPopWindow myPopwindow;

    /**
     * Comma-joined ids of selected items and goods_id-quantity pairs. handleAllCost appends to
     * these without clearing them, so they hold only the current selection right after onClick has
     * reset both to empty.
     */
    private String card_ids = "";
    private String goods_in="";

    @Override
    protected int getLayoutId() {
        return R.layout.act_shop_car_new;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection fills the @ViewInject fields, so it has to run before the listeners below are
        // set and before setupCart touches the views.
        x.view().inject(this);
        setTitle("购物车");
        getData();
        mAllCheckView.setOnClickListener(this);
        mSettlementButton.setOnClickListener(this);

    }

    private void getData() {
        String url = URL.getUrlWithParams(RequestLink.API_SHOPPING_CAR, URL.getBaseParams());
        mCartEntityList.clear();
        if (mCartEntityList.size()==0) {
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SHOPPING_CAR, URL.getBaseParams()), new LoadingDialogResultListenerImpl(ActShopCarNew.this, "加载中...") {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    LogUtil.e(TAG, response);
                    ShopCar shopCar = GsonUtil.deser(response, ShopCar.class);
                    // Only error_code 200 replaces the list. A null parse result gives a generic
                    // failure toast, and any other code shows the server's message or that same
                    // fallback.
                    if (shopCar == null) {
                        UIUtil.doToast("获取数据失败");
                    } else if (shopCar.getError_code() == 200) {
                        // Cleared again here so a response never appends to items left over from
                        // an earlier load.
                        mCartEntityList.clear();
                        mCartEntityList.addAll(shopCar.getData());
                        setupCart();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(shopCar.getError_msg(), "获取数据失败"));
                    }
                }
            });
        }
    }

    /**
     * 初始设置
     */
    private void setupCart() {
        // A new adapter is built on every successful load, and the listener is registered on each
        // new one.
        mCartAdapter = new CartAdapter(ActShopCarNew.this, mCartEntityList);
        mCartExpandableListView.setAdapter(mCartAdapter);
        mCartAdapter.setOnCartListener(this);
        mCartAdapter.notifyDataSetChanged();
        handleAllCost();
        updateAllState();
        // This runs after handleAllCost, which only sets the bar INVISIBLE for an empty cart, so
        // an empty cart ends with the bar GONE.
        if (mCartEntityList.size() > 0) {
            mLayoutBottom.setVisibility(View.VISIBLE);
        } else {
            mLayoutBottom.setVisibility(View.GONE);
        }
        for (int i = 0; i < mCartEntityList.size(); i++) {
            // group全部展开
            mCartExpandableListView.expandGroup(i);
        }
    }

    /**
     * 设置group的状态
     *
     * @param groupPosition
     * @param check
     */
    private void setCheckGroup(int groupPosition, boolean check) {
        // The group flag and every child flag get the same value, so later setCheckChild and
        // updateAllState calls see a consistent group.
        int len = mCartEntityList.get(groupPosition).getChild()
                .size();
        // 设置group布局状态
        mCartEntityList.get(groupPosition).setIsGroupSelected(check);
        // 设置子条目状态
        for (int i = 0; i < len; i++) {
            mCartEntityList.get(groupPosition).getChild()
                    .get(i).setIsChildSelected(check);
        }
    }

    /**
     * 设置child的状态
     *
     * @param groupPosition
     * @param childPosition
     * @param check
     */
    private void setCheckChild(int groupPosition, int childPosition,
                               boolean check) {
        // 设置子条目状态
        mCartEntityList.get(groupPosition).getChild().get(childPosition)
                .setIsChildSelected(check);
        // 设置组条目状态
        int len = mCartEntityList.get(groupPosition).getChild()
                .size();
        // A group counts as selected only when every one of its children is; a group with no
        // children stays selected.
        boolean groupCheck = true;
        for (int i = 0; i < len; i++) {
            if (!mCartEntityList.get(groupPosition)
                    .getChild().get(i).isChildSelected()) {
                groupCheck = false;
            }
        }
        mCartEntityList.get(groupPosition).setIsGroupSelected(groupCheck);
    }

    /**
     * 计算合计金额
     */
    private void handleAllCost() {
        // Prices and quantities are strings parsed with Float.parseFloat, so a non-numeric value
        // throws NumberFormatException. Example: selected items at price 3.50 with quantity 2 and
        // price 1.00 with quantity 1 give 8.00, and the settlement label shows 2, because allCount
        // counts selected lines, not units.
        float allCost = 0;
        int allCount = 0;
        int groupLen = mCartEntityList.size();
        for (int i = 0; i < groupLen; i++) {
            int childLen = mCartEntityList.get(i).getChild()
                    .size();
            for (int j = 0; j < childLen; j++) {
                if (mCartEntityList.get(i).getChild()
                        .get(j).isChildSelected()) {

                    // Example: selected items with ids a and b and goods ids 12 and 7 at
                    // quantities 2 and 1 give card_ids a,b and goods_in 12-2,7-1.
                    if (TextUtils.isEmpty(card_ids)) {//card_ids为空
                        card_ids = mCartEntityList.get(i).getChild()
                                .get(j).getId();
                    } else {
                        card_ids = card_ids + "," + mCartEntityList.get(i).getChild()
                                .get(j).getId();
                    }
                    if (TextUtils.isEmpty(goods_in)) {//goods_in为空
                        goods_in = mCartEntityList.get(i).getChild()
                                .get(j).getGoods_id()+"-"+mCartEntityList.get(i).getChild()
                                .get(j).getSku_quantity();
                    } else {
                        goods_in = goods_in + "," + mCartEntityList.get(i).getChild()
                                .get(j).getGoods_id()+"-"+mCartEntityList.get(i).getChild()
                                .get(j).getSku_quantity();
                    }
                    float parseFloat = Float.parseFloat(mCartEntityList.get(i).getChild()
                            .get(j).getPrice());
                    allCost += Float.parseFloat(mCartEntityList.get(i).getChild()
                            .get(j).getSku_quantity())
                            * parseFloat;
                    allCount++;
                }
            }
        }
        mAllCostView.setText("￥" + String.format("%.2f", allCost));
        mSettlementButton.setText("结算(" + allCount + ")");
        if (mCartEntityList.isEmpty()) {
            mLayoutBottom.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 删除商品
     */
    private void deleteProduct(int groupPosition, int childPosition) {
        // Removing the last child also removes its group, which moves every later group down one
        // position.
        mCartEntityList.get(groupPosition).getChild().remove(childPosition);
        if (mCartEntityList.get(groupPosition).getChild().isEmpty()) {
            mCartEntityList.remove(groupPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_check:
                // 全选
                isAllCheck = !isAllCheck;
                setAllCheck(isAllCheck);
                break;
            case R.id.settlement:
                if (!verifyCart()) {
                    UIUtil.doToast( "请选择商品");
                } else {
                    // Both strings are emptied before handleAllCost so they are rebuilt from the
                    // current selection alone; otherwise they would still carry the ids appended
                    // by every earlier total.
                    goods_in = "";
                    card_ids = "";
                    handleAllCost();
                    transfer(ShoppingOrder.class,card_ids,ShoppingOrder.CARD_IDS,goods_in,ShoppingOrder.GOODS_IN);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 组列表选中事件
     */
    @Override
    public void groupCheck(int groupPosition) {
        // Toggles the whole group, then refreshes the total, the list and the select-all box.
        boolean groupState = mCartEntityList.get(groupPosition)
                .isGroupSelected();
        // 与当前状态相反
        setCheckGroup(groupPosition, !groupState);
        handleAllCost();
        mCartAdapter.notifyDataSetChanged();
        updateAllState();
    }

    /**
     * 组列表单击事件
     */
    @SuppressWarnings("unused")
    @Override
    public void groupClick() {

        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * 组列表编辑事件
     */
    @Override
    public void groupEdit(int groupPosition) {
        mCartEntityList.get(groupPosition).setIsEditing(
                !mCartEntityList.get(groupPosition).isEditing());
        // Leaving edit mode sends every child of the group, selected or not, as
        // id-sku_id-pvname-quantity-price joined by commas. For example, two items give
        // 5-9-L-2-3.5,6-4-M-1-10. The cart is then refetched.
        if (mCartEntityList.get(groupPosition).isEditing()==false){
            String CarId="";
            for (int i=0;i<mCartEntityList.get(groupPosition).getChild().size();i++){
                if (TextUtils.isEmpty(CarId)){//CarId为空
                    CarId=mCartEntityList.get(groupPosition).getChild().get(i).getId()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getSku_id()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getPvname()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getSku_quantity()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getPrice();
                }else {
                    CarId=CarId+","+mCartEntityList.get(groupPosition).getChild().get(i).getId()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getSku_id()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getPvname()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getSku_quantity()+"-"+
                    mCartEntityList.get(groupPosition).getChild().get(i).getPrice();
                }
            }
            mCartAdapter.submit(CarId);
            // The list is cleared and reloaded after submit, so the screen is rebuilt from the
            // server's cart rather than from the edited beans.
            mCartEntityList.clear();
            getData();
        }
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * 子列表选中事件
     */
    @Override
    public void childCheck(int groupPosition, int childPosition) {
        boolean childState = mCartEntityList.get(groupPosition).getChild()
                .get(childPosition).isChildSelected();
        // 与当前状态相反
        setCheckChild(groupPosition, childPosition, !childState);
        handleAllCost();
        mCartAdapter.notifyDataSetChanged();
        updateAllState();
    }

    /**
     * 删除商品
     */
    @Override
    public void childDelete(int groupPosition, int childPosition) {
        // Nothing is removed here; removal happens only when the dialog's confirm button is
        // pressed, so this notify redraws unchanged data.
        showDelDialog(groupPosition, childPosition);
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * 增加商品数量
     */
    @Override
    public void childIncrease(int groupPosition, int childPosition) {
        // The quantity is stored as a string, so it is parsed, incremented and written back. Only
        // the local bean and the totals change here.
        mCartEntityList.get(groupPosition).getChild().get(childPosition)
                .setSku_quantity((Integer.parseInt(mCartEntityList.get(groupPosition).getChild().get(childPosition)
                        .getSku_quantity()) + 1)+"");
        handleAllCost();
        mCartAdapter.notifyDataSetChanged();
    }


    /**
     * 减少商品数量
     */
    @Override
    public void childReduce(int groupPosition, int childPosition) {
        // The decrement is skipped at 1, so this path never takes a quantity below 1.
        if (Integer.parseInt(mCartEntityList.get(groupPosition).getChild()
                .get(childPosition).getSku_quantity()) > 1) {

            mCartEntityList.get(groupPosition).getChild().get(childPosition)
                    .setSku_quantity((Integer.parseInt(mCartEntityList.get(groupPosition).getChild().get(childPosition)
                            .getSku_quantity()) - 1)+"");
            handleAllCost();
            mCartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加入收藏
     */
    @Override
    public void childChouse(int groupPosition, int childPosition) {
    }

    /**
     * 单击事件
     */
    @Override
    public void childClick() {

        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * 若编辑时，要显示增减器等
     */
    @Override
    public void childEdit() {

        mCartAdapter.notifyDataSetChanged();
    }


    // 删除dialog
    private void showDelDialog(final int groupPosition, final int childPosition) {
        final UIAlertView delDialog = new UIAlertView(this, "温馨提示", "确认删除该商品吗?",
                "确定", "取消");
        delDialog.show();
        delDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {
            @Override
            public void doLeft() {
                // The ids are read before deleteProduct, because after removal the same positions
                // would point at another item or group.
                String Goods_id=mCartEntityList.get(groupPosition).getChild().get(childPosition).getGoods_id();
                String carId = mCartEntityList.get(groupPosition).getChild().get(childPosition).getId();
                ShoppingCartBiz.delGood(carId,Goods_id,ActShopCarNew.this);
                deleteProduct(groupPosition, childPosition);
                handleAllCost();
                mCartAdapter.notifyDataSetChanged();
                delDialog.dismiss();
            }

            @Override
            public void doRight() {
                delDialog.dismiss();
            }
        });
    }

    /**
     * 全选和反选
     */
    private void setAllCheck(boolean isAllCheck) {
        // Applies the same flag to every group and its children, then refreshes the totals; the
        // CheckBox has already toggled itself on the click.
        int groupLen = mCartEntityList.size();
        for (int i = 0; i < groupLen; i++) {
            setCheckGroup(i, isAllCheck);
        }
        handleAllCost();
        mCartAdapter.notifyDataSetChanged();
    }

    /**
     * 是否有选中商品-如果列表为空，那么不启动结算功能
     */
    private boolean verifyCart() {
        // Returns on the first selected child. An empty cart returns false, so settlement shows
        // the prompt instead of opening the order page.
        int groupLen = mCartEntityList.size();
        for (int i = 0; i < groupLen; i++) {
            int childLen = mCartEntityList.get(i).getChild()
                    .size();
            for (int j = 0; j < childLen; j++) {
                if (mCartEntityList.get(i).getChild()
                        .get(j).isChildSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据所有item是否勾选来判断全选
     */
    private void updateAllState() {
        int groupLen = mCartEntityList.size();
        // Starts as true, so an empty cart leaves the select-all box checked.
        isAllCheck = true;
        for (int i = 0; i < groupLen; i++) {
            if (!mCartEntityList.get(i).isGroupSelected()) {
                isAllCheck = false;
            }
        }
        mAllCheckView.setChecked(isAllCheck);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume clears the list and reloads the cart, so the list is rebuilt from the server
        // whenever the activity returns to the foreground.
        mCartEntityList.clear();
        getData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The page start and page end calls use the same page name so the analytics SDK can pair
        // them.
        TCAgent.onPageStart(this, "购物车");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "购物车");
    }

}
