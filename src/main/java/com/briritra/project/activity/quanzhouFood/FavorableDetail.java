/*
 * Detail screen for a recipe or a coupon, showing a server page in a JS-bridge web view and
 * reacting to events the page sends. initUI injects views, then init reads type, id, title and
 * description from the launch map, and then initView builds and loads the page URL and installs
 * the bridge handler and chrome client. The handler opens map navigation on "showMap" and, once
 * login is confirmed, the BuyFavorable order screen on "goOrder". MyChromeClient swaps the web
 * view for a full-screen video layer and back, and onKeyDown and onPause use mVideoView to restore
 * the web view first. The share button and the page URL both branch on whether type is "cooking".
 */
package com.briritra.project.activity.quanzhouFood;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.entity.SerializableMap;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FavorableDetail extends ActionBarActivity {

    @ViewInject(R.id.FavorableDetail_mWebView)
    private JsBridgeWebView mWebView;
    private MyChromeClient mChromeclient;
    @ViewInject(R.id.mVideoLy_layout)
    private FrameLayout mVideoLy;
    /**
     * Non-null exactly while a full-screen custom view is shown; inCustomView, onKeyDown and
     * onPause all rely on this.
     */
    private View mVideoView;
    /**
     * Callback received with the custom view, which must be told when that view goes away; cleared
     * after each use so it is called at most once per view.
     */
    private WebChromeClient.CustomViewCallback myCallBack;
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String PAGE_ID= "PAGE_ID";
    public static final String PAGE_TITLE="PAGE_TITLE";
    public static final String PAGE_DESCRIPTION="PAGE_DESCRIPTION";
    /**
     * Intent extra key for the SerializableMap; the four keys above are the entries read inside
     * that map.
     */
    public static final String PAGE_MAP="PAGE_MAP";
    private String webLink;
    private String mType;
    private String mId;
    private String mTitle;
    private String mDescription;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_favorable_detail;
    }

    @Override
    protected View onCreateRightButton() {
        // The share link follows the same rule as the page URL: "cooking" uses the recipe share
        // link built from the id alone, and any other type, null included, uses the coupon share
        // link built from type and id.
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mShareUrl=null;
                if("cooking".equals(mType)){
                    mShareUrl=URL.getUrlWithParams(RequestLink.RECIPE_SHARE, URL.getRecipeShareUrl(mId));
                }else {
                    mShareUrl=URL.getUrlWithParams(RequestLink.PREFERENTIAL_SHARE, URL.getPreferentialShareUrl(mType,mId));
                }
                DataTools.Share(FavorableDetail.this, mTitle, mDescription, mShareUrl);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Order matters: views must be injected before initView uses mWebView, and init must fill
        // mType, mId and mTitle before initView reads them.
        x.view().inject(this);
        init();
        initView();
        initListener();
    }

    private void init() {
        // Each value is cast to String, so a non-String entry under one of these keys throws
        // ClassCastException; an absent key just leaves the field null.
        SerializableMap map= (SerializableMap) getIntent().getSerializableExtra(PAGE_MAP);
        Map<String,Object> mMap=map.getMap();
        mType= (String) mMap.get(PAGE_TYPE);
        mId= (String) mMap.get(PAGE_ID);
        mTitle= (String) mMap.get(PAGE_TITLE);
        mDescription= (String) mMap.get(PAGE_DESCRIPTION);
    }

    private void initView() {
        setTitle(mTitle);
        // "cooking".equals keeps a null mType out of the recipe branch, so it falls to the coupon
        // URL.
        if("cooking".equals(mType))//美食菜谱
            webLink=URL.getUrlWithParams(RequestLink.API_RECIPE_INFO, URL.grecipeInfo(mId));
        else webLink=URL.getUrlWithParams(RequestLink.API_PREFERENTIAL_INFO, URL.preferentialInfo(mType,mId));//优惠券
        mWebView.loadUrl(webLink);
        JsInteractionListener listener=new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(FavorableDetail.this.TAG,data);
                 /*
            module_type	当前模块名
            type	类型标识
            event	事件，用于区分是showMap事件，还是goOrder下单事件
            longitude / latitude	showMap 事件的坐标
            preferential_id	优惠券对应的id， 通知客户端对应的下单数据
            information_id	优惠券明细对应的information_id， 通知客户端对应的下单数据
            * */
                FavorableWebVo favorableWebVo= (FavorableWebVo) GsonUtil.deser(data, FavorableWebVo.class);
                if (favorableWebVo==null){
                    BaseActivity.doToast("获取数据失败");
                }else {
                    // The two event checks are separate ifs, but one event string can match at
                    // most one of them; any other event does nothing.
                    if ("showMap".equals(favorableWebVo.getEvent())){//map 事件
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("longitude",favorableWebVo.getLongitude());
                        map.put("latitude",favorableWebVo.getLatitude());
                        // HashMap is Serializable, so the cast holds; DaoHangActivity receives
                        // longitude and latitude as strings under its LOCATIONS key.
                        FavorableDetail.this.transfer(DaoHangActivity.class,(Serializable) map,DaoHangActivity.LOCATIONS);

                    }if ("goOrder".equals(favorableWebVo.getEvent())&&FavorableDetail.this.checkLoginStatus()){//下单
                        Map<String,String> map=new HashMap<String, String>();
                        map.put("preferentialId",favorableWebVo.getPreferential_id());
                        map.put("type",favorableWebVo.getType());
                        map.put("informationId",favorableWebVo.getInformation_id());
                        FavorableDetail.this.transfer(BuyFavorable.class,(Serializable) map,BuyFavorable.URLDATA);
                    }
                }
            }
        };
        mWebView.setDefaultHandler(listener);
        // Kept in a field so onKeyDown and onPause can call onHideCustomView directly.
        mChromeclient = new MyChromeClient();
        mWebView.setWebChromeClient(mChromeclient);
    }

    private void initListener() {

    }

    private View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Gson target for the detail page's message; event chooses the action, the coordinates serve
     * showMap and the two ids serve goOrder.
     */
    class FavorableWebVo{
        private String module_type;
	    private String type;
        private String event;
        private String longitude;
        private String latitude;
        private String preferential_id;
        private String information_id;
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

        public String getPreferential_id() {
            return preferential_id;
        }

        public void setPreferential_id(String preferential_id) {
            this.preferential_id = preferential_id;
        }

        public String getInformation_id() {
            return information_id;
        }

        public void setInformation_id(String information_id) {
            this.information_id = information_id;
        }
    }
    private boolean inCustomView() {
        return (mVideoView != null);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back with a video showing only closes the video and consumes the key; back otherwise
        // calls onBackPressed but returns false, and other keys return false as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && inCustomView()) {
            mChromeclient.onHideCustomView();
            result = true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) onBackPressed();
        return result;
    }
    @Override
    public void onResume() {
        mWebView.onResume();
        super.onResume();
    }
    @Override
    public void onPause() {
        mWebView.onPause();
        // Hiding the custom view on pause means the screen comes back to the web view in portrait.
        if (inCustomView())  mChromeclient.onHideCustomView();
        super.onPause();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // mTitle is passed to both onPageStart and onPageEnd, so the start and end calls name the
        // same page.
        TCAgent.onPageStart(this, mTitle); //统计页面
    }
    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mTitle);//统计页面

    }
    public class MyChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Landscape and fullscreen are forced only from portrait; when already in landscape,
            // the orientation and window flags are left as they are.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            mWebView.setVisibility(View.GONE);
            // If a custom view is already held, its callback is told it is hidden and the old view
            // is removed, then the new view replaces it.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
            if (mVideoView != null) {
                mVideoLy.removeView(mVideoView);
                mVideoView = null;
            }
            // The new view goes into the video layer and its callback is stored, making
            // inCustomView true until onHideCustomView runs.
            mVideoLy.addView(view);
            mVideoView = view;
            myCallBack = callback;
            mVideoLy.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // The callback is told first, then the view is removed and the field is cleared, so a
            // repeat call finds both null and only resets visibility.
            if (myCallBack != null) {
                myCallBack.onCustomViewHidden();
                myCallBack = null;
            }
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
                mVideoLy.removeView(mVideoView);
                mVideoView = null;
            }
            mVideoLy.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            // Portrait is always requested and fullscreen cleared here, even if the video was
            // opened while already in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
