package com.briritra.project;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActGetVideo;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.ActShootVideo;
import com.briritra.project.activity.ActYaoBaoLiao;
import com.briritra.project.activity.LoveExercise.ActLoveExercise;
import com.briritra.project.activity.bbs.ActPublishVideo;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.activity.QuestionAnswer.ActArticleMore;
import com.briritra.project.activity.QuestionAnswer.ActAsk;
import com.briritra.project.activity.QuestionAnswer.ActClassification;
import com.briritra.project.activity.QuestionAnswer.ActExpertList;
import com.briritra.project.activity.QuestionAnswer.ActHotMore;
import com.briritra.project.activity.QuestionAnswer.ActQuestionAnswer;
import com.briritra.project.activity.QuestionAnswer.AskWebInfo;
import com.briritra.project.activity.QuestionAnswer.WebArticleInfo;
import com.briritra.project.activity.QuestionAnswer.AskInfo;
import com.briritra.project.activity.QuestionAnswer.AskQuestion;
import com.briritra.project.activity.QuestionAnswer.ExpertInfo;
import com.briritra.project.activity.QuestionAnswer.ExpertTeam;
import com.briritra.project.activity.QuestionAnswer.MyQuestionAnswer;
import com.briritra.project.activity.QuestionAnswer.QuestionAnswer;
import com.briritra.project.activity.QuestionAnswer.QuestionAnswerHome;
import com.briritra.project.activity.QuestionAnswer.SubmitQuestion;
import com.briritra.project.activity.QuestionAnswer.WebExportInfo;
import com.briritra.project.activity.TelevisionRadio.BroadcastingInfo;
import com.briritra.project.activity.TelevisionRadio.PhoneTvInfoTest;
import com.briritra.project.activity.TelevisionRadio.TelevisionRadio;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.activity.live.ActLive;
import com.briritra.project.activity.live.ActLiveApply;
import com.briritra.project.activity.live.ActLiveInfo;
import com.briritra.project.activity.live.ActLiveRecorder;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.widget.MovieRecorderView;
import com.briritra.project.widget.MyHorizontalScrollView;
import com.briritra.project.volley.RequestLink;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 13: TV and radio, live, Q&A, bbs and the news tip-off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MediaJobsTest {
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    @Test
    public void t1RadioChannelsAChannelsPageAndPlayingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_radio);
        TelevisionRadio radio = next(main, TelevisionRadio.class);
        awaitText(radio, "泉州新闻广播");
        assertTrue(text(radio).contains("热门电台") && text(radio).contains("手机电台"));
        click(((ViewGroup) radio.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        BroadcastingInfo channel = next(radio, BroadcastingInfo.class);
        WebView web = (WebView) channel.findViewById(R.id.view_only_webview);
        assertTrue(loaded(web).contains("/webradio/radioinfo?") && loaded(web).endsWith("&radio_id=601"));
        rightButton(channel);
        assertTrue(shared(channel).startsWith("每天早七点新闻 " + RequestLink.DEFAULT_SERVER + "/webradio/shareinfo?"));
        page(web, "{\"event\":\"switch\",\"radio_id\":\"602\"}");
        assertTrue(loaded(web).endsWith("&radio_id=602"));
        playableMedia();
        page(web, "{\"event\":\"playAudio\",\"radio_path\":\"" + TestServer.SERVER.url() + "/media/story.wav\"}");
        ActPlayAudio audio = next(channel, ActPlayAudio.class);
        click(audio, R.id.play_audio_control);
        assertEquals(60000, ((android.widget.SeekBar) audio.findViewById(R.id.play_audio_seekbar)).getMax());
    }

    @Test
    public void t2TvChannelsAChannelsPageAndWatchingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_tv);
        TelevisionRadio tv = next(main, TelevisionRadio.class);
        awaitText(tv, "泉州新闻联播");
        assertTrue(text(tv).contains("新闻资讯") && text(tv).contains("25:00"));
        click(((ViewGroup) tv.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        PhoneTvInfoTest channel = next(tv, PhoneTvInfoTest.class);
        WebView web = (WebView) channel.findViewById(R.id.Phone_tV_mWebView);
        assertTrue(loaded(web).contains("/webvideo/videoinfo?") && loaded(web).endsWith("&video_id=701&client=android"));
        page(web, "{\"event\":\"playVideo\",\"video_path\":\"" + TestServer.SERVER.url() + "/media/news.mp4\"}");
        VideoPlayerActivity player = next(channel, VideoPlayerActivity.class);
        assertTrue(!player.isFinishing());
    }

    @Test
    public void lv1LiveListALivePageCommentAndWatch() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_live);
        ActLive live = next(main, ActLive.class);
        awaitText(live, "美食主播阿花");
        tapRow((AdapterView<?>) live.findViewById(R.id.lv), 0);
        ActLiveInfo info = next(live, ActLiveInfo.class);
        WebView web = (WebView) info.findViewById(R.id.live_info_web);
        assertTrue(loaded(web).contains("/webliveradio/info?") && loaded(web).contains("liveradio_user_id=55"));
        click(info, R.id.btn_comment);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.edit_comment)).setText("好热闹");
        click(info, R.id.btn_comment);
        String comment = sent("/apiliveradio/submitcomment");
        assertTrue(comment.contains("liveradio_id=801") && comment.contains("content=好热闹"));
        awaitToast("评论已提交");
        String watch = "{\"event\":\"playLiveaudio\",\"play_path\":\"" + TestServer.SERVER.url() + "/media/live.mp4\",\"barrage_state\":\"Y\"}";
        page(web, watch);
        started(info, ActLogin.class);
        login();
        page(web, watch);
        Intent play = started(info, PlayerActivity.class);
        assertTrue(((LiveVo) play.getSerializableExtra(PlayerActivity.KEY_LIVE)).getCast_flow_addr().endsWith("/media/live.mp4"));
        playableMedia();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        awaitText(player, "阿明：夜市好热闹");
    }

    @Test
    public void lv2ApplyToBroadcastWithAPhotoThenSaved() throws Exception {
        ActLive live = Robolectric.buildActivity(ActLive.class).setup().get();
        rightButton(live);
        started(live, ActLogin.class);
        login();
        rightButton(live);
        ActLiveApply apply = next(live, ActLiveApply.class);
        rightButton(apply);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(apply, R.id.LiveApply_mUploadProfileImgCell);
        chooseInDialog(0);
        Intent camera = Shadows.shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/img/news.png"), photo.toPath());
        Shadows.shadowOf(apply).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(((ImageView) apply.findViewById(R.id.LiveApply_mProfileImg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        ((EditText) apply.findViewById(R.id.LiveApply_mNickName)).setText("街访小林");
        clearSent();
        rightButton(apply);
        String upload = sent("/bbs/").split(" ")[2];
        String sentApply = sent("/apiliveradio");
        assertTrue(sentApply.contains("pic_path=" + TestServer.SERVER.url() + upload) && sentApply.contains("nick_name=街访小林"));
        awaitToast("直播申请已成功提交");
        assertTrue(apply.isFinishing());
    }

    @Test
    public void lv2TheApplicationStateDecidesTheNextScreen() throws Exception {
        login();
        ActLive live = Robolectric.buildActivity(ActLive.class).setup().get();
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"N\"}}");
        rightButton(live);
        awaitToast("您已提交过直播申请，请耐心等候审核");
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"Y\"}}");
        rightButton(live);
        ActLiveRecorder recorder = next(live, ActLiveRecorder.class);
        click(recorder, R.id.LiveRecorder_mSwitchBtn);
        assertTrue(sent("/apiliveradio/pushflow").contains("push_flow_state=Y"));
        awaitText(recorder, "结束直播");
        clearSent();
        click(recorder, R.id.LiveRecorder_mCloseBtn);
        assertTrue(sent("/apiliveradio/pushflow").contains("push_flow_state=N"));
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", new String(Files.readAllBytes(Paths.get("stubs/server/data/apiliveradio/checkapplylive.json")), "UTF-8"));
    }
    @Test
    public void q1QaHomeSendsAGuestToLoginShowsNewsToAUserAndAsks() throws Exception {
        MainActivity main = home();
        tapCell(main, "泉知道");
        ActQuestionAnswer guest = next(main, ActQuestionAnswer.class);
        started(guest, ActLogin.class);
        login();
        ActQuestionAnswer qa = Robolectric.buildActivity(ActQuestionAnswer.class).setup().get();
        awaitText(qa, "冬季养生六要点");
        assertTrue(text(qa).contains("孩子发烧怎么办") && text(qa).contains("林妈妈") && text(qa).contains("王医生"));
        Dialog news = ShadowDialog.getLatestDialog();
        assertTrue(text(news.getWindow().getDecorView()).contains("新的回答：\n1"));
        click(news.findViewById(R.id.dialog_check_no_next));
        click(news.findViewById(R.id.dialog_tv_sure));
        assertEquals(1, PreferenceUtil.getInt("NEXTTIME", "NEXTTIME"));
        click(qa.findViewById(R.id.img_ask_zan));
        assertTrue(sent("/apiqa/like").contains("ask_id=911"));
        awaitText(qa, "13");
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("医生"));
        assertEquals("5", started(qa, ActClassification.class).getStringExtra("CLASSIFICATION_ID"));
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("我的专家"));
        started(qa, ActExpertList.class);
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("问问"));
        ActAsk ask = next(qa, ActAsk.class);
        rightButton(ask);
        assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast());
        click(ask, R.id.ActAsk_mClassify);
        chooseInDialog(1);
        assertEquals("法律", textOf(ask, R.id.ActAsk_mClassify));
        rightButton(ask);
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ActAsk_mTitle)).setText("押金");
        rightButton(ask);
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.ActAsk_mContent)).setText("房东不退押金怎么办");
        rightButton(ask);
        String asked = sent("/apiqaask/ask");
        assertTrue(asked.contains("classification_id=2") && asked.contains("ask_content=房东不退押金怎么办"));
        awaitToast("提交成功，请等待答复");
    }

    @Test
    public void q2ExpertsByCategoryFilterAndOpen() throws Exception {
        ActClassification experts = Robolectric.buildActivity(ActClassification.class,
                new Intent().putExtra("TITLE", "医生").putExtra("CLASSIFICATION_ID", "5")).setup().get();
        awaitText(experts, "陈律师");
        clearSent();
        tapRow((AdapterView<?>) experts.findViewById(R.id.expert_classification), 1);
        assertTrue(sent("/apiqaexpert").contains("classification_id=2"));
        tapRow((AdapterView<?>) experts.findViewById(R.id.lv), 1);
        assertEquals("901", ((ExpertVo) started(experts, WebExportInfo.class).getSerializableExtra("WEB_EX_INFO")).getId());
    }

    @Test
    public void q3MyExpertsAndTheFilterReset() throws Exception {
        ActExpertList mine = Robolectric.buildActivity(ActExpertList.class).setup().get();
        awaitText(mine, "刺桐律师事务所");
        AdapterView<?> chips = (AdapterView<?>) mine.findViewById(R.id.expert_classification);
        clearSent();
        tapRow(chips, 1);
        assertTrue(sent("/apiqaexpert/collection").contains("classification_id=2"));
        clearSent();
        tapRow(chips, 1);
        assertTrue(sent("/apiqaexpert/collection").contains("classification_id=0"));
    }

    @Test
    public void q4HotQuestionsLikeAndOpen() throws Exception {
        ActHotMore hot = Robolectric.buildActivity(ActHotMore.class).setup().get();
        awaitText(hot, "租房押金不退");
        assertTrue(text(hot).contains("匿名用户"));
        ListView list = (ListView) hot.findViewById(R.id.lv);
        click(list.getChildAt(1).findViewById(R.id.img_ask_zan));
        assertTrue(sent("/apiqa/like").contains("ask_id=911"));
        awaitText(hot, "13");
        tapRow(list, 2);
        assertEquals("912", started(hot, AskWebInfo.class).getStringExtra(AskWebInfo.WEB_INFO));
    }

    @Test
    public void q5ArticlesSearchReadAndComment() throws Exception {
        ActArticleMore articles = Robolectric.buildActivity(ActArticleMore.class).setup().get();
        awaitText(articles, "冬季养生六要点");
        enter((EditText) articles.findViewById(R.id.search_edittext), "contract");
        TestServer.await(() -> !text(articles).contains("冬季养生六要点"));
        tapRow((AdapterView<?>) articles.findViewById(R.id.lv), 0);
        WebArticleInfo article = next(articles, WebArticleInfo.class);
        WebView web = (WebView) article.findViewById(R.id.ParentingBookInfo_mWebView);
        assertTrue(loaded(web).contains("/webqa/articleinfo?") && loaded(web).contains("922"));
        click(article, R.id.club_mCommentText);
        started(article, ActLogin.class);
        login();
        click(article, R.id.club_mCommentText);
        ((EditText) article.findViewById(R.id.culb_mCommentEditText)).setText("受教了");
        click(article, R.id.club_mDoneBtn);
        String comment = sent("/apiqaarticle/ajaxsubmitcomment");
        assertTrue(comment.contains("content=受教了") && comment.contains("create_date="));
        TestServer.await(() -> article.findViewById(R.id.club_mCommentLy).getVisibility() == View.GONE);
    }

    @Test
    public void q6AQuestionsPage() throws Exception {
        login();
        ActQuestionAnswer qa = Robolectric.buildActivity(ActQuestionAnswer.class).setup().get();
        awaitText(qa, "孩子发烧怎么办");
        tapRow((AdapterView<?>) qa.findViewById(R.id.questionAnswer_recommend), 0);
        AskWebInfo ask = next(qa, AskWebInfo.class);
        assertTrue(loaded((WebView) ask.findViewById(R.id.ParentingBookInfo_mWebView)).contains("/webqa/askinfo?"));
        assertEquals("孩子发烧怎么办", ask.getTitle().toString());
    }

    @Test
    public void q7AnExpertAndAskingThatExpert() throws Exception {
        login();
        ActQuestionAnswer qa = Robolectric.buildActivity(ActQuestionAnswer.class).setup().get();
        awaitText(qa, "王医生");
        click(((MyHorizontalScrollView) qa.findViewById(R.id.QuestionAnswer_ZJKnow)).getView(0));
        WebExportInfo expert = next(qa, WebExportInfo.class);
        WebView web = (WebView) expert.findViewById(R.id.ParentingBookInfo_mWebView);
        assertTrue(loaded(web).contains("/webqa/expertinfo?") && loaded(web).contains("901"));
        page(web, "{\"event\":\"jumpQaaskExpert\",\"expert_id\":\"901\",\"classexpert_id\":\"5\"}");
        ActAsk ask = next(expert, ActAsk.class);
        assertEquals(View.GONE, ask.findViewById(R.id.ActAsk_mClassify).getVisibility());
        ((EditText) ask.findViewById(R.id.ActAsk_mTitle)).setText("发烧");
        ((EditText) ask.findViewById(R.id.ActAsk_mContent)).setText("退烧药怎么吃");
        rightButton(ask);
        assertTrue(sent("/apiqaask/ask").contains("expert_id=901"));
    }
    @Test
    public void q8OlderQaAskAQuestionAndCommentOnOne() throws Exception {
        QuestionAnswerHome home = Robolectric.buildActivity(QuestionAnswerHome.class).setup().get();
        awaitText(home, "孩子发烧怎么办");
        click(home, R.id.QuestionAnswerHome_mQuestionAnswerBtn);
        QuestionAnswer qa = next(home, QuestionAnswer.class);
        awaitText(qa, "租房押金不退");
        assertTrue(text(qa).contains("法律"));
        rightButton(qa);
        started(qa, ActLogin.class);
        login();
        rightButton(qa);
        SubmitQuestion submit = next(qa, SubmitQuestion.class);
        WebView form = (WebView) submit.findViewById(R.id.SubmitQuestion_mWebView);
        assertTrue(loaded(form).contains("/webqa/ask?") && loaded(form).contains("classification_id=5"));
        page(form, "{\"event\":\"submitAsk\"}");
        assertEquals("提交成功，请等待答复", ShadowToast.getTextOfLatestToast());
        assertTrue(submit.isFinishing());
        tapRow((AdapterView<?>) qa.findViewById(R.id.lv), 1);
        AskInfo ask = next(qa, AskInfo.class);
        assertTrue(loaded((WebView) ask.findViewById(R.id.AskInfo_mWebView)).contains("/webqa/askinfo?"));
        click(ask, R.id.AskInfo_mCommentText);
        ((EditText) ask.findViewById(R.id.AskInfo_mCommentEditText)).setText("可以找调解");
        click(ask, R.id.AskInfo_mDoneBtn);
        assertTrue(sent("/apiqaask/submitcomment").contains("content=可以找调解"));
        click(home, R.id.QuestionAnswerHome_mMyQuestionAnswerBtn);
        MyQuestionAnswer mine = next(home, MyQuestionAnswer.class);
        awaitText(mine, "我的提问：社保怎么转");
    }

    @Test
    public void q8OlderQaExpertsAndAskingOne() throws Exception {
        QuestionAnswerHome home = Robolectric.buildActivity(QuestionAnswerHome.class).setup().get();
        click(home, R.id.QuestionAnswerHome_mExpertTeamBtn);
        ExpertTeam team = next(home, ExpertTeam.class);
        awaitText(team, "陈律师");
        tapRow((AdapterView<?>) team.findViewById(R.id.gv), 0);
        ExpertInfo expert = next(team, ExpertInfo.class);
        WebView web = (WebView) expert.findViewById(R.id.ExpertInfo_mWebView);
        assertTrue(loaded(web).contains("/webqa/expertinfo?") && loaded(web).contains("901"));
        login();
        page(web, "{\"event\":\"ask\"}");
        AskQuestion ask = next(expert, AskQuestion.class);
        WebView form = (WebView) ask.findViewById(R.id.AskQuestion_mWebView);
        assertTrue(loaded(form).contains("/webqa/askexpert?"));
        page(form, "{\"event\":\"jumpQaexpert\"}");
        assertEquals("提交成功，请等待答复", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());
        page(form, "{\"event\":\"jumpQaList\"}");
        started(ask, QuestionAnswer.class);
    }
    @Test
    public void h1APostCommentReplyDeleteAndItsVideo() throws Exception {
        ActLoveExercise hub = Robolectric.buildActivity(ActLoveExercise.class).setup().get();
        click(hub, R.id.exercise_chat);
        ActbbsList board = next(hub, ActbbsList.class);
        assertTrue(sent("/apibbs").contains("type=chat"));
        awaitText(board, "录了一段扣篮");
        tapRow((AdapterView<?>) board.findViewById(R.id.lv), 1);
        login();
        ActbbsInfo post = next(board, ActbbsInfo.class);
        assertEquals("秀吧", post.getTitle().toString());
        WebView web = (WebView) post.findViewById(R.id.rearing_info_webview);
        assertTrue(loaded(web).contains("/webbbs/bbsinfo?") && loaded(web).endsWith("&type=chat&bbs_id=1002&client=android"));
        page(web, "{\"event\":\"subcomment\",\"type\":\"chat\",\"bbs_id\":\"1002\",\"comment_id\":\"0\"}");
        click(post, R.id.rearing_mDoneBtn);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        EditText edit = (EditText) post.findViewById(R.id.rearing_mCommentEditText);
        edit.setText("真帅");
        click(post, R.id.rearing_mDoneBtn);
        assertTrue(sent("/apibbs/submitcomment").contains("content=真帅"));
        awaitToast("提交成功");
        assertEquals(View.GONE, post.findViewById(R.id.rearing_mCommentLy).getVisibility());
        page(web, "{\"event\":\"subcomment\",\"type\":\"chat\",\"bbs_id\":\"1002\",\"comment_id\":\"501\",\"comment_user_id\":\"9\"}");
        edit.setText("谢谢");
        click(post, R.id.rearing_mDoneBtn);
        assertTrue(sent("/apibbs/replycomment").contains("comment_id=501"));
        page(web, "{\"event\":\"delcomment\",\"type\":\"chat\",\"bbs_id\":\"1002\",\"comment_id\":\"502\"}");
        click(post, R.id.txt_del_mCommentLy);
        assertTrue(sent("/apibbs/delcomment").contains("comment_id=502"));
        TestServer.await(() -> post.findViewById(R.id.del_mCommentLy).getVisibility() == View.GONE);
        page(web, "{\"event\":\"playVideo\",\"video_path\":\"" + TestServer.SERVER.url() + "/media/dunk.mp4\"}");
        started(post, VideoPlayerActivity.class);
    }

    @Test
    public void h1EachBoardTheCodeOpensListsItsOwnPosts() throws Exception {
        String[] boards = {"chatroom:在路上", "parenting:育儿圈", "chat:秀吧", "chatball:聊球吧", "party:吃货聚", "community:社群"};
        for (int i = 0; i < boards.length; i++) {
            clearSent();
            ActbbsList board = Robolectric.buildActivity(ActbbsList.class, new Intent().putExtra("BBS_TYPE", i)).setup().get();
            assertTrue(sent("/apibbs").contains("type=" + boards[i].split(":")[0]));
            assertEquals(boards[i].split(":")[1], board.getTitle().toString());
        }
        Intent theme = new Intent().putExtra("BBS_TYPE", 6).putExtra("TYPE", "theme101").putExtra("TITLE", "球迷社区");
        ActbbsList board = Robolectric.buildActivity(ActbbsList.class, theme).setup().get();
        assertTrue(sent("/apibbs").contains("type=theme101"));
        assertEquals("球迷社区", board.getTitle().toString());
    }

    @Test
    public void h2RecordAndPublishAVideoPost() throws Exception {
        login();
        ActbbsList board = Robolectric.buildActivity(ActbbsList.class, new Intent().putExtra("BBS_TYPE", 3)).setup().get();
        rightButton(board);
        ActShootVideo shoot = next(board, ActShootVideo.class);
        MovieRecorderView recorder = (MovieRecorderView) shoot.findViewById(R.id.movieRecorderView);
        surfaceReady((SurfaceView) recorder.getChildAt(0));
        View button = shoot.findViewById(R.id.shoot_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.copy(Paths.get("stubs/server/data/img/news.png"), recorder.getmVecordFile().toPath());
        videoFrame(recorder.getmVecordFile().getAbsolutePath());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        playableMedia();
        ActPublishVideo publish = next(shoot, ActPublishVideo.class);
        surfaceReady((SurfaceView) publish.findViewById(R.id.Preview_SurfaceView));
        rightButton(publish);
        assertEquals("请输入文字内容", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.edit_context)).setText("扣篮集锦");
        clearSent();
        rightButton(publish);
        String video = sent("/bbs/").split(" ")[2];
        String post = sent("/apibbs/submit");
        assertTrue(post.contains("type=chatball") && post.contains("pic_path=[]") && post.contains("content=扣篮集锦"));
        assertTrue(post.contains("video_path=" + TestServer.SERVER.url() + video));
        awaitToast("发布成功");
    }

    @Test
    public void j11TipOffWithPhotosAndAVideoFromTheContactTab() throws Exception {
        MainActivity main = home();
        click(main, R.id.MainFragment_mBrockNewsTab);
        ShadowLooper.idleMainLooper();
        click(main, R.id.baoliao);
        ActYaoBaoLiao tip = next(main, ActYaoBaoLiao.class);
        rightButton(tip);
        assertEquals("请先登入", ShadowToast.getTextOfLatestToast());
        login();
        rightButton(tip);
        assertEquals("请输入爆料内容", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            click(tip, R.id.btn_upload_picture);
            pick(tip, "tip" + i + ".png");
        }
        click(tip, R.id.btn_upload_picture);
        assertEquals("最多上传3张图片", ShadowToast.getTextOfLatestToast());
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        videoFrame(clip.getAbsolutePath());
        click(tip, R.id.btn_upload_video);
        Intent choose = Shadows.shadowOf(tip).getNextStartedActivityForResult().intent;
        ActGetVideo videos = Robolectric.buildActivity(ActGetVideo.class, choose).setup().get();
        AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.gv);
        TestServer.await(() -> grid.getAdapter() != null);
        tapRow(grid, 0);
        Shadows.shadowOf(tip).receiveResult(choose, Shadows.shadowOf(videos).getResultCode(), Shadows.shadowOf(videos).getResultIntent());
        assertEquals(View.VISIBLE, tip.findViewById(R.id.video_layout).getVisibility());
        Thread.sleep(500);
        tapRow((AdapterView<?>) tip.findViewById(R.id.picture_gridview), 0);
        Intent preview = Shadows.shadowOf(tip).getNextStartedActivityForResult().intent;
        ActPreviewPicture picture = Robolectric.buildActivity(ActPreviewPicture.class, preview).setup().get();
        rightButton(picture);
        Shadows.shadowOf(tip).receiveResult(preview, Shadows.shadowOf(picture).getResultCode(), Shadows.shadowOf(picture).getResultIntent());
        assertEquals(2, ((AdapterView<?>) tip.findViewById(R.id.picture_gridview)).getAdapter().getCount());
        ((EditText) tip.findViewById(R.id.edit_brock)).setText("西街有棵老榕树倒了");
        clearSent();
        rightButton(tip);
        String sentTip = sent("/apidisclose/disclose");
        assertTrue(sentTip.contains("content=西街有棵老榕树倒了") && sentTip.contains("video_path=" + TestServer.SERVER.url() + "/bbs/"));
        assertEquals(2, new org.json.JSONArray(sentTip.replaceAll(".*pic_path=(\\[[^]]*]).*", "$1")).length());
        awaitToast("提交成功");
        assertEquals("", textOf(tip, R.id.edit_brock));
    }
}
