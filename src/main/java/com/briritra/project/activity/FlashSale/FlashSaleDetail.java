/*
 * Displays one flash sale's detail page in a JavaScript-bridged web view and turns messages from
 * that page into native navigation. The sale comes in as a serialized FlashSaleVo extra. Its id
 * builds both the page URL and the share link behind the action-bar button. Each bridge message is
 * parsed into JsBridgeItem and dispatched on its event: showMap opens navigation with coordinates,
 * showComment opens the comment screen, showItem opens another detail screen for a different sale,
 * and goPredetermine opens booking after a login check. Once a message has parsed, coming back to
 * this screen reloads the page.
 */
package com.briritra.project.activity.FlashSale;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.entity.FlashSaleVo;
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

public class FlashSaleDetail extends ActionBarActivity {

    /**
     * Intent extra key for the FlashSaleVo; the showItem event reuses it to open another instance
     * of this screen.
     */
    public final static String FLASH_SALE_ITEM = "FLASH_SALE_ITEM";

    @ViewInject(R.id.FlashSaleDetail_mWebView)
    private JsBridgeWebView mWebView;

    private FlashSaleVo mFlashSaleItem;
    private String mUrl;
    /**
     * Holds the latest parsed bridge message; onResume reloads the page only while it is non-null.
     */
    private JsBridgeItem jsBridgeItem;// 和网页交互

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_detail;
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at tap time from the current item, so initUI must have set mFlashSaleItem
                // before the button is pressed.
                String url = URL.getUrlWithParams(RequestLink.FLASH_SALE_SHARE,
                        URL.getFlashSaleShareUrl(mFlashSaleItem.getId()));

                // The title fills both of the first two text arguments of the share call.
                DataTools.Share(FlashSaleDetail.this, mFlashSaleItem.getTitle(), mFlashSaleItem
                        .getTitle(), url);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle("详情");

        x.view().inject(this);

        setTitle("详情");

        // Expected to be present: initView and the share button dereference it without a check.
        mFlashSaleItem = (FlashSaleVo) getIntent().getSerializableExtra(FLASH_SALE_ITEM);

        initView();
    }

    private void initView() {
        mUrl = URL.getUrlWithParams(RequestLink.API_FLASH_SALE_INFO, URL.getFlashSaleInfo
                (mFlashSaleItem.getId()));

        // Messages posted by the page arrive in DisposeData as a JSON string.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                // Overwritten on every message, so a parse that yields null also clears the reload
                // flag used in onResume.
                jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                if (jsBridgeItem != null) {

                    String event = jsBridgeItem.getEvent();

                    if ("showMap".equals(event)) {// 显示导航
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("longitude", jsBridgeItem.getLongitude());
                        map.put("latitude", jsBridgeItem.getLatitude());
                        // The coordinates stay strings and travel as one serializable map under
                        // DaoHangActivity.LOCATIONS.
                        transfer(DaoHangActivity.class, (Serializable) map, DaoHangActivity
                                .LOCATIONS);
                    } else if ("showComment".equals(event)) { //显示评论
                        transfer(FlashSaleComment.class, jsBridgeItem.getSale_id(), FlashSaleComment
                                .SALE_ID);
                    } else if ("showItem".equals(event)) {//在活动详情显示其他活动
                        // Only id and title are filled, which are the only fields this screen
                        // reads from the vo.
                        FlashSaleVo vo = new FlashSaleVo();
                        vo.setId(jsBridgeItem.getSale_id());
                        vo.setTitle(jsBridgeItem.getTitle());
                        transfer(FlashSaleDetail.class, vo, FLASH_SALE_ITEM);
                    } else if ("goPredetermine".equals(event)) {// 点击预定

                        // Booking requires a logged-in user; when the check fails, no screen is
                        // opened here.
                        if (checkLoginStatus()) {
                            transfer(FlashSalePredetermine.class, jsBridgeItem
                                    .getSale_id(), "SALE_ID");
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

        // The first resume after creation finds no message yet and skips this, since initView has
        // already loaded the page. After a message has opened another screen, returning here
        // reloads the page.
        if (jsBridgeItem != null) {
            mWebView.reload();
        }
    }

    /**
     * 和javascript交互类
     */
    private class JsBridgeItem {
        /**
         * Field names must match the JSON keys in the page's messages, because Gson maps them by
         * name.
         */
        private String module_type;
        private String event;
        private String sale_id;
        private String title;
        private String longitude;
        private String latitude;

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

        public String getSale_id() {
            return sale_id;
        }

        public void setSale_id(String sale_id) {
            this.sale_id = sale_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
