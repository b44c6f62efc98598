/*
 * Shows a web page whose title and URL come from the launching Intent, and turns messages sent by
 * the page's script into native screen launches. Each message string is parsed into the private
 * JsBridgeItem holder. Its event field picks the branch, and for "jumpInfo" the module_type field
 * and then the type field pick the target screen and the value object built for it. Back presses,
 * from the toolbar button or the hardware key, first step back through the web view's history and
 * leave the activity only when there is none. Page timing is reported to TCAgent in onStart and
 * onStop.
 */
package com.briritra.project.activity.UserModule;

import android.view.KeyEvent;
import android.view.View;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.activity.ActShake;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.CarLife.ActActivityNoticeInfo;
import com.briritra.project.activity.LoveExercise.ActLoveExerciseActivityInfo;
import com.briritra.project.activity.LoveExercise.ConventionInfo;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.activity.TravelWithGroup.TravelGroupDetail;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.activity.quanzhouFood.FavorableDetail;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.widget.JsBridgeWebView;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户参与信息详情
 */
public class ActUserParticipation extends ActionBarActivity {

    /**
     * Filled by the xUtils injection in initUI and null until then, so any use of it must come
     * after that call.
     */
    @ViewInject(R.id.view_only_webview)
    private JsBridgeWebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_webview_layout;
    }

    /**
     * Intent extra keys: callers put the toolbar title under TITLE and the page address under
     * WEB_URL. TITLE's own value is also the page name sent to TCAgent.
     */
    public static String TITLE = "TITLE";
    public static String WEB_URL = "WEB_URL";

    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to run before the mWebView calls below, or they would dereference null.
        x.view().inject(this);
        String title = this.getIntent().getStringExtra(TITLE);
        setTitle(title);
        String url = this.getIntent().getStringExtra(WEB_URL);
        mWebView.loadUrl(url);

        // The page's messages reach DisposeData as the raw string s. callBackFunction is never
        // invoked here, so the page gets no reply.
        mWebView.setDefaultHandler(new JsInteractionListener(this) {
            @Override
            public void DisposeData(String s, CallBackFunction callBackFunction) {
                LogUtil.e(ActUserParticipation.this.TAG, s);
                // If parsing yields null, the user sees a failure toast and nothing is launched.
                JsBridgeItem jsBridgeItem = GsonUtil.deser(s, JsBridgeItem.class);
                if (jsBridgeItem == null) {
                    BaseActivity.doToast("获取数据失败");
                    return;
                }
                String event = jsBridgeItem.getEvent();
                String module_type = jsBridgeItem.getModule_type();
                String type = jsBridgeItem.getType();
                String sourceId = jsBridgeItem.getSource_id();

                // Event values not listed here do nothing. Example:
                // {"event":"playersInfo","source_id":"7"} opens TeamOrPlayerInfo with PAGE_TYPE 1
                // and PAGE_ID "7", and "teamInfo" does the same with 0.
                switch (event) {
                    case "teamInfo":
                        transfer(TeamOrPlayerInfo.class, 0, "PAGE_TYPE", sourceId, "PAGE_ID");
                        break;
                    case "conventionInfo":
                        // PAGE_TYPE here is the message's type string, while the two team cases
                        // pass int constants.
                        transfer(ConventionInfo.class, jsBridgeItem.getType(), "PAGE_TYPE", jsBridgeItem.getConvention_id(), "PAGE_ID");
                        break;
                    case "playersInfo":
                        transfer(TeamOrPlayerInfo.class, 1, "PAGE_TYPE", sourceId, "PAGE_ID");
                        break;
                    case "jumpBbsInfo":
                        // Only id and content are set on the post. The raw type goes beside it in
                        // the map sent under BBS_PARAMS.
                        BbsListVo bbs = new BbsListVo();
                        bbs.setId(jsBridgeItem.getBbs_id());
                        bbs.setContent(jsBridgeItem.getBbs_content());
                        Map<String, Object> bbsMap = new HashMap<>();
                        bbsMap.put("BBS_TYPE", jsBridgeItem.type);
                        bbsMap.put("BBS_ITEM", bbs);
                        transfer(ActbbsInfo.class, "BBS_PARAMS", bbsMap);
                        break;
                    case "newsInfo":
                        NewsVo newsVo = new NewsVo();
                        newsVo.setId(jsBridgeItem.getNews_id());
                        newsVo.setTitle(jsBridgeItem.getNews_title());
                        // The message's type field is what ends up as the news content.
                        newsVo.setContent(jsBridgeItem.getType());
                        newsVo.setComment_total(jsBridgeItem.getComment_total());
                        NewsDetailActivity.open(ActUserParticipation.this, newsVo);
                        break;
                    case "jumpInfo":
                        // Nested switches on module_type and then type. A pairing that is not
                        // listed, such as module_type "activity" with type "comment", launches
                        // nothing.
                        switch (module_type) {
                            case "drive_activity":
                                DriveActivityVo item = new DriveActivityVo();
                                item.setId(jsBridgeItem.getSource_id());
                                // Only the id is set on the DriveActivityVo sent under the
                                // NOTICE_INF0 key.
                                transfer(ActActivityNoticeInfo.class, item, ActActivityNoticeInfo.NOTICE_INF0);
                                break;
                            case "activity":
                                switch (type) {
                                    case "shake":
                                        transfer(ActShake.class, jsBridgeItem.getSource_id(), ActShake.ACTIVITY_ID);
                                        break;
                                    case "to_sign_up":
                                    // to_sign_up and vote share one branch and open the same
                                    // detail screen, with the item under the key "acticity".
                                    case "vote":
                                        ActivityListVo item2 = new ActivityListVo();
                                        item2.setTitle(jsBridgeItem.getSource_title());
                                        item2.setDescription(jsBridgeItem.getDescription());
                                        item2.setId(jsBridgeItem.getSource_id());
                                        transfer(ActActivityInfo.class, item2, "acticity");
                                        break;
                                }
                                break;
                            case "travel":
                                TravelVo travelVo = new TravelVo();
                                travelVo.setId(jsBridgeItem.getSource_id());
                                travelVo.setType(jsBridgeItem.getType());
                                transfer(TravelGroupDetail.class, travelVo, "TRAVEL_ITEM");
                                break;
                            case "train":
                                switch (type) {
                                    case "activity":
                                        TrainVo loveExerciseItem = new TrainVo();
                                        loveExerciseItem.setId(jsBridgeItem.getSource_id());
                                        loveExerciseItem.setTitle(jsBridgeItem.getSource_title());
                                        // Falls back to source_title when description is null.
                                        // With description absent and source_title "Run", the
                                        // description becomes "Run".
                                        loveExerciseItem.setDescription(jsBridgeItem.getDescription() != null ? jsBridgeItem.getDescription() : jsBridgeItem.getSource_title());
                                        // In this branch type is always "activity", so that is the
                                        // PAGE_TYPE value sent.
                                        transfer(ActLoveExerciseActivityInfo.class, type, "PAGE_TYPE", loveExerciseItem, "TRAIN_VO");
                                        break;
                                    case "children":
                                    case "training":
                                        TrainVo trainItem = new TrainVo();
                                        trainItem.setId(jsBridgeItem.getSource_id());
                                        trainItem.setTitle(jsBridgeItem.getSource_title());
                                        trainItem.setDescription(jsBridgeItem.getDescription() != null ? jsBridgeItem.getDescription() : jsBridgeItem.getSource_title());
                                        // PAGE_TYPE carries "children" or "training" exactly as
                                        // received.
                                        transfer(ActTrainInfo.class, type, "PAGE_TYPE", trainItem, "TRAIN_VO");
                                        break;
                                }
                                break;
                            case "preferential":
                                switch (type) {
                                    case "information":
                                        // Both preferential branches build the same four-entry map
                                        // and differ only in PAGE_TYPE. Unlike the train branches,
                                        // PAGE_DESCRIPTION may be null here.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("PAGE_TYPE", "information");
                                        map.put("PAGE_ID", jsBridgeItem.getSource_id());
                                        map.put("PAGE_TITLE", jsBridgeItem.getSource_title());
                                        map.put("PAGE_DESCRIPTION", jsBridgeItem.getDescription());
                                        transfer(FavorableDetail.class, "PAGE_MAP", map);
                                        break;
                                    case "detective":
                                        Map<String, String> mapDetective = new HashMap<>();
                                        mapDetective.put("PAGE_TYPE", "detective");
                                        mapDetective.put("PAGE_ID", jsBridgeItem.getSource_id());
                                        mapDetective.put("PAGE_TITLE", jsBridgeItem.getSource_title());
                                        mapDetective.put("PAGE_DESCRIPTION", jsBridgeItem.getDescription());
                                        transfer(FavorableDetail.class, "PAGE_MAP", mapDetective);
                                        break;
                                }
                                break;

                        }
                        break;
                }


            }
        });
    }

    /**
     * Holds one bridge message, with fields named after the message's keys. Only event,
     * module_type and type steer the dispatch; the other fields fill the value objects handed to
     * the target screens.
     */
    private class JsBridgeItem {

        private String module_type;
        private String type;
        private String event;
        /**
         * The only numeric field. It feeds NewsVo's comment total.
         */
        private int comment_total;
        private String bbs_id;
        private String bbs_content;
        private String convention_id;
        private String convention_title;
        private String news_id;
        private String news_title;
        private String source_id;
        private String source_title;
        private String description;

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

        public String getBbs_id() {
            return bbs_id;
        }

        public void setBbs_id(String bbs_id) {
            this.bbs_id = bbs_id;
        }

        public String getBbs_content() {
            return bbs_content;
        }

        public void setBbs_content(String bbs_content) {
            this.bbs_content = bbs_content;
        }

        public String getConvention_id() {
            return convention_id;
        }

        public void setConvention_id(String convention_id) {
            this.convention_id = convention_id;
        }

        public String getConvention_title() {
            return convention_title;
        }

        public void setConvention_title(String convention_title) {
            this.convention_title = convention_title;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getSource_title() {
            return source_title;
        }

        public void setSource_title(String source_title) {
            this.source_title = source_title;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public int getComment_total() {
            return comment_total;
        }

        public void setComment_total(int comment_total) {
            this.comment_total = comment_total;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }


    @Override
    protected View onCreateLeftButton() {
        // Matches onKeyDown: walks back through the web history first and calls finish only when
        // there is no history left.
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the activity stays open while history remains.
        // Otherwise the superclass handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page is reported under the literal string "TITLE", not the title text from the
        // Intent, so every instance is recorded under that one name.
        TCAgent.onPageStart(this, TITLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uses the same page name as onPageStart so the start and end events pair up.
        TCAgent.onPageEnd(this, TITLE);
    }
}
