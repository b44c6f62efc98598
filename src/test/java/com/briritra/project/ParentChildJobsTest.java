/*
 * Robolectric tests that walk the parent-child screens: they open the hub, tap its rows and
 * section titles, and check the intents each tap starts, the query strings the test server
 * receives and the URLs the web views load. The private helpers section and institution use the
 * JobSteps statics to reach a screen by the same taps a user makes, so several tests start from a
 * screen that is already loaded. The last test swaps the server answers for three endpoints and
 * restores them in a finally block, so tests that run after it get normal answers again.
 */
package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.ParentChild.*;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.*;

/** Jobs P: the parent-child hub, bedtime stories and their audio, institutions, the handbook, courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ParentChildJobsTest {

    /** The hub's section with this title, opened; it is a cls. */
    private static <T extends Activity> T section(String title, Class<T> cls) throws Exception {
        // Opens a new hub on each call and checks its recommended list against a count of three.
        // It then taps the given section title and follows the started intent into an activity of
        // cls.
        ActParentChild hub = open(ActParentChild.class, new Intent());
        list(hub, R.id.par_chi_recommend_list, 3);
        clickText(hub, title);
        return follow(hub, cls);
    }

    /**
     * Taps a title and returns what started reports for the activity. The tests compare this value
     * with a class name, so it only checks which screen would open and does not create that
     * screen.
     */
    private static String opens(Activity activity, String title) {
        clickText(activity, title);
        return started(activity);
    }

    @Test
    public void hubFromHomeShowsPostsStoriesAndCoursesAndOpensEachSection() throws Exception {
        // The hub is reached through its label on the home screen rather than opened directly, so
        // the route from home to the hub is covered as well.
        ActParentChild hub = fromHome("亲子乐", ActParentChild.class);
        AdapterView<?> courses = list(hub, R.id.par_chi_recommend_list, 3);
        AdapterView<?> stories = list(hub, R.id.par_chi_story_grid, 2);
        // The (?s) flag lets .* cross line breaks, so the regex only demands that a post title, a
        // story title and a course title appear in that order somewhere in the window's text.
        assertTrue(text(hub.getWindow().getDecorView()).matches("(?s).*两岁宝宝挑食怎么办？.*小熊过河.*少儿美术寒假班.*"));
        clickRow(list(hub, R.id.ParentChild_readingLv, 1), 0);
        assertEquals(ActbbsInfo.class.getName(), started(hub));
        clickRow(stories, 1);
        // The second story cell (index 1) must pass the story with id 702 as its serializable
        // extra.
        assertEquals("702", ((StoryListVo) next(hub).getSerializableExtra(ActSpeakStoryInfo.STORY_INFO)).getId());
        // The recommended list mixes kinds: row 0 is a course, row 1 a handbook entry and row 2 an
        // institution trend, each passed under its own extra key.
        clickRow(courses, 0);
        Intent course = next(hub);
        // PAGE_TYPE and the course id are joined with a slash so that one assertion checks both
        // values, children and 801.
        assertEquals("children/801", course.getStringExtra(ActTrainInfo.PAGE_TYPE) + "/" + ((TrainVo) course.getSerializableExtra(ActTrainInfo.TRAIN_VO)).getId());
        clickRow(courses, 1);
        assertEquals("901", ((ParentingBookVo) next(hub).getSerializableExtra(ActParentingBookInfo.PARENTINGBOOK_INFO)).getId());
        clickRow(courses, 2);
        assertEquals("1001", ((TrendsListVo) next(hub).getSerializableExtra(ActJiGouDetailinfo.NEW_ITEM)).getId());

        // From here, each section title on the hub is tapped in turn and checked against the
        // screen it starts or the extras it passes.
        assertEquals(ActSpeakStory.class.getName(), opens(hub, "睡前故事"));
        clickText(hub, "童颜童语");
        // 童颜童语 opens the inner browser on a /weekshow URL that carries type=children.
        url(next(hub).getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow", "type=children");
        clickText(hub, "机构动态");
        Intent institutions = next(hub);
        assertEquals("lechild/机构动态", institutions.getStringExtra(ActJiGou.JIGOUTYPE) + "/" + institutions.getStringExtra(ActJiGou.TITLE));
        assertEquals(ActParentingBook.class.getName(), opens(hub, "育儿宝典"));
        assertEquals(ActChildTrain.class.getName(), opens(hub, "少儿培训"));
        clickText(hub, "亲子游");
        assertEquals("亲子游", next(hub).getStringExtra(TravelGroupList.PAGE_TYPE));
        // The weekend section is followed into the travel list. The test then waits until the
        // server has received an /apinewtravel request with type=weekend.
        clickText(hub, "周末了没");
        follow(hub, TravelGroupList.class);
        TestServer.await(() -> request("/apinewtravel").contains("type=weekend"));
    }

    @Test
    public void bedtimeStoriesByCategoryPageByPageUpToTheStorysAudio() throws Exception {
        ActSpeakStory stories = section("睡前故事", ActSpeakStory.class);
        AdapterView<?> grid = (AdapterView<?>) stories.findViewById(R.id.gv);
        // The first load asks for every category: classification_id is empty, page is 1 and
        // page_size is 16.
        sent("/apistory", "classification_id=&page=1&page_size=16");
        Spinner categories = (Spinner) stories.findViewById(R.id.story_class_spinner);
        // The category is changed only after the spinner holds its three entries and pending
        // server work has settled, and the work is settled again before the request for category 2
        // is checked.
        TestServer.await(() -> categories.getCount() == 3);
        TestServer.settle();
        categories.setSelection(2);
        TestServer.settle();
        sent("/apistory", "classification_id=2&page=1");
        // The size of the first page is read rather than fixed. The second page is expected to add
        // two rows, so a first page of n rows must grow to n + 2.
        int firstPage = grid.getCount();
        assertTrue(firstPage > 0);
        pull(stories.findViewById(R.id.speak_story_grid), true);
        list(stories, R.id.gv, firstPage + 2);
        sent("/apistory", "classification_id=2&page=2");
        // A second pull past the last page must add no rows and must show the no_more_data toast
        // instead.
        pull(stories.findViewById(R.id.speak_story_grid), true);
        assertEquals(stories.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        clickRow(grid, 0);
        ActSpeakStoryInfo story = follow(stories, ActSpeakStoryInfo.class);
        url(loaded(story, R.id.view_only_webview), "/webstory/storyinfo", "story_id=701");
        // The shared text is the story title, a space, and then a share URL that carries
        // story_id=701.
        assertTrue(share(story).matches("小熊过河 .*/webstory/shareinfo\\?.*story_id=701.*"));
        String audio = TestServer.SERVER.url() + "/media/story.wav";
        // The page sends a playAudio event with an audio path, and the same URL must reach the
        // audio player as AUDIO_URL.
        page(story, R.id.view_only_webview, "{'event':'playAudio','audio_path':'" + audio + "'}");
        assertEquals(audio, next(story).getStringExtra(ActPlayAudio.AUDIO_URL));
    }

    @Test
    public void storyAudioPlaysPausesAndShowsItsProgress() throws Exception {
        String audio = TestServer.SERVER.url() + "/media/story.wav";
        // Registers a media item of 60000 ms with no preparation delay for this URL. The shadow
        // player can then prepare it, and the seek bar's maximum becomes 60000.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActPlayAudio player = open(ActPlayAudio.class, new Intent().putExtra(ActPlayAudio.AUDIO_URL, audio));
        SeekBar progress = (SeekBar) player.findViewById(R.id.play_audio_seekbar);
        ImageView control = (ImageView) player.findViewById(R.id.play_audio_control);
        assertEquals(60000, progress.getMax());
        tap(control);
        // The icon is identified by the resource id its drawable was created from: the pause icon
        // while playing, the play icon once paused.
        assertEquals(R.mipmap.media_pause, Shadows.shadowOf(control.getDrawable()).getCreatedFromResId());
        // After idle, the progress must be above zero while the audio plays; after the second tap,
        // the same step must leave the progress unchanged.
        idle();
        assertTrue(progress.getProgress() > 0);
        tap(control);
        assertEquals(R.mipmap.media_play, Shadows.shadowOf(control.getDrawable()).getCreatedFromResId());
        int paused = progress.getProgress();
        idle();
        assertEquals(paused, progress.getProgress());

        // A second player opened on a URL with no registered media info must show the toast for a
        // failed audio load.
        open(ActPlayAudio.class, new Intent().putExtra(ActPlayAudio.AUDIO_URL, TestServer.SERVER.url() + "/media/none.wav"));
        assertEquals("加载音频失败", ShadowToast.getTextOfLatestToast());
    }

    /** The first institution of the hub's 机构动态, loaded. */
    private static ActJiGouDetail institution() throws Exception {
        ActJiGou institutions = section("机构动态", ActJiGou.class);
        AdapterView<?> rows = list(institutions, R.id.lv, 2);
        sent("/apiinstitution", "type=lechild&page=1&page_size=10");
        // Each institution row shows its name, subtitle and popularity on separate lines; the list
        // shows a popularity of 860.
        assertTrue(text(rows).contains("小画家美术馆\n少儿美术启蒙\n人气：860"));
        clickRow(rows, 0);
        ActJiGouDetail detail = follow(institutions, ActJiGouDetail.class);
        // The detail is returned only after its comment list has been checked for one row.
        list(detail, R.id.jigou_detail_comment, 1);
        return detail;
    }

    @Test
    public void institutionsListDetailGalleryAndComment() throws Exception {
        ActJiGouDetail detail = institution();
        sent("/apiinstitution/info", "institution_id=1101");
        // The detail shows a popularity of 861, one more than the 860 in the list. The regex also
        // checks the course, both gallery captions and a comment block in order.
        assertTrue(text(detail.getWindow().getDecorView()).matches("(?s).*小画家美术馆.*人气：861.*周末亲子陶艺课.*学员作品.*课堂实录.*豆豆妈\n12月12日\n老师很耐心.*"));
        AdapterView<?> gallery = list(detail, R.id.grid_meint, 2);
        // Gallery row 0 shows a dialog. Row 1 starts a screen that receives the class.mp4 URL
        // under the plain key KEY_URL.
        clickRow(gallery, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickRow(gallery, 1);
        assertEquals(TestServer.SERVER.url() + "/media/class.mp4", next(detail).getStringExtra("KEY_URL"));

        // The three more links of the detail open the introduction page, the trend list and the
        // gallery page, in that order.
        detail.findViewById(R.id.tv_more).performClick();
        ActJiGouPresentInfo present = follow(detail, ActJiGouPresentInfo.class);
        url(loaded(present, R.id.ParentingBookInfo_mWebView), "/Webinstitution/presentinfo", "institution_id=1101");
        detail.findViewById(R.id.tv_new_more).performClick();
        ActJiGouNewMore trends = follow(detail, ActJiGouNewMore.class);
        clickRow(list(trends, R.id.lv, 2), 1);
        assertEquals("1002", ((TrendsListVo) next(trends).getSerializableExtra(ActJiGouDetailinfo.NEW_ITEM)).getId());
        // The trends request for institution 1101 is checked after the row click on the trend
        // list.
        sent("/apiinstitution/trends", "institution_id=1101&page=1");
        detail.findViewById(R.id.tv_caifeng_more).performClick();
        ActJiGouMoreInfo mien = follow(detail, ActJiGouMoreInfo.class);
        list(mien, R.id.jigou_video, 1);
        clickRow(list(mien, R.id.jigou_pic_list, 2), 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // commented submits text through the club_m comment panel and checks the submitcomment
        // query, which here includes user_id=7.
        commented(detail, "club_m", "环境很好", "/apiinstitution/submitcomment", "institution_id=1101&content=环境很好&user_id=7");
    }

    @Test
    public void institutionTrendTakesCommentsAndIsBookedUpToPayment() throws Exception {
        ActJiGouDetail detail = institution();
        clickRow(list(detail, R.id.jigou_detail_trend_recommend_list, 1), 0);
        ActJiGouDetailinfo trend = follow(detail, ActJiGouDetailinfo.class);
        url(loaded(trend, R.id.TraveGroupDetail_mWebView), "/Webinstitution/info", "trends_id=1001");
        // A showMap event that carries coordinates starts the navigation screen.
        page(trend, R.id.TraveGroupDetail_mWebView, "{'event':'showMap','longitude':'118.6012','latitude':'24.9076'}");
        assertEquals(DaoHangActivity.class.getName(), started(trend));
        page(trend, R.id.TraveGroupDetail_mWebView, "{'event':'showComment'}");
        TrendsItemComment comments = follow(trend, TrendsItemComment.class);
        url(loaded(comments, R.id.TravelItemComment_mWebView), "/Webinstitution/trendscomment", "trends_id=1001");
        commented(comments, "TravelItemComment_m", "孩子很喜欢", "/apiinstitution/submittrendscomment", "trends_id=1001&content=孩子很喜欢");
        // goPredetermine opens the booking page. The predetermine event from that page carries the
        // chosen day, the counts and the prices, and each of them must reach the order page as a
        // query parameter.
        page(trend, R.id.TraveGroupDetail_mWebView, "{'event':'goPredetermine'}");
        JiGouPredetermine dates = follow(trend, JiGouPredetermine.class);
        url(loaded(dates, R.id.Predetermine_mWebView), "/Webinstitution/predetermine", "trends_id=1001");
        page(dates, R.id.Predetermine_mWebView, "{'event':'predetermine','trends_id':'1001','year':'2027','month':'1','date':'16','adult_number':'1',"
                + "'adult_unit_price':'60','child_number':'1','child_unit_price':'60','total_price':'120','coupon_id':''}");
        TrendsItemOrder order = follow(dates, TrendsItemOrder.class);
        // The total is 1 × 60 + 1 × 60 = 120. The empty coupon_id in the event shows up as
        // coupon_id=0 in the order URL.
        url(loaded(order, R.id.TravelItemOrder_mWebView), "/Webinstitution/order", "trends_id=1001&year=2027&month=1&date=16"
                + "&adult_number=1&adult_unit_price=60&child_number=1&child_unit_price=60&total_price=120&coupon_id=0");
        page(order, R.id.TravelItemOrder_mWebView, "{'event':'submitOrder','module_type':'institution','type':'trends','order_id':'J20270116001','total_price':'120'}");
        // pays receives the order id and the total taken from the submitOrder event.
        pays(order, "J20270116001", "120");
    }

    @Test
    public void parentingHandbookListsAndOpensAnEntry() throws Exception {
        ActParentingBook book = section("育儿宝典", ActParentingBook.class);
        AdapterView<?> entries = list(book, R.id.lv, 2);
        sent("/apiparentingbook", "page=1&page_size=10");
        assertTrue(text(entries).contains("辅食添加顺序"));
        clickRow(entries, 1);
        ActParentingBookInfo entry = follow(book, ActParentingBookInfo.class);
        // Row 1 is entry 902, and both the page URL and the share text carry that id.
        url(loaded(entry, R.id.ParentingBookInfo_mWebView), "/webparentingbook/parentingbookinfo", "parentingbook_id=902");
        assertTrue(share(entry).matches("从米粉开始 .*/webparentingbook/shareinfo\\?.*parentingbook_id=902.*"));
    }

    @Test
    public void childrensCoursesListSearchAndApplyUpToPayment() throws Exception {
        ActChildTrain courses = section("少儿培训", ActChildTrain.class);
        AdapterView<?> rows = list(courses, R.id.lv, 2);
        sent("/apitrain", "type=children&page=1&page_size=10");
        assertTrue(text(rows).contains("少儿游泳初级班"));
        // After a search for 游泳, the list is checked for one row and the server for a search
        // request with that keyword. The row click then uses the same rows view.
        search(courses, "游泳");
        list(courses, R.id.lv, 1);
        sent("/apitrain/search", "type=children&keyword=游泳");
        clickRow(rows, 0);
        ActTrainInfo course = follow(courses, ActTrainInfo.class);
        url(loaded(course, R.id.webView), "/webtrain/traininfo", "train_id=802&type=children");
        String apply = "{'event':'apply','type':'children','train_id':'802'}";
        page(course, R.id.webView, apply);
        // The first apply is made while logged out, so it starts the login screen. The test then
        // logs in and feeds RESULT_OK back for that same intent.
        Intent signIn = next(course);
        assertEquals(ActLogin.class.getName(), signIn.getComponent().getClassName());
        login();
        Shadows.shadowOf(course).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        // After the login result, the course page is loaded again with user_id=7 in its URL. The
        // same apply event now opens the application form.
        url(loaded(course, R.id.webView), "/webtrain/traininfo", "train_id=802&user_id=7");
        page(course, R.id.webView, apply);
        ActTrainApply application = follow(course, ActTrainApply.class);
        url(loaded(application, R.id.view_only_webview), "/webtrain/trainapply", "train_id=802&type=children&user_id=7");
        page(application, R.id.view_only_webview, "{'event':'submitOrder','module_type':'train','type':'children','order_id':'P20261216001','total_price':'680'}");
        // pays returns the payment parameters, and their module type must be train.
        assertEquals("train", pays(application, "P20261216001", "680").getModule_type());
    }

    @Test
    public void unreadableAndRefusedAnswersAreTold() throws Exception {
        try {
            // Three endpoints get bad answers: HTML in place of JSON, an error code with a
            // message, and an error code with an empty message.
            answer("/apistory", "<html>502</html>");
            answer("/apitrain", "{'error_code':6,'error_msg':'课程整理中'}");
            answer("/apiinstitution/submitcomment", "{'error_code':1,'error_msg':''}");
            open(ActSpeakStory.class, new Intent());
            // An answer that cannot be read gives a general failure toast, while the train error
            // shows the server's own message.
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            open(ActChildTrain.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("课程整理中"));
            // With an empty server message, the comment failure toast uses the app's fixed text,
            // and the comment panel stays visible.
            View panel = comment(institution(), "club_m", "环境很好");
            TestServer.await(() -> ShadowToast.showedToast("提交评论失败"));
            assertEquals(View.VISIBLE, panel.getVisibility());
        } finally {
            TestServer.answerNormally("/apistory");
            TestServer.answerNormally("/apitrain");
            TestServer.answerNormally("/apiinstitution/submitcomment");
        }
    }
}
