/*
 * Shows a goods detail page in a JsBridge web view, loaded from a URL built from the id of the
 * goods bean passed in the intent, and turns events sent by the page into native screens. Each
 * message from the page is parsed into JsBridgeItem and dispatched by its event name: map
 * navigation, comments, cart, order, or a reload after an add to cart. The share button builds a
 * share URL for the same goods, and onStart and onStop report the page view to TalkingData's
 * TCAgent. The goods bean extra must be present, since initUI, the share button and both lifecycle
 * methods read it.
 */
package com.briritra.project.activity.Shopping;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.Shopping.ShoppingCar.ui.ActShopCarNew;
import com.briritra.project.entity.GoodsListVo;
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

public class ShoppingDetail extends ActionBarActivity {
    /**
     * Intent extra key for the GoodsListBean whose id and name drive the page URL, title, share
     * text and page tracking.
     */
    public static final String WEB_SHOPPING_DETAIL = "WEB_SHOPPING_DETAIL";
    @ViewInject(R.id.TraveGroupDetail_mWebView)
    private JsBridgeWebView mWebView;
    @ViewInject(R.id.tv_shop_detail_collect)
    private TextView mCollect;
    @ViewInject(R.id.tv_shop_detail_shopcar)
    private TextView mShopCar;
    @ViewInject(R.id.tv_shop_detail_buy)
    private TextView mBuy;
    private String mUrl;
    private GoodsListVo.DataBean.GoodsListBean mGoodsVo;
    private JsBridgeItem jsBridgeItem;

    @Override
    protected int getLayoutId() {
        return R.layout.act_shop_detail;
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share link targets the same goods detail API, with the goods id and the
                // "share" parameter; the goods name becomes the share title.
                String shareUrl = URL.getUrlWithParams(RequestLink.API_SHOPPING_GOODS_DETAIL,
                        URL.getGoodShareUrl(mGoodsVo.getId(), "share"));
                Log.e("shareUrl",shareUrl);
                DataTools.Share(ShoppingDetail.this, mGoodsVo.getName(), "", shareUrl);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        mGoodsVo = (GoodsListVo.DataBean.GoodsListBean) getIntent().getSerializableExtra(WEB_SHOPPING_DETAIL);
        // The page URL is built once from the goods id; onResume and the cart event reload this
        // same page.
        mUrl = URL.getUrlWithParams(RequestLink.API_SHOPPING_GOODS_DETAIL, URL.getGoodsDetail(mGoodsVo.getId()));
        //动态加载商品名
        setTitle(mGoodsVo.getName());
        //进行相关的加载
        initView();
    }

    //加载
    private void initView() {
        // Every message from the page goes to this handler; a message Gson cannot parse gives null
        // and is ignored.
        mWebView.setDefaultHandler(new JsInteractionListener(ShoppingDetail.this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.e(TAG, data);
                jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                //判断被点击的view
                if (jsBridgeItem != null) {
                    String event = jsBridgeItem.getEvent();
                    if ("showMap".equals(event)) {
                        // showMap sends the coordinates as a HashMap, which is Serializable, so it
                        // can pass through the intent to the navigation screen.
                        Map<String, String> map = new HashMap<>();
                        map.put("longitude", jsBridgeItem.getLongitude());
                        map.put("latitude", jsBridgeItem.getLatitude());
                        transfer(DaoHangActivity.class, (Serializable) map, DaoHangActivity.LOCATIONS);
                    } else if ("goods_comment".equals(event)) {
                        // The comments screen gets the goods id from the page message but the
                        // title from the native bean.
                        transfer(ActShopComment.class, jsBridgeItem.getGoods_id(), "GOODS_ID", mGoodsVo.getName(), "GOODS_TITLE");
                    } else if ("cart_num".equals(event)) {
                        transfer(ActShopCarNew.class);
                    } else if ("btn-buy".equals(event)) {
                        // The buy event passes the order id sent by the page to the order screen.
                        transfer(ShoppingOrder.class, jsBridgeItem.getOrder_id(), ShoppingOrder.ORDER_ID);
                    }else if("add_car_success".equals(event)){
                        // After a successful add to cart the page reloads so it shows the updated
                        // state.
                        mWebView.reload();
                    }
                }
            }
        });
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page is reloaded on return only after it has sent at least one message, e.g. after
        // coming back from the cart or order screen opened by that message.
        if (jsBridgeItem != null) {
            mWebView.reload();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start and end calls build the same page name from the goods name plus a fixed
        // suffix, so the two calls pair up for one page view.
        TCAgent.onPageStart(this, mGoodsVo.getName() + "商品详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mGoodsVo.getName() + "商品详情");
    }

    /**
     * Gson fills this bean by matching JSON keys to field names such as goods_id and order_id, so
     * renaming a field breaks the mapping of that key.
     */
    private class JsBridgeItem {

        private String longitude;
        private String latitude;
        private String event;
        private String goods_id;
        private String type;
        private String module_type;
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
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

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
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
