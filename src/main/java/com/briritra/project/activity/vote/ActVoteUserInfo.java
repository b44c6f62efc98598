/*
 * Shows one vote player's detail page in a bridge web view, with a native comment bar and emoji
 * grid below it. The player comes from the intent under PLAY_VO, and its vote id and id build
 * every page, share and comment URL. Each message the page sends is stored in webInteractionVo. A
 * "doAmend" event opens the edit screen; any other event raises the keyboard. The send button then
 * posts a reply or a new comment depending on that stored message, and reloads the page on
 * success. A loading dialog covers the time from setup until the page reports it has finished
 * loading.
 */
package com.briritra.project.activity.vote;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.WebViewUploadImage2.JsBridgeWebView;
import com.briritra.project.activity.WebViewUploadImage2.JsListener.JsInteractionListener;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.project.adapter.ChoiseEmojAdapter;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.EmojVo;
import com.briritra.project.entity.VotePlayerListVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;
import com.tencent.smtt.sdk.WebView;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选手详情
 */
public class ActVoteUserInfo extends ActionBarActivity {

    /**
     * Intent extra key under which callers pass a serialized VotePlayerListVo; initUI finishes the
     * activity when the extra is missing.
     */
    public static String PLAY_VO = "PLAY_VO";
    @ViewInject(R.id.vote_user_info_web)
    private JsBridgeWebView mWebView;
    /**
     * Set once in initUI; the title, all URLs and the analytics calls read its vote id, id and
     * title.
     */
    private VotePlayerListVo mPlayVo;
    @ViewInject(R.id.emoj_gird_view)
    private GridView emojGirdView;
    private ChoiseEmojAdapter emojAdapter;
    @ViewInject(R.id.edit_comment)
    private EditText editComment;
    /**
     * Last message from the page, replaced on every message; a successful reply sets it back to
     * null.
     */
    private WebInteractionVo webInteractionVo;
    private UIDisplayer uiDisplayer;

    private LoadingDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_user_info;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before any injected view below is touched; it also wires the @Event click
        // handler.
        x.view().inject(this);
        // Shown before the page loads and dismissed when the web view reports the page finished
        // or the screen goes away.
        dialog = new LoadingDialog(this, R.style.dialog, "加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        mPlayVo = (VotePlayerListVo) getIntent().getSerializableExtra(PLAY_VO);
        // Without a player no URL can be built, so setup stops here after closing the dialog and
        // the screen.
        if (mPlayVo == null) {
            UIUtil.doToast("获取详细内容失败");
            dialog.dismiss();
            finish();
            return;
        }
        setTitle(mPlayVo.getTitle());
        emojAdapter = new ChoiseEmojAdapter(this);
        emojGirdView.setAdapter(emojAdapter);
        emojGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // append always adds the emoji name at the end of the text, wherever the cursor
                // is.
                EmojVo emojVo = (EmojVo) emojAdapter.getItem(position);
                editComment.append(emojVo.getName());
            }
        });
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                super.DisposeData(data, function);
                // Stored before branching so a later press of the send button can read this
                // message's comment ids.
                webInteractionVo = GsonUtil.deser(data, WebInteractionVo.class);
                // For example, {"event":"doAmend","vote_id":"3","player_id":"7"} opens
                // ActModificationVote with 3 and 7 under its keys. A message without that event,
                // such as a tap on someone's comment, only opens the keyboard on the input box.
                if ("doAmend".equals(webInteractionVo.getEvent())) {
                    //移动到编辑界面
                    transfer(ActModificationVote.class,
                            webInteractionVo.getVote_id(), ActModificationVote.VOTE_ID,
                            webInteractionVo.getPlayer_id(), ActModificationVote.PALYER_ID);
                } else {
                    UIUtil.showPan(editComment);
                }
            }
        });
        // Also fires after each reload triggered by a successful comment, when the dialog is
        // already dismissed.
        mWebView.setWebPageFinished(new JsBridgeWebView.WebPageFinished() {
            @Override
            public void finish(WebView view, String url) {
                dialog.dismiss();
            }
        });
        getWebUrl();
    }

    /**
     * Builds the player-info URL from the vote id and player id and loads it. It is called at
     * setup and again after each successful post, so the page shows the new comment.
     */
    private void getWebUrl() {
        String webUrl = URL.getUrlWithParams(RequestLink.WEB_PLAYER_INFO,
                URL.getVotePlayerInfo(mPlayVo.getVote_id(), mPlayVo.getId()));
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share link uses the same vote and player parameters as the page, with the
                // player's title and content as share text.
                String sharUrl = URL.getUrlWithParams(RequestLink.API_VOTE_SHARE_PLAY,
                        URL.getVotePlayerInfo(mPlayVo.getVote_id(), mPlayVo.getId()));
                DataTools.Share(ActVoteUserInfo.this, mPlayVo.getTitle(), mPlayVo.getContent(), sharUrl);
            }
        });
    }

    @Event({R.id.img_add_emoj, R.id.edit_comment, R.id.btn_comment})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_emoj:
                // Toggles the emoji grid between shown and gone.
                if (emojGirdView.getVisibility() == View.VISIBLE) {
                    emojGirdView.setVisibility(View.GONE);
                } else {
                    emojGirdView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.edit_comment:
                checkLoginStatus();
                break;
            case R.id.btn_comment:
                // A reply is posted only when the last page message has a non-null comment_id and
                // a comment_user_id other than "". For example,
                // {"comment_id":"5","comment_user_id":"9"} replies to comment 5. If no message has
                // arrived yet, or the message has no comment_id, a top-level comment is posted.
                if(webInteractionVo!=null && webInteractionVo.getComment_id()!=null && !"".equals(webInteractionVo.getComment_user_id())){
                    replycommentComment();
                }else {
                    comment();
                }

                break;
        }
    }

    private void comment() {
        String comment = editComment.getText().toString();
        // Only the exact empty string is rejected; text made only of spaces is still sent.
        if ("".equals(comment)) {
            UIUtil.doToast("请输入评论内容");
        } else {
            VolleyUtils.requestService(
                    RequestLink.API_VOTE_SUBMIT_COMMENT,
                    URL.getVoteaSubmitcommen(mPlayVo.getVote_id(), mPlayVo.getId(), comment),
                    new LoadingDialogResultListenerImpl(this, "提交中...") {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            CommentVo commentVo = GsonUtil.deser(t, CommentVo.class);
                            // An error code of 0 means success: hide the keyboard, reload the page
                            // and clear the input. Any other code shows the server's message and
                            // keeps the text.
                            if (commentVo.getError_code() == 0) {
                                UIUtil.doToast("评论成功");
                                UIUtil.hidePan(ActVoteUserInfo.this, editComment);
                                getWebUrl();
                                editComment.setText("");
                            } else {
                                UIUtil.doToast(commentVo.getError_msg());
                            }
                        }

                        @Override
                        public void onError() {
                            // A network failure only shows a toast, and the typed text stays for a
                            // retry.
                            super.onError();
                            UIUtil.doToast("评论失败");
                        }
                    });
        }
    }

    /**
     * Works like comment, but also sends the comment id and comment user id from the stored page
     * message.
     */
    private void replycommentComment() {
        String reply = editComment.getText().toString();
        if ("".equals(reply)) {
            UIUtil.doToast("请输入评论内容");
        } else {
            VolleyUtils.requestService(
                    RequestLink.API_VOTE_SUBMIT_REPLY_COMMENT,
                    URL.getVoteaSubmitReplycommen(mPlayVo.getVote_id(), mPlayVo.getId(), reply,
                            webInteractionVo.getComment_id(), webInteractionVo.getComment_user_id()),
                    new LoadingDialogResultListenerImpl(this, "提交中...") {
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            CommentVo commentVo = GsonUtil.deser(t, CommentVo.class);
                            if (commentVo.getError_code() == 0) {
                                UIUtil.doToast("评论成功");
                                UIUtil.hidePan(ActVoteUserInfo.this, editComment);
                                getWebUrl();
                                editComment.setText("");
                                // Cleared so the next send becomes a top-level comment unless the
                                // page sends another message first.
                                webInteractionVo = null;
                            } else {
                                UIUtil.doToast(commentVo.getError_msg());
                            }
                        }

                        @Override
                        public void onError() {
                            super.onError();
                            UIUtil.doToast("评论失败");
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop report the page start and end to the analytics agent, keyed by the
        // player title.
        TCAgent.onPageStart(this, mPlayVo.getTitle());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mPlayVo.getTitle());
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog if the activity ends before the page has finished loading.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 页面交互的消息
     */
    class WebInteractionVo {
        private String module_type;
        private String type;
        private String event;//doAmend（编辑）

        private String vote_id;
        private String player_id;

        private String form;

        private String comment_id;//评论的id

        private String comment_user_id;//评论用户id

        private String comment_user_name;//评论用户昵称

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

        public String getVote_id() {
            return vote_id;
        }

        public void setVote_id(String vote_id) {
            this.vote_id = vote_id;
        }

        public String getPlayer_id() {
            return player_id;
        }

        public void setPlayer_id(String player_id) {
            this.player_id = player_id;
        }

        public String getForm() {
            return form;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getComment_user_id() {
            return comment_user_id;
        }

        public void setComment_user_id(String comment_user_id) {
            this.comment_user_id = comment_user_id;
        }

        public String getComment_user_name() {
            return comment_user_name;
        }

        public void setComment_user_name(String comment_user_name) {
            this.comment_user_name = comment_user_name;
        }
    }

    /**
     * Response to both comment requests; only the error code and message inherited from BaseVo are
     * read here.
     */
    class CommentVo extends BaseVo {
        private String new_comment_id;

        public String getNew_comment_id() {
            return new_comment_id;
        }

        public void setNew_comment_id(String new_comment_id) {
            this.new_comment_id = new_comment_id;
        }
    }
}
