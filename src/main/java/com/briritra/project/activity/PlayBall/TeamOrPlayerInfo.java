/*
 * Shows a team or player detail page inside a JS-bridge web view and lets the user share it.
 * initUI reads the page type, id, name and text from the intent, installs a default bridge
 * handler, then loads the page. PAGE_TYPE 0 loads the team info URL and any other value loads the
 * player info URL, both built from the same id. Every message the page sends calls
 * checkLoginStatus. When a result comes back with the login request code, the page is reloaded.
 */
package com.briritra.project.activity.PlayBall;

import android.content.Intent;
import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 球队详情/球员详情
 */
public class TeamOrPlayerInfo extends ActionBarActivity {

    @ViewInject(R.id.TeamInfo_mWebView)
    private JsBridgeWebView mWebView;

    /**
     * 0 means team and any other value means player. A missing PAGE_TYPE extra defaults to 0, so
     * it opens the team page.
     */
    private int type = 0; //页面类型

    public static final String PAGE_TYPE = "PAGE_TYPE";

    public static final String PAGE_ID = "PAGE_ID";
    public static final String TEAM_CONTENT = "TEAM_CONTENT";
    public static final String TEAM_NAME = "TEAM_NAME";
    private String id;
    private String teamContent;
    private String teamName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        type = getIntent().getIntExtra(PAGE_TYPE, 0);
        id = getIntent().getStringExtra(PAGE_ID);
        teamContent=getIntent().getStringExtra(TEAM_CONTENT);
        teamName=getIntent().getStringExtra(TEAM_NAME);
        // The payload and the callback function are ignored: each bridge message from the page
        // only calls checkLoginStatus, and no reply is sent back to the page.
        mWebView.setDefaultHandler(new JsInteractionListener(TeamOrPlayerInfo.this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                checkLoginStatus();
            }
        });
        // This runs last because loadPage reads type and id, which are only set from the intent
        // above.
        loadPage();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page is reloaded whenever the login request returns, whatever resultCode says.
        if(requestCode==this.USER_LONG_REQUEST_CODE){
            loadPage();
        }
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link uses the team share endpoint for a team and the player one for a
                // player, with id. The title and text come from TEAM_NAME and TEAM_CONTENT.
                String techer_shareUrl_g = type == 0 ? URL.getUrlWithParams(RequestLink.API_BALLTEAM_SHARE, URL.getBallTeamShare( id))
                        : URL.getUrlWithParams(RequestLink.API_PLAYERS_SHARE, URL.getPlayerInfo(id));
                DataTools.Share(TeamOrPlayerInfo.this, teamName, teamContent, techer_shareUrl_g);
            }
        });
    }

    class InteractionVo {
        private String module_type;
        private String type;
        private String event;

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
    }

    /**
     * This uses the same type switch as the share button. The team branch uses URL.getTeamInfo and
     * the player branch uses URL.getPlayerInfo, each with the id.
     */
    private void loadPage() {
        String url = "";
        if (type == 0) {
            url = URL.getUrlWithParams(RequestLink.API_TEAM_INFO, URL.getTeamInfo(id));
        } else {
            url = URL.getUrlWithParams(RequestLink.API_PLAYER_INFO, URL.getPlayerInfo(id));
        }
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);
    }


}
