/*
 * Shows one order's detail page in a JS-bridge web view and turns messages sent from the page into
 * screen changes. initUI reads the order from the launching intent and builds the detail URL from
 * its id and module type. initView then registers the bridge handler and loads that URL. Each page
 * message is parsed into a JsBridgeItem and routed by its event name, and the last parsed item
 * decides whether the page reloads when the screen resumes.
 */
package com.briritra.project.activity.PersonalCenter;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.Shopping.ShoppingDetail;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.entity.MyOrderVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyOrderInfo extends ActionBarActivity {

    /**
     * Intent extra key for the order; if the extra is absent, orderVo is null and building mUrl
     * throws a NullPointerException.
     */
    public static final String ORDER = "ORDER";
    @ViewInject(R.id.rearing_info_webview)
    private JsBridgeWebView mWebView;
    private MyOrderVo.DataBean.DataListBean orderVo;
    private String mUrl;
    private JsBridgeItem jsBridgeItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rearing_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before initView, otherwise mWebView is still null when the handler is
        // set.
        x.view().inject(this);
        setTitle("订单详情");
        checkLoginStatus();
        orderVo = (MyOrderVo.DataBean.DataListBean) getIntent().getSerializableExtra(ORDER);
        mUrl = URL.getUrlWithParams(RequestLink.API_MYACTIVITY_ORDERDETAIL, URL.getOrderInfoNew(orderVo.getOrder_id(),orderVo.getModule_type()));
        initView();
    }

    private void initView() {
        // The handler is installed before loadUrl so messages sent while the page loads are
        // already handled.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(MyOrderInfo.this.TAG, data);
                jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                // Unparseable messages are dropped, and events not matched below are ignored.
                if (jsBridgeItem == null) return;
                String event = jsBridgeItem.getEvent();
                if ("drawbackorder".equals(event)) {//退款
                    // Refund takes the order id from the intent but the module type from the page
                    // message.
                    transfer(GoodsBack.class, orderVo.getOrder_id(), "ORDER_ID", jsBridgeItem.getModule_type(), "MODULE_TYPE");
                } else if ("pay".equals(event)) {//支付
                    PayParameterVo payParameterVo = new PayParameterVo();
                    // Module type and type are fixed to "mall" whatever the order's own module
                    // type is.
                    payParameterVo.setModule_type("mall");
                    payParameterVo.setOrderPrice(orderVo.getTotal_price());
                    payParameterVo.setOrderId(orderVo.getOrder_id());
                    payParameterVo.setType("mall");
                    transfer(ActPay.class, payParameterVo, ActPay.PAY_PARAMETER);
                    // Closing this screen means returning from payment does not land on the unpaid
                    // order view.
                    finish();
                } else if ("takegoods".equals(event)) {//确认收货
                    // Confirming receipt and commenting both open the same comment screen with
                    // only the order id.
                    transfer(SubComment.class, orderVo.getOrder_id(), "ORDER_ID");
                } else if ("comment".equals(event)) {//评价
                    transfer(SubComment.class, orderVo.getOrder_id(), "ORDER_ID");
                } else if ("go_to_good_detail".equals(event)) {//查看物品详情
                    // Builds a minimal goods item for the detail screen: id from the page message,
                    // name from the order title.
                    GoodsListVo.DataBean.GoodsListBean goodsListBean = new GoodsListVo.DataBean.GoodsListBean();
                    goodsListBean.setId(jsBridgeItem.getGoods_id());
                    goodsListBean.setName(orderVo.getTitle());
                    transfer(ShoppingDetail.class, goodsListBean, "WEB_SHOPPING_DETAIL");
                }
            }
        });

        mWebView.loadUrl(mUrl);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // jsBridgeItem is set only after a page message is parsed, so the first resume after
        // creation skips the reload. Coming back from a screen opened by an event does reload, so
        // the page shows the order's new state.
        if (jsBridgeItem != null) {
            mWebView.reload();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same page label is used in onStop so the analytics start and end calls pair up.
        TCAgent.onPageStart(this, "个人中心-我的订单详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "个人中心-我的订单详情");
    }

    /**
     * Gson fills these fields from JSON keys with the same names. This class reads only event,
     * module_type and goods_id.
     */
    private class JsBridgeItem {

        private String order_id;
        private String module_type;
        private String type;
        private String event;
        private String goods_id;


        private String longitude;
        private String latitude;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }
    }
}
