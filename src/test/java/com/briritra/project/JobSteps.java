package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.UserInfoVo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.*;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a user does in the travel, food, car-life and parent-child jobs, and what the server saw. */
final class JobSteps {
    static {
        TestServer.SERVER.url();
    }

    private JobSteps() {
    }

    /** Starts the program, taps the home grid cell with this name and opens the screen it starts, a cls. */
    static <T extends Activity> T fromHome(String cell, Class<T> cls) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ViweHomePageHeader_mItemGird);
        TestServer.await(() -> grid.getCount() > 1);
        for (int i = 0; i < grid.getCount(); i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (text(view).equals(cell + "\n")) {
                grid.performItemClick(view, i, i);
                return follow(main, cls);
            }
        }
        throw new AssertionError("no home cell " + cell);
    }

    static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    /** The list or grid once it shows this many rows. */
    static AdapterView<?> list(Activity activity, int id, int rows) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        TestServer.await(() -> list.getCount() == rows);
        return list;
    }

    /** A signed-in user, as after the sign-in job. */
    static void login() {
        App.getInstance().setUserId("7");
        App.getInstance().setUserInfoVo(new UserInfoVo());
    }

    /** Taps the action bar's right button (share) and gives the text it shares. */
    static String share(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        Intent chooser = next(activity);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The comment bar (ids prefix + CommentText, CommentLy, CommentEditText, DoneBtn) asks a
     * signed-out user to sign in; signed in, it opens the panel, where the text is typed and sent.
     */
    static View comment(Activity activity, String prefix, String content) {
        View bar = activity.findViewById(id(activity, prefix + "CommentText"));
        bar.performClick();
        assertEquals(ActLogin.class.getName(), started(activity));
        login();
        bar.performClick();
        View panel = activity.findViewById(id(activity, prefix + "CommentLy"));
        assertEquals(View.VISIBLE, panel.getVisibility());
        int edit = id(activity, prefix + "CommentEditText");
        ((EditText) activity.findViewById(edit != 0 ? edit : R.id.culb_mCommentEditText)).setText(content);
        activity.findViewById(id(activity, prefix + "DoneBtn")).performClick();
        return panel;
    }

    /** A comment typed and sent as above; the panel closes and the server got it with these parameters. */
    static void commented(Activity activity, String prefix, String content, String path, String params) throws Exception {
        View panel = comment(activity, prefix, content);
        TestServer.await(() -> panel.getVisibility() == View.GONE);
        sent(path, params);
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity started, which must be a cls, opened. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = next(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** The pay screen the activity started shows the order and its price; gives what it pays. */
    static PayParameterVo pays(Activity from, String order, String price) {
        ActPay pay = follow(from, ActPay.class);
        assertTrue(text(pay.getWindow().getDecorView()).matches("(?s).*订单编号： " + order + ".*确认支付 ￥" + price + ".*"));
        return (PayParameterVo) pay.getIntent().getSerializableExtra(ActPay.PAY_PARAMETER);
    }

    /** The screen the activity started last; its extras must survive a parcel, as on a device. */
    static Intent next(Activity activity) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.recycle();
        return intent;
    }

    /** The page in the activity's web view sends this message (JSON written with ' for ") over the bridge. */
    static void page(Activity activity, int webViewId, String json) throws Exception {
        WebView webView = (WebView) activity.findViewById(webViewId);
        String queue = "[" + new JSONObject().put("data", json.replace('\'', '"')) + "]";
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(queue));
        idle();
    }

    static String loaded(Activity activity, int webViewId) {
        return Shadows.shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    static void search(Activity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.search_edittext);
        edit.setText(keyword);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A click on a view whose handler is an xUtils @Event, which drops clicks within ~300 ms of the last. */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
        idle();
    }

    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks the first shown view whose text is this, or whose parent holds it (page item cells). */
    static void clickText(Activity activity, String label) {
        View view = Ui.text(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** All texts under the view, one a line. */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        text(view, out);
        return out.toString();
    }

    private static void text(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The last request line the server printed for this path (method, path, parameters), or "". */
    static String request(String path) {
        List<String> lines = TestServer.SERVER.requests();
        for (int i = lines.size() - 1; i >= 0; i--) {
            if ((lines.get(i) + " ").contains(" " + path.toLowerCase() + " ")) {
                return lines.get(i);
            }
        }
        return "";
    }

    /** A finger drags the list up past its end (load more) or down past its top (refresh). */
    static void pull(View view, boolean up) {
        idle();
        float from = up ? 900 : 100, step = up ? -300 : 300;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, from + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3, MotionEvent.ACTION_UP, 100, from + 2 * step, 0));
        idle();
    }

    /** How many requests the server printed for this path. */
    static int requests(String path) {
        int count = 0;
        for (String line : TestServer.SERVER.requests()) {
            count += (line + " ").contains(" " + path.toLowerCase() + " ") ? 1 : 0;
        }
        return count;
    }

    /** The server's last request for this path carried each of these name=value parameters ("a=1&b=2"). */
    static void sent(String path, String params) {
        List<String> got = Arrays.asList(request(path).split("[ ?&]+"));
        for (String param : params.split("&")) {
            assertTrue("no " + param + " in " + request(path), got.contains(param));
        }
    }

    /** The URL has this path and each of these name=value parameters ("a=1&b=2"). */
    static void url(String url, String path, String params) {
        List<String> got = Arrays.asList(url.split("[?&]"));
        assertTrue(url, got.get(0).endsWith(path));
        for (String param : params.split("&")) {
            assertTrue("no " + param + " in " + url, got.contains(param));
        }
    }

    /** The server answers this path with body (JSON written with ' for "), until restore. */
    static void answer(String path, String body) {
        TestServer.SERVER.answer(path, body.replace('\'', '"'));
    }

    static void idle() {
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
