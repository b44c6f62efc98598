/*
 * Robolectric tests of the main screen: the update check with its optional and forced dialogs and
 * the download service, the home tab's list, banner, advert and share, the profile button, server
 * errors, the service grid built from a saved order, the header buttons, the news, activity, shake
 * and contact tabs, and the grid editor. Most tests start from home(), which waits for the home
 * page's content, then click views and read the next started activity through next() and target().
 * Tests that change a server answer restore it in a finally block, so the order of tests does not
 * matter.
 */
package com.briritra.project;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActMoreClassify;
import com.briritra.project.activity.ActYaoBaoLiao;
import com.briritra.project.activity.TelevisionRadio.TelevisionRadio;
import com.briritra.project.activity.PersonalCenter.UserCenter;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.activity.quanzhouFood.QuanzhouFood;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.HomePageItemVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.fragment.activity.ActShakeActivity;
import com.briritra.project.service.UpdateService;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.ViewHomePageHeader;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.widget.DragGrid;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen, its tabs and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        // Called once before the first test of the class; the URL itself is not used.
        TestServer.SERVER.url();
    }

    /**
     * Builds the main screen through setup and waits until the home page's headline has arrived,
     * so callers start from a loaded home tab.
     */
    static MainActivity home() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> Ui.text(activity.getWindow().getDecorView(), "泉州西街改造完成") != null);
        return activity;
    }

    /**
     * Takes the next started activity from the shadow, or null if none; each call consumes one
     * intent, so a second call does not see the same one again.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Expects an explicit intent, since it reads the class name from the intent's component.
     */
    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The URL last loaded into the given web view, read from its Robolectric shadow.
     */
    static String loaded(Activity activity, int webViewId) {
        return shadowOf((android.webkit.WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndInstallsOnlyThisAppSignedTheSame() throws Exception {
        String apk = TestServer.SERVER.url() + "/update/wxqz.apk";
        try {
            // is_update 0 marks an optional update, so the dialog offers a button to decline.
            TestServer.SERVER.answer("/apiversion", "{\"error_code\":0,\"version_info\":{\"version_id\":\"1.2\",\"is_update\":0,"
                    + "\"update_content\":\"修复已知问题\",\"download_path\":\"" + apk + "\"}}");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Other dialogs may show first, so the wait is for one that contains the version view.
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本:1.2", ((TextView) dialog.findViewById(R.id.dialog_version)).getText().toString());
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.remark)).getText().toString());
            dialog.findViewById(R.id.NegativeButton).performClick();
            assertFalse(dialog.isShowing());

            // is_update 1 marks a forced update, whose dialog is expected to have no decline
            // button.
            TestServer.SERVER.answer("/apiversion", "{\"error_code\":0,\"version_info\":{\"version_id\":\"2.0\",\"is_update\":1,"
                    + "\"update_content\":\"必须更新\",\"download_path\":\"" + apk + "\"}}");
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The wait must skip the first dialog, which is still the latest until the new one
            // shows.
            TestServer.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version) != null);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertNull(forced.findViewById(R.id.NegativeButton));
            forced.findViewById(R.id.PositiveButton).performClick();
            // Accepting starts UpdateService with the download URL in the "updataurl" extra.
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            assertEquals(apk, service.getStringExtra("updataurl"));

            // A file that is not this app is downloaded and kept, but the installer does not open.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            // The file is complete once it reaches 2048 bytes.
            TestServer.await(() -> FileUtil.UPDATEAPK.length() == 2048);
            // The length check can pass before the service finishes, so the test waits and drains
            // the main looper before asserting that no installer started.
            Thread.sleep(300);
            Ui.idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // The service posts a notification with id 0.
            assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

            // This app, signed the same: the installer opens the file.
            Signature[] signatures = {new Signature("0a0b0c")};
            // Gives the installed package and the downloaded archive the same package name and
            // signatures, so this run passes the check that the first one failed.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
            PackageInfo archive = new PackageInfo();
            archive.packageName = activity.getPackageName();
            archive.signatures = signatures;
            shadowOf(activity.getPackageManager()).setPackageArchiveInfo(FileUtil.UPDATEAPK.getPath(), archive);
            // A second start, with start id 2, downloads the file again under the new package
            // info.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 2);
            // Peeks without consuming, so the intent is still there for the read below.
            TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // The installer is opened with the standard APK MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            // Restores the usual version answer even if an assertion above fails.
            TestServer.answerNormally("/apiversion");
        }
    }

    @Test
    public void homeTabShowsTheServersPageAndOpensWhatItsItemsPointAt() throws Exception {
        MainActivity activity = home();
        View root = activity.getWindow().getDecorView();
        // The banner title and the headline both come from the server's home answer.
        assertNotNull(Ui.text(root, "古城文化节开幕"));
        assertNotNull(Ui.text(root, "市区公交新增三条线路"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_line_ad).getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.FrgmentHome_mPullToTefreshLisView).findViewById(R.id.lv);
        // Position 0 is the header, so the three news items sit at positions 1 to 3.
        assertEquals(1 + 3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Intent news = next(activity);
        assertEquals(NewsDetailActivity.class.getName(), target(news));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        String page = loaded(detail, R.id.NewsDetailActivity_mWebView);
        // The detail screen loads the server's news page for the clicked item, id 101.
        assertTrue(page, page.startsWith(TestServer.SERVER.url() + "/webnews/newsinfo?") && page.contains("news_id=101"));

        // Banner, headline and advert open the server's jump page for their link.
        View slide = activity.findViewById(R.id.ViweHomePageHeader_mBannerView).findViewWithTag(0);
        // The first banner slide carries tag 0.
        slide.performClick();
        assertJump(next(activity), "古城文化节开幕", "hplink=%2C180%2C220%2C");
        Ui.text(root, "市区公交新增三条线路").performClick();
        // Banner, headline and advert each open the jump page with their own link parameter.
        assertJump(next(activity), "市区公交新增三条线路", "hplink_id=3");
        activity.findViewById(R.id.one_line_ad).performClick();
        assertJump(next(activity), "便民服务", "hplink_id=4");

        activity.findViewById(R.id.FrgmentHome_mShareBtn).performClick();
        // The share button starts a chooser, and the actual share intent travels in EXTRA_INTENT.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("无线泉州", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(TestServer.SERVER.url() + "/webhome/shareinfo?"));
    }

    /**
     * Checks that an intent opens the in-app browser with the given title, on the server's jump
     * page, with the given link parameter somewhere in the URL.
     */
    static void assertJump(Intent intent, String title, String param) {
        assertEquals(ActInnerBrowser.class.getName(), target(intent));
        assertEquals(title, intent.getStringExtra(ActInnerBrowser.KEY_TITLE));
        String url = intent.getStringExtra(ActInnerBrowser.KEY_URL);
        assertTrue(url, url.startsWith(TestServer.SERVER.url() + "/webjump/jumpinfo?") && url.contains(param));
    }

    @Test
    public void profileIconOpensTheLoginOrThePersonalCentreWithTheNewMessageDot() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.FrgmentHome_mProfileBtn).performClick();
        assertEquals(ActLogin.class.getName(), target(next(activity)));
        // Signed out, the new-message dot stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());

        // An empty user info object is enough to count as signed in; the name asserted below
        // arrives from the server.
        App.getInstance().setUserId("42");
        App.getInstance().setUserInfoVo(new UserInfoVo());
        final MainActivity signedIn = home();
        // The dot is filled in asynchronously, so the test waits for it to become visible.
        TestServer.await(() -> signedIn.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        assertEquals("泉州小林", App.getInstance().getUserInfoVo().getUser_name());
        signedIn.findViewById(R.id.FrgmentHome_mProfileBtn).performClick();
        assertEquals(UserCenter.class.getName(), target(next(signedIn)));
    }

    @Test
    public void homeErrorAnswerShowsTheServersMessageAndKeepsTheList() throws Exception {
        MainActivity activity = home();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.FrgmentHome_mPullToTefreshLisView);
        try {
            // error_code 1 with error_msg: the toast shows the server's message.
            TestServer.SERVER.answer("/apihome", "{\"error_code\":1,\"error_msg\":\"服务器维护中\"}");
            Ui.pull(pull, 600);
            TestServer.await(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
            // The error leaves the header and the three earlier rows in place.
            assertEquals(1 + 3, ((AdapterView<?>) pull.findViewById(R.id.lv)).getAdapter().getCount());
        } finally {
            TestServer.answerNormally("/apihome");
        }
    }

    @Test
    public void gridCellsAndHeaderButtonsOpenTheirTargets() throws Exception {
        // Each cell reads "label Activity [extraKey extraPrefix]"; ${server} stands for the test
        // server's URL, and a label with no activity expects nothing to start.
        String[] cells = {"泉视优选 QuanMaiWangHome STORETYPE 0", "台货GO QuanMaiWangHome STORETYPE 1", "未来体育 QuanMaiWangHome STORETYPE 2",
                "亲子乐 ActParentChild", "爱运动 ActLoveExercise", "周边游 ActTravelAround", "泉州美食 QuanzhouFood", "车生活 ActCarLifeHome",
                "泉知道 ActQuestionAnswer", "生活缴费 ActInnerBrowser KEY_URL ${server}/weblifepay?", "泉州公交 ActInnerBrowser KEY_URL http://wap.bus.qzjtjt.com/",
                "预约挂号 ActInnerBrowser KEY_URL http://app.quyiyuan.com/", "网上审批 ActInnerBrowser KEY_URL http://www.sg.fjqz.gov.cn/",
                "公共自行车 ActInnerBrowser KEY_URL https://www.youbike.me/", "查询 ActInnerBrowser KEY_URL ${server}/webquery?",
                "找车位 ActInnerBrowser KEY_URL http://quanzhoujiaojin.flzhan.com/", "滴滴出行 ActInnerBrowser KEY_URL http://common.diditaxi.com.cn/",
                "买汽车票 ActInnerBrowser KEY_URL http://m.ly.com/", "买火车票 ActInnerBrowser KEY_URL http://wx.17u.cn/",
                "篮球吧 ActSpecialTopic KEY_THEME_ID 5", "昆仑决 ActSpecialTopic KEY_THEME_ID 1", "摄影赛 ActSpecialTopic KEY_THEME_ID 2",
                "学生街 ActSpecialTopic KEY_THEME_ID 4", "二次元动漫 ActSpecialTopic KEY_THEME_ID 9", "刺桐检阅 ActSpecialTopic KEY_THEME_ID 11",
                "南安频道 ActSpecialTopic KEY_THEME_ID 12", "台商区频道 ActSpecialTopic KEY_THEME_ID 13", "司法在线 ActSpecialTopic KEY_THEME_ID 14",
                "鲤城频道 ActSpecialTopic KEY_THEME_ID 15", "泉港频道 ActSpecialTopic KEY_THEME_ID 16", "泉州银行 ActSpecialTopic KEY_THEME_ID 21",
                "泉州打的 ActInnerBrowser KEY_TITLE 泉州公交", "系统应用 Main", "系统应用", "更多 ActMoreClassify"};
        // A saved order (as the grid editor keeps it) with every service, an installed app, an
        // uninstalled one and the old "泉州打的" entry.
        ComponentName bus = new ComponentName("com.example.bus", "com.example.bus.Main");
        // A launcher activity is registered for the bus package so it counts as installed, while
        // the gone package is not registered at all.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(bus);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(bus, launcher);
        StringBuilder saved = new StringBuilder("{\"vos\":[");
        // The last cell, 更多, is left out of the saved order, yet the grid count below equals
        // cells.length, so the grid adds that cell on its own.
        for (int i = 0; i < cells.length - 1; i++) {
            String type = cells[i].split(" ")[0];
            // Only system app cells carry a package name: the one ending in Main gets the
            // installed package, the other the uninstalled one.
            String pkg = !type.equals("系统应用") ? "" : cells[i].endsWith("Main") ? "com.example.bus" : "com.example.gone";
            // Both type and name are set to the label, as in the grid editor's saved form.
            saved.append(i == 0 ? "" : ",").append("{\"type\":\"").append(type).append("\",\"name\":\"").append(type)
                    .append("\",\"packageName\":\"").append(pkg).append("\"}");
        }
        PreferenceUtil.savaString(ActMoreClassify.SEQUENCE_NAME, saved.append("]}").toString(), ActMoreClassify.SEQUENCE_KEY);

        MainActivity activity = home();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.ViweHomePageHeader_mItemGird);
        assertEquals(cells.length, grid.getAdapter().getCount());
        // On loading, the old 泉州打的 entry is saved back as 泉州公交, with name before type.
        assertTrue(PreferenceUtil.getString(ActMoreClassify.SEQUENCE_NAME, ActMoreClassify.SEQUENCE_KEY).contains("{\"name\":\"泉州公交\",\"type\":\"泉州公交\""));
        for (int i = 0; i < cells.length; i++) {
            // For example "昆仑决 ActSpecialTopic KEY_THEME_ID 1" splits into label, class simple
            // name, extra key and the expected start of the extra.
            String[] cell = cells[i].replace("${server}", TestServer.SERVER.url()).split(" ");
            grid.performItemClick(null, i, 0);
            Intent intent = next(activity);
            // A one-word cell, here the uninstalled system app, must start no activity.
            if (cell.length == 1) {
                assertNull(cells[i], intent);
                continue;
            }
            assertTrue(cells[i], target(intent).endsWith("." + cell[1]));
            if (cell.length > 2) {
                // Extras are compared as strings by prefix, so URL extras match with any query
                // string after them.
                Object extra = intent.getExtras().get(cell[2]);
                assertTrue(cells[i] + " " + extra, String.valueOf(extra).startsWith(cell[3]));
            }
        }
        // Cell 9 is 生活缴费, opened here to check that the browser loads the server's pay page and
        // shows its title.
        grid.performItemClick(null, 9, 0);
        ActInnerBrowser browser = Robolectric.buildActivity(ActInnerBrowser.class, next(activity)).setup().get();
        assertTrue(loaded(browser, R.id.InnerBrowser_mWebView).startsWith(TestServer.SERVER.url() + "/weblifepay?"));
        assertNotNull(Ui.text(browser.getWindow().getDecorView(), "生活缴费"));

        View header = grid;
        // Climbs from the grid to the enclosing header view.
        while (!(header instanceof ViewHomePageHeader)) {
            header = (View) header.getParent();
        }
        // The header is expected to hold a single child.
        assertEquals(1, ((ViewGroup) header).getChildCount());
        int[] buttons = {R.id.item_btn_tv, R.id.item_btn_radio, R.id.item_btn_live, R.id.item_btn_qrcode};
        // TV and radio open the same activity, told apart by PAGE_TYPE 1 and 0.
        String[] targets = {"TelevisionRadio 1", "TelevisionRadio 0", "ActLive", "ActShakeActivity"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = next(activity);
            String[] expected = targets[i].split(" ");
            assertTrue(targets[i], target(intent).endsWith("." + expected[0]));
            if (expected.length > 1) {
                // -1 as the default makes a missing extra fail the comparison.
                assertEquals(Integer.parseInt(expected[1]), intent.getIntExtra(TelevisionRadio.PAGE_TYPE, -1));
            }
        }
    }

    @Test
    public void hotNewsTabListsPagesAndOpensANewsItem() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.MainFragment_mHotTab).performClick();
        // Idling lets the tab's fragment transaction and its first request run.
        Ui.idle();
        final PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.FragmentNews_mPullToRefreshLisView);
        final ListView list = (ListView) pull.findViewById(R.id.lv);
        // The header row plus three news items.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3);
        View root = activity.getWindow().getDecorView();
        assertNotNull(Ui.text(root, "今热点"));
        assertNotNull(Ui.text(root, "刺桐大桥夜景亮灯"));

        // A second page brings the list to 1 + 6; the next attempt finds no more data and only
        // shows the toast.
        Ui.pull(pull, -600);
        TestServer.await(() -> list.getAdapter().getCount() == 1 + 6);
        Ui.pull(pull, -600);
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        list.performItemClick(null, 1, 0);
        Intent news = next(activity);
        assertEquals(NewsDetailActivity.class.getName(), target(news));
        // The detail screen gets the whole item as JSON under KEY_NEWS.
        assertTrue(news.getStringExtra("KEY_NEWS").contains("\"id\":\"201\""));
        list.performItemClick(null, 3, 0);
        // The fourth row is a link item and opens the jump page instead of a news page.
        assertJump(next(activity), "古城美食地图上线", "hplink_id=8");
        try {
            // A body that is not JSON produces the generic failure toast.
            TestServer.SERVER.answer("/apinews", "oops");
            // Scrolls back to the top before the refresh attempt below.
            list.setSelection(0);
            Ui.pull(pull, 600);
            TestServer.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.answerNormally("/apinews");
        }
    }

    @Test
    public void cityNewsSearchAsksForAWordShowsResultsOrNoneAndClearingBringsTheListBack() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.MainFragment_mNewsTab).performClick();
        Ui.idle();
        final ListView list = (ListView) activity.findViewById(R.id.FragmentNews_mPullToRefreshLisView).findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 3);
        assertNotNull(Ui.text(activity.getWindow().getDecorView(), activity.getString(R.string.news)));
        EditText search = (EditText) activity.findViewById(R.id.search_edittext);

        // An empty word sends no search and asks for input instead.
        Ui.typeAndEnter(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Raising page_total to 2 lets the search result load a second page.
        TestServer.SERVER.answer("/apinews/querynews", TestServer.data("/apinews/querynews").replace("\"page_total\":1", "\"page_total\":2"));
        Ui.typeAndEnter(search, "西街");
        // One result plus the header row.
        TestServer.await(() -> list.getAdapter().getCount() == 1 + 1);
        assertNotNull(Ui.text(list, "泉州西街改造完成"));
        Ui.pull(activity.findViewById(R.id.FragmentNews_mPullToRefreshLisView), -600);
        TestServer.await(() -> list.getCount() == 1 + 2);
        Ui.pull(activity.findViewById(R.id.FragmentNews_mPullToRefreshLisView), -600);
        assertEquals(activity.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        try {
            // An empty result shows the no-records toast and leaves only the header row.
            TestServer.SERVER.answer("/apinews/querynews", "{\"error_code\":0,\"news_list\":[]}");
            Ui.typeAndEnter(search, "没有的词");
            TestServer.await(() -> "无记录".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, list.getCount());
        } finally {
            TestServer.answerNormally("/apinews/querynews");
        }
        // Clearing the text is enough to bring the normal list back, without pressing enter.
        search.setText("");
        TestServer.await(() -> list.getAdapter().getCount() == 1 + 3);
    }

    @Test
    public void activitiesTabListsPagesSearchesAndOpensAnActivity() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.MainFragment_mActivityTab).performClick();
        Ui.idle();
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.activity_list);
        final ListView list = (ListView) pull.findViewById(R.id.lv);
        // The activity list has no header row, so three items give a count of three.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertNotNull(Ui.text(activity.getWindow().getDecorView(), "惠活动"));
        assertNotNull(Ui.text(list, "古城摄影大赛投票"));
        // The first row is expected to hold exactly one child view.
        assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());

        Ui.pull(pull, -600);
        TestServer.await(() -> list.getAdapter().getCount() == 6);
        try {
            // An empty next page shows the end-of-list toast instead of adding rows.
            TestServer.SERVER.answer("/apiactivity", "{\"error_code\":0,\"activity_list\":[]}");
            Ui.pull(pull, -600);
            TestServer.await(() -> "到底了".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.answerNormally("/apiactivity");
        }
        Ui.typeAndEnter((EditText) activity.findViewById(R.id.search_edittext), "摄影");
        // The search for 摄影 leaves one matching activity.
        TestServer.await(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        Intent info = next(activity);
        assertEquals(ActActivityInfo.class.getName(), target(info));
        // The extra's key is read exactly as the app spells it, "acticity".
        assertEquals("301", ((ActivityListVo) info.getSerializableExtra("acticity")).getId());
        Ui.pull(pull, 600);
        // Pulling down after the search brings back the first three activities.
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        // The third row is a column link and opens the browser on hplink_id 9.
        list.performItemClick(null, 2, 0);
        Intent column = next(activity);
        assertEquals(ActInnerBrowser.class.getName(), target(column));
        assertTrue(column.getStringExtra(ActInnerBrowser.KEY_URL).contains("hplink_id=9"));
    }

    @Test
    public void shakeActivitiesListOpensFromTheHomeHeader() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.item_btn_qrcode).performClick();
        ActShakeActivity shake = Robolectric.buildActivity(ActShakeActivity.class, next(activity)).setup().get();
        final ListView list = (ListView) shake.findViewById(R.id.activity_list).findViewById(R.id.lv);
        TestServer.await(() -> list.getAdapter().getCount() == 3);
        assertNotNull(Ui.text(shake.getWindow().getDecorView(), "摇一摇"));
        list.performItemClick(null, 1, 0);
        Intent info = next(shake);
        assertEquals(ActActivityInfo.class.getName(), target(info));
        // The second row of the shake list is activity 302.
        assertEquals("302", ((ActivityListVo) info.getSerializableExtra("acticity")).getId());
        try {
            TestServer.SERVER.answer("/apiactivity", "{\"error_code\":0,\"activity_list\":[]}");
            // A new shake screen built on an empty answer shows the no-activities toast.
            Robolectric.buildActivity(ActShakeActivity.class, new Intent()).setup();
            TestServer.await(() -> "暂无活动".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.answerNormally("/apiactivity");
        }
    }

    @Test
    public void contactTabOpensTheTipOffFormAndTheTwoWebPages() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.MainFragment_mBrockNewsTab).performClick();
        Ui.idle();
        Ui.click(Ui.text(activity.getWindow().getDecorView(), "爆料"));
        // The 爆料 entry opens the tip-off form.
        assertEquals(ActYaoBaoLiao.class.getName(), target(next(activity)));
        Ui.click(activity.findViewById(R.id.yewulianxi));
        Intent contact = next(activity);
        assertEquals("业务联系", contact.getStringExtra(ActInnerBrowser.KEY_TITLE));
        // Both web pages are expected to end their URL with type=meals.
        assertTrue(contact.getStringExtra(ActInnerBrowser.KEY_URL).matches("http://www.service-host.example/webcontact\\?.*&type=meals"));
        Ui.click(activity.findViewById(R.id.tousu));
        Intent complaint = next(activity);
        assertEquals("建议投诉", complaint.getStringExtra(ActInnerBrowser.KEY_TITLE));
        assertTrue(complaint.getStringExtra(ActInnerBrowser.KEY_URL).matches("http://www.service-host.example/webcomplaint\\?.*&type=meals"));
    }

    @Test
    public void gridEditorDragsAServiceIntoMineKeepsTheOrderAndTheHomeGridRebuilds() throws Exception {
        MainActivity activity = home();
        AdapterView<?> homeGrid = (AdapterView<?>) activity.findViewById(R.id.ViweHomePageHeader_mItemGird);
        // Position 14 of the default home grid opens the grid editor.
        homeGrid.performItemClick(null, 14, 0);
        ActMoreClassify more = Robolectric.buildActivity(ActMoreClassify.class, next(activity)).setup().visible().get();
        DragGrid mine = (DragGrid) more.findViewById(R.id.usergridView);
        DragGrid others = (DragGrid) more.findViewById(R.id.othergridView);
        Ui.idle();
        // The test expects eight entries in the user's grid and eighteen in the other grid, with
        // 泉州美食 and 查询 first in each.
        assertEquals(14 - 6, mine.getAdapter().getCount());
        assertEquals(31 - 14 + 1, others.getAdapter().getCount());
        assertEquals("泉州美食", ((HomePageItemVo) mine.getAdapter().getItem(0)).getName());
        assertEquals("查询", ((HomePageItemVo) others.getAdapter().getItem(0)).getName());

        // Long press on 查询 below, drag it up onto 泉州美食 and let go: the two change places.
        View from = others.getChildAt(0), to = mine.getChildAt(0);
        // The centre of the first cell of the lower grid.
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // Events are sent to the lower grid, so the target is the upper grid's first cell centre
        // moved by the offset between the two grids, in the lower grid's coordinates.
        float upY = to.getTop() + to.getHeight() / 2f - (others.getTop() - mine.getTop());
        long t = SystemClock.uptimeMillis();
        others.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling past the long-press timeout, plus 200 ms, turns the press into a drag before the
        // move arrives.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        others.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, upY, 0));
        others.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, upY, 0));
        // Lets the drop's follow-up work on the main looper finish before the adapters are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("查询", ((HomePageItemVo) mine.getAdapter().getItem(0)).getName());
        assertEquals("泉州美食", ((HomePageItemVo) others.getAdapter().getItem(0)).getName());

        mine.performItemClick(null, 0, 0);
        // After the swap, the user's first cell opens the query page and the other grid's first
        // cell opens the food hub.
        assertTrue(next(more).getStringExtra(ActInnerBrowser.KEY_URL).startsWith(TestServer.SERVER.url() + "/webquery?"));
        others.performItemClick(null, 0, 0);
        assertEquals(QuanzhouFood.class.getName(), target(next(more)));
        // The last cell of the other grid starts no activity.
        others.performItemClick(null, others.getAdapter().getCount() - 1, 0);
        assertNull(next(more));

        // A full back key press, down then up, closes the editor.
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Ui.idle();
        assertTrue(more.isFinishing());
        homeGrid.performItemClick(null, 6, 0);
        // Position 6 of the home grid, 泉州美食 before the swap, now opens 查询.
        assertEquals("查询", next(activity).getStringExtra(ActInnerBrowser.KEY_TITLE));
        // The saved order now places 查询 between 周边游 and 车生活.
        assertTrue(PreferenceUtil.getString(ActMoreClassify.SEQUENCE_NAME, ActMoreClassify.SEQUENCE_KEY).contains("周边游\"},{\"name\":\"查询\",\"type\":\"查询\"},{\"name\":\"车生活"));
    }
}
