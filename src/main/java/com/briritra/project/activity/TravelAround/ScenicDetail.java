/*
 * Shows a scenic spot's detail page in a web view and turns messages sent by that page into native
 * screens. initUI takes the ScenicVo from the intent, then initView loads the info URL built from
 * its id and installs a bridge handler that parses each message into InteractionVo. A showMap
 * event opens DaoHangActivity with the page's coordinates, a showComment event opens ScenicComment
 * with the page's spot id, and any other event does nothing. The share button builds a share link
 * from the same ScenicVo id. After the first parsed message, every resume reloads the page.
 */
package com.briritra.project.activity.TravelAround;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.entity.ScenicVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScenicDetail extends ActionBarActivity {
    /**
     * Extra key for the serialized ScenicVo; initUI casts the extra straight to ScenicVo, so a
     * caller must put that type under this key.
     */
    public static final String SCENIC="SCENIC";
    @ViewInject(R.id.ScenicDetail_mWebView)
    private JsBridgeWebView mWebView;
    private ScenicVo mScenicVo;
    private String mUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenic_detail;
    }
    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link uses the spot id, while the title and description of the same
                // ScenicVo become the shared text.
                String ShareUrl = com.briritra.project.volley.URL.getUrlWithParams(RequestLink.SCENIC_SHARE, URL.getScenicShareUrl(mScenicVo.getId()));

                DataTools.Share(ScenicDetail.this,mScenicVo.getTitle(),mScenicVo.getDescription(),ShareUrl);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        // Must run before initView, which reads the id from mScenicVo to build the page URL.
        mScenicVo= (ScenicVo) getIntent().getSerializableExtra(SCENIC);
        initView();
        initListener();
    }
    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };
    /**
     * Holds the most recent message parsed from the page and is overwritten by each new one;
     * onResume reloads only once it is non-null, so the first resume after launch does not reload.
     */
    InteractionVo interactionVo;
    private void initView() {
        mUrl= com.briritra.project.volley.URL.getUrlWithParams(RequestLink.API_SCENIC_INFO,URL.getScenicInfo(mScenicVo.getId()));
        mWebView.loadUrl(mUrl);
        mWebView.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG,data);
                // An unparseable message sets the field back to null, which drops the event and
                // turns off reloading on resume until the next valid message.
                interactionVo=GsonUtil.deser(data,InteractionVo.class);
                if(interactionVo!=null){
                    if("showMap".equals(interactionVo.getEvent())){
                        // Coordinates stay as the strings the page sent; HashMap implements
                        // Serializable, which is what makes the cast for the extra valid.
                        Map<String,String> map=new HashMap<>();
                        map.put("longitude",interactionVo.getLongitude());
                        map.put("latitude",interactionVo.getLatitude());
                        transfer(DaoHangActivity.class,(Serializable) map,DaoHangActivity.LOCATIONS);
                    }else if("showComment".equals(interactionVo.getEvent())){
                        // The id comes from the page message rather than from mScenicVo, and goes
                        // under the key that ScenicComment reads in initUI.
                        transfer(ScenicComment.class,interactionVo.getScenic_id(),ScenicComment.SCENIC_ID);
                    }
                }
            }
        });
    }
    private void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the map or comment screen lands here, and the reload refetches the detail
        // page.
        if(interactionVo!=null){
            mWebView.reload();
        }
    }

    // 网页通过JsBridge传来的事件数据
    class InteractionVo{
        /**
         * Field names match the keys of the page's JSON message as they stand, since
         * GsonUtil.deser fills fields by name; renaming one changes which key it is read from.
         */
        private String module_type;
        private String type;
        private String event;
        private String longitude;
        private String latitude;
        private String scenic_id;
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

        public String getScenic_id() {
            return scenic_id;
        }

        public void setScenic_id(String scenic_id) {
            this.scenic_id = scenic_id;
        }
    }
}
