package com.briritra.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.LoveExercise.ActActivity;
import com.briritra.project.activity.LoveExercise.ActClub;
import com.briritra.project.activity.LoveExercise.ActData;
import com.briritra.project.activity.LoveExercise.ActLoveExercise;
import com.briritra.project.activity.LoveExercise.ActLoveExerciseActivityInfo;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.activity.home.MainActivity;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.specialTopic.set.ActSet;
import com.briritra.project.activity.specialTopic.set.ActSetComment;
import com.briritra.project.activity.specialTopic.set.ActSetDetail;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.activity.Shopping.ActShoppingList;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.activity.specialTopic.ActBallTeam;
import com.briritra.project.activity.specialTopic.ActGameGuessing;
import com.briritra.project.activity.specialTopic.ActSpecialTopic;
import com.briritra.project.activity.specialTopic.set.ActSetList;
import com.briritra.project.activity.vote.ActVoteReport;
import com.briritra.project.entity.SerializableMap;
import com.briritra.project.activity.ActMoreClassify;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.activity.PlayBall.ActBallCulb;
import com.briritra.project.activity.PlayBall.ActBallFight;
import com.briritra.project.activity.PlayBall.ActBallTrain;
import com.briritra.project.activity.PlayBall.ActBallVote;
import com.briritra.project.activity.PlayBall.ActPlayBallHome;
import com.briritra.project.activity.PlayBall.ActPlayerInfo;
import com.briritra.project.activity.PlayBall.ActStatemediaReported;
import com.briritra.project.activity.PlayBall.ReportInfo;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.activity.LoveExercise.ActBattle;
import com.briritra.project.activity.LoveExercise.ActClubInfo;
import com.briritra.project.activity.LoveExercise.ActJoinClubAndNotice;
import com.briritra.project.activity.LoveExercise.ConventionInfo;
import com.briritra.project.activity.LoveExercise.PublishConvention;
import com.briritra.project.activity.ParentChild.ActTrainApply;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.vote.ActJionVote;
import com.briritra.project.activity.vote.ActModificationVote;
import com.briritra.project.activity.vote.ActUserVoteList;
import com.briritra.project.activity.vote.ActVoteList;
import com.briritra.project.activity.vote.ActVoteUserInfo;
import com.briritra.project.entity.VoteInfoVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.volley.RequestLink;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 12: sports, basketball, theme channels and votes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SportsJobsTest {
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    @Test
    public void l1SportsHubShowsChatsAndTrainingsAndOpensItsSections() throws Exception {
        MainActivity main = home();
        tapCell(main, "爱运动");
        ActLoveExercise hub = next(main, ActLoveExercise.class);
        awaitText(hub, "周末一起去清源山跑步");
        assertTrue(text(hub).contains("城市夜跑团"));
        click(hub, R.id.tv_more);
        assertEquals(2, started(hub, ActbbsList.class).getIntExtra("BBS_TYPE", 0));
        click(hub, R.id.exercise_club);
        started(hub, ActClub.class);
        click(hub, R.id.exercise_activity);
        started(hub, ActActivity.class);
        click(hub, R.id.exercise_data);
        started(hub, ActData.class);
        tapRow((AdapterView<?>) hub.findViewById(R.id.exercise_chat_mChatLv), 0);
        started(hub, ActbbsInfo.class);
        tapRow((AdapterView<?>) hub.findViewById(R.id.exercise_recommend_list), 0);
        Intent info = started(hub, ActLoveExerciseActivityInfo.class);
        assertEquals("activity", info.getStringExtra("PAGE_TYPE"));
    }

    @Test
    public void l2ClubsAClubsPageCommentJoinAndNotices() throws Exception {
        ActLoveExercise hub = Robolectric.buildActivity(ActLoveExercise.class).setup().get();
        click(hub, R.id.exercise_club);
        ActClub clubs = next(hub, ActClub.class);
        awaitText(clubs, "城东篮球俱乐部");
        tapRow((AdapterView<?>) clubs.findViewById(R.id.lv), 0);
        ActClubInfo info = next(clubs, ActClubInfo.class);
        WebView web = (WebView) info.findViewById(R.id.ClubInfo_mWebView);
        assertTrue(loaded(web).contains("/webclub/clubinfo?") && loaded(web).contains("id=41"));
        click(info, R.id.club_mCommentText);
        click(info, R.id.club_mDoneBtn);
        started(info, ActLogin.class);
        login();
        click(info, R.id.club_mDoneBtn);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.culb_mCommentEditText)).setText("周六见");
        click(info, R.id.club_mDoneBtn);
        assertTrue(sent("/apiclub/submitcomment").contains("content=周六见"));
        TestServer.await(() -> info.findViewById(R.id.club_mCommentLy).getVisibility() == View.GONE);
        page(web, "{\"event\":\"applyJoin\",\"type\":\"club\",\"club_id\":\"41\"}");
        ActJoinClubAndNotice join = next(info, ActJoinClubAndNotice.class);
        assertTrue(loaded((WebView) join.findViewById(R.id.view_only_webview)).contains("/webclub/applyjoin?"));
        page((WebView) join.findViewById(R.id.view_only_webview), "{\"event\":\"jumpClubInfo\"}");
        assertTrue(join.isFinishing());
        page(web, "{\"event\":\"jumpAnnouncement\",\"type\":\"club\",\"club_id\":\"41\",\"article_id\":\"5\"}");
        assertEquals("jumpAnnouncement", started(info, ActJoinClubAndNotice.class).getStringExtra(ActJoinClubAndNotice.TYPE));
        page(web, "{\"event\":\"seeMore\",\"type\":\"club\",\"club_id\":\"41\"}");
        assertTrue(String.valueOf(started(info, ActInnerBrowser.class).getExtras()).contains(RequestLink.DEFAULT_SERVER + "/webclub/moresplendid"));
    }

    @Test
    public void l3SportsActivitiesSearchSignUpAndPay() throws Exception {
        ActLoveExercise hub = Robolectric.buildActivity(ActLoveExercise.class).setup().get();
        click(hub, R.id.exercise_activity);
        ActActivity list = next(hub, ActActivity.class);
        String shown = first("apitrain", "train_list").getString("title");
        JSONObject found = first("apitrain/search", "scenic_list");
        awaitText(list, shown);
        EditText search = (EditText) list.findViewById(R.id.search_edittext);
        clearSent();
        enter(search, "");
        enter(search, "trail");
        assertTrue(sent("/apitrain/search").contains("keyword=trail"));
        TestServer.await(() -> !text(list).contains(shown));
        assertTrue(text(list).contains(found.getString("title")));
        tapRow((AdapterView<?>) list.findViewById(R.id.lv), 0);
        ActLoveExerciseActivityInfo info = next(list, ActLoveExerciseActivityInfo.class);
        WebView web = (WebView) info.findViewById(R.id.ActivityInfo_mWebView);
        assertTrue(loaded(web).contains("/webtrain/traininfo?") && loaded(web).contains("train_id=" + found.getString("id") + "&type=activity"));
        String apply = "{\"event\":\"apply\",\"type\":\"activity\",\"train_id\":\"33\"}";
        page(web, apply);
        started(info, ActLogin.class);
        login();
        page(web, apply);
        ActTrainApply form = next(info, ActTrainApply.class);
        WebView formWeb = (WebView) form.findViewById(R.id.view_only_webview);
        assertTrue(loaded(formWeb).contains("type=activity&train_id=33"));
        page(formWeb, "{\"event\":\"order\",\"order_id\":\"9001\",\"total_price\":\"50.00\",\"type\":\"activity\"}");
        PayParameterVo pay = (PayParameterVo) started(form, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("9001", pay.getOrderId());
        assertEquals("50.00", pay.getOrderPrice());
    }

    @Test
    public void l4MeetUpsSearchPublishAndAcceptAChallenge() throws Exception {
        ActLoveExercise hub = Robolectric.buildActivity(ActLoveExercise.class).setup().get();
        click(hub, R.id.exercise_data);
        ActData list = next(hub, ActData.class);
        awaitText(list, "周末3对3斗牛");
        assertTrue(text(list).contains("东湖公园球场"));
        enter((EditText) list.findViewById(R.id.search_edittext), "3v3");
        awaitText(list, "夜场足球约起");
        rightButton(list);
        started(list, ActLogin.class);
        login();
        rightButton(list);
        PublishConvention publish = next(list, PublishConvention.class);
        assertTrue(loaded((WebView) publish.findViewById(R.id.PublishConvention_mWebView)).contains("/webconvention/publish?"));
        page((WebView) publish.findViewById(R.id.PublishConvention_mWebView), "{\"event\":\"publish\"}");
        assertTrue(publish.isFinishing());
        tapRow((AdapterView<?>) list.findViewById(R.id.lv), 0);
        ConventionInfo info = next(list, ConventionInfo.class);
        assertTrue(loaded((WebView) info.findViewById(R.id.ConventionInfo_mWebVeiw)).contains("/webconvention/conventioninfo?"));
        rightButton(info);
        ActBattle battle = next(info, ActBattle.class);
        WebView web = (WebView) battle.findViewById(R.id.Battle_mWebView);
        assertTrue(loaded(web).contains("/webconvention/battle?"));
        page(web, "{\"event\":\"battle\"}");
        assertTrue(battle.isFinishing());
    }
    @Test
    public void b1BasketballHubFromTheMoreGrid() throws Exception {
        MainActivity main = home("泉视优选", "台货GO", "未来体育", "亲子乐", "爱运动", "周边游", "篮球吧");
        tapCell(main, "更多");
        ActMoreClassify more = next(main, ActMoreClassify.class);
        tapRow((AdapterView<?>) more.findViewById(R.id.usergridView), 0);
        ActPlayBallHome hub = next(more, ActPlayBallHome.class);
        awaitText(hub, "昨晚的决赛太精彩了");
        assertTrue(text(hub).contains("联赛第三轮战报"));
        click(hub, R.id.tv_more);
        assertEquals(3, started(hub, ActbbsList.class).getIntExtra("BBS_TYPE", 0));
        click(hub, R.id.best_team_men);
        assertEquals(2, started(hub, ActBallVote.class).getIntExtra("type", 0));
        tapRow((AdapterView<?>) hub.findViewById(R.id.chatball_list), 0);
        started(hub, ActbbsInfo.class);
        AdapterView<?> recommended = (AdapterView<?>) hub.findViewById(R.id.play_ball_recommend_list);
        tapRow(recommended, 0);
        assertEquals("41", started(hub, ActClubInfo.class).getStringExtra(ActClubInfo.PAGE_ID));
        tapRow(recommended, 1);
        assertEquals("training", started(hub, ActTrainInfo.class).getStringExtra(ActTrainInfo.PAGE_TYPE));
        tapRow(recommended, 2);
        started(hub, ReportInfo.class);
    }

    @Test
    public void b2MatchReportsAndAReportPage() throws Exception {
        ActPlayBallHome hub = Robolectric.buildActivity(ActPlayBallHome.class).setup().get();
        click(hub, R.id.statemedia_reported_layout);
        ActStatemediaReported reports = next(hub, ActStatemediaReported.class);
        awaitText(reports, "联赛第三轮战报");
        tapRow((AdapterView<?>) reports.findViewById(R.id.lv), 0);
        ReportInfo info = next(reports, ReportInfo.class);
        assertTrue(loaded((WebView) info.findViewById(R.id.ReportInfo_mWebView)).contains("/webreport/reportinfo?"));
        rightButton(info);
        assertTrue(shared(info).startsWith("城东队险胜 " + RequestLink.DEFAULT_SERVER + "/webreport/shareinfo?"));
    }

    @Test
    public void b3AssociationClubs() throws Exception {
        ActPlayBallHome hub = Robolectric.buildActivity(ActPlayBallHome.class).setup().get();
        click(hub, R.id.ball_club_layout);
        ActBallCulb clubs = next(hub, ActBallCulb.class);
        assertTrue(sent("/apiclub").contains("type=association"));
        awaitText(clubs, "刺桐跑团");
        tapRow((AdapterView<?>) clubs.findViewById(R.id.lv), 1);
        ActClubInfo info = next(clubs, ActClubInfo.class);
        assertTrue(loaded((WebView) info.findViewById(R.id.ClubInfo_mWebView)).contains("type=association"));
    }

    @Test
    public void b4TrainingCampSearchAndApply() throws Exception {
        ActPlayBallHome hub = Robolectric.buildActivity(ActPlayBallHome.class).setup().get();
        click(hub, R.id.basketball_train_layout);
        ActBallTrain camp = next(hub, ActBallTrain.class);
        String shown = first("apitrain", "train_list").getString("title");
        awaitText(camp, shown);
        enter((EditText) camp.findViewById(R.id.search_edittext), "trail");
        JSONObject found = first("apitrain/search", "scenic_list");
        TestServer.await(() -> !text(camp).contains(shown));
        tapRow((AdapterView<?>) camp.findViewById(R.id.lv), 0);
        ActTrainInfo info = next(camp, ActTrainInfo.class);
        WebView web = (WebView) info.findViewById(R.id.webView);
        assertTrue(loaded(web).contains("train_id=" + found.getString("id") + "&type=training"));
        login();
        page(web, "{\"event\":\"apply\",\"type\":\"training\",\"train_id\":\"33\"}");
        assertEquals("training", started(info, ActTrainApply.class).getStringExtra(ActTrainApply.TRAIN_TYPE));
    }

    @Test
    public void b5Challenges() throws Exception {
        ActPlayBallHome hub = Robolectric.buildActivity(ActPlayBallHome.class).setup().get();
        click(hub, R.id.ball_fight_layout);
        ActBallFight fights = next(hub, ActBallFight.class);
        assertTrue(sent("/apiconvention").contains("type=playball"));
        awaitText(fights, "周末3对3斗牛");
        login();
        rightButton(fights);
        assertEquals("playball", started(fights, PublishConvention.class).getStringExtra(PublishConvention.PAGE_TYPE));
        tapRow((AdapterView<?>) fights.findViewById(R.id.lv), 0);
        ConventionInfo info = next(fights, ConventionInfo.class);
        assertTrue(loaded((WebView) info.findViewById(R.id.ConventionInfo_mWebVeiw)).contains("type=playball"));
    }

    @Test
    public void b6VotePagesForTeamsAndPlayers() throws Exception {
        ActPlayBallHome hub = Robolectric.buildActivity(ActPlayBallHome.class).setup().get();
        click(hub, R.id.best_team);
        ActBallVote vote = next(hub, ActBallVote.class);
        awaitText(vote, "城东猛龙");
        assertTrue(text(vote).contains("TOP1") && text(vote).contains("票数：1200"));
        enter((EditText) vote.findViewById(R.id.search_edittext), "eagle");
        assertTrue(sent("/apiteam/search").contains("keyword=eagle"));
        TestServer.await(() -> !text(vote).contains("城东猛龙"));
        AdapterView<?> teams = (AdapterView<?>) vote.findViewById(R.id.team_list).findViewById(R.id.lv);
        tapRow(teams, 0);
        TeamOrPlayerInfo team = next(vote, TeamOrPlayerInfo.class);
        WebView web = (WebView) team.findViewById(R.id.TeamInfo_mWebView);
        assertTrue(loaded(web).contains("/webteam/teaminfo?") && loaded(web).contains("82"));
        page(web, "{\"event\":\"vote\"}");
        Intent login = started(team, ActLogin.class);
        web.loadUrl("about:blank");
        Shadows.shadowOf(team).receiveResult(login, ActLogin.LOGIN_SUCCEED, null);
        assertTrue(loaded(web).contains("/webteam/teaminfo?"));
        click(vote, R.id.ball_team_member_layout);
        awaitText(vote, "黄大山");
        tapRow((AdapterView<?>) vote.findViewById(R.id.gv), 0);
        ActPlayerInfo player = next(vote, ActPlayerInfo.class);
        assertTrue(loaded((WebView) player.findViewById(R.id.TeamInfo_mWebView)).contains("/webteamplayers/playersinfo?"));
    }
    @Test
    public void s1ThemeChannelFromTheHomeGridOpensItsColumnsPostsAndNews() throws Exception {
        MainActivity main = home("刺桐检阅");
        tapCell(main, "刺桐检阅");
        ActSpecialTopic theme = next(main, ActSpecialTopic.class);
        assertTrue(sent("/apitheme").contains("theme_id=11"));
        awaitText(theme, "方阵彩排现场直击");
        assertTrue(text(theme).contains("检阅活动周六举行"));
        RecyclerView columns = (RecyclerView) theme.findViewById(R.id.SpecialTopic_mRecyclerView);
        column(columns, 0);
        assertNull(Shadows.shadowOf(theme).getNextStartedActivity());
        Intent bbs = column(columns, 1);
        assertEquals(6, bbs.getIntExtra("BBS_TYPE", 0));
        assertEquals("theme101", bbs.getStringExtra("TYPE"));
        assertEquals("theme102", column(columns, 2).getStringExtra(ActVoteReport.VOTE_ID));
        assertEquals("theme103", column(columns, 3).getStringExtra(ActBallTeam.TYPE));
        assertTrue(String.valueOf(column(columns, 4).getExtras()).contains("/webtheme/signup"));
        assertEquals("105", column(columns, 5).getStringExtra(ActSetList.KEY_COLUMN_ID));
        assertEquals("106", column(columns, 6).getStringExtra(ActGameGuessing.COLUMN_ID));
        assertEquals("3", column(columns, 7).getStringExtra(ActShoppingList.STORE_ID));
        ListView list = (ListView) theme.findViewById(R.id.SpecialTopic_mListView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        started(theme, NewsDetailActivity.class);
        tapRow((AdapterView<?>) theme.findViewById(R.id.TopicHeader_bbstList), 0);
        Map<?, ?> post = ((SerializableMap) started(theme, ActbbsInfo.class).getSerializableExtra("BBS_PARAMS")).getMap();
        assertEquals("theme11", post.get("BBS_TYPE"));
        click(theme, R.id.TopicHeader_recommend_more);
        assertEquals("theme102", started(theme, ActVoteReport.class).getStringExtra(ActVoteReport.VOTE_ID));
    }

    @Test
    public void s1ThemeVideoPlaysInlineThenFullScreenWithItsBarrage() throws Exception {
        playableMedia();
        ActSpecialTopic theme = theme();
        surfaceReady((SurfaceView) ((ViewGroup) theme.findViewById(R.id.GLViewContainer)).getChildAt(0));
        click(theme, R.id.img_video_play);
        awaitText(theme, "1:0");
        assertEquals(View.GONE, theme.findViewById(R.id.img_video_pic).getVisibility());
        click(theme, R.id.img_full_screen);
        Intent full = Shadows.shadowOf(theme).getNextStartedActivityForResult().intent;
        assertEquals(1, full.getIntExtra(PlayerActivity.PLAY_TYPE, 0));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, full).setup().get();
        awaitText(player, "阿明：方阵好整齐");
        click(player, R.id.Player_mSendBtn);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        login();
        ((EditText) player.findViewById(R.id.Player_mCommentEdit)).setText("加油");
        click(player, R.id.Player_mSendBtn);
        assertTrue(sent("/apitheme/subbarrage").contains("content=加油"));
        click(player, R.id.Player_mCloseBtn);
        int position = Shadows.shadowOf(player).getResultIntent().getIntExtra(PlayerActivity.POSTION, -1);
        Shadows.shadowOf(theme).receiveResult(full, Shadows.shadowOf(player).getResultCode(), Shadows.shadowOf(player).getResultIntent());
        assertEquals(position, ((SeekBar) theme.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void s2AThemesTeamsSearchAndATeam() throws Exception {
        ActSpecialTopic theme = theme();
        ActBallTeam teams = Robolectric.buildActivity(ActBallTeam.class, column(columns(theme), 3)).setup().get();
        assertTrue(sent("/apiteam").contains("type=theme103"));
        awaitText(teams, "西街飞鹰");
        EditText search = (EditText) teams.findViewById(R.id.search_edittext);
        clearSent();
        enter(search, "");
        enter(search, "eagle");
        assertTrue(sent("/apiteam/search").contains("keyword=eagle"));
        TestServer.await(() -> !text(teams).contains("城东猛龙"));
        tapRow((AdapterView<?>) teams.findViewById(R.id.lv), 0);
        Intent team = started(teams, TeamOrPlayerInfo.class);
        assertEquals("82", team.getStringExtra(TeamOrPlayerInfo.PAGE_ID));
        assertEquals("西街飞鹰", team.getStringExtra(TeamOrPlayerInfo.TEAM_NAME));
    }

    @Test
    public void s3GuessAMatchNeedsLoginAndAConfirm() throws Exception {
        ActSpecialTopic theme = theme();
        ActGameGuessing guess = Robolectric.buildActivity(ActGameGuessing.class, column(columns(theme), 6)).setup().get();
        awaitText(guess, "西街飞鹰");
        rightButton(guess);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("猜中比赛结果可得积分"));
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = (ListView) guess.findViewById(R.id.lv);
        click(list.getChildAt(0).findViewById(R.id.tv_guess1));
        Intent login = started(guess, ActLogin.class);
        login();
        clearSent();
        Shadows.shadowOf(guess).receiveResult(login, ActLogin.LOGIN_SUCCEED, null);
        sent("/apitheme/getguess");
        click(list.getChildAt(1).findViewById(R.id.tv_guess1));
        assertNull(Shadows.shadowOf(guess).getNextStartedActivity());
        click(list.getChildAt(0).findViewById(R.id.tv_guess1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("城东猛龙"));
        click(confirm.findViewById(R.id.tv_confirm));
        String vote = sent("/apitheme/subguess");
        assertTrue(vote.contains("guess_id=141") && vote.contains("object=A"));
        awaitToast("投票成功");
        awaitText(guess, "您的选择");
    }

    @Test
    public void s4HighlightSetsASetItsDetailAndComments() throws Exception {
        ActSpecialTopic theme = theme();
        ActSetList types = Robolectric.buildActivity(ActSetList.class, column(columns(theme), 5)).setup().get();
        awaitText(types, "决赛集锦");
        tapRow((AdapterView<?>) types.findViewById(R.id.lv), 0);
        ActSet sets = next(types, ActSet.class);
        String page = sent("/apitheme/getset");
        assertTrue(page.contains("column_id=105") && page.contains("151"));
        awaitText(sets, "三十支方阵依次入场");
        tapRow((AdapterView<?>) sets.findViewById(R.id.lv), 0);
        ActSetDetail detail = next(sets, ActSetDetail.class);
        WebView web = (WebView) detail.findViewById(R.id.NewsDetailActivity_mWebView);
        assertTrue(loaded(web).contains("/webtheme/setinfo?") && loaded(web).contains("161"));
        assertEquals("评论 2  ", textOf(detail, R.id.NewsDetailActivity_mCommentsBtnTxt));
        click(detail, R.id.NewsDetailActivity_mCommentText);
        started(detail, ActLogin.class);
        login();
        click(detail, R.id.NewsDetailActivity_mCommentText);
        ((EditText) detail.findViewById(R.id.NewsDetailActivity_mCommentEditText)).setText("太壮观了");
        click(detail, R.id.NewsDetailActivity_mDoneBtn);
        assertTrue(sent("/apitheme/subsetcomment").contains("content=太壮观了"));
        TestServer.await(() -> textOf(detail, R.id.NewsDetailActivity_mCommentsBtnTxt).equals("评论 3  "));
        page(web, "{\"event\":\"playVideo\",\"video_path\":\"http://127.0.0.1/media/set.mp4\"}");
        started(detail, VideoPlayerActivity.class);
        click(detail, R.id.NewsDetailActivity_mCommentsBtn);
        ActSetComment comments = next(detail, ActSetComment.class);
        assertTrue(loaded((WebView) comments.findViewById(R.id.NewsCommentActivity_mWebView)).contains("/webtheme/setcomment?"));
    }

    @Test
    public void v1VoteEventsListAndSearch() throws Exception {
        Intent open = new Intent().putExtra(ActVoteList.CLASSIFYID, "1").putExtra(ActVoteList.TITLE, "投票");
        ActVoteList events = Robolectric.buildActivity(ActVoteList.class, open).setup().get();
        awaitText(events, "社区好邻居");
        EditText search = (EditText) events.findViewById(R.id.search_edittext);
        enter(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        enter(search, "neighbour");
        assertTrue(sent("/apivote/queryvote").contains("keyword=neighbour"));
        TestServer.await(() -> !text(events).contains("最美校园歌手"));
        search.setText("");
        awaitText(events, "最美校园歌手");
        tapRow((AdapterView<?>) events.findViewById(R.id.lv), 0);
        assertEquals("21", started(events, ActUserVoteList.class).getStringExtra(ActUserVoteList.VOTE_ID));
    }

    @Test
    public void v2VoteForAPlayerJoinAndSort() throws Exception {
        ActUserVoteList vote = voteEvent();
        assertTrue(text(vote).contains("唱响青春") && text(vote).contains("累计投票"));
        assertTrue(sent("/apivote/playerlist").contains("sort=new"));
        ListView list = (ListView) vote.findViewById(R.id.lv);
        click(list.getChildAt(1).findViewById(R.id.tv_dovote1));
        started(vote, ActLogin.class);
        login();
        click(list.getChildAt(1).findViewById(R.id.tv_dovote1));
        assertTrue(sent("/apivote/newdovote").contains("player_id=301"));
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今天还有2票"));
        awaitText(vote, "321票");
        TestServer.SERVER.answer("/apivote/newdovote", "{\"error_code\":5,\"remaining_votes_str\":\"今天的票已投完\"}");
        click(list.getChildAt(1).findViewById(R.id.tv_dovote2));
        TestServer.await(() -> text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今天的票已投完"));
        assertEquals("已投", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dovote2)).getText().toString());
        click(vote, R.id.radioButton2);
        assertTrue(sent("/apivote/playerlist").contains("sort=votes"));
        EditText search = (EditText) vote.findViewById(R.id.editText);
        click(vote, R.id.search_layout);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search.setText("nanyin");
        click(vote, R.id.search_layout);
        TestServer.await(() -> !text(vote).contains("小河淌水"));
        click(vote, R.id.tv_join);
        assertEquals("21", ((VoteInfoVo) started(vote, ActJionVote.class).getSerializableExtra(ActJionVote.VOTE_INFO)).getId());
        click(vote, R.id.tv_report);
        assertEquals("21", started(vote, ActVoteReport.class).getStringExtra(ActVoteReport.VOTE_ID));
    }

    @Test
    public void v2JoinAnEventWithAPicture() throws Exception {
        ActUserVoteList vote = voteEvent();
        login();
        click(vote, R.id.tv_join);
        ActJionVote join = next(vote, ActJionVote.class);
        rightButton(join);
        assertEquals("请填写完整的参赛信息", ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.ActJionVote_mName, R.id.ActJionVote_mTel, R.id.ActJionVote_mTitle, R.id.ActJionVote_mContent}) {
            ((EditText) join.findViewById(id)).setText("林晓13800000000");
        }
        rightButton(join);
        assertEquals("请选择参赛图片", ShadowToast.getTextOfLatestToast());
        click(join, R.id.ActJionVote_mImage);
        pick(join, "photo.jpg");
        clearSent();
        rightButton(join);
        String upload = sent("/bbs/").replace("[server] PUT ", "");
        String entry = sent("/apivote/subparticipate");
        assertTrue(entry.contains("pic_path=" + TestServer.SERVER.url() + upload.substring(0, upload.indexOf(' '))));
        awaitToast("提交成功");
        assertTrue(join.isFinishing());
    }

    @Test
    public void v3APlayersPageCommentReplyAndAmend() throws Exception {
        ActUserVoteList vote = voteEvent();
        click(((ListView) vote.findViewById(R.id.lv)).getChildAt(1).findViewById(R.id.layout1));
        ActVoteUserInfo player = next(vote, ActVoteUserInfo.class);
        WebView web = (WebView) player.findViewById(R.id.vote_user_info_web);
        assertTrue(loaded(web).contains("/webvote/newplayerinfo?") && loaded(web).contains("301"));
        click(player, R.id.img_add_emoj);
        tapRow((AdapterView<?>) player.findViewById(R.id.emoj_gird_view), 0);
        EditText edit = (EditText) player.findViewById(R.id.edit_comment);
        assertTrue(edit.getText().toString().equals("[emoj_00]"));
        edit.setText("");
        click(player, R.id.btn_comment);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        edit.setText("好听");
        click(player, R.id.btn_comment);
        assertTrue(sent("/apivote/submitcomment").contains("content=好听"));
        awaitToast("评论成功");
        page(web, "{\"event\":\"reply\",\"comment_id\":\"501\",\"comment_user_id\":\"9\"}");
        edit.setText("谢谢");
        click(player, R.id.btn_comment);
        assertTrue(sent("/apivote/replycomment").contains("comment_id=501"));
        page(web, "{\"event\":\"doAmend\",\"vote_id\":\"21\",\"player_id\":\"301\"}");
        ActModificationVote amend = next(player, ActModificationVote.class);
        TestServer.await(() -> textOf(amend, R.id.ActJionVote_mContent).equals("民谣一首"));
        rightButton(amend);
        assertEquals("请填写参赛内容和修改原因", ShadowToast.getTextOfLatestToast());
        ((EditText) amend.findViewById(R.id.ActJionVote_mReason)).setText("换一首歌");
        rightButton(amend);
        assertTrue(sent("/apivote/updataplayer").contains("up_reason=换一首歌"));
        awaitToast("提交成功");
    }

    @Test
    public void v4AnEventsReportsAndSearch() throws Exception {
        ActUserVoteList vote = voteEvent();
        click(vote, R.id.tv_report);
        ActVoteReport reports = next(vote, ActVoteReport.class);
        assertTrue(sent("/apinews").contains("type=vote21"));
        awaitText(reports, firstNews("apinews"));
        EditText search = (EditText) reports.findViewById(R.id.search_edittext);
        enter(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        enter(search, "none");
        assertTrue(sent("/apinews/querynews").contains("keyword=none"));
        awaitText(reports, firstNews("apinews/querynews"));
        tapRow((AdapterView<?>) reports.findViewById(R.id.lv), 0);
        started(reports, NewsDetailActivity.class);
    }

    /** The title of the first news row the stand-in's news file holds (a file the home part shares). */
    private static String firstNews(String file) throws Exception {
        return first(file, "news_list").getString("title");
    }

    /** A vote event's page, with its players shown. */
    private static ActUserVoteList voteEvent() throws Exception {
        ActUserVoteList vote = Robolectric.buildActivity(ActUserVoteList.class, new Intent().putExtra(ActUserVoteList.VOTE_ID, "21")).setup().get();
        awaitText(vote, "小河淌水");
        return vote;
    }

    /** A theme channel, loaded, as the home grid opens it. */
    private static ActSpecialTopic theme() throws Exception {
        Intent open = new Intent().putExtra(ActSpecialTopic.KEY_THEME_ID, "11").putExtra(ActSpecialTopic.KEY_THEME_TITLE, "刺桐检阅");
        ActSpecialTopic theme = Robolectric.buildActivity(ActSpecialTopic.class, open).setup().get();
        awaitText(theme, "方阵彩排现场直击");
        return theme;
    }

    private static RecyclerView columns(ActSpecialTopic theme) {
        return (RecyclerView) theme.findViewById(R.id.SpecialTopic_mRecyclerView);
    }

    /** Taps a column of a theme's column strip; the screen it started. */
    private static Intent column(RecyclerView columns, int position) throws InterruptedException {
        RecyclerView.Adapter adapter = columns.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(columns, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        click(holder.itemView);
        return Shadows.shadowOf((Activity) columns.getContext()).getNextStartedActivity();
    }
}
