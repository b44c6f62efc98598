/*
 * Shows an order-entry web page for a trends item and passes the order on to payment when the page
 * sends it back. initUI takes a serialized TravelOrder from the intent and puts its item id, date
 * parts, head counts, unit prices, total and coupon into the page URL before loading it. The page
 * later sends JSON order data over the JavaScript bridge to the default handler. After the login
 * check, that JSON is parsed into Order, copied into a PayParameterVo and handed to transfer with
 * ActPay as the target.
 */
package com.briritra.project.activity.ParentChild;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TrendsItemOrder extends ActionBarActivity {

    /**
     * Intent extra key for the JiGouPredetermine.TravelOrder the caller must supply; every
     * parameter of the page URL is read from that object.
     */
    public static final String TRENDS_ITEM_ORDER = "TRENDS_ITEM_ORDER";
    @ViewInject(R.id.TravelItemOrder_mWebView)
    private JsBridgeWebView mWebView;

    private JiGouPredetermine.TravelOrder travelOrder;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_item_order;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单填写");
        // The order arrives as a Serializable extra and is cast back to its type; all the URL
        // values below come from this one object.
        travelOrder = (JiGouPredetermine.TravelOrder) getIntent().getSerializableExtra(TRENDS_ITEM_ORDER);
        String url = URL.getUrlWithParams(RequestLink.API_JIGOU_NEW_ORDER, URL.trendsItemOrder(travelOrder.getTrends_id(), travelOrder.getYear(), travelOrder.getMonth(),travelOrder.getDate(),
                travelOrder.getAdult_number(), travelOrder.getAdult_unit_price(), travelOrder.getChild_number(), travelOrder.getChild_unit_price(), travelOrder.getTotal_price(), travelOrder.getCoupon_id()));
        mWebView.loadUrl(url);
        // Data the page sends over the bridge without a named handler reaches DisposeData here;
        // the callback function is never called, so the page gets no reply.
        mWebView.setDefaultHandler(new JsInteractionListener(TrendsItemOrder.this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Payment opens only for a logged-in user; otherwise the data from the page is
                // simply dropped.
                if (checkLoginStatus()) {
                    // Only total_price, order_id, module_type and type are copied into the payment
                    // parameters; event is parsed but not passed on.
                    Order order = GsonUtil.deser(data, Order.class);
                    PayParameterVo payParameterVo = new PayParameterVo();
                    payParameterVo.setOrderPrice(order.getTotal_price());
                    payParameterVo.setOrderId(order.getOrder_id());
                    payParameterVo.setModule_type(order.getModule_type());
                    payParameterVo.setType(order.getType());
                    transfer(ActPay.class, payParameterVo, ActPay.PAY_PARAMETER);
                }
            }
        });
    }

    /**
     * Order data parsed from the page's JSON. Every value is held as a string, including the total
     * price, and is copied unchanged into PayParameterVo.
     */
    private class Order {

        private String event;
        private String module_type;
        private String type;

        private String order_id;
        private String total_price;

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

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }
    }
}
