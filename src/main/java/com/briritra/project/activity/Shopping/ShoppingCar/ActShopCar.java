/*
 * Shows the user's shopping cart: `getData` requests the cart from the server with a Volley GET,
 * parses it with Gson and, when the body's code is 200, `setDataInView` hands the group list to
 * `MyExpandableListAdapter` and expands every group. The adapter reports selection changes back
 * through `OnShoppingCartChangeListener`, and those callbacks update the total, the settle button
 * text and the select-all checkbox. `showEmpty` switches between the list with its bottom bar and
 * the empty-cart view. The cart is requested in `initUI` and again on every `onResume`.
 */
package com.briritra.project.activity.Shopping.ShoppingCar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购物车</br>
 * 功能：[1]可以显示商品的列表信息</br>
 * [2]可以全选</br>
 */
public class ActShopCar extends ActionBarActivity {
   /*=========================================================
   *  View Elements
   * ========================================================*/
    //列表
    @ViewInject(R.id.expandableListView)
    private ExpandableListView mExpandableListView;
    //全选按钮已经状态
    @ViewInject(R.id.ivSelectAll)
    private CheckBox mSelectAll;
    /* 总价 */
    @ViewInject(R.id.tvCountMoney)
    private TextView tvCountMoney;
    /* 运费 */
    @ViewInject(R.id.tvPostPrice)
    private TextView tvPostPrice;
    /* 空购物车 */
    @ViewInject(R.id.rlShoppingCartEmpty)
    private RelativeLayout mShoppingCarEmpty;
    /* 结算 */
    @ViewInject(R.id.btnSettle)
    private TextView btnSettle;
    /* 底部条 */
    @ViewInject(R.id.rlBottomBar)
    private RelativeLayout rlBottomBar;

    /*=========================================================
     *  other element
     * ========================================================*/
    private List<ShopCar.DataBean> shopCarList;
    private MyExpandableListAdapter adapter;

    /*=========================================================
    *  override BaseActivity method
    * ========================================================*/
    @Override
    protected int getLayoutId() {

        // Layout whose views the xUtils injection in `initUI` binds to the `@ViewInject` fields.
        return R.layout.act_shopping_car;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The annotated view fields stay null until this injection runs, and `initView` and the
        // response handling use them, so it has to come first.
        x.view().inject(this);
        setTitle("购物车");
        getData();
        initView();
    }

    private void initView() {
        adapter = new MyExpandableListAdapter(this);
        adapter.setOnShoppingCartChangeListener(new OnShoppingCartChangeListener() {

            // Picks the empty or list view from the size of the last loaded list, then writes the
            // adapter's totals into the bottom bar; for example, count "2" and money "59.8" give
            // "合计：59.8" and "结算 2".
            @Override
            public void onDataChange(String selectCount, String selectMoney) {
                int goodsCount = shopCarList.size();
                if (goodsCount == 0) {
                    showEmpty(true);
                } else {
                    showEmpty(false);
                }
                String countMoney = String.format("合计：%s", selectMoney);
                String countGoods = String.format("结算 %s", selectCount);
                tvCountMoney.setText(countMoney);
                btnSettle.setText(countGoods);
            }

            @Override
            public void onSelectItem(boolean isSelectedAll) {
                ShoppingCartBiz.checkItem(isSelectedAll, mSelectAll);
            }
        });
        // Both the select-all click and the settle click go to the single listener the adapter
        // supplies, and neither is attached if it returns null.
        View.OnClickListener listener = adapter.getAdapterListener();
        if (listener != null) {
            mSelectAll.setOnClickListener(adapter.getAdapterListener());
            btnSettle.setOnClickListener(adapter.getAdapterListener());
        }
        // 将group指示器去除
        mExpandableListView.setGroupIndicator(null);
        // Returning true consumes every group click, so a tap can't collapse a group; together
        // with `expandAllGroup`, all groups stay open.
        mExpandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        return true;
                    }
                });
    }

    /*=========================================================
   *  service interaction methods（服务器交互  方法）
   * ========================================================*/

    /**
     * 从服务器获取购物车的数据
     */
    private void getData() {
        URL.getUrlWithParams(RequestLink.API_SHOPPING_CAR, URL.getBaseParams());
        // Shows a "加载中..." loading dialog while the request runs; a body that fails to parse gives
        // a generic failure toast.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SHOPPING_CAR, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActShopCar.this.TAG, response);
                ShopCar shopCar = GsonUtil.deser(response, ShopCar.class);
                if (null == shopCar) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    // Success is judged by `error_code` in the response body, not by the HTTP
                    // status alone.
                    if (shopCar.getError_code() == 200) {
                        setDataInView(shopCar);
                    } else {
                        // Any other code shows the server's `error_msg`, passed together with a
                        // fallback failure text.
                        UIUtil.doToast(BaseActivity.getUnNullString(shopCar.getError_msg(), "获取数据失败"));
                    }

                }
            }
        });
    }

    private void setDataInView(ShopCar shopCar) {
        // A null or empty data list leaves the previous list and the adapter untouched, and
        // switches to the empty view.
        if (shopCar.getData() != null && shopCar.getData().size() > 0) {
            showEmpty(false);
            shopCarList = shopCar.getData();
            // The adapter is set again and given the new list on each successful load, and the
            // refresh makes the list redraw with the fresh data.
            mExpandableListView.setAdapter(adapter);
            adapter.setList(shopCarList);
            adapter.notifyDataSetChanged();
            // Runs after the list is set because groups exist only then; it expands indexes 0 to
            // size−1.
            expandAllGroup();
        } else {
            showEmpty(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the cart again each time the activity resumes.
        getData();
    }

    /**
     * 展开expandablelistview的所有组
     */
    private void expandAllGroup() {

        for (int i = 0; i < shopCarList.size(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    /**
     * 根据商品列表是否为空切换页面显示
     */
    public void showEmpty(boolean isEmpty) {
        // The bottom bar is hidden together with the list, so totals and the settle button aren't
        // shown for an empty cart.
        if (isEmpty) {
            mExpandableListView.setVisibility(View.GONE);
            mShoppingCarEmpty.setVisibility(View.VISIBLE);
            rlBottomBar.setVisibility(View.GONE);
        } else {
            mExpandableListView.setVisibility(View.VISIBLE);
            mShoppingCarEmpty.setVisibility(View.GONE);
            rlBottomBar.setVisibility(View.VISIBLE);
        }
    }
}
