/*
 * Shows one player's detail page in a JsBridgeWebView. The PlayerVo passed under PAGE_INFO
 * supplies the title and the id, and loadPage builds the page URL from that id. Any message
 * reaching the web view's default handler triggers a login check, and returning from
 * USER_LONG_REQUEST_CODE reloads the page. The share button builds a share URL from the same id
 * and shares it with the player's title and description.
 */
package com.briritra.project.activity.PlayBall;

import android.content.Intent;
import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.PlayerVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 球员的详情
 */

public class ActPlayerInfo extends ActionBarActivity {
    /**
     * Intent extra key under which callers must pass a serializable PlayerVo.
     */
    public static final String PAGE_INFO = "PAGE_INFO";

    @ViewInject(R.id.TeamInfo_mWebView)
    private JsBridgeWebView mWebView;
    private PlayerVo mPlayerVo;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_info;
    }

    @Override
    protected void initUI() {
        super.initUI();

        x.view().inject(this);
        // The extra is required; without it the getTitle call on the next line throws
        // NullPointerException.
        mPlayerVo = (PlayerVo) getIntent().getSerializableExtra(PAGE_INFO);
        setTitle(mPlayerVo.getTitle());
        id = mPlayerVo.getId();
        // Every message from the page goes to checkLoginStatus, whatever its content; the data and
        // callback arguments are ignored.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                checkLoginStatus();
            }
        });

        loadPage();
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String url = URL.getUrlWithParams(RequestLink.API_PLAYERS_SHARE, URL.getBaseParams());
                        // The player id is appended with '&' after the base parameters returned by
                        // getUrlWithParams.
                        url += "&players_id=" + id;
                        DataTools.Share(
                                ActPlayerInfo.this,
                                mPlayerVo.getTitle(),
                                mPlayerVo.getDescription(),
                                url
                        );
                    }
                }

        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on this request code whatever the resultCode, so the page is fetched again after
        // the login flow returns.
        if (requestCode == USER_LONG_REQUEST_CODE) {
            loadPage();
        }
    }

    private void loadPage() {
        String url = URL.getUrlWithParams(RequestLink.API_PLAYER_INFO, URL.getPlayerInfo(id));
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);
    }

    /**
     * Plain holder for three string fields, module_type, type and event, with getters and setters.
     */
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
}
