package com.briritra.project;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.quanzhouFood.BuyFavorable;
import com.briritra.project.activity.quanzhouFood.FavorableDetail;
import com.briritra.project.activity.quanzhouFood.FavorableInfo;
import com.briritra.project.activity.quanzhouFood.QuanzhouFood;
import com.briritra.project.activity.quanzhouFood.ReViewForWeb;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.SerializableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs F: the food hub, offers, recipes and reviews, an offer's page and order, past issues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FoodJobsTest {

    private static Map<String, Object> pageMap(Intent intent) {
        return ((SerializableMap) intent.getSerializableExtra(FavorableDetail.PAGE_MAP)).getMap();
    }

    @Test
    public void hubFromHomeShowsPartiesAndRecommendationsAndOpensThem() throws Exception {
        Intent intent = fromHome("泉州美食");
        assertEquals(QuanzhouFood.class.getName(), intent.getComponent().getClassName());
        final QuanzhouFood hub = open(QuanzhouFood.class, intent);
        final View root = hub.getWindow().getDecorView();
        TestServer.await(() -> text(root).contains("姜母鸭家常做法"));
        assertTrue(text(root).contains("周六晚上西街吃面线糊，有人一起吗？"));
        clickRow((ListView) hub.findViewById(R.id.QuanzhouFood_mRecommendLv), 0);
        Map<String, Object> recipe = pageMap(next(hub));
        assertEquals("cooking/51", recipe.get("PAGE_TYPE") + "/" + recipe.get("PAGE_ID"));
        clickRow((ListView) hub.findViewById(R.id.QuanzhouFood_mRecommendLv), 1);
        assertEquals("information", pageMap(next(hub)).get("PAGE_TYPE"));
        clickText(hub, "点菜");
        url(next(hub).getStringExtra(ActInnerBrowser.KEY_URL), "/order", "user_id=0");
    }

    @Test
    public void offersRecipesAndReviewsListAndSearch() throws Exception {
        final QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mFavorableInfo).performClick();
        FavorableInfo offers = open(FavorableInfo.class, next(hub));
        final ListView list = (ListView) offers.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        sent("/apipreferential", "type=information", "page=1", "page_size=10");
        assertTrue(text(list).contains("鲤城区中山中路 88 号"));
        search(offers, "土笋冻");
        TestServer.await(() -> list.getCount() == 1);
        sent("/apipreferential/search", "type=information", "keyword=土笋冻");
        clickRow(list, 0);
        Map<String, Object> offer = pageMap(next(offers));
        assertEquals("information/62/土笋冻第二份半价", offer.get("PAGE_TYPE") + "/" + offer.get("PAGE_ID") + "/" + offer.get("PAGE_TITLE"));

        clickText(hub, "教你做菜");
        FavorableInfo recipes = open(FavorableInfo.class, next(hub));
        final ListView recipeList = (ListView) recipes.findViewById(R.id.lv);
        TestServer.await(() -> recipeList.getCount() == 2);
        assertTrue(text(recipeList).contains("陈师傅"));
        search(recipes, "润饼");
        TestServer.await(() -> recipeList.getCount() == 1);
        sent("/apirecipe/search", "keyword=润饼");
        clickRow(recipeList, 0);
        assertEquals("cooking", pageMap(next(recipes)).get("PAGE_TYPE"));

        hub.findViewById(R.id.QuanzhouFood_mFoodExplore).performClick();
        FavorableInfo reviews = open(FavorableInfo.class, next(hub));
        TestServer.await(() -> request("/apipreferential").contains("type=detective"));
        assertEquals("美食大侦探", reviews.getTitle().toString());
    }

    /** The page of the first offer in the offers list. */
    private static FavorableDetail offer() throws Exception {
        final QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mFavorableInfo).performClick();
        FavorableInfo offers = open(FavorableInfo.class, next(hub));
        final ListView list = (ListView) offers.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        clickRow(list, 0);
        return open(FavorableDetail.class, next(offers));
    }

    private static final String ORDER = "{\"event\":\"goOrder\",\"type\":\"information\",\"preferential_id\":\"61\",\"information_id\":\"611\"}";

    @Test
    public void offerPageSharesShowsTheMapAndOrders() throws Exception {
        FavorableDetail detail = offer();
        assertEquals("老字号牛肉羹八折", detail.getTitle().toString());
        url(loaded(detail, R.id.FavorableDetail_mWebView), "/webpreferential/preferentialinfo", "type=information", "preferential_id=61");
        assertTrue(share(detail).matches("中山路店 .*/webpreferential/shareinfo\\?.*preferential_id=61.*"));
        page(detail, R.id.FavorableDetail_mWebView, "{\"event\":\"showMap\",\"longitude\":\"118.5876\",\"latitude\":\"24.9089\"}");
        assertTrue(text(open(DaoHangActivity.class, next(detail)).getWindow().getDecorView()).contains("118.5876"));
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        assertEquals(ActLogin.class.getName(), next(detail).getComponent().getClassName());
        login();
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        @SuppressWarnings("unchecked")
        Map<String, String> order = (Map<String, String>) next(detail).getSerializableExtra(BuyFavorable.URLDATA);
        assertEquals("information/61/611", order.get("type") + "/" + order.get("preferentialId") + "/" + order.get("informationId"));
    }

    @Test
    public void buyingAnOfferGoesToItsPayment() throws Exception {
        login();
        FavorableDetail detail = offer();
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        BuyFavorable buy = open(BuyFavorable.class, next(detail));
        url(loaded(buy, R.id.view_only_webview), "/webpreferential/order", "user_id=7", "type=information", "preferential_id=61", "information_id=611");
        page(buy, R.id.view_only_webview, "{\"event\":\"submitOrder\",\"module_type\":\"preferential\",\"type\":\"information\",\"order_id\":\"F20261216001\",\"total_price\":\"40\"}");
        ActPay pay = open(ActPay.class, next(buy));
        assertTrue(text(pay.getWindow().getDecorView()).matches("(?s).*订单编号： F20261216001.*确认支付 ￥40.*"));
        assertEquals("preferential", ((PayParameterVo) pay.getIntent().getSerializableExtra(ActPay.PAY_PARAMETER)).getModule_type());
        page(buy, R.id.view_only_webview, "not an order");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastIssuesPageSearchAndOpen() throws Exception {
        final QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        clickText(hub, "一日三餐");
        Intent meals = next(hub);
        url(meals.getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow", "type=meals");
        ActInnerBrowser browser = open(ActInnerBrowser.class, meals);
        page(browser, R.id.InnerBrowser_mWebView, "{\"event\":\"more_li\",\"type\":\"meals\"}");
        ReViewForWeb issues = open(ReViewForWeb.class, next(browser));
        final ListView list = (ListView) issues.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        sent("/apiweekshow/history", "type=meals", "page=1");
        assertTrue(text(list).contains("第 50 期：古城小吃地图\n2026-12-07"));
        pull(issues.findViewById(R.id.activity_list), true);
        TestServer.await(() -> list.getCount() == 4);
        sent("/apiweekshow/history", "type=meals", "page=2");
        pull(issues.findViewById(R.id.activity_list), true);
        assertEquals(issues.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        search(issues, "海鲜");
        TestServer.await(() -> request("/apiweekshow/history").contains("keyword=海鲜"));
        TestServer.await(() -> list.getCount() == 2);
        clickRow(list, 1);
        Intent issue = next(issues);
        assertEquals("第 49 期：海鲜大排档", issue.getStringExtra(ActInnerBrowser.KEY_TITLE));
        url(issue.getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow/weekshowinfolist", "type=meals", "week_show_id=72");
    }

    @Test
    public void emptySearchIsIgnoredTheDeliveryTileDoesNothingAndErrorsAreTold() throws Exception {
        QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mCloudDistribution).performClick();
        assertNull(Shadows.shadowOf(hub).getNextStartedActivity());
        hub.findViewById(R.id.QuanzhouFood_mCookTeching).performClick();
        FavorableInfo recipes = open(FavorableInfo.class, next(hub));
        final ListView list = (ListView) recipes.findViewById(R.id.lv);
        TestServer.await(() -> list.getCount() == 2);
        int searches = requests("/apirecipe/search");
        search(recipes, "");
        assertEquals(searches, requests("/apirecipe/search"));
        try {
            answer("/apipreferential", "{\"error_code\":2}");
            answer("/apicate", "{\"error_code\":5,\"error_msg\":\"美食频道升级中\"}");
            open(FavorableInfo.class, new Intent().putExtra(FavorableInfo.PAGE_TYPE, 0));
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            open(QuanzhouFood.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("美食频道升级中"));
        } finally {
            restore("/apipreferential");
            restore("/apicate");
        }
    }
}
