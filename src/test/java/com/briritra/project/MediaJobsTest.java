/*
 * Drives the radio, TV, live, question-and-answer, board and tip-off screens end to end under
 * Robolectric, using the shared helpers from Screens. Each test opens or reaches a screen, then
 * taps, types or sends an event to its WebView. It then checks the requests that reached
 * TestServer, the toasts shown and the activity started next. Some tests replace a server answer
 * with TestServer.SERVER.answer and restore it with answerNormally, in a finally block or at the
 * end of the test, so later tests get the normal data. Tests that need a user call login()
 * themselves, and several first check that a guest is sent to ActLogin.
 */
package com.briritra.project;

import android.app.*;
import android.content.*;
import android.os.*;
import android.provider.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.briritra.*;
import com.briritra.project.activity.*;
import com.briritra.project.activity.LivePaly.*;
import com.briritra.project.activity.LoveExercise.*;
import com.briritra.project.activity.PlayMedia.*;
import com.briritra.project.activity.QuestionAnswer.*;
import com.briritra.project.activity.TelevisionRadio.*;
import com.briritra.project.activity.UserModule.*;
import com.briritra.project.activity.bbs.*;
import com.briritra.project.activity.home.*;
import com.briritra.project.activity.live.*;
import com.briritra.project.entity.*;
import com.briritra.project.util.*;
import com.briritra.project.volley.*;
import com.briritra.project.widget.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.util.concurrent.*;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** TV and radio, live, Q&A, bbs and the news tip-off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MediaJobsTest {
    /**
     * url() is called once before any test runs, because the tests build media and upload
     * addresses from it and compare them with what the screens send.
     */
    @BeforeClass
    public static void server() {
        url();
    }

    @Test
    public void radioChannelsAChannelsPageAndPlayingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_radio);
        TelevisionRadio radio = next(main, TelevisionRadio.class);
        awaitText(radio, "泉州新闻广播");
        shows(radio, "热门电台", "手机电台");
        // Opens the first cell of the channel grid. The page that opens is then expected to carry
        // radio_id=601, so that cell must map to that channel in the test data.
        click(((ViewGroup) radio.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        BroadcastingInfo channel = next(radio, BroadcastingInfo.class);
        WebView web = web(channel, R.id.view_only_webview);
        loadedHas(web, "/webradio/radioinfo?", "&radio_id=601");
        rightButton(channel);
        // The share text must begin with the channel's description, then a space, then the share
        // link on RequestLink.DEFAULT_SERVER. The test checks only this prefix, so the query
        // string after "shareinfo?" can change without breaking it.
        assertTrue(shared(channel).startsWith("每天早七点新闻 " + RequestLink.DEFAULT_SERVER + "/webradio/shareinfo?"));
        // A switch event from the page with radio_id 602 must reload the same WebView on the new
        // channel. The test checks only the end of the address, so the other parameters are not
        // checked.
        page(web, "event", "switch", "radio_id", "602");
        assertTrue(loaded(web).endsWith("&radio_id=602"));
        playableMedia();
        page(web, "event", "playAudio", "radio_path", url() + "/media/story.wav");
        ActPlayAudio audio = next(channel, ActPlayAudio.class);
        click(audio, R.id.play_audio_control);
        // After the play control is pressed, the seek bar's maximum must be exactly 60000, so the
        // bar's range is taken from the audio file that was opened.
        assertEquals(60000, ((android.widget.SeekBar) audio.findViewById(R.id.play_audio_seekbar)).getMax());
    }

    @Test
    public void tvChannelsAChannelsPageAndWatchingIt() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_tv);
        TelevisionRadio tv = next(main, TelevisionRadio.class);
        awaitText(tv, "泉州新闻联播");
        shows(tv, "新闻资讯", "25:00");
        click(((ViewGroup) tv.findViewById(R.id.ChannelItemCell_mGridView)).getChildAt(0));
        PhoneTvInfoTest channel = next(tv, PhoneTvInfoTest.class);
        WebView web = web(channel, R.id.Phone_tV_mWebView);
        // Besides the video id, the page address must mark the client as android, so the server
        // can tell app requests from browser ones.
        loadedHas(web, "/webvideo/videoinfo?", "&video_id=701&client=android");
        page(web, "event", "playVideo", "video_path", url() + "/media/news.mp4");
        VideoPlayerActivity player = next(channel, VideoPlayerActivity.class);
        assertTrue(!player.isFinishing());
    }

    @Test
    public void liveListALivePageCommentAndWatch() throws Exception {
        MainActivity main = home();
        click(main, R.id.item_btn_live);
        ActLive live = next(main, ActLive.class);
        awaitText(live, "美食主播阿花");
        tap(live, R.id.lv, 0);
        ActLiveInfo info = next(live, ActLiveInfo.class);
        WebView web = web(info, R.id.live_info_web);
        loadedHas(web, "/webliveradio/info?", "liveradio_user_id=55");
        // The first tap comes before any text is entered, so it must only show the empty-comment
        // toast. The filled-in tap that follows is the one expected to send liveradio_id=801.
        click(info, R.id.btn_comment);
        toast("请输入评论内容");
        type(info, R.id.edit_comment, "好热闹");
        click(info, R.id.btn_comment);
        sentHas("/apiliveradio/submitcomment", "liveradio_id=801", "content=好热闹");
        awaitToast("评论已提交");
        // The same playLiveaudio event is sent twice. The first time, as a guest, it must open
        // ActLogin; after login() it must open PlayerActivity. This shows the login check happens
        // on every event, not once per screen.
        String[] watch = {"event", "playLiveaudio", "play_path", url() + "/media/live.mp4", "barrage_state", "Y"};
        page(web, watch);
        started(info, ActLogin.class);
        login();
        page(web, watch);
        Intent play = started(info, PlayerActivity.class);
        // The stream address from the page's play_path must reach the player unchanged, inside the
        // LiveVo carried under KEY_LIVE.
        assertTrue(((LiveVo) play.getSerializableExtra(PlayerActivity.KEY_LIVE)).getCast_flow_addr().endsWith("/media/live.mp4"));
        playableMedia();
        // The player is opened with the same intent the info screen built, so it is tested with
        // exactly the extras the app passes.
        PlayerActivity player = open(PlayerActivity.class, play);
        awaitText(player, "阿明：夜市好热闹");
    }

    @Test
    public void applyToBroadcastWithAPhotoThenSaved() throws Exception {
        ActLive live = open(ActLive.class);
        rightButton(live);
        started(live, ActLogin.class);
        login();
        rightButton(live);
        ActLiveApply apply = next(live, ActLiveApply.class);
        // Saving with neither a photo nor a nickname must show no toast at all. This differs from
        // the photo-only case below, which shows the "not chosen or empty" toast.
        rightButton(apply);
        assertNull(ShadowToast.getTextOfLatestToast());
        takePhoto(apply);
        assertTrue(((ImageView) apply.findViewById(R.id.LiveApply_mProfileImg)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        rightButton(apply);
        awaitToast("图片未选择或昵称输入为空");
        takePhoto(apply); // the uploaded photo's file is gone: take another
        type(apply, R.id.LiveApply_mNickName, "街访小林");
        clearSent();
        rightButton(apply);
        // The third space-separated token of the recorded upload request is taken as the stored
        // file path. The application request must then carry pic_path as url() followed by that
        // same path, e.g. url() + token.
        String upload = sent("/bbs/").split(" ")[2];
        String sentApply = sent("/apiliveradio");
        has(sentApply, "pic_path=" + url() + upload, "nick_name=街访小林");
        awaitToast("直播申请已成功提交");
        assertTrue(apply.isFinishing());
    }

    /**
     * Unlike the test above, the photo is taken only once. Saving a second time, after a nickname
     * is entered, must upload and submit it without a new photo.
     */
    @Test
    public void savingAgainWithANicknameSubmitsThePhotoAlreadyTaken() throws Exception {
        login();
        ActLiveApply apply = open(ActLiveApply.class);
        takePhoto(apply);
        rightButton(apply);
        awaitToast("图片未选择或昵称输入为空");
        type(apply, R.id.LiveApply_mNickName, "街访小林");
        clearSent();
        rightButton(apply);
        sentHas("/apiliveradio", "nick_name=街访小林");
        awaitToast("直播申请已成功提交");
    }

    /** Takes a photo with the camera the screen opens. */
    private static void takePhoto(ActLiveApply apply) throws Exception {
        // Picks the first dialog entry, which must lead to ACTION_IMAGE_CAPTURE. The picture is
        // then written to the file named by EXTRA_OUTPUT, and a RESULT_OK result with null data is
        // delivered. The screen therefore has to read the photo from the file it chose, not from
        // the result intent.
        click(apply, R.id.LiveApply_mUploadProfileImgCell);
        chooseInDialog(0);
        Intent camera = request(apply);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        picture(new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        Shadows.shadowOf(apply).receiveResult(camera, android.app.Activity.RESULT_OK, null);
    }

    @Test
    public void theApplicationStateDecidesTheNextScreen() throws Exception {
        login();
        ActLive live = open(ActLive.class);
        // The check answer alone decides the next screen. examine_state N means a pending
        // application and gives the waiting toast; Y must open the recorder.
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"N\"}}");
        rightButton(live);
        awaitToast("您已提交过直播申请，请耐心等候审核");
        TestServer.SERVER.answer("/apiliveradio/checkapplylive", "{\"error_code\":0,\"liveradio_info\":{\"examine_state\":\"Y\"}}");
        rightButton(live);
        ActLiveRecorder recorder = next(live, ActLiveRecorder.class);
        // Pressing the switch must report push_flow_state=Y and change the label to "结束直播".
        // Closing must then report push_flow_state=N. The sent log is cleared in between, so the N
        // check cannot match the earlier Y request.
        click(recorder, R.id.LiveRecorder_mSwitchBtn);
        sentHas("/apiliveradio/pushflow", "push_flow_state=Y");
        awaitText(recorder, "结束直播");
        clearSent();
        click(recorder, R.id.LiveRecorder_mCloseBtn);
        sentHas("/apiliveradio/pushflow", "push_flow_state=N");
        // Puts back the normal check answer so later tests that reach the live apply screen get
        // the usual state.
        TestServer.answerNormally("/apiliveradio/checkapplylive");
    }
    @Test
    public void qaHomeSendsAGuestToLoginShowsNewsToAUserAndAsks() throws Exception {
        MainActivity main = home();
        tapCell(main, "泉知道");
        ActQuestionAnswer guest = next(main, ActQuestionAnswer.class);
        // A guest opening the Q&A home must be sent to ActLogin. The screen is then opened again,
        // logged in, to see the news and the list.
        started(guest, ActLogin.class);
        login();
        ActQuestionAnswer qa = open(ActQuestionAnswer.class);
        awaitText(qa, "冬季养生六要点");
        shows(qa, "孩子发烧怎么办", "林妈妈", "王医生");
        // Waits for the dialog reporting one new answer. Ticking "don't show next time" and
        // confirming must store 1 under the NEXTTIME preference.
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("新的回答：\n1"));
        Dialog news = ShadowDialog.getLatestDialog();
        click(news.findViewById(R.id.dialog_check_no_next));
        click(news.findViewById(R.id.dialog_tv_sure));
        assertEquals(1, PreferenceUtil.getInt("NEXTTIME", "NEXTTIME"));
        click(qa.findViewById(R.id.img_ask_zan));
        sentHas("/apiqa/like", "ask_id=911");
        await(() -> textOf(qa, R.id.tv_ask_hits_count).equals("13"));
        // The entries in the pager are found by tag. "医生" must open ActClassification with
        // CLASSIFICATION_ID "5", and "问问" must open the ask form.
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("医生"));
        assertEquals("5", started(qa, ActClassification.class).getStringExtra("CLASSIFICATION_ID"));
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("我的专家"));
        started(qa, ActExpertList.class);
        click(qa.findViewById(R.id.QuestionAnswer_mItemViewPager).findViewWithTag("问问"));
        ActAsk ask = next(qa, ActAsk.class);
        // Each save with a missing field gives its own toast, in this order: category, title,
        // content. Choosing dialog entry 1 ("法律") must later be sent as classification_id=2.
        rightButton(ask);
        toast("请选择问题分类");
        sent("/apiqa/classification");
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(ask, R.id.ActAsk_mClassify);
        chooseInDialog(1);
        assertEquals("法律", textOf(ask, R.id.ActAsk_mClassify));
        rightButton(ask);
        toast("请输入问题标题");
        type(ask, R.id.ActAsk_mTitle, "押金");
        rightButton(ask);
        toast("请输入问题内容");
        type(ask, R.id.ActAsk_mContent, "房东不退押金怎么办");
        rightButton(ask);
        sentHas("/apiqaask/ask", "classification_id=2", "ask_content=房东不退押金怎么办");
        awaitToast("提交成功，请等待答复");
    }

    @Test
    public void expertsByCategoryFilterAndOpen() throws Exception {
        // The expert list answer is made to report two pages, so a later pull-up would ask for
        // more if paging were not reset. The try/finally restores the answer even if an assertion
        // fails.
        TestServer.SERVER.answer("/apiqaexpert", TestServer.data("/apiqaexpert").replace("\"page_total\":1", "\"page_total\":2"));
        try {
            ActClassification experts = open(ActClassification.class,
                    new Intent().putExtra("TITLE", "医生").putExtra("CLASSIFICATION_ID", "5"));
            awaitText(experts, "陈律师");
            clearSent();
            // Tapping the second category chip must reload the list with classification_id=2.
            // TestServer.settle() is called before clearing the sent log so that this reload is
            // not caught by the pull-up check.
            tap(experts, R.id.expert_classification, 1);
            sentHas("/apiqaexpert", "classification_id=2");
            TestServer.settle();
            clearSent();
            pullUp(experts.findViewById(R.id.FragmentNews_mPullToRefreshLisView)); // no page of category 5 after it
            TestServer.settle();
            assertNull(lastSent("/apiqaexpert"));
            tap(experts, R.id.lv, 1);
            // The second list row must carry expert 901 in its ExpertVo under WEB_EX_INFO when it
            // opens the expert page.
            assertEquals("901", ((ExpertVo) started(experts, WebExportInfo.class).getSerializableExtra("WEB_EX_INFO")).getId());
        } finally {
            TestServer.answerNormally("/apiqaexpert");
        }
    }

    @Test
    public void hotQuestionsPageNoUnfilteredRowsOntoASearchAndAskAgainForAFailedPage() throws Exception {
        // Both lists get the two-page answer. The searched list must still send nothing on pull-up
        // and show the no-more-data toast. The unfiltered list must keep paging.
        String pages = TestServer.data("/apiqaask").replace("\"page_total\":1", "\"page_total\":2");
        TestServer.SERVER.answer("/apiqaask", pages);
        try {
            ActHotMore searched = open(ActHotMore.class);
            awaitText(searched, "租房押金不退");
            enter(searched, R.id.search_edittext, "押金");
            sentHas("/apiqaask", "keyword=押金");
            TestServer.settle();
            clearSent();
            pullUp(searched.findViewById(R.id.FragmentNews_mPullToRefreshLisView));
            TestServer.settle();
            assertNull(lastSent("/apiqaask"));
            toast(searched.getString(R.string.no_more_data));

            ActHotMore hot = open(ActHotMore.class);
            awaitText(hot, "租房押金不退");
            // A reply that is not valid data makes loading the next page fail with "获取数据失败". Once
            // the normal pages are back, the next pull-up must ask for page=2 again rather than
            // moving on to page 3.
            TestServer.SERVER.answer("/apiqaask", "oops");
            pullUp(hot.findViewById(R.id.FragmentNews_mPullToRefreshLisView));
            awaitToast("获取数据失败");
            TestServer.SERVER.answer("/apiqaask", pages);
            clearSent();
            pullUp(hot.findViewById(R.id.FragmentNews_mPullToRefreshLisView));
            sentHas("/apiqaask", "page=2");
        } finally {
            TestServer.answerNormally("/apiqaask");
        }
    }

    @Test
    public void myExpertsAndTheFilterReset() throws Exception {
        ActExpertList mine = open(ActExpertList.class);
        awaitText(mine, "刺桐律师事务所");
        AdapterView<?> chips = (AdapterView<?>) mine.findViewById(R.id.expert_classification);
        clearSent();
        // Tapping the same chip twice toggles it. The first tap filters by classification_id=2,
        // and the second clears the filter, sending classification_id=0.
        tap(chips, 1);
        sentHas("/apiqaexpert/collection", "classification_id=2");
        clearSent();
        tap(chips, 1);
        sentHas("/apiqaexpert/collection", "classification_id=0");
    }

    @Test
    public void hotQuestionsLikeAndOpen() throws Exception {
        ActHotMore hot = open(ActHotMore.class);
        awaitText(hot, "租房押金不退");
        shows(hot, "匿名用户");
        ListView list = (ListView) hot.findViewById(R.id.lv);
        // Row 1 of the list is liked here, and the question opened further down comes from row 2.
        // So the list must keep rows in the order the server sends them.
        click(list.getChildAt(1).findViewById(R.id.img_ask_zan));
        sentHas("/apiqa/like", "ask_id=911");
        await(() -> ((TextView) list.getChildAt(1).findViewById(R.id.tv_ask_hits_count)).getText().toString().equals("13"));
        tap(list, 2);
        assertEquals("912", started(hot, AskWebInfo.class).getStringExtra(AskWebInfo.WEB_INFO));
    }

    @Test
    public void articlesSearchReadAndComment() throws Exception {
        ActArticleMore articles = open(ActArticleMore.class);
        awaitText(articles, "冬季养生六要点");
        enter(articles, R.id.search_edittext, "contract");
        // The search for "contract" must remove the article from the list, proving the list is
        // rebuilt from the search answer.
        await(() -> !text(articles).contains("冬季养生六要点"));
        tap(articles, R.id.lv, 0);
        WebArticleInfo article = next(articles, WebArticleInfo.class);
        WebView web = web(article, R.id.ParentingBookInfo_mWebView);
        loadedHas(web, "/webqa/articleinfo?", "922");
        click(article, R.id.club_mCommentText);
        started(article, ActLogin.class);
        login();
        click(article, R.id.club_mCommentText);
        type(article, R.id.culb_mCommentEditText, "受教了");
        click(article, R.id.club_mDoneBtn);
        // The comment request must carry a create_date field alongside the text. The comment box
        // is expected to hide once it is sent.
        sentHas("/apiqaarticle/ajaxsubmitcomment", "content=受教了", "create_date=");
        await(() -> article.findViewById(R.id.club_mCommentLy).getVisibility() == View.GONE);
    }

    @Test
    public void aQuestionsPage() throws Exception {
        login();
        ActQuestionAnswer qa = open(ActQuestionAnswer.class);
        awaitText(qa, "孩子发烧怎么办");
        tap(qa, R.id.questionAnswer_recommend, 0);
        AskWebInfo ask = next(qa, AskWebInfo.class);
        loadedHas(web(ask, R.id.ParentingBookInfo_mWebView), "/webqa/askinfo?");
        assertEquals("孩子发烧怎么办", ask.getTitle().toString());
    }

    @Test
    public void anExpertAndAskingThatExpert() throws Exception {
        login();
        ActQuestionAnswer qa = open(ActQuestionAnswer.class);
        awaitText(qa, "王医生");
        click(((MyHorizontalScrollView) qa.findViewById(R.id.QuestionAnswer_ZJKnow)).getView(0));
        WebExportInfo expert = next(qa, WebExportInfo.class);
        WebView web = web(expert, R.id.ParentingBookInfo_mWebView);
        loadedHas(web, "/webqa/expertinfo?", "901");
        // A jumpQaaskExpert event with expert 901 and category 5 opens the ask form with the
        // category picker hidden. The question is then sent with expert_id=901 instead of a chosen
        // category.
        page(web, "event", "jumpQaaskExpert", "expert_id", "901", "classexpert_id", "5");
        ActAsk ask = next(expert, ActAsk.class);
        assertEquals(View.GONE, ask.findViewById(R.id.ActAsk_mClassify).getVisibility());
        type(ask, R.id.ActAsk_mTitle, "发烧");
        type(ask, R.id.ActAsk_mContent, "退烧药怎么吃");
        rightButton(ask);
        sentHas("/apiqaask/ask", "expert_id=901");
    }
    @Test
    public void olderQaAskAQuestionAndCommentOnOne() throws Exception {
        QuestionAnswerHome home = open(QuestionAnswerHome.class);
        awaitText(home, "孩子发烧怎么办");
        click(home, R.id.QuestionAnswerHome_mQuestionAnswerBtn);
        QuestionAnswer qa = next(home, QuestionAnswer.class);
        awaitText(qa, "租房押金不退");
        shows(qa, "法律");
        rightButton(qa);
        started(qa, ActLogin.class);
        login();
        rightButton(qa);
        SubmitQuestion submit = next(qa, SubmitQuestion.class);
        WebView form = web(submit, R.id.SubmitQuestion_mWebView);
        // The old-style ask form must be loaded with classification_id=5. A submitAsk event from
        // it must toast success and close the form.
        loadedHas(form, "/webqa/ask?", "classification_id=5");
        page(form, "event", "submitAsk");
        toast("提交成功，请等待答复");
        assertTrue(submit.isFinishing());
        tap(qa, R.id.lv, 1);
        AskInfo ask = next(qa, AskInfo.class);
        loadedHas(web(ask, R.id.AskInfo_mWebView), "/webqa/askinfo?");
        click(ask, R.id.AskInfo_mCommentText);
        type(ask, R.id.AskInfo_mCommentEditText, "可以找调解");
        click(ask, R.id.AskInfo_mDoneBtn);
        sentHas("/apiqaask/submitcomment", "content=可以找调解");
        // The old Q&A home is still alive behind the screens opened after it, so its "my
        // questions" button can be pressed directly.
        click(home, R.id.QuestionAnswerHome_mMyQuestionAnswerBtn);
        MyQuestionAnswer mine = next(home, MyQuestionAnswer.class);
        awaitText(mine, "我的提问：社保怎么转");
    }

    @Test
    public void olderQaExpertsAndAskingOne() throws Exception {
        QuestionAnswerHome home = open(QuestionAnswerHome.class);
        click(home, R.id.QuestionAnswerHome_mExpertTeamBtn);
        ExpertTeam team = next(home, ExpertTeam.class);
        awaitText(team, "陈律师");
        tap(team, R.id.gv, 0);
        ExpertInfo expert = next(team, ExpertInfo.class);
        WebView web = web(expert, R.id.ExpertInfo_mWebView);
        loadedHas(web, "/webqa/expertinfo?", "901");
        login();
        page(web, "event", "ask");
        AskQuestion ask = next(expert, AskQuestion.class);
        WebView form = web(ask, R.id.AskQuestion_mWebView);
        loadedHas(form, "/webqa/askexpert?");
        page(form, "event", "jumpQaexpert");
        toast("提交成功，请等待答复");
        assertTrue(ask.isFinishing());
        // After jumpQaexpert has closed the form, a jumpQaList event from the same page must still
        // start the question list.
        page(form, "event", "jumpQaList");
        started(ask, QuestionAnswer.class);
    }
    @Test
    public void aPostCommentReplyDeleteAndItsVideo() throws Exception {
        ActLoveExercise hub = open(ActLoveExercise.class);
        click(hub, R.id.exercise_chat);
        ActbbsList board = next(hub, ActbbsList.class);
        sentHas("/apibbs", "type=chat");
        awaitText(board, "录了一段扣篮");
        tap(board, R.id.lv, 1);
        login();
        ActbbsInfo post = next(board, ActbbsInfo.class);
        assertEquals("秀吧", post.getTitle().toString());
        WebView web = web(post, R.id.rearing_info_webview);
        loadedHas(web, "/webbbs/bbsinfo?", "&type=chat&bbs_id=1002&client=android");
        // comment_id 0 marks a new comment on the post, which is sent to submitcomment. A nonzero
        // comment_id with comment_user_id, such as 501 and 9, marks a reply, which goes to
        // replycomment with comment_id=501.
        page(web, "event", "subcomment", "type", "chat", "bbs_id", "1002", "comment_id", "0");
        click(post, R.id.rearing_mDoneBtn);
        toast("请输入回复内容");
        type(post, R.id.rearing_mCommentEditText, "真帅");
        click(post, R.id.rearing_mDoneBtn);
        sentHas("/apibbs/submitcomment", "content=真帅");
        awaitToast("提交成功");
        assertEquals(View.GONE, post.findViewById(R.id.rearing_mCommentLy).getVisibility());
        page(web, "event", "subcomment", "type", "chat", "bbs_id", "1002", "comment_id", "501", "comment_user_id", "9");
        type(post, R.id.rearing_mCommentEditText, "谢谢");
        click(post, R.id.rearing_mDoneBtn);
        sentHas("/apibbs/replycomment", "comment_id=501");
        // The delete event only arms the delete bar. The request is sent when the bar is tapped,
        // and the bar is expected to hide afterwards.
        page(web, "event", "delcomment", "type", "chat", "bbs_id", "1002", "comment_id", "502");
        click(post, R.id.txt_del_mCommentLy);
        sentHas("/apibbs/delcomment", "comment_id=502");
        await(() -> post.findViewById(R.id.del_mCommentLy).getVisibility() == View.GONE);
        page(web, "event", "playVideo", "video_path", url() + "/media/dunk.mp4");
        started(post, VideoPlayerActivity.class);
    }

    @Test
    public void eachBoardTheCodeOpensListsItsOwnPosts() throws Exception {
        // Each entry is "request type:title", and its position is the BBS_TYPE extra. For example,
        // index 3 gives "chatball" and "聊球吧", which is why the video test below opens BBS_TYPE 3
        // and expects type=chatball.
        String[] boards = {"chatroom:在路上", "parenting:育儿圈", "chat:秀吧", "chatball:聊球吧", "party:吃货聚", "community:社群"};
        for (int i = 0; i < boards.length; i++) {
            clearSent();
            ActbbsList board = open(ActbbsList.class, new Intent().putExtra("BBS_TYPE", i));
            assertTrue(sent("/apibbs").contains("type=" + boards[i].split(":")[0]));
            assertEquals(boards[i].split(":")[1], board.getTitle().toString());
        }
        // BBS_TYPE 6 uses the TYPE and TITLE extras instead of the built-in pairs, so the request
        // type and title come straight from the intent.
        Intent theme = new Intent().putExtra("BBS_TYPE", 6).putExtra("TYPE", "theme101").putExtra("TITLE", "球迷社区");
        clearSent();
        ActbbsList board = open(ActbbsList.class, theme);
        sentHas("/apibbs", "type=theme101");
        assertEquals("球迷社区", board.getTitle().toString());
    }

    @Test
    public void recordAndPublishAVideoPost() throws Exception {
        login();
        ActbbsList board = open(ActbbsList.class, new Intent().putExtra("BBS_TYPE", 3));
        rightButton(board);
        ActShootVideo shoot = next(board, ActShootVideo.class);
        MovieRecorderView recorder = (MovieRecorderView) shoot.findViewById(R.id.movieRecorderView);
        surfaceReady((SurfaceView) recorder.getChildAt(0));
        View button = shoot.findViewById(R.id.shoot_button);
        // Pressing the button starts recording and releasing it stops it. A real file is copied
        // into the recorder's output path, and the main looper is run for three seconds of
        // recording in between, before the publish screen opens.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Files.copy(Paths.get("stubs/server/data/img/news.png"), recorder.getmVecordFile().toPath());
        videoFrame(recorder.getmVecordFile().getAbsolutePath());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        playableMedia();
        ActPublishVideo publish = next(shoot, ActPublishVideo.class);
        surfaceReady((SurfaceView) publish.findViewById(R.id.Preview_SurfaceView));
        rightButton(publish);
        toast("请输入文字内容");
        type(publish, R.id.edit_context, "扣篮集锦");
        clearSent();
        rightButton(publish);
        String video = sent("/bbs/").split(" ")[2];
        String post = sent("/apibbs/submit");
        // A video post is sent with an empty picture list. Its video_path must be url() plus the
        // path taken from the upload request.
        has(post, "type=chatball", "pic_path=[]", "content=扣篮集锦");
        assertTrue(post.contains("video_path=" + url() + video));
        awaitToast("发布成功");
    }

    @Test
    public void tipOffWithPhotosAndAVideoFromTheContactTab() throws Exception {
        MainActivity main = home();
        click(main, R.id.MainFragment_mBrockNewsTab);
        ShadowLooper.idleMainLooper();
        click(main, R.id.baoliao);
        ActYaoBaoLiao tip = next(main, ActYaoBaoLiao.class);
        rightButton(tip);
        toast("请先登入");
        login();
        rightButton(tip);
        toast("请输入爆料内容");
        // Three pictures are accepted, and a fourth press must be refused with the three-picture
        // limit toast.
        for (int i = 0; i < 3; i++) {
            click(tip, R.id.btn_upload_picture);
            pick(tip, "tip" + i + ".png");
        }
        click(tip, R.id.btn_upload_picture);
        toast("最多上传3张图片");
        // A small clip with a video frame is placed under DCIM so the video chooser has an entry
        // to list and pick.
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        videoFrame(clip.getAbsolutePath());
        click(tip, R.id.btn_upload_video);
        Intent choose = request(tip);
        ActGetVideo videos = open(ActGetVideo.class, choose);
        AdapterView<?> grid = (AdapterView<?>) videos.findViewById(R.id.gv);
        await(() -> grid.getAdapter() != null);
        tap(grid, 0);
        // answer() passes the chooser's result back to the tip-off screen, which must then show
        // its video area.
        answer(tip, choose, videos);
        assertEquals(View.VISIBLE, tip.findViewById(R.id.video_layout).getVisibility());
        Thread.sleep(500);
        tap(tip, R.id.picture_gridview, 0);
        Intent preview = request(tip);
        ActPreviewPicture picture = open(ActPreviewPicture.class, preview);
        // Removing the previewed picture leaves two of the three. Both the grid count and the
        // pic_path array in the request must equal 2.
        rightButton(picture);
        answer(tip, preview, picture);
        assertEquals(2, ((AdapterView<?>) tip.findViewById(R.id.picture_gridview)).getAdapter().getCount());
        type(tip, R.id.edit_brock, "西街有棵老榕树倒了");
        clearSent();
        rightButton(tip);
        String sentTip = sent("/apidisclose/disclose");
        has(sentTip, "content=西街有棵老榕树倒了", "video_path=" + url() + "/bbs/");
        // The regular expression keeps only the bracketed JSON array after pic_path=, for example
        // "[a,b]". It is then parsed to count the uploaded pictures.
        assertEquals(2, new org.json.JSONArray(sentTip.replaceAll(".*pic_path=(\\[[^]]*]).*", "$1")).length());
        awaitToast("提交成功");
        // After a successful submit, the text box must be empty again.
        assertEquals("", textOf(tip, R.id.edit_brock));
    }
}
