/*
 * Shows a forum post's detail page in a JsBridge web view and handles the comment actions that the
 * page reports back. initUI reads the post and board type from the intent, titles the screen by
 * that type, loads the page and installs a handler that turns page events into a reply bar, a
 * delete prompt or a video launch. Each page event stores a BbsCommentVo (and, for replies, a
 * reply flag) that reply and delComment read later, so the send and delete buttons act on whatever
 * the page reported last. After a successful submit the page reloads and the input bar closes; for
 * second-level replies and deletes, the comment data is also pushed to the page's script handler.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.entity.BbsCommentVo;
import com.briritra.project.entity.BbsListVo;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的话题列表的详情
 */

public class TopicInfo extends ActionBarActivity {

    /**
     * Injected by x.view().inject in initUI, so it is null until that call has run.
     */
    @ViewInject(R.id.rearing_info_webview)
    private JsBridgeWebView webView;

    /**
     * Rebuilt on every loadPage, so a reload triggered from onActivityResult picks up the current
     * base params.
     */
    private String mUrl;

    /**
     * The post passed in under BBS_ITEM; its id goes into both the page URL and the share link.
     */
    private BbsListVo mBbsItem;

    /**
     * Intent extra keys under which callers put the post and the board type.
     */
    public static final String BBS_ITEM = "BBS_ITEM";
    public static final String BBS_PARAMS = "BBS_PARAMS";
    public final static String BBS_TYPE = "BBS_TYPE";

    /**
     * Board type read from BBS_TYPE; it picks the title and is sent as the type parameter in the
     * page and share URLs.
     */
    private String type;

    /**
     * Reply input bar, opened by a subcomment event from the page.
     */
    @ViewInject(R.id.rearing_mCommentLy)
    private RelativeLayout rearingCommentLy;

    @ViewInject(R.id.rearing_mCommentEditText)
    private EditText commentEditText;

    /**
     * Delete confirmation layer, shown for any page event other than subcomment or playVideo.
     */
    @ViewInject(R.id.del_mCommentLy)
    private RelativeLayout delCommentLy;

    @ViewInject(R.id.txt_del_mCommentLy)
    private TextView txtDelCommentLy;

    @ViewInject(R.id.txt_cancel)
    private TextView txtCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rearing_info;
    }


    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to run before any injected view is touched below, or those fields are
        // still null.
        x.view().inject(this);
        setTitle("详情");

        checkLoginStatus();

        mBbsItem = (BbsListVo) getIntent().getSerializableExtra(BBS_ITEM);
        type = (String) getIntent().getSerializableExtra(BBS_TYPE);

        // Strings in a switch are compared with equals; a type not listed here keeps the "详情"
        // title set above, as there is no default branch.
        switch (type) {
            case "chatroom":
                setTitle("在路上");
                break;
            case "parenting":
                setTitle("育儿圈");
                break;
            case "chat":
                setTitle("秀吧");
                break;
            case "chatball":
                setTitle("聊球吧");
                break;
            case "party":
                setTitle("吃货聚");
                break;
            case "community":
                setTitle("社群");
                break;
        }

        // Runs after mBbsItem and type are read, because the URL is built from both.
        loadPage();

        webView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Comment and delete events replace the stored payload, so a later delete or reply
                // targets the comment the page reported last.
                BbsCommentVo vo = GsonUtil.deser(data, BbsCommentVo.class);
                if (vo != null) {
                    if ("subcomment".equals(vo.getEvent())) {
                        mBbsCommentVo = vo;
                        // While the bar is already open, a new subcomment event replaces
                        // mBbsCommentVo and isReplyComment together.
                        if (rearingCommentLy.getVisibility() != View.VISIBLE) {
                            rearingCommentLy.setVisibility(View.VISIBLE);
                            UIUtil.showPan(commentEditText);
                        }
                        // A comment_id of "0" sends reply() down the top-level comment link; any
                        // other id selects the second-level reply link, which also needs the
                        // comment's user id.
                        if ("0".equals(mBbsCommentVo.getComment_id())) {
                            isReplyComment = false;
                        } else {
                            isReplyComment = true;
                        }
                    } else if ("playVideo".equals(vo.getEvent())) {
                        // Opens the player only; the stored comment and the reply flag stay
                        // unchanged.
                        VideoPlayerActivity.openVideo(TopicInfo.this, vo.getVideo_path());
                    } else {
                        mBbsCommentVo = vo;
                        delCommentLy.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


    }

    private void loadPage() {
        // For example, type "chat" and post id 12 end the URL with
        // "&type=chat&bbs_id=12&client=android", appended after the base params.
        mUrl = URL.getUrlWithParams(RequestLink.BBS_INFO
                , URL.getBaseParams()) + "&" + "type=" + type + "&bbs_id=" + mBbsItem.getId() + "&client=android";
        webView.loadUrl(mUrl);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for USER_LONG_REQUEST_CODE reload the page, which rebuilds mUrl with the current
        // base params; other request codes are left to the base class.
        if (requestCode == USER_LONG_REQUEST_CODE) {
            loadPage();
        }
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share link is built from the board type and the post id; the post content
                // serves as both the share title and its text.
                String mShareUrl = URL.getUrlWithParams(RequestLink.BBS_SHARE, URL.getBbsShareUrl(type, mBbsItem.getId()));
                DataTools.Share(TopicInfo.this, mBbsItem.getContent(), mBbsItem.getContent(), mShareUrl);
            }
        });
    }

    @Event({2131559002, 2131559005, 2131559006, 2131559009, 2131559010})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rearing_mDoneBtn://发布按钮
                String message = commentEditText.getText().toString();
                // Only an exactly empty string is rejected; input of spaces alone is still sent.
                if ("".equals(message)) {
                    doToast("请输入回复内容");
                    return;
                }
                reply(message);

                break;
            case R.id.rearing_mCloseBtn://关闭按钮
                // The visibility check means the keyboard is hidden only when the bar was actually
                // open.
                if (rearingCommentLy.getVisibility() == View.VISIBLE) {
                    rearingCommentLy.setVisibility(View.GONE);
                    UIUtil.hidePan(this, commentEditText);
                }
                break;
            case R.id.txt_del_mCommentLy:
                // Deletes the comment the page reported last, using its own type and bbs id rather
                // than the activity's fields.
                delComment(mBbsCommentVo.getType(),mBbsCommentVo.getBbs_id(), mBbsCommentVo.getComment_id());
                break;
            case R.id.txt_cancel:
                // Cancel only hides the layer; mBbsCommentVo keeps the comment until the next page
                // event.
                delCommentLy.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 删除评论
     *
     * @param commentId
     */
    private void delComment(String type,String bbsId, String commentId) {

        VolleyUtils.requestService(RequestLink.BBS_DEL_COMMENT, URL.getBbsDelComment(type,bbsId, commentId), new LoadingDialogResultListenerImpl(this, "提交中...") {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                ReplyReturn reply = GsonUtil.deser(json, ReplyReturn.class);

                if (reply == null) {
                    doToast("提交失败");
                } else {
                    // An error_code of 0 counts as success; any other code, or a body Gson cannot
                    // parse, shows the failure toast.
                    if (reply.getError_code() == 0) {
                        doToast("提交成功");
                        delCommentLy.setVisibility(View.GONE);
                        webView.reload();
                        rearingCommentLy.setVisibility(View.GONE);
                        commentEditText.setText("");
                        UIUtil.hidePan(TopicInfo.this, commentEditText);
                        // After a delete, the stored comment is also sent to the page script, in
                        // the same way as a second-level reply.
                        replyCommentCallBack();
                    } else {
                        doToast("提交失败");
                    }
                }
            }


            @Override
            public void onError() {
                super.onError();
                doToast("提交失败");
            }
        });
    }

    /**
     * The last comment object reported by the page, overwritten by each subcomment or delete-type
     * event. It is shared by reply, delComment and replyCommentCallBack.
     */
    private BbsCommentVo mBbsCommentVo;
    /**
     * Set only by subcomment events: true when their comment_id is not "0".
     */
    private boolean isReplyComment;//是否二级回复

    private void reply(final String replyContent) {

        String subUrl;
        if (isReplyComment) {
            subUrl = RequestLink.BBS_REPLY_COMMENT;
        } else {
            subUrl = RequestLink.BBS_COMMENT;
        }

        // A second-level reply sends the comment id and the comment user id along with the
        // content; a top-level comment sends only the type, the bbs id and the content.
        VolleyUtils.requestService(subUrl, isReplyComment ? URL.replyComment(mBbsCommentVo.getType(),mBbsCommentVo.getBbs_id()
                , mBbsCommentVo.getComment_id(), mBbsCommentVo.getComment_user_id(), replyContent)
                : URL.getBbsSubmitcomment(mBbsCommentVo.getType(), mBbsCommentVo.getBbs_id(), replyContent), new LoadingDialogResultListenerImpl(this, "提交中...") {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                ReplyReturn reply = GsonUtil.deser(json, ReplyReturn.class);

                if (reply == null) {
                    doToast("提交失败");
                } else {
                    if (reply.getError_code() == 0) {
                        doToast("提交成功");
                        webView.reload();
                        rearingCommentLy.setVisibility(View.GONE);
                        commentEditText.setText("");
                        UIUtil.hidePan(TopicInfo.this, commentEditText);

                        // isReplyComment is read when the response arrives, so a subcomment event
                        // that comes between sending and the response decides this branch. For
                        // second-level replies, the stored comment gets the new id and text before
                        // the callback, so the page script receives the new reply.
                        if (isReplyComment) {
                            mBbsCommentVo.setNew_comment_id(reply.getNew_comment_id());
                            mBbsCommentVo.setContent(replyContent);
                            replyCommentCallBack();
                        }
                    } else {
                        doToast("提交失败");
                    }
                }
            }


            @Override
            public void onError() {
                super.onError();
                doToast("提交失败");
            }
        });
    }


    /**
     * 如果是二级回复，回复成功后，把回复内容回调给js
     */
    private void replyCommentCallBack() {
        // The whole stored comment object is serialized, including any new_comment_id and content
        // set after a reply.
        String json = GsonUtil.ser(mBbsCommentVo);
        webView.callHandler("subcommentJavascriptHandler", json, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // The script's answer is only logged.
                LogUtil.i(TAG, "imagePath >>> " + data);
            }
        });

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name, so each visit is counted from
        // start to stop.
        TCAgent.onPageStart(this, "个人中心-我的话题详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "个人中心-我的话题详情");
    }

    /**
     * Gson target for the comment, reply and delete responses; new_comment_id is read only after a
     * second-level reply.
     */
    class ReplyReturn {
        private int error_code;
        private String error_msg;

        private String new_comment_id;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public String getNew_comment_id() {
            return new_comment_id;
        }

        public void setNew_comment_id(String new_comment_id) {
            this.new_comment_id = new_comment_id;
        }
    }


}
