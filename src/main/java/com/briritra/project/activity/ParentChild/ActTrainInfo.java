/*
 * Shows a training course's detail page and leads a logged-in user on to the sign-up page. initUI
 * reads the page type and a TrainVo from the intent, installs the bridge handler, then loadPage
 * builds and loads the URL. A bridge message carries the training id and type, which are forwarded
 * to ActTrainApply. The share button builds a separate link from the same type and id. A result
 * for USER_LONG_REQUEST_CODE reloads the page.
 */
package com.briritra.project.activity.ParentChild;

import android.content.Intent;
import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActTrainInfo extends ActionBarActivity {

	@ViewInject(R.id.webView)
	private JsBridgeWebView webView;
	private TrainVo trainVo;
	private String type;
	private String TAG = getClass().getName();
	/**
	 * Intent keys: PAGE_TYPE holds a string, TRAIN_VO a serializable TrainVo; loadPage and the
	 * share button both call getId on the TrainVo, so it must be present.
	 */
	public static final String PAGE_TYPE = "PAGE_TYPE";
	public static final String TRAIN_VO = "TRAIN_VO";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_train_info;
	}

	@Override
	protected void initUI() {
		super.initUI();
		x.view().inject(this);
		type = getIntent().getStringExtra(PAGE_TYPE);
		String title = "详情";
		setTitle(title);
		trainVo = (TrainVo) getIntent().getSerializableExtra(TRAIN_VO);

		// The handler is set before loadPage so messages from the first load are already handled.
		webView.setDefaultHandler(new JsInteractionListener(ActTrainInfo.this) {
			@Override
			public void DisposeData(String text, CallBackFunction function) {
				// Messages are only acted on when checkLoginStatus returns true; otherwise they
				// are dropped.
				if(checkLoginStatus()) {
					TrainInfoInteraction vo = (TrainInfoInteraction) GsonUtil.deser(text, TrainInfoInteraction.class);
					if (vo != null) {
						// The id and type come from the page's message, not from trainVo, and are
						// passed under ActTrainApply's two keys.
						transfer(ActTrainApply.class, vo.getTrain_id(), ActTrainApply.TRAIN_ID, vo.getType(), ActTrainApply.TRAIN_TYPE);
					} else {
						UIUtil.doToast("获取报名信息失败");
					}
				}
			}
		});

		loadPage();
	}

	/**
	 * JSON shape of the sign-up request; only train_id and type are read.
	 */
	class TrainInfoInteraction{
		private String event;
		private String type;
		private String train_id;

		private String module_type;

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

		public String getTrain_id() {
			return train_id;
		}

		public void setTrain_id(String train_id) {
			this.train_id = train_id;
		}
	}

	/**
	 * Builds the URL from base parameters plus id and type; id "5" and type "2" append
	 * "&train_id=5&type=2". Called from initUI and again after the login-style result.
	 */
	private void loadPage() {
		java.util.Map<String, String> baseParams = URL.getBaseParams();
		String apiPath = URL.getUrlWithParams(RequestLink.TRAIN_INFO,
				baseParams);
		apiPath = apiPath + "&train_id=" + trainVo.getId() + "&type=" + type;
		LogUtil.e(TAG, apiPath);
		webView.loadUrl(apiPath);
	}

	@Override
	protected View onCreateLeftButton() {
		return createImageBtn(R.mipmap.back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActTrainInfo.this.finish();
			}
		});
	}

	@Override
	protected View onCreateRightButton() {
		return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String path ="";
				// The share parameters come from getTrainShareUrl rather than the base parameters;
				// title and description fill the share text.
				java.util.Map<String, String> apiPath = URL.getTrainShareUrl(type, trainVo.getId());
				path = URL.getUrlWithParams(RequestLink.TRAIN_SHARE, apiPath);
				DataTools.Share(ActTrainInfo.this,trainVo.getTitle(),trainVo.getDescription(),path);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The page is reloaded for this request code whatever resultCode is.
		if (requestCode == USER_LONG_REQUEST_CODE) {
			loadPage();
		}
	}
}
