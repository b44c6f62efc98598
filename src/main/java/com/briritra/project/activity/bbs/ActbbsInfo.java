/*
 * Shows one board post's detail page in a JsBridgeWebView, loaded from the board type and post id,
 * and turns messages from that page into native actions. A "subcomment" message opens the comment
 * box, "playVideo" opens the video player, and any other event offers deletion. Comment, reply and
 * delete requests go through VolleyUtils. On success the page is reloaded, and after replies and
 * deletions the updated comment is pushed back through "subcommentJavascriptHandler".
 * mBbsCommentVo and isReplyComment are set by page messages and read by the button handlers, so
 * the page must send a message before done or delete can act.
 */
package com.briritra.project.activity.bbs;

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
import com.briritra.project.entity.SerializableMap;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;

import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 帖子详情
 *
 */
public class ActbbsInfo extends ActionBarActivity {

    @ViewInject(R.id.rearing_info_webview)
    private JsBridgeWebView webView;

    /**
     * The post being shown. Its id builds the page URL and the share link, and its content fills
     * the share text.
     */
    private BbsListVo mBbsItem;
    @ViewInject(R.id.txt_cancel)
    private TextView txtCancel;
    /**
     * BBS_ITEM and BBS_TYPE serve both as intent extra keys and as keys inside the BBS_PARAMS map.
     */
    public static final String BBS_ITEM = "BBS_ITEM";
    public static final String BBS_PARAMS = "BBS_PARAMS";
    public static final String BBS_TYPE = "BBS_TYPE";
    private String mUrl;
    /**
     * Board type string. It picks the title and is sent in both the page URL and the share URL.
     */
    private String type;
    @ViewInject(R.id.rearing_mCommentLy)
    private RelativeLayout rearingCommentLy;
    @ViewInject(R.id.rearing_mCommentEditText)
    private EditText commentEditText;
    @ViewInject(R.id.del_mCommentLy)
    private RelativeLayout delCommentLy;
    @ViewInject(R.id.txt_del_mCommentLy)
    private TextView txtDelCommentLy;


    /**
     * True when the latest "subcomment" message carried a comment_id other than "0". It chooses
     * the reply endpoint over the top-level comment endpoint.
     */
    private boolean isReplyComment;
    /**
     * 回复评论
     */
    private BbsCommentVo mBbsCommentVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rearing_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");

        checkLoginStatus();

        // The plain extras are read first and then overwritten by the values in the BBS_PARAMS
        // map, so the map's values win. BBS_PARAMS is required, since getMap is called on it
        // directly.
        mBbsItem = (BbsListVo) getIntent().getSerializableExtra(BBS_ITEM);
        type = (String) getIntent().getSerializableExtra(BBS_TYPE);
        SerializableMap serializableMap = (SerializableMap) getIntent().getSerializableExtra(BBS_PARAMS);
        Map<String, Object> params = serializableMap.getMap();
        mBbsItem = (BbsListVo) params.get(BBS_ITEM);
        type = (String) params.get(BBS_TYPE);

        // A switch on a String needs a non-null type, so the map must hold BBS_TYPE. Unlisted
        // types keep the "详情" title.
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
        loadPage();
        webView.setDefaultHandler(new JsInteractionListener(ActbbsInfo.this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                // Comment and delete messages replace mBbsCommentVo, so later reply and delete
                // actions act on the last such message.
                BbsCommentVo vo = GsonUtil.deser(data, BbsCommentVo.class);
                // Messages that fail to parse are ignored. Anything other than "subcomment" or
                // "playVideo" is treated as a delete request.
                if (vo != null) {
                    if ("subcomment".equals(vo.getEvent())) {
                        mBbsCommentVo = vo;
                        // If the box is already open, the new message replaces mBbsCommentVo
                        // and isReplyComment together.
                        if (rearingCommentLy.getVisibility() != View.VISIBLE) {
                            rearingCommentLy.setVisibility(View.VISIBLE);
                            UIUtil.showPan(commentEditText);
                        }
                        // A comment_id of "0" makes reply() post a top-level comment on the post.
                        // Any other id, e.g. "57", makes it reply to that comment.
                        if ("0".equals(mBbsCommentVo.getComment_id())) {
                            isReplyComment = false;
                        } else {
                            isReplyComment = true;
                        }
                    } else if ("playVideo".equals(vo.getEvent())) {
                        VideoPlayerActivity.openVideo(ActbbsInfo.this, vo.getVideo_path());
                    } else {
                        // The stored type, bbs_id and comment_id are what a later delete tap
                        // sends.
                        mBbsCommentVo = vo;
                        delCommentLy.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Appends type, post id and client to the base-parameter URL. E.g. type "party" and id "12"
     * end the URL with "&type=party&bbs_id=12&client=android".
     */
    private void loadPage() {
        mUrl = URL.getUrlWithParams(RequestLink.BBS_INFO, URL.getBaseParams())
                + "&type=" + type
                + "&bbs_id=" + mBbsItem.getId()
                + "&client=android";
        webView.loadUrl(mUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from USER_LONG_REQUEST_CODE reloads the page. Other request codes are
        // ignored.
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
                // The post content is passed as both of the two text arguments to DataTools.Share.
                String shareUrl = URL.getUrlWithParams(RequestLink.BBS_SHARE, URL.getBbsShareUrl(type, mBbsItem.getId()));
                DataTools.Share(ActbbsInfo.this, mBbsItem.getContent(), mBbsItem.getContent(), shareUrl);
            }
        });
    }


    /**
     * xUtils binds these view ids to onClick through the inject call in initUI. del_mCommentLy has
     * no case, so a click on it reaches default and does nothing.
     */
    @Event(value = {R.id.rearing_mDoneBtn,
            R.id.rearing_mCloseBtn,
            R.id.txt_del_mCommentLy,
            R.id.del_mCommentLy,
            R.id.txt_cancel
    })
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rearing_mDoneBtn:
                String content = commentEditText.getText().toString();
                // Empty input shows a toast and sends no request. Whitespace alone still goes
                // through.
                if ("".equals(content)) {
                    doToast("请输入回复内容");
                    return;
                }
                reply(content);
                break;
            case R.id.rearing_mCloseBtn:
                if (rearingCommentLy.getVisibility() == View.VISIBLE) {
                    rearingCommentLy.setVisibility(View.GONE);
                    UIUtil.hidePan(ActbbsInfo.this, commentEditText);
                }
                break;
            case R.id.txt_del_mCommentLy:
                // Uses the target stored by the latest non-"subcomment", non-"playVideo" page
                // message.
                delComment(mBbsCommentVo.getType(),mBbsCommentVo.getBbs_id(),mBbsCommentVo.getComment_id());
                break;
            case R.id.txt_cancel:
                // Cancel only hides the delete bar. mBbsCommentVo keeps the last target.
                delCommentLy.setVisibility(View.GONE);
                break;
            default:break;

        }
    }

    /**
     * On success this hides both the delete bar and the comment box, clears the input, reloads the
     * page and then pushes the current mBbsCommentVo back to the page.
     */
    private void delComment(String bbs_type,String bbs_id ,String comment_id){
        VolleyUtils.requestService(RequestLink.BBS_DEL_COMMENT, URL.getBbsDelComment(bbs_type, bbs_id, comment_id),
                new LoadingDialogResultListenerImpl(ActbbsInfo.this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ReplyReturn replyReturn = GsonUtil.deser(response, ReplyReturn.class);
                        if (replyReturn == null) {
                            BaseActivity.doToast("提交失败");
                        } else if (replyReturn.getError_code() == 0) {
                            BaseActivity.doToast("提交成功");
                            delCommentLy.setVisibility(View.GONE);
                            webView.reload();
                            rearingCommentLy.setVisibility(View.GONE);
                            commentEditText.setText("");
                            UIUtil.hidePan(ActbbsInfo.this, commentEditText);
                            replyCommentCallBack();
                        } else {
                            BaseActivity.doToast("提交失败");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        BaseActivity.doToast("提交失败");
                    }
                });

    }

    /**
     * content is final because the success callback writes it into mBbsCommentVo.
     */
    private void reply(final String content) {
        // isReplyComment picks both the endpoint and the parameters. A reply also sends comment_id
        // and comment_user_id, while a top-level comment sends only type, bbs_id and content. Both
        // read mBbsCommentVo, so the box must have been opened by a "subcomment" message.
        String url = isReplyComment ? RequestLink.BBS_REPLY_COMMENT : RequestLink.BBS_COMMENT;
        VolleyUtils.requestService(url, isReplyComment ? URL.replyComment(mBbsCommentVo.getType(),
                mBbsCommentVo.getBbs_id(), mBbsCommentVo.getComment_id(), mBbsCommentVo.getComment_user_id(), content)
                : URL.getBbsSubmitcomment(mBbsCommentVo.getType(), mBbsCommentVo.getBbs_id(), content),
                new LoadingDialogResultListenerImpl(ActbbsInfo.this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ReplyReturn replyReturn = GsonUtil.deser(response, ReplyReturn.class);
                        if (replyReturn == null) {
                            BaseActivity.doToast("提交失败");
                        } else if (replyReturn.getError_code() == 0) {
                            BaseActivity.doToast("提交成功");
                            webView.reload();
                            rearingCommentLy.setVisibility(View.GONE);
                            commentEditText.setText("");
                            UIUtil.hidePan(ActbbsInfo.this, commentEditText);
                            // Only replies push data back to the page: the server's new_comment_id
                            // and the sent text are stored into mBbsCommentVo before it is
                            // serialized. Top-level comments rely on the reload alone.
                            if (isReplyComment) {
                                mBbsCommentVo.setNew_comment_id(replyReturn.getNew_comment_id());
                                mBbsCommentVo.setContent(content);
                                replyCommentCallBack();
                            }
                        } else {
                            BaseActivity.doToast("提交失败");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        BaseActivity.doToast("提交失败");
                    }
                });
    }


    /**
     * 评论回调
     */
    private void replyCommentCallBack() {
        // The whole current mBbsCommentVo is serialized and handed to the page handler. The page's
        // answer is only logged.
        String commentData = GsonUtil.ser(mBbsCommentVo);
        webView.callHandler("subcommentJavascriptHandler", commentData, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtil.i(TAG, "imagePath >>> " + data);
            }
        });
    }

    /**
     * Gson target shared by the reply, comment and delete responses. new_comment_id is read only
     * after a reply.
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
