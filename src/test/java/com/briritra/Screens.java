package com.briritra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.briritra.project.App;
import com.briritra.project.activity.ActMoreClassify;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.entity.ApplicationVo;
import com.briritra.project.entity.ChangeAppVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.PreferenceUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Steps the job tests share: open a screen as the user does, read what it shows, act on its pages. */
public final class Screens {
    private static final StringBuffer SERVER_LOG = new StringBuffer();

    static {
        // the server stand-in prints one line per request: keep them, to check what the app sent
        final java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                SERVER_LOG.append(new String(b, off, len, java.nio.charset.StandardCharsets.UTF_8));
            }
        }, true));
    }

    private Screens() {
    }

    /** The last request the server stand-in had for this path (method, path, parameters), waiting for it. */
    public static String sent(final String path) throws Exception {
        TestServer.await(() -> lastLine(path) != null);
        return lastLine(path);
    }

    /** Forgets the requests seen so far. */
    public static void clearSent() {
        SERVER_LOG.setLength(0);
    }

    private static String lastLine(String path) {
        String found = null;
        for (String line : SERVER_LOG.toString().split("\n")) {
            // the path itself, or any path under it when it ends with "/"
            String key = " " + path.toLowerCase() + (path.endsWith("/") ? "" : " ");
            if (line.startsWith("[server] ") && (line + " ").contains(key)) {
                found = line;
            }
        }
        return found;
    }

    /** MainActivity with the given home grid (as the user arranged it in 更多), once the home data has come. */
    public static MainActivity home(String... grid) throws Exception {
        TestServer.SERVER.url();
        if (grid.length > 0) {
            List<ApplicationVo> vos = new ArrayList<>();
            for (String name : grid) {
                ApplicationVo vo = new ApplicationVo();
                vo.setName(name);
                vo.setType(name);
                vos.add(vo);
            }
            ChangeAppVo sequence = new ChangeAppVo();
            sequence.setVos(vos);
            PreferenceUtil.savaString(ActMoreClassify.SEQUENCE_NAME, GsonUtil.ser(sequence), ActMoreClassify.SEQUENCE_KEY);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitText(main, "泉州西街改造完成");
        return main;
    }

    /** Taps the home grid cell with this label. */
    public static void tapCell(Activity home, String label) {
        AdapterView<?> grid = (AdapterView<?>) home.findViewById(R.id.ViweHomePageHeader_mItemGird);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + label);
    }

    /** The screen the last tap started (or starts once the server has answered), of the expected class, built and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** The intent of the screen the last tap started, checked for its class. */
    public static Intent started(final Activity from, Class<?> cls) throws Exception {
        TestServer.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The first entry of a list in a stand-in data file (for files other parts share). */
    public static JSONObject first(String file, String list) throws Exception {
        byte[] json = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/data/" + file + ".json"));
        return new JSONObject(new String(json, "UTF-8")).getJSONArray(list).getJSONObject(0);
    }

    /** Media players know every address as a 60 s clip that is ready at once. */
    public static void playableMedia() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The platform can read a picture from the video at this path (as from a real recording). */
    public static void videoFrame(String path) {
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(path, 1,
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888));
    }

    /** The system has made the surface of this SurfaceView. */
    public static void surfaceReady(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** The picker the screen opened answers with a picture (a copy of a stand-in image) from the gallery. */
    public static Uri pick(Activity activity, String name) throws Exception {
        java.io.File file = new java.io.File(activity.getCacheDir(), name);
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/server/data/img/news.png"), file.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri uri = Uri.parse("content://media/" + name);
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(file));
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        return uri;
    }

    /** The gallery's provider: content://media/NAME is the file NAME in the app's cache. */
    public static class Gallery extends android.content.ContentProvider {
        private java.io.File file(Uri uri) {
            return new java.io.File(getContext().getCacheDir(), uri.getLastPathSegment());
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file(uri).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps an item of the list the latest (support) alert dialog shows. */
    public static void chooseInDialog(int index) {
        android.widget.ListView list = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /** The text a share handed to the chooser. */
    public static String shared(Activity from) {
        Intent chooser = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    public static void login() {
        UserInfoVo user = new UserInfoVo();
        user.setId("7");
        user.setUser_name("阿明");
        App.getInstance().setUserId("7");
        App.getInstance().setUserInfoVo(user);
    }

    /** The visible text of a view tree. */
    public static String text(View view) {
        return StartTest.visibleText(view, new StringBuilder()).toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static void awaitText(final Activity activity, final String expected) throws Exception {
        TestServer.await(() -> text(activity).contains(expected));
    }

    public static void awaitToast(final String expected) throws Exception {
        TestServer.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks a view after the xUtils double-click guard has passed. */
    public static void click(Activity activity, int id) throws InterruptedException {
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }

    public static void click(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    public static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The page sends this JSON message over the yy:// bridge. */
    public static void page(WebView web, String json) {
        String queue = "[{\"data\":" + JSONObject.quote(json) + "}]";
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    /** The row of a list or grid, as the user taps it. */
    public static void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    /** The right-hand button of a screen's action bar. */
    public static void rightButton(Activity activity) throws InterruptedException {
        click(((ViewGroup) activity.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0));
    }

    /** Types into a field and presses Enter, as a search box is used. */
    public static void enter(android.widget.EditText field, String text) {
        field.setText(text);
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
    }

    /** A TextView's text. */
    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
