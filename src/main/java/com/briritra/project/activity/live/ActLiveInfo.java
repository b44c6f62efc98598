/*
 * Shows one live entry's detail page in a JsBridgeWebView, based on the LiveVo passed in under
 * LIVE_VO. Messages from the page reach the default handler. For a logged-in user, a
 * "playLiveaudio" event opens PlayerActivity with the play path and barrage state the page
 * supplied. The share button and the comment box also act on the same liveVo. A successful comment
 * reloads the page so that the new comment shows up.
 */
package com.briritra.project.activity.live;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActLiveInfo extends ActionBarActivity {
    @ViewInject(R.id.live_info_web)
    private JsBridgeWebView mWebView;
    /**
     * Intent extra key under which callers pass the LiveVo.
     */
    public static String LIVE_VO = "LIVE_VO";
    private LiveVo liveVo;
    @ViewInject(R.id.edit_comment)
    private EditText editComment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_liveinfo;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        // The extra is required: getWebUrl, sharing and commenting all dereference liveVo.
        liveVo = (LiveVo) getIntent().getSerializableExtra(LIVE_VO);
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String data, CallBackFunction function) {
                super.DisposeData(data, function);
                // Messages from a user who is not logged in go no further than the super call.
                if(ActLiveInfo.this.checkLoginStatus()){
                    // The message is JSON shaped like InteractionVo. If it cannot be parsed, a
                    // toast is shown and nothing is launched.
                    InteractionVo interactionVo = GsonUtil.deser(data, InteractionVo.class);
                    if (interactionVo == null) {
                        BaseActivity.doToast("获取数据失败");
                        return;
                    }
                    if("playLiveaudio".equals(interactionVo.getEvent())){
                        Intent intent = new Intent(ActLiveInfo.this,PlayerActivity.class);
                        // This overwrites the stream address on the shared liveVo, so the player
                        // receives the address supplied by the page rather than the one passed in.
                        liveVo.setCast_flow_addr(interactionVo.getPlay_path());
                        intent.putExtra("KEY_LIVE",liveVo);
                        intent.putExtra(PlayerActivity.BarrageState,interactionVo.getBarrage_state());
                        startActivity(intent);
                    }
                }
            }
        });
        getWebUrl();
    }

    private void getWebUrl() {
        // The page is chosen by the live entry's user id; it is reloaded after each accepted
        // comment.
        String url = URL.getUrlWithParams(RequestLink.API_LIVE_INFO, URL.getLiveInfo(liveVo.getUser_id()));
        mWebView.loadUrl(url);
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DataTools.Share(ActLiveInfo.this, liveVo.getNick_name(), liveVo.getNick_name(), liveVo.getShare_url());
            }
        });
    }

    /**
     * Posts a comment for liveVo's id. An error_code of 0 clears the input and reloads the page.
     * Any other code shows the server's error_msg, and an unparseable reply or a network error
     * shows a failure toast.
     */
    private void submitComment(String comment) {
        VolleyUtils.requestService(RequestLink.API_SUBNIT_COMMENT, URL.getComment(liveVo.getId(),comment),
                new ResultListenerImpl(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                        if(baseVo == null){
                            UIUtil.doToast("评论失败");
                            return;
                        }
                        if (baseVo.getError_code() == 0 ) {
                            UIUtil.doToast("评论已提交");
                            editComment.setText("");
                            getWebUrl();
                        } else {
                            UIUtil.doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("评论失败");
                    }
                });
    }

    /**
     * Field names match the keys in the page's JSON messages. Only event, play_path and
     * barrage_state are read here.
     */
    class InteractionVo {
        private String module_type;
        private String event;
        private String type;
        private String play_path;
        private String barrage_state;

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

        public String getPlay_path() {
            return play_path;
        }

        public void setPlay_path(String play_path) {
            this.play_path = play_path;
        }

        public String getBarrage_state() {
            return barrage_state;
        }

        public void setBarrage_state(String barrage_state) {
            this.barrage_state = barrage_state;
        }
    }

    /**
     * Bound through the xutils Event annotation. Only an exactly empty string is rejected; text
     * made up of spaces is still submitted.
     */
    @Event(value = {R.id.btn_comment})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                String commentStr = editComment.getText().toString();
                if("".equals(commentStr)){
                    UIUtil.doToast("请输入评论内容");
                }else{
                    submitComment(commentStr);
                }
                break;
        }
    }

}
