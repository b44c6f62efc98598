/*
 * Shows the flash-sale order form in a JS-bridge web view and hands the confirmed order to
 * payment. The screen expects a FlashSalePredetermine.Order as a Serializable intent extra. Its
 * travel id, date parts, adult and child counts and unit prices, total and coupon id become query
 * parameters of the form's URL. When the page posts a message and checkLoginStatus returns true,
 * the JSON is read into the local Order and its id, total and module type are copied into a
 * PayParameterVo for ActPay. onStart and onStop report page start and end to TCAgent under the
 * same page name.
 */
package com.briritra.project.activity.FlashSale;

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
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FlashSaleOrder extends ActionBarActivity {

    /**
     * Intent extra key under which FlashSalePredetermine sends the selected order to this screen.
     */
    public static final String FLASH_SALE_ORDER = "FLASH_SALE_ORDER";

    @ViewInject(R.id.FlashSaleOrder_mWebView)
    private JsBridgeWebView mWebView;

    /**
     * Selection received from the previous screen, set once in initUI and read only there to build
     * the URL.
     */
    private FlashSalePredetermine.Order flashSaleOrder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_order;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单填写");
        // The intent must carry FLASH_SALE_ORDER, otherwise this is null and the getter calls on
        // the next line throw NullPointerException.
        flashSaleOrder = (FlashSalePredetermine.Order) getIntent().getSerializableExtra(FLASH_SALE_ORDER);
        // All values pass through as the strings the previous page sent; getCoupon_id yields "0"
        // when no coupon was set, so the coupon parameter is never empty.
        String url = URL.getUrlWithParams(RequestLink.API_FLASH_SALE_ORDER, URL.flashSaleOrder(flashSaleOrder.getTravel_id()
                , flashSaleOrder.getYear(), flashSaleOrder.getMonth(), flashSaleOrder.getDate(),
                flashSaleOrder.getAdult_number(), flashSaleOrder.getAdult_unit_price(),
                flashSaleOrder.getChild_number(), flashSaleOrder.getChild_unit_price(), flashSaleOrder.getTotal_price()
                , flashSaleOrder.getCoupon_id()));
        mWebView.loadUrl(url);
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // If checkLoginStatus returns false the posted data is dropped here, and the
                // page's callback function is not called on either branch.
                if (checkLoginStatus()) {
                    Order order = GsonUtil.deser(data, Order.class);
                    PayParameterVo payParameterVo = new PayParameterVo();
                    payParameterVo.setOrderPrice(order.getTotal_price());
                    payParameterVo.setOrderId(order.getOrder_id());
                    payParameterVo.setModule_type(order.getModule_type());
                    // Prices and ids stay strings end to end; ActPay reads the PayParameterVo
                    // under its PAY_PARAMETER key.
                    transfer(ActPay.class, payParameterVo, ActPay.PAY_PARAMETER);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "限时抢购-订单填写");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "限时抢购-订单填写");
    }

    /**
     * Holds the page's reply after the form is submitted; Gson fills the fields from JSON keys
     * with the same names, and three of them feed the payment parameters.
     */
    private class Order {
        private String module_type;
        private String event;
        private String order_id;
        private String total_price;

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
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
