/*
 * Robolectric tests of the food section: the food hub reached from home, the offer, recipe and
 * review lists with their searches, an offer's detail page with share, map and order, buying an
 * offer, and the past-issues list. The steps come from the statically imported JobSteps helpers,
 * and the tests check both what appears on screen and which requests reached the TestServer. Each
 * test runs on a tall 360 by 1400 dp screen. Answers overridden for a test are restored in a
 * finally block so they do not leak into other tests.
 */
package com.briritra.project;

import android.content.Intent;
import android.widget.AdapterView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.quanzhouFood.*;
import com.briritra.project.entity.SerializableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.briritra.project.JobSteps.*;
import static org.junit.Assert.*;

/** Jobs F: the food hub, offers, recipes and reviews, an offer's page and order, past issues. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class FoodJobsTest {

    /** What a row hands to the detail page: type/id/title. */
    private static String detail(Intent intent) {
        // The detail page receives a SerializableMap under FavorableDetail.PAGE_MAP, and this
        // joins its type, id and title, for example "cooking/51/姜母鸭家常做法".
        Map<String, Object> map = ((SerializableMap) intent.getSerializableExtra(FavorableDetail.PAGE_MAP)).getMap();
        return map.get("PAGE_TYPE") + "/" + map.get("PAGE_ID") + "/" + map.get("PAGE_TITLE");
    }

    @Test
    public void hubFromHomeShowsPartiesAndRecommendationsAndOpensThem() throws Exception {
        QuanzhouFood hub = fromHome("泉州美食", QuanzhouFood.class);
        // The recommendation list is expected to hold two rows.
        AdapterView<?> recommended = list(hub, R.id.QuanzhouFood_mRecommendLv, 2);
        // (?s) lets "." match line breaks, so the party text and the recipe title only have to
        // appear in this order somewhere in the window's text.
        assertTrue(text(hub.getWindow().getDecorView()).matches("(?s).*周六晚上西街吃面线糊，有人一起吗？.*姜母鸭家常做法.*"));
        clickRow(recommended, 0);
        // The first recommended row is a recipe and opens as type cooking; the second is an offer
        // and opens as type information.
        assertEquals("cooking/51/姜母鸭家常做法", detail(next(hub)));
        clickRow(recommended, 1);
        assertEquals("information/61/老字号牛肉羹八折", detail(next(hub)));
        clickText(hub, "点菜");
        // No user is signed in, so the order page is expected to carry user_id=0.
        url(next(hub).getStringExtra(ActInnerBrowser.KEY_URL), "/order", "user_id=0");
    }

    @Test
    public void offersRecipesAndReviewsListAndSearch() throws Exception {
        QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mFavorableInfo).performClick();
        FavorableInfo offers = follow(hub, FavorableInfo.class);
        AdapterView<?> rows = list(offers, R.id.lv, 2);
        // The offers page starts on page 1 with ten rows per page and type information.
        sent("/apipreferential", "type=information&page=1&page_size=10");
        assertTrue(text(rows).contains("鲤城区中山中路 88 号"));
        search(offers, "土笋冻");
        // The search narrows the list to one row and goes to the search endpoint with the keyword.
        list(offers, R.id.lv, 1);
        sent("/apipreferential/search", "type=information&keyword=土笋冻");
        // rows is the same list view captured before the search, so after it row 0 is the searched
        // offer 62 instead of offer 61.
        clickRow(rows, 0);
        assertEquals("information/62/土笋冻第二份半价", detail(next(offers)));

        // Recipes open the same FavorableInfo class as offers, reached here by the tile's label.
        clickText(hub, "教你做菜");
        FavorableInfo recipes = follow(hub, FavorableInfo.class);
        AdapterView<?> recipeRows = list(recipes, R.id.lv, 2);
        assertTrue(text(recipeRows).contains("陈师傅"));
        search(recipes, "润饼");
        list(recipes, R.id.lv, 1);
        // The recipe search sends only the keyword, without a type.
        sent("/apirecipe/search", "keyword=润饼");
        clickRow(recipeRows, 0);
        assertEquals("cooking/52/润饼菜", detail(next(recipes)));

        hub.findViewById(R.id.QuanzhouFood_mFoodExplore).performClick();
        FavorableInfo reviews = follow(hub, FavorableInfo.class);
        // The review list is told apart from the offer list by type=detective in its request.
        TestServer.await(() -> request("/apipreferential").contains("type=detective"));
        assertEquals("美食大侦探", reviews.getTitle().toString());
    }

    /** The page of the first offer in the offers list. */
    private static FavorableDetail offer() throws Exception {
        // The first row of the offers list is offer 61, which the callers expect to find on the
        // detail page.
        QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mFavorableInfo).performClick();
        FavorableInfo offers = follow(hub, FavorableInfo.class);
        clickRow(list(offers, R.id.lv, 2), 0);
        return follow(offers, FavorableDetail.class);
    }

    /**
     * The page's goOrder event, written as JSON with single quotes, for offer 61 and information
     * 611.
     */
    private static final String ORDER = "{'event':'goOrder','type':'information','preferential_id':'61','information_id':'611'}";

    @Test
    public void offerPageSharesShowsTheMapAndOrders() throws Exception {
        FavorableDetail detail = offer();
        assertEquals("老字号牛肉羹八折", detail.getTitle().toString());
        // The web view loads the offer's info page for type information and offer 61.
        url(loaded(detail, R.id.FavorableDetail_mWebView), "/webpreferential/preferentialinfo", "type=information&preferential_id=61");
        // The shared text is the shop name followed by the share link for offer 61.
        assertTrue(share(detail).matches("中山路店 .*/webpreferential/shareinfo\\?.*preferential_id=61.*"));
        // A showMap event opens the navigation screen, which shows the longitude it was given.
        page(detail, R.id.FavorableDetail_mWebView, "{'event':'showMap','longitude':'118.5876','latitude':'24.9089'}");
        assertTrue(text(follow(detail, DaoHangActivity.class).getWindow().getDecorView()).contains("118.5876"));
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        // Ordering while signed out opens the login screen instead of the order page.
        assertEquals(ActLogin.class.getName(), started(detail));
        login();
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        // Once signed in, the same event starts the order page with a map of type, offer id and
        // information id under URLDATA.
        @SuppressWarnings("unchecked")
        Map<String, String> order = (Map<String, String>) next(detail).getSerializableExtra(BuyFavorable.URLDATA);
        assertEquals("information/61/611", order.get("type") + "/" + order.get("preferentialId") + "/" + order.get("informationId"));
    }

    @Test
    public void buyingAnOfferGoesToItsPayment() throws Exception {
        // Signing in first makes the order page carry user_id=7.
        login();
        FavorableDetail detail = offer();
        page(detail, R.id.FavorableDetail_mWebView, ORDER);
        BuyFavorable buy = follow(detail, BuyFavorable.class);
        url(loaded(buy, R.id.view_only_webview), "/webpreferential/order", "user_id=7&type=information&preferential_id=61&information_id=611");
        // A submitOrder event from the order page leads to payment for that order id and total,
        // with module type preferential.
        page(buy, R.id.view_only_webview, "{'event':'submitOrder','module_type':'preferential','type':'information','order_id':'F20261216001','total_price':'40'}");
        assertEquals("preferential", pays(buy, "F20261216001", "40").getModule_type());
        // An event string that is not JSON only produces the generic failure toast.
        page(buy, R.id.view_only_webview, "not an order");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pastIssuesPageSearchAndOpen() throws Exception {
        QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        clickText(hub, "一日三餐");
        ActInnerBrowser browser = follow(hub, ActInnerBrowser.class);
        // The 一日三餐 tile opens the in-app browser on the weekly page for type meals.
        url(browser.getIntent().getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow", "type=meals");
        // The page's more_li event opens the list of past issues.
        page(browser, R.id.InnerBrowser_mWebView, "{'event':'more_li','type':'meals'}");
        ReViewForWeb issues = follow(browser, ReViewForWeb.class);
        AdapterView<?> rows = list(issues, R.id.lv, 2);
        sent("/apiweekshow/history", "type=meals&page=1");
        // Each row shows the issue title and its date on two lines.
        assertTrue(text(rows).contains("第 50 期：古城小吃地图\n2026-12-07"));
        // Pulling at the end loads page 2, which brings the list to four rows.
        pull(issues.findViewById(R.id.activity_list), true);
        list(issues, R.id.lv, 4);
        sent("/apiweekshow/history", "type=meals&page=2");
        // A further pull past the last page shows the no-more-data toast.
        pull(issues.findViewById(R.id.activity_list), true);
        assertEquals(issues.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());
        search(issues, "海鲜");
        // The search goes to the same history endpoint, with the keyword added, and brings the
        // list back to two rows.
        TestServer.await(() -> request("/apiweekshow/history").contains("keyword=海鲜"));
        list(issues, R.id.lv, 2);
        // Row 1 is issue 49; it opens in the browser with its title and week_show_id 72.
        clickRow(rows, 1);
        Intent issue = next(issues);
        assertEquals("第 49 期：海鲜大排档", issue.getStringExtra(ActInnerBrowser.KEY_TITLE));
        url(issue.getStringExtra(ActInnerBrowser.KEY_URL), "/weekshow/weekshowinfolist", "type=meals&week_show_id=72");
    }

    @Test
    public void emptySearchIsIgnoredTheDeliveryTileDoesNothingAndErrorsAreTold() throws Exception {
        QuanzhouFood hub = open(QuanzhouFood.class, new Intent());
        hub.findViewById(R.id.QuanzhouFood_mCloudDistribution).performClick();
        // The delivery tile starts no activity.
        assertNull(Shadows.shadowOf(hub).getNextStartedActivity());
        hub.findViewById(R.id.QuanzhouFood_mCookTeching).performClick();
        FavorableInfo recipes = follow(hub, FavorableInfo.class);
        list(recipes, R.id.lv, 2);
        // The empty search below must send no request, so the count of recipe search requests
        // before and after is compared.
        int searches = requests("/apirecipe/search");
        search(recipes, "");
        assertEquals(searches, requests("/apirecipe/search"));
        try {
            // error_code 2 carries no message, so the offers page shows the generic toast;
            // error_code 5 with error_msg shows the server's message on the hub.
            answer("/apipreferential", "{'error_code':2}");
            answer("/apicate", "{'error_code':5,'error_msg':'美食频道升级中'}");
            open(FavorableInfo.class, new Intent().putExtra(FavorableInfo.PAGE_TYPE, 0));
            TestServer.await(() -> ShadowToast.showedToast("获取数据失败"));
            open(QuanzhouFood.class, new Intent());
            TestServer.await(() -> ShadowToast.showedToast("美食频道升级中"));
        } finally {
            // Restores the normal answers even when an assertion fails, so later tests see the
            // usual data.
            TestServer.answerNormally("/apipreferential");
            TestServer.answerNormally("/apicate");
        }
    }
}
