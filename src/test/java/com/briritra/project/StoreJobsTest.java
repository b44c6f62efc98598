package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.QuanMai.ActAddressList;
import com.briritra.project.activity.QuanMai.ActBestSellerLife;
import com.briritra.project.activity.QuanMai.ActChooseCoupon;
import com.briritra.project.activity.QuanMai.ActCompileAddress;
import com.briritra.project.activity.QuanMai.ActGoogsInfo;
import com.briritra.project.activity.QuanMai.ActOrderInfo;
import com.briritra.project.activity.QuanMai.ActPrivateCustomization;
import com.briritra.project.activity.QuanMai.ActQualityChoiceness;
import com.briritra.project.activity.QuanMai.ActQualityChoicenessList;
import com.briritra.project.activity.QuanMai.ActSearchGoods;
import com.briritra.project.activity.QuanMai.ActSettleAccounts;
import com.briritra.project.activity.QuanMai.ActSpecialApply;
import com.briritra.project.activity.QuanMai.ActSpecialInfo;
import com.briritra.project.activity.QuanMai.ActWelfareCommunity;
import com.briritra.project.activity.QuanMai.ActWelfareCommunityList;
import com.briritra.project.activity.QuanMai.GoodsParameterVo;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.widget.CascadeMaster.widget.WheelView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store jobs (泉视优选, 台货GO, 未来体育): core.md J35–J38, shop.md §A. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StoreJobsTest {
    /** The stand-in's request lines ("[server] POST /path params"), so a test can check what the app sent. */
    static final List<String> SENT = new CopyOnWriteArrayList<>();
    private static PrintStream out;

    @BeforeClass
    public static void server() {
        TestServer.SERVER.url();
        out = System.out;
        System.setOut(new PrintStream((OutputStream) out, true) {
            @Override
            public void println(String line) {
                if (line != null && line.startsWith("[server]")) {
                    SENT.add(line);
                }
                super.println(line);
            }
        });
    }

    @AfterClass
    public static void restore() {
        System.setOut(out);
    }

    // ---- helpers shared with MallJobsTest ----

    /** The request sent to path that matches all the given parts, after waiting for it. */
    static String sent(final String path, final String... parts) throws Exception {
        final String[] found = new String[1];
        TestServer.await(() -> {
            for (String line : SENT) {
                boolean all = line.contains(" " + path.toLowerCase() + " ") || line.endsWith(" " + path.toLowerCase());
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    found[0] = line;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Builds the activity the given one started last, after checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent nextIntent(Activity from, Class<?> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A click as a user makes it: xUtils ignores a click within 300 ms of the one before. */
    static void click(View view) throws Exception {
        Thread.sleep(350);
        assertTrue(view.performClick());
    }

    /** The intent's extras as text. */
    static String extras(Intent intent) {
        intent.getExtras().size();
        return intent.getExtras().toString();
    }

    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void waitToast(final String text) throws Exception {
        TestServer.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    static void waitRows(final AdapterView<?> list, final int count) throws Exception {
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    static ListView listOf(final Activity activity, final int pullToRefreshId) throws Exception {
        TestServer.await(() -> activity.findViewById(pullToRefreshId) != null);
        return (ListView) activity.findViewById(pullToRefreshId).findViewById(R.id.lv);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the page sends through the JS bridge (its queue, as the bridge script hands it over). */
    static void bridge(WebView webView, String json) {
        String queue = "[{\"data\":" + JSONObject.quote(json) + "}]";
        Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    static void login() {
        UserInfoVo user = new UserInfoVo();
        user.setId("42");
        App.getInstance().setUserInfoVo(user);
    }

    /** Gives path its data file's answer again, after a test gave it another. */
    static void answerAgain(String path) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/data" + path + ".json").toPath()), StandardCharsets.UTF_8);
        TestServer.SERVER.answer(path, json.replace("${server}", TestServer.SERVER.url()));
    }

    // ---- the store ----

    /** J35/A1: 泉视优选 from the home grid opens the store with type 0 and its home tab shows the server's data. */
    static QuanMaiWangHome openStore(int type) throws Exception {
        final QuanMaiWangHome store = openStoreOnly(type);
        TestServer.await(() -> text(store, R.id.quan_mai_headline).length() > 0);
        return store;
    }

    static QuanMaiWangHome openStoreOnly(int type) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ViweHomePageHeader_mItemGird);
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        grid.performItemClick(null, type, type); // 泉视优选, 台货GO, 未来体育 lead R.array.home_page_items
        Intent intent = nextIntent(main, QuanMaiWangHome.class);
        assertEquals(type, intent.getIntExtra(QuanMaiWangHome.STORETYPE, -1));
        return Robolectric.buildActivity(QuanMaiWangHome.class, intent).setup().get();
    }

    @Test
    public void storeOpensFromTheHomeGridAndShowsItsHome() throws Exception {
        final QuanMaiWangHome store = openStore(0);
        TestServer.await(() -> "端午礼盒预售开启".equals(text(store, R.id.quan_mai_headline)));
        assertTrue(sent("/apistore", "type=qmyx") != null);
        AdapterView<?> recommended = (AdapterView<?>) store.findViewById(R.id.recommend_grid);
        assertEquals(3, recommended.getAdapter().getCount());
        assertEquals(0xFFE53935, ((TextView) ((LinearLayout) store.findViewById(R.id.MainFragment_mHomeTab)).getChildAt(1)).getCurrentTextColor());

        click(store.findViewById(R.id.first_recommend_goods2));
        GoodsParameterVo goods = (GoodsParameterVo) nextIntent(store, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR);
        assertEquals("502", goods.getGoodId());
        assertEquals("永春老醋", goods.getGoodsName());

        click(store.findViewById(R.id.quan_mai_headline));
        String headline = extras(nextIntent(store, ActInnerBrowser.class));
        assertTrue(headline, headline.contains("storeheadlineinfo?") && headline.contains("type=qmyx&headline_id=41"));

        // a slide that links to a project category switches to the classify tab
        View slide = findSlide(store);
        slide.performClick();
        final ListView projects = listOf(store, R.id.quan_mai_classify);
        waitRows(projects, 2);
    }

    /** A2 and A6: a section's banners open their goods. */
    private static GoodsParameterVo sectionGoods(int sectionId, Class<? extends Activity> cls, int rows, int row) throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(sectionId));
        Activity section = next(store, cls);
        ListView list = listOf(section, R.id.RefreshListView);
        waitRows(list, rows);
        clickRow(list, row);
        return (GoodsParameterVo) nextIntent(section, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR);
    }

    @Test
    public void bestSellersOpenTheirGoods() throws Exception {
        GoodsParameterVo goods = sectionGoods(R.id.best_seller_life, ActBestSellerLife.class, 1, 0);
        assertEquals("501", goods.getGoodId());
        assertEquals("一级铁观音买二送一", goods.getGoodsRecommend());
        assertTrue(sent("/apistoresell", "type=qmyx", "page=1") != null);
    }

    @Test
    public void privateCustomisationOpensItsGoods() throws Exception {
        GoodsParameterVo goods = sectionGoods(R.id.private_customization, ActPrivateCustomization.class, 1, 0);
        assertEquals("512", goods.getGoodId());
        assertEquals("定制茶礼", goods.getGoodsName());
    }

    @Test
    public void welfareCommunitiesListTheirGroupGoods() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.welfare_community));
        ActWelfareCommunity communities = next(store, ActWelfareCommunity.class);
        ListView list = listOf(communities, R.id.RefreshListView);
        waitRows(list, 1);
        clickRow(list, 0);
        ActWelfareCommunityList community = next(communities, ActWelfareCommunityList.class);
        assertEquals("丰泽社区团购", community.getTitle().toString());
        ListView goods = listOf(community, R.id.RefreshListView);
        waitRows(goods, 1);
        assertTrue(sent("/apistorewelfaregoods", "classification_id=111") != null);
        clickRow(goods, 0);
        assertEquals("511", ((GoodsParameterVo) nextIntent(community, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR)).getGoodId());
    }

    @Test
    public void qualitySeriesShowTheirGoodsByClassification() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.quality_choiceness));
        ActQualityChoiceness series = next(store, ActQualityChoiceness.class);
        final AdapterView<?> grid = (AdapterView<?>) series.findViewById(R.id.refresh_gridview).findViewById(R.id.gv);
        waitRows(grid, 2);
        clickRow(grid, 0);
        final ActQualityChoicenessList goods = next(series, ActQualityChoicenessList.class);
        ListView list = listOf(goods, R.id.ChoicenessList);
        waitRows(list, 2);
        assertEquals("闽南茶系", goods.getTitle().toString());
        assertTrue(sent("/apistoreselectgoods", "classification_id=91", "series_id=81") != null);
        final com.briritra.project.widget.MyHorizontalScrollView tabs = (com.briritra.project.widget.MyHorizontalScrollView) goods.findViewById(R.id.MyHorizontalScrollView);
        tabs.getView(1).performClick();
        assertTrue(sent("/apistoreselectgoods", "classification_id=92") != null);
        clickRow(list, 1);
        assertEquals("510", ((GoodsParameterVo) nextIntent(goods, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR)).getGoodId());
    }

    @Test
    public void searchFindsTheStoresGoods() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.img_search));
        ActSearchGoods search = next(store, ActSearchGoods.class);
        EditText box = (EditText) search.findViewById(R.id.search_edittext);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("铁观音");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        ListView list = listOf(search, R.id.search_goods_listview);
        waitRows(list, 1);
        assertTrue(sent("/apistoregoods/search", "keyword=铁观音", "type=qmyx") != null);
        clickRow(list, 0);
        GoodsParameterVo goods = (GoodsParameterVo) nextIntent(search, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR);
        assertEquals("501", goods.getGoodId());
        assertEquals(0, goods.getType());
    }

    /** A8: quantity, add to the cart after the login, the badge, share. */
    @Test
    public void goodsPageAddsToTheCart() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.first_recommend_goods1));
        ActivityController<ActGoogsInfo> page = Robolectric.buildActivity(ActGoogsInfo.class, nextIntent(store, ActGoogsInfo.class)).setup();
        final ActGoogsInfo goods = page.get();
        String url = Shadows.shadowOf((WebView) goods.findViewById(R.id.goods_info_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/webstore/goodsinfo?") && url.contains("goods_id=501") && url.contains("type=qmyx"));
        click(goods.findViewById(R.id.img_sub));
        assertEquals("购买数量最低为1", ShadowToast.getTextOfLatestToast());
        click(goods.findViewById(R.id.img_add));
        assertEquals("2", text(goods, R.id.etxt_number));
        click(goods.findViewById(R.id.btn_add_shop_car));
        nextIntent(goods, ActLogin.class);

        login();
        page.pause().resume(); // back from the login: the badge comes from the cart
        TestServer.await(() -> "3".equals(text(goods, R.id.txt_car_number)));
        click(goods.findViewById(R.id.btn_add_shop_car));
        waitToast("添加至购物车成功");
        assertEquals("5", text(goods, R.id.txt_car_number));
        assertTrue(sent("/apistore/joincart", "goods_id=501", "number=2") != null);

        click(goods.findViewById(R.id.img_share));
        Intent share = Shadows.shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        String sharedText = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(sharedText, sharedText.contains("/webstore/sharegoodsinfo?") && sharedText.contains("goods_id=501"));
    }

    /** J37/A9: the cart (from the goods page's cart icon): quantities, delete, submit as one order. */
    @Test
    public void cartChangesQuantitiesDeletesAndSubmitsOneOrder() throws Exception {
        ActivityController<QuanMaiWangHome> home = Robolectric.buildActivity(QuanMaiWangHome.class,
                new Intent().putExtra(QuanMaiWangHome.STORETYPE, 0)).setup();
        QuanMaiWangHome store = home.get();
        login();
        click(store.findViewById(R.id.first_recommend_goods1));
        ActGoogsInfo goods = next(store, ActGoogsInfo.class);
        click(goods.findViewById(R.id.GoodsInfo_mShopCarTab));
        Intent back = nextIntent(goods, QuanMaiWangHome.class);
        assertTrue(goods.isFinishing());
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK, store.getPackageManager()
                .getActivityInfo(back.getComponent(), 0).launchMode); // so the open store takes the intent:
        home.newIntent(back).pause().stop().restart().start().resume();

        final ListView cart = listOf(store, R.id.shop_car_listview);
        waitRows(cart, 2);
        assertEquals("268.5", text(store, R.id.shop_car_total_prices));
        View first = row(cart, 0);
        click(first.findViewById(R.id.img_add));
        TestServer.await(() -> "396.5".equals(text(store, R.id.shop_car_total_prices)));
        assertEquals("3", ((TextView) first.findViewById(R.id.etxt_number)).getText().toString());
        assertTrue(sent("/apistore/setcart", "cart_id=901", "number=3") != null);
        click(row(cart, 1).findViewById(R.id.img_sub));
        assertEquals("最小数量为1", ShadowToast.getTextOfLatestToast());

        click(store.findViewById(R.id.txt_compile));
        click(store.findViewById(R.id.btn_operation));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) row(cart, 0).findViewById(R.id.select_all)).setChecked(true);
        click(store.findViewById(R.id.btn_operation));
        assertTrue(sent("/apistore/dellcart", "cart_id=[\"901\"]") != null);
        TestServer.await(() -> "提交订单".equals(text(store, R.id.btn_operation)));

        click(store.findViewById(R.id.btn_operation));
        assertTrue(sent("/apistore/generateorder", "cart_id=[\"901\",\"902\"]") != null);
        TestServer.await(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        Intent settle = nextIntent(store, ActSettleAccounts.class);
        assertEquals("7001", settle.getStringExtra(ActSettleAccounts.ORDER_ID));
        assertEquals("qmyx", settle.getStringExtra(ActSettleAccounts.STORE_TYPE));
    }

    static View row(final ListView list, final int i) throws Exception {
        TestServer.await(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    static ActSettleAccounts settle() throws Exception {
        login();
        Intent intent = new Intent().putExtra(ActSettleAccounts.STORE_TYPE, "qmyx").putExtra(ActSettleAccounts.ORDER_ID, "7001");
        final ActSettleAccounts settle = Robolectric.buildActivity(ActSettleAccounts.class, intent).setup().get();
        TestServer.await(() -> text(settle, R.id.txt_site_nameandphone).length() > 0);
        return settle;
    }

    /** A9: settle the order from the cart with its address, coupon and message, then the payment screen. */
    @Test
    public void settlementSendsAddressCouponAndMessageThenPays() throws Exception {
        ActSettleAccounts settle = settle();
        assertEquals("林小泉   13800000001", text(settle, R.id.txt_site_nameandphone));
        assertEquals("268.5", text(settle, R.id.subtotal_price));
        assertEquals("10.00", text(settle, R.id.txt_distribution));
        assertEquals(2, ((ListView) settle.findViewById(R.id.settle_accounts_goods_listview)).getAdapter().getCount());
        ((EditText) settle.findViewById(R.id.edit_liuyan)).setText("请尽快发货");
        click(settle.findViewById(R.id.btn_operation));
        assertTrue(sent("/apistore/settlement", "order_id=7001", "addr_id=301", "message=请尽快发货") != null);
        TestServer.await(settle::isFinishing);
        PayParameterVo pay = (PayParameterVo) nextIntent(settle, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("store", pay.getModule_type());
        assertEquals("258.50", pay.getOrderPrice());
        assertEquals("7001", pay.getOrderId());
        assertEquals("qmyx", pay.getType());
    }

    /** A10: pick another address; add one with the region wheel; edit the default one; swipe-delete. */
    @Test
    public void addressesArePickedAddedEditedAndDeleted() throws Exception {
        final ActSettleAccounts settle = settle();
        click(settle.findViewById(R.id.settle_accounts_site_layout));
        ActAddressList addresses = next(settle, ActAddressList.class);
        final ListView list = (ListView) addresses.findViewById(R.id.address_lv_list);
        waitRows(list, 2);
        clickRow(list, 1);
        assertEquals(ActAddressList.RESULT_OK, Shadows.shadowOf(addresses).getResultCode());
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, ActAddressList.class), ActAddressList.RESULT_OK, Shadows.shadowOf(addresses).getResultIntent());
        assertEquals("陈阿明   13800000002", text(settle, R.id.txt_site_nameandphone));
        assertTrue(sent("/apistore/realprice", "addr_id=302") != null);
        TestServer.await(() -> "258.50".equals(text(settle, R.id.settle_accounts_total_prices)));

        click(settle.findViewById(R.id.settle_accounts_site_layout));
        addresses = next(settle, ActAddressList.class);
        final ListView rows = (ListView) addresses.findViewById(R.id.address_lv_list);
        waitRows(rows, 2);
        click(addresses.findViewById(R.id.btn_add_address));
        final ActCompileAddress add = next(addresses, ActCompileAddress.class);
        click(add.findViewById(R.id.btn_save_address));
        assertEquals("数据填写不完整，请检查", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_contact)).setText("王五");
        ((EditText) add.findViewById(R.id.eidt_contact_phone)).setText("13800000003");
        ((EditText) add.findViewById(R.id.edit_contact_addr)).setText("温陵路5号");
        click(add.findViewById(R.id.region_layout));
        final WheelView district = (WheelView) add.findViewById(R.id.id_district);
        TestServer.await(() -> {
            district.setCurrentItem(1); // the wheels fill once the region file is read
            return district.getCurrentItem() == 1;
        });
        click(add.findViewById(R.id.compile_address_confirm));
        assertEquals("福建省泉州市丰泽区", text(add, R.id.txt_region));
        click(add.findViewById(R.id.btn_save_address));
        assertTrue(sent("/apistore/setaddr", "contact_region=福建省泉州市丰泽区", "contact=王五", "type=qmyx", "is_default=0") != null);
        TestServer.await(add::isFinishing);

        row(rows, 0).findViewById(R.id.compile_address_layout).performClick();
        ActCompileAddress edit = next(addresses, ActCompileAddress.class);
        click(edit.findViewById(R.id.btn_save_address));
        assertTrue(sent("/apistore/upaddr", "addr_id=301", "is_default=1") != null);

        row(rows, 1).findViewById(R.id.txt_del_address).performClick();
        waitToast("删除成功");
        assertTrue(sent("/apistore/delladdr", "addr_id=[\"302\"]", "type=qmyx") != null);
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** A10: the coupon list says when a coupon can't be used; a usable one lowers the price. */
    @Test
    public void aCouponIsChosenAndAnUnusableOneSaysSo() throws Exception {
        final ActSettleAccounts settle = settle();
        assertEquals("选择优惠券", text(settle, R.id.txt_coupon_hint));
        click(settle.findViewById(R.id.order_coupon_layout));
        ActChooseCoupon coupons = next(settle, ActChooseCoupon.class);
        ListView list = listOf(coupons, R.id.RefreshListView);
        assertEquals(2, list.getAdapter().getCount());
        clickRow(list, 1);
        assertEquals("该优惠券不可用", ShadowToast.getTextOfLatestToast());
        clickRow(list, 0);
        assertTrue(coupons.isFinishing());
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, ActChooseCoupon.class), 0, Shadows.shadowOf(coupons).getResultIntent());
        assertEquals("-￥20", text(settle, R.id.txt_coupon_hint));
        assertTrue(sent("/apistore/realprice", "coupon_id=401", "addr_id=301") != null);
    }

    /** J36/A12: the classify tab's projects, a project's page and its sign-up. */
    @Test
    public void projectsOpenTheirPageAndSignUp() throws Exception {
        QuanMaiWangHome store = openStore(0);
        store.findViewById(R.id.MainFragment_mClassifyTab).performClick();
        ListView list = listOf(store, R.id.quan_mai_classify);
        waitRows(list, 2);
        clickRow(list, 0);
        ActSpecialInfo project = next(store, ActSpecialInfo.class);
        WebView page = (WebView) project.findViewById(R.id.view_only_webview);
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/webstore/projectinfo?") && url.endsWith("&type=qmyx&project_id=61"));
        bridge(page, "oops");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        bridge(page, "{\"event\":\"apply\",\"type\":\"qmyx\",\"project_id\":\"61\"}");
        ActSpecialApply apply = next(project, ActSpecialApply.class);
        url = Shadows.shadowOf((WebView) apply.findViewById(R.id.view_only_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/webstore/projectapply?") && url.endsWith("&type=qmyx&project_id=61"));
    }

    /** J38/A11: my orders by state, an order's page, then settle or pay from it. */
    @Test
    public void myOrdersByStateAndAnOrdersPage() throws Exception {
        QuanMaiWangHome store = openStore(0);
        store.findViewById(R.id.MainFragment_myTab).performClick();
        TestServer.await(() -> store.findViewById(R.id.store_order_webview) != null);
        nextIntent(store, ActLogin.class);
        login();
        store.findViewById(R.id.MainFragment_mHomeTab).performClick();
        TestServer.await(() -> store.findViewById(R.id.store_order_webview) == null);
        store.findViewById(R.id.MainFragment_myTab).performClick();
        TestServer.await(() -> store.findViewById(R.id.store_order_webview) != null
                && Shadows.shadowOf((WebView) store.findViewById(R.id.store_order_webview)).getLastLoadedUrl() != null);
        WebView orders = (WebView) store.findViewById(R.id.store_order_webview);
        assertTrue(Shadows.shadowOf(orders).getLastLoadedUrl().endsWith("&type=qmyx&order_state=all"));
        click(store.findViewById(R.id.wait_pay_order));
        assertTrue(Shadows.shadowOf(orders).getLastLoadedUrl().endsWith("&type=qmyx&order_state=0"));
        bridge(orders, "{\"order_id\":\"7001\"}");
        ActOrderInfo order = next(store, ActOrderInfo.class);
        WebView page = (WebView) order.findViewById(R.id.OrderInfo_mWebView);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().contains("/webstore/orderinfo?"));
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl().endsWith("&type=qmyx&order_id=7001"));
        bridge(page, "{\"event\":\"goSettlement\",\"order_id\":\"7001\"}");
        assertEquals("7001", nextIntent(order, ActSettleAccounts.class).getStringExtra(ActSettleAccounts.ORDER_ID));
        bridge(page, "{\"event\":\"goPayment\",\"order_id\":\"7001\",\"real_price\":\"258.50\"}");
        PayParameterVo pay = (PayParameterVo) nextIntent(order, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("258.50", pay.getOrderPrice());
        assertEquals("store", pay.getModule_type());
    }

    /** 未来体育 (type 2) asks for its own store's data and takes its own colours. */
    @Test
    public void eachStoreTypeAsksForItsOwnStoreInItsColours() throws Exception {
        QuanMaiWangHome store = openStore(2);
        assertTrue(sent("/apistore", "type=wlty") != null);
        assertEquals(0xFF2E7D32, ((TextView) ((LinearLayout) store.findViewById(R.id.MainFragment_mHomeTab)).getChildAt(1)).getCurrentTextColor());
        store.findViewById(R.id.MainFragment_mClassifyTab).performClick();
        listOf(store, R.id.quan_mai_classify);
        assertTrue(sent("/apistoreproject", "type=wlty") != null);
        assertEquals(0xFF2E7D32, ((android.graphics.drawable.ColorDrawable) store.findViewById(R.id.txt_bar).getBackground()).getColor());
    }

    /** A server error on a store list shows its error code as text (it was taken for a resource id). */
    @Test
    public void aListsErrorAnswerShowsItsCode() throws Exception {
        TestServer.SERVER.answer("/apistorecustom", "{\"error_code\":101,\"error_msg\":\"参数错误\"}");
        try {
            Robolectric.buildActivity(ActPrivateCustomization.class, new Intent().putExtra(QuanMaiWangHome.STORETYPE, 0)).setup();
            waitToast("101");
        } finally {
            answerAgain("/apistorecustom");
        }
    }

    private static View findSlide(QuanMaiWangHome store) throws Exception {
        final android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) store.findViewById(R.id.Quan_Mai_mBanner);
        TestServer.await(() -> banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (Integer.valueOf(0).equals(banner.getChildAt(i).getTag())) {
                return banner.getChildAt(i);
            }
        }
        throw new AssertionError("no first slide");
    }
}
