/*
 * Shows the signed-in user's shopping cart for one of three stores and lets them change
 * quantities, delete items or turn the whole cart into an order. The store comes from the host
 * activity's store type, which also picks the bar and title colours and the store code sent with
 * every request. A pull-down refresh, or a successful delete, calls getCartData, which rebuilds
 * ShopCarAdapter and the total. The adapter holds the cart rows and the checked ids, and it calls
 * calculatePrice again after each quantity change. onAttach must run before onCreateContentView,
 * because the view setup reads the host activity.
 */
package com.briritra.project.fragment.quanMaiWang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.QuanMai.ActGoogsInfo;
import com.briritra.project.activity.QuanMai.ActSettleAccounts;
import com.briritra.project.activity.QuanMai.GoodsParameterVo;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ShopCartVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ShopCarFragment extends BaseFragment {


    @ViewInject(R.id.title_layout)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.shop_car_listview)
    private PullToRefreshListView refreshListView;

    /**
     * These two views are not injected; they are looked up inside the pull-to-refresh view's
     * refreshable content.
     */
    private ListView listView;
    private TextView hintTxt; //暂无数据提示文本
    private QuanMaiWangHome quanMaiWangHome;
    private int type; //当前模块：0为qmyx，1为thgo，其余为wlty
    /**
     * The store code that every URL builder in this class receives: "qmyx", "thgo" or "wlty",
     * mapped from type.
     */
    private String storeType;

    @ViewInject(R.id.txt_compile)
    private TextView txtCompile;

    @ViewInject(R.id.shop_car_total_prices)
    private TextView txtTotalPrices;

    @ViewInject(R.id.btn_operation)
    private Button btnOperation;

    /**
     * Null until the first successful cart load, and replaced by a new instance on every reload,
     * which also drops any checked ids.
     */
    private ShopCarAdapter adapter;  //商品列表适配器


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is any other activity, so the fragment
        // can only live in QuanMaiWangHome.
        quanMaiWangHome = (QuanMaiWangHome) activity;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_car,null);
        // Injection must come before the branches below, because they use the @ViewInject fields
        // titleLayout and btnOperation.
        x.view().inject(this,view);

        type = quanMaiWangHome.getStoreType();
        // Type 0 only changes the system bar colour and keeps the layout's own title and button
        // colours; type 2 or any other value also recolours the button.
        if (type == 0) {
            storeType = "qmyx";
            quanMaiWangHome.setSysBarColor(R.color.quan_mai_action_bar_bg);
        }else if (type == 1) {
            storeType = "thgo";
            quanMaiWangHome.setSysBarColor(R.color.action_bar_background);
            titleLayout.setBackgroundColor(getResources().getColor( R.color.action_bar_background));
        }else {
            storeType = "wlty";
            quanMaiWangHome.setSysBarColor(R.color.wlty_bar_background);
            titleLayout.setBackgroundColor(getResources().getColor( R.color.wlty_bar_background));
            btnOperation.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
        }

        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        // The no-data hint starts hidden, and nothing in this class shows it again.
        hintTxt.setVisibility(View.GONE);
        // Sets the row spacing to 10dp, converted to pixels for the device.
        listView.setDividerHeight(DensityUtil.dip2px(10));

        //设置刷新模式
        refreshListView.setScrollLoadEnabled(false);

        // Only pull-down refresh is enabled, so onPullUpToRefresh below is never needed and stays
        // empty.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // When the user is not logged in, nothing is requested and the cart stays as it
                // was.
                if (quanMaiWangHome.checkLoginStatus())
                    getCartData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            }
        });

        // Starts the first load by triggering the same pull-down refresh that ends in getCartData,
        // so the first load and later refreshes share one path.
        if (quanMaiWangHome.checkLoginStatus())
            refreshListView.doPullRefreshing(true, 100);
        return view;
    }

    @Event({R.id.img_back, R.id.btn_operation,
            R.id.txt_compile})
    private void onClick(View v) {
        // Handles the back icon, the bottom button and the edit/done toggle, all registered in the
        // @Event annotation above.
        switch (v.getId()){
            case R.id.img_back:
                quanMaiWangHome.finish();
                break;
            case R.id.btn_operation:
                // The button's label also marks the mode: "删除" in edit mode and "提交订单" otherwise.
                // It is set by the txt_compile branch and reset after each load.
                String btnText = btnOperation.getText().toString();
                if ("删除".equals(btnText)) {
                    List<String> strList = adapter.getCheckedGoods();
                    if (strList.size() == 0) {
                        UIUtil.doToast("请选择商品");
                    }else {
                        // The checked ids are serialized into one string with GsonUtil and sent to
                        // the server as the delete target.
                        String ids = GsonUtil.ser(strList);
                        delCart(ids);
                    }

                }else { //提交订单
                    // An order always covers every row in the cart, not only the checked ones.
                    // Before the first load there is no adapter, so the list is empty and only the
                    // toast appears.
                    List<String> strList = adapter == null ? new ArrayList<String>() : adapter.getGoodsId();
                    if (strList.size() > 0) {
                        String ids = GsonUtil.ser(strList);
                        generateOrder(ids);
                    }else {
                        UIUtil.doToast("购物车无商品，去逛逛吧");
                    }

                }
                break;
            case R.id.txt_compile:
                String txt = txtCompile.getText().toString();
                if ("编辑".equals(txt)) {
                    // The labels switch only once a cart has loaded, so the two texts and the
                    // adapter's mode stay in step.
                    if (adapter != null) {
                        // Entering edit mode shows the checkboxes and empties the checked list, so
                        // each edit session starts with nothing selected.
                        adapter.compile(true);
                        txtCompile.setText("完成");
                        btnOperation.setText("删除");
                    }

                }else { //完成
                    if (adapter != null) {
                        adapter.compile(false);
                        txtCompile.setText("编辑");
                        btnOperation.setText("提交订单");
                    }
                }
                break;
        }
    }

    /**
     * 获取购物车信息
     */
    private void getCartData() {
        // The listener shows a loading dialog with the given text. Each callback calls super
        // before doing its own work.
        VolleyUtils.requestService(
                RequestLink.API_STORE_SHOPCART,
                URL.getShopCart(storeType),
                new LoadingDialogResultListenerImpl(quanMaiWangHome,"获取数据中...") {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        // The refresh indicator is stopped first, whatever the response holds, so
                        // a bad payload never leaves it spinning.
                        refreshListView.onPullDownRefreshComplete();
                        // The labels are reset because the adapter built below always starts
                        // outside edit mode.
                        txtCompile.setText("编辑");
                        btnOperation.setText("提交订单");

                        CarVo carVo = GsonUtil.deser(result,CarVo.class);
                        if (carVo == null) {
                            UIUtil.doToast("获取数据失败");
                        }else {
                            if (carVo.getError_code() == 0) {
                                // Builds a new adapter with isCompile false, so any earlier edit
                                // state and checked ids are dropped.
                                adapter = new ShopCarAdapter(quanMaiWangHome,carVo.getcart_list(),false);
                                listView.setAdapter(adapter);
                                calculatePrice(carVo.getcart_list());  //计算总价

                            }else
                                UIUtil.doToast(carVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();

                        refreshListView.onPullDownRefreshComplete();
                        UIUtil.doToast("获取数据失败");
                    }
                }
        );
    }

    /**
     * 计算总价
     * @param list
     */
    private void calculatePrice(List<ShopCartVo> list) {
        // Sums price times number over every row. For example, "12.5" x 2 plus "3" x 1 gives 28.0.
        // A price that is not numeric throws NumberFormatException. The exact decimal sum is shown
        // as Double's default text, e.g. "268.5", without binary noise.
        BigDecimal total = BigDecimal.ZERO;
        // Each row counts as its unit price times its quantity.
        for (ShopCartVo vo:list) {
            BigDecimal price = new BigDecimal(vo.getPrice()).multiply(BigDecimal.valueOf(vo.getNumber()));
            total = total.add(price);
        }
        txtTotalPrices.setText(total.doubleValue() + "");
    }

    /**
     * 生成订单
     * @param goodsId
     */
    private void generateOrder(String goodsId) {
        VolleyUtils.requestService(
                RequestLink.API_STORE_GEN_ORDER,
                URL.getGenerateOrder(storeType,goodsId),
                new LoadingDialogResultListenerImpl(quanMaiWangHome,"提交中...") {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // Logs the raw order response at error level before parsing it.
                        LogUtil.e(TAG,result);
                        GenerateOrderVo vo = GsonUtil.deser(result,GenerateOrderVo.class);
                        if (vo == null) {
                            UIUtil.doToast("提交订单失败");
                        }else {
                            if (vo.getError_code() == 0) {
                                // On success the cart is reloaded, and the settlement screen opens
                                // with the store code under STORE_TYPE and the new order id under
                                // ORDER_ID.
                                getCartData();
                                transfer(ActSettleAccounts.class,storeType,ActSettleAccounts.STORE_TYPE,vo.getOrder_id(),ActSettleAccounts.ORDER_ID);
                            }
                            else
                                UIUtil.doToast("提交订单失败");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("提交订单失败");
                    }
                }
        );
    }

    /**
     *删除购物车中的商品
     */
    private void delCart(String goodsId) {
        VolleyUtils.requestService(
                RequestLink.API_STORE_DELCART,
                URL.getDelCart(storeType,goodsId),
                new LoadingDialogResultListenerImpl(quanMaiWangHome,"正在删除...") {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);

                        BaseVo vo = GsonUtil.deser(result,BaseVo.class);
                        if (vo == null) {
                            UIUtil.doToast("删除失败");
                        }else {
                            // A successful delete reloads through the pull-to-refresh path, which
                            // also leaves edit mode through getCartData.
                            if (vo.getError_code() == 0)
                                refreshListView.doPullRefreshing(true,50);
                            else
                                UIUtil.doToast(vo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("删除失败");
                    }
                }
        );
    }

    /**
     * 商品列表的适配器
     */
    class ShopCarAdapter extends BaseAdapter {

        /**
         * Caches one row's child views. It is stored as the row view's tag so a recycled row skips
         * findViewById.
         */
        class ShopCarHolder{
            ImageView shopCarImg; //商品图片
            TextView shopCarPrice; //商品价格
            TextView shopCarName; //商品名字
            TextView shopCarUnit; //商品单位
            TextView goodsNumber;  //商品数量
            ImageView imgAdd;  //添加
            ImageView imgSub;  //减
            CheckBox  checkBox;
            LinearLayout  carShopContentLayout;
        }

        private Context mContext;
        private List<ShopCartVo> shopCartVos;
        /**
         * Holds the cart row ids, not goods ids, of the rows checked in edit mode. getCheckedGoods
         * returns this same list to the fragment.
         */
        private List<String> checkedGoodsId; // 勾选了的id

        /**
         * Worked out again from the outer type with the same mapping as the fragment, so quantity
         * requests go to the same store.
         */
        private String storeType;
        private boolean isCompile = false;

        public ShopCarAdapter(Context mContext, List<ShopCartVo> shopCartVos,boolean isCompile) {
            this.mContext = mContext;
            this.shopCartVos = shopCartVos;
            checkedGoodsId = new ArrayList<>();
            this.isCompile = isCompile;
            if (type == 0)
                storeType = "qmyx";
            else if (type == 1)
                storeType = "thgo";
            else
                storeType = "wlty";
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
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ShopCarHolder holder;
            // A row is inflated only when no recycled view is passed in; otherwise its holder is
            // taken from the tag.
            if (convertView == null){
                holder = new ShopCarHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car,null);
                holder.checkBox = convertView.findViewById(R.id.select_all);
                holder.shopCarImg = convertView.findViewById(R.id.shopcart_image);
                holder.shopCarPrice = convertView.findViewById(R.id.shop_car_price);
                holder.shopCarName  = convertView.findViewById(R.id.shopcart_goods_name);
                holder.shopCarUnit = convertView.findViewById(R.id.shop_car_unit);
                holder.goodsNumber = convertView.findViewById(R.id.etxt_number);
                holder.imgAdd = convertView.findViewById(R.id.img_add);
                holder.imgSub = convertView.findViewById(R.id.img_sub);
                holder.carShopContentLayout = convertView.findViewById(R.id.car_shop_content_layout);
                convertView.setTag(holder);
            }else {
                holder = (ShopCarHolder) convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(shopCartVos.get(position).getPic_path(),holder.shopCarImg, ImageLoaderUtil.getOptionCustom(0));
            holder.shopCarName.setText(shopCartVos.get(position).getTitle());
            holder.shopCarPrice.setText(shopCartVos.get(position).getPrice());
            holder.shopCarUnit.setText(shopCartVos.get(position).getUnit());

            holder.goodsNumber.setText(shopCartVos.get(position).getNumber()+"");

            // Every listener is set again on each bind, so a recycled row captures its current
            // position rather than a stale one.
            holder.carShopContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsParameterVo goodsInfoParameter = new GoodsParameterVo();
                    goodsInfoParameter.setGoodsName(shopCartVos.get(position).getTitle());
                    goodsInfoParameter.setGoodId(shopCartVos.get(position).getGoods_id());
                    goodsInfoParameter.setGoodsRecommend(shopCartVos.get(position).getDescription());
                    goodsInfoParameter.setType(type);

                    Intent intent = new Intent(mContext, ActGoogsInfo.class);
                    intent.putExtra(ActGoogsInfo.GOODS_INFO_PAR,goodsInfoParameter);
                    mContext.startActivity(intent);
                }
            });

            // Copied into a final local so the anonymous click listeners below can reach the row's
            // views.
            final ShopCarHolder holderCopy = holder;
            holder.imgSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int number;
                    String numberStr = holderCopy.goodsNumber.getText().toString();
                    // The minimum is checked by text: at "1" only a toast appears. At "3" the
                    // value 2 is sent, and the label changes only after the server accepts it.
                    if ("1".equals(numberStr)) {
                        UIUtil.doToast("最小数量为1");
                    }else {
                        number = Integer.parseInt(numberStr) - 1;
                        setGoogsNum(holderCopy.goodsNumber,position,number + "");
                    }
                }
            });

            holder.imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int number;
                    String numberStr = holderCopy.goodsNumber.getText().toString();
                    // Incrementing has no upper bound here. For example "4" sends 5.
                    number = Integer.parseInt(numberStr) + 1;
                    setGoogsNum(holderCopy.goodsNumber,position,number + "");
                }
            });

            //编辑
            holder.checkBox.setOnCheckedChangeListener(null);
            // The old listener was cleared just above, so setChecked here on a recycled row cannot
            // add or remove another position's id.
            if (isCompile) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The checkbox state is restored from checkedGoodsId, because recycled rows
                // otherwise keep the previous row's tick.
                holder.checkBox.setChecked(checkedGoodsId.contains(shopCartVos.get(position).getId()));
            }else {
                holder.checkBox.setVisibility(View.GONE);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // Checking adds the row id and unchecking removes the first equal entry.
                        checkedGoodsId.add(shopCartVos.get(position).getId());
                    }else {
                        checkedGoodsId.remove(shopCartVos.get(position).getId());
                    }
                }
            });

            return convertView;
        }

        /**
         * Turning edit mode on clears the selection; turning it off keeps the list but hides the
         * boxes. Either way every visible row is rebound.
         */
        public void compile(boolean isCompile) {
            if (isCompile) {
                checkedGoodsId.clear();
            }
            this.isCompile = isCompile;
            notifyDataSetChanged();
        }

        //返回选中的商品
        public List<String> getCheckedGoods() {
            return checkedGoodsId;
        }

        //返回所有的商品Id
        public List<String> getGoodsId() {
            // Collects the row ids of all rows, in list order, for an order submission.
            List<String> strList = new ArrayList<>();
            for (ShopCartVo shopCartVo : shopCartVos) {
                strList.add(shopCartVo.getId());
            }
            return strList;
        }

        /**
         * 设置商品数量
         * @param pos
         * @param number
         */
        private void setGoogsNum(final TextView tv, final int pos, final String number) {
            // Sends the new quantity for one cart row. pos indexes shopCartVos, and tv is the
            // label to update.
            VolleyUtils.requestService(
                    RequestLink.API_STORE_SHOP_SETCART,
                    URL.getSetShopCart(storeType,shopCartVos.get(pos).getId(),number),
                    new LoadingDialogResultListenerImpl(mContext,"提交中...") {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);

                            BaseVo baseVo = GsonUtil.deser(result,BaseVo.class);
                            if (baseVo == null) {
                                UIUtil.doToast("修改数量失败");
                            }else {
                                if (baseVo.getError_code() == 0) {
                                    // The model changes only after the server confirms, and the
                                    // total is then worked out again from the whole list, so the
                                    // label, the model and the total stay consistent.
                                    shopCartVos.get(pos).setNumber(Integer.parseInt(number));
                                    tv.setText(number);
                                    calculatePrice(shopCartVos);  //计算总价
                                }
                                else
                                    UIUtil.doToast("修改数量失败");
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            UIUtil.doToast("修改数量失败");
                        }
                    }
            );
        }

    }

    /**
     * Gson target for the cart response. The cart_list field matches the JSON key, and its
     * accessors keep that spelling.
     */
    class CarVo extends BaseVo {
        private List<ShopCartVo> cart_list;

        public List<ShopCartVo> getcart_list() {
            return cart_list;
        }

        public void setcart_list(List<ShopCartVo> cart_list) {
            this.cart_list = cart_list;
        }
    }

    /**
     * Gson target for the order response, which carries the new order's id in order_id on top of
     * BaseVo's error fields.
     */
    public class GenerateOrderVo extends BaseVo {
        String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
