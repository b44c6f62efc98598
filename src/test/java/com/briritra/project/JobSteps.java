package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.home.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a user does in the travel, food, car-life and parent-child jobs, and what the server saw. */
final class JobSteps {
    private static final StringBuffer REQUESTS = new StringBuffer();

    static {
        TestServer.SERVER.url();
        // the server prints each request; kept here so that tests can read what was sent
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                line.write(b);
                if (b == '\n') {
                    REQUESTS.append(new String(line.toByteArray(), StandardCharsets.UTF_8));
                    line.reset();
                }
            }
        }, true, StandardCharsets.UTF_8));
    }

    private JobSteps() {
    }

    /** Starts the program, taps the home grid cell with this name and gives the screen it starts. */
    static Intent fromHome(String cell) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ViweHomePageHeader_mItemGird);
        TestServer.await(() -> grid.getCount() > 1);
        for (int i = 0; i < grid.getCount(); i++) {
            View view = grid.getAdapter().getView(i, null, grid);
            if (text(view).equals(cell + "\n")) {
                grid.performItemClick(view, i, i);
                return next(main);
            }
        }
        throw new AssertionError("no home cell " + cell);
    }

    /** A signed-in user, as after the sign-in job. */
    static void login() {
        App.getInstance().setUserId("7");
        App.getInstance().setUserInfoVo(new com.briritra.project.entity.UserInfoVo());
    }

    /** Taps the action bar's right button (share) and gives the text it shares. */
    static String share(Activity activity) {
        ((ViewGroup) activity.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        Intent chooser = next(activity);
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * The comment bar asks a signed-out user to sign in; signed in, it opens the panel, where the
     * text is typed and sent. Gives the panel.
     */
    static View comment(Activity activity, int bar, int edit, int done, int panel, String content) {
        activity.findViewById(bar).performClick();
        assertEquals(ActLogin.class.getName(), next(activity).getComponent().getClassName());
        login();
        activity.findViewById(bar).performClick();
        View shown = activity.findViewById(panel);
        assertEquals(View.VISIBLE, shown.getVisibility());
        ((EditText) activity.findViewById(edit)).setText(content);
        activity.findViewById(done).performClick();
        return shown;
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    /** The page in the activity's web view sends this message over the bridge. */
    static void page(Activity activity, int webViewId, String json) throws Exception {
        WebView webView = (WebView) activity.findViewById(webViewId);
        String queue = "[" + new JSONObject().put("data", json) + "]";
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
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static View find(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        String all = REQUESTS.toString();
        int at = all.lastIndexOf(" " + path.toLowerCase() + " ");
        if (at < 0) {
            at = all.lastIndexOf(" " + path.toLowerCase() + "\n");
        }
        return at < 0 ? "" : all.substring(at, all.indexOf('\n', at));
    }

    /** A finger drags the list up past its end (load more) or down past its top (refresh). */
    static void pull(View view, boolean up) {
        idle();
        float from = up ? 900 : 100, step = up ? -300 : 300;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 2; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i, android.view.MotionEvent.ACTION_MOVE, 100, from + i * step, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 3, android.view.MotionEvent.ACTION_UP, 100, from + 2 * step, 0));
        idle();
    }

    /** How many requests the server printed for this path. */
    static int requests(String path) {
        return REQUESTS.toString().split(" " + path.toLowerCase() + "[ \n]", -1).length - 1;
    }

    /** The server's last request for this path carried each of these name=value parameters. */
    static void sent(String path, String... params) {
        String line = request(path);
        java.util.List<String> got = java.util.Arrays.asList(line.trim().split("[ ?&]+"));
        for (String param : params) {
            if (!got.contains(param)) {
                throw new AssertionError("no " + param + " in" + line);
            }
        }
    }

    /** The URL has this path and each of these name=value parameters. */
    static void url(String url, String path, String... params) {
        String[] parts = url.split("[?&]");
        assertTrue(url, parts[0].endsWith(path));
        java.util.List<String> got = java.util.Arrays.asList(parts);
        for (String param : params) {
            assertTrue("no " + param + " in " + url, got.contains(param));
        }
    }

    /** The server answers this path with body, until restore. */
    static void answer(String path, String body) {
        TestServer.SERVER.answer(path, body);
    }

    /** The server answers this path with its data file again. */
    static void restore(String path) throws java.io.IOException {
        String data = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data" + path + ".json")), StandardCharsets.UTF_8);
        TestServer.SERVER.answer(path, data.replace("${server}", TestServer.SERVER.url()));
    }

    static void idle() {
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
