/*
 * Shows one product's detail page in a JavaScript-enabled WebView and lets the user add a chosen
 * quantity to the cart. The GoodsParameterVo extra's type picks the store type (0 is qmyx, 1 is
 * thgo, anything else is wlty), and the page, share, cart and join requests all use that store
 * type. On every resume with a logged-in user, the cart count is fetched into the badge text. A
 * successful add raises the badge locally by the added quantity. The minus and plus buttons adjust
 * the quantity field, with the minus button refusing to go below 1.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ShopCartVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActGoogsInfo extends BaseActivity {
    /**
     * Intent extra key for the GoodsParameterVo that names the product, its store type and its
     * share text.
     */
    public static String GOODS_INFO_PAR = "GOODS_INFO_PAR";

    @ViewInject(R.id.goods_info_webview)
    private WebView webView;
    @ViewInject(R.id.status_bar_view)
    private View statusBarView;
    @ViewInject(R.id.etxt_number)
    private EditText etxtNumber;
    @ViewInject(R.id.btn_add_shop_car)
    private Button btnAddShopCar;
    @ViewInject(R.id.txt_car_number)
    private TextView txtCarNumber;

    private String storeType;
    private String goodId;
    private String url;

    private GoodsParameterVo parameterVo;

    @Override
    protected boolean setTransparencyStatusBar() {
        return true;
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        x.view().inject(this);
        // The view under a transparent status bar is sized to the reported bar height, falling
        // back to 20dp converted to pixels when the reported height is 0.
        int barHeight = UIUtil.getStatusBarHeight(this);
        if (barHeight ==0){
            barHeight = DensityUtil.dip2px(20);
        }
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,barHeight);
        statusBarView.setLayoutParams(barParams);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        parameterVo = (GoodsParameterVo) getIntent().getSerializableExtra(GOODS_INFO_PAR);
        // Without the extra, no page loads, and storeType and goodId stay null for the later
        // requests.
        if (parameterVo != null){
            int type = parameterVo.getType();
            if (type == 0){
                storeType = "qmyx";
            }else if (type ==1){
                storeType = "thgo";
            }else {
                // Only wlty recolors the system bar and the add button; qmyx and thgo keep the
                // layout's colors.
                storeType = "wlty";
                setSystemBarColor(R.color.wlty_bar_background);
                btnAddShopCar.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
            }

            goodId = parameterVo.getGoodId();
            // The detail page URL is built from the goods-info link and the store type and good id
            // parameters.
            url = URL.getUrlWithParams(RequestLink.API_STORE_GOODS_INFO, URL.getGoodsInfo(storeType,goodId));
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the badge refreshes when the user returns
        // from other screens; it is skipped when no user info is present.
        if (App.getInstance().getUserInfoVo() != null)
        getCartData();
    }

    @Event({R.id.img_back,R.id.img_share,R.id.img_sub,R.id.img_add,R.id.btn_add_shop_car,R.id.GoodsInfo_mShopCarTab})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                // Sharing needs the extra for its title and text, and the share URL is built from
                // the same store type and good id as the page.
                if (parameterVo != null){
                    String shareUrl = URL.getUrlWithParams(RequestLink.GOODS_SHARE,URL.getGoodsShareUrl(storeType,goodId));
                    DataTools.Share(this,parameterVo.getGoodsName(),parameterVo.getGoodsRecommend(),shareUrl);
                }
                break;
            case R.id.img_sub:
                // Reading 1 (or an unparseable field, which typedNumber treats as 1) shows a
                // toast; otherwise the value goes down by one, for example 3 becomes 2.
                int etxtNum = typedNumber();
                if (etxtNum == 1){
                    doToast("购买数量最低为1");
                }else {
                    etxtNum -= 1;
                    etxtNumber.setText(""+ etxtNum);
                }
                break;
            case R.id.img_add:
                // An unparseable field counts as 1, so pressing plus on an empty field shows 2.
                etxtNum = typedNumber();
                etxtNum += 1;
                etxtNumber.setText(""+ etxtNum);
                break;
            case R.id.btn_add_shop_car:
                // The raw text of the quantity field is sent, not the value parsed by typedNumber.
                if (checkLoginStatus()){
                    joinCart(etxtNumber.getText().toString());
                }
                break;
            case R.id.GoodsInfo_mShopCarTab:
                // Opens QuanMaiWangHome with the "goodsInfo" extra and closes this page.
                Intent intent = new Intent(this, QuanMaiWangHome.class);
                intent.putExtra("goodsInfo","goodsInfo");
                startActivity(intent);
                finish();
                break;
        }
    }

    /** The typed quantity; an empty or unreadable field counts as 1. */
    private int typedNumber(){
        try {
            return Integer.parseInt(etxtNumber.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private void getCartData(){
        // Requests this store type's cart; on error_code 0 the badge shows goods_number, and
        // failures only toast.
        VolleyUtils.requestService(RequestLink.API_STORE_SHOPCART,
                URL.getShopCart(storeType),
                new LoadingDialogResultListenerImpl(this,"获取数据中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        CarVo carVo = GsonUtil.deser(response, CarVo.class);
                        if (carVo == null){
                            UIUtil.doToast("获取购物车数据失败");
                        }else if (carVo.getError_code() == 0){
                            txtCarNumber.setVisibility(View.VISIBLE);
                            txtCarNumber.setText(""+carVo.getGoods_number());
                        }else {
                            UIUtil.doToast(carVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("获取购物车数据失败");
                    }
                });
    }

    private void joinCart(final String number){
        VolleyUtils.requestService(RequestLink.API_STORE_JOINCART,
                URL.getJoinCart(storeType,goodId,number),
                new LoadingDialogResultListenerImpl(this,"提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if (baseVo == null){
                            doToast("添加至购物车失败");
                        }else if (baseVo.getError_code() == 0){
                            doToast("添加至购物车成功");
                            // The new badge value is the shown count plus the added quantity, for
                            // example 2 shown plus 3 added gives 5; both texts are parsed as
                            // integers.
                            int goodsNum = Integer.parseInt(getStringByUI(txtCarNumber))
                                         + Integer.parseInt(number);
                            txtCarNumber.setVisibility(View.VISIBLE);
                            txtCarNumber.setText(""+goodsNum);
                        }else {
                            doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("添加至购物车失败");
                    }
                });
    }

    /**
     * Gson target for the cart response. cart_list holds ShopCartVo entries, and goods_number
     * supplies the badge count.
     */
    class CarVo extends BaseVo{
        /*"cart_list": [],购物车数据
        "goods_number":购物车商品数量*/
        private List<ShopCartVo> cart_list;
        private int goods_number;

        public List<ShopCartVo> getcart_list() {
            return cart_list;
        }

        public void setcart_list(List<ShopCartVo> cart_list) {
            this.cart_list = cart_list;
        }

        public int getGoods_number() {
            return goods_number;
        }

        public void setGoods_number(int goods_number) {
            this.goods_number = goods_number;
        }
    }
}
