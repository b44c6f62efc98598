/*
 * Loads a training sign-up page and turns the order the page returns into a payment request.
 * ActTrainInfo supplies the training id and type as string extras, which become query parameters.
 * Each bridge message is parsed into TrainApply, copied into a PayParameterVo and passed to
 * ActPay; if parsing yields null, a toast is shown instead.
 */
package com.briritra.project.activity.ParentChild;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActTrainApply extends ActionBarActivity {

	@ViewInject(R.id.view_only_webview)
	private JsBridgeWebView mWebView;
	/**
	 * Intent keys for the string extras read in initUI. A missing extra is concatenated as the
	 * text "null".
	 */
	public static String TRAIN_ID = "TRAIN_ID";
	public static String TRAIN_TYPE = "TRAIN_TYPE";

	@Override
	protected int getLayoutId() {
		return R.layout.view_only_webview_layout;
	}

	@Override
	protected void initUI() {
		super.initUI();
		x.view().inject(this);
		String trainId = getIntent().getStringExtra(TRAIN_ID);
		String type = getIntent().getStringExtra(TRAIN_TYPE);

		java.util.Map<String, String> params = URL.getBaseParams();
		String webUrl = URL.getUrlWithParams(RequestLink.TRAIN_APPLY, params);
		// With type "1" and id "7" the URL gains "&type=1&train_id=7" after the base parameters.
		webUrl = webUrl + "&type=" + type + "&train_id=" + trainId;
		mWebView.loadUrl(webUrl);
		mWebView.setDefaultHandler(new JsInteractionListener(
				ActTrainApply.this) {
			@Override
			public void DisposeData(String text, CallBackFunction function) {
				// Every message is treated as an order result; its event field is not checked.
				TrainApply applyActVo = GsonUtil.deser(text, TrainApply.class);
				if (applyActVo == null) {
					BaseActivity.doToast("获取数据失败");
				} else {
					// Price, order id, module type and type are copied across; event is not used
					// for payment.
					PayParameterVo payParameterVo = new PayParameterVo();
					payParameterVo.setOrderPrice(applyActVo.getTotal_price());
					payParameterVo.setOrderId(applyActVo.getOrder_id());
					payParameterVo.setModule_type(applyActVo.getModule_type());
					payParameterVo.setType(applyActVo.getType());

					// ActPay receives the parameters under its PAY_PARAMETER key.
					transfer(ActPay.class, payParameterVo,
							ActPay.PAY_PARAMETER);

				}
			}
		});
	}

	/**
	 * JSON shape the sign-up page sends back when an order is created.
	 */
	class TrainApply {
		private String event;
		private String order_id;
		private String total_price;
		private String module_type;
		private String type;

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
	}
}
