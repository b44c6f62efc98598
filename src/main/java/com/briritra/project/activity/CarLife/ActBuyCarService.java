/*
 * Shows the order form for one car service in a bridge-enabled web view, using the id passed under
 * CAR_SERVICE_ID. When the page sends an order through the bridge's default handler, the JSON is
 * parsed into CarService, copied into a PayParameterVo and handed to ActPay under PAY_PARAMETER.
 * If the message cannot be parsed, only a toast is shown and the user stays on the form.
 */
package com.briritra.project.activity.CarLife;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActBuyCarService extends ActionBarActivity {
    @ViewInject(R.id.GoBuy_mBridgeWebView)
    private JsBridgeWebView mWebView;
    private String mCarServiceId;
    public static final String CAR_SERVICE_ID = "CAR_SERVICE_ID";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_go_buy;
    }
    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单填写");
        // Read from the CAR_SERVICE_ID extra and passed to URL.buycarservice to build the form
        // address.
        mCarServiceId = getIntent().getStringExtra(CAR_SERVICE_ID);
        String url = URL.getUrlWithParams(RequestLink.API_BUY_CARSERVICE,
                URL.buycarservice(mCarServiceId));
        mWebView.loadUrl(url);
        mWebView.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // The page's message must be JSON whose keys match CarService's field names; a
                // null result shows a toast and stops.
                CarService applyActVo = GsonUtil.deser(data, CarService.class);
                if (applyActVo == null) {
                    BaseActivity.doToast("获取数据失败");
                }else {
                    // Module type, type, total price and order id are copied over unchanged; event
                    // is parsed but not passed to the payment screen.
                    PayParameterVo mPayParameterVo = new PayParameterVo();
                    mPayParameterVo.setModule_type(applyActVo.getModule_type());
                    mPayParameterVo.setType(applyActVo.getType());
                    mPayParameterVo.setOrderPrice(applyActVo.getTotal_price());
                    mPayParameterVo.setOrderId(applyActVo.getOrder_id());
                    //跳转到支付界面
                    transfer(ActPay.class,mPayParameterVo,ActPay.PAY_PARAMETER);
                }
            }
        });
    }

    /**
     * Gson target for the order form's message, with the same fields as ActApplyActivity's
     * ApplyActVo; renaming a field breaks its mapping to the JSON key.
     */
    class  CarService{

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
