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
}
