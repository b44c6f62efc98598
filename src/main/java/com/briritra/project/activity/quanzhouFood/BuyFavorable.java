/*
 * Order screen that loads a server order page in a JS-bridge web view and, when the page sends
 * order data back, opens the payment screen with it. The order page URL is built in initUI from a
 * map passed in the launching intent. A default bridge handler is then installed. That handler
 * deserializes each page message into BuyFavorableVo and copies four of its fields into a
 * PayParameterVo, which it hands to ActPay.
 */
package com.briritra.project.activity.quanzhouFood;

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

import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BuyFavorable extends ActionBarActivity {
    /**
     * web 页打开地址
     */
   public static String URLDATA="URLDATA";
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebview;
    private String preferentialId;
    private String informationId;
    private String type;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("下单");
        // Injection must run before mWebview is touched below, since the field is only filled by
        // the ViewInject annotation.
        x.view().inject(this);
        // The extra is required here, as the map is dereferenced at once; a missing key gives
        // null, which string concatenation then writes into the URL as the text "null".
        Map<String,String> mapDataUrl= (Map<String, String>) getIntent().getSerializableExtra(URLDATA);
        preferentialId=mapDataUrl.get("preferentialId");
        informationId=mapDataUrl.get("informationId");
        type=mapDataUrl.get("type");
        // 下单页地址：基础参数 + type、preferential_id、information_id

        StringBuffer mapUrl=new StringBuffer();
        mapUrl.append(URL.getUrlWithParams(RequestLink.API_PREFERENTIAL_ORDER,URL.getBaseParams()));
        mapUrl.append("&type="+type+"&preferential_id="+preferentialId+"&information_id="+informationId);
        mWebview.loadUrl(mapUrl.toString());

        // Set as the web view's default handler, so page messages routed to it arrive in
        // DisposeData with the raw JSON string.
        mWebview.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
               BuyFavorableVo applyActVo= (BuyFavorableVo) GsonUtil.deser(data, BuyFavorableVo.class);
                // A null result from deser, such as when the message does not fit BuyFavorableVo,
                // only shows a toast and keeps the user on this page.
                if (applyActVo==null){
                    BaseActivity.doToast("获取数据失败");
                }else {
                    PayParameterVo payParameterVo=new PayParameterVo();
                    payParameterVo.setOrderPrice(applyActVo.getTotal_price());
                    payParameterVo.setOrderId(applyActVo.getOrder_id());
                    payParameterVo.setModule_type(applyActVo.getModule_type());
                    payParameterVo.setType(applyActVo.getType());
                    // Passes the pay parameters to ActPay under its PAY_PARAMETER key; event from
                    // the message is not used in this step.
                    BuyFavorable.this.transfer(ActPay.class,payParameterVo,ActPay.PAY_PARAMETER);
                }
            }
        });
    }
    /**
     * Gson target for the order page's message; field names must match the JSON keys exactly,
     * including the underscores.
     */
    class BuyFavorableVo{
        /*
        *event	事件类型
            total_price	总金额
            order_id	订单ID
            module_type	模块类型
            type	类型
        * */
        private String event;
        private String total_price;
        private String order_id;
        private String module_type;
        private String type;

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
