/*
 * Robolectric tests drive the store screens against a test server that the class starts once and
 * that all tests share. Each test builds real activities, waits for the views the server's answers
 * fill, clicks through to the next screen, and checks that screen's views and the requests
 * recorded through sent. The helpers openStore, sectionGoods and settle return a screen that has
 * already loaded, so every test can begin from a known state. Tests that change an endpoint's
 * answer restore it in a finally block, so later tests still see the usual data.
 */
package com.briritra.project;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.widget.CascadeMaster.widget.WheelView;
import com.briritra.project.widget.MyHorizontalScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briritra.project.StoreMallKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store (泉视优选, 台货GO, 未来体育). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class StoreJobsTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test, so the server and its recorded requests are shared by the
        // whole class.
        StoreMallKit.start();
    }

    /** The store of the given type (0 泉视优选, 1 台货GO, 2 未来体育: the first cells of the home grid). */
    private static QuanMaiWangHome openStore(int type) throws Exception {
        // setup() takes the activity through create, start and resume, so the grid view exists
        // before it is looked up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.ViweHomePageHeader_mItemGird);
        // The grid fills from the server after setup. More than three cells means at least four,
        // so positions 0 to 2 are valid for type.
        TestServer.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 3);
        // The clicked view is null, and the position and id are both the store type.
        grid.performItemClick(null, type, type);
        Intent intent = nextIntent(main, QuanMaiWangHome.class);
        // The default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(type, intent.getIntExtra(QuanMaiWangHome.STORETYPE, -1));
        // The store is built from the very intent the grid produced, so it reads the same
        // STORETYPE extra.
        QuanMaiWangHome store = Robolectric.buildActivity(QuanMaiWangHome.class, intent).setup().get();
        // A non-empty headline shows that the home data has arrived; callers assert on the home's
        // views after this point.
        TestServer.await(() -> text(store, R.id.quan_mai_headline).length() > 0);
        return store;
    }

    private static GoodsParameterVo goodsOpened(Activity from) {
        // Reads the serializable goods extra from the intent that launches the goods page; callers
        // check its id, name or recommendation.
        return (GoodsParameterVo) nextIntent(from, ActGoogsInfo.class).getSerializableExtra(ActGoogsInfo.GOODS_INFO_PAR);
    }

    private static int tabColour(Activity store) {
        // Takes the text colour of the second child of the home tab bar, which the tests use to
        // check each store type's colour.
        return ((TextView) ((ViewGroup) store.findViewById(R.id.MainFragment_mHomeTab)).getChildAt(1)).getCurrentTextColor();
    }

    /** 泉视优选 on the home grid opens the store, whose home shows the server's goods, TV and headline. */
    @Test
    public void storeOpensFromTheHomeGridAndShowsItsHome() throws Exception {
        QuanMaiWangHome store = openStore(0);
        assertEquals("端午礼盒预售开启", text(store, R.id.quan_mai_headline));
        // Store type 0 asks for type=qmyx; type 2 asks for wlty in the next test.
        sent("/apistore", "type=qmyx");
        assertEquals(3, ((AdapterView<?>) store.findViewById(R.id.recommend_grid)).getAdapter().getCount());
        // Colours are compared as ARGB ints with full alpha.
        assertEquals(0xFFE53935, tabColour(store));
        click(store.findViewById(R.id.first_recommend_goods2));
        GoodsParameterVo goods = goodsOpened(store);
        assertEquals("502", goods.getGoodId());
        assertEquals("永春老醋", goods.getGoodsName());
        store.findViewById(R.id.img_quan_mai_tv).performClick();
        assertTrue(nextIntent(store, VideoPlayerActivity.class).getStringExtra("KEY_URL").endsWith("/media/store_tv.mp4"));
        click(store.findViewById(R.id.quan_mai_headline));
        String url = nextIntent(store, ActInnerBrowser.class).getStringExtra(ActInnerBrowser.KEY_URL);
        // The URL is the assertion message, so a failure shows the URL that was actually built.
        assertTrue(url, url.contains("/webstoreheadline/storeheadlineinfo?") && url.endsWith("type=qmyx&headline_id=41"));

        // the first slide links to a project category (",12,71,"): the classify tab opens
        ViewPager banner = (ViewPager) store.findViewById(R.id.Quan_Mai_mBanner);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // both find the slide and keep it.
        View[] slide = new View[1];
        // The tag 0 is autoboxed to an Integer and matched with equals, so this waits until the
        // pager has created the first slide.
        TestServer.await(() -> (slide[0] = banner.findViewWithTag(0)) != null);
        slide[0].performClick();
        // The classify list must reach two rows, which shows that the slide's click switched to
        // the classify tab.
        waitRows(listOf(store, R.id.quan_mai_classify), 2);
    }

    /** 未来体育 asks for its own store's data and takes its colours. */
    @Test
    public void eachStoreTypeAsksForItsOwnStoreInItsColours() throws Exception {
        QuanMaiWangHome store = openStore(2);
        sent("/apistore", "type=wlty");
        assertEquals(0xFF2E7D32, tabColour(store));
        // The classify tab loads its own data, and its request must carry the same store type.
        store.findViewById(R.id.MainFragment_mClassifyTab).performClick();
        listOf(store, R.id.quan_mai_classify);
        sent("/apistoreproject", "type=wlty");
        // The bar's background must be a ColorDrawable, otherwise the cast fails before any colour
        // is compared.
        assertEquals(0xFF2E7D32, ((ColorDrawable) store.findViewById(R.id.txt_bar).getBackground()).getColor());
    }

    /** A section's banners open their goods. */
    private static GoodsParameterVo sectionGoods(int sectionId, Class<? extends Activity> cls) throws Exception {
        // Section screens are reached only from store type 0 here, and all of them list their
        // goods in a view with the id RefreshListView.
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(sectionId));
        // next returns the started section activity, whose list is then waited on before the first
        // row is clicked.
        Activity section = next(store, cls);
        ListView list = listOf(section, R.id.RefreshListView);
        waitRows(list, 1);
        clickRow(list, 0);
        return goodsOpened(section);
    }

    @Test
    public void bestSellersOpenTheirGoods() throws Exception {
        GoodsParameterVo goods = sectionGoods(R.id.best_seller_life, ActBestSellerLife.class);
        assertEquals("501", goods.getGoodId());
        assertEquals("一级铁观音买二送一", goods.getGoodsRecommend());
        // The section's first load asks for page 1.
        sent("/apistoresell", "type=qmyx", "page=1");
    }

    @Test
    public void privateCustomisationOpensItsGoods() throws Exception {
        assertEquals("512", sectionGoods(R.id.private_customization, ActPrivateCustomization.class).getGoodId());
    }

    /** The quality series, then a series' goods by classification tab. */
    @Test
    public void qualitySeriesShowTheirGoodsByClassification() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.quality_choiceness));
        ActQualityChoiceness series = next(store, ActQualityChoiceness.class);
        // The grid sits inside the refresh container, so it is looked up under refresh_gridview.
        AdapterView<?> grid = (AdapterView<?>) series.findViewById(R.id.refresh_gridview).findViewById(R.id.gv);
        waitRows(grid, 2);
        clickRow(grid, 0);
        ActQualityChoicenessList goods = next(series, ActQualityChoicenessList.class);
        ListView list = listOf(goods, R.id.ChoicenessList);
        waitRows(list, 2);
        // The list screen takes its title from the series row that was clicked.
        assertEquals("闽南茶系", goods.getTitle().toString());
        // The first load asks for the first classification tab (91) within series 81; clicking the
        // second tab asks for 92.
        sent("/apistoreselectgoods", "classification_id=91", "series_id=81");
        ((MyHorizontalScrollView) goods.findViewById(R.id.MyHorizontalScrollView)).getView(1).performClick();
        sent("/apistoreselectgoods", "classification_id=92");
        clickRow(list, 1);
        // Row 1 is clicked after the tab switch, so the goods page it opens comes from
        // classification 92.
        assertEquals("510", goodsOpened(goods).getGoodId());
    }

    /** The welfare communities, then a community's group-buy goods. */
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
        sent("/apistorewelfaregoods", "classification_id=111");
        clickRow(goods, 0);
        assertEquals("511", goodsOpened(community).getGoodId());
    }

    /** Search the store's goods; an empty search says so. */
    @Test
    public void searchFindsTheStoresGoods() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.img_search));
        ActSearchGoods search = next(store, ActSearchGoods.class);
        EditText box = (EditText) search.findViewById(R.id.search_edittext);
        // Sending with an empty box shows a toast instead of searching.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("铁观音");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView list = listOf(search, R.id.search_goods_listview);
        waitRows(list, 1);
        // The search request carries both the keyword and the store type.
        sent("/apistoregoods/search", "keyword=铁观音", "type=qmyx");
        clickRow(list, 0);
        assertEquals("501", goodsOpened(search).getGoodId());
    }

    /** A goods page: quantity, add to the cart after the login, the badge, share. */
    @Test
    public void goodsPageAddsToTheCart() throws Exception {
        QuanMaiWangHome store = openStore(0);
        click(store.findViewById(R.id.first_recommend_goods1));
        // The controller is kept so the page's lifecycle can be driven again after the login.
        ActivityController<ActGoogsInfo> page = Robolectric.buildActivity(ActGoogsInfo.class, nextIntent(store, ActGoogsInfo.class)).setup();
        ActGoogsInfo goods = page.get();
        // loaded returns the URL the web view was given, which carries the goods id and store
        // type.
        String url = loaded((WebView) goods.findViewById(R.id.goods_info_webview));
        assertTrue(url, url.contains("/webstore/goodsinfo?") && url.contains("goods_id=501") && url.contains("type=qmyx"));
        click(goods.findViewById(R.id.img_sub));
        // The quantity starts at 1, so subtracting is refused with a toast.
        assertEquals("购买数量最低为1", ShadowToast.getTextOfLatestToast());
        ((TextView) goods.findViewById(R.id.etxt_number)).setText(""); // a cleared field counts as 1
        // The field was cleared, so adding counts from 1 and shows 2.
        click(goods.findViewById(R.id.img_add));
        assertEquals("2", text(goods, R.id.etxt_number));
        // Without a login, adding to the cart opens the login screen first.
        click(goods.findViewById(R.id.btn_add_shop_car));
        nextIntent(goods, ActLogin.class);
        login();
        // Pausing and resuming the page makes it count the cart again, and the test server holds 3
        // items.
        page.pause().resume(); // back from the login: the badge counts the cart
        TestServer.await(() -> "3".equals(text(goods, R.id.txt_car_number)));
        click(goods.findViewById(R.id.btn_add_shop_car));
        waitToast("添加至购物车成功");
        // The badge goes from 3 to 5 because 2 units were added.
        assertEquals("5", text(goods, R.id.txt_car_number));
        // The joincart request carries the quantity of 2 set above.
        sent("/apistore/joincart", "goods_id=501", "number=2");
        click(goods.findViewById(R.id.img_share));
        String text = shared(goods);
        assertTrue(text, text.contains("/webstore/sharegoodsinfo?") && text.contains("goods_id=501"));
    }

    /** The cart (by the goods page's cart icon): quantities, delete, submit all as one order. */
    @Test
    public void cartChangesQuantitiesDeletesAndSubmitsOneOrder() throws Exception {
        // The store is built directly, without MainActivity, because its controller is needed to
        // deliver a new intent later.
        ActivityController<QuanMaiWangHome> home = Robolectric.buildActivity(QuanMaiWangHome.class,
                new Intent().putExtra(QuanMaiWangHome.STORETYPE, 0)).setup();
        QuanMaiWangHome store = home.get();
        TestServer.await(() -> text(store, R.id.quan_mai_headline).length() > 0);
        // Logging in first lets the cart load at once.
        login();
        click(store.findViewById(R.id.first_recommend_goods1));
        ActGoogsInfo goods = next(store, ActGoogsInfo.class);
        click(goods.findViewById(R.id.GoodsInfo_mShopCarTab));
        Intent back = nextIntent(goods, QuanMaiWangHome.class);
        // The goods page finishes itself once it sends the user back to the store.
        assertTrue(goods.isFinishing());
        // singleTask, so the open store takes the intent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, store.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The new intent is delivered, then the stop and restart bring the same store instance
        // back to the front, as a singleTask launch would.
        home.newIntent(back).pause().stop().restart().start().resume();

        ListView cart = listOf(store, R.id.shop_car_listview);
        waitRows(cart, 2);
        // Worked example: row 0 going from 2 to 3 raises the total from 268.5 to 396.5, which is
        // 128 more for one unit.
        assertEquals("268.5", text(store, R.id.shop_car_total_prices));
        click(row(cart, 0).findViewById(R.id.img_add));
        TestServer.await(() -> "396.5".equals(text(store, R.id.shop_car_total_prices)));
        assertEquals("3", text(row(cart, 0), R.id.etxt_number));
        // Each quantity change is sent to setcart with the cart id and the new number.
        sent("/apistore/setcart", "cart_id=901", "number=3");
        click(row(cart, 1).findViewById(R.id.img_sub));
        // Row 1 is at quantity 1, so subtracting is refused.
        assertEquals("最小数量为1", ShadowToast.getTextOfLatestToast());

        // The edit toggle turns btn_operation into a delete button.
        click(store.findViewById(R.id.txt_compile));
        click(store.findViewById(R.id.btn_operation));
        // Deleting with no row checked shows this toast and sends nothing.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        ((CheckBox) row(cart, 0).findViewById(R.id.select_all)).setChecked(true);
        click(store.findViewById(R.id.btn_operation));
        // Cart ids are sent as a JSON array of strings.
        sent("/apistore/dellcart", "cart_id=[\"901\"]");
        // The button's label switches back to the submit-order text once the delete is done.
        TestServer.await(() -> "提交订单".equals(text(store, R.id.btn_operation)));
        click(store.findViewById(R.id.btn_operation));
        sent("/apistore/generateorder", "cart_id=[\"901\",\"902\"]");
        // The order is generated asynchronously, so the test waits for the settle screen to be
        // started.
        TestServer.await(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        Intent settle = nextIntent(store, ActSettleAccounts.class);
        // The order id comes from the server's answer, and the store type is passed on as its
        // string form.
        assertEquals("7001", settle.getStringExtra(ActSettleAccounts.ORDER_ID));
        assertEquals("qmyx", settle.getStringExtra(ActSettleAccounts.STORE_TYPE));
    }

    /** The settle screen as the cart opens it. */
    private static ActSettleAccounts settle() throws Exception {
        // Logs in, then builds the settle screen with the extras the cart passes, and waits until
        // the address line shows the default address.
        login();
        Intent intent = new Intent().putExtra(ActSettleAccounts.STORE_TYPE, "qmyx").putExtra(ActSettleAccounts.ORDER_ID, "7001");
        ActSettleAccounts settle = Robolectric.buildActivity(ActSettleAccounts.class, intent).setup().get();
        TestServer.await(() -> text(settle, R.id.txt_site_nameandphone).length() > 0);
        return settle;
    }

    /** Settle with the address, coupon and message, then the payment screen. */
    @Test
    public void settlementSendsAddressAndMessageThenPays() throws Exception {
        ActSettleAccounts settle = settle();
        assertEquals("林小泉   13800000001", text(settle, R.id.txt_site_nameandphone));
        assertEquals("268.5", text(settle, R.id.subtotal_price));
        // The delivery fee is shown with two decimals, while the subtotal is not.
        assertEquals("10.00", text(settle, R.id.txt_distribution));
        click(settle.findViewById(R.id.btn_distribution));
        // The delivery choice is the latest dialog, a support AlertDialog whose list holds the
        // options.
        AlertDialog delivery = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second option is self-pickup.
        assertEquals("自提", delivery.getListView().getAdapter().getItem(1));
        delivery.dismiss();
        assertEquals(2, ((ListView) settle.findViewById(R.id.settle_accounts_goods_listview)).getAdapter().getCount());
        ((EditText) settle.findViewById(R.id.edit_liuyan)).setText("请尽快发货");
        click(settle.findViewById(R.id.btn_operation));
        sent("/apistore/settlement", "order_id=7001", "addr_id=301", "message=请尽快发货");
        // The settle screen finishes itself before the payment screen is checked.
        TestServer.await(settle::isFinishing);
        PayParameterVo pay = (PayParameterVo) nextIntent(settle, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("store", pay.getModule_type());
        assertEquals("258.50", pay.getOrderPrice());
        assertEquals("7001", pay.getOrderId());
        // The payment is marked with the store module and the store type string.
        assertEquals("qmyx", pay.getType());
    }

    /** With no address the order isn't settled. */
    @Test
    public void settlementNeedsAnAddress() throws Exception {
        // Replaces the order answer with one that has no address, and the finally block restores
        // it for later tests.
        TestServer.SERVER.answer("/apistore/orderinfo", "{\"error_code\":0,\"order_info\":{\"goods_price\":12.5},\"goods_list\":[]}");
        try {
            ActSettleAccounts settle = Robolectric.buildActivity(ActSettleAccounts.class,
                    new Intent().putExtra(ActSettleAccounts.STORE_TYPE, "qmyx").putExtra(ActSettleAccounts.ORDER_ID, "7001")).setup().get();
            // There is no address line to wait on, so the test waits on the subtotal instead.
            TestServer.await(() -> "12.5".equals(text(settle, R.id.subtotal_price)));
            assertEquals(View.VISIBLE, settle.findViewById(R.id.txt_nosite_hint).getVisibility());
            click(settle.findViewById(R.id.btn_operation));
            // With no address, the order is not settled and a toast asks for one.
            assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        } finally {
            TestServer.answerNormally("/apistore/orderinfo");
        }
    }

    /** Pick another address; add one with the region wheel; edit the default one; swipe-delete. */
    @Test
    public void addressesArePickedAddedEditedAndDeleted() throws Exception {
        ActSettleAccounts settle = settle();
        click(settle.findViewById(R.id.settle_accounts_site_layout));
        ActAddressList addresses = next(settle, ActAddressList.class);
        ListView list = (ListView) addresses.findViewById(R.id.address_lv_list);
        waitRows(list, 2);
        clickRow(list, 1);
        // Picking a row sets RESULT_OK and finishes the list.
        assertEquals(ActAddressList.RESULT_OK, Shadows.shadowOf(addresses).getResultCode());
        // Robolectric does not deliver the result by itself, so it is passed to the settle screen
        // by hand.
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, ActAddressList.class), ActAddressList.RESULT_OK, Shadows.shadowOf(addresses).getResultIntent());
        assertEquals("陈阿明   13800000002", text(settle, R.id.txt_site_nameandphone));
        // Changing the address asks for the real price again with the new address id.
        sent("/apistore/realprice", "addr_id=302");
        TestServer.await(() -> "258.50".equals(text(settle, R.id.settle_accounts_total_prices)));

        click(settle.findViewById(R.id.settle_accounts_site_layout));
        addresses = next(settle, ActAddressList.class);
        ListView rows = (ListView) addresses.findViewById(R.id.address_lv_list);
        waitRows(rows, 2);
        click(addresses.findViewById(R.id.btn_add_address));
        ActCompileAddress add = next(addresses, ActCompileAddress.class);
        // Saving an empty form is refused with a toast.
        click(add.findViewById(R.id.btn_save_address));
        assertEquals("数据填写不完整，请检查", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_contact)).setText("王五");
        ((EditText) add.findViewById(R.id.eidt_contact_phone)).setText("13800000003");
        ((EditText) add.findViewById(R.id.edit_contact_addr)).setText("温陵路5号");
        click(add.findViewById(R.id.region_layout));
        WheelView district = (WheelView) add.findViewById(R.id.id_district);
        // Setting the item is retried inside the wait, since a call made before the wheels are
        // filled does not hold.
        TestServer.await(() -> {
            district.setCurrentItem(1); // the wheels fill once the region file is read
            return district.getCurrentItem() == 1;
        });
        click(add.findViewById(R.id.compile_address_confirm));
        // The region text joins the province, city and district that the wheels chose.
        assertEquals("福建省泉州市丰泽区", text(add, R.id.txt_region));
        click(add.findViewById(R.id.btn_save_address));
        // A new address is saved with is_default=0 and the store type.
        sent("/apistore/setaddr", "contact_region=福建省泉州市丰泽区", "contact=王五", "type=qmyx", "is_default=0");
        // The edit screen finishes after a successful save.
        TestServer.await(add::isFinishing);

        // Editing row 0 opens the same edit screen, loaded with address 301.
        row(rows, 0).findViewById(R.id.compile_address_layout).performClick();
        ActCompileAddress edit = next(addresses, ActCompileAddress.class);
        click(edit.findViewById(R.id.btn_save_address));
        // Saving the default address unchanged sends upaddr with is_default=1.
        sent("/apistore/upaddr", "addr_id=301", "is_default=1");

        // Row 1's delete control (the swipe-delete) removes address 302 with no confirmation step.
        row(rows, 1).findViewById(R.id.txt_del_address).performClick();
        waitToast("删除成功");
        // Address ids are sent as a JSON array.
        sent("/apistore/delladdr", "addr_id=[\"302\"]", "type=qmyx");
        assertEquals(1, rows.getAdapter().getCount());
    }

    /** The coupon list says when a coupon can't be used; a usable one lowers the price. */
    @Test
    public void aCouponIsChosenAndAnUnusableOneSaysSo() throws Exception {
        ActSettleAccounts settle = settle();
        assertEquals("选择优惠券", text(settle, R.id.txt_coupon_hint));
        click(settle.findViewById(R.id.order_coupon_layout));
        ActChooseCoupon coupons = next(settle, ActChooseCoupon.class);
        ListView list = listOf(coupons, R.id.RefreshListView);
        // The coupon list is checked at once, with no wait for it to fill.
        assertEquals(2, list.getAdapter().getCount());
        clickRow(list, 1);
        // Row 1 is unusable, so clicking it shows a toast and keeps the list open.
        assertEquals("该优惠券不可用", ShadowToast.getTextOfLatestToast());
        clickRow(list, 0);
        assertTrue(coupons.isFinishing());
        // The coupon screen's result intent is handed back to the settle screen by hand, with
        // result code 0.
        Shadows.shadowOf(settle).receiveResult(new Intent(settle, ActChooseCoupon.class), 0, Shadows.shadowOf(coupons).getResultIntent());
        assertEquals("-￥20", text(settle, R.id.txt_coupon_hint));
        // Choosing a coupon asks for the real price again, with both the coupon id and the address
        // id.
        sent("/apistore/realprice", "coupon_id=401", "addr_id=301");
    }

    /** The classify tab's projects, a project's page and its sign-up. */
    @Test
    public void projectsOpenTheirPageAndSignUp() throws Exception {
        QuanMaiWangHome store = openStore(0);
        store.findViewById(R.id.MainFragment_mClassifyTab).performClick();
        ListView list = listOf(store, R.id.quan_mai_classify);
        waitRows(list, 2);
        clickRow(list, 0);
        ActSpecialInfo project = next(store, ActSpecialInfo.class);
        WebView page = (WebView) project.findViewById(R.id.view_only_webview);
        assertTrue(loaded(page), loaded(page).contains("/webstore/projectinfo?") && loaded(page).endsWith("&type=qmyx&project_id=61"));
        // A message that is not JSON makes the page show the data-failure toast.
        bridge(page, "oops");
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // An apply event opens the sign-up page for the same store type and project.
        bridge(page, "{\"event\":\"apply\",\"type\":\"qmyx\",\"project_id\":\"61\"}");
        ActSpecialApply apply = next(project, ActSpecialApply.class);
        String url = loaded((WebView) apply.findViewById(R.id.view_only_webview));
        assertTrue(url, url.contains("/webstore/projectapply?") && url.endsWith("&type=qmyx&project_id=61"));
    }

    /** My orders (after the login) by state, an order's page, then settle or pay from it. */
    @Test
    public void myOrdersByStateAndAnOrdersPage() throws Exception {
        QuanMaiWangHome store = openStore(0);
        store.findViewById(R.id.MainFragment_myTab).performClick();
        // The my tab needs a login, so it first starts the login screen.
        TestServer.await(() -> Shadows.shadowOf(store).peekNextStartedActivity() != null);
        nextIntent(store, ActLogin.class);
        login();
        click(store.findViewById(R.id.wait_pay_order)); // back from the login, on the same tab
        // The orders web view reports an order id through the bridge, which opens that order's
        // page.
        bridge((WebView) store.findViewById(R.id.store_order_webview), "{\"order_id\":\"7001\"}");
        next(store, ActOrderInfo.class);
        store.findViewById(R.id.MainFragment_mHomeTab).performClick();
        // The wait holds until the orders web view is gone and the home is loaded again, so the
        // next visit to the my tab builds a fresh web view.
        TestServer.await(() -> store.findViewById(R.id.store_order_webview) == null && text(store, R.id.quan_mai_headline).length() > 0);
        store.findViewById(R.id.MainFragment_myTab).performClick();
        TestServer.await(() -> store.findViewById(R.id.store_order_webview) != null);
        WebView orders = (WebView) store.findViewById(R.id.store_order_webview);
        // A freshly built orders view lists all states; the wait-pay button switches it to state
        // 0.
        assertTrue(loaded(orders).endsWith("&type=qmyx&order_state=all"));
        click(store.findViewById(R.id.wait_pay_order));
        assertTrue(loaded(orders).endsWith("&type=qmyx&order_state=0"));
        bridge(orders, "{\"order_id\":\"7001\"}");
        ActOrderInfo order = next(store, ActOrderInfo.class);
        WebView page = (WebView) order.findViewById(R.id.OrderInfo_mWebView);
        assertTrue(loaded(page), loaded(page).contains("/webstore/orderinfo?") && loaded(page).endsWith("&type=qmyx&order_id=7001"));
        // The goSettlement event opens the settle screen for that order.
        bridge(page, "{\"event\":\"goSettlement\",\"order_id\":\"7001\"}");
        assertEquals("7001", nextIntent(order, ActSettleAccounts.class).getStringExtra(ActSettleAccounts.ORDER_ID));
        // The goPayment event opens the payment screen with the price the page sent.
        bridge(page, "{\"event\":\"goPayment\",\"order_id\":\"7001\",\"real_price\":\"258.50\"}");
        PayParameterVo pay = (PayParameterVo) nextIntent(order, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("258.50", pay.getOrderPrice());
        assertEquals("store", pay.getModule_type());
    }

    /** A store list's error answer shows its error code as text (the code was taken for a resource id). */
    @Test
    public void aListsErrorAnswerShowsItsCode() throws Exception {
        // Replaces the custom list's answer with an error, and the finally block restores the
        // usual answer.
        TestServer.SERVER.answer("/apistorecustom", "{\"error_code\":101,\"error_msg\":\"参数错误\"}");
        try {
            Robolectric.buildActivity(ActPrivateCustomization.class, new Intent().putExtra(QuanMaiWangHome.STORETYPE, 0)).setup();
            // The error code is what appears in the toast, not the message.
            waitToast("101");
        } finally {
            TestServer.answerNormally("/apistorecustom");
        }
    }
}
