package com.briritra.project;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.PersonalCenter.UserCenter;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.service.UpdateService;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.FileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 4: the home screen, its tabs and the update check (core.md J1-J7, J10). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeJobsTest {
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    static MainActivity home() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await(() -> Ui.text(activity.getWindow().getDecorView(), "泉州西街改造完成") != null);
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static String loaded(Activity activity, int webViewId) {
        return shadowOf((android.webkit.WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndInstallsOnlyThisAppSignedTheSame() throws Exception {
        String apk = TestServer.SERVER.url() + "/update/wxqz.apk";
        try {
            TestServer.SERVER.answer("/apiversion", "{\"error_code\":0,\"version_info\":{\"version_id\":\"1.2\",\"is_update\":0,"
                    + "\"update_content\":\"修复已知问题\",\"download_path\":\"" + apk + "\"}}");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本:1.2", ((TextView) dialog.findViewById(R.id.dialog_version)).getText().toString());
            assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.remark)).getText().toString());
            dialog.findViewById(R.id.NegativeButton).performClick();
            assertFalse(dialog.isShowing());

            TestServer.SERVER.answer("/apiversion", "{\"error_code\":0,\"version_info\":{\"version_id\":\"2.0\",\"is_update\":1,"
                    + "\"update_content\":\"必须更新\",\"download_path\":\"" + apk + "\"}}");
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestServer.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version) != null);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertNull(forced.findViewById(R.id.NegativeButton));
            forced.findViewById(R.id.PositiveButton).performClick();
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
            assertEquals(apk, service.getStringExtra("updataurl"));

            // A file that is not this app is downloaded and kept, but the installer does not open.
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
            TestServer.await(() -> FileUtil.UPDATEAPK.length() == 2048);
            Thread.sleep(300);
            Ui.idle();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertNotNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));

            // This app, signed the same: the installer opens the file.
            Signature[] signatures = {new Signature("0a0b0c")};
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures = signatures;
            PackageInfo archive = new PackageInfo();
            archive.packageName = activity.getPackageName();
            archive.signatures = signatures;
            shadowOf(activity.getPackageManager()).setPackageArchiveInfo(FileUtil.UPDATEAPK.getPath(), archive);
            Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 2);
            TestServer.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            Ui.restore("/apiversion");
        }
    }

    @Test
    public void homeTabShowsTheServersPageAndOpensWhatItsItemsPointAt() throws Exception {
        MainActivity activity = home();
        View root = activity.getWindow().getDecorView();
        assertNotNull(Ui.text(root, "古城文化节开幕"));
        assertNotNull(Ui.text(root, "市区公交新增三条线路"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.one_line_ad).getVisibility());

        ListView list = (ListView) activity.findViewById(R.id.FrgmentHome_mPullToTefreshLisView).findViewById(R.id.lv);
        assertEquals(1 + 3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Intent news = next(activity);
        assertEquals(NewsDetailActivity.class.getName(), target(news));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, news).setup().get();
        String page = loaded(detail, R.id.NewsDetailActivity_mWebView);
        assertTrue(page, page.startsWith(TestServer.SERVER.url() + "/webnews/newsinfo?") && page.contains("news_id=101"));

        // Banner, headline and advert open the server's jump page for their link.
        View slide = activity.findViewById(R.id.ViweHomePageHeader_mBannerView).findViewWithTag(0);
        slide.performClick();
        assertJump(next(activity), "古城文化节开幕", "hplink=,180,220,");
        Ui.text(root, "市区公交新增三条线路").performClick();
        assertJump(next(activity), "市区公交新增三条线路", "hplink_id=3");
        activity.findViewById(R.id.one_line_ad).performClick();
        assertJump(next(activity), "便民服务", "hplink_id=4");

        activity.findViewById(R.id.FrgmentHome_mShareBtn).performClick();
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("无线泉州", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(TestServer.SERVER.url() + "/webhome/shareinfo?"));
    }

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
        assertEquals(View.GONE, activity.findViewById(R.id.tip).getVisibility());

        App.getInstance().setUserId("42");
        App.getInstance().setUserInfoVo(new UserInfoVo());
        final MainActivity signedIn = home();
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
            TestServer.SERVER.answer("/apihome", "{\"error_code\":1,\"error_msg\":\"服务器维护中\"}");
            Ui.pull(pull, 600);
            TestServer.await(() -> "服务器维护中".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1 + 3, ((AdapterView<?>) pull.findViewById(R.id.lv)).getAdapter().getCount());
        } finally {
            Ui.restore("/apihome");
        }
    }
}
