/*
 * Shows a web page for choosing a date and party size, then forwards the order the page returns to
 * TrendsItemOrder. The page URL combines API_JIGOU_NEW_PREDETERMINE with parameters built by
 * URL.getJiGouNewShare from the item id in the intent. Each bridge message is parsed into a
 * TravelOrder and passed on under the "TRENDS_ITEM_ORDER" key. TravelOrder implements Serializable
 * so that it can be passed between activities.
 */
package com.briritra.project.activity.ParentChild;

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

public class JiGouPredetermine extends ActionBarActivity {

	@ViewInject(R.id.Predetermine_mWebView)
	private JsBridgeWebView mWebView;
	private String mTrendsItemId;
	/**
	 * Intent key for the item id string passed to getJiGouNewShare.
	 */
	public static final String TRENDS_ITEM_ID = "TRENDS_ITEM_ID";
	
	@Override
	protected void initUI() {
		super.initUI();
		x.view().inject(JiGouPredetermine.this);
		setTitle("选择日期和人数");
		mTrendsItemId = getIntent().getStringExtra(TRENDS_ITEM_ID);
		String path = RequestLink.API_JIGOU_NEW_PREDETERMINE;
		// Unlike the other pages, this one gets only the parameters from getJiGouNewShare rather
		// than URL.getBaseParams.
		java.util.Map<String, String> param = URL.getJiGouNewShare(mTrendsItemId);
		String url = URL.getUrlWithParams(path, param);
		mWebView.loadUrl(url);
		mWebView.setDefaultHandler(new JsInteractionListener(JiGouPredetermine.this) {
			@Override
			public void DisposeData(String text, CallBackFunction function) {
				// Every message is treated as an order whatever its event, and the parse result is
				// forwarded as it is.
				TravelOrder travleOrder = (TravelOrder) GsonUtil.deser(text, TravelOrder.class);
				transfer(TrendsItemOrder.class, travleOrder, "TRENDS_ITEM_ORDER");
			}
		});
	}
	
	
	/**
	 * Order chosen on the page: date split into year, month and date, child and adult counts with
	 * unit prices, total price and coupon, all kept as strings as the page sent them.
	 */
	public class TravelOrder implements Serializable{
		private String total_price;
		private String module_type;
		private String type;
		private String event;
		private String trends_id;
		private String year;
		private String month;
		private String date;
		private String child_number;
		private String child_unit_price;
		private String adult_number;
		private String adult_unit_price;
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
		public String getTrends_id() {
			return trends_id;
		}
		public void setTrends_id(String trends_id) {
			this.trends_id = trends_id;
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
		public String getCoupon_id() {
			// When StringUtils.isNotEmpty rejects the stored coupon id, "0" is returned instead;
			// "12" is returned unchanged.
			return StringUtils.isNotEmpty(coupon_id)?coupon_id:"0";
		}
		public void setCoupon_id(String coupon_id) {
			this.coupon_id = coupon_id;
		}
		
		
		
	}
	

	@Override
	protected int getLayoutId() {
		// The layout must contain Predetermine_mWebView for injection in initUI to fill mWebView.
		return R.layout.activity_predetermine;
	}

}
