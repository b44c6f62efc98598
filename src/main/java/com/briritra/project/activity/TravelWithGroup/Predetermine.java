/*
 * Shows a web page for choosing a date and party size for one travel item, then hands the page's
 * result to the order screen. initUI reads the item type and id from the launching Intent, builds
 * the page URL from them, loads it into the bridge web view and registers a default handler. When
 * the page sends data across the bridge, the handler parses it as a TravelOrder and passes it to
 * TravelItemOrder under the key "TRAVEL_ITEM_ORDER". TravelOrder holds the fields of that message
 * as strings, and only its coupon getter adds a default.
 */
package com.briritra.project.activity.TravelWithGroup;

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

public class Predetermine extends ActionBarActivity
{

    /**
     * Item type from the Intent extra TRAVEL_ITEM_TYPE; together with mTravelItemId it selects
     * which item the page prices.
     */
    private String mType;

    private String mTravelItemId;

    /**
     * Intent extra keys. TravelGroupDetail uses both keys when it opens this screen and also when
     * it opens the comment screen, so changing their values changes what all of those launches
     * read.
     */
    public static final String TRAVEL_ITEM_TYPE = "TRAVEL_ITEM_TYPE";

    public static final String TRAVE_ITEM_ID = "TRAVE_ITEM_ID";

    @ViewInject(R.id.Predetermine_mWebView)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_predetermine;
    }

    @Override
    protected void initUI()
    {
        super.initUI();

        // Injection must run before mWebView is used below, because the field is filled only by
        // xUtils through its ViewInject annotation.
        x.view().inject(this);
        setTitle("选择日期和人数");

        // Either extra may be absent, in which case getStringExtra returns null and that null is
        // passed into the URL builder as it is.
        mType = getIntent().getStringExtra(TRAVEL_ITEM_TYPE);
        mTravelItemId = getIntent().getStringExtra(TRAVE_ITEM_ID);

        String url = URL.getUrlWithParams(RequestLink.API_PREDETERMINE, URL.predetermine(mType, mTravelItemId));
        mWebView.loadUrl(url);

        // Messages the page sends to the default bridge handler arrive here; the listener is built
        // with this activity as its context.
        mWebView.setDefaultHandler(new JsInteractionListener(this)
        {
            @Override
            public void DisposeData(String data, CallBackFunction function)
            {
                // The JSON keys must match TravelOrder's field names, such as adult_number or
                // total_price, for them to be filled; the CallBackFunction is not called here, so
                // the page gets no reply.
                TravelOrder travleOrder = GsonUtil.deser(data,TravelOrder.class);
                transfer(TravelItemOrder.class, travleOrder, "TRAVEL_ITEM_ORDER");
            }
        });
    }

    /**
     * Carries the booking choices from the page to the order screen and is Serializable so it can
     * be handed to transfer. Counts and prices stay the strings the page sent, with no parsing or
     * range checks.
     */
    public class TravelOrder implements Serializable
    {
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

        public String getModule_type()
        {
            return module_type;
        }

        public void setModule_type(String module_type)
        {
            this.module_type = module_type;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getEvent()
        {
            return event;
        }

        public void setEvent(String event)
        {
            this.event = event;
        }

        public String getTravel_id()
        {
            return travel_id;
        }

        public void setTravel_id(String travel_id)
        {
            this.travel_id = travel_id;
        }

        public String getYear()
        {
            return year;
        }

        public void setYear(String year)
        {
            this.year = year;
        }

        public String getMonth()
        {
            return month;
        }

        public void setMonth(String month)
        {
            this.month = month;
        }

        public String getDate()
        {
            return date;
        }

        public void setDate(String date)
        {
            this.date = date;
        }

        public String getAdult_number()
        {
            return adult_number;
        }

        public void setAdult_number(String adult_number)
        {
            this.adult_number = adult_number;
        }

        public String getAdult_unit_price()
        {
            return adult_unit_price;
        }

        public void setAdult_unit_price(String adult_unit_price)
        {
            this.adult_unit_price = adult_unit_price;
        }

        public String getChild_number()
        {
            return child_number;
        }

        public void setChild_number(String child_number)
        {
            this.child_number = child_number;
        }

        public String getChild_unit_price()
        {
            return child_unit_price;
        }

        public void setChild_unit_price(String child_unit_price)
        {
            this.child_unit_price = child_unit_price;
        }

        public String getTotal_price()
        {
            return total_price;
        }

        public void setTotal_price(String total_price)
        {
            this.total_price = total_price;
        }

        public String getCoupon_id()
        {

            // An empty or missing coupon id reads as "0": a page message without coupon_id yields
            // "0", while a value such as "12" is returned unchanged.
            return StringUtils.isNotEmpty(coupon_id) ? coupon_id : "0";
        }

        public void setCoupon_id(String coupon_id)
        {
            this.coupon_id = coupon_id;
        }
    }
}
