/*
 * Lets the user pick a date and traveller counts for one flash sale in a JS-bridge web view, then
 * opens FlashSaleOrder. The sale id comes from the SALE_ID intent extra and is the only input to
 * the page URL. When the page posts a message, its JSON is read into Order and that object is
 * passed as a Serializable extra under FlashSaleOrder.FLASH_SALE_ORDER. Order is therefore the
 * shared contract between the two screens: every field the next screen puts into its URL must
 * arrive in this page's JSON under the same key.
 */
package com.briritra.project.activity.FlashSale;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import java.io.Serializable;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FlashSalePredetermine extends ActionBarActivity{

    /**
     * Intent extra key callers use to pass the flash-sale id.
     */
    public static final String SALE_ID = "SALE_ID";

    @ViewInject(R.id.FlashSalePredetermine_mWebView)
    private JsBridgeWebView mWebView;

    private String mSaleId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_predetermine;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("选择日期和人数");
        // Null if the intent lacks SALE_ID; the value is passed on unchecked to build the URL.
        mSaleId = getIntent().getStringExtra(SALE_ID);
        String url = URL.getUrlWithParams(RequestLink.API_FLASH_SALE_PREDETERMINE, URL.flashSalePredetermine(mSaleId));
        mWebView.loadUrl(url);
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Unlike FlashSaleOrder, no login check happens at this step, so every message
                // from the page is forwarded.
                Order order = GsonUtil.deser(data, Order.class);
                // The order travels as a Serializable intent extra, so every field below must stay
                // serializable.
                transfer(FlashSaleOrder.class, order, FlashSaleOrder.FLASH_SALE_ORDER);
            }
        });
    }

    /**
     * Mirrors the JSON the selection page posts. Every value, counts and prices included, is kept
     * as a string and reaches the next screen's URL without parsing or arithmetic. So total_price
     * is whatever the page computed, not a sum derived here.
     */
    public class Order implements Serializable {

        private String module_type;
        private String type;
        private String event;
        private String travel_id;
        private String year;
        private String month;
        private String date;
        private String adult_number;
        private String adult_unit_price;
        private String child_number;
        private String child_unit_price;
        private String total_price;
        private String coupon_id;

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

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getAdult_number() {
            return adult_number;
        }

        public void setAdult_number(String adult_number) {
            this.adult_number = adult_number;
        }

        public String getAdult_unit_price() {
            return adult_unit_price;
        }

        public void setAdult_unit_price(String adult_unit_price) {
            this.adult_unit_price = adult_unit_price;
        }

        public String getChild_number() {
            return child_number;
        }

        public void setChild_number(String child_number) {
            this.child_number = child_number;
        }

        public String getChild_unit_price() {
            return child_unit_price;
        }

        public void setChild_unit_price(String child_unit_price) {
            this.child_unit_price = child_unit_price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getCoupon_id()
        {
            // Falls back to "0" whenever isNotEmpty is false, so the field and the getter can
            // differ: coupon_id "" reads as "0", while "12" reads as "12". The setter stores the
            // raw value.
            return StringUtils.isNotEmpty(coupon_id)?coupon_id:"0";
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }
    }
}
