package com.briritra.project;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.TravelAround.ActTravelAround;
import com.briritra.project.activity.TravelAround.ScenicDetail;
import com.briritra.project.activity.TravelAround.ScenicSytrategy;
import com.briritra.project.entity.ScenicVo;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.TravelAround.ScenicComment;
import com.briritra.project.activity.TravelWithGroup.Predetermine;
import com.briritra.project.activity.TravelWithGroup.TravelGroupDetail;
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.TravelWithGroup.TravelItemComment;
import com.briritra.project.activity.TravelWithGroup.TravelItemOrder;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.TravelVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs D and E: the travel hub, scenic guide and spots, travel products, comments and booking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TravelJobsTest {

    @Test
    public void hubFromHomeShowsSpotsProductsAndChatAndOpensThem() throws Exception {
        Intent intent = fromHome("周边游");
        assertEquals(ActTravelAround.class.getName(), intent.getComponent().getClassName());
        final ActTravelAround hub = open(ActTravelAround.class, intent);
        final View root = hub.getWindow().getDecorView();
        TestServer.await(() -> text(root).contains("崇武古城一日游"));
        String shown = text(root);
        assertTrue(shown, shown.contains("清源山") && shown.contains("周末有人一起去崇武古城吗？"));
        clickRow((AdapterView<?>) hub.findViewById(R.id.TravelAround_mScenicGridView), 1);
        Intent spot = next(hub);
        assertEquals(ScenicDetail.class.getName(), spot.getComponent().getClassName());
        clickRow((AdapterView<?>) hub.findViewById(R.id.TravelAround_mRecommendLv), 0);
        assertEquals(TravelGroupDetail.class.getName(), next(hub).getComponent().getClassName());
    }

    @Test
    public void scenicGuideByDistrictSearchesAndOpensASpot() throws Exception {
        final ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickText(hub, "景点攻略");
        final ScenicSytrategy guide = open(ScenicSytrategy.class, next(hub));
        final ListView list = (ListView) guide.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        sent("/apiscenic", "region_id=", "page=1", "page_size=10");
        TextView category = (TextView) guide.findViewById(R.id.ScenicSystrategy_mCategoryBtn);
        assertEquals("所有区域", category.getText().toString());
        category.performClick();
        ListView regions = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, regions.getCount());
        clickRow(regions, 2);
        assertEquals("丰泽区", category.getText().toString());
        TestServer.await(() -> request("/apiscenic").matches(".*[?&]region_id=563(&.*|$)"));
        TestServer.await(() -> list.getCount() == 2);
        search(guide, "");
        search(guide, "老君岩");
        TestServer.await(() -> list.getCount() == 1);
        sent("/apiscenic/search", "keyword=老君岩");
        assertEquals("所有区域", category.getText().toString());
        assertTrue(text(list).contains("宋代道教石雕"));
        clickRow(list, 0);
        Intent spot = next(guide);
        assertEquals("23", ((ScenicVo) spot.getSerializableExtra(ScenicDetail.SCENIC)).getId());
    }

    @Test
    public void scenicSpotShowsItsPageItsMapAndTakesAComment() throws Exception {
        final ActTravelAround hub = open(ActTravelAround.class, new Intent());
        final AdapterView<?> spots = (AdapterView<?>) hub.findViewById(R.id.TravelAround_mScenicGridView);
        TestServer.await(() -> spots.getCount() == 2);
        clickRow(spots, 0);
        ScenicDetail detail = open(ScenicDetail.class, next(hub));
        url(loaded(detail, R.id.ScenicDetail_mWebView), "/webscenic/scenicinfo", "scenic_id=21");
        assertTrue(share(detail).matches("国家级风景名胜区 .*/webscenic/shareinfo\\?.*scenic_id=21.*"));
        page(detail, R.id.ScenicDetail_mWebView, "{\"event\":\"showMap\",\"longitude\":\"118.6046\",\"latitude\":\"24.9420\"}");
        DaoHangActivity map = open(DaoHangActivity.class, next(detail));
        assertTrue(text(map.findViewById(R.id.DaoHang_mCoordinate)).contains("118.6046"));
        tap(map.findViewById(R.id.DaoHang_mOpenMapBtn));
        assertTrue(next(map).getDataString().startsWith("geo:24.9420,118.6046"));
        page(detail, R.id.ScenicDetail_mWebView, "{\"event\":\"showComment\",\"scenic_id\":\"21\"}");
        final ScenicComment comments = open(ScenicComment.class, next(detail));
        url(loaded(comments, R.id.ScenicComment_mWebView), "/webscenic/sceniccomment", "scenic_id=21");
        final View panel = comment(comments, R.id.ScenicComment_mCommentText, R.id.ScenicComment_mCommentEditText,
                R.id.ScenicComment_mDoneBtn, R.id.ScenicComment_mCommentLy, "风景很好");
        TestServer.await(() -> panel.getVisibility() == View.GONE);
        sent("/apiscenic/submitcomment", "content=风景很好", "scenic_id=21", "user_id=7");
    }

    @Test
    public void productsOfACategoryListAndSearch() throws Exception {
        final ActTravelAround hub = open(ActTravelAround.class, new Intent());
        clickText(hub, "古城游");
        TravelGroupList products = open(TravelGroupList.class, next(hub));
        final ListView list = (ListView) products.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        sent("/apinewtravel", "type=earlycity", "page=1", "page_size=10");
        assertTrue(text(list).contains("西街骑楼漫步"));
        search(products, "夜游");
        TestServer.await(() -> list.getCount() == 1);
        sent("/apinewtravel/search", "type=earlycity", "keyword=夜游");
        clickRow(list, 0);
        Intent detail = next(products);
        assertEquals("33", ((TravelVo) detail.getSerializableExtra(TravelGroupDetail.TRAVEL_ITEM)).getId());
    }

    /** The product page of the hub's first product. */
    private static TravelGroupDetail product() throws Exception {
        final ActTravelAround hub = open(ActTravelAround.class, new Intent());
        final AdapterView<?> products = (AdapterView<?>) hub.findViewById(R.id.TravelAround_mRecommendLv);
        TestServer.await(() -> products.getCount() == 1);
        clickRow(products, 0);
        return open(TravelGroupDetail.class, next(hub));
    }

    @Test
    public void productPageSharesAndShowsTheMap() throws Exception {
        TravelGroupDetail detail = product();
        url(loaded(detail, R.id.TraveGroupDetail_mWebView), "/Webnewtravel/travelinfo", "type=group", "travel_id=31");
        assertTrue(share(detail).matches("含往返大巴和午餐 .*/Webnewtravel/shareinfo\\?(?=.*type=group)(?=.*travel_id=31).*"));
        page(detail, R.id.TraveGroupDetail_mWebView, "{\"event\":\"showMap\",\"travel_id\":\"31\",\"longitude\":\"118.9213\",\"latitude\":\"24.8871\"}");
        DaoHangActivity map = open(DaoHangActivity.class, next(detail));
        assertTrue(text(map.findViewById(R.id.DaoHang_mCoordinate)).contains("24.8871"));
    }

    @Test
    public void productCommentsShowAndTakeAComment() throws Exception {
        TravelGroupDetail detail = product();
        page(detail, R.id.TraveGroupDetail_mWebView, "{\"event\":\"showComment\",\"type\":\"group\",\"travel_id\":\"31\"}");
        TravelItemComment comments = open(TravelItemComment.class, next(detail));
        url(loaded(comments, R.id.TravelItemComment_mWebView), "/webtravel/travelcomment", "type=group", "travel_id=31");
        final View panel = comment(comments, R.id.TravelItemComment_mCommentText, R.id.TravelItemComment_mCommentEditText,
                R.id.TravelItemComment_mDoneBtn, R.id.TravelItemComment_mCommentLy, "导游很好");
        TestServer.await(() -> panel.getVisibility() == View.GONE);
        sent("/apinewtravel/submitcomment", "type=group", "travel_id=31", "content=导游很好");
    }

    @Test
    public void bookingTakesDateAndHeadcountToTheOrderAndItsPayment() throws Exception {
        TravelGroupDetail detail = product();
        String book = "{\"event\":\"goPredetermine\",\"type\":\"group\",\"travel_id\":\"31\"}";
        page(detail, R.id.TraveGroupDetail_mWebView, book);
        assertEquals(ActLogin.class.getName(), next(detail).getComponent().getClassName());
        login();
        page(detail, R.id.TraveGroupDetail_mWebView, book);
        Predetermine dates = open(Predetermine.class, next(detail));
        url(loaded(dates, R.id.Predetermine_mWebView), "/webtravel/predetermine", "type=group", "travel_id=31");
        page(dates, R.id.Predetermine_mWebView, "{\"event\":\"predetermine\",\"type\":\"group\",\"travel_id\":\"31\",\"year\":\"2027\",\"month\":\"1\",\"date\":\"9\","
                + "\"adult_number\":\"2\",\"adult_unit_price\":\"168\",\"child_number\":\"1\",\"child_unit_price\":\"84\",\"total_price\":\"420\",\"coupon_id\":\"\"}");
        TravelItemOrder order = open(TravelItemOrder.class, next(dates));
        url(loaded(order, R.id.TravelItemOrder_mWebView), "/webtravel/order", "type=group", "travel_id=31", "year=2027", "month=1", "date=9",
                "adult_number=2", "adult_unit_price=168", "child_number=1", "child_unit_price=84", "total_price=420", "coupon_id=0");
        page(order, R.id.TravelItemOrder_mWebView, "{\"event\":\"submitOrder\",\"module_type\":\"travel\",\"type\":\"group\",\"order_id\":\"T20270109001\",\"total_price\":\"420\"}");
        ActPay pay = open(ActPay.class, next(order));
        assertTrue(text(pay.getWindow().getDecorView()).matches("(?s).*订单编号： T20270109001.*确认支付 ￥420.*"));
        PayParameterVo vo = (PayParameterVo) pay.getIntent().getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("travel/group", vo.getModule_type() + "/" + vo.getType());
    }

    @Test
    public void listsPageRefreshIgnoreAnEmptySearchAndTellErrors() throws Exception {
        ScenicSytrategy guide = open(ScenicSytrategy.class, new Intent());
        final ListView list = (ListView) guide.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        View pulled = guide.findViewById(R.id.ScenicSystrategy_mPullToRefreshLisView);
        pull(pulled, true);
        TestServer.await(() -> list.getCount() == 4);
        sent("/apiscenic", "page=2");
        pull(pulled, true);
        assertEquals(guide.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        int searches = requests("/apiscenic/search");
        search(guide, "");
        assertEquals(searches, requests("/apiscenic/search"));
        search(guide, "老君岩");
        TestServer.await(() -> list.getCount() == 1);
        pull(pulled, false);
        TestServer.await(() -> list.getCount() == 2);
        sent("/apiscenic", "page=1");
        assertEquals("", ((TextView) guide.findViewById(R.id.search_edittext)).getText().toString());

        try {
            answer("/apinewaround", "{\"error_code\":3,\"error_msg\":\"周边游维护中\"}");
            answer("/apinewtravel", "<html>502</html>");
            answer("/apiscenic/submitcomment", "{\"error_code\":1,\"error_msg\":\"\"}");
            open(ActTravelAround.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("周边游维护中"));
            open(TravelGroupList.class, new Intent().putExtra(TravelGroupList.PAGE_TYPE, "跟团"));
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            ScenicComment comments = open(ScenicComment.class, new Intent().putExtra(ScenicComment.SCENIC_ID, "21"));
            final View panel = comment(comments, R.id.ScenicComment_mCommentText, R.id.ScenicComment_mCommentEditText,
                    R.id.ScenicComment_mDoneBtn, R.id.ScenicComment_mCommentLy, "风景很好");
            TestServer.await(() -> ShadowToast.showedToast("提交评论失败"));
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals("风景很好", ((TextView) comments.findViewById(R.id.ScenicComment_mCommentEditText)).getText().toString());
        } finally {
            restore("/apinewaround");
            restore("/apinewtravel");
            restore("/apiscenic/submitcomment");
        }
    }
}
