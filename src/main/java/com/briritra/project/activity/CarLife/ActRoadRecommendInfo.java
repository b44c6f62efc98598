/*
 * Shows one drive route's detail page in a web view. It reads the route passed in the intent under
 * ROAD_INFO, uses its title for the screen, builds the detail URL from the base parameters plus
 * route_id, and loads that URL. The right-hand button shares the route's title, description and
 * the same URL.
 */
package com.briritra.project.activity.CarLife;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.DriveRouteVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActRoadRecommendInfo extends ActionBarActivity {
    /**
     * Intent extra key under which callers put the DriveRouteVo to display.
     */
    public static String ROAD_INFO = "ROAD_INFO";
    private DriveRouteVo driveRouteVo;
    private String mUrl;
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;
    @Override
        protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    @Override
        protected void initUI() {
        super.initUI();
        x.view().inject(this);
        driveRouteVo = (DriveRouteVo)getIntent().getSerializableExtra(ROAD_INFO);
        if(driveRouteVo !=null) {
            setTitle(driveRouteVo.getTitle());
            // The URL is kept in mUrl so the share button sends exactly the page that was loaded.
            // It stays null when the intent carries no route.
            mUrl = URL.getUrlWithParams(RequestLink.API_CAR_ROUTE_INFO, URL.getBaseParams())+"&route_id="+driveRouteVo.getId();
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
        protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataTools.Share(ActRoadRecommendInfo.this,driveRouteVo.getTitle(),driveRouteVo.getDescription(),mUrl);
            }
        });
    }
}
