package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.ParentChild.ActChildTrain;
import com.briritra.project.activity.ParentChild.ActJiGou;
import com.briritra.project.activity.ParentChild.ActJiGouDetail;
import com.briritra.project.activity.ParentChild.ActJiGouDetailinfo;
import com.briritra.project.activity.ParentChild.ActJiGouMoreInfo;
import com.briritra.project.activity.ParentChild.ActJiGouNewMore;
import com.briritra.project.activity.ParentChild.ActJiGouPresentInfo;
import com.briritra.project.activity.ParentChild.ActParentChild;
import com.briritra.project.activity.ParentChild.ActParentingBook;
import com.briritra.project.activity.ParentChild.ActParentingBookInfo;
import com.briritra.project.activity.ParentChild.ActSpeakStory;
import com.briritra.project.activity.ParentChild.ActSpeakStoryInfo;
import com.briritra.project.activity.ParentChild.ActTrainApply;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.activity.ParentChild.JiGouPredetermine;
import com.briritra.project.activity.ParentChild.TrendsItemComment;
import com.briritra.project.activity.ParentChild.TrendsItemOrder;
import com.briritra.project.activity.PlayMedia.ActPlayAudio;
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.entity.ParentingBookVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TrendsListVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs P: the parent-child hub, bedtime stories and their audio, institutions, the handbook, courses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ParentChildJobsTest {

    private static String started(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    private static AdapterView<?> list(Activity activity, int id, int rows) throws Exception {
        final AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        TestServer.await(() -> list.getCount() == rows);
        return list;
    }

    /** Lets the spinner's selection callbacks and the answers they ask for all arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static ActParentChild hub() throws Exception {
        ActParentChild hub = open(ActParentChild.class, new Intent());
        list(hub, R.id.par_chi_recommend_list, 3);
        return hub;
    }

    @Test
    public void hubFromHomeShowsPostsStoriesAndCoursesAndOpensEachSection() throws Exception {
        Intent intent = fromHome("亲子乐");
        ActParentChild hub = open(ActParentChild.class, intent);
        AdapterView<?> courses = list(hub, R.id.par_chi_recommend_list, 3);
        AdapterView<?> stories = list(hub, R.id.par_chi_story_grid, 2);
        AdapterView<?> posts = list(hub, R.id.ParentChild_readingLv, 1);
        assertTrue(text(hub.getWindow().getDecorView()).matches("(?s).*两岁宝宝挑食怎么办？.*小熊过河.*少儿美术寒假班.*"));
        clickRow(posts, 0);
        assertEquals(ActbbsInfo.class.getName(), started(hub));
        clickRow(stories, 1);
        assertEquals("702", ((StoryListVo) next(hub).getSerializableExtra(ActSpeakStoryInfo.STORY_INFO)).getId());
        clickRow(courses, 0);
        Intent course = next(hub);
        assertEquals("children/801", course.getStringExtra(ActTrainInfo.PAGE_TYPE) + "/" + ((TrainVo) course.getSerializableExtra(ActTrainInfo.TRAIN_VO)).getId());
        clickRow(courses, 1);
        assertEquals("901", ((ParentingBookVo) next(hub).getSerializableExtra(ActParentingBookInfo.PARENTINGBOOK_INFO)).getId());
        clickRow(courses, 2);
        assertEquals("1001", ((TrendsListVo) next(hub).getSerializableExtra(ActJiGouDetailinfo.NEW_ITEM)).getId());

        clickText(hub, "睡前故事");
        assertEquals(ActSpeakStory.class.getName(), started(hub));
        clickText(hub, "童颜童语");
        url(next(hub).getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow", "type=children");
        clickText(hub, "机构动态");
        Intent institutions = next(hub);
        assertEquals("lechild/机构动态", institutions.getStringExtra(ActJiGou.JIGOUTYPE) + "/" + institutions.getStringExtra(ActJiGou.TITLE));
        clickText(hub, "育儿宝典");
        assertEquals(ActParentingBook.class.getName(), started(hub));
        clickText(hub, "少儿培训");
        assertEquals(ActChildTrain.class.getName(), started(hub));
        clickText(hub, "亲子游");
        assertEquals("亲子游", next(hub).getStringExtra(TravelGroupList.PAGE_TYPE));
        clickText(hub, "周末了没");
        Intent weekend = next(hub);
        assertEquals("周末去哪", weekend.getStringExtra(TravelGroupList.PAGE_TYPE));
        open(TravelGroupList.class, weekend);
        TestServer.await(() -> request("/apinewtravel").contains("type=weekend"));
    }

    @Test
    public void bedtimeStoriesByCategoryPageByPageUpToTheStorysAudio() throws Exception {
        ActParentChild hub = hub();
        clickText(hub, "睡前故事");
        ActSpeakStory stories = open(ActSpeakStory.class, next(hub));
        AdapterView<?> grid = list(stories, R.id.gv, 2);
        sent("/apistory", "classification_id=", "page=1", "page_size=16");
        final Spinner categories = (Spinner) stories.findViewById(R.id.story_class_spinner);
        TestServer.await(() -> categories.getCount() == 3);
        settle();
        categories.setSelection(2);
        settle();
        sent("/apistory", "classification_id=2", "page=1");
        final int firstPage = grid.getCount();
        assertTrue(firstPage > 0);
        pull(stories.findViewById(R.id.speak_story_grid), true);
        list(stories, R.id.gv, firstPage + 2);
        sent("/apistory", "classification_id=2", "page=2");
        pull(stories.findViewById(R.id.speak_story_grid), true);
        assertEquals(stories.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        clickRow(grid, 0);
        ActSpeakStoryInfo story = open(ActSpeakStoryInfo.class, next(stories));
        url(loaded(story, R.id.view_only_webview), "/webstory/storyinfo", "story_id=701");
        assertTrue(share(story).matches("小熊过河 .*/webstory/shareinfo\\?.*story_id=701.*"));
        page(story, R.id.view_only_webview, "{\"event\":\"playAudio\",\"audio_path\":\"" + TestServer.SERVER.url() + "/media/story.wav\"}");
        assertEquals(TestServer.SERVER.url() + "/media/story.wav", next(story).getStringExtra(ActPlayAudio.AUDIO_URL));
    }

    @Test
    public void storyAudioPlaysPausesAndShowsItsProgress() throws Exception {
        String audio = TestServer.SERVER.url() + "/media/story.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActPlayAudio player = open(ActPlayAudio.class, new Intent().putExtra(ActPlayAudio.AUDIO_URL, audio));
        SeekBar progress = (SeekBar) player.findViewById(R.id.play_audio_seekbar);
        ImageView control = (ImageView) player.findViewById(R.id.play_audio_control);
        assertEquals(60000, progress.getMax());
        tap(control);
        assertEquals(R.mipmap.media_pause, Shadows.shadowOf(control.getDrawable()).getCreatedFromResId());
        idle();
        int played = progress.getProgress();
        assertTrue(played > 0);
        tap(control);
        assertEquals(R.mipmap.media_play, Shadows.shadowOf(control.getDrawable()).getCreatedFromResId());
        int paused = progress.getProgress();
        idle();
        assertEquals(paused, progress.getProgress());

        open(ActPlayAudio.class, new Intent().putExtra(ActPlayAudio.AUDIO_URL, TestServer.SERVER.url() + "/media/none.wav"));
        assertEquals("加载音频失败", ShadowToast.getTextOfLatestToast());
    }

    /** The first institution of the hub's 机构动态, loaded. */
    private static ActJiGouDetail institution() throws Exception {
        ActParentChild hub = hub();
        clickText(hub, "机构动态");
        ActJiGou institutions = open(ActJiGou.class, next(hub));
        AdapterView<?> rows = list(institutions, R.id.lv, 2);
        sent("/apiinstitution", "type=lechild", "page=1", "page_size=10");
        assertTrue(text(rows).contains("小画家美术馆\n少儿美术启蒙\n人气：860"));
        clickRow(rows, 0);
        ActJiGouDetail detail = open(ActJiGouDetail.class, next(institutions));
        list(detail, R.id.jigou_detail_comment, 1);
        return detail;
    }

    @Test
    public void institutionsListDetailGalleryAndComment() throws Exception {
        ActJiGouDetail detail = institution();
        sent("/apiinstitution/info", "institution_id=1101");
        assertTrue(text(detail.getWindow().getDecorView()).matches("(?s).*小画家美术馆.*人气：861.*周末亲子陶艺课.*学员作品.*课堂实录.*豆豆妈\n12月12日\n老师很耐心.*"));
        AdapterView<?> gallery = list(detail, R.id.grid_meint, 2);
        clickRow(gallery, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickRow(gallery, 1);
        assertEquals(TestServer.SERVER.url() + "/media/class.mp4", next(detail).getStringExtra("KEY_URL"));

        detail.findViewById(R.id.tv_more).performClick();
        ActJiGouPresentInfo present = open(ActJiGouPresentInfo.class, next(detail));
        url(loaded(present, R.id.ParentingBookInfo_mWebView), "/Webinstitution/presentinfo", "institution_id=1101");
        detail.findViewById(R.id.tv_new_more).performClick();
        ActJiGouNewMore trends = open(ActJiGouNewMore.class, next(detail));
        clickRow(list(trends, R.id.lv, 2), 1);
        assertEquals("1002", ((TrendsListVo) next(trends).getSerializableExtra(ActJiGouDetailinfo.NEW_ITEM)).getId());
        sent("/apiinstitution/trends", "institution_id=1101", "page=1");
        detail.findViewById(R.id.tv_caifeng_more).performClick();
        ActJiGouMoreInfo mien = open(ActJiGouMoreInfo.class, next(detail));
        list(mien, R.id.jigou_video, 1);
        clickRow(list(mien, R.id.jigou_pic_list, 2), 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        final View panel = comment(detail, R.id.club_mCommentText, R.id.culb_mCommentEditText, R.id.club_mDoneBtn, R.id.club_mCommentLy, "环境很好");
        TestServer.await(() -> panel.getVisibility() == View.GONE);
        sent("/apiinstitution/submitcomment", "institution_id=1101", "content=环境很好", "user_id=7");
    }

    @Test
    public void institutionTrendTakesCommentsAndIsBookedUpToPayment() throws Exception {
        ActJiGouDetail detail = institution();
        clickRow(list(detail, R.id.jigou_detail_trend_recommend_list, 1), 0);
        ActJiGouDetailinfo trend = open(ActJiGouDetailinfo.class, next(detail));
        url(loaded(trend, R.id.TraveGroupDetail_mWebView), "/Webinstitution/info", "trends_id=1001");
        page(trend, R.id.TraveGroupDetail_mWebView, "{\"event\":\"showMap\",\"longitude\":\"118.6012\",\"latitude\":\"24.9076\"}");
        assertEquals(DaoHangActivity.class.getName(), started(trend));
        page(trend, R.id.TraveGroupDetail_mWebView, "{\"event\":\"showComment\"}");
        TrendsItemComment comments = open(TrendsItemComment.class, next(trend));
        url(loaded(comments, R.id.TravelItemComment_mWebView), "/Webinstitution/trendscomment", "trends_id=1001");
        final View panel = comment(comments, R.id.TravelItemComment_mCommentText, R.id.TravelItemComment_mCommentEditText,
                R.id.TravelItemComment_mDoneBtn, R.id.TravelItemComment_mCommentLy, "孩子很喜欢");
        TestServer.await(() -> panel.getVisibility() == View.GONE);
        sent("/apiinstitution/submittrendscomment", "trends_id=1001", "content=孩子很喜欢");
        page(trend, R.id.TraveGroupDetail_mWebView, "{\"event\":\"goPredetermine\"}");
        JiGouPredetermine dates = open(JiGouPredetermine.class, next(trend));
        url(loaded(dates, R.id.Predetermine_mWebView), "/Webinstitution/predetermine", "trends_id=1001");
        page(dates, R.id.Predetermine_mWebView, "{\"event\":\"predetermine\",\"trends_id\":\"1001\",\"year\":\"2027\",\"month\":\"1\",\"date\":\"16\",\"adult_number\":\"1\","
                + "\"adult_unit_price\":\"60\",\"child_number\":\"1\",\"child_unit_price\":\"60\",\"total_price\":\"120\",\"coupon_id\":\"\"}");
        TrendsItemOrder order = open(TrendsItemOrder.class, next(dates));
        url(loaded(order, R.id.TravelItemOrder_mWebView), "/Webinstitution/order", "trends_id=1001", "year=2027", "month=1", "date=16",
                "adult_number=1", "adult_unit_price=60", "child_number=1", "child_unit_price=60", "total_price=120", "coupon_id=0");
        page(order, R.id.TravelItemOrder_mWebView, "{\"event\":\"submitOrder\",\"module_type\":\"institution\",\"type\":\"trends\",\"order_id\":\"J20270116001\",\"total_price\":\"120\"}");
        ActPay pay = open(ActPay.class, next(order));
        assertTrue(text(pay.getWindow().getDecorView()).matches("(?s).*订单编号： J20270116001.*确认支付 ￥120.*"));
    }

    @Test
    public void parentingHandbookListsAndOpensAnEntry() throws Exception {
        ActParentChild hub = hub();
        clickText(hub, "育儿宝典");
        ActParentingBook book = open(ActParentingBook.class, next(hub));
        AdapterView<?> entries = list(book, R.id.lv, 2);
        sent("/apiparentingbook", "page=1", "page_size=10");
        assertTrue(text(entries).contains("辅食添加顺序"));
        clickRow(entries, 1);
        ActParentingBookInfo entry = open(ActParentingBookInfo.class, next(book));
        url(loaded(entry, R.id.ParentingBookInfo_mWebView), "/webparentingbook/parentingbookinfo", "parentingbook_id=902");
        assertTrue(share(entry).matches("从米粉开始 .*/webparentingbook/shareinfo\\?.*parentingbook_id=902.*"));
    }

    @Test
    public void childrensCoursesListSearchAndApplyUpToPayment() throws Exception {
        ActParentChild hub = hub();
        clickText(hub, "少儿培训");
        ActChildTrain courses = open(ActChildTrain.class, next(hub));
        AdapterView<?> rows = list(courses, R.id.lv, 2);
        sent("/apitrain", "type=children", "page=1", "page_size=10");
        assertTrue(text(rows).contains("少儿游泳初级班"));
        search(courses, "游泳");
        list(courses, R.id.lv, 1);
        sent("/apitrain/search", "type=children", "keyword=游泳");
        clickRow(rows, 0);
        ActTrainInfo course = open(ActTrainInfo.class, next(courses));
        url(loaded(course, R.id.webView), "/webtrain/traininfo", "train_id=802", "type=children");
        String apply = "{\"event\":\"apply\",\"type\":\"children\",\"train_id\":\"802\"}";
        page(course, R.id.webView, apply);
        Intent signIn = next(course);
        assertEquals(ActLogin.class.getName(), signIn.getComponent().getClassName());
        login();
        Shadows.shadowOf(course).receiveResult(signIn, Activity.RESULT_OK, null);
        idle();
        url(loaded(course, R.id.webView), "/webtrain/traininfo", "train_id=802", "user_id=7");
        page(course, R.id.webView, apply);
        ActTrainApply application = open(ActTrainApply.class, next(course));
        url(loaded(application, R.id.view_only_webview), "/webtrain/trainapply", "train_id=802", "type=children", "user_id=7");
        page(application, R.id.view_only_webview, "{\"event\":\"submitOrder\",\"module_type\":\"train\",\"type\":\"children\",\"order_id\":\"P20261216001\",\"total_price\":\"680\"}");
        PayParameterVo order = (PayParameterVo) open(ActPay.class, next(application)).getIntent().getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("P20261216001/680/train", order.getOrderId() + "/" + order.getOrderPrice() + "/" + order.getModule_type());
    }

    @Test
    public void unreadableAndRefusedAnswersAreTold() throws Exception {
        try {
            answer("/apistory", "<html>502</html>");
            answer("/apitrain", "{\"error_code\":6,\"error_msg\":\"课程整理中\"}");
            answer("/apiinstitution/submitcomment", "{\"error_code\":1,\"error_msg\":\"\"}");
            open(ActSpeakStory.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            open(ActChildTrain.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("课程整理中"));
            ActJiGouDetail detail = institution();
            final View panel = comment(detail, R.id.club_mCommentText, R.id.culb_mCommentEditText, R.id.club_mDoneBtn, R.id.club_mCommentLy, "环境很好");
            TestServer.await(() -> ShadowToast.showedToast("提交评论失败"));
            assertEquals(View.VISIBLE, panel.getVisibility());
        } finally {
            restore("/apistory");
            restore("/apitrain");
            restore("/apiinstitution/submitcomment");
        }
    }
}
