/*
 * Shows one club's detail page in a JS-bridge web view and handles the actions that the page and
 * the bottom bar send back. initUI reads the type and id passed by the list screen, builds the
 * detail URL and installs a handler that parses each bridge message as a ClubInteraction and opens
 * a join form, an announcement or a more-highlights page depending on its event. The URL is loaded
 * in onResume, so the page reloads every time the screen returns to the front. The bottom bar
 * toggles a comment box, shares a link and posts a comment, after which the detail page is
 * reloaded.
 */
package com.briritra.project.activity.LoveExercise;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 俱乐部详情界面
 */
public class ActClubInfo extends ActionBarActivity
{
    @ViewInject(R.id.ClubInfo_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.club_mCommentLy)
    private RelativeLayout clubCommentLy;

    @ViewInject(R.id.culb_mCommentEditText)
    private EditText culbCommentEditText;

    /**
     * Intent extra keys used by callers such as ActClub: PAGE_PARAMS carries a String map with
     * type, title and recommend, and PAGE_ID carries the club id.
     */
    public static final String PAGE_PARAMS = "PAGE_PARAMS";
    public static final String PAGE_ID = "PAGE_ID";

    /**
     * Detail page URL, built once in initUI and reused by onResume and after a comment is posted.
     */
    private String url;

    private String type;
    /**
     * Club id used for sharing and commenting; a seeMore message replaces it with the club id sent
     * by the page.
     */
    private String id;
    private Map<String,String> pageParams;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_act_club_info;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        // The map must hold type; title and recommend are read later for sharing and page
        // tracking.
        pageParams = (Map<String, String>) getIntent().getSerializableExtra(PAGE_PARAMS);
        type = pageParams.get("type");
        id = getIntent().getStringExtra(PAGE_ID);

        url = URL.getUrlWithParams(RequestLink.API_CLUB_INFO, URL.getClubInfo(type, id));
        LogUtil.e(TAG, url);

        // Messages the page sends over the bridge arrive here as JSON strings and are dispatched
        // on their event field.
        mWebView.setDefaultHandler(new JsInteractionListener(this)
        {

            @Override
            public void DisposeData(String data, CallBackFunction function)
            {
                ClubInteraction clubInteraction = GsonUtil.deser(data, ClubInteraction.class);
                if (clubInteraction == null)
                {
                    doToast("获取数据失败");
                } else
                {
                    // The event checks are separate ifs, but each compares against a different
                    // constant, so at most one branch runs per message.
                    if ("applyJoin".equals(clubInteraction.getEvent()))
                    {  //申请加入
                        // Joining is gated by checkLoginStatus, while the announcement and
                        // more-highlights actions open without a login check.
                        if (checkLoginStatus())
                        {
                            String  mUrl = URL.getUrlWithParams(RequestLink.APPIY_JOIN, URL.getBaseParams());
                            // type and club_id are appended with & to the URL built from the base
                            // params.
                            mUrl = mUrl + "&type=" + clubInteraction.getType() + "&club_id=" + clubInteraction.getClub_id();
                            // The form screen receives its mode under TYPE and the full URL under
                            // WEB_URL.
                            transfer(ActJoinClubAndNotice.class, "applyJoin", ActJoinClubAndNotice.TYPE, mUrl, ActJoinClubAndNotice.WEB_URL);
                        }
                    }
                    if ("jumpAnnouncement".equals(clubInteraction.getEvent()))
                    { //跳转公告详情
                        String mUrl = URL.getUrlWithParams(RequestLink.ANNOUN_CEMENT, URL.getBaseParams());
                        // Same parameters as the join URL plus article_id, which selects the
                        // announcement.
                        mUrl = mUrl + "&type=" + clubInteraction.getType() + "&club_id=" + clubInteraction.getClub_id() + "&article_id=" + clubInteraction.getArticle_id();
                        transfer(ActJoinClubAndNotice.class, "jumpAnnouncement", ActJoinClubAndNotice.TYPE, mUrl, ActJoinClubAndNotice.WEB_URL);
                    }
                    if ("seeMore".equals(clubInteraction.getEvent()))
                    {  //查看更多精彩
                        // Writing the field means a later share or comment uses the club id sent
                        // by the page.
                        id = clubInteraction.getClub_id();
                        String mRollUrl = RequestLink.DEFAULT_SERVER + "/webclub/moresplendid";
                        String mUrl = URL.getUrlWithParams(mRollUrl, URL.getBaseParams());
                        mUrl = mUrl + "&type=" + clubInteraction.getType() + "&club_id=" + id;
                        ActInnerBrowser.openUrl(ActClubInfo.this, "更多精彩", mUrl);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on every resume refreshes the page after returning from the join or
        // announcement screens.
        mWebView.loadUrl(url);
    }

    @Event({R.id.club_mCommentText,
            R.id.club_mShareBtn,
            R.id.club_mCloseBtn,
            R.id.club_mDoneBtn})
    private void onClick(View view)
    {
        // Clicks on the four ids listed in the @Event annotation are routed here by the xUtils
        // injection done in initUI.
        switch (view.getId())
        {
            case R.id.club_mCommentText: //评论
                clubCommentLy.setVisibility(View.VISIBLE);
                // Opening the comment box also shows the soft keyboard for the text field; the
                // close button does the reverse.
                UIUtil.showPan(culbCommentEditText);
                break;
            case R.id.club_mShareBtn: //分享
                String shareUrl = RequestLink.CLUB_SHARE;
                // The share link is built from the same type and id as the detail URL, while title
                // and text come from the list item's map.
                shareUrl = URL.getUrlWithParams(shareUrl, URL.getClubShareUrl(type, id));
                DataTools.Share(this, pageParams.get("title"), pageParams.get("recommend"), shareUrl);
                break;
            case R.id.club_mCloseBtn: //关闭评论框
                clubCommentLy.setVisibility(View.GONE);
                UIUtil.hidePan(this, culbCommentEditText);
                break;
            case R.id.club_mDoneBtn: //提交评论
                // Posting requires a login; comment() then checks that the text is not empty.
                if (checkLoginStatus())
                {
                    comment();
                }
                break;
        }
    }

    /**
     * 俱乐部评论
     */
    private void comment()
    {
        // Empty text is rejected with a toast before any request is made.
        if ("".equals(getStringByUI(culbCommentEditText)))
        {
            doToast("请输入评论内容");
            return;
        }
        // Posts type, id and the comment text while a dialog shows progress.
        VolleyUtils.requestService(RequestLink.API_CLUB_COMMENT, URL.getClubComment(type, id, getStringByUI(culbCommentEditText)), new LoadingDialogResultListenerImpl(this, "提交中...")
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null)
                {
                    doToast("提交失败");
                } else if (baseVo.getError_code() == 0)
                {
                    // On success the page is reloaded to show the new comment, then the box and
                    // keyboard are hidden.
                    mWebView.loadUrl(url);
                    clubCommentLy.setVisibility(View.GONE);
                    UIUtil.hidePan(ActClubInfo.this, culbCommentEditText);
                } else
                {
                    // A non-zero error_code shows the server's message.
                    doToast(baseVo.getError_msg());
                }
            }

            @Override
            public void onError()
            {
                super.onError();
                doToast("提交失败");
            }
        });
    }


    /**
     * Shape of the JSON messages the page sends over the bridge; Gson fills the fields by name,
     * and only event, type, club_id and article_id are read here.
     */
    class ClubInteraction
    {
        private String module_type;
        private String type;
        private String event;
        private String club_id;
        private String article_id;

        public String getModule_type()
        {
            return module_type;
        }

        public void setModule_type(String module_type)
        {
            this.module_type = module_type;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getEvent()
        {
            return event;
        }

        public void setEvent(String event)
        {
            this.event = event;
        }

        public String getClub_id()
        {
            return club_id;
        }

        public void setClub_id(String club_id)
        {
            this.club_id = club_id;
        }

        public String getArticle_id()
        {
            return article_id;
        }

        public void setArticle_id(String article_id)
        {
            this.article_id = article_id;
        }

        public String getArticle_title()
        {
            return article_title;
        }

        public void setArticle_title(String article_title)
        {
            this.article_title = article_title;
        }

        private String article_title;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The tracked page name includes the club title from the intent map, so each club is
        // counted separately; onStop builds the same name to end it.
        TCAgent.onPageStart(ActClubInfo.this, "爱运动-俱乐部详情-" + pageParams.get("title"));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        TCAgent.onPageEnd(ActClubInfo.this, "爱运动-俱乐部详情-" + pageParams.get("title"));
    }
}
