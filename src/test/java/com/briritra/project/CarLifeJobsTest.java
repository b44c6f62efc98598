/*
 * Exercises the car-life screens against the stub server: the hub, used cars, car services,
 * self-drive activities, routes and clubs. Most tests open a screen, wait for its list, check row
 * text and the request parameters sent, then follow a click to the next screen's extras or loaded
 * URL. Web-page events are fed in as JSON strings. Ordering, sign-up and join flows first go to
 * login when nobody is signed in, and after login() reach the payment step or close. Tests that
 * change a server answer restore the data file's answer in finally.
 */
package com.briritra.project;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.CarLife.*;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.bbs.*;
import com.briritra.project.entity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.*;

/** Jobs G: the car-life hub, used cars, car services, self-drive activities, routes and clubs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CarLifeJobsTest {

    /** The button (an @Event handler) opens a cls. */
    private static void opens(Activity activity, int button, Class<?> cls) throws Exception {
        // The button's click handler starts the activity. started reads which class the last
        // started intent names.
        tap(activity.findViewById(button));
        assertEquals(cls.getName(), started(activity));
    }

    /**
     * Opens a fresh hub and follows the tapped button into the section screen.
     */
    private static <T extends Activity> T section(int button, Class<T> cls) throws Exception {
        // An empty Intent is enough, because the hub takes no extras.
        ActCarLifeHome hub = open(ActCarLifeHome.class, new Intent());
        tap(hub.findViewById(button));
        return follow(hub, cls);
    }

    /**
     * Reaches the hub from the home screen's entry, then checks that its mixed recommendation list
     * sends each kind of row to its own screen.
     */
    @Test
    public void hubFromHomeShowsRecommendationsAndOpensTheSections() throws Exception {
        ActCarLifeHome hub = fromHome("车生活", ActCarLifeHome.class);
        AdapterView<?> recommended = list(hub, R.id.recommend_list, 2);
        assertTrue(text(recommended).contains("全车精洗打蜡 69 元"));
        clickRow(recommended, 0);
        // Row 0 is a car service, passed whole as a CarServiceVo under SERVICE_INFO.
        assertEquals("81", ((CarServiceVo) next(hub).getSerializableExtra(ActCarServiceInfo.SERVICE_INFO)).getId());
        clickRow(recommended, 1);
        // Row 1 is a dealer listing, opened as a web page whose URL carries cardealer_id=91.
        url(next(hub).getStringExtra(ActCarLifeInfo.WEB_URL), "/webcardealer/cardealerinfo", "cardealer_id=91");
        opens(hub, R.id.self_driving, ActSelfDriving.class);
        opens(hub, R.id.car_deal, ActCarDeal.class);
        opens(hub, R.id.car_service, ActCarService.class);
    }

    /**
     * Loads the first page of used cars, narrows it by search to one car, opens that car's page
     * and checks that a tel: link leaves the web view.
     */
    @Test
    public void usedCarsListSearchAndOpen() throws Exception {
        ActCarDeal cars = section(R.id.car_deal, ActCarDeal.class);
        AdapterView<?> grid = list(cars, R.id.gv, 2);
        // The first load must ask for page 1 with 10 rows per page.
        sent("/apicardealer", "page=1&page_size=10");
        // Each grid cell shows title, registration and mileage, then current and new price on
        // separate lines.
        assertTrue(text(grid), text(grid).contains("2017 款思域 220TURBO\n2017年7月上牌|6.5万公里\n10.2万\n16.9万"));
        search(cars, "思域");
        // list is given the row count each step expects, here the single search hit.
        list(cars, R.id.gv, 1);
        sent("/apicardealer/search", "keyword=思域");
        clickRow(grid, 0);
        WebView page = (WebView) follow(cars, ActCarLifeInfo.class).findViewById(R.id.view_only_webview);
        url(Shadows.shadowOf(page).getLastLoadedUrl(), "/webcardealer/cardealerinfo", "cardealer_id=92");
        // The page's WebViewClient handles tel: links itself, and the next started intent carries
        // the link as its data.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0595-22220000");
        assertEquals("tel:0595-22220000", next((Activity) page.getContext()).getDataString());
    }

    /**
     * Same list, search and open steps as used cars, here for car services.
     */
    @Test
    public void carServicesListSearchAndOpen() throws Exception {
        ActCarService services = section(R.id.car_service, ActCarService.class);
        AdapterView<?> rows = list(services, R.id.lv, 2);
        assertTrue(text(rows).contains("小保养套餐 299 元\n2026-11-20"));
        search(services, "保养");
        list(services, R.id.lv, 1);
        sent("/apicarservice/search", "keyword=保养");
        clickRow(rows, 0);
        ActCarServiceInfo service = follow(services, ActCarServiceInfo.class);
        // The detail screen takes its title from the clicked row.
        assertEquals("小保养套餐 299 元", service.getTitle().toString());
        url(loaded(service, R.id.view_only_webview), "/webcarservice/carserviceinfo", "carservice_id=82");
    }

    /**
     * Orders a recommended car service: the order event must first send the user to login. The
     * second attempt opens the purchase page, and its submitOrder event must lead to payment with
     * the order's number and total.
     */
    @Test
    public void carServiceOrderGoesToItsPayment() throws Exception {
        ActCarLifeHome hub = open(ActCarLifeHome.class, new Intent());
        clickRow(list(hub, R.id.recommend_list, 2), 0);
        ActCarServiceInfo service = follow(hub, ActCarServiceInfo.class);
        page(service, R.id.view_only_webview, "{'event':'goBuy','carservice_id':'81'}");
        assertEquals(ActLogin.class.getName(), started(service));
        login();
        page(service, R.id.view_only_webview, "{'event':'goBuy','carservice_id':'81'}");
        ActBuyCarService buy = follow(service, ActBuyCarService.class);
        // The purchase URL gains user_id=7, the id of the user login() signs in.
        url(loaded(buy, R.id.GoBuy_mBridgeWebView), "/webcarservice/buycarservice", "carservice_id=81&user_id=7");
        page(buy, R.id.GoBuy_mBridgeWebView, "{'event':'submitOrder','module_type':'carservice','type':'carservice','order_id':'C20261216001','total_price':'69'}");
        // pays checks that payment receives this order id and total price.
        pays(buy, "C20261216001", "69");
    }

    /**
     * The self-drive hub holds a community post list and a mixed recommendation list. Each row
     * kind must open its own screen with its own extra, and each section button its own activity.
     */
    @Test
    public void selfDriveHubShowsPostsAndRecommendationsAndOpensTheSections() throws Exception {
        ActSelfDriving drive = section(R.id.self_driving, ActSelfDriving.class);
        AdapterView<?> recommended = list(drive, R.id.recommend_list, 2);
        AdapterView<?> posts = list(drive, R.id.community_list, 1);
        assertTrue(text(posts).contains("元旦自驾去土楼，求同行车友"));
        clickRow(posts, 0);
        // A community post opens through a SerializableMap under BBS_PARAMS whose BBS_TYPE entry
        // is the string "community".
        assertEquals("community", ((SerializableMap) next(drive).getSerializableExtra("BBS_PARAMS")).getMap().get("BBS_TYPE"));
        clickRow(recommended, 0);
        // Recommendation row 0 is an activity notice and row 1 a route. Each carries its own Vo
        // class under its own key.
        assertEquals("111", ((DriveActivityVo) next(drive).getSerializableExtra(ActActivityNoticeInfo.NOTICE_INF0)).getId());
        clickRow(recommended, 1);
        assertEquals("121", ((DriveRouteVo) next(drive).getSerializableExtra(ActRoadRecommendInfo.ROAD_INFO)).getId());
        tap(drive.findViewById(R.id.car_association));
        // The club button passes BBS_TYPE as an int, unlike the string in BBS_PARAMS above. The -1
        // default makes a missing extra fail the check.
        assertEquals(5, next(drive).getIntExtra("BBS_TYPE", -1));
        opens(drive, R.id.activity_notice, ActActivityNotice.class);
        opens(drive, R.id.road_recommend, ActRoadRecommend.class);
        opens(drive, R.id.cyclist_union, ActCyclistUnion.class);
    }

    /**
     * Lists self-drive activities, searches them and opens the single hit's web page.
     */
    @Test
    public void driveActivitiesListSearchAndOpen() throws Exception {
        ActActivityNotice activities = open(ActActivityNotice.class, new Intent());
        AdapterView<?> rows = list(activities, R.id.lv, 2);
        sent("/apidriveactivity", "page=1&page_size=10");
        // Each row shows title, place and price on separate lines.
        assertTrue(text(rows).contains("德化陶瓷之旅\n地点：德化\n120"));
        search(activities, "陶瓷");
        list(activities, R.id.lv, 1);
        sent("/apidriveactivity/search", "keyword=陶瓷");
        clickRow(rows, 0);
        url(loaded(follow(activities, ActActivityNoticeInfo.class), R.id.view_only_webview), "/webdriveactivity/activityinfo", "activity_id=112");
    }

    /**
     * Serves the activity list with two pages, so the plain list would have more to load. After a
     * search, a pull-up must send no further list request and must show the no-more-data toast.
     */
    @Test
    public void pullingUpAfterADriveActivitySearchLoadsNoMorePages() throws Exception {
        TestServer.SERVER.answer("/apidriveactivity", TestServer.data("/apidriveactivity").replace("\"page_total\":1", "\"page_total\":2"));
        try {
            ActActivityNotice activities = open(ActActivityNotice.class, new Intent());
            list(activities, R.id.lv, 2);
            search(activities, "陶瓷");
            AdapterView<?> rows = list(activities, R.id.lv, 1);
            // The request count is taken after the search, so only requests caused by the pull
            // change it.
            int loads = requests("/apidriveactivity");
            pull(activities.findViewById(R.id.activity_notice_list), true);
            // Settling first lets any request the pull might have started reach the server before
            // the counts are compared.
            TestServer.settle();
            assertEquals(loads, requests("/apidriveactivity"));
            assertEquals(1, rows.getCount());
            assertTrue(text(rows).contains("德化陶瓷之旅"));
            assertEquals(activities.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.answerNormally("/apidriveactivity");
        }
    }

    /**
     * Signs up for a self-drive activity. The apply event needs login first, then opens the
     * application page, and its submitOrder must pay with the drive module and activity type.
     */
    @Test
    public void driveActivitySignUpGoesToItsPayment() throws Exception {
        ActActivityNotice activities = open(ActActivityNotice.class, new Intent());
        clickRow(list(activities, R.id.lv, 2), 0);
        ActActivityNoticeInfo detail = follow(activities, ActActivityNoticeInfo.class);
        assertEquals("环湄洲湾一日自驾", detail.getTitle().toString());
        page(detail, R.id.view_only_webview, "{'event':'apply','activity_id':'111'}");
        assertEquals(ActLogin.class.getName(), started(detail));
        login();
        page(detail, R.id.view_only_webview, "{'event':'apply','activity_id':'111'}");
        ActApplyActivity apply = follow(detail, ActApplyActivity.class);
        url(loaded(apply, R.id.AppActivity_mWebView), "/webdriveactivity/applyactivity", "activity_id=111&user_id=7");
        page(apply, R.id.AppActivity_mWebView, "{'event':'submitOrder','module_type':'drive','type':'activity','order_id':'D20261216001','total_price':'160'}");
        PayParameterVo paid = pays(apply, "D20261216001", "160");
        // The module type and type from the page event must reach the payment parameters
        // unchanged.
        assertEquals("drive/activity", paid.getModule_type() + "/" + paid.getType());
    }

    /**
     * Lists routes, searches for one and opens its page.
     */
    @Test
    public void routesListSearchAndOpen() throws Exception {
        ActRoadRecommend routes = open(ActRoadRecommend.class, new Intent());
        AdapterView<?> rows = list(routes, R.id.lv, 2);
        assertTrue(text(rows).contains("泉州—永春 牛姆林线\n全程 90 公里，山路较多"));
        search(routes, "茶园");
        list(routes, R.id.lv, 1);
        sent("/apidriveroute/search", "keyword=茶园");
        clickRow(rows, 0);
        ActRoadRecommendInfo route = follow(routes, ActRoadRecommendInfo.class);
        assertEquals("泉州—安溪 茶园线", route.getTitle().toString());
        url(loaded(route, R.id.view_only_webview), "/webdriveroute/routeinfo", "route_id=122");
    }

    /**
     * Lists the clubs and opens row 1, which carries its ClubVo under UNION_INF0.
     */
    @Test
    public void driverClubsListAndOpen() throws Exception {
        ActCyclistUnion clubs = open(ActCyclistUnion.class, new Intent());
        AdapterView<?> rows = list(clubs, R.id.lv, 2);
        sent("/apidriveclub", "page=1&page_size=10");
        assertTrue(text(rows).contains("刺桐房车俱乐部"));
        clickRow(rows, 1);
        assertEquals("132", ((ClubVo) next(clubs).getSerializableExtra(ActCyclistUnionInfo.UNION_INF0)).getId());
    }

    /**
     * A club page takes a comment and opens an activity notice from its article event. Its join
     * event opens the application page, whose joined event closes it.
     */
    @Test
    public void clubPageTakesACommentAndAJoinAndOpensItsNotices() throws Exception {
        ActCyclistUnion clubs = open(ActCyclistUnion.class, new Intent());
        clickRow(list(clubs, R.id.lv, 2), 0);
        ActCyclistUnionInfo club = follow(clubs, ActCyclistUnionInfo.class);
        url(loaded(club, R.id.DriverClub_mWebView), "/webdriveclub/clubinfo", "club_id=131");
        // commented drives the comment bar whose view ids share the DriverClub_m prefix, then
        // checks the request sent to submitcomment.
        commented(club, "DriverClub_m", "下次越野算我一个", "/apidriveclub/submitcomment", "club_id=131&content=下次越野算我一个&user_id=7");
        page(club, R.id.DriverClub_mWebView, "{'event':'jumpDriveAnnouncement','article_id':'111','article_title':'环湄洲湾一日自驾'}");
        DriveActivityVo notice = (DriveActivityVo) next(club).getSerializableExtra(ActActivityNoticeInfo.NOTICE_INF0);
        // The notice is rebuilt from the event's article id and title alone.
        assertEquals("111/环湄洲湾一日自驾", notice.getId() + "/" + notice.getTitle());
        page(club, R.id.DriverClub_mWebView, "{'event':'applyJoin','club_id':'131'}");
        ActApplyJoin join = follow(club, ActApplyJoin.class);
        url(loaded(join, R.id.ApplyJoin_mWebView), "/webdriveclub/applyjoin", "club_id=131&user_id=7");
        page(join, R.id.ApplyJoin_mWebView, "{'event':'joined','club_id':'131'}");
        assertTrue(join.isFinishing());
    }

    /** The camera takes a photo for the form: the dialog's first item, then the camera's file. */
    private static void photo(ActIssueCarDeal form) throws Exception {
        // Tapping the image area opens a chooser dialog. Its item 0 is the camera.
        tap(form.findViewById(R.id.choise_image_layout));
        clickRow(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        Intent camera = next(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result below carries no data, so the photo exists only in the EXTRA_OUTPUT file. A
        // 64x48 JPEG is written there before the result is delivered.
        try (OutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Counts the three photo slots holding a BitmapDrawable with a bitmap, giving 0 to 3.
     */
    private static int photosShown(ActIssueCarDeal form) {
        int shown = 0;
        for (int id : new int[]{R.id.car_image1, R.id.car_image2, R.id.car_image3}) {
            Drawable photo = ((ImageView) form.findViewById(id)).getDrawable();
            shown += photo instanceof BitmapDrawable && ((BitmapDrawable) photo).getBitmap() != null ? 1 : 0;
        }
        return shown;
    }

    /**
     * Taps submit and waits until a toast with that text has been shown.
     */
    private static void submit(ActIssueCarDeal form, String toast) throws Exception {
        tap(form.findViewById(R.id.btn_submit_car_deal));
        TestServer.await(() -> ShadowToast.showedToast(toast));
    }

    /**
     * The nine text inputs of the used-car form. The posting test fills them from a values array
     * in the same order.
     */
    private static final int[] FIELDS = {R.id.edit_car_owner, R.id.edit_owner_phone, R.id.edit_title, R.id.edit_now_price,
            R.id.edit_new_car_price, R.id.edit_mileage, R.id.edit_gearbox, R.id.edit_emission_standard, R.id.edit_plate_site};

    /**
     * Walks the used-car form's checks in order: login, empty fields, missing registration date,
     * no photo, a fourth photo, removing one through the preview. It then submits and checks both
     * the form data and that exactly the two kept photos were uploaded.
     */
    @Test
    public void postingACarChecksTheFormUploadsItsPhotosAndSubmits() throws Exception {
        ActCarDeal cars = open(ActCarDeal.class, new Intent());
        View add = ((ViewGroup) cars.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0);
        add.performClick();
        assertEquals(ActLogin.class.getName(), started(cars));
        login();
        add.performClick();
        ActIssueCarDeal form = follow(cars, ActIssueCarDeal.class);
        // An empty form is refused before anything is sent.
        submit(form, "数据填写不完整，请检查");
        String[] values = {"林先生", "13800000000", "2018 款朗逸", "6.5", "11.2", "5.1", "自动", "国五", "泉州"};
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
        // All nine fields are filled but the registration date is not, so the form is still
        // incomplete.
        submit(form, "数据填写不完整，请检查");
        tap(form.findViewById(R.id.registration_time_layout));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March. The request later shows
        // license_time=2018-3-20.
        date.updateDate(2018, 2, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With every field set, the only thing missing is a photo.
        submit(form, "至少选择一张图片");
        // Each photo is awaited before the next one, so the count rises 1, 2, 3.
        for (int i = 1; i <= 3; i++) {
            photo(form);
            int taken = i;
            TestServer.await(() -> photosShown(form) == taken);
        }
        tap(form.findViewById(R.id.choise_image_layout));
        // With three slots full, the image area refuses another photo.
        assertEquals("最多上传三张图片", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.car_image2));
        Intent preview = next(form);
        assertEquals(ActPreviewPicture.class.getName(), preview.getComponent().getClassName());
        // A RESULT_OK from the preview of slot 2 removes that photo, leaving 2.
        Shadows.shadowOf(form).receiveResult(preview, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, photosShown(form));
        submit(form, "提交成功");
        assertTrue(form.isFinishing());
        // The logged-in user_id=7 is appended after the form fields.
        sent("/apicardealer/submit", "owner_name=林先生&owner_phone=13800000000&title=2018&now_price=6.5&new_price=11.2&license_time=2018-3-20&mileage=5.1&transmission=自动&emissions=国五&license_addr=泉州&user_id=7");
        // Finds each photo name under /bbs/ in the submit request. The optional backslashes allow
        // JSON-escaped slashes.
        Matcher photos = Pattern.compile("\\\\?/bbs\\\\?/([0-9_]+\\.jpg)").matcher(request("/apicardealer/submit"));
        for (int i = 0; i < 2; i++) {
            assertTrue(request("/apicardealer/submit"), photos.find());
            // Each submitted photo must also have been uploaded by a PUT under /bbs/.
            assertTrue(request("/bbs/" + photos.group(1)).contains(" PUT /bbs/"));
        }
        // The regex finds no third name, so the removed photo was not submitted.
        assertFalse(photos.find());
    }

    @Test
    public void usedCarsReloadOnReturnAndARefusedPostKeepsTheForm() throws Exception {
        // A controller is kept so the screen can be paused and resumed.
        ActivityController<ActCarDeal> screen = Robolectric.buildActivity(ActCarDeal.class).setup();
        list(screen.get(), R.id.gv, 2);
        int loads = requests("/apicardealer");
        int searches = requests("/apicardealer/search");
        // An empty keyword must send no search request.
        search(screen.get(), "");
        assertEquals(searches, requests("/apicardealer/search"));
        screen.pause().resume();
        idle();
        // Returning to the screen must reload the list exactly once.
        TestServer.await(() -> requests("/apicardealer") == loads + 1);

        login();
        ActIssueCarDeal form = open(ActIssueCarDeal.class, new Intent());
        // Every field gets "1". The date is typed straight into its text view, skipping the
        // picker.
        for (int field : FIELDS) {
            ((TextView) form.findViewById(field)).setText("1");
        }
        ((TextView) form.findViewById(R.id.txt_registration_time)).setText("2018-3-20");
        photo(form);
        TestServer.await(() -> photosShown(form) == 1);
        try {
            // The server refuses with an error code and message. The message must appear as the
            // toast, and the form must stay open with its data.
            answer("/apicardealer/submit", "{'error_code':4,'error_msg':'手机号格式不正确'}");
            submit(form, "手机号格式不正确");
            assertFalse(form.isFinishing());
        } finally {
            TestServer.answerNormally("/apicardealer/submit");
        }
    }
}
