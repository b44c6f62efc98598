/*
 * Robolectric tests that reach the pay screen from an order's details or from a bridge page,
 * choose WeChat Pay or Alipay and check what the app shows for the answer. The static helpers here
 * (loggedIn, pageSends, orderDetails, orderDetailsController, awaitOpeningLoad) are shared with
 * AccountJobsTest. pageSends feeds a message to a WebView's client the way the page bridge
 * delivers it. PaidAlipay replaces PayTask.payV2 only in the test that names it in @Config, so
 * every other test gets the unpaid answer.
 */
package com.briritra;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.briritra.project.App;
import com.briritra.project.activity.ActPay;
import com.briritra.project.activity.PersonalCenter.MyActivity;
import com.briritra.project.activity.PersonalCenter.MyOrderInfo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.pay.ali.AliPayResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.briritra.SignInJobsTest.next;
import static com.briritra.SignInJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Pay an order with WeChat Pay or Alipay (stand-ins that answer unpaid) and see the answer. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    @Before
    public void someoneLoggedIn() {
        TestServer.SERVER.url();
        loggedIn();
    }

    /**
     * The id and name set here are what the account tests expect to see.
     */
    static void loggedIn() {
        UserInfoVo user = new UserInfoVo();
        user.setId("1001");
        user.setUser_name("泉州小林");
        App.getInstance().setUserId("1001");
        App.getInstance().setUserInfoVo(user);
    }

    /** The page in a bridged WebView sends a message to the app, as its JavaScript would. */
    static void pageSends(WebView web, String message) throws Exception {
        String queue = new JSONArray().put(new JSONObject().put("data", message)).toString();
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + Uri.encode(queue));
    }

    /** My orders (personal centre → 我的活动 → 我的订单), the given row's 查看详情. */
    static MyOrderInfo orderDetails(int row) throws Exception {
        return orderDetailsController(row).get();
    }

    static ActivityController<MyOrderInfo> orderDetailsController(int row) throws Exception {
        // setup() runs the activity through create, start and resume, which starts the opening
        // load.
        final MyActivity orders = Robolectric.buildActivity(MyActivity.class).setup().get();
        awaitOpeningLoad(orders);
        orders.findViewById(R.id.tv_order).performClick();
        final ListView list = orders.findViewById(R.id.lv);
        // Waits for an idle main looper and two rows, so row must be 0 or 1.
        TestServer.await(() -> Shadows.shadowOf(orders.getMainLooper()).isIdle()
                && list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView builds a fresh view for that row, and its tv_look button is clicked to open the
        // details.
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_look).performClick();
        return SignInJobsTest.nextController(orders, MyOrderInfo.class);
    }

    /** The orders load on opening (onResume); a user turns to the tab after that. */
    static void awaitOpeningLoad(final MyActivity orders) throws Exception {
        // The private field myOrderVo being non-null shows that the opening load has finished.
        final java.lang.reflect.Field loaded = MyActivity.class.getDeclaredField("myOrderVo");
        loaded.setAccessible(true);
        TestServer.await(() -> loaded.get(orders) != null);
    }

    static ActPay payFromOrderDetails() throws Exception {
        MyOrderInfo details = orderDetails(0);
        pageSends((WebView) details.findViewById(R.id.rearing_info_webview), "{\"event\":\"pay\"}");
        // The details screen closes as soon as it hands off to the pay screen.
        assertTrue(details.isFinishing());
        return next(details, ActPay.class);
    }

    @Test
    public void payAnOrderWithAlipayUnpaid() throws Exception {
        final ActPay pay = payFromOrderDetails();
        assertEquals("订单编号： 7001", ((TextView) pay.findViewById(R.id.txt_order_number)).getText().toString());
        // The button shows the order's amount, 168.00, formatted with two decimals.
        assertEquals("确认支付 ￥168.00", ((Button) pay.findViewById(R.id.btn_pay)).getText().toString());
        CheckBox weiXin = pay.findViewById(R.id.wei_xin_check_box);
        CheckBox ali = pay.findViewById(R.id.ali_check_box);
        weiXin.performClick();
        ali.performClick();
        // Ticking Alipay unticks WeChat Pay, so only one method is ever chosen.
        assertFalse(weiXin.isChecked());
        tap(pay, R.id.btn_pay);
        // peekNextStartedActivity does not remove the intent, so next can still take it
        // afterwards.
        TestServer.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        AliPayResult result = next(pay, AliPayResult.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("支付失败", result.getTitle().toString());
        // An unpaid answer leaves the pay screen open; the paid test below expects it to finish
        // instead.
        assertFalse(pay.isFinishing());
        result.findViewById(R.id.btn_back).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    @Config(shadows = PaidAlipay.class)
    public void aPaidAlipayAnswerShowsSuccess() throws Exception {
        final ActPay pay = payFromOrderDetails();
        pay.findViewById(R.id.ali_check_box).performClick();
        tap(pay, R.id.btn_pay);
        TestServer.await(() -> Shadows.shadowOf(pay).peekNextStartedActivity() != null);
        // With the answer from PaidAlipay the pay screen finishes before the result screen opens.
        assertTrue(pay.isFinishing());
        AliPayResult result = next(pay, AliPayResult.class);
        assertEquals("支付成功", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
    }

    @Test
    public void weChatPayFromABridgePageAndTheChecks() throws Exception {
        // a web page's toPay event opens the pay screen with its order
        MyActivity signUps = Robolectric.buildActivity(MyActivity.class).setup().get();
        pageSends((WebView) signUps.findViewById(R.id.webView),
                "{\"event\":\"toPay\",\"order_id\":\"9001\",\"total_price\":\"20.00\",\"type\":\"activity\",\"module_type\":\"activity\"}");
        final ActPay pay = next(signUps, ActPay.class);
        assertEquals("确认支付 ￥20.00", ((Button) pay.findViewById(R.id.btn_pay)).getText().toString());

        // no method ticked: nothing happens
        tap(pay, R.id.btn_pay);
        // With no method ticked the pay button shows no toast at all.
        assertNull(ShadowToast.getLatestToast());

        // WeChat Pay is asked through its stand-in, which pays nothing
        pay.findViewById(R.id.wei_xin_check_box).performClick();
        tap(pay, R.id.btn_pay);
        // ActPay.actPay pointing at this screen shows that the WeChat request has started; no
        // result screen follows.
        TestServer.await(() -> ActPay.actPay == pay);
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());

        // An error answer from wxpayment must show 结算失败; the finally block restores the normal
        // answer.
        TestServer.SERVER.answer("/apipayment/wxpayment", "{\"error_code\":1,\"error_msg\":\"订单已关闭\"}");
        try {
            tap(pay, R.id.btn_pay);
            TestServer.await(() -> "结算失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.answerNormally("/apipayment/wxpayment");
        }

        // a pay screen without its order
        ActPay lost = Robolectric.buildActivity(ActPay.class).setup().get();
        tap(lost, R.id.btn_pay);
        assertEquals("订单信息丢失，请检查订单信息", ShadowToast.getTextOfLatestToast());
    }

    /** Test-only: an Alipay client that reports the payment as made. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<String, String>();
            result.put("resultStatus", "9000");
            return result;
        }
    }
}
