package com.briritra.project;

import android.content.Intent;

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
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.volley.RequestLink;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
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
        awaitText(list, "少年篮球训练营");
        EditText search = (EditText) list.findViewById(R.id.search_edittext);
        clearSent();
        enter(search, "");
        enter(search, "trail");
        assertTrue(sent("/apitrain/search").contains("keyword=trail"));
        awaitText(list, "清源山越野跑");
        assertTrue(!text(list).contains("少年篮球训练营"));
        tapRow((AdapterView<?>) list.findViewById(R.id.lv), 0);
        ActLoveExerciseActivityInfo info = next(list, ActLoveExerciseActivityInfo.class);
        WebView web = (WebView) info.findViewById(R.id.ActivityInfo_mWebView);
        assertTrue(loaded(web).contains("/webtrain/traininfo?") && loaded(web).contains("train_id=33&type=activity"));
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
        awaitText(camp, "少年篮球训练营");
        enter((EditText) camp.findViewById(R.id.search_edittext), "trail");
        awaitText(camp, "清源山越野跑");
        tapRow((AdapterView<?>) camp.findViewById(R.id.lv), 0);
        ActTrainInfo info = next(camp, ActTrainInfo.class);
        WebView web = (WebView) info.findViewById(R.id.webView);
        assertTrue(loaded(web).contains("train_id=33&type=training"));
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
}
