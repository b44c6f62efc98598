package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.entity.UserInfoVo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the store and mall tests share: the stand-in's request log, screen steps, the JS bridge, the login. */
final class StoreMallKit {
    /** The stand-in's request lines ("[server] POST /path params"): what the app sent. */
    private static final List<String> SENT = TestServer.SERVER.requests();

    static void start() {
    }

    /** Waits for a request to path holding all the given parts; the request line. */
    static String sent(String path, String... parts) throws Exception {
        String[] found = new String[1];
        TestServer.await(() -> {
            for (String line : SENT) {
                boolean all = (line + " ").contains(" " + path.toLowerCase() + " ");
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    found[0] = line;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Intent nextIntent(Activity from, Class<?> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen the given one opened last, started. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get();
    }

    /** A click as a user makes it: xUtils drops a click within 300 ms of the one before. */
    static void click(View view) throws Exception {
        Thread.sleep(350);
        assertTrue(view.performClick());
    }

    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void waitToast(String text) throws Exception {
        TestServer.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static void waitRows(AdapterView<?> list, int count) throws Exception {
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** The list inside a pull-to-refresh view, once its screen or tab shows it. */
    static ListView listOf(Activity activity, int pullToRefreshId) throws Exception {
        TestServer.await(() -> activity.findViewById(pullToRefreshId) != null);
        return (ListView) activity.findViewById(pullToRefreshId).findViewById(R.id.lv);
    }

    /** Row i as the list lays it out. */
    static View row(ListView list, int i) throws Exception {
        TestServer.await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String loaded(WebView webView) {
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    /** A message the page sends through the JS bridge (its queue, as the bridge script hands it over). */
    static void bridge(WebView webView, String json) {
        String queue = "[{\"data\":" + JSONObject.quote(json) + "}]";
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    /** The text a share hands to the chooser. */
    static String shared(Activity activity) {
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    static void login() {
        UserInfoVo user = new UserInfoVo();
        user.setId("42");
        App.getInstance().setUserInfoVo(user);
    }
}
