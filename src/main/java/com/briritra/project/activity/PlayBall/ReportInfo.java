/*
 * Shows a single report's detail in a JsBridgeWebView. The ReportVo passed under REPORT_INFO
 * supplies the id used both for the page URL and for the share URL, and it supplies the title and
 * description used when sharing.
 */
package com.briritra.project.activity.PlayBall;

import android.view.View;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.ReportVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 官方报道的详情
 */

public class ReportInfo extends ActionBarActivity {


    @ViewInject(R.id.ReportInfo_mWebView)
    private JsBridgeWebView mWebView;

    private ReportVo reportVo;

    /**
     * Callers that pass the literal "REPORT_INFO" rely on it equalling this constant.
     */
    public static final String REPORT_INFO = "REPORT_INFO";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_report_info;
    }

    @Override
    protected void initUI() {
        super.initUI();

        x.view().inject(this);
        setTitle("详情");
        // The extra is required; without it the getId call below throws NullPointerException.
        reportVo = (ReportVo) getIntent().getSerializableExtra(REPORT_INFO);
        String url =URL.getUrlWithParams(
                RequestLink.API_REPORT_INFO,
                URL.getReportInfo(reportVo.getId())
        );
        LogUtil.e(TAG, url);
        mWebView.loadUrl(url);



    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The share link comes from the REPORT_SHARE endpoint, keyed by the same
                        // report id as the page.
                        String url = URL.getUrlWithParams(
                                RequestLink.REPORT_SHARE,
                                URL.getReportShareUrl(reportVo.getId())
                        );
                        DataTools.Share(
                                ReportInfo.this,
                                reportVo.getTitle(),
                                reportVo.getDescription(),
                                url
                        );
                    }
                }

        );
    }


}
