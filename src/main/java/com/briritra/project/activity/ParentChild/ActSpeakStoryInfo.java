/*
 * Shows a story's detail page in a bridged web view, opens an audio player when the page asks, and
 * shares the story. initUI reads a StoryListVo from the intent and loads its page; the share
 * button builds a second link from the same story id. The page talks back through the bridge as
 * JSON text, which is parsed into InteractionVo. onDestroy tears the web view down and clears the
 * field.
 */
package com.briritra.project.activity.ParentChild;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActSpeakStoryInfo extends ActionBarActivity {

	private String TAG = getClass().getName().toString();
	@ViewInject(R.id.view_only_webview)
	private JsBridgeWebView mWebView;
	private String webUrl;
	private StoryListVo storyListVo;
	/**
	 * Intent key for the StoryListVo. initUI and the share button both call getId on it, so the
	 * extra must be present.
	 */
	public static String STORY_INFO = "STORY_INFO";

	@Override
	protected int getLayoutId() {
		return R.layout.view_only_webview_layout;
	}

	@Override
	protected void initUI() {
		super.initUI();
		// Injection fills mWebView, so it must run before the web view is used below.
		x.view().inject(this);
		setTitle("详情");
		storyListVo = (StoryListVo) getIntent().getSerializableExtra(
				STORY_INFO);
		webUrl = URL.getUrlWithParams(RequestLink.STORY_INFO,
				URL.getBaseParams());
		// Appends with '&' to the URL that already carries the base parameters; a story id of 42
		// adds "&story_id=42".
		webUrl = webUrl + "&story_id=" + storyListVo.getId();
		mWebView.loadUrl(webUrl);
		// Each JSON message the page posts arrives here as text.
		mWebView.setDefaultHandler(new JsInteractionListener(ActSpeakStoryInfo.this) {
			@Override
			public void DisposeData(String text, CallBackFunction function) {
				LogUtil.e(TAG, text);
				InteractionVo interactionVo = GsonUtil.deser(text, InteractionVo.class);
				// A null parse result and any event other than "playAudio" are ignored.
				if (interactionVo != null) {
					if ("playAudio".equals(interactionVo.getEvent())) {
						// The page's audio_path is handed to ActPlayAudio under its AUDIO_URL key.
						transfer(ActPlayAudio.class, interactionVo.getAudio_path(),ActPlayAudio.AUDIO_URL);
					}
				}
			}
		});
	}

	/**
	 * Target shape for bridge messages; only event and audio_path are read.
	 */
	class InteractionVo{
		private String module_type;
		private String type;
		private String event;
		private String audio_path;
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

		public String getAudio_path() {
			return audio_path;
		}

		public void setAudio_path(String audio_path) {
			this.audio_path = audio_path;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Loads a blank page and stops loading before detaching the clients and destroying the
			// view; nulling the field makes a second pass skip this block.
			mWebView.loadUrl("about:blank");
			mWebView.stopLoading();
			mWebView.setWebChromeClient(null);
			mWebView.setWebViewClient(null);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	protected View onCreateRightButton() {
		return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same pattern as the detail link but against STORY_SHAREINFO; the title is passed
				// for both the share title and its text.
				String shareUrl = URL.getUrlWithParams(RequestLink.STORY_SHAREINFO, URL.getBaseParams());
				shareUrl = shareUrl + "&story_id=" + storyListVo.getId();
				DataTools.Share(ActSpeakStoryInfo.this,storyListVo.getTitle(),storyListVo.getTitle(),shareUrl);
			}
		});
	}
}
