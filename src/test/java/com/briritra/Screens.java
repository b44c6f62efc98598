package com.briritra;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.net.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.briritra.project.*;
import com.briritra.project.activity.*;
import com.briritra.project.activity.home.*;
import com.briritra.project.entity.*;
import com.briritra.project.util.*;

import org.json.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the job tests share: open a screen as the user does, act on it and its pages, read what it shows and sent. */
public final class Screens {
    private Screens() {
    }

    /** The last request the server stand-in had for this path (or under it, for a path ending in "/"), waiting for it. */
    public static String sent(final String path) throws Exception {
        TestServer.await(() -> lastSent(path) != null);
        return lastSent(path);
    }

    /** The last request for this path holds all these parts. */
    public static void sentHas(String path, String... parts) throws Exception {
        has(sent(path), parts);
    }

    /** Forgets the requests seen so far. */
    public static void clearSent() {
        TestServer.SERVER.requests().clear();
    }

    /** The last request for this path seen so far, or null. */
    public static String lastSent(String path) {
        String found = null;
        String key = " " + path.toLowerCase() + (path.endsWith("/") ? "" : " ");
        for (String line : TestServer.SERVER.requests()) {
            if ((line + " ").contains(key)) {
                found = line;
            }
        }
        return found;
    }

    /** The text holds all these parts. */
    public static void has(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text + " lacks " + part, text.contains(part));
        }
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
        MainActivity main = open(MainActivity.class);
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

    /** The server stand-in's address. */
    public static String url() {
        return TestServer.SERVER.url();
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the last tap started (or starts once the server has answered), of the expected class, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return open(cls, started(from, cls));
    }

    /** The intent of the screen the last tap started, checked for its class. */
    public static Intent started(final Activity from, Class<?> cls) throws Exception {
        TestServer.await(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen opened for a result answers, as the one built from its intent has set it. */
    public static void answer(Activity from, Intent request, Activity answering) {
        Shadows.shadowOf(from).receiveResult(request, Shadows.shadowOf(answering).getResultCode(), Shadows.shadowOf(answering).getResultIntent());
    }

    /** The first entry of a list in a stand-in data file (for files other parts share). */
    public static JSONObject first(String file, String list) throws Exception {
        return new JSONObject(read(file + ".json")).getJSONArray(list).getJSONObject(0);
    }

    public static String read(String file) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data/" + file)), StandardCharsets.UTF_8);
    }

    /** Media players know every address as a 60 s clip that is ready at once. */
    public static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The platform can read a picture from the video at this path (as from a real recording). */
    public static void videoFrame(String path) {
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
    }

    /** The system has made the surface of this SurfaceView. */
    public static void surfaceReady(SurfaceView view) {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** A copy of a stand-in image in the app's cache. */
    public static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/data/img/news.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }

    /** The picker the screen opened answers with a picture from the gallery (content://media/NAME). */
    public static void pick(Activity activity, String name) throws Exception {
        File file = picture(new File(activity.getCacheDir(), name));
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri uri = Uri.parse("content://media/" + name);
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        Intent request = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The gallery's provider: the file path of content://media/NAME is NAME in the app's cache. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public String getType(Uri uri) { return "image/png"; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Taps an item of the list the latest (support) alert dialog shows. */
    public static void chooseInDialog(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    /** The visible text of the latest dialog. */
    public static String dialogText() {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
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

    /** The screen shows all these texts. */
    public static void shows(Activity activity, String... texts) {
        has(text(activity), texts);
    }

    public static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        TestServer.await(done);
    }

    /** The intent of the screen the last tap started for a result. */
    public static Intent request(Activity from) {
        return Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
    }

    public static void awaitText(final Activity activity, final String expected) throws Exception {
        TestServer.await(() -> text(activity).contains(expected));
    }

    public static void awaitToast(final String expected) throws Exception {
        TestServer.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void toast(String expected) {
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a view after the xUtils double-click guard has passed. */
    public static void click(Activity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
    }

    public static void click(View view) throws InterruptedException {
        Thread.sleep(350);
        view.performClick();
    }

    /** The right-hand button of a screen's action bar. */
    public static void rightButton(Activity activity) throws InterruptedException {
        click(((ViewGroup) activity.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types into a search field and presses Enter. */
    public static void enter(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    public static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static WebView web(Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    public static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /** The page the web view last loaded has all these parts in its address. */
    public static void loadedHas(WebView web, String... parts) {
        has(loaded(web), parts);
    }

    /** The page sends a message over the yy:// bridge: a JSON object of these keys and values. */
    public static void page(WebView web, String... keysAndValues) throws Exception {
        JSONObject message = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        String queue = "[{\"data\":" + JSONObject.quote(message.toString()) + "}]";
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    /** A finger pulls this pull-to-refresh list up past its end, which loads the next page. */
    public static void pullUp(View list) {
        int[] ys = {900, 700, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, ys[i], 0));
        }
    }

    /** The row of a list or grid, as the user taps it. */
    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
    }

    public static void tap(Activity activity, int id, int position) {
        tap((AdapterView<?>) activity.findViewById(id), position);
    }
}
