/*
 * Robolectric tests that drive the app's web screens against the shared TestServer. They open
 * screens from the home page or from hand-built intents, then feed the JS bridge fake page
 * messages through pageSends and check which screen each message starts, using the next, target
 * and loaded helpers from HomeJobsTest. Two pieces of state are shared between steps and tests:
 * the App singleton's login, which signIn and logout switch, and the server's answers, which one
 * test overrides and then restores. After each simulated action the tests run the main looper, so
 * that posted work has finished before they assert.
 */
package com.briritra.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActJoinActivity;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.ActPreviewVideo;
import com.briritra.project.activity.ActShake;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.ImageViewPager;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.UserModule.ActUserParticipation;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.WebViewUploadImage2.jsbridge.BridgeWebView;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.UserInfoVo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.briritra.project.HomeJobsTest.assertJump;
import static com.briritra.project.HomeJobsTest.home;
import static com.briritra.project.HomeJobsTest.loaded;
import static com.briritra.project.HomeJobsTest.next;
import static com.briritra.project.HomeJobsTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, the JS bridge, news detail, shake, image and video viewers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WebJobsTest {
    /**
     * Reading TestServer.SERVER initializes the TestServer class, and with it the shared server,
     * before any test in this class runs.
     */
    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
    }

    /** The page's bridge script queues a message and loads yy://__QUEUE_MESSAGE__/; asked for the queue, it answers with yy://return/_fetchQueue/. */
    static void pageSends(WebView web, JSONObject... messages) {
        // A queue-message URL makes the bridge ask the page for its queue, so the next line checks
        // that the exact fetch call was evaluated.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://__QUEUE_MESSAGE__/");
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadowOf(web).getLastEvaluatedJavascript());
        // The messages become one JSON array, for example [{"data":"x"}], and Uri.encode
        // percent-encodes it so it can travel inside a URL.
        String queue = new JSONArray(Arrays.asList(messages)).toString();
        // The client must claim the return URL by answering true; a false would mean the WebView
        // tries to load the yy URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue)));
        // Runs the posted work so that any screen the message starts is recorded before the caller
        // reads it with next().
        Ui.idle();
    }

    /**
     * Wraps the event text as the message's data field. For example, "{\"event\":\"goLogin\"}" is
     * sent as {"data":"{\"event\":\"goLogin\"}"}, so handlers see the event JSON as a string.
     */
    static void pageSends(WebView web, String data) throws Exception {
        pageSends(web, new JSONObject().put("data", data));
    }

    /**
     * Sets a user id and an empty UserInfoVo; the later steps of the tests expect login-gated
     * events to go through once this has run.
     */
    static void signIn() {
        App.getInstance().setUserId("42");
        App.getInstance().setUserInfoVo(new UserInfoVo());
    }

    /**
     * Opens the activity tab, waits for the server's list, taps the first entry and builds the
     * ActActivityInfo screen from the intent that tap started. Later assertions expect that first
     * entry to carry activity_id=301.
     */
    static ActActivityInfo activityPage(MainActivity home) throws Exception {
        home.findViewById(R.id.MainFragment_mActivityTab).performClick();
        Ui.idle();
        final AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.activity_list).findViewById(R.id.lv);
        // Polls until the adapter exists and holds exactly three entries; a different count in the
        // server data would make this wait time out.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        // next(home) returns the intent the item click started, and the screen is built and set up
        // from it.
        return Robolectric.buildActivity(ActActivityInfo.class, next(home)).setup().get();
    }

    /**
     * The header banner, a nested browser opened by an open event, and a browser opened by title
     * alone each need their own flow. The test checks each of them in turn.
     */
    @Test
    public void innerBrowserShowsTheJumpPageSharesAndOpensWhatThePageAsks() throws Exception {
        MainActivity home = home();
        // Clicking the banner child tagged 1 should start an inner browser whose title and jump
        // URL come from that banner entry.
        home.findViewById(R.id.ViweHomePageHeader_mBannerView).findViewWithTag(1).performClick();
        ActInnerBrowser browser = Robolectric.buildActivity(ActInnerBrowser.class, next(home)).setup().get();
        assertNotNull(Ui.text(browser.getWindow().getDecorView(), "海丝美食周"));
        assertTrue(loaded(browser, R.id.InnerBrowser_mWebView).matches(TestServer.SERVER.url() + "/webjump/jumpinfo\\?.*hplink=%2C180%2C223%2C.*"));
        // This jump page has no share link, so clickShare finds no share button and returns false.
        assertFalse(clickShare(browser));
        WebView web = (WebView) browser.findViewById(R.id.InnerBrowser_mWebView);

        // An open event carries a title, a jump_url and a share_url. The test expects a second
        // browser built from them.
        pageSends(web, "{\"event\":\"open\",\"title\":\"美食街\",\"jump_url\":\"" + TestServer.SERVER.url() + "/weblifepay\",\"share_url\":\"" + TestServer.SERVER.url() + "/webhome/shareinfo\"}");
        Intent nested = next(browser);
        assertEquals("美食街", nested.getStringExtra(ActInnerBrowser.KEY_TITLE));
        ActInnerBrowser shared = Robolectric.buildActivity(ActInnerBrowser.class, nested).setup().get();
        assertEquals(TestServer.SERVER.url() + "/weblifepay", loaded(shared, R.id.InnerBrowser_mWebView));
        // With a share link the bar has a share button.
        assertTrue(clickShare(shared));
        // The started intent wraps the actual share intent in EXTRA_INTENT, the way a chooser
        // intent does.
        Intent share = next(shared).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(TestServer.SERVER.url() + "/webhome/shareinfo"));

        // The intent has a title and no URL. The test expects the browser to pick the weekshow
        // page with type=meals from the title alone.
        Intent weekShow = new Intent(home, ActInnerBrowser.class).putExtra(ActInnerBrowser.KEY_TITLE, "一日三餐");
        ActInnerBrowser meals = Robolectric.buildActivity(ActInnerBrowser.class, weekShow).setup().get();
        assertTrue(loaded(meals, R.id.InnerBrowser_mWebView).matches(TestServer.SERVER.url() + "/weekshow\\?.*&type=meals"));
        WebView mealsWeb = (WebView) meals.findViewById(R.id.InnerBrowser_mWebView);
        // A participate event should open ActEpicureJoin, passing on the browser's title and the
        // event's type.
        pageSends(mealsWeb, "{\"event\":\"participate\",\"type\":\"meals\"}");
        Intent join = next(meals);
        assertTrue(target(join).endsWith(".ActEpicureJoin"));
        assertEquals("一日三餐", join.getStringExtra("title"));
        assertEquals("meals", join.getStringExtra("type"));
        // A more_li event on the same page should open ReViewForWeb with the same type.
        pageSends(mealsWeb, "{\"event\":\"more_li\",\"type\":\"meals\"}");
        Intent review = next(meals);
        assertTrue(target(review).endsWith(".ReViewForWeb"));
        assertEquals("meals", review.getStringExtra("type"));
    }

    /** Clicks the bar's share button (the one image button on the right), if there is one. */
    static boolean clickShare(Activity activity) {
        View button = findImageWithDrawable(activity.getWindow().getDecorView(), R.mipmap.share_white);
        if (button == null) {
            return false;
        }
        button.performClick();
        return true;
    }

    static View findImageWithDrawable(View view, int drawable) {
        // A match must show the share_white resource and also have a click listener, so an icon
        // with no listener is passed over.
        if (view instanceof ImageView && shadowOf(((ImageView) view).getDrawable()) != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == drawable && view.hasOnClickListeners()) {
            return view;
        }
        // The search is depth-first, and the first match in child order wins.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findImageWithDrawable(((android.view.ViewGroup) view).getChildAt(i), drawable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The inner browser and the activity page get the same sequence of events. After the loop,
     * each screen's own fallback handling is checked.
     */
    @Test
    public void bothListenersRouteTheBridgeEventsTheSameWay() throws Exception {
        MainActivity home = home();
        ActActivityInfo info = activityPage(home);
        Intent browse = new Intent(home, ActInnerBrowser.class).putExtra(ActInnerBrowser.KEY_URL, TestServer.SERVER.url() + "/webjump/jumpinfo");
        ActInnerBrowser browser = Robolectric.buildActivity(ActInnerBrowser.class, browse).setup().get();
        Activity[] screens = {browser, info};
        int[] webViews = {R.id.InnerBrowser_mWebView, R.id.view_only_webview};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            WebView web = (WebView) screen.findViewById(webViews[i]);
            // Logging out on each pass matters because the first pass ends signed in. Without it
            // the second screen's login checks would not start signed out.
            App.getInstance().logout();
            // A toPay event should start ActPay with a PayParameterVo holding the order id, price,
            // type and module type from the message.
            pageSends(web, "{\"event\":\"toPay\",\"order_id\":\"5001\",\"total_price\":\"36.50\",\"type\":\"water\",\"module_type\":\"lifepay\"}");
            Intent pay = next(screen);
            assertEquals(ActPay.class.getName(), target(pay));
            PayParameterVo order = (PayParameterVo) pay.getSerializableExtra(ActPay.PAY_PARAMETER);
            assertEquals("5001 36.50 water lifepay", order.getOrderId() + " " + order.getOrderPrice() + " " + order.getType() + " " + order.getModule_type());

            pageSends(web, "{\"event\":\"jumpUrl\",\"title\":\"生活缴费\",\"jump_url\":\"" + TestServer.SERVER.url() + "/weblifepay\"}");
            Intent jump = next(screen);
            assertEquals(TestServer.SERVER.url() + "/weblifepay", jump.getStringExtra(ActInnerBrowser.KEY_URL));

            // goLogin should start an activity for result under USER_LONG_REQUEST_CODE, not with a
            // plain start.
            pageSends(web, "{\"event\":\"goLogin\"}");
            assertEquals(BaseActivity.USER_LONG_REQUEST_CODE, shadowOf(screen).getNextStartedActivityForResult().requestCode);
            // While signed out, participateActivity should lead to the login screen rather than to
            // the join page.
            pageSends(web, "{\"event\":\"participateActivity\",\"activity_id\":\"302\",\"type\":\"vote\"}");
            assertEquals(ActLogin.class.getName(), target(next(screen)));

            // A message with type shake and no event field still opens ActShake, with the activity
            // id passed through.
            pageSends(web, "{\"type\":\"shake\",\"activity_id\":\"302\"}");
            Intent shake = next(screen);
            assertEquals(ActShake.class.getName(), target(shake));
            assertEquals("302", shake.getStringExtra(ActShake.ACTIVITY_ID));

            signIn();
            // The same participateActivity event, now signed in, should open ActJoinActivity with
            // a participate URL built from the activity id and type.
            pageSends(web, "{\"event\":\"participateActivity\",\"activity_id\":\"302\",\"type\":\"vote\"}");
            Intent join = next(screen);
            assertEquals(ActJoinActivity.class.getName(), target(join));
            assertTrue(join.getStringExtra(ActJoinActivity.WEB_URL).matches(TestServer.SERVER.url() + "/webactivity/participate\\?.*&activity_id=302&type=vote"));
        }
        // Anything else reaches the screen's own DisposeData: the browser opens it, the activity page takes part.
        pageSends((WebView) browser.findViewById(R.id.InnerBrowser_mWebView), "{\"title\":\"查询\",\"jump_url\":\"" + TestServer.SERVER.url() + "/webquery\"}");
        assertEquals("查询", next(browser).getStringExtra(ActInnerBrowser.KEY_TITLE));
        // The activity page answers to_sign_up with its own activity, 301, in the URL. The message
        // itself gives no id.
        pageSends((WebView) info.findViewById(R.id.view_only_webview), "{\"type\":\"to_sign_up\"}");
        assertTrue(next(info).getStringExtra(ActJoinActivity.WEB_URL).endsWith("&activity_id=301&type=to_sign_up"));
    }

    /**
     * Checks both directions of the bridge: a native call made before the page loads, and the
     * page's answer to it; then a page message that asks for a native answer.
     */
    @Test
    public void bridgeCarriesPageMessagesAndTheirAnswersOverYyUrls() throws Exception {
        ActInnerBrowser browser = Robolectric.buildActivity(ActInnerBrowser.class,
                new Intent().putExtra(ActInnerBrowser.KEY_URL, TestServer.SERVER.url() + "/webquery")).setup().get();
        BridgeWebView web = (BridgeWebView) browser.findViewById(R.id.InnerBrowser_mWebView);
        final String[] answer = new String[1];
        web.callHandler("refresh", "{\"page\":1}", data -> answer[0] = data);
        // Before onPageFinished nothing has been evaluated, so the call is held back rather than
        // sent to a page that is not ready.
        assertNull(shadowOf(web).getLastEvaluatedJavascript());
        // The page has loaded: it gets the bridge, then the message held for it.
        shadowOf(web).getWebViewClient().onPageFinished(web, TestServer.SERVER.url() + "/webquery");
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // JAVA_CB_1 is the callback id the bridge gave this first callHandler call; the page must
        // answer under that id.
        assertTrue(js, js.startsWith("WebViewJavascriptBridge._handleMessageFromNative(") && js.contains("refresh") && js.contains("JAVA_CB_1"));
        // A queued message whose responseId matches the callback id delivers its responseData,
        // here "done", to the waiting Java callback.
        pageSends(web, new JSONObject().put("responseId", "JAVA_CB_1").put("responseData", "done"));
        assertEquals("done", answer[0]);
        // A page message that wants an answer gets the handler's answer back under its callback id.
        web.setDefaultHandler((data, function) -> function.onCallBack("got " + data));
        // The page message includes callbackId cb_7. The evaluated script must carry both that id
        // and the handler's reply "got hello".
        pageSends(web, new JSONObject().put("data", "hello").put("callbackId", "cb_7"));
        js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("cb_7") && js.contains("got hello"));
    }

    /**
     * Opens the second home list entry, news 101. It then covers the comment count, the comments
     * page, sharing, posting a comment signed out and signed in, and the video player fed by the
     * page.
     */
    @Test
    public void newsDetailShowsThePageSharesTakesCommentsAndPlaysItsVideo() throws Exception {
        MainActivity home = home();
        ((AdapterView<?>) home.findViewById(R.id.lv)).performItemClick(null, 1, 0);
        final NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, next(home)).setup().get();
        // The comment count is 12 from the server data; the expected text includes its two
        // trailing spaces.
        assertEquals("评论 12  ", ((TextView) detail.findViewById(R.id.NewsDetailActivity_mCommentsBtnTxt)).getText().toString());
        // Ui.click waits before clicking, so clicks in quick succession are not dropped.
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mCommentsBtn));
        Intent comments = next(detail);
        assertEquals("评论", comments.getStringExtra(ActInnerBrowser.KEY_TITLE));
        assertTrue(comments.getStringExtra(ActInnerBrowser.KEY_URL).matches(TestServer.SERVER.url() + "/webnews/newscomment\\?.*news_id=101.*"));
        // The share intent's subject should be the news title, and its text the summary, a space,
        // and the share URL for news 101.
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mShareBtn));
        Intent share = next(detail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("泉州西街改造完成", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("西街历史街区改造全部完成。 " + TestServer.SERVER.url() + "/webnews/shareinfo\\?.*news_id=101.*"));

        // Tapping the comment box while signed out should open the login screen instead of the
        // input panel.
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mCommentText));
        assertEquals(ActLogin.class.getName(), target(next(detail)));
        signIn();
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mCommentText));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.NewsDetailActivity_mCommentLy).getVisibility());
        // Submitting with an empty box should give only the hint toast, with nothing posted.
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mDoneBtn));
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.NewsDetailActivity_mCommentEditText)).setText("改得真好");
        Ui.click(detail.findViewById(R.id.NewsDetailActivity_mDoneBtn));
        // The post goes to the server, so the test waits for the success toast. After it the count
        // goes from 12 to 13 and the panel is hidden.
        TestServer.await(() -> "评论已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论 13  ", ((TextView) detail.findViewById(R.id.NewsDetailActivity_mCommentsBtnTxt)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.NewsDetailActivity_mCommentLy).getVisibility());

        String video = TestServer.SERVER.url() + "/media/news.mp4";
        // A page message carrying video_path should open VideoPlayerActivity on that path.
        pageSends((WebView) detail.findViewById(R.id.NewsDetailActivity_mWebView), "{\"video_path\":\"" + video + "\"}");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next(detail)).setup().get();
        assertEquals(video, shadowOf((VideoView) player.findViewById(R.id.VideoPlayer_mVideoView)).getVideoPath());
        // An empty path should make the player finish at once and show the invalid-address toast.
        VideoPlayerActivity.openVideo(detail, "");
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity.class, next(detail)).setup().get().isFinishing());
        assertEquals("视频地址无效", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks the activity page's title, URL and share link, login-gated voting, the reload after
     * login, and the photo picker for a file input.
     */
    @Test
    public void activityPageSharesTakesPartAndHandsAPickedPhotoToThePage() throws Exception {
        final ActActivityInfo info = activityPage(home());
        assertNotNull(Ui.text(info.getWindow().getDecorView(), "古城摄影大赛投票"));
        assertTrue(loaded(info, R.id.view_only_webview).matches(TestServer.SERVER.url() + "/webactivity/activityinfo\\?.*&activity_id=301"));
        assertTrue(clickShare(info));
        Intent share = next(info).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("为你喜欢的作品投票。 " + TestServer.SERVER.url() + "/webactivity/shareinfo\\?.*&activity_id=301"));

        WebView web = (WebView) info.findViewById(R.id.view_only_webview);
        // A vote while signed out should open login, and that login intent is kept to return a
        // result to later.
        pageSends(web, "{\"type\":\"vote\"}");
        Intent login = next(info);
        assertEquals(ActLogin.class.getName(), target(login));
        // Signed in, the page is loaded again.
        signIn();
        // Blanking the page first means the next loaded() check can only pass if the login result
        // reloads the activity URL.
        web.loadUrl("about:blank");
        // Delivering LOGIN_SUCCEED for the login request should reload the page for activity 301.
        shadowOf(info).receiveResult(login, ActLogin.LOGIN_SUCCEED, null);
        assertTrue(loaded(info, R.id.view_only_webview).endsWith("&activity_id=301"));
        pageSends(web, "{\"type\":\"vote\"}");
        ActJoinActivity join = Robolectric.buildActivity(ActJoinActivity.class, next(info)).setup().get();
        assertNotNull(Ui.text(join.getWindow().getDecorView(), "参与活动"));
        assertTrue(loaded(join, R.id.view_only_webview).matches(TestServer.SERVER.url() + "/webactivity/participate\\?.*&activity_id=301&type=vote"));

        // <input type=file accept=image/*>: a chooser with the camera, and the picked photo goes to the page.
        final Uri[][] picked = new Uri[1][];
        // The chrome client gets a file request described by ImageChooser, and the callback stores
        // whatever URIs the app returns.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) uris -> picked[0] = uris, new ImageChooser());
        Intent chooser = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        assertEquals("android.media.action.IMAGE_CAPTURE", ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        // An empty file is enough to give the result a real file URI.
        File photo = new File(info.getFilesDir(), "photo.jpg");
        new FileOutputStream(photo).close();
        // An OK result carrying the photo URI should reach the page callback as the first element
        // of the array.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Uri.fromFile(photo), picked[0][0]);
    }

    static class ImageChooser extends WebChromeClient.FileChooserParams {
        public int getMode() {
            return MODE_OPEN;
        }

        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        public boolean isCaptureEnabled() {
            return false;
        }

        public CharSequence getTitle() {
            return null;
        }

        public String getFilenameHint() {
            return null;
        }

        public Intent createIntent() {
            return null;
        }
    }

    /**
     * Sends two accelerometer readings 100 ms apart, all axes 0 and then all axes 40, and the test
     * treats this jump as one shake. The sleeps space the readings in wall-clock time.
     */
    static void shake(SensorManager sensors) throws InterruptedException {
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (float value : new float[]{0, 40}) {
            Thread.sleep(100);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{value, value, value}).build());
        }
        Ui.idle();
    }

    @Test
    public void shakeDrawsOncePerShakeAndShowsThePrizeOrTheServersMessage() throws Exception {
        // Registers an accelerometer with the shadow sensor manager so that getDefaultSensor finds
        // one.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActActivityInfo info = activityPage(home());
        pageSends((WebView) info.findViewById(R.id.view_only_webview), "{\"type\":\"shake\",\"activity_id\":\"302\"}");
        Intent open = next(info);
        // Opened while signed out, the shake screen should go to login and register no sensor
        // listener.
        ActShake signedOut = Robolectric.buildActivity(ActShake.class, open).setup().get();
        assertEquals(ActLogin.class.getName(), target(next(signedOut)));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        signIn();
        // The same intent is reused once signed in, so the activity id 302 stays the same.
        final ActShake shake = Robolectric.buildActivity(ActShake.class, open).setup().get();
        final ImageView background = (ImageView) shake.findViewById(R.id.RelativeLayout1);
        // Waits until the background image has loaded before shaking.
        TestServer.await(() -> background.getDrawable() != null);
        shake(sensors);
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog won = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("恭喜你中奖啦", shadowOf(won).getMessage().toString());
        // A second shake while the prize dialog is open must not produce a new dialog; after the
        // wait the latest dialog is still the same object.
        shake(sensors);
        Thread.sleep(300);
        Ui.idle();
        assertTrue(won == ShadowAlertDialog.getLatestAlertDialog());
        // Confirming the prize should open ActUserParticipation with the prize title and the
        // exchange URL for activity 302.
        won.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent prize = next(shake);
        assertEquals("恭喜你中奖啦", prize.getStringExtra(ActUserParticipation.TITLE));
        assertEquals(TestServer.SERVER.url() + "/webactivity/exchange?activity_id=302", prize.getStringExtra(ActUserParticipation.WEB_URL));

        // The finally block restores the normal luckydraw answer, so later tests see the data
        // file's answer whatever happens here.
        try {
            // Overrides the draw with an error answer so the test reaches the server-message
            // branch on a fresh shake screen.
            TestServer.SERVER.answer("/apiactivity/luckydraw", "{\"error_code\":1,\"error_msg\":\"谢谢参与\",\"is_obtain\":\"N\"}");
            final ActShake again = Robolectric.buildActivity(ActShake.class, open).setup().get();
            shake(sensors);
            TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != won);
            AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("谢谢参与", shadowOf(lost).getMessage().toString());
            lost.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Ui.idle();
            // Shaking again after the losing dialog is dismissed should give another dialog but
            // start no screen, which is why next(again) must be null.
            shake(sensors);
            TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != lost);
            assertNull(next(again));
        } finally {
            TestServer.answerNormally("/apiactivity/luckydraw");
        }
    }

    @Test
    public void accountPagesRouteTheirEventsToNativeScreens() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ActUserParticipation.class)
                .putExtra(ActUserParticipation.TITLE, "恭喜你中奖啦")
                .putExtra(ActUserParticipation.WEB_URL, TestServer.SERVER.url() + "/webactivity/exchange?activity_id=302");
        ActUserParticipation page = Robolectric.buildActivity(ActUserParticipation.class, open).setup().get();
        assertNotNull(Ui.text(page.getWindow().getDecorView(), "恭喜你中奖啦"));
        WebView web = (WebView) page.findViewById(R.id.view_only_webview);
        // The page loads WEB_URL exactly as given, query string included.
        assertEquals(TestServer.SERVER.url() + "/webactivity/exchange?activity_id=302", shadowOf(web).getLastLoadedUrl());
        // Each row holds a message, the simple class name of the screen it should start and,
        // optionally, an extra key with the expected start of that extra's text. The messages use
        // relaxed JSON with single quotes and unquoted keys, and new JSONObject normalizes it
        // before it is sent.
        String[][] routes = {
                {"{event:'jumpInfo',module_type:'activity',type:'to_sign_up',source_id:'301',source_title:'古城摄影大赛投票'}", "ActActivityInfo"},
                {"{event:'jumpInfo',module_type:'activity',type:'shake',source_id:'302',activity_id:'302'}", "ActShake", ActShake.ACTIVITY_ID, "302"},
                {"{event:'newsInfo',news_id:'101',news_title:'泉州西街改造完成',comment_total:12}", "NewsDetailActivity", "KEY_NEWS", "{\"id\":\"101\""},
                {"{event:'teamInfo',source_id:'7'}", "TeamOrPlayerInfo", "PAGE_ID", "7"},
                {"{event:'playersInfo',source_id:'8'}", "TeamOrPlayerInfo", "PAGE_TYPE", "1"},
                {"{event:'conventionInfo',type:'rule',convention_id:'3'}", "ConventionInfo", "PAGE_ID", "3"},
                {"{event:'jumpBbsInfo',type:'chat',bbs_id:'9',bbs_content:'hi'}", "ActbbsInfo", "BBS_PARAMS", "com.briritra"},
                {"{event:'jumpInfo',module_type:'drive_activity',source_id:'4'}", "ActActivityNoticeInfo"},
                {"{event:'jumpInfo',module_type:'travel',type:'group',source_id:'5'}", "TravelGroupDetail"},
                {"{event:'jumpInfo',module_type:'train',type:'activity',source_id:'6'}", "ActLoveExerciseActivityInfo", "PAGE_TYPE", "activity"},
                {"{event:'jumpInfo',module_type:'train',type:'children',source_id:'6'}", "ActTrainInfo", "PAGE_TYPE", "children"},
                {"{event:'jumpInfo',module_type:'preferential',type:'detective',source_id:'2'}", "FavorableDetail", "PAGE_MAP", "com.briritra"},
                {"{event:'toPay',order_id:'5001'}", "ActPay"}};
        for (String[] route : routes) {
            pageSends(web, new JSONObject(route[0]).toString());
            Intent intent = next(page);
            assertTrue(route[0], target(intent).endsWith("." + route[1]));
            // Only a prefix of String.valueOf(extra) is compared. For BBS_PARAMS and PAGE_MAP the
            // check is just that the text starts with the app's package name.
            if (route.length > 2) {
                assertTrue(route[0], String.valueOf(intent.getExtras().get(route[2])).startsWith(route[3]));
            }
        }
        // A vote-type activity jump should carry an ActivityListVo, under the key "acticity" as
        // spelled here, holding the id 301 and the title.
        pageSends(web, "{\"event\":\"jumpInfo\",\"module_type\":\"activity\",\"type\":\"vote\",\"source_id\":\"301\",\"source_title\":\"古城摄影大赛投票\"}");
        Intent signUp = next(page);
        ActivityListVo activity = (ActivityListVo) signUp.getSerializableExtra("acticity");
        assertEquals("301 古城摄影大赛投票", activity.getId() + " " + activity.getTitle());

        // Back goes back in the page's history first.
        shadowOf(web).setCanGoBack(true);
        // With canGoBack set, the back key should call goBack once and leave the screen open.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
    }

    @Test
    public void imageViewerSwipesThroughThePicturesAndATapCloses() throws Exception {
        String picture = TestServer.SERVER.url() + "/img/";
        // The viewer takes its list and start index from these static setters, so they are set
        // before the viewer is built. Index 1 is shown as "2/3" because the label counts from one.
        ImageViewPager.setImageList(Arrays.asList(picture + "slide.png", picture + "news.png", picture + "advert.png"));
        ImageViewPager.setCurrentIndex(1);
        final ImageViewPager viewer = Robolectric.buildActivity(ImageViewPager.class).setup().get();
        TextView label = (TextView) viewer.findViewById(R.id.pageLabel);
        assertEquals("2/3", label.getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewpager);
        // Moving to item 2 should update the label to "3/3" once the looper has run.
        pager.setCurrentItem(2);
        Ui.idle();
        assertEquals("3/3", label.getText().toString());
        final ImageView photo = shownPhoto(pager);
        TestServer.await(() -> photo.getDrawable() != null);
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up at the centre 50 ms apart form a tap. The longer idle lets delayed tap
        // handling run before the test checks that the viewer is finishing.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(viewer.isFinishing());

        // A null list should make a newly built viewer finish at once with the load-failure toast.
        ImageViewPager.setImageList(null);
        assertTrue(Robolectric.buildActivity(ImageViewPager.class).setup().get().isFinishing());
        assertEquals("加载大图失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the page whose left edge equals the pager's scroll offset, which is the page in view
     * when pages sit side by side; null if none lines up.
     */
    static ImageView shownPhoto(android.support.v4.view.ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (ImageView) page.findViewById(R.id.image);
            }
        }
        return null;
    }

    @Test
    public void previewsReturnDeleteToTheCaller() throws Exception {
        // An empty file is created so the picture path points at a file that exists.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png");
        new FileOutputStream(picture).close();
        Activity[] previews = {
                Robolectric.buildActivity(ActPreviewPicture.class, new Intent().putExtra("picPath", picture.getPath())).setup().get(),
                Robolectric.buildActivity(ActPreviewVideo.class, new Intent().putExtra("videoPath", TestServer.SERVER.url() + "/media/news.mp4")).setup().get()};
        for (Activity preview : previews) {
            // Tapping the delete text on each preview should finish it with RESULT_OK and a result
            // intent whose delete flag is true.
            Ui.text(preview.getWindow().getDecorView(), "删除").performClick();
            assertTrue(preview.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
            assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("delete", false));
        }
        // The video preview should hand the given URL to its VideoView as a URI string.
        assertEquals(TestServer.SERVER.url() + "/media/news.mp4",
                shadowOf((VideoView) previews[1].findViewById(R.id.video_view)).getVideoURIString());
    }
}
