/*
 * Shows a car club's detail page in a JsBridge web view, reacts to events the page sends, and
 * offers a native comment panel. initUI injects the views and reads the ClubVo passed in the
 * intent. It then installs the bridge handler, builds the page URL from the club id and loads it.
 * That club id also drives joining, commenting and sharing. Bridge messages arrive as JSON, are
 * parsed into JsBridgeItem and dispatched on their event name, while onResume reloads the page on
 * every return after the first resume.
 */
package com.briritra.project.activity.CarLife;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ClubVo;
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车友会界面
 */

public class ActCyclistUnionInfo extends ActionBarActivity {

    @ViewInject(R.id.DriverClub_mWebView)
    private JsBridgeWebView mWebView;

    @ViewInject(R.id.DriverClub_mCommentText)
    private TextView mCommentText;

    @ViewInject(R.id.DriverClub_mCommentEditText)
    private EditText mCommentEditText;

    @ViewInject(R.id.DriverClub_mCloseBtn)
    private ImageView mCloseBtn;

    @ViewInject(R.id.DriverClub_mDoneBtn)
    private ImageView mDoneBtn;

    @ViewInject(R.id.DriverClub_mCommentLy)
    private RelativeLayout mCommentLy;

    // 车友会详情url
    private String webUrl;

    /**
     * Club passed by the caller; when the extra is missing it stays null, and initUI then builds
     * no URL and loads nothing.
     */
    private ClubVo clubVo;

    /**
     * Holds the most recent parsed bridge message; each new message overwrites it.
     */
    private JsBridgeItem jsBridgeItem;

    /**
     * Lets onResume skip its first call, because initUI has already loaded the page by then.
     */
    private boolean isFirstEnter = true;

    /**
     * Intent extra key under which callers put the ClubVo read in initUI.
     */
    public static String UNION_INF0 = "UNION_INFO";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_club;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before any view field is touched, because the @ViewInject fields stay null
        // until this injection.
        x.view().inject(this);
        setTitle("车友会详情");
        clubVo = (ClubVo) getIntent().getSerializableExtra(UNION_INF0);
        // Receives every message the page sends without a named handler; the CallBackFunction is
        // never called, so the page gets no reply.
        mWebView.setDefaultHandler(new JsInteractionListener(this){
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                LogUtil.i(TAG,data);
                jsBridgeItem = GsonUtil.deser(data,JsBridgeItem.class);
                // Unparsable JSON or a message without an event name is dropped silently.
                if (jsBridgeItem == null || jsBridgeItem.getEvent() == null){
                    return;
                }
                String event = jsBridgeItem.getEvent();
                // Event names other than the two cases below do nothing.
                switch (event){
                    case "applyJoin":
                        // Only a logged-in user reaches the join form, which receives the club id
                        // under the key "CLUB_ID".
                        if (checkLoginStatus()){// 跳转申请入会界面,
                            transfer(ActApplyJoin.class,clubVo.getId(),"CLUB_ID");
                        }
                        break;
                    case "jumpDriveAnnouncement":// 跳转活动公告页
                        // The message carries no description, so the article title fills both
                        // title and description of the announcement passed on.
                        DriveActivityVo driveActivityVo = new DriveActivityVo();
                        driveActivityVo.setId(jsBridgeItem.getArticle_id());
                        driveActivityVo.setTitle(jsBridgeItem.getArticle_title());
                        driveActivityVo.setDescription(jsBridgeItem.getArticle_title());
                        // 跳转活动公告页
                        transfer(ActActivityNoticeInfo.class,driveActivityVo,ActActivityNoticeInfo.NOTICE_INF0);
                        break;
                }
            }
        });
        // Without a club a toast is shown and no page is loaded, but the comment listeners are
        // still attached below.
        if (clubVo != null){
            initUrl();
            mWebView.loadUrl(webUrl);
        }else {
            doToast("数据获取失败");
        }
        initListener();
    }

    /**
     * 初始化urls
     */
    public void initUrl(){
        // Appends the club id as one more query parameter after the base parameters, so a club
        // with id 12 ends the URL with "&club_id=12".
        webUrl = URL.getUrlWithParams(RequestLink.API_DRIVE_CLUB_INFO,URL.getBaseParams()) + "&club_id=" + clubVo.getId();
    }

    /**
     * 初始化onclicklistener
     */
    private void initListener(){
        mCommentText.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 公用onclick
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // One listener serves three views and branches on which view was clicked, compared by
            // identity.
            if (view == mCommentText){// 显示评论窗
                if (checkLoginStatus()) {
                    mCommentLy.setVisibility(View.VISIBLE);
                    UIUtil.showPan(mCommentEditText);
                }
            }else if (view == mDoneBtn){// 评论发送按钮
                // The text is sent as typed; empty input is not filtered here.
                String content = mCommentEditText.getText().toString();
                subCommnet(content);// 提交评论
                UIUtil.hideInputMethod(ActCyclistUnionInfo.this);
            }else if (view == mCloseBtn){// 关闭评论窗
                UIUtil.hideInputMethod(ActCyclistUnionInfo.this);
                mCommentLy.setVisibility(View.GONE);
                // 清空数据
                mCommentEditText.setText("");
            }
        }
    };

    /**
     * 提交评论
     * @param content 评论内容
     */
    private void subCommnet(String content){
        VolleyUtils.requestService(RequestLink.API_DRIVE_CLUB_SUBMIT_COMMENT, URL.submitDriveClubComment(clubVo.getId(),content), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response,BaseVo.class);
                if (baseVo == null){
                    BaseActivity.doToast("提交评论失败");
                }else {
                    // An error_code of 0 means the comment was stored; any other code shows the
                    // failure toast and leaves the panel and its text in place for a retry.
                    if (baseVo.getError_code() == 0){
                        // 提交评论成功
                        mCommentLy.setVisibility(View.GONE);
                        mCommentEditText.setText("");
                        // Reloading makes the page fetch the comment list again, so the new
                        // comment appears.
                        mWebView.reload();// 重新刷新页面
                    }else {
                        BaseActivity.doToast("提交评论失败");
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                BaseActivity.doToast("提交评论失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume after the first, such as returning from the join form, rebuilds the URL and
        // reloads the page so it reflects changes made elsewhere.
        if (!isFirstEnter){// 如果是返回进入重新刷新界面
            if (clubVo != null){
                initUrl();
                mWebView.loadUrl(webUrl);
            }
        }else {
            isFirstEnter = false;
        }
    }

    /**
     * 构建分享按钮
     */
    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When clubVo is set, initUI has already run initUrl, so webUrl holds the page
                // address being shared.
                if (clubVo != null){// 分享
                    DataTools.Share(ActCyclistUnionInfo.this,clubVo.getTitle(),clubVo.getDescription(),webUrl);
                }
            }
        });
    }

    /**
     * app和网页交互类
     */
    private class JsBridgeItem {
        // 所属模块
        private String module_type;
        /**
         * Like module_type and club_id, this is only filled from the message; the handler reads
         * event, article_id and article_title, and Gson matches the fields to the JSON keys by
         * name.
         */
        private String type;
        // 事件名
        private String event;
        // 车友会ID
        private String club_id;
        // 活动公告ID
        private String article_id;
        // 活动公告标题
        private String article_title;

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

        public String getClub_id() {
            return club_id;
        }

        public void setClub_id(String club_id) {
            this.club_id = club_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getArticle_title() {
            return article_title;
        }

        public void setArticle_title(String article_title) {
            this.article_title = article_title;
        }
    }
}
