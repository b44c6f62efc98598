/*
 * Test screen that loads a typed web address in a web view and lets page video play fullscreen.
 * The chrome client moves the page's custom view into a separate frame layout and switches to
 * landscape fullscreen. It reverses this on hide. The back key and onPause both go through the
 * hide path while a custom view is showing. Fields are injected by xUtils in initBaseuUI.
 */
package com.briritra.project.activity;

import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.StringUtils;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TestFullScreenVideo extends BaseActivity {
	@ViewInject(R.id.FullScreenVideo_mWebView)
	private JsBridgeWebView mWebView;
	@ViewInject(R.id.FullScreenVideo_mFullScreenLayout)
	private FrameLayout mFullScreenLayout;
	@ViewInject(R.id.FullScreenVideo_mGoButton)
	private TextView mGoButton;
	@ViewInject(R.id.FullScreenVideo_mAddress)
	private EditText mAddress;
	/**
	 * Non-null exactly while a custom (fullscreen) view is attached. inCustomView relies on this.
	 */
	private View mVideoView;

	/**
	 * Kept so the web view can be told when its custom view is dismissed.
	 */
	private WebChromeClient.CustomViewCallback myCallBack;

	private WebChromeClient mWebChromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
			TestFullScreenVideo.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			TestFullScreenVideo.this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mWebView.setVisibility(View.GONE);

			// 如果一个视图已经存在，那么立刻终止它
			if (myCallBack != null) {
				// A second request while one is already showing is refused at once through its own
				// callback, so only one custom view is ever shown.
				callback.onCustomViewHidden();
				return;
			}

			FrameLayout mainLayout = mFullScreenLayout;
			mainLayout.addView(view);
			mVideoView = view;
			myCallBack = callback;
			mainLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (myCallBack != null) {
				myCallBack.onCustomViewHidden();
				// Cleared after notifying, so a repeated hide does not notify the same callback
				// twice.
				myCallBack = null;
			}
			FrameLayout mainLayout = mFullScreenLayout;
			TestFullScreenVideo.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			TestFullScreenVideo.this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Layout restoration runs only if a custom view was actually added.
			if (mVideoView != null) {
				mVideoView.setVisibility(View.GONE);
				mainLayout.removeView(mVideoView);
				mVideoView = null;
				mainLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}
		}

	};

	@Override
	protected boolean setTransparencyStatusBar() {
		return false;
	}

	@Override
	protected int getBaseLayoutId() {
		return R.layout.activity_test_full_screen_video;
	}

	@Override
	protected void initBaseuUI() {
		super.initBaseuUI();
		// Injection must run before any field below is used. Until then the annotated views are
		// null.
		x.view().inject(this);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(mWebChromeClient);
		mGoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = mAddress.getText().toString();
				// An empty address is ignored. Any other text goes to loadUrl unchanged.
				if (StringUtils.isNotEmpty(url)) {
					mWebView.loadUrl(url);
				}

			}
		});

	}

	private boolean inCustomView() {
		return (mVideoView != null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while in fullscreen only leaves fullscreen and consumes the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && inCustomView()) {
			mWebChromeClient.onHideCustomView();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		mWebView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mWebView.onPause();
		// Pausing drops out of fullscreen, so the activity does not resume in landscape with the
		// video overlay.
		if (inCustomView()) {
			mWebChromeClient.onHideCustomView();
		}
		super.onPause();
	};

}
