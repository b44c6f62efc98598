/*
 * Shows one institution news item in a JS-bridge web view; the TrendsListVo arriving under
 * NEW_ITEM supplies the id for both the page URL and the share URL. Messages from the page are
 * parsed into JsBridgeItem and dispatched by event. showMap opens navigation with the longitude
 * and latitude, showComment opens the item's comments, and goPredetermine opens booking for a
 * logged-in user. Once any message has been parsed, each later resume reloads the page, so it
 * reflects what was done on those screens.
 */
package com.briritra.project.activity.ParentChild;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.entity.TrendsListVo;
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

/**
 * 类描述：新闻详情页面
 */
public class ActJiGouDetailinfo extends ActionBarActivity {
    /**
     * The launcher passes the TrendsListVo under this key; initView and the share button both read
     * its id, so the extra must be present.
     */
    public static final String NEW_ITEM = "NEW_ITEM";
    @ViewInject(R.id.TraveGroupDetail_mWebView)
    private JsBridgeWebView mWebView;

    private String mUrl;
    private JsBridgeItem jsBridgeItem;
    private TrendsListVo mTravelItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_group_detail;
    }

    /**
     * Builds the share link from the same item id on the share endpoint and passes the item's
     * title and content as the share text.
     */
    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareUrl = URL.getUrlWithParams(RequestLink.API_JIGOU_NEW_SHARE, URL.getJiGouNewShare(mTravelItem.getId()));
                DataTools.Share(ActJiGouDetailinfo.this, mTravelItem.getTitle(), mTravelItem.getContent(), shareUrl);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("详情");
        x.view().inject(this);
        mTravelItem = (TrendsListVo) getIntent().getSerializableExtra(NEW_ITEM);
        initView();
    }

    private void initView() {
        // Page URL and share URL use the same id parameters but different endpoints.
        mUrl = URL.getUrlWithParams(RequestLink.API_JIGOU_NEW_WEB, URL.getJiGouNewShare(mTravelItem.getId()));
        // Receives every message the page sends; data that fails to parse and unrecognised events
        // are ignored.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction callBackFunction) {
                LogUtil.e(TAG, data);
                jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                if (jsBridgeItem != null) {
                    String event = jsBridgeItem.getEvent();
                    if ("showMap".equals(event)) {
                        Map<String, String> map = new HashMap();
                        map.put("longitude", jsBridgeItem.getLongitude());
                        map.put("latitude", jsBridgeItem.getLatitude());
                        // The coordinates stay the strings received and travel in a HashMap, which
                        // is Serializable, under DaoHangActivity.LOCATIONS.
                        transfer(DaoHangActivity.class, (Serializable) map, DaoHangActivity.LOCATIONS);
                    } else if ("showComment".equals(event)) {
                        transfer(TrendsItemComment.class, mTravelItem.getId(), "TRENDS_ITEM_ID");
                    } else if ("goPredetermine".equals(event)) {
                        // Only booking checks the login; the map and comment screens open without
                        // it.
                        if (checkLoginStatus()) {
                            transfer(JiGouPredetermine.class, mTravelItem.getId(), "TRENDS_ITEM_ID");
                        }
                    }
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // jsBridgeItem is set only after the page has sent a parsable message, so the first resume
        // after loading does not reload, but returning from any screen opened by a message does.
        if (jsBridgeItem != null) {
            mWebView.reload();
        }
    }

    /**
     * Gson fills these fields by JSON key name; only event, longitude and latitude are read in
     * this activity.
     */
    private class JsBridgeItem {

        /**
         * module_type : travel
         * event : showMap
         * type : coordinate
         * travel_id : 10
         */

        private String module_type;
        private String type;
        private String event;
        private String travel_id;
        private String longitude;
        private String latitude;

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

        public String getTravel_id() {
            return travel_id;
        }

        public void setTravel_id(String travel_id) {
            this.travel_id = travel_id;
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
    }
}
