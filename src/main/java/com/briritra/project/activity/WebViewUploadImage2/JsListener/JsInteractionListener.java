/*
 * Handles messages a web page sends over the JS bridge. The JSON text is parsed into an
 * InteractionVo, and its event decides the action: open payment with the order details, open an
 * inner browser page, run a login check, open the shake screen or open the activity-join page. The
 * branches are tested in order, so the first match wins. Messages that match no branch, or that
 * parse to null, go with the bridge callback to DisposeData, which subclasses can override.
 */
package com.briritra.project.activity.WebViewUploadImage2.JsListener;

import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActJoinActivity;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActShake;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeHandler;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;

/**
 * js和java交互事件处理
 */

public class JsInteractionListener implements BridgeHandler{

    /**
     * Screen used for every navigation and login check, set once in the constructor.
     */
    private BaseActivity baseActivity;

    public JsInteractionListener(BaseActivity activity) {
        baseActivity=activity;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // If parsing gives null, the raw string still reaches DisposeData, so the hook sees the
        // original text rather than nothing.
        InteractionVo interactionVo=GsonUtil.deser(data,InteractionVo.class);
        if(interactionVo!=null){
            if ("toPay".equals(interactionVo.getEvent())) {
                // Copies the four payment fields from the message into a new PayParameterVo, which
                // is handed to ActPay under its PAY_PARAMETER key.
                PayParameterVo payParameterVo=new PayParameterVo();
                payParameterVo.setType(interactionVo.getType());
                payParameterVo.setOrderId(interactionVo.getOrder_id());
                payParameterVo.setOrderPrice(interactionVo.getTotal_price());
                payParameterVo.setModule_type(interactionVo.getModule_type());//课程或预约
                baseActivity.transfer(ActPay.class, payParameterVo,ActPay.PAY_PARAMETER);
            }else if("jumpUrl".equals(interactionVo.getEvent())){//跳转新页面
                String jump_url=interactionVo.getJump_url();
                String title=interactionVo.getTitle();
                String share_url=interactionVo.getShare_url();
                // Title, target and share address are passed on as read, with no check for missing
                // values.
                ActInnerBrowser.openUrl(baseActivity,title, jump_url,share_url);
            }else if("goLogin".equals(interactionVo.getEvent())){//去登录
                // The login check's return value is ignored here, unlike in the
                // participateActivity branch.
                baseActivity.checkLoginStatus();
            }else if("shake".equals(interactionVo.getType())){//摇
                baseActivity.transfer(ActShake.class,interactionVo.getActivity_id(),ActShake.ACTIVITY_ID);
            }else if("participateActivity".equals(interactionVo.getEvent())){
                // The join page opens only when the login check returns true.
                if(baseActivity.checkLoginStatus()){
                    String url=RequestLink.DEFAULT_SERVER+"/webactivity/participate";
                    // The activity id and type are appended after the base parameters with "&".
                    // With activity_id 7 and type 2, the URL ends in "&activity_id=7&type=2".
                    String newUrl=URL.getUrlWithParams(url,URL.getBaseParams())+"&activity_id="+interactionVo.getActivity_id()+"&type="+interactionVo.getType();
                    baseActivity.transfer(ActJoinActivity.class, newUrl,ActJoinActivity.WEB_URL);
                }
            }else {
                // Any unmatched event, including a null one (because "toPay".equals(null) is
                // false), falls through here with the callback, which none of the branches above
                // use.
                DisposeData(data,function);
            }
        }else{
            DisposeData(data,function);
        }
    }
    /**处理其他事件*/
    public void DisposeData(String data, CallBackFunction function) {
    }

    /**
     * One flat holder shared by all events; each branch reads only the fields it needs.
     */
    class InteractionVo {
        private String type;//分类（课程、考试、预约）
        private String event;//行为：去支付、刷新页面、跳页面、清除本地session
        private String order_id;//订单编号
        private String total_price;//支付金额
        private String title;//跳转过去的页面标题
        private String module_type;//模块类型（课程或预约）
        private String jump_url;//跳转的地址
        private String share_url;//跳转后页面的分享地址
        private String activity_id;//活动编号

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
