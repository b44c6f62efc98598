/*
 * Robolectric tests for the sports hub, the basketball hub, theme channels and vote events, run
 * through the Screens helpers against a test server. Each test opens or reaches a screen, taps
 * views and rows, feeds events into web views, and checks the intents started, the requests sent
 * and the text shown. A class-level setup calls url once before any test runs. The private helpers
 * theme and voteEvent return a loaded theme channel or a loaded vote event. column returns the
 * intent that tapping one theme column started.
 */
package com.briritra.project;

import android.app.*;
import android.content.*;
import android.support.v7.widget.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.briritra.*;
import com.briritra.project.activity.*;
import com.briritra.project.activity.LivePaly.*;
import com.briritra.project.activity.LoveExercise.*;
import com.briritra.project.activity.ParentChild.*;
import com.briritra.project.activity.PlayBall.*;
import com.briritra.project.activity.Shopping.*;
import com.briritra.project.activity.UserModule.*;
import com.briritra.project.activity.bbs.*;
import com.briritra.project.activity.home.*;
import com.briritra.project.activity.news.*;
import com.briritra.project.activity.specialTopic.*;
import com.briritra.project.activity.specialTopic.set.*;
import com.briritra.project.activity.vote.*;
import com.briritra.project.entity.*;
import com.briritra.project.volley.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

import static com.briritra.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sports, basketball, theme channels and votes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SportsJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before all tests. The same url() also returns a string, which
        // joinAnEventWithAPicture puts in front of an upload path.
        url();
    }

    @Test
    public void sportsHubShowsChatsAndTrainingsAndOpensItsSections() throws Exception {
        MainActivity main = home();
        // The sports hub is reached through its cell on the home grid.
        tapCell(main, "爱运动");
        ActLoveExercise hub = next(main, ActLoveExercise.class);
        awaitText(hub, "周末一起去清源山跑步");
        shows(hub, "城市夜跑团");
        click(hub, R.id.tv_more);
        // The more link opens the forum list with BBS_TYPE 2; the basketball hub's more link uses
        // 3.
        assertEquals(2, started(hub, ActbbsList.class).getIntExtra("BBS_TYPE", 0));
        click(hub, R.id.exercise_club);
        started(hub, ActClub.class);
        click(hub, R.id.exercise_activity);
        started(hub, ActActivity.class);
        click(hub, R.id.exercise_data);
        started(hub, ActData.class);
        tap(hub, R.id.exercise_chat_mChatLv, 0);
        started(hub, ActbbsInfo.class);
        // A recommended row opens the activity info screen with PAGE_TYPE set to activity.
        tap(hub, R.id.exercise_recommend_list, 0);
        Intent info = started(hub, ActLoveExerciseActivityInfo.class);
        assertEquals("activity", info.getStringExtra("PAGE_TYPE"));
    }

    @Test
    public void clubsAClubsPageCommentJoinAndNotices() throws Exception {
        ActLoveExercise hub = open(ActLoveExercise.class);
        click(hub, R.id.exercise_club);
        ActClub clubs = next(hub, ActClub.class);
        awaitText(clubs, "城东篮球俱乐部");
        tap(clubs, R.id.lv, 0);
        ActClubInfo info = next(clubs, ActClubInfo.class);
        WebView web = web(info, R.id.ClubInfo_mWebView);
        loadedHas(web, "/webclub/clubinfo?", "id=41");
        // Pressing done while logged out starts the login screen. After login, an empty comment
        // gives a prompt toast, and only a typed comment is sent.
        click(info, R.id.club_mCommentText);
        click(info, R.id.club_mDoneBtn);
        started(info, ActLogin.class);
        login();
        click(info, R.id.club_mDoneBtn);
        toast("请输入评论内容");
        type(info, R.id.culb_mCommentEditText, "周六见");
        click(info, R.id.club_mDoneBtn);
        sentHas("/apiclub/submitcomment", "content=周六见");
        // A successful submit hides the comment layout.
        await(() -> info.findViewById(R.id.club_mCommentLy).getVisibility() == View.GONE);
        // page feeds an event to the web view as key/value pairs. applyJoin opens the join screen,
        // and that screen's jumpClubInfo event finishes it.
        page(web, "event", "applyJoin", "type", "club", "club_id", "41");
        ActJoinClubAndNotice join = next(info, ActJoinClubAndNotice.class);
        loadedHas(web(join, R.id.view_only_webview), "/webclub/applyjoin?");
        page(web(join, R.id.view_only_webview), "event", "jumpClubInfo");
        assertTrue(join.isFinishing());
        // The announcement event reuses the join-and-notice screen with TYPE set to
        // jumpAnnouncement.
        page(web, "event", "jumpAnnouncement", "type", "club", "club_id", "41", "article_id", "5");
        assertEquals("jumpAnnouncement", started(info, ActJoinClubAndNotice.class).getStringExtra(ActJoinClubAndNotice.TYPE));
        page(web, "event", "seeMore", "type", "club", "club_id", "41");
        // seeMore starts the inner browser. Its extras are checked as a string for the
        // moresplendid URL on the default server.
        assertTrue(String.valueOf(started(info, ActInnerBrowser.class).getExtras()).contains(RequestLink.DEFAULT_SERVER + "/webclub/moresplendid"));
    }

    @Test
    public void sportsActivitiesSearchSignUpAndPay() throws Exception {
        ActLoveExercise hub = open(ActLoveExercise.class);
        click(hub, R.id.exercise_activity);
        ActActivity list = next(hub, ActActivity.class);
        // The expected titles come from the server's data, not from literals: the first train_list
        // entry of apitrain and the first scenic_list entry of apitrain/search.
        String shown = first("apitrain", "train_list").getString("title");
        JSONObject found = first("apitrain/search", "scenic_list");
        awaitText(list, shown);
        // Sent requests are cleared before an empty search and then a search for trail; only the
        // keyword request is checked.
        clearSent();
        enter(list, R.id.search_edittext, "");
        enter(list, R.id.search_edittext, "trail");
        sentHas("/apitrain/search", "keyword=trail");
        // The list must drop the first shown title and show the search result's title.
        await(() -> !text(list).contains(shown));
        assertTrue(text(list).contains(found.getString("title")));
        tap(list, R.id.lv, 0);
        ActLoveExerciseActivityInfo info = next(list, ActLoveExerciseActivityInfo.class);
        WebView web = web(info, R.id.ActivityInfo_mWebView);
        loadedHas(web, "/webtrain/traininfo?", "train_id=" + found.getString("id") + "&type=activity");
        // The same apply event is sent twice: while logged out it opens login, and once logged in
        // it opens the application form.
        String[] apply = {"event", "apply", "type", "activity", "train_id", "33"};
        page(web, apply);
        started(info, ActLogin.class);
        login();
        page(web, apply);
        ActTrainApply form = next(info, ActTrainApply.class);
        WebView formWeb = web(form, R.id.view_only_webview);
        loadedHas(formWeb, "type=activity&train_id=33");
        // An order event with id 9001 and price 50.00 must reach the payment screen unchanged
        // inside PayParameterVo.
        page(formWeb, "event", "order", "order_id", "9001", "total_price", "50.00", "type", "activity");
        PayParameterVo pay = (PayParameterVo) started(form, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("9001", pay.getOrderId());
        assertEquals("50.00", pay.getOrderPrice());
    }

    @Test
    public void meetUpsSearchPublishAndAcceptAChallenge() throws Exception {
        ActLoveExercise hub = open(ActLoveExercise.class);
        click(hub, R.id.exercise_data);
        ActData list = next(hub, ActData.class);
        awaitText(list, "周末3对3斗牛");
        shows(list, "东湖公园球场");
        enter(list, R.id.search_edittext, "3v3");
        awaitText(list, "夜场足球约起");
        // The right title button is pressed twice: while logged out it opens login, and once
        // logged in it opens the publish page, whose publish event finishes that page.
        rightButton(list);
        started(list, ActLogin.class);
        login();
        rightButton(list);
        PublishConvention publish = next(list, PublishConvention.class);
        loadedHas(web(publish, R.id.PublishConvention_mWebView), "/webconvention/publish?");
        page(web(publish, R.id.PublishConvention_mWebView), "event", "publish");
        assertTrue(publish.isFinishing());
        tap(list, R.id.lv, 0);
        ConventionInfo info = next(list, ConventionInfo.class);
        loadedHas(web(info, R.id.ConventionInfo_mWebVeiw), "/webconvention/conventioninfo?");
        // On a meet-up page, the right button opens the battle page, and that page's battle event
        // finishes it.
        rightButton(info);
        ActBattle battle = next(info, ActBattle.class);
        WebView web = web(battle, R.id.Battle_mWebView);
        loadedHas(web, "/webconvention/battle?");
        page(web, "event", "battle");
        assertTrue(battle.isFinishing());
    }
    @Test
    public void basketballHubFromTheMoreScreensOtherServices() throws Exception {
        MainActivity main = home();
        tapCell(main, "更多");
        ActMoreClassify more = next(main, ActMoreClassify.class);
        AdapterView<?> others = (AdapterView<?>) more.findViewById(R.id.othergridView);
        int cell = 0;
        // Walks the adapter of the other-services grid until it finds the item named 篮球吧 and taps
        // that cell, so the cell's position need not be fixed.
        while (!"篮球吧".equals(((HomePageItemVo) others.getAdapter().getItem(cell)).getName())) {
            cell++;
        }
        tap(others, cell);
        ActPlayBallHome hub = next(more, ActPlayBallHome.class);
        awaitText(hub, "昨晚的决赛太精彩了");
        shows(hub, "联赛第三轮战报");
        click(hub, R.id.tv_more);
        // The basketball hub's forum list uses BBS_TYPE 3, where the sports hub uses 2.
        assertEquals(3, started(hub, ActbbsList.class).getIntExtra("BBS_TYPE", 0));
        click(hub, R.id.best_team_men);
        // best_team_men opens the vote screen with type 2.
        assertEquals(2, started(hub, ActBallVote.class).getIntExtra("type", 0));
        tap(hub, R.id.chatball_list, 0);
        started(hub, ActbbsInfo.class);
        // The recommended rows mix kinds: row 0 is club 41, row 1 a training course and row 2 a
        // report.
        AdapterView<?> recommended = (AdapterView<?>) hub.findViewById(R.id.play_ball_recommend_list);
        tap(recommended, 0);
        assertEquals("41", started(hub, ActClubInfo.class).getStringExtra(ActClubInfo.PAGE_ID));
        tap(recommended, 1);
        assertEquals("training", started(hub, ActTrainInfo.class).getStringExtra(ActTrainInfo.PAGE_TYPE));
        tap(recommended, 2);
        started(hub, ReportInfo.class);
    }

    @Test
    public void matchReportsAndAReportPage() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.statemedia_reported_layout);
        ActStatemediaReported reports = next(hub, ActStatemediaReported.class);
        awaitText(reports, "联赛第三轮战报");
        tap(reports, R.id.lv, 0);
        ReportInfo info = next(reports, ReportInfo.class);
        loadedHas(web(info, R.id.ReportInfo_mWebView), "/webreport/reportinfo?");
        rightButton(info);
        // The shared text starts with the report title, a space, and then the share URL on the
        // default server.
        assertTrue(shared(info).startsWith("城东队险胜 " + RequestLink.DEFAULT_SERVER + "/webreport/shareinfo?"));
    }

    @Test
    public void associationClubs() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.ball_club_layout);
        ActBallCulb clubs = next(hub, ActBallCulb.class);
        // Association clubs are requested with type=association, and the club page URL carries the
        // same type.
        sentHas("/apiclub", "type=association");
        awaitText(clubs, "刺桐跑团");
        tap(clubs, R.id.lv, 1);
        ActClubInfo info = next(clubs, ActClubInfo.class);
        loadedHas(web(info, R.id.ClubInfo_mWebView), "type=association");
    }

    @Test
    public void trainingCampSearchAndApply() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.basketball_train_layout);
        ActBallTrain camp = next(hub, ActBallTrain.class);
        String shown = first("apitrain", "train_list").getString("title");
        awaitText(camp, shown);
        // After the search, the first result's id must appear in the course URL together with
        // type=training.
        enter(camp, R.id.search_edittext, "trail");
        JSONObject found = first("apitrain/search", "scenic_list");
        await(() -> !text(camp).contains(shown));
        tap(camp, R.id.lv, 0);
        ActTrainInfo info = next(camp, ActTrainInfo.class);
        WebView web = web(info, R.id.webView);
        assertTrue(loaded(web).contains("train_id=" + found.getString("id") + "&type=training"));
        // Logging in before the apply event makes it open the application form directly, with
        // TRAIN_TYPE set to training.
        login();
        page(web, "event", "apply", "type", "training", "train_id", "33");
        assertEquals("training", started(info, ActTrainApply.class).getStringExtra(ActTrainApply.TRAIN_TYPE));
    }

    @Test
    public void challenges() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.ball_fight_layout);
        ActBallFight fights = next(hub, ActBallFight.class);
        // Challenges are listed with type=playball, and both the publish screen and the meet-up
        // page receive the same type.
        sentHas("/apiconvention", "type=playball");
        awaitText(fights, "周末3对3斗牛");
        login();
        rightButton(fights);
        assertEquals("playball", started(fights, PublishConvention.class).getStringExtra(PublishConvention.PAGE_TYPE));
        tap(fights, R.id.lv, 0);
        ConventionInfo info = next(fights, ConventionInfo.class);
        loadedHas(web(info, R.id.ConventionInfo_mWebVeiw), "type=playball");
    }

    @Test
    public void votePagesForTeamsAndPlayers() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.best_team);
        ActBallVote vote = next(hub, ActBallVote.class);
        awaitText(vote, "城东猛龙");
        // The first team shows TOP1 and its vote count of 1200.
        shows(vote, "TOP1", "票数：1200");
        enter(vote, R.id.search_edittext, "eagle");
        sentHas("/apiteam/search", "keyword=eagle");
        await(() -> !text(vote).contains("城东猛龙"));
        AdapterView<?> teams = (AdapterView<?>) vote.findViewById(R.id.team_list).findViewById(R.id.lv);
        tap(teams, 0);
        TeamOrPlayerInfo team = next(vote, TeamOrPlayerInfo.class);
        WebView web = web(team, R.id.TeamInfo_mWebView);
        loadedHas(web, "/webteam/teaminfo?", "82");
        // Voting while logged out opens login. The web view is switched to about:blank before
        // LOGIN_SUCCEED is fed back, so the next check shows that the team page was loaded again
        // after login.
        page(web, "event", "vote");
        Intent login = started(team, ActLogin.class);
        web.loadUrl("about:blank");
        Shadows.shadowOf(team).receiveResult(login, ActLogin.LOGIN_SUCCEED, null);
        loadedHas(web, "/webteam/teaminfo?");
        // The member tab lists players, and tapping the first one opens the player screen.
        click(vote, R.id.ball_team_member_layout);
        awaitText(vote, "黄大山");
        tap(vote, R.id.gv, 0);
        ActPlayerInfo player = next(vote, ActPlayerInfo.class);
        loadedHas(web(player, R.id.TeamInfo_mWebView), "/webteamplayers/playersinfo?");
        // The team page shares a URL with team_id=82. A page opened with PAGE_TYPE 1 and id 8
        // shares a player URL with players_id=8 instead.
        rightButton(team);
        has(shared(team), "/webteam/shareinfo?", "team_id=82");
        TeamOrPlayerInfo shown = open(TeamOrPlayerInfo.class, new Intent().putExtra(TeamOrPlayerInfo.PAGE_TYPE, 1).putExtra(TeamOrPlayerInfo.PAGE_ID, "8"));
        rightButton(shown);
        has(shared(shown), "/webteamplayers/shareinfo?", "players_id=8");
    }

    @Test
    public void switchingVoteTabsWhileAPageLoadsShowsOnlyPlayers() throws Exception {
        ActPlayBallHome hub = open(ActPlayBallHome.class);
        click(hub, R.id.best_team_men);
        ActBallVote vote = next(hub, ActBallVote.class);
        awaitText(vote, "黄大山");
        // Switches to the teams tab and straight back to players, so the teams request may still
        // be answering while the players load.
        click(vote, R.id.ball_team_layout);
        click(vote, R.id.ball_team_member_layout);
        awaitText(vote, "黄大山");
        // After settle, the players grid must hold exactly its 2 rows and no dialog may still be
        // showing.
        TestServer.settle();
        AdapterView<?> players = (AdapterView<?>) vote.findViewById(R.id.team_member_list).findViewById(R.id.gv);
        assertEquals(2, players.getCount());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void themeChannelFromTheHomeGridOpensItsColumnsPostsAndNews() throws Exception {
        MainActivity main = home("刺桐检阅");
        tapCell(main, "刺桐检阅");
        ActSpecialTopic theme = next(main, ActSpecialTopic.class);
        sentHas("/apitheme", "theme_id=11");
        awaitText(theme, "方阵彩排现场直击");
        shows(theme, "检阅活动周六举行");
        RecyclerView columns = (RecyclerView) theme.findViewById(R.id.SpecialTopic_mRecyclerView);
        // Column 0 must start nothing. Columns 1 to 7 each start a screen whose extras carry that
        // column's own id or type.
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
        // performItemClick receives the view built for row 1 of the news list, and that row opens
        // the news detail.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        started(theme, NewsDetailActivity.class);
        tap(theme, R.id.TopicHeader_bbstList, 0);
        // The forum post's parameters arrive as a SerializableMap, with BBS_TYPE theme11 for theme
        // 11.
        Map<?, ?> post = ((SerializableMap) started(theme, ActbbsInfo.class).getSerializableExtra("BBS_PARAMS")).getMap();
        assertEquals("theme11", post.get("BBS_TYPE"));
        click(theme, R.id.TopicHeader_recommend_more);
        assertEquals("theme102", started(theme, ActVoteReport.class).getStringExtra(ActVoteReport.VOTE_ID));
    }

    @Test
    public void themeVideoPlaysInlineThenFullScreenWithItsBarrage() throws Exception {
        playableMedia();
        ActSpecialTopic theme = theme();
        // The inline player's surface is the first child of GLViewContainer and is made ready
        // before play is pressed.
        surfaceReady((SurfaceView) ((ViewGroup) theme.findViewById(R.id.GLViewContainer)).getChildAt(0));
        click(theme, R.id.img_video_play);
        // Playback is detected by the text 1:0 appearing, after which the cover image must be
        // gone.
        awaitText(theme, "1:0");
        assertEquals(View.GONE, theme.findViewById(R.id.img_video_pic).getVisibility());
        click(theme, R.id.img_full_screen);
        // request returns the intent that the full-screen button asked for. It must have PLAY_TYPE
        // 1, and a PlayerActivity is opened with it.
        Intent full = request(theme);
        assertEquals(1, full.getIntExtra(PlayerActivity.PLAY_TYPE, 0));
        PlayerActivity player = open(PlayerActivity.class, full);
        awaitText(player, "阿明：方阵好整齐");
        // Sending with no text gives the prompt toast; after login, the typed barrage is sent to
        // subbarrage.
        click(player, R.id.Player_mSendBtn);
        toast("请输入评论内容");
        login();
        type(player, R.id.Player_mCommentEdit, "加油");
        click(player, R.id.Player_mSendBtn);
        sentHas("/apitheme/subbarrage", "content=加油");
        click(player, R.id.Player_mCloseBtn);
        // Closing the player leaves a position in its result. answer hands that result back to the
        // theme, whose seek bar must then show the same position.
        int position = Shadows.shadowOf(player).getResultIntent().getIntExtra(PlayerActivity.POSTION, -1);
        answer(theme, full, player);
        assertEquals(position, ((SeekBar) theme.findViewById(R.id.progress)).getProgress());
    }

    @Test
    public void aThemesTeamsSearchAndATeam() throws Exception {
        ActSpecialTopic theme = theme();
        // Column 3 of the theme gives the intent that opens the team list, which requests teams of
        // type theme103.
        ActBallTeam teams = open(ActBallTeam.class, column(columns(theme), 3));
        sentHas("/apiteam", "type=theme103");
        awaitText(teams, "西街飞鹰");
        clearSent();
        enter(teams, R.id.search_edittext, "");
        enter(teams, R.id.search_edittext, "eagle");
        sentHas("/apiteam/search", "keyword=eagle");
        await(() -> !text(teams).contains("城东猛龙"));
        tap(teams, R.id.lv, 0);
        // The team screen receives both the id 82 and the name of the team that was found.
        Intent team = started(teams, TeamOrPlayerInfo.class);
        assertEquals("82", team.getStringExtra(TeamOrPlayerInfo.PAGE_ID));
        assertEquals("西街飞鹰", team.getStringExtra(TeamOrPlayerInfo.TEAM_NAME));
    }

    @Test
    public void guessAMatchNeedsLoginAndAConfirm() throws Exception {
        ActSpecialTopic theme = theme();
        ActGameGuessing guess = open(ActGameGuessing.class, column(columns(theme), 6));
        awaitText(guess, "西街飞鹰");
        // The right button shows a rules dialog, which is dismissed before the rows are used.
        rightButton(guess);
        assertTrue(dialogText().contains("猜中比赛结果可得积分"));
        ShadowDialog.getLatestDialog().dismiss();
        ListView list = (ListView) guess.findViewById(R.id.lv);
        // Guessing while logged out opens login. After LOGIN_SUCCEED is fed back, the screen
        // requests getguess again.
        click(list.getChildAt(0).findViewById(R.id.tv_guess1));
        Intent login = started(guess, ActLogin.class);
        login();
        clearSent();
        Shadows.shadowOf(guess).receiveResult(login, ActLogin.LOGIN_SUCCEED, null);
        sent("/apitheme/getguess");
        // Row 1's guess button starts nothing. Row 0's opens a confirm dialog that names the team;
        // confirming sends guess 141 with object A, after which the button reads 您的选择.
        click(list.getChildAt(1).findViewById(R.id.tv_guess1));
        assertNull(Shadows.shadowOf(guess).getNextStartedActivity());
        click(list.getChildAt(0).findViewById(R.id.tv_guess1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("城东猛龙"));
        click(confirm.findViewById(R.id.tv_confirm));
        sentHas("/apitheme/subguess", "guess_id=141", "object=A");
        awaitToast("投票成功");
        await(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_guess1)).getText().toString().equals("您的选择"));
    }

    @Test
    public void highlightSetsASetItsDetailAndComments() throws Exception {
        ActSpecialTopic theme = theme();
        ActSetList types = open(ActSetList.class, column(columns(theme), 5));
        awaitText(types, "决赛集锦");
        tap(types, R.id.lv, 0);
        ActSet sets = next(types, ActSet.class);
        // The set screen requests getset with column 105 and set 151.
        sentHas("/apitheme/getset", "column_id=105", "151");
        awaitText(sets, "三十支方阵依次入场");
        tap(sets, R.id.lv, 0);
        ActSetDetail detail = next(sets, ActSetDetail.class);
        WebView web = web(detail, R.id.NewsDetailActivity_mWebView);
        loadedHas(web, "/webtheme/setinfo?", "161");
        // The count label ends with two spaces, and one submitted comment moves it from 评论 2 to 评论
        // 3.
        assertEquals("评论 2  ", textOf(detail, R.id.NewsDetailActivity_mCommentsBtnTxt));
        click(detail, R.id.NewsDetailActivity_mCommentText);
        started(detail, ActLogin.class);
        login();
        click(detail, R.id.NewsDetailActivity_mCommentText);
        type(detail, R.id.NewsDetailActivity_mCommentEditText, "太壮观了");
        click(detail, R.id.NewsDetailActivity_mDoneBtn);
        sentHas("/apitheme/subsetcomment", "content=太壮观了");
        await(() -> textOf(detail, R.id.NewsDetailActivity_mCommentsBtnTxt).equals("评论 3  "));
        // A playVideo event from the page starts the video player.
        page(web, "event", "playVideo", "video_path", "http://127.0.0.1/media/set.mp4");
        started(detail, VideoPlayerActivity.class);
        click(detail, R.id.NewsDetailActivity_mCommentsBtn);
        ActSetComment comments = next(detail, ActSetComment.class);
        loadedHas(web(comments, R.id.NewsCommentActivity_mWebView), "/webtheme/setcomment?");
    }

    @Test
    public void voteEventsListAndSearch() throws Exception {
        Intent open = new Intent().putExtra(ActVoteList.CLASSIFYID, "1").putExtra(ActVoteList.TITLE, "投票");
        ActVoteList events = open(ActVoteList.class, open);
        awaitText(events, "社区好邻居");
        // An empty search shows a prompt toast, and pending work is settled before the real
        // search.
        enter(events, R.id.search_edittext, "");
        toast("请输入搜索内容");
        TestServer.settle();
        enter(events, R.id.search_edittext, "neighbour");
        sentHas("/apivote/queryvote", "keyword=neighbour");
        await(() -> !text(events).contains("最美校园歌手"));
        // Clearing the search box brings the full list back, including the entry that the search
        // had hidden.
        type(events, R.id.search_edittext, "");
        awaitText(events, "最美校园歌手");
        tap(events, R.id.lv, 0);
        assertEquals("21", started(events, ActUserVoteList.class).getStringExtra(ActUserVoteList.VOTE_ID));
    }

    @Test
    public void voteForAPlayerJoinAndSort() throws Exception {
        ActUserVoteList vote = voteEvent();
        shows(vote, "唱响青春", "累计投票");
        // The player list is first requested with sort=new.
        sentHas("/apivote/playerlist", "sort=new");
        ListView list = (ListView) vote.findViewById(R.id.lv);
        // Row 1's first vote button opens login while logged out. Once logged in, a vote for
        // player 301 is sent, the dialog reports the votes left, and the row shows 321 votes.
        click(list.getChildAt(1).findViewById(R.id.tv_dovote1));
        started(vote, ActLogin.class);
        login();
        click(list.getChildAt(1).findViewById(R.id.tv_dovote1));
        sentHas("/apivote/newdovote", "player_id=301");
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("今天还有2票"));
        awaitText(vote, "321票");
        // The vote endpoint then answers with error code 5. The dialog shows the server's
        // remaining_votes_str, and the second button reads 已投.
        TestServer.SERVER.answer("/apivote/newdovote", "{\"error_code\":5,\"remaining_votes_str\":\"今天的票已投完\"}");
        click(list.getChildAt(1).findViewById(R.id.tv_dovote2));
        await(() -> dialogText().contains("今天的票已投完"));
        assertEquals("已投", ((TextView) list.getChildAt(1).findViewById(R.id.tv_dovote2)).getText().toString());
        clearSent();
        // radioButton2 switches the sort to votes, and a pull-up then asks for page 2 with the
        // same sort.
        click(vote, R.id.radioButton2);
        TestServer.settle();
        sentHas("/apivote/playerlist", "sort=votes");
        pullUp(vote.findViewById(R.id.vote_list));
        TestServer.settle();
        sentHas("/apivote/playerlist", "page=2", "sort=votes");
        // An empty search prompts for input; a typed keyword hides 小河淌水 from the list.
        click(vote, R.id.search_layout);
        toast("请输入搜索内容");
        type(vote, R.id.editText, "nanyin");
        click(vote, R.id.search_layout);
        await(() -> !text(vote).contains("小河淌水"));
        click(vote, R.id.tv_join);
        assertEquals("21", ((VoteInfoVo) started(vote, ActJionVote.class).getSerializableExtra(ActJionVote.VOTE_INFO)).getId());
        click(vote, R.id.tv_report);
        assertEquals("21", started(vote, ActVoteReport.class).getStringExtra(ActVoteReport.VOTE_ID));
    }

    @Test
    public void joinAnEventWithAPicture() throws Exception {
        ActUserVoteList vote = voteEvent();
        login();
        click(vote, R.id.tv_join);
        ActJionVote join = next(vote, ActJionVote.class);
        // Submitting with nothing filled shows a prompt. Filling the four text fields then gives a
        // picture prompt, and picking photo.jpg lets the submit go through.
        rightButton(join);
        toast("请填写完整的参赛信息");
        for (int id : new int[]{R.id.ActJionVote_mName, R.id.ActJionVote_mTel, R.id.ActJionVote_mTitle, R.id.ActJionVote_mContent}) {
            type(join, id, "林晓13800000000");
        }
        rightButton(join);
        toast("请选择参赛图片");
        click(join, R.id.ActJionVote_mImage);
        pick(join, "photo.jpg");
        clearSent();
        rightButton(join);
        // The upload line has its PUT prefix removed, and the path is cut at the first space; a
        // line "[server] PUT /bbs/a.jpg …" gives /bbs/a.jpg. The entry request must carry that
        // path behind url() as pic_path.
        String upload = sent("/bbs/").replace("[server] PUT ", "");
        String entry = sent("/apivote/subparticipate");
        assertTrue(entry.contains("pic_path=" + url() + upload.substring(0, upload.indexOf(' '))));
        awaitToast("提交成功");
        assertTrue(join.isFinishing());
    }

    @Test
    public void aPlayersPageCommentReplyAndAmend() throws Exception {
        ActUserVoteList vote = voteEvent();
        click(((ListView) vote.findViewById(R.id.lv)).getChildAt(1).findViewById(R.id.layout1));
        ActVoteUserInfo player = next(vote, ActVoteUserInfo.class);
        WebView web = web(player, R.id.vote_user_info_web);
        loadedHas(web, "/webvote/newplayerinfo?", "301");
        // Tapping the first emoji puts the code [emoj_00] into the comment box.
        click(player, R.id.img_add_emoj);
        tap(player, R.id.emoj_gird_view, 0);
        assertEquals("[emoj_00]", textOf(player, R.id.edit_comment));
        type(player, R.id.edit_comment, "");
        click(player, R.id.btn_comment);
        toast("请输入评论内容");
        type(player, R.id.edit_comment, "好听");
        click(player, R.id.btn_comment);
        sentHas("/apivote/submitcomment", "content=好听");
        awaitToast("评论成功");
        // A reply event for comment 501 makes the next send go to replycomment rather than
        // submitcomment.
        page(web, "event", "reply", "comment_id", "501", "comment_user_id", "9");
        type(player, R.id.edit_comment, "谢谢");
        click(player, R.id.btn_comment);
        sentHas("/apivote/replycomment", "comment_id=501");
        // doAmend opens the amend screen with the content filled in. Without a reason it prompts,
        // and with one it sends up_reason.
        page(web, "event", "doAmend", "vote_id", "21", "player_id", "301");
        ActModificationVote amend = next(player, ActModificationVote.class);
        await(() -> textOf(amend, R.id.ActJionVote_mContent).equals("民谣一首"));
        rightButton(amend);
        toast("请填写参赛内容和修改原因");
        type(amend, R.id.ActJionVote_mReason, "换一首歌");
        rightButton(amend);
        sentHas("/apivote/updataplayer", "up_reason=换一首歌");
        awaitToast("提交成功");
    }

    @Test
    public void anEventsReportsAndSearch() throws Exception {
        ActUserVoteList vote = voteEvent();
        click(vote, R.id.tv_report);
        ActVoteReport reports = next(vote, ActVoteReport.class);
        // The reports of event 21 are requested as news of type vote21.
        sentHas("/apinews", "type=vote21");
        awaitText(reports, firstNews("apinews"));
        enter(reports, R.id.search_edittext, "");
        toast("请输入搜索内容");
        enter(reports, R.id.search_edittext, "none");
        sentHas("/apinews/querynews", "keyword=none");
        awaitText(reports, firstNews("apinews/querynews"));
        tap(reports, R.id.lv, 0);
        started(reports, NewsDetailActivity.class);
        // An empty news_list answer to the search shows 无记录 and leaves the list with zero rows.
        TestServer.SERVER.answer("/apinews/querynews", "{\"error_code\":0,\"news_list\":[]}");
        enter(reports, R.id.search_edittext, "nothing");
        awaitToast("无记录");
        assertEquals(0, ((ListView) reports.findViewById(R.id.lv)).getCount());
    }

    @Test
    public void searchResultsPageUpToTheirLastPage() throws Exception {
        String file = TestServer.data("/apinews/querynews");
        // The stored querynews answer is changed from one page in total to two, so that one
        // further page can load; the finally block puts the original file back.
        TestServer.SERVER.answer("/apinews/querynews", file.replace("\"page_total\":1", "\"page_total\":2"));
        try {
            ActVoteReport reports = open(ActVoteReport.class, new Intent().putExtra(ActVoteReport.VOTE_ID, "21"));
            awaitText(reports, firstNews("apinews"));
            enter(reports, R.id.search_edittext, "none");
            awaitText(reports, firstNews("apinews/querynews"));
            View list = reports.findViewById(R.id.FragmentNews_mPullToRefreshLisView);
            clearSent();
            pullUp(list);
            sentHas("/apinews/querynews", "page=2");
            // Page 2 adds one row, giving two. A further pull-up shows no_more_data and sends no
            // querynews request.
            await(() -> ((ListView) reports.findViewById(R.id.lv)).getCount() == 2);
            clearSent();
            pullUp(list);
            toast(reports.getString(R.string.no_more_data));
            assertNull(lastSent("/apinews/querynews"));
        } finally {
            TestServer.SERVER.answer("/apinews/querynews", file);
        }
    }

    /** The title of the first news row the stand-in's news file holds (a file the home part shares). */
    private static String firstNews(String file) throws Exception {
        // Reads the title of the first news_list entry that the server holds for the given
        // endpoint.
        return first(file, "news_list").getString("title");
    }

    /** A vote event's page, with its players shown. */
    private static ActUserVoteList voteEvent() throws Exception {
        // Every vote test uses event 21, and the players are counted as shown once 小河淌水 appears.
        ActUserVoteList vote = open(ActUserVoteList.class, new Intent().putExtra(ActUserVoteList.VOTE_ID, "21"));
        awaitText(vote, "小河淌水");
        return vote;
    }

    /** A theme channel, loaded, as the home grid opens it. */
    private static ActSpecialTopic theme() throws Exception {
        // Opens theme 11 with the same title its home cell shows, and waits for a post from that
        // theme.
        Intent open = new Intent().putExtra(ActSpecialTopic.KEY_THEME_ID, "11").putExtra(ActSpecialTopic.KEY_THEME_TITLE, "刺桐检阅");
        ActSpecialTopic theme = open(ActSpecialTopic.class, open);
        awaitText(theme, "方阵彩排现场直击");
        return theme;
    }

    private static RecyclerView columns(ActSpecialTopic theme) {
        return (RecyclerView) theme.findViewById(R.id.SpecialTopic_mRecyclerView);
    }

    /** Taps a column of a theme's column strip; the screen it started. */
    private static Intent column(RecyclerView columns, int position) throws InterruptedException {
        // Creates and binds a holder for the position through the adapter instead of looking for a
        // laid-out child, then clicks its itemView. The intent is read from the activity that is
        // the RecyclerView's context, and it is null when the column started nothing.
        RecyclerView.Adapter adapter = columns.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(columns, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        click(holder.itemView);
        return Shadows.shadowOf((Activity) columns.getContext()).getNextStartedActivity();
    }
}
