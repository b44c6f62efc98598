/*
 * Shows one drive activity's detail page in a bridge-enabled web view, built from the
 * DriveActivityVo that the notice list passes under NOTICE_INF0. A message from the page opens
 * ActApplyActivity for that activity's id once checkLoginStatus passes. The share button sends the
 * item's title and description with the same URL that was loaded.
 */
package com.briritra.project.activity.CarLife;

import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActActivityNoticeInfo extends ActionBarActivity {

    /**
     * Extra key shared with ActActivityNotice, which stores the tapped item under it.
     */
    public static String NOTICE_INF0= "NOTICE_INF0";
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    private DriveActivityVo driveActivityVo;
    /**
     * Kept so the share button sends the same address that was loaded; stays null when no item
     * arrived.
     */
    private String webUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        driveActivityVo = (DriveActivityVo)getIntent().getSerializableExtra(NOTICE_INF0);
        if(driveActivityVo!=null) setTitle(driveActivityVo.getTitle());
        // The handler is registered before loadUrl, so the page can reach it as soon as it loads.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // The message content is ignored; any message from the page starts sign-up,
                // passing the activity id under ACTIVITY_ID.
                if(checkLoginStatus()) transfer(ActApplyActivity.class,driveActivityVo.getId(), ActApplyActivity.ACTIVITY_ID);
            }
        });
        if(driveActivityVo!=null)
        {
            webUrl = URL.getUrlWithParams(RequestLink.API_DRIVE_ACTIVITY_INFO,
                    URL.getBaseParams())+"&activity_id="+driveActivityVo.getId();

            mWebView.loadUrl(webUrl);
        }else
        {
            doToast("数据获取失败");
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item nothing is shared.
                if(driveActivityVo!=null){
                    DataTools.Share(ActActivityNoticeInfo.this,driveActivityVo.getTitle(),driveActivityVo.getDescription(),webUrl);
                }
            }
        });
    }
}
