/*
 * Loads the sign-up page for one activity in a bridge-enabled web view, using the id passed under
 * ACTIVITY_ID. When the page sends an order through the bridge's default handler, the JSON is
 * parsed into ApplyActVo, copied into a PayParameterVo and handed to ActPay under PAY_PARAMETER.
 * If the message cannot be parsed, only a toast is shown and the user stays on the page.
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

public class ActApplyActivity extends ActionBarActivity {

    @ViewInject(R.id.AppActivity_mWebView)
    private JsBridgeWebView mWebView;
    private String mActivityId;
    public static final String ACTIVITY_ID = "ACTIVITY_ID";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_apply;
    }
    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("报名");
        // Set by ActActivityNoticeInfo from the chosen activity's id.
        mActivityId = getIntent().getStringExtra(ACTIVITY_ID);
        String url = URL.getUrlWithParams(RequestLink.API_APPLY_ACTIVITY,
                URL.applyActivity(mActivityId));
        mWebView.loadUrl(url);
        mWebView.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // The page's message must be JSON whose keys match ApplyActVo's field names.
                ApplyActVo  applyActVo = GsonUtil.deser(data, ApplyActVo.class);
                if (applyActVo == null) {
                    BaseActivity.doToast("获取数据失败");
                }else {
                    // Module type, type, total price and order id are copied over; event is parsed
                    // but not passed on.
                    PayParameterVo mPayParameterVo = new PayParameterVo();
                    mPayParameterVo.setModule_type(applyActVo.getModule_type());
                    mPayParameterVo.setType(applyActVo.getType());
                    // The price stays the string the page sent, with no conversion here.
                    mPayParameterVo.setOrderPrice(applyActVo.getTotal_price());
                    mPayParameterVo.setOrderId(applyActVo.getOrder_id());
                    //跳转到支付界面
                    transfer(ActPay.class,mPayParameterVo,ActPay.PAY_PARAMETER);
                }
            }
        });
    }

    /**
     * Gson target for the sign-up page's order message; renaming a field breaks its mapping to the
     * JSON key.
     */
    class  ApplyActVo{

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
