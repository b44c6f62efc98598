/*
 * Drives the personal centre and the screens behind it against the stub server, with a user logged
 * in before each test. The shared helpers open the centre from the home tab, find a screen's inner
 * list, build rows straight from the adapter and wait for a list's first row to show a given text.
 * Tests check the intents each tap starts, the toasts after uploads and submissions, and the
 * request parameters the web pages receive. Any test that swaps a server answer restores the data
 * file's answer in a finally block, so later tests still see the normal data.
 */
package com.briritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.project.App;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.PersonalCenter.AboutUs;
import com.briritra.project.activity.PersonalCenter.MyActivity;
import com.briritra.project.activity.PersonalCenter.MyCollect;
import com.briritra.project.activity.PersonalCenter.MyMessage;
import com.briritra.project.activity.PersonalCenter.MyTopic;
import com.briritra.project.activity.PersonalCenter.SystemManage;
import com.briritra.project.activity.PersonalCenter.TopicInfo;
import com.briritra.project.activity.PersonalCenter.UserCenter;
import com.briritra.project.activity.PersonalCenter.UserManage;
import com.briritra.project.activity.QuestionAnswer.AskWebInfo;
import com.briritra.project.activity.QuestionAnswer.WebExportInfo;
import com.briritra.project.activity.Shopping.ShoppingDetail;
import com.briritra.project.activity.UserModule.ActUserParticipation;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.volley.RequestLink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;

import static com.briritra.PayJobsTest.loggedIn;
import static com.briritra.PayJobsTest.pageSends;
import static com.briritra.SignInJobsTest.next;
import static com.briritra.SignInJobsTest.tap;
import static com.briritra.SignInJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal centre, avatar and background uploads, topics, messages, collections. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterJobsTest {

    /**
     * Runs before each test. It reuses loggedIn from PayJobsTest, so every screen here opens as a
     * signed-in user.
     */
    @Before
    public void someoneLoggedIn() {
        // Referencing SERVER first makes sure the server is running and the app's server
        // properties are set before any activity is built.
        TestServer.SERVER.url();
        loggedIn();
    }

    /**
     * Reads the id's TextView as a String. It throws ClassCastException if that view is not a
     * TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds the given first row text (answers come from a real HTTP thread). */
    static void awaitRow(final ListView list, final int id, final String text) throws Exception {
        // The adapter can still be null or empty before the first answer lands, so both are
        // checked before row 0 is built and compared.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && text.equals(((TextView) row(list, 0).findViewById(id)).getText().toString()));
    }

    /** The profile icon of the home tab, with somebody logged in. */
    static UserCenter openUserCenter() throws Exception {
        // Each call builds a new MainActivity, so every test starts from a fresh home tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.FrgmentHome_mProfileBtn).performClick();
        final UserCenter center = next(main, UserCenter.class);
        // The centre is ready only once the integral field shows the value from the server's data.
        // Waiting for it means the user's data has arrived before callers look at other fields.
        TestServer.await(() -> "120".equals(text(center, R.id.integral)));
        return center;
    }

    /** A personal-centre entry, opened from the centre. */
    static <T extends Activity> T entry(int id, Class<T> cls) throws Exception {
        // Opens a new centre on each call, so a test gets only the entry screen. Any earlier
        // centre is left as it was.
        UserCenter center = openUserCenter();
        tap(center, id);
        return next(center, cls);
    }

    /**
     * The pull-to-refresh view wraps a plain ListView with id lv. The search is scoped to the
     * wrapper because several wrappers on one screen each hold their own lv.
     */
    static ListView list(Activity activity, int pullToRefreshId) {
        return activity.findViewById(pullToRefreshId).findViewById(R.id.lv);
    }

    /**
     * Asks the adapter for a new row view, passing null as the recycled view. The row therefore
     * reflects the current data even when the ListView has not laid anything out.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Passes 0 as the row id. The click handlers under test go by position.
     */
    static void clickRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, 0);
    }

    /**
     * Checks the centre's user fields, then that each entry starts the expected screen, with a web
     * URL where one applies. It also checks the exchange button, that the avatar tap shows a
     * dialog, and that logging out clears the user and closes the centre.
     */
    @Test
    public void personalCentreShowsTheUserAndEveryEntryOpensItsScreen() throws Exception {
        UserCenter center = openUserCenter();
        assertEquals("3", text(center, R.id.coupons));
        assertEquals("泉州小林", text(center, R.id.txt_user_name));
        assertEquals(View.VISIBLE, center.findViewById(R.id.tv_message).getVisibility());

        // Each row holds the view to tap, the class the started intent must name, and a part its
        // WEB_URL extra must contain. A null part means the screen gets no URL to check.
        Object[][] entries = {
                {R.id.linear_quanbi, ActUserParticipation.class, "qbcenter/?uid=1001"},
                {R.id.tv_conversion, ActUserParticipation.class, "qbcenter/?uid=1001"},
                {R.id.coupon_layout, ActUserParticipation.class, "/webuser/coupon?"},
                {R.id.myvote_layout, ActUserParticipation.class, "/webuser/myvote?"},
                {R.id.participation_topic_layout, MyTopic.class, null},
                {R.id.participation_message_layout, MyMessage.class, null},
                {R.id.participation_collect_layout, MyCollect.class, null},
                {R.id.participation_apply_and_order_layout, MyActivity.class, null},
                {R.id.participation_manage_layout, UserManage.class, null},
                {R.id.participation_about_layout, AboutUs.class, null},
                {R.id.participation_system_layout, SystemManage.class, null},
        };
        // Every tap only queues an intent in the shadow, so one centre serves all entries.
        // getNextStartedActivity consumes them in order.
        for (Object[] entry : entries) {
            tap(center, (Integer) entry[0]);
            Intent intent = Shadows.shadowOf(center).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            if (entry[2] != null) {
                // contains is used rather than equals, because the URL also carries parameters
                // such as the user's token.
                assertTrue(intent.getStringExtra(ActUserParticipation.WEB_URL).contains((String) entry[2]));
            }
        }
        ((android.view.ViewGroup) center.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        // The first child of the action bar's right-button holder is the exchange button. Its
        // intent is told apart by the TITLE extra, since it opens the same activity as the
        // linear_quanbi entry.
        assertEquals("泉币兑换", Shadows.shadowOf(center).getNextStartedActivity().getStringExtra(ActUserParticipation.TITLE));
        // Tapping the avatar must raise an AlertDialog. It is dismissed so it does not become the
        // latest dialog that later steps pick from.
        tap(center, R.id.img_user_head);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Logging out must clear the user held by App and finish the centre.
        tap(center, R.id.txt_logout);
        assertNull(App.getInstance().getUserInfoVo());
        assertTrue(center.isFinishing());
    }

    /**
     * Taps the view, clicks item choice in the dialog that appears and returns the intent that
     * item started. The dialog must close after the choice.
     */
    static Intent pick(UserCenter center, int id, int choice) throws Exception {
        tap(center, id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // The dialog's ListView may not have laid out its children yet, so a null view is passed
        // in that case. The position and id still select the item.
        items.performItemClick(items.getChildCount() > choice ? items.getChildAt(choice) : null, choice, choice);
        assertFalse(dialog.isShowing());
        return Shadows.shadowOf(center).getNextStartedActivity();
    }

    /**
     * Downloads url with HttpURLConnection and returns the whole body. It is used to prove an
     * upload really reached storage.
     */
    static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The loop stops on -1 at end of stream. It would also stop on a 0-byte read, which a
            // blocking read with a non-empty buffer does not return.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Covers both upload paths: a camera shot for the avatar and a gallery pick through the crop
     * screen for the background. It then covers a crop that returns nothing and a storage endpoint
     * that cannot be reached.
     */
    @Test
    public void changeTheAvatarByCameraAndTheBackgroundFromTheGallery() throws Exception {
        final UserCenter center = openUserCenter();
        // Item 0 of the avatar dialog is the camera.
        Intent camera = pick(center, R.id.img_user_head, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its photo as a Bitmap in the "data" extra. This 60x60 bitmap
        // is what the centre uploads.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888));
        Shadows.shadowOf(center).receiveResult(camera, Activity.RESULT_OK, photo);
        TestServer.await(() -> "设置用户头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = App.getInstance().getUserInfoVo().getHead_path();
        // The user's head path is replaced by a URL under the OSS server root that ends in .jpg.
        // The path itself is the assertion message, so a failure shows it.
        assertTrue(head, head.startsWith(RequestLink.SERVER_FOR_ALIOSS) && head.endsWith(".jpg"));
        byte[] stored = fetch(head);
        assertTrue(stored.length > 0 && stored[0] == (byte) 0xFF && stored[1] == (byte) 0xD8); // a JPEG

        Intent gallery = pick(center, R.id.img_bg, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Item 1 on the background picker is the gallery. Its result is only a content Uri, which
        // the centre passes on to a crop intent instead of uploading it.
        Shadows.shadowOf(center).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must ask for an output height of 100.
        assertEquals(100, crop.getIntExtra("outputY", 0));
        Shadows.shadowOf(center).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 100, Bitmap.Config.ARGB_8888)));
        TestServer.await(() -> "设置背景图像成功".equals(ShadowToast.getTextOfLatestToast()));
        String background = App.getInstance().getUserInfoVo().getPic_path();
        assertTrue(background.startsWith(RequestLink.SERVER_FOR_ALIOSS) && fetch(background).length > 0);

        // a crop that brings nothing back
        Shadows.shadowOf(center).receiveResult(crop, Activity.RESULT_OK, null);
        // With null data there is no bitmap to read, so the failure toast shows at once. No upload
        // starts, and no wait is needed.
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());

        // The endpoint property is saved so the finally block can restore it. Otherwise every
        // later test would upload to the unreachable address.
        String storage = System.getProperty("app.oss.endpoint");
        // Port 1 on the loopback address refuses connections, so the upload fails and the failure
        // toast must appear.
        System.setProperty("app.oss.endpoint", "http://127.0.0.1:1"); // a storage that can't be reached
        try {
            UserCenter offline = openUserCenter();
            // A new centre is opened after the property change, and the same camera photo is
            // replayed into it.
            Shadows.shadowOf(offline).receiveResult(pick(offline, R.id.img_user_head, 0), Activity.RESULT_OK, photo);
            TestServer.await(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("app.oss.endpoint", storage);
        }
    }

    /**
     * Loads the user's topics, opens the second one as a question page, then switches to the
     * comments tab and opens a comment in the inner browser.
     */
    @Test
    public void myTopicsAndMyCommentsOpenTheirItems() throws Exception {
        MyTopic topics = entry(R.id.participation_topic_layout, MyTopic.class);
        ListView themes = list(topics, R.id.mytopic_mPullToRefreshListView);
        awaitRow(themes, R.id.NewsCellTypeD_mTitle, "周末去清源山拍的照片");
        // settle lets every pending answer land, including any later page. The count of 2 is then
        // the final row count and not a momentary one.
        TestServer.settle();
        assertEquals(2, themes.getAdapter().getCount());
        clickRow(themes, 1);
        Intent ask = Shadows.shadowOf(topics).getNextStartedActivity();
        assertEquals(AskWebInfo.class.getName(), ask.getComponent().getClassName());
        // Row 1 is a question thread. Its id travels as the WEB_INFO string extra to AskWebInfo.
        assertEquals("12", ask.getStringExtra("WEB_INFO"));

        // The comments tab fills a second pull-to-refresh list on the same MyTopic screen.
        topics.findViewById(R.id.tv_user_comment).performClick();
        ListView comments = list(topics, R.id.mytopic_mPullToRefreshListView1);
        awaitRow(comments, R.id.tv_comment, "拍得真好看！");
        assertEquals(1, comments.getAdapter().getCount());
        clickRow(comments, 0);
        assertEquals(ActInnerBrowser.class.getName(), Shadows.shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTopicThreadTakesCommentsRepliesDeletesAndShares() throws Exception {
        // Opens topic 0, which is a chat-type thread. The test then drives its comment bar and its
        // delete bar from JSON events sent as if by the web page, and finally shares it.
        MyTopic topics = entry(R.id.participation_topic_layout, MyTopic.class);
        ListView themes = list(topics, R.id.mytopic_mPullToRefreshListView);
        awaitRow(themes, R.id.NewsCellTypeD_mTitle, "周末去清源山拍的照片");
        clickRow(themes, 0);
        final TopicInfo thread = next(topics, TopicInfo.class);
        assertEquals("秀吧", thread.getTitle().toString());
        WebView web = thread.findViewById(R.id.rearing_info_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The page URL must start with the bbsinfo path and end with the thread's type, id and
        // client parameters. Whatever sits between them is not checked.
        assertTrue(url, url.startsWith(TestServer.SERVER.url() + "/webbbs/bbsinfo?") && url.endsWith("&type=chat&bbs_id=31&client=android"));

        // A subcomment event with comment_id 0 comments on the thread itself and opens the comment
        // bar.
        pageSends(web, "{\"event\":\"subcomment\",\"type\":\"chat\",\"bbs_id\":\"31\",\"comment_id\":\"0\"}");
        assertEquals(View.VISIBLE, thread.findViewById(R.id.rearing_mCommentLy).getVisibility());
        // Submitting empty text is refused with a toast, and the bar stays open until the close
        // button is tapped.
        tap(thread, R.id.rearing_mDoneBtn);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        tap(thread, R.id.rearing_mCloseBtn);
        assertEquals(View.GONE, thread.findViewById(R.id.rearing_mCommentLy).getVisibility());
        pageSends(web, "{\"event\":\"subcomment\",\"type\":\"chat\",\"bbs_id\":\"31\",\"comment_id\":\"0\"}");
        // type fills the comment box, so this submit carries text and goes to the server.
        type(thread, R.id.rearing_mCommentEditText, "同去同去");
        tap(thread, R.id.rearing_mDoneBtn);
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, thread.findViewById(R.id.rearing_mCommentLy).getVisibility());

        // a reply to a comment
        pageSends(web, "{\"event\":\"subcomment\",\"type\":\"chat\",\"bbs_id\":\"31\",\"comment_id\":\"5\",\"comment_user_id\":\"9\"}");
        type(thread, R.id.rearing_mCommentEditText, "谢谢");
        // The previous submit already left the same success toast as the latest one. Without the
        // reset, the await below would pass before this reply was answered.
        ShadowToast.reset();
        tap(thread, R.id.rearing_mDoneBtn);
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // delete a comment, or think better of it
        pageSends(web, "{\"event\":\"delcomment\",\"type\":\"chat\",\"bbs_id\":\"31\",\"comment_id\":\"5\"}");
        // A delcomment event shows the delete confirmation bar, which cancel hides without sending
        // anything.
        assertEquals(View.VISIBLE, thread.findViewById(R.id.del_mCommentLy).getVisibility());
        tap(thread, R.id.txt_cancel);
        assertEquals(View.GONE, thread.findViewById(R.id.del_mCommentLy).getVisibility());
        // The event is sent again because cancel closed the bar. The reset before the confirm tap
        // keeps the earlier success toast from satisfying the wait.
        pageSends(web, "{\"event\":\"delcomment\",\"type\":\"chat\",\"bbs_id\":\"31\",\"comment_id\":\"5\"}");
        ShadowToast.reset();
        tap(thread, R.id.txt_del_mCommentLy);
        TestServer.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, thread.findViewById(R.id.del_mCommentLy).getVisibility());

        // share: the topic's text and its share page
        ((android.view.ViewGroup) thread.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        // The share button starts a chooser, and the actual share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = Shadows.shadowOf(thread).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("周末去清源山拍的照片 " + TestServer.SERVER.url() + "/webbbs/shareinfo?"));
    }

    /**
     * Walks the received and system message tabs through their unread and read lists. It marks
     * everything read, and checks an empty system page: the hint appears and marking all read
     * shows no toast.
     */
    @Test
    public void myMessagesReadUnreadSystemAndMarkAllRead() throws Exception {
        final MyMessage messages = entry(R.id.participation_message_layout, MyMessage.class);
        ListView received = list(messages, R.id.msg_get_mPullToRefreshListView);
        awaitRow(received, R.id.tv_name, "阿明");
        // Both unread markers must show, because the data holds unread received and unread system
        // messages.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.img_my_get_tip).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.img_my_system_tip).getVisibility());
        clickRow(received, 0);
        assertEquals(ActInnerBrowser.class.getName(), Shadows.shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        // The read/unread switch reloads the received list, so the wait is for a different first
        // row.
        messages.findViewById(R.id.tv_my_isread_msg).performClick();
        awaitRow(received, R.id.tv_name, "小美");
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_get_one_read).getVisibility());
        // Mark-all-read on the received list must report success. The list is then awaited again,
        // and it still shows the same first row.
        messages.findViewById(R.id.tv_get_one_read).performClick();
        TestServer.await(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
        awaitRow(received, R.id.tv_name, "小美");

        messages.findViewById(R.id.tv_my_system_msg).performClick();
        ListView system = list(messages, R.id.msg_system_mPullToRefreshListView);
        awaitRow(system, R.id.tv_title, "欢迎使用无线泉州");
        messages.findViewById(R.id.tv_my_isread_msg).performClick();
        awaitRow(system, R.id.tv_title, "元旦活动开始报名");

        // an empty page: the hint shows, and mark-all-read on an empty list sends nothing
        TestServer.SERVER.answer("/apiusercentor/myunreadsystemmsg", "{\"error_code\":\"200\",\"comment_list\":[],\"unreadmsgcount\":\"0\",\"unreadsystemcount\":\"0\"}");
        // The no-data hint lives inside the system list's pull-to-refresh wrapper. It is looked up
        // before reloading so the wait can watch its visibility.
        final View hint = messages.findViewById(R.id.msg_system_mPullToRefreshListView).findViewById(R.id.tv_nodata);
        try {
            // Reloading with the empty answer must bring up the hint. The normal answer is
            // restored in finally even if the wait times out.
            messages.findViewById(R.id.tv_my_isread_msg).performClick();
            TestServer.await(() -> hint.getVisibility() == View.VISIBLE);
        } finally {
            TestServer.answerNormally("/apiusercentor/myunreadsystemmsg");
        }
        // The system adapter must hold no rows after the empty page.
        assertEquals(0, system.getAdapter().getCount());
        ShadowToast.reset();
        messages.findViewById(R.id.tv_system_one_read).performClick();
        // With nothing to mark, the tap must not raise any toast. The reset just before makes a
        // null latest toast prove that.
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * The collection list mixes kinds: row 0 opens an expert page and row 1 opens a goods detail
     * page.
     */
    @Test
    public void myCollectionsOpenTheExpertOrTheGoods() throws Exception {
        MyCollect collect = entry(R.id.participation_collect_layout, MyCollect.class);
        final ListView rows = list(collect, R.id.FragmentNews_mPullToRefreshLisView);
        // The wait checks the adapter count directly and needs both rows loaded before clicking.
        TestServer.await(() -> rows.getAdapter().getCount() == 2);
        clickRow(rows, 0);
        assertEquals(WebExportInfo.class.getName(), Shadows.shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        clickRow(rows, 1);
        assertEquals(ShoppingDetail.class.getName(), Shadows.shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Serves the collection list with the expert's class-name array emptied. The row's type field
     * must then be an empty string rather than left unset or failing.
     */
    @Test
    public void aCollectedExpertWithoutClassNamesShowsAnEmptyType() throws Exception {
        // The data file is read and edited on the fly, so only that one array changes while every
        // other field stays as the file has it.
        TestServer.SERVER.answer("/apibuyerstore/getcollectlist", TestServer.data("/apibuyerstore/getcollectlist").replace("[\"亲子\"]", "[]"));
        try {
            MyCollect collect = entry(R.id.participation_collect_layout, MyCollect.class);
            ListView rows = list(collect, R.id.FragmentNews_mPullToRefreshLisView);
            awaitRow(rows, R.id.tv_name, "陈医生");
            // The row is built straight from the adapter, so this reads exactly what the adapter
            // bound for an empty array.
            assertEquals("", ((TextView) row(rows, 0).findViewById(R.id.tv_type)).getText().toString());
        } finally {
            TestServer.answerNormally("/apibuyerstore/getcollectlist");
        }
    }
}
