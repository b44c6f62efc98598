/*
 * Shows a training's detail page in a JsBridgeWebView, built from the TrainVo passed in the
 * intent, with a share button in the action bar. Messages from the page are parsed as
 * TrainInfoInteraction. Once checkLoginStatus returns true, they are handed to transfer with
 * ActTrainApply, the train id and the type. The page is loaded in initUI and loaded again when a
 * result returns for USER_LONG_REQUEST_CODE.
 */
package com.briritra.project.activity.LoveExercise;

import android.content.Intent;
import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.ParentChild.ActTrainApply;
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

public class ActLoveExerciseActivityInfo extends ActionBarActivity {
	@ViewInject(R.id.ActivityInfo_mWebView)
	private JsBridgeWebView mWebView ;	//活动训练详情

	/**
	 * Intent keys under which ActLoveExercise passes activity and the selected TrainVo.
	 */
	public static final String PAGE_TYPE = "PAGE_TYPE";
	public static final String TRAIN_VO = "TRAIN_VO";


	private TrainVo trainVo;
	private String trainType;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_act_activity_info;
	}
	
	@Override
	protected void initUI() {
    	super.initUI();
    	x.view().inject(this);
		setTitle("详情");

		trainType = getIntent().getStringExtra(PAGE_TYPE);
		// trainVo must be present: loadPage and the share button both read its id.
		trainVo = (TrainVo) getIntent().getSerializableExtra(TRAIN_VO);
		mWebView.setDefaultHandler(new JsInteractionListener(this) {
			@Override
			public void DisposeData(String data, CallBackFunction function) {
				// When the login check returns false the message is dropped without a reply.
				if(checkLoginStatus()){
					TrainInfoInteraction vo = GsonUtil.deser(data, TrainInfoInteraction.class);
					if(vo != null){
						// The id and type from the page, not from trainVo, go to the apply screen
						// under ActTrainApply's own keys.
						transfer(ActTrainApply.class,vo.getTrain_id(),ActTrainApply.TRAIN_ID,
                            vo.getType(),ActTrainApply.TRAIN_TYPE);
					}else{
						UIUtil.doToast("获取报名信息失败");
					}
				}
			}
		});
		loadPage();
	}

	@Override
	protected View onCreateRightButton() {
		return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The share link uses trainType from the intent, while loadPage always puts the
				// literal activity in the page URL.
				String shareUrl = URL.getUrlWithParams(RequestLink.TRAIN_SHARE, URL.getTrainShareUrl(trainType,trainVo.getId()));
				DataTools.Share(ActLoveExerciseActivityInfo.this, trainVo.getTitle(), trainVo.getDescription(),
						(shareUrl));
			}
		});
	}

	private void loadPage(){
		// Appends with &, so the base URL must already carry a query string; an id of 12 ends the
		// URL with &train_id=12&type=activity.
		String url = URL.getUrlWithParams(RequestLink.TRAIN_INFO, URL.getBaseParams()) + "&train_id=" + trainVo.getId()
				+ "&type=" + "activity";
		LogUtil.e(TAG, url);
		mWebView.loadUrl(url);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the same URL after that request returns, so the page shows the state that
		// follows it; other request codes only reach the parent handler.
		if(requestCode == USER_LONG_REQUEST_CODE){
			loadPage();
		}
	}

	class TrainInfoInteraction{
		private String module_type;
		private String type;
		private String event;
		private String train_id;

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

}
