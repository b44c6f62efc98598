/*
 * Robolectric tests drive the mall and flash-sale screens as a user would, with real activities
 * talking to the shared test server. Each test builds the entry screen, acts on it through clicks,
 * typed text, touch gestures or web-page bridge events, then follows the started intent to the
 * next screen. The server's request log is checked with sent, and its answers are swapped for the
 * length of one test. Where an answer is swapped, a finally block puts the normal answer back, so
 * later tests see the usual data. The tall screen qualifier gives every activity the same layout
 * size.
 */
package com.briritra.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.briritra.R;
import com.briritra.TestServer;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.FlashSale.FlashSaleComment;
import com.briritra.project.activity.FlashSale.FlashSaleDetail;
import com.briritra.project.activity.FlashSale.FlashSaleList;
import com.briritra.project.activity.FlashSale.FlashSaleOrder;
import com.briritra.project.activity.FlashSale.FlashSalePredetermine;
import com.briritra.project.activity.GaoDeMap.DaoHangActivity;
import com.briritra.project.activity.ImageViewPager;
import com.briritra.project.activity.Shopping.ActShopComment;
import com.briritra.project.activity.Shopping.ActShoppingList;
import com.briritra.project.activity.Shopping.Address;
import com.briritra.project.activity.Shopping.EditAddress;
import com.briritra.project.activity.Shopping.ShoppingCar.ui.ActShopCarNew;
import com.briritra.project.activity.Shopping.ShoppingDetail;
import com.briritra.project.activity.Shopping.ShoppingOrder;
import com.briritra.project.activity.TravelAround.ActTravelAround;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.specialTopic.ActSpecialTopic;
import com.briritra.project.entity.FlashSaleVo;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.ShopCar;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.widget.CascadeMaster.widget.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import static com.briritra.project.StoreMallKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mall (Apibuyerstore) and flash sales: shop.md §B and §C. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MallJobsTest {
    /**
     * Runs once before any test in the class, so every test can rely on the mall server setup
     * being ready.
     */
    @BeforeClass
    public static void server() {
        StoreMallKit.start();
    }

    /** A finger drawn up (dy < 0) over a pull-to-refresh list. */
    private static void pull(View view, float dy) {
        // The gesture starts from the view's centre, so the view must already be laid out with a
        // non-zero size.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, ten milliseconds apart; for dy = -600 each step goes 60 px up,
        // ending 600 px above the start.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Lifting at t + 120, after the last move at t + 100, ends the drag at the full dy offset.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Setting the text alone does not search; the Enter key down and up that follow are what the
     * search box reacts to.
     */
    private static void enter(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * The right-hand action bar button (share on detail pages, add or save on address pages) is
     * the first child of its holder.
     */
    private static View rightButton(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0);
    }

    /** A theme channel's mall column opens the store's goods: pages, the last page, search. */
    @Test
    public void mallStoreGoodsPageAndSearch() throws Exception {
        // the channel's own data belongs to the theme-channel jobs: this test gives it a mall column
        TestServer.SERVER.answer("/apitheme", "{\"error_code\":0,\"theme_info\":{\"id\":\"9\",\"title\":\"石狮频道\"},"
                + "\"column_list\":[{\"id\":\"91\",\"type\":\"H\",\"title\":\"石狮服装城\",\"mall_store_id\":\"12\"}],"
                + "\"slide_list\":[],\"ad_list\":[],\"bbs_list\":[],\"news_list\":[]}");
        // The shop screen is assigned inside try so the finally block can restore the theme answer
        // whether or not the navigation succeeds.
        ActShoppingList shop;
        try {
            ActSpecialTopic topic = Robolectric.buildActivity(ActSpecialTopic.class,
                    new Intent().putExtra(ActSpecialTopic.KEY_THEME_ID, "9")).setup().get();
            RecyclerView columns = (RecyclerView) topic.findViewById(R.id.SpecialTopic_mRecyclerView);
            // The click targets the child at position 1 because position 0 holds the "全部" entry,
            // not a column.
            TestServer.await(() -> columns.getChildCount() > 1); // "全部" comes first
            columns.getChildAt(1).performClick();
            shop = next(topic, ActShoppingList.class);
        } finally {
            // The normal theme answer is put back only when the server's data file for that path
            // is present.
            if (new File("stubs/server/data/apitheme.json").isFile()) {
                TestServer.answerNormally("/apitheme");
            }
        }
        assertEquals("石狮服装城", shop.getTitle().toString());
        // The shop's first page of goods should hold two rows, fetched for store 12, page 1.
        ListView list = listOf(shop, R.id.Shopping_mListView);
        waitRows(list, 2);
        sent("/apibuyerstore/getstoreindex", "store_id=12", "page=1");
        // The second row is fetched before pulling, so the list has been filled to its end when
        // the drag starts.
        row(list, 1);
        // Dragging 600 px up past the end loads page 2, which brings the list to four rows.
        pull(shop.findViewById(R.id.Shopping_mListView), -600);
        waitRows(list, 4);
        sent("/apibuyerstore/getstoreindex", "page=2");
        row(list, 3);
        // A third pull finds no further page, so the shop shows the no_more_data toast rather than
        // adding rows.
        pull(shop.findViewById(R.id.Shopping_mListView), -600);
        assertEquals(shop.getString(R.string.no_more_data), ShadowToast.getTextOfLatestToast());

        // The search keeps the store id and sends the keyword; the result list again has two rows.
        enter((EditText) shop.findViewById(R.id.search_edittext), "夹克");
        sent("/apibuyerstore/getstoreindex", "keywords=夹克", "store_id=12");
        waitRows(list, 2);
        clickRow(list, 0);
        // The first search result opens goods 801, passed as a serialized bean in the intent.
        Intent detail = nextIntent(shop, ShoppingDetail.class);
        assertEquals("801", ((GoodsListVo.DataBean.GoodsListBean) detail.getSerializableExtra(ShoppingDetail.WEB_SHOPPING_DETAIL)).getId());
    }

    /** The goods page as the list opens it. */
    private static ShoppingDetail detail() {
        // The bean is built from JSON the same way list data would be, with id, name and layout
        // only.
        GoodsListVo.DataBean.GoodsListBean bean = GsonUtil.deser("{\"id\":\"801\",\"name\":\"石狮休闲夹克\",\"layout\":\"B\"}",
                GoodsListVo.DataBean.GoodsListBean.class);
        return Robolectric.buildActivity(ShoppingDetail.class, new Intent().putExtra(ShoppingDetail.WEB_SHOPPING_DETAIL, bean)).setup().get();
    }

    /**
     * Builds the goods page, sends one bridge event from its page, and returns the screen that
     * event opened, which must be a cls.
     */
    private static <T extends Activity> T fromDetail(String event, Class<T> cls) {
        ShoppingDetail detail = detail();
        bridge((WebView) detail.findViewById(R.id.TraveGroupDetail_mWebView), event);
        return next(detail, cls);
    }

    /** The goods page and what its page events open; share. */
    @Test
    public void goodsDetailPageEventsOpenMapReviewsCartAndOrder() throws Exception {
        // The goods page loads its web URL with the bean's id and takes its title from the bean's
        // name.
        ShoppingDetail detail = detail();
        WebView page = (WebView) detail.findViewById(R.id.TraveGroupDetail_mWebView);
        assertTrue(loaded(page), loaded(page).contains("/Webmall/detail?") && loaded(page).contains("goods_id=801"));
        assertEquals("石狮休闲夹克", detail.getTitle().toString());
        // Each bridge event below must start one matching screen; nextIntent checks its class
        // before the extras are read.
        bridge(page, "{\"event\":\"showMap\",\"longitude\":\"118.6\",\"latitude\":\"24.9\"}");
        assertEquals("24.9", ((Map<?, ?>) nextIntent(detail, DaoHangActivity.class).getSerializableExtra(DaoHangActivity.LOCATIONS)).get("latitude"));
        bridge(page, "{\"event\":\"goods_comment\",\"goods_id\":\"801\"}");
        assertEquals("801", nextIntent(detail, ActShopComment.class).getSerializableExtra(ActShopComment.GOODS_ID));
        bridge(page, "{\"event\":\"cart_num\"}");
        nextIntent(detail, ActShopCarNew.class);
        // A buy event carries an order id, which the order screen gets as ORDER_ID.
        bridge(page, "{\"event\":\"btn-buy\",\"order_id\":\"9201\"}");
        assertEquals("9201", nextIntent(detail, ShoppingOrder.class).getSerializableExtra(ShoppingOrder.ORDER_ID));
        // Share builds a text that must contain both the goods id and flag=share.
        rightButton(detail).performClick();
        String text = shared(detail);
        assertTrue(text, text.contains("goods_id=801") && text.contains("flag=share"));
    }

    /** Reviews by rating tab, a like, a review's photos. */
    @Test
    public void reviewsByTabLikeAndPhotos() throws Exception {
        // Reviews are opened through the goods page's goods_comment event, as a user would reach
        // them.
        ActShopComment reviews = fromDetail("{\"event\":\"goods_comment\",\"goods_id\":\"801\"}", ActShopComment.class);
        ListView list = listOf(reviews, R.id.shop_comment_list);
        waitRows(list, 2);
        GridView tabs = (GridView) reviews.findViewById(R.id.shop_comment_tab);
        // Grid cell 1 is the good-review tab: its label and its count of 1 come from the reviews
        // answer.
        View well = tabs.getAdapter().getView(1, null, tabs);
        assertEquals("好评", text(well, R.id.shop_comment_class));
        assertEquals("1", text(well, R.id.shop_comment_num));
        // The first review shows the seller's reply line.
        View first = row(list, 0);
        assertEquals("卖家回复：谢谢惠顾！", text(first, R.id.shop_comment_business));
        // A like raises the hit count shown in that row to 4 once the success toast appears.
        first.findViewById(R.id.Linear_shop_zan).performClick();
        waitToast("点赞成功");
        assertEquals("4", text(first, R.id.tv_shop_hits_num));
        // Clicking the review's second photo opens the image pager.
        clickRow((GridView) first.findViewById(R.id.shop_comment_pic), 1);
        nextIntent(reviews, ImageViewPager.class);
        // Picking the good-review tab asks the server again with type=well for the same goods.
        tabs.performItemClick(well, 1, 1);
        sent("/apibuyerstore/getgoodscommentlist", "type=well", "goods_id=801");
    }

    /**
     * An empty reply array must hide the seller-reply line rather than fail or show an empty
     * reply.
     */
    @Test
    public void aReviewWithAnEmptyReplyListShowsWithoutAReply() throws Exception {
        // The normal answer is read from the server's data, then every review object ending in
        // "like":0 gets an empty reply list appended.
        String file = TestServer.data("/apibuyerstore/getgoodscommentlist");
        TestServer.SERVER.answer("/apibuyerstore/getgoodscommentlist", file.replace("\"like\":0}", "\"like\":0,\"reply\":[]}"));
        try {
            ActShopComment reviews = fromDetail("{\"event\":\"goods_comment\",\"goods_id\":\"801\"}", ActShopComment.class);
            ListView list = listOf(reviews, R.id.shop_comment_list);
            waitRows(list, 2);
            // The second row is the review that gains the empty reply list; its text is still
            // shown.
            View second = row(list, 1);
            assertEquals("发货有点慢。", text(second, R.id.shop_comment_ueser));
            assertEquals(View.GONE, second.findViewById(R.id.shop_comment_business).getVisibility());
        } finally {
            // Restores the normal review answer so other tests see the replies again.
            TestServer.answerNormally("/apibuyerstore/getgoodscommentlist");
        }
    }

    /** The cart: select, edit quantities, delete, settle ("请选择商品" with nothing selected). */
    @Test
    public void cartSelectsEditsDeletesAndSettles() throws Exception {
        // The cart is reached through the goods page's cart_num event; it should show two stores.
        ActShopCarNew cart = fromDetail("{\"event\":\"cart_num\"}", ActShopCarNew.class);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.expandableListView);
        TestServer.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        // Group and child views are asked of the adapter directly, not read from the laid-out
        // list.
        assertEquals("石狮服装城旗舰店", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.group_name));
        assertEquals("石狮休闲夹克", text(child(list, 0, 0), R.id.product_name));
        // Settling with no line selected shows a prompt toast and starts nothing.
        cart.findViewById(R.id.settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        // Selecting the first line of store 0 gives ￥398.00, its quantity of 2 at 199.00.
        child(list, 0, 0).findViewById(R.id.child_checkBox).performClick();
        assertEquals("￥398.00", text(cart, R.id.all_cost));
        // Checking all of store 1 adds 259.00, for a total of ￥657.00 and a settle count of 2.
        group(list, 1, R.id.group_checkBox);
        assertEquals("￥657.00", text(cart, R.id.all_cost));
        assertEquals("结算(2)", text(cart, R.id.settlement));

        // Edit mode on store 0 shows the quantity buttons; the second line goes up to 2, then down
        // to 1, and cannot go below 1.
        group(list, 0, R.id.group_edit);
        child(list, 0, 1).findViewById(R.id.product_increase).performClick();
        child(list, 0, 1).findViewById(R.id.product_reduce).performClick();
        child(list, 0, 1).findViewById(R.id.product_reduce).performClick(); // stays at 1
        // The first line goes from 2 to 3.
        child(list, 0, 0).findViewById(R.id.product_increase).performClick();
        // The saved cart_data lists each line of the store as cart id, spec id, spec, quantity and
        // price, joined by commas.
        group(list, 0, R.id.group_edit); // done: the store's lines are saved and the cart reloads
        sent("/apibuyerstore/editcartgoods", "cart_data=11-31-藏青色 XL-3-199.00,14-35-白色 L-1-59.00");
        // The reload is done when both groups are back and store 0 has left edit mode.
        TestServer.await(() -> list.getExpandableListAdapter().getGroupCount() == 2
                && !((ShopCar.DataBean) list.getExpandableListAdapter().getGroup(0)).isEditing());

        group(list, 0, R.id.group_edit);
        // Deleting a line asks for confirmation; the dialog must hold the question once, and its
        // confirm button is clicked.
        child(list, 0, 1).findViewById(R.id.product_delete).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        ask.findViewsWithText(found, "确认删除该商品吗?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.clear();
        ask.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // The delete request names the second line's cart id and goods id, and store 0 then keeps
        // one line.
        sent("/apibuyerstore/deletecartgoods", "cart_id=14", "goods_id=803");
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        // Select all, then settle: the order screen gets cart ids and goods-quantity pairs as
        // comma-joined strings.
        cart.findViewById(R.id.all_check).performClick();
        cart.findViewById(R.id.settlement).performClick();
        Intent order = nextIntent(cart, ShoppingOrder.class);
        assertEquals("11,15", order.getSerializableExtra(ShoppingOrder.CARD_IDS));
        assertEquals("801-2,802-1", order.getSerializableExtra(ShoppingOrder.GOODS_IN));
    }

    /**
     * Changing a quantity on a line that is already selected must recompute the total right away.
     */
    @Test
    public void raisingASelectedLinesQuantityUpdatesTheTotal() throws Exception {
        ActShopCarNew cart = fromDetail("{\"event\":\"cart_num\"}", ActShopCarNew.class);
        ExpandableListView list = (ExpandableListView) cart.findViewById(R.id.expandableListView);
        TestServer.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        child(list, 0, 0).findViewById(R.id.child_checkBox).performClick();
        assertEquals("￥398.00", text(cart, R.id.all_cost));
        group(list, 0, R.id.group_edit);
        // 398.00 for two at 199.00 becomes ￥597.00 for three.
        child(list, 0, 0).findViewById(R.id.product_increase).performClick();
        assertEquals("￥597.00", text(cart, R.id.all_cost));
    }

    /**
     * Clicks a control on the group view the adapter returns for group g.
     */
    private static void group(ExpandableListView list, int g, int control) {
        list.getExpandableListAdapter().getGroupView(g, true, null, list).findViewById(control).performClick();
    }

    /**
     * Returns the adapter's view for child c of group g, not a view from the laid-out list.
     */
    private static View child(ExpandableListView list, int g, int c) {
        return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
    }

    /** The order screen as the cart opens it. */
    private static ShoppingOrder order() throws Exception {
        // The order screen needs a signed-in user, so login comes before it is built.
        login();
        // The extras match what the cart passes on settle: cart ids "11,15" and goods
        // "801-2,802-1".
        Intent intent = new Intent().putExtra(ShoppingOrder.CARD_IDS, "11,15").putExtra(ShoppingOrder.GOODS_IN, "801-2,802-1");
        ShoppingOrder order = Robolectric.buildActivity(ShoppingOrder.class, intent).setup().get();
        // The screen is ready only once both the total price and the consignee are filled.
        TestServer.await(() -> text(order, R.id.tv_shopping_totleprice).length() > 0 && text(order, R.id.tv_shopping_consignee).length() > 0);
        return order;
    }

    /** Confirm the order: per-store message, anonymous, then the payment screen. */
    @Test
    public void orderIsConfirmedWithMessageAndAnonymityThenPaid() throws Exception {
        ShoppingOrder order = order();
        // The confirm-order request carries the same cart ids and goods as the intent.
        sent("/apibuyerstore/getverifyorder", "cart_ids=11,15", "goods_in=801-2,802-1");
        assertEquals("收货人：林小泉", text(order, R.id.tv_shopping_consignee));
        assertEquals("￥665.00", text(order, R.id.tv_shopping_totleprice));
        ListView stores = (ListView) order.findViewById(R.id.list_order_store);
        // The second store row shows its delivery line; the message typed next goes into that row
        // only.
        assertEquals("快递 包邮", text(row(stores, 1), R.id.tv_shopping_express));
        ((EditText) row(stores, 1).findViewById(R.id.tv_shopping_message)).setText("周末送");
        ((CheckBox) order.findViewById(R.id.cb_shopping_anonymity)).setChecked(true);
        // Paying sends each store's fee entry, the address, the messages joined by commas in store
        // order (the first one empty here) and flag=1 for the anonymous box.
        order.findViewById(R.id.tv_shopping_pay).performClick();
        sent("/apibuyerstore/affirmordernow", "fee_data=9101-0-8.00,9102-1-0", "address_id=501", "message=,周末送", "flag=1");
        // The order screen finishes after the order is placed, before the payment screen's intent
        // is read.
        TestServer.await(order::isFinishing);
        // The payment parameters carry module mall, the total as "665.0" against the shown
        // ￥665.00, and the order number.
        PayParameterVo pay = (PayParameterVo) nextIntent(order, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("mall", pay.getModule_type());
        assertEquals("665.0", pay.getOrderPrice());
        assertEquals("M202612160001", pay.getOrder_sn());
    }

    /** Bought at once, a self-pickup order needs no address; with no default address another is asked for one. */
    @Test
    public void selfPickupNeedsNoAddressOtherOrdersDo() throws Exception {
        // An order id alone, as from the goods page's buy event, makes a buy-at-once order.
        login();
        ShoppingOrder now = Robolectric.buildActivity(ShoppingOrder.class, new Intent().putExtra(ShoppingOrder.ORDER_ID, "9201")).setup().get();
        TestServer.await(() -> text(now, R.id.tv_shopping_totleprice).length() > 0);
        // This self-pickup order hides the address block and still pays.
        assertEquals(View.GONE, now.findViewById(R.id.linear_address1).getVisibility());
        now.findViewById(R.id.tv_shopping_pay).performClick();
        // The regex accepts address_id with nothing after it, followed either by another parameter
        // or by the end of the line.
        assertTrue(sent("/apibuyerstore/affirmordernow", "fee_data=9201-3-0").matches(".*address_id=(&.*|$)"));

        // An empty address list, or one without data at all.
        for (String addresses : new String[] {"{\"error_code\":200,\"data\":[]}", "{\"error_code\":200}"}) {
            // Both answers leave the order with no address: a list with no entries, and one with
            // no data field.
            TestServer.SERVER.answer("/apibuyerstore/getaddresslist", addresses);
            try {
                ShoppingOrder order = Robolectric.buildActivity(ShoppingOrder.class,
                        new Intent().putExtra(ShoppingOrder.CARD_IDS, "11").putExtra(ShoppingOrder.GOODS_IN, "801-2")).setup().get();
                // Readiness here means the price is shown and the address label is still bare.
                TestServer.await(() -> text(order, R.id.tv_shopping_totleprice).length() > 0
                        && "收货地址：".equals(text(order, R.id.tv_shopping_adress)));
                order.findViewById(R.id.tv_shopping_pay).performClick();
                // Paying without an address shows the pick-an-address toast and places no order.
                assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
            } finally {
                // Restores the normal address list, once for each of the two answers.
                TestServer.answerNormally("/apibuyerstore/getaddresslist");
            }
        }
    }

    /** The order's address list: pick one, add one with the region wheel, edit, make default, delete. */
    @Test
    public void mallAddressesArePickedAddedEditedAndDeleted() throws Exception {
        // Starts from a ready order screen, so the default consignee is already shown.
        ShoppingOrder order = order();
        order.findViewById(R.id.tv_shopping_adress_chouse).performClick();
        Address addresses = next(order, Address.class);
        ListView list = (ListView) addresses.findViewById(R.id.list_adress);
        waitRows(list, 2);
        // Picking the second address sets RESULT_OK with the picked address in the result intent.
        clickRow(list, 1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(addresses).getResultCode());
        // The result is delivered back by hand, naming the Address screen so it matches the
        // order's pending request; the consignee then changes.
        Shadows.shadowOf(order).receiveResult(new Intent(order, Address.class), Activity.RESULT_OK, Shadows.shadowOf(addresses).getResultIntent());
        assertEquals("收货人：陈阿明", text(order, R.id.tv_shopping_consignee));

        order.findViewById(R.id.tv_shopping_adress_chouse).performClick();
        addresses = next(order, Address.class);
        ListView rows = (ListView) addresses.findViewById(R.id.list_adress);
        waitRows(rows, 2);
        // A fresh address list is opened; its right button opens an empty edit screen titled for
        // adding.
        rightButton(addresses).performClick();
        EditAddress add = next(addresses, EditAddress.class);
        assertEquals("添加地址", add.getTitle().toString());
        // Saving with empty fields shows the incomplete-data toast and sends nothing.
        rightButton(add).performClick();
        assertEquals("数据填写不完整，请检查", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("王五");
        ((EditText) add.findViewById(R.id.edit_phone)).setText("13800000003");
        ((EditText) add.findViewById(R.id.edit_addr)).setText("温陵路5号");
        // The region field opens the region wheels.
        click(add.findViewById(R.id.edit_region));
        WheelView city = (WheelView) add.findViewById(R.id.id_city);
        // The wheels fill only after the region data is read, so the city is set again on every
        // poll until it holds at index 1.
        TestServer.await(() -> {
            city.setCurrentItem(1); // the wheels fill once the region file is read
            return city.getCurrentItem() == 1;
        });
        // Confirming the wheels writes province, city and district into the region field.
        click(add.findViewById(R.id.compile_address_confirm));
        assertEquals("福建省厦门市思明区", text(add, R.id.edit_region));
        // Saving a new address sends the region, type=mall and is_default=0, then waits for the
        // success dialog.
        rightButton(add).performClick();
        sent("/apibuyerstore/addaddress", "contact_region=福建省厦门市思明区", "type=mall", "is_default=0");
        confirm("保存成功！");
        assertTrue(add.isFinishing());

        // Editing the first address and saving at once sends addr_id=501 with is_default=1.
        row(rows, 0).findViewById(R.id.tv_shopping_edit).performClick();
        rightButton(next(addresses, EditAddress.class)).performClick();
        sent("/apibuyerstore/editaddress", "addr_id=501", "is_default=1");
        // Ticking the default box on the second row sends addr_id=502 as default, and a success
        // dialog follows.
        row(rows, 1).findViewById(R.id.cb_shopping_default).performClick();
        sent("/apibuyerstore/editaddress", "addr_id=502", "is_default=1");
        confirm("修改成功！");
        // Delete asks first; only after confirming does the delete request for address 502 go out.
        row(rows, 1).findViewById(R.id.tv_shopping_del).performClick();
        confirm("确定要删除改地址吗？");
        sent("/apibuyerstore/deleteaddress", "addr_id=502", "type=mall");
    }

    /** Waits for the dialog with this hint and presses its confirm. */
    private static void confirm(String hint) throws Exception {
        // The latest dialog is checked on every poll, as a loading dialog can be the latest until
        // the hint dialog shows.
        TestServer.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog(); // loading dialogs come and go between
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_hint) != null
                    && hint.equals(text(dialog.getWindow().getDecorView(), R.id.tv_hint));
        });
        // Presses confirm on the dialog the wait found, which is still the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    // ---- flash sales ----

    /** 限时抢购 on the travel hub: the sales with their states and countdowns; sort and search. */
    @Test
    public void flashSalesListSortSearchAndStates() throws Exception {
        // The travel hub lays out its entries after its data loads; the flash-sale entry is found
        // by its tag.
        ActTravelAround travel = Robolectric.buildActivity(ActTravelAround.class).setup().get();
        // A one-slot array lets the lambda store the found view, since a plain local it writes to
        // could not be used inside it.
        View[] item = new View[1];
        TestServer.await(() -> (item[0] = travel.getWindow().getDecorView().findViewWithTag("限时抢购")) != null);
        item[0].performClick();
        FlashSaleList sales = next(travel, FlashSaleList.class);
        assertEquals("限时抢购", sales.getTitle().toString());
        ListView list = listOf(sales, R.id.FlashSale_mListView);
        waitRows(list, 3);
        // The three rows show the three sale states: on sale, sold out and ended.
        assertEquals("马上抢 >", text(row(list, 0), R.id.FlashSaleItem_mButton));
        assertEquals("抢光了...", text(row(list, 1), R.id.FlashSaleItem_mButton));
        assertEquals("已结束", text(row(list, 2), R.id.FlashSaleItem_mButton));
        // An ended sale shows an all-zero countdown.
        assertEquals("00天 00时 00分 00秒", text(row(list, 2), R.id.FlashSaleItem_mRemainTime));
        // A running sale's countdown appears once its timer ticks, so the test waits for the
        // day-hour-minute-second format with at least two day digits.
        TestServer.await(() -> text(row(list, 0), R.id.FlashSaleItem_mRemainTime).matches("\\d{2,}天 \\d\\d时 \\d\\d分 \\d\\d秒"));
        assertEquals("¥199", text(row(list, 0), R.id.FlashSaleItem_mRealPrice));

        ((RadioButton) sales.findViewById(R.id.sortByPrize)).setChecked(true);
        sent("/Apiflashsale", "term=real_price", "order=asc");
        // A search keeps the chosen sort term next to the keyword.
        enter((EditText) sales.findViewById(R.id.search_edittext), "温泉");
        sent("/Apiflashsale", "keyword=温泉", "term=real_price");
        // The first row opens its sale's page with the sale passed as a serialized object.
        clickRow(list, 0);
        assertEquals("701", ((FlashSaleVo) nextIntent(sales, FlashSaleDetail.class).getSerializableExtra(FlashSaleDetail.FLASH_SALE_ITEM)).getId());
    }

    /** A sale's page as the list opens it. */
    private static FlashSaleDetail saleDetail() {
        // Only the id and title are set, which is enough for the sale page to build its URL and
        // title.
        FlashSaleVo vo = new FlashSaleVo();
        vo.setId("701");
        vo.setTitle("清源山温泉双人套票");
        return Robolectric.buildActivity(FlashSaleDetail.class, new Intent().putExtra(FlashSaleDetail.FLASH_SALE_ITEM, vo)).setup().get();
    }

    /** A sale's page: map, comments, a related sale, booking after the login, share. */
    @Test
    public void saleDetailOpensMapCommentsRelatedSaleAndBooking() throws Exception {
        FlashSaleDetail detail = saleDetail();
        WebView page = (WebView) detail.findViewById(R.id.FlashSaleDetail_mWebView);
        // The page URL must name the sale id.
        assertTrue(loaded(page), loaded(page).contains("/Webflashsale/saleinfo?") && loaded(page).contains("sale_id=701"));
        bridge(page, "{\"event\":\"showMap\",\"longitude\":\"118.6\",\"latitude\":\"24.95\"}");
        assertEquals("118.6", ((Map<?, ?>) nextIntent(detail, DaoHangActivity.class).getSerializableExtra(DaoHangActivity.LOCATIONS)).get("longitude"));
        // Each bridge event below must start one matching screen, checked by class before its
        // extras are read.
        bridge(page, "{\"event\":\"showComment\",\"sale_id\":\"701\"}");
        assertEquals("701", nextIntent(detail, FlashSaleComment.class).getStringExtra(FlashSaleComment.SALE_ID));
        // A related sale opens another sale page for id 702.
        bridge(page, "{\"event\":\"showItem\",\"sale_id\":\"702\",\"title\":\"崇武古城一日游\"}");
        assertEquals("702", ((FlashSaleVo) nextIntent(detail, FlashSaleDetail.class).getSerializableExtra(FlashSaleDetail.FLASH_SALE_ITEM)).getId());
        // Booking while signed out goes to sign-in; after login the same event opens booking with
        // the sale id under "SALE_ID".
        bridge(page, "{\"event\":\"goPredetermine\",\"sale_id\":\"701\"}");
        nextIntent(detail, ActLogin.class);
        login();
        bridge(page, "{\"event\":\"goPredetermine\",\"sale_id\":\"701\"}");
        assertEquals("701", nextIntent(detail, FlashSalePredetermine.class).getStringExtra("SALE_ID"));
        // The shared text uses the share page URL for this sale.
        rightButton(detail).performClick();
        String text = shared(detail);
        assertTrue(text, text.contains("/Webflashsale/shareinfo?") && text.contains("sale_id=701"));
    }

    /** A sale's comments: writing one needs the login; a posted one closes the box. */
    @Test
    public void saleCommentsArePostedAfterTheLogin() throws Exception {
        FlashSaleDetail detail = saleDetail();
        bridge((WebView) detail.findViewById(R.id.FlashSaleDetail_mWebView), "{\"event\":\"showComment\",\"sale_id\":\"701\"}");
        FlashSaleComment comments = next(detail, FlashSaleComment.class);
        assertTrue(loaded((WebView) comments.findViewById(R.id.FlashSaleComment_mWebView)).contains("/Webflashsale/salecomment?"));
        // Tapping the comment bar while signed out starts sign-in and does not open the box.
        comments.findViewById(R.id.FlashSaleComment_mCommentText).performClick();
        nextIntent(comments, ActLogin.class);
        login();
        // Signed in, the same tap shows the comment box.
        comments.findViewById(R.id.FlashSaleComment_mCommentText).performClick();
        View box = comments.findViewById(R.id.FlashSaleComment_mCommentLy);
        assertEquals(View.VISIBLE, box.getVisibility());
        ((EditText) comments.findViewById(R.id.FlashSaleComment_mCommentEditText)).setText("水质很好");
        // Sending posts the text with the sale id, then the box closes and its text is cleared.
        comments.findViewById(R.id.FlashSaleComment_mDoneBtn).performClick();
        sent("/Apiflashsale/submitcomment", "content=水质很好", "sale_id=701");
        TestServer.await(() -> box.getVisibility() == View.GONE);
        assertEquals("", text(comments, R.id.FlashSaleComment_mCommentEditText));
    }

    /** Book (date and head count), the order form, then the payment screen. */
    @Test
    public void bookingFillsTheOrderThenPays() throws Exception {
        // Booking needs a signed-in user, so login comes before the sale page.
        login();
        FlashSaleDetail detail = saleDetail();
        bridge((WebView) detail.findViewById(R.id.FlashSaleDetail_mWebView), "{\"event\":\"goPredetermine\",\"sale_id\":\"701\"}");
        FlashSalePredetermine book = next(detail, FlashSalePredetermine.class);
        WebView page = (WebView) book.findViewById(R.id.FlashSalePredetermine_mWebView);
        assertTrue(loaded(page).contains("/Webflashsale/predetermine?"));
        // The booking page's next event carries the date, head counts and prices, and opens the
        // order form.
        bridge(page, "{\"event\":\"next\",\"travel_id\":\"701\",\"year\":\"2027\",\"month\":\"1\",\"date\":\"9\",\"adult_number\":\"2\","
                + "\"adult_unit_price\":\"199\",\"child_number\":\"0\",\"child_unit_price\":\"0\",\"total_price\":\"398\"}");
        FlashSaleOrder order = next(book, FlashSaleOrder.class);
        WebView form = (WebView) order.findViewById(R.id.FlashSaleOrder_mWebView);
        // The form URL carries the sale id, the adult count and coupon_id=0.
        assertTrue(loaded(form), loaded(form).contains("/Webflashsale/order?") && loaded(form).contains("sale_id=701")
                && loaded(form).contains("adult_number=2") && loaded(form).contains("coupon_id=0"));
        // The form's pay event gives order id 9301, price 398 and module flashsale to the payment
        // screen.
        bridge(form, "{\"event\":\"pay\",\"module_type\":\"flashsale\",\"order_id\":\"9301\",\"total_price\":\"398\"}");
        PayParameterVo pay = (PayParameterVo) nextIntent(order, ActPay.class).getSerializableExtra(ActPay.PAY_PARAMETER);
        assertEquals("9301", pay.getOrderId());
        assertEquals("398", pay.getOrderPrice());
        assertEquals("flashsale", pay.getModule_type());
    }
}
