/*
 * Shows the order-form web page for a group-travel booking and opens the payment screen when the
 * page sends order data back through the JS bridge. A Predetermine.TravelOrder passed as a
 * serializable intent extra supplies the values placed in the page URL. The bridge handler parses
 * the page's JSON into Order. It then copies price, order id, module type and type into a
 * PayParameterVo handed to ActPay.
 */
package com.briritra.project.activity.TravelWithGroup;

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

/**
 * @Description 跟团游填写订单
 */
public class TravelItemOrder extends ActionBarActivity {

    private Predetermine.TravelOrder travelOrder;

    /**
     * Extra key under which the caller must put a serializable Predetermine.TravelOrder; the cast
     * below throws if the extra is of another type.
     */
    public static final String TRAVEL_ITEM_ORDER = "TRAVEL_ITEM_ORDER";

    @ViewInject(R.id.TravelItemOrder_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_item_order;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单填写");
        travelOrder = (Predetermine.TravelOrder) getIntent().getSerializableExtra(TRAVEL_ITEM_ORDER);
        // Eleven values in order: type, travel id, year, month, date, adult count and unit price,
        // child count and unit price, total price, coupon id.
        java.util.Map<String, String> params = URL.travelItemOrder(travelOrder.getType(),travelOrder.getTravel_id(),travelOrder.getYear(),travelOrder.getMonth(),travelOrder.getDate(),
                travelOrder.getAdult_number(),travelOrder.getAdult_unit_price(),travelOrder.getChild_number(),travelOrder.getChild_unit_price(),travelOrder.getTotal_price(),travelOrder.getCoupon_id());
        String url = URL.getUrlWithParams(RequestLink.API_TRAVEL_ORDER,params);
        mWebView.loadUrl(url);

        // Each message the page sends to this default handler is treated as a finished order; the
        // CallBackFunction is never invoked, so the page gets no reply.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Payment starts only when checkLoginStatus returns true; otherwise the message is
                // dropped here.
                if(checkLoginStatus()){//检查登录状态
                    Order order = GsonUtil.deser(data,Order.class);
                    PayParameterVo payParameterVo = new PayParameterVo();
                    payParameterVo.setOrderPrice(order.getTotal_price());
                    payParameterVo.setOrderId(order.getOrder_id());
                    payParameterVo.setModule_type(order.getModule_type());
                    payParameterVo.setType(order.getType());
                    // Passes the filled PayParameterVo to ActPay under its PAY_PARAMETER key.
                    transfer(ActPay.class,payParameterVo,ActPay.PAY_PARAMETER);
                }
            }
        });
    }


    /**
     * webView 返回的数据类
     */
    private class Order{
        /**
         * Fields are filled by GsonUtil.deser from the page's JSON; event is parsed but not read
         * in this file.
         */
        private String module_type;
        private String type;
        private String event;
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
