/*
 * Order-settlement screen. On start it reads the order id and store type from the launching intent
 * and fetches the settlement data. It then shows the default address, the goods list, the freight
 * and a goods-price subtotal. Choosing an address or a coupon in another screen, or a delivery
 * option in a dialog, asks the server to recalculate the price, and the reply overwrites both
 * price fields and the freight label. Submitting needs an address with a non-empty contact: it
 * posts the order, coupon, address and message, then opens the payment screen with the returned
 * price and order id and closes itself. accountsVo, addressVo and chooseCoupon are the state these
 * steps share.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.AddressVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.CouponVo;
import com.briritra.project.entity.DistributionVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.SettleAccountsGoods;
import com.briritra.project.entity.SettleOrderInfoVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description:订单结算界面
 */
public class ActSettleAccounts extends ActionBarActivity {

    //接收参数
    public static String ORDER_ID = "ORDER_ID";
    /**
     * Intent extra key for the store type string. "qmyx", "thgo" or any other value picks the bar
     * colours and the numeric type.
     */
    public static String STORE_TYPE = "STORE_TYPE";
    //返回参数
    public static String COUPON = "COUPON";


    /**
     * Log tag used when the raw settlement response is printed.
     */
    private String TAG = getClass().getName().toString();

    @ViewInject(R.id.settle_accounts_goods_listview)
    private ListViewForScrollView goodsListView;
    @ViewInject(R.id.txt_distribution)
    private TextView txtDistribution;

    @ViewInject(R.id.txt_coupon_hint)
    private TextView txtCouponHint;

    @ViewInject(R.id.subtotal_price)
    private TextView subtotalPrice;
    @ViewInject(R.id.settle_accounts_total_prices)
    private TextView totalPrices;
    /**
     * Parsed settlement response from getOrderData. It stays null until that request succeeds, and
     * it is read by calculatePrice, by the coupon click and by showDistributio.
     */
    private SettleAccountsVo accountsVo;
    /**
     * Starts as the server's default delivery option and is replaced by whatever the user picks in
     * the delivery dialog.
     */
    private DistributionVo distributionVo;
    /**
     * Current delivery address. realPrice does nothing while it is null, and submitting also
     * requires its contact to be non-empty.
     */
    private AddressVo addressVo;
    /**
     * Null means no coupon, in which case an empty coupon id is sent to the server.
     */
    private CouponVo chooseCoupon;
    private GoogsAdapter adapter;
    private String orderId;
    private String storeType;//订单类型
    /**
     * Numeric form of storeType: 0 for "qmyx", 1 for "thgo" and 2 otherwise. Only the coupon
     * chooser receives it.
     */
    private int type;

    @ViewInject(R.id.site_layout)
    private LinearLayout siteLayout;
    @ViewInject(R.id.txt_detail_site)
    private TextView txtDetailSite;//详细地址
    @ViewInject(R.id.txt_site)
    private TextView txtSite;//区域地址
    @ViewInject(R.id.txt_site_nameandphone)
    private TextView txtSiteNameandphone;//姓名和电话
    @ViewInject(R.id.txt_nosite_hint)
    private TextView txtNositeHint;

    @ViewInject(R.id.order_coupon_layout)
    private RelativeLayout couponLayout;//选择优惠券layout


    @ViewInject(R.id.edit_liuyan)
    private EditText editLiuyan;//留言


    /**
     * Request codes that let onActivityResult tell the address result from the coupon result.
     */
    private int ADDRESS_TYPE = 101;
    private int COUPON_TYPE = 202;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settle_accounts;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before couponLayout and the other annotated views are touched below;
        // otherwise those fields are still null.
        x.view().inject(this);
        setTitle("订单填写");
        storeType = getIntent().getStringExtra(STORE_TYPE);
        // "thgo" keeps the default bar colours, while any unknown or missing type falls into the
        // last branch.
        if ("qmyx".equals(storeType)) {
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            type = 0;
        } else if ("thgo".equals(storeType)) {
            type = 1;
        } else {
            type = 2;
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            setSystemBarColor(R.color.wlty_bar_background);

        }
        // The coupon row stays unclickable until the order data reports coupons as available, so
        // the chooser cannot open before accountsVo holds a coupon list.
        couponLayout.setClickable(false);
        orderId = getIntent().getStringExtra(ORDER_ID);
        getOrderData(orderId);

    }

    /**
     * 获取结算信息
     */
    private void getOrderData(String orderId) {
        // A null parse shows a generic failure toast, error code 0 fills the screen, and any other
        // code shows the server's error_msg.
        VolleyUtils.requestService(RequestLink.API_STORE_ORDER_INFO, URL.getOrderInfo(storeType, orderId), new LoadingDialogResultListenerImpl(ActSettleAccounts.this, "获取数据...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG, response);
                accountsVo = GsonUtil.deser(response, SettleAccountsVo.class);
                if (accountsVo == null) {
                    doToast("获取数据失败");
                } else if (accountsVo.getError_code() == 0) {
                    // The default address may be null; initAddress then shows the no-address hint
                    // instead of the address block.
                    initAddress(accountsVo.getAddr_default());//地址
                    // The adapter, the default delivery option, the subtotal and the freight are
                    // set only when a goods list arrived. Otherwise the freight label keeps its
                    // layout text.
                    if (accountsVo.getGoods_list() != null) {
                        adapter = new GoogsAdapter(ActSettleAccounts.this, accountsVo.getGoods_list());
                        goodsListView.setAdapter(adapter);
                        distributionVo = accountsVo.getDistribution_default();
                        calculatePrice(accountsVo.getGoods_list());
                        txtDistribution.setText(accountsVo.getFreight());
                    }
                    // Only the exact string "Y" enables the coupon row; any other value or null
                    // leaves it disabled.
                    if ("Y".equals(accountsVo.getCoupon_available())) {
                        couponLayout.setClickable(true);
                        txtCouponHint.setText("选择优惠券");
                    }

                } else {
                    doToast(accountsVo.getError_msg());
                }

            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Asks the server for the price of the order with the current address and coupon. On success
     * it writes the same real price into both the total and the subtotal, and replaces the freight
     * label. A null reply or a non-zero error code leaves the previous values without any message.
     */
    private void realPrice() {
        // 未选择地址时无法计算价格
        if (addressVo == null) {
            return;
        }
        String couponId = "";
        if (chooseCoupon != null) {
            couponId = chooseCoupon.getId();
        }
        VolleyUtils.requestService(RequestLink.API_STORE_REAL_PRICE, URL.getRealprice(storeType, orderId, addressVo.getId(), couponId), new LoadingDialogResultListenerImpl(this, "正在计算价格...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                RealPrice realPrice = GsonUtil.deser(response, RealPrice.class);
                if (realPrice != null && realPrice.getError_code() == 0) {
                    totalPrices.setText(realPrice.getReal_price());
                    subtotalPrice.setText(realPrice.getReal_price());
                    txtDistribution.setText(realPrice.getFreight());
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }


    /**
     * 计算总价
     */
    private void calculatePrice(List<SettleAccountsGoods> cartVos) {
        // Both fields show the order's goods price, not a sum over the list argument. A double
        // becomes text by concatenation, so 12.5 shows as "12.5" and 30 as "30.0".
        double totalPrice = accountsVo.getOrder_info().getGoods_price();
        subtotalPrice.setText(totalPrice + "");
        totalPrices.setText(totalPrice + "");
    }

    /**
     * Shared click handler that xUtils binds to the four listed views.
     */
    @Event({R.id.btn_operation, R.id.settle_accounts_site_layout, R.id.order_coupon_layout, R.id.btn_distribution})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_operation://提交订单
                // An address without a contact, or with an empty one, counts as no address, so
                // submitting is refused until a full address is chosen.
                if (addressVo == null || addressVo.getContact() == null || "".equals(addressVo.getContact())) {
                    doToast("请选择收货地址");
                } else {
                    serrlement();
                }
                break;
            case R.id.settle_accounts_site_layout://选择地址
                // The address list gets the store type string, and its result comes back under
                // ADDRESS_TYPE.
                Intent intent = new Intent(this, ActAddressList.class);
                intent.putExtra(ActAddressList.STORE_TYPE, storeType);
                startActivityForResult(intent, ADDRESS_TYPE);
                break;
            case R.id.order_coupon_layout:
                Intent chooseCouponIntent = new Intent(this, ActChooseCoupon.class);
                // The coupon chooser gets the numeric type rather than the string, and the coupon
                // list is cast to Serializable. Its runtime list type must therefore be
                // serializable.
                chooseCouponIntent.putExtra(QuanMaiWangHome.STORETYPE, type);
                chooseCouponIntent.putExtra(ActChooseCoupon.COUPON_LIST, (Serializable) accountsVo.getCoupon_list());
                startActivityForResult(chooseCouponIntent, COUPON_TYPE);
                break;
            case R.id.btn_distribution:
                showDistributio();
                break;
        }
    }

    /**
     * 订单结算
     */
    private void serrlement() {
        // Builds the settlement request. The coupon id is empty when no coupon was chosen.
        String couponId = "";
        if (chooseCoupon != null) {
            couponId = chooseCoupon.getId();
        }
        if (orderId != null && !"".equals(orderId)) {
            // The message is sent exactly as typed and may be empty.
            String liuYan = editLiuyan.getText().toString();
            VolleyUtils.requestService(RequestLink.API_STORE_SETTLEMENT, URL.getSettlement(storeType, orderId, couponId, addressVo.getId(), liuYan), new LoadingDialogResultListenerImpl(ActSettleAccounts.this, "提交中...") {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    RealPrice realPrice = GsonUtil.deser(response, RealPrice.class);
                    if (realPrice == null) {
                        doToast("结算失败");
                    } else if (realPrice.getError_code() == 0) {
                        // The payment parameters come from the settlement reply rather than from
                        // the displayed total: its real price and its returned order id, plus
                        // module "store" and the store type.
                        PayParameterVo payParameterVo = new PayParameterVo();
                        payParameterVo.setModule_type("store");
                        payParameterVo.setOrderPrice(realPrice.getReal_price());
                        payParameterVo.setOrderId(realPrice.getOrder_id());
                        payParameterVo.setType(storeType);
                        transfer(ActPay.class, payParameterVo, ActPay.PAY_PARAMETER);

                        // Closing after starting the payment screen means going back from payment
                        // does not return to this already-submitted form.
                        finish();
                    } else {
                        doToast(realPrice.getError_msg());
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                    // A network error gives the same failure toast as an unparseable reply.
                    doToast("结算失败");
                }
            });


        } else {
            UIUtil.doToast("请选择地址");
        }

    }

    /**
     * Option titles and the dialog are both built on the first call and then reused, so they
     * reflect the delivery list as it was at that time.
     */
    private String[] distributios;
    AlertDialog dialog;

    /**
     * 选择配送
     */
    private void showDistributio() {
        if (accountsVo != null && accountsVo.getDistribution_list() != null && accountsVo.getDistribution_list().size() > 0) {
            if (distributios == null) {
                distributios = new String[accountsVo.getDistribution_list().size()];
                // Index i of the title array matches index i of distribution_list, which the click
                // handler relies on to map the picked row back to its option.
                for (int i = 0; i < accountsVo.getDistribution_list().size(); i++) {
                    distributios[i] = accountsVo.getDistribution_list().get(i).getTitle();
                }
            }
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this)
                        .setTitle("选择配送方式")
                        .setItems(distributios, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                distributionVo = accountsVo.getDistribution_list().get(which);
                                // Shows the title and price, for example title "A" with price 8
                                // gives "A +8元".
                                txtDistribution.setText(distributionVo.getTitle()
                                        + " +" + distributionVo.getPrice() + "元");
                                // When the recalculation succeeds, realPrice replaces this label
                                // with the server's freight. Without an address it does nothing
                                // and the label stays as set here.
                                realPrice();
                            }
                        })
                        .show();
            } else {
                dialog.show();
            }
        } else {
            doToast("无配送数据");
        }
    }

    /**
     * Read-only adapter over the settlement goods. Its count is the list size and each item id is
     * its position.
     */
    public class GoogsAdapter extends BaseAdapter {
        /**
         * 上下文
         */
        private Context mContext;
        /**
         * 结算商品列表
         */
        private List<SettleAccountsGoods> shopCartVos;

        public GoogsAdapter(Context context, List<SettleAccountsGoods> Vos) {
            this.mContext = context;
            this.shopCartVos = Vos;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopCarHolder holder;
            // Rows are recycled: a new row stores its view holder in the tag, and a reused row
            // gets it back from there.
            if (convertView == null) {
                holder = new ShopCarHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_goods, null);
                holder.shopCarImg = (ImageView) convertView.findViewById(R.id.shopcart_image);
                holder.shopCarPrice = (TextView) convertView.findViewById(R.id.shop_car_price);
                holder.shopCarName = (TextView) convertView.findViewById(R.id.shopcart_goods_name);
                holder.shopCarUnit = (TextView) convertView.findViewById(R.id.shop_car_unit);
                convertView.setTag(holder);
            } else {
                holder = (ShopCarHolder) convertView.getTag();
            }
            // All four views are reset on every bind because a recycled row still holds the
            // previous item's content.
            ImageLoader.getInstance().displayImage(shopCartVos.get(position).getPic_path(), holder.shopCarImg, ImageLoaderUtil.getOptionCustom(0));
            holder.shopCarName.setText(shopCartVos.get(position).getTitle());
            holder.shopCarPrice.setText(shopCartVos.get(position).getPrice());
            holder.shopCarUnit.setText(shopCartVos.get(position).getUnit());
            return convertView;
        }

        class ShopCarHolder {
            ImageView shopCarImg;
            TextView shopCarName;/** 商品名称 */
            TextView shopCarPrice;/** 商品单价 */
            TextView shopCarUnit;
        }
    }

    /**
     * 初始化地址
     *
     * @param addressVo
     */
    private void initAddress(AddressVo addressVo) {
        this.addressVo = addressVo;
        if (addressVo == null || addressVo.getContact() == null) {
            txtNositeHint.setVisibility(View.VISIBLE);
            siteLayout.setVisibility(View.GONE);
        } else {
            txtNositeHint.setVisibility(View.GONE);
            siteLayout.setVisibility(View.VISIBLE);
            txtDetailSite.setText(addressVo.getContact_addr());
            txtSite.setText(addressVo.getContact_region());
            // Name and phone are joined by three spaces.
            txtSiteNameandphone.setText(addressVo.getContact() + "   " + addressVo.getContact_phone());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADDRESS_TYPE && data != null) {
            // A missing address extra resets the screen to the no-address state, and realPrice
            // then returns early.
            addressVo = (AddressVo) data.getSerializableExtra(ActAddressList.RESULT_COM);
            initAddress(addressVo);
            realPrice();
        }
        if (requestCode == COUPON_TYPE&&data!=null) {
            chooseCoupon = (CouponVo) data.getSerializableExtra(COUPON);
            // Shows the coupon amount as a red negative, for example price 5 gives "-￥5".
            txtCouponHint.setText("-￥"+chooseCoupon.getPrice());
            txtCouponHint.setTextColor(getResources().getColor(R.color.red));
            realPrice();
        }
    }

    /**
     * Gson target for the settlement response. The field names must match the JSON keys, and the
     * error code and message come from BaseVo.
     */
    class SettleAccountsVo extends BaseVo {
        private AddressVo addr_default;//默认地址
        private List<AddressVo> addr_list;//地址列表
        private List<SettleAccountsGoods> goods_list;//商品列表
        private SettleOrderInfoVo order_info;
        private DistributionVo distribution_default;//默认配送方式
        private List<DistributionVo> distribution_list;//物流方式列表
        /**
         * String flag; only "Y" enables coupon selection.
         */
        private String coupon_available;//是否可以使用优惠券
        private List<CouponVo> coupon_list;
        /**
         * Freight text, shown as received.
         */
        private String freight;

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public SettleOrderInfoVo getOrder_info() {
            return order_info;
        }

        public void setOrder_info(SettleOrderInfoVo order_info) {
            this.order_info = order_info;
        }

        public AddressVo getAddr_default() {
            return addr_default;
        }

        public void setAddr_default(AddressVo addr_default) {
            this.addr_default = addr_default;
        }

        public List<AddressVo> getAddr_list() {
            return addr_list;
        }

        public void setAddr_list(List<AddressVo> addr_list) {
            this.addr_list = addr_list;
        }

        public List<SettleAccountsGoods> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<SettleAccountsGoods> goods_list) {
            this.goods_list = goods_list;
        }

        public String getCoupon_available() {
            return coupon_available;
        }

        public void setCoupon_available(String coupon_available) {
            this.coupon_available = coupon_available;
        }

        public List<CouponVo> getCoupon_list() {
            return coupon_list;
        }

        public void setCoupon_list(List<CouponVo> coupon_list) {
            this.coupon_list = coupon_list;
        }

        public DistributionVo getDistribution_default() {
            return distribution_default;
        }

        public void setDistribution_default(DistributionVo distribution_default) {
            this.distribution_default = distribution_default;
        }

        public List<DistributionVo> getDistribution_list() {
            return distribution_list;
        }

        public void setDistribution_list(List<DistributionVo> distribution_list) {
            this.distribution_list = distribution_list;
        }
    }

    /**
     * Gson target shared by the price recalculation and the settlement replies. Only the
     * settlement path reads order_id.
     */
    class RealPrice extends BaseVo {
        private String real_price;
        private String order_id;
        private String freight;

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getReal_price() {
            return real_price;
        }

        public void setReal_price(String real_price) {
            this.real_price = real_price;
        }
    }
}
