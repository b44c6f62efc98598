/*
 * Drives the travel screens under Robolectric against the test server, checking what the app
 * requests, which screen each tap or page message opens, and what the user sees. Each test starts
 * at the hub or a list screen and moves forward by taps and by JSON events that the web pages
 * would send through their bridge. It then asserts on the next started screen, the loaded URLs and
 * the logged requests. The screens chain from hub to guide or product list, then detail, then
 * comments or booking, order and payment. The server's answers are shared by all tests, so the
 * test that overrides some of them restores them before it ends.
 */
package com.briritra.project;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.TravelAround.*;
import com.briritra.project.activity.TravelWithGroup.*;
import com.briritra.project.entity.ScenicVo;
import com.briritra.project.entity.TravelVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.*;

/** Jobs D and E: the travel hub, scenic guide and spots, travel products, comments and booking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TravelJobsTest {

    @Test
    public void hubFromHomeShowsSpotsProductsAndChatAndOpensThem() throws Exception {
        ActTravelAround hub = fromHome("周边游", ActTravelAround.class);
        // Row 1 of the spot grid is spot 22 and row 0 of the recommended list is product 31; the 2
        // and the 1 are the row counts each list is expected to reach first.
        clickRow(list(hub, R.id.TravelAround_mScenicGridView, 2), 1);
        assertEquals("22", ((ScenicVo) next(hub).getSerializableExtra(ScenicDetail.SCENIC)).getId());
        clickRow(list(hub, R.id.TravelAround_mRecommendLv, 1), 0);
        assertEquals("31", ((TravelVo) next(hub).getSerializableExtra(TravelGroupDetail.TRAVEL_ITEM)).getId());
        // The decor view's text must hold the chat post, a spot name and a product title in this
        // order; (?s) lets .* cross line breaks.
        assertTrue(text(hub.getWindow().getDecorView()).matches("(?s).*周末有人一起去崇武古城吗？.*清源山.*崇武古城一日游.*"));
    }

    @Test
    public void scenicGuideByDistrictSearchesAndOpensASpot() throws Exception {
        ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickText(hub, "景点攻略");
        ScenicSytrategy guide = follow(hub, ScenicSytrategy.class);
        AdapterView<?> spots = list(guide, R.id.lv, 2);
        // The first guide load asks for every district, with an empty region_id, and for page 1 of
        // 10.
        sent("/apiscenic", "region_id=&page=1&page_size=10");
        TextView district = (TextView) guide.findViewById(R.id.ScenicSystrategy_mCategoryBtn);
        assertEquals("所有区域", district.getText().toString());
        district.performClick();
        // The district picker shows as a popup whose content is a list; row 2 picks "丰泽区".
        clickRow((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), 2);
        assertEquals("丰泽区", district.getText().toString());
        // Choosing a district reloads the guide with that district's region_id, so the test waits
        // for that request and not only for the label.
        TestServer.await(() -> request("/apiscenic").contains("region_id=563"));
        search(guide, "老君岩");
        list(guide, R.id.lv, 1);
        sent("/apiscenic/search", "keyword=老君岩");
        // A keyword search puts the district label back to all districts.
        assertEquals("所有区域", district.getText().toString());
        assertTrue(text(spots).contains("宋代道教石雕"));
        clickRow(spots, 0);
        assertEquals("23", ((ScenicVo) next(guide).getSerializableExtra(ScenicDetail.SCENIC)).getId());
    }

    @Test
    public void scenicSpotShowsItsPageItsMapAndTakesAComment() throws Exception {
        ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickRow(list(hub, R.id.TravelAround_mScenicGridView, 2), 0);
        ScenicDetail detail = follow(hub, ScenicDetail.class);
        // The spot page URL carries the id of the tapped row, here spot 21 for row 0.
        url(loaded(detail, R.id.ScenicDetail_mWebView), "/webscenic/scenicinfo", "scenic_id=21");
        assertTrue(share(detail).matches("国家级风景名胜区 .*/webscenic/shareinfo\\?.*scenic_id=21.*"));
        // A showMap event from the page opens the navigation screen with the coordinates the page
        // sent.
        page(detail, R.id.ScenicDetail_mWebView, "{'event':'showMap','longitude':'118.6046','latitude':'24.9420'}");
        DaoHangActivity map = follow(detail, DaoHangActivity.class);
        assertTrue(text(map.findViewById(R.id.DaoHang_mCoordinate)).contains("118.6046"));
        page(detail, R.id.ScenicDetail_mWebView, "{'event':'showComment','scenic_id':'21'}");
        ScenicComment comments = follow(detail, ScenicComment.class);
        url(loaded(comments, R.id.ScenicComment_mWebView), "/webscenic/sceniccomment", "scenic_id=21");
        // The comment is expected to reach the server with its text, the spot id and the user id.
        commented(comments, "ScenicComment_m", "风景很好", "/apiscenic/submitcomment", "content=风景很好&scenic_id=21&user_id=7");
    }

    @Test
    public void productsOfACategoryListAndSearch() throws Exception {
        ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickText(hub, "古城游");
        TravelGroupList products = follow(hub, TravelGroupList.class);
        AdapterView<?> rows = list(products, R.id.lv, 2);
        // The "古城游" category goes to the server as type=earlycity, and the later search keeps that
        // type.
        sent("/apinewtravel", "type=earlycity&page=1&page_size=10");
        assertTrue(text(rows).contains("西街骑楼漫步"));
        search(products, "夜游");
        list(products, R.id.lv, 1);
        sent("/apinewtravel/search", "type=earlycity&keyword=夜游");
        clickRow(rows, 0);
        assertEquals("33", ((TravelVo) next(products).getSerializableExtra(TravelGroupDetail.TRAVEL_ITEM)).getId());
    }

    /** The product page of the hub's first product. */
    private static TravelGroupDetail product() throws Exception {
        // Each call opens a fresh hub, so every product test starts at product 31 without
        // depending on the others.
        ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickRow(list(hub, R.id.TravelAround_mRecommendLv, 1), 0);
        return follow(hub, TravelGroupDetail.class);
    }

    @Test
    public void productPageSharesAndShowsTheMap() throws Exception {
        TravelGroupDetail detail = product();
        url(loaded(detail, R.id.TraveGroupDetail_mWebView), "/Webnewtravel/travelinfo", "type=group&travel_id=31");
        // The lookaheads accept type and travel_id in either order within the share URL.
        assertTrue(share(detail).matches("含往返大巴和午餐 .*/Webnewtravel/shareinfo\\?(?=.*type=group)(?=.*travel_id=31).*"));
        page(detail, R.id.TraveGroupDetail_mWebView, "{'event':'showMap','travel_id':'31','longitude':'118.9213','latitude':'24.8871'}");
        assertTrue(text(follow(detail, DaoHangActivity.class).findViewById(R.id.DaoHang_mCoordinate)).contains("24.8871"));
    }

    @Test
    public void productCommentsShowAndTakeAComment() throws Exception {
        TravelGroupDetail detail = product();
        page(detail, R.id.TraveGroupDetail_mWebView, "{'event':'showComment','type':'group','travel_id':'31'}");
        TravelItemComment comments = follow(detail, TravelItemComment.class);
        url(loaded(comments, R.id.TravelItemComment_mWebView), "/webtravel/travelcomment", "type=group&travel_id=31");
        commented(comments, "TravelItemComment_m", "导游很好", "/apinewtravel/submitcomment", "type=group&travel_id=31&content=导游很好");
    }

    @Test
    public void bookingTakesDateAndHeadcountToTheOrderAndItsPayment() throws Exception {
        TravelGroupDetail detail = product();
        String book = "{'event':'goPredetermine','type':'group','travel_id':'31'}";
        page(detail, R.id.TraveGroupDetail_mWebView, book);
        // Booking without a logged-in user opens the login screen instead; after login the same
        // event opens the date page.
        assertEquals(com.briritra.project.activity.UserModule.ActLogin.class.getName(), started(detail));
        login();
        page(detail, R.id.TraveGroupDetail_mWebView, book);
        Predetermine dates = follow(detail, Predetermine.class);
        url(loaded(dates, R.id.Predetermine_mWebView), "/webtravel/predetermine", "type=group&travel_id=31");
        // The page's total agrees with its prices: 2 adults at 168 plus 1 child at 84 gives 336 +
        // 84 = 420.
        page(dates, R.id.Predetermine_mWebView, "{'event':'predetermine','type':'group','travel_id':'31','year':'2027','month':'1','date':'9',"
                + "'adult_number':'2','adult_unit_price':'168','child_number':'1','child_unit_price':'84','total_price':'420','coupon_id':''}");
        TravelItemOrder order = follow(dates, TravelItemOrder.class);
        // The order URL repeats every booking field, and the empty coupon_id arrives as 0.
        url(loaded(order, R.id.TravelItemOrder_mWebView), "/webtravel/order", "type=group&travel_id=31&year=2027&month=1&date=9"
                + "&adult_number=2&adult_unit_price=168&child_number=1&child_unit_price=84&total_price=420&coupon_id=0");
        page(order, R.id.TravelItemOrder_mWebView, "{'event':'submitOrder','module_type':'travel','type':'group','order_id':'T20270109001','total_price':'420'}");
        // The order id and total from submitOrder are expected to reach the payment parameters
        // unchanged.
        com.briritra.project.entity.PayParameterVo paid = pays(order, "T20270109001", "420");
        assertEquals("travel/group", paid.getModule_type() + "/" + paid.getType());
    }

    @Test
    public void listsPageRefreshIgnoreAnEmptySearchAndTellErrors() throws Exception {
        ScenicSytrategy guide = open(ScenicSytrategy.class, new Intent());
        list(guide, R.id.lv, 2);
        View pulled = guide.findViewById(R.id.ScenicSystrategy_mPullToRefreshLisView);
        // Pulling with true loads page 2 and takes the list from 2 to 4 rows; a second such pull
        // finds no more data and shows the no-more-data toast.
        pull(pulled, true);
        list(guide, R.id.lv, 4);
        sent("/apiscenic", "page=2");
        pull(pulled, true);
        assertEquals(guide.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        // An empty keyword must send no search request, so the count of search requests stays the
        // same.
        int searches = requests("/apiscenic/search");
        search(guide, "");
        assertEquals(searches, requests("/apiscenic/search"));
        search(guide, "老君岩");
        list(guide, R.id.lv, 1);
        // Pulling with false after a search goes back to page 1 of the full list and clears the
        // search box.
        pull(pulled, false);
        list(guide, R.id.lv, 2);
        sent("/apiscenic", "page=1");
        assertEquals("", ((TextView) guide.findViewById(R.id.search_edittext)).getText().toString());
        // The overrides sit inside try so that finally restores the normal answers even when an
        // assertion fails; otherwise later tests would get these errors.
        try {
            // An error_code with a message shows that message as a toast; a body that is not JSON
            // shows the generic load-failure toast; an error with an empty message falls back to
            // the comment-failure toast.
            answer("/apinewaround", "{'error_code':3,'error_msg':'周边游维护中'}");
            answer("/apinewtravel", "<html>502</html>");
            answer("/apiscenic/submitcomment", "{'error_code':1,'error_msg':''}");
            open(ActTravelAround.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("周边游维护中"));
            open(TravelGroupList.class, new Intent().putExtra(TravelGroupList.PAGE_TYPE, "跟团"));
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            ScenicComment comments = open(ScenicComment.class, new Intent().putExtra(ScenicComment.SCENIC_ID, "21"));
            View panel = comment(comments, "ScenicComment_m", "风景很好");
            TestServer.await(() -> ShadowToast.showedToast("提交评论失败"));
            // After a failed submit the comment panel stays open and keeps the typed text, so the
            // user can send it again.
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals("风景很好", ((TextView) comments.findViewById(R.id.ScenicComment_mCommentEditText)).getText().toString());
        } finally {
            TestServer.answerNormally("/apinewaround");
            TestServer.answerNormally("/apinewtravel");
            TestServer.answerNormally("/apiscenic/submitcomment");
        }
    }
}
