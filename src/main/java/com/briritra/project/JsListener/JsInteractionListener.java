/*
 * Receives messages sent from web pages through the JavaScript bridge, parses each payload into
 * InteractionVo and turns it into native navigation on the owning BaseActivity. handler tests the
 * cases in a fixed order: payment, in-app browser, login, shake (matched on type), then activity
 * participation, and each recognised case returns at once. Payloads that parse to null or match
 * none of these go to DisposeData, which does nothing here and is the hook subclasses override for
 * page-specific messages. The activity given to the constructor receives every transfer and login
 * check made by the listener.
 */
package com.briritra.project.JsListener;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeHandler;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActJoinActivity;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActShake;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;

public class JsInteractionListener implements BridgeHandler {
    /**
     * Target of every navigation and login call made by handler.
     */
    private BaseActivity baseActivity;
    public JsInteractionListener(BaseActivity activity){
        this.baseActivity = activity;
    }


    @Override
    public void handler(String data, CallBackFunction function) {
        // If deser returns null, every branch is skipped and the raw data goes straight to
        // DisposeData.
        InteractionVo interactionVo = GsonUtil.deser(data, InteractionVo.class);
        if(interactionVo!=null){
            // Copies the order fields into a PayParameterVo and hands it to ActPay under the
            // ActPay.PAY_PARAMETER key; total_price is passed through as a string, unparsed.
            if("toPay".equals(interactionVo.getEvent())){//调起支付页面
                PayParameterVo payParameterVo = new PayParameterVo();
                payParameterVo.setType(interactionVo.getType());
                payParameterVo.setOrderId(interactionVo.getOrder_id());
                payParameterVo.setOrderPrice(interactionVo.getTotal_price());
                payParameterVo.setModule_type(interactionVo.getModule_type());
                baseActivity.transfer(ActPay.class,payParameterVo,ActPay.PAY_PARAMETER);
                return;
            }else if("jumpUrl".equals(interactionVo.getEvent())){//跳转内置浏览器
                String jumpUrl = interactionVo.getJump_url();
                String title = interactionVo.getTitle();
                String shareUrl = interactionVo.getShare_url();
                // Opens the in-app browser with the page-supplied title, target URL and share URL,
                // in that argument order.
                ActInnerBrowser.openUrl(baseActivity,title, jumpUrl,shareUrl);
                return;
            }else if("goLogin".equals(interactionVo.getEvent())){//跳到登录页面
                // The boolean result is ignored here; the branch only triggers the login check and
                // returns.
                baseActivity.checkLoginStatus();
                return;
            }else if("shake".equals(interactionVo.getType())){//摇一摇
                baseActivity.transfer(ActShake.class,interactionVo.getActivity_id(),ActShake.ACTIVITY_ID);
                return;
            }else if("participateActivity".equals(interactionVo.getEvent())){//参与活动
                // The participation URL is built only when checkLoginStatus returns true, and the
                // branch returns either way, so this event never reaches DisposeData. Example:
                // activity_id 12 and type 1 give the participate endpoint with base parameters
                // followed by &activity_id=12&type=1.
                if(baseActivity.checkLoginStatus()){
                    String url = RequestLink.DEFAULT_SERVER+"/webactivity/participate";
                    String webUrl = URL.getUrlWithParams(url, URL.getBaseParams()) +
                            "&activity_id="+interactionVo.getActivity_id()+"&type="+interactionVo.getType();
                    baseActivity.transfer(ActJoinActivity.class,webUrl,ActJoinActivity.WEB_URL);
                }
                return;
            }
         }
         // Reached when parsing returned null or no branch matched; the handled branches return
         // without calling function, and it is only passed along here.
         DisposeData(data, function);
    }

    /**
     * 可供继承类重写处理其他事件
     */
    public void DisposeData(String data, CallBackFunction function){
    }

    /**
     * Holds the union of fields that any supported event may use; each branch reads only its own
     * subset, and fields the page did not send stay null.
     */
    class InteractionVo{
        private String event;
        private String order_id;
        private String total_price;
        private String type;
        private String activity_id;
        private String title;
        private String jump_url;
        private String share_url;
        private String module_type;

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
