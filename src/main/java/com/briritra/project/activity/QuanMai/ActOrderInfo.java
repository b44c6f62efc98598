/*
 * Shows an order's detail page in a JsBridgeWebView and turns messages from the page into
 * navigation. The action bar and the system bar take the qmyx or thgo color, and any other store
 * type, including null, gets the wlty color. Each message is parsed as JSON, and its event decides
 * the next screen: goSettlement opens ActSettleAccounts with the store type and the order id, and
 * goPayment builds a PayParameterVo with module "store" and opens ActPay.
 */
package com.briritra.project.activity.QuanMai;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActOrderInfo extends ActionBarActivity {
    /**
     * Intent extra keys for the order id and the store type, both read once in initUI.
     */
    public static String ORDER_ID = "ORDER_ID";
    public static String STORE_TYPE = "STORE_TYPE";

    private String storeType;
    @ViewInject(R.id.OrderInfo_mWebView)
    private JsBridgeWebView mWebView;

    private String orderId;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_order_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单详情");
        orderId = getIntent().getStringExtra(ORDER_ID);
        storeType = getIntent().getStringExtra(STORE_TYPE);

        if ("qmyx".equals(storeType)) {
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        } else if ("thgo".equals(storeType)) {
            setSystemBarColor(R.color.action_bar_background);
            setActionbarColor(getResources().getColor(R.color.action_bar_background));
        } else {
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }

        // The type and order_id parameters are appended with "&" after the base parameters; for
        // example, store qmyx and order 88 add &type=qmyx&order_id=88.
        mUrl = URL.getUrlWithParams(RequestLink.WEB_STORE_INFO, URL.getBaseParams()) + "&type=" + storeType + "&order_id=" + orderId;
        mWebView.loadUrl(mUrl);

        // Each message passed to this handler is logged and parsed as a JsBridgeItem; events other
        // than the two below are ignored, and the callback is never called.
        mWebView.setDefaultHandler(new JsInteractionListener(ActOrderInfo.this) {
            @Override
            public void DisposeData(String data, CallBackFunction finalCallBackFunction) {
                LogUtil.i(ActOrderInfo.this.TAG, data);
                JsBridgeItem item = GsonUtil.deser(data, JsBridgeItem.class);
                String event = item.getEvent();

                if ("goSettlement".equals(event)) {
                    // Settlement uses the order id from the message, not the one this page was
                    // opened with.
                    transfer(ActSettleAccounts.class, storeType, ActSettleAccounts.STORE_TYPE,
                            item.getOrder_id(), ActSettleAccounts.ORDER_ID);
                } else if ("goPayment".equals(event)) {
                    PayParameterVo payParameterVo = new PayParameterVo();
                    // The price is passed on as the string the page sent, under module type
                    // "store" and this page's store type.
                    payParameterVo.setModule_type("store");
                    payParameterVo.setOrderPrice(item.getReal_price());
                    payParameterVo.setOrderId(item.getOrder_id());
                    payParameterVo.setType(storeType);
                    transfer(ActPay.class, payParameterVo, ActPay.PAY_PARAMETER);
                }
            }
        });
    }

    /**
     * Gson target for the page's messages; the field names match the JSON keys event, order_id and
     * real_price.
     */
    private class JsBridgeItem{
        private String event;
        private String order_id;
        private String real_price;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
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
