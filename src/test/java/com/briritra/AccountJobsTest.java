/*
 * Robolectric tests that drive the personal-centre screens against TestServer and assert the
 * toasts, dialog texts, list rows and started intents each step produces. Before each test a user
 * is put into App through PayJobsTest.loggedIn. awaitDialog, awaitToast and account poll through
 * TestServer.await until the asynchronous answers show, and the other test classes reuse them.
 * Tests that replace a server answer restore it in a finally block, so a failing step does not
 * leave the replaced answer in place for later tests.
 */
package com.briritra;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.project.App;
import com.briritra.project.activity.PersonalCenter.AboutUs;
import com.briritra.project.activity.PersonalCenter.ActPolicy;
import com.briritra.project.activity.PersonalCenter.Address;
import com.briritra.project.activity.PersonalCenter.BindPhone;
import com.briritra.project.activity.PersonalCenter.GoodsBack;
import com.briritra.project.activity.PersonalCenter.MyActivity;
import com.briritra.project.activity.PersonalCenter.MyOrderInfo;
import com.briritra.project.activity.PersonalCenter.RePassWord;
import com.briritra.project.activity.PersonalCenter.SubComment;
import com.briritra.project.activity.PersonalCenter.SystemManage;
import com.briritra.project.activity.PersonalCenter.UserManage;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.activity.Shopping.EditAddress;
import com.briritra.project.activity.Shopping.ShoppingDetail;
import com.briritra.project.service.UpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.briritra.PayJobsTest.loggedIn;
import static com.briritra.PayJobsTest.orderDetails;
import static com.briritra.PayJobsTest.pageSends;
import static com.briritra.SignInJobsTest.next;
import static com.briritra.SignInJobsTest.tap;
import static com.briritra.SignInJobsTest.tick;
import static com.briritra.SignInJobsTest.type;
import static com.briritra.UserCenterJobsTest.awaitRow;
import static com.briritra.UserCenterJobsTest.entry;
import static com.briritra.UserCenterJobsTest.row;
import static com.briritra.UserCenterJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign-ups and orders, order details, refunds, the account, addresses, password, phone, settings, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void someoneLoggedIn() {
        TestServer.SERVER.url();
        // Sets user id 1001 and name 泉州小林, the name the account test later expects in tv_name.
        loggedIn();
    }

    static Dialog awaitDialog(final String text) throws Exception {
        // Each poll looks the dialog up again and checks it is showing and has a tv_hint before
        // comparing, so an older or different dialog never matches. The returned dialog lets
        // callers press its buttons.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    static void awaitToast(final String text) throws Exception {
        // Calling equals on the expected text means that, while no toast exists yet, the check
        // simply fails and polling continues.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static UserManage account() throws Exception {
        final UserManage manage = entry(R.id.participation_manage_layout, UserManage.class);
        // The masked phone, 3 digits, 5 stars and 3 digits for an 11-digit number, appearing is
        // taken as the sign that the account data has loaded.
        TestServer.await(() -> "138*****678".equals(text(manage, R.id.tv_phone)));
        return manage;
    }

    @Test
    public void mySignUpsAndOrdersSelectDeleteAndEvaluate() throws Exception {
        final MyActivity mine = entry(R.id.participation_apply_and_order_layout, MyActivity.class);
        WebView web = mine.findViewById(R.id.webView);
        // Only the start of the URL is checked, since the query string follows the "?".
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith(TestServer.SERVER.url() + "/webuser/mysignup?"));
        // A teamInfo message from the page must open the team screen and pass its source_id on as
        // PAGE_ID.
        pageSends(web, "{\"event\":\"teamInfo\",\"source_id\":\"12\"}");
        Intent team = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals(TeamOrPlayerInfo.class.getName(), team.getComponent().getClassName());
        assertEquals("12", team.getStringExtra("PAGE_ID"));

        // The order list is loaded before the tab is switched, so the tap acts on data that has
        // already arrived.
        PayJobsTest.awaitOpeningLoad(mine);
        mine.findViewById(R.id.tv_order).performClick();
        final ListView orders = mine.findViewById(R.id.lv);
        awaitRow(orders, R.id.tv_order_title, "安溪铁观音礼盒");
        TestServer.settle();
        // The settle before this count lets any pending work finish, so exactly two rows are
        // expected.
        assertEquals(2, orders.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(orders, 1).findViewById(R.id.tv_evaluate).getVisibility());

        // A long click with a null view turns on selection mode, which shows the select-all bar.
        orders.getOnItemLongClickListener().onItemLongClick(orders, null, 0, 0);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.linear_all_check).getVisibility());
        assertEquals(View.INVISIBLE, row(orders, 1).findViewById(R.id.cb_item).getVisibility()); // 待评价 can't be deleted
        // Select-all is clicked twice so that nothing is selected, which makes delete show the
        // "choose an order" toast.
        mine.findViewById(R.id.cb_all).performClick();
        mine.findViewById(R.id.cb_all).performClick();
        mine.findViewById(R.id.tv_del).performClick();
        assertEquals("请选择要删除的订单", ShadowToast.getTextOfLatestToast());
        // Only the first row is ticked, since the second cannot be selected.
        row(orders, 0).findViewById(R.id.cb_item).performClick();
        mine.findViewById(R.id.tv_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除", ((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString());
        // The right button of the confirm dialog carries out the delete, and the dialog closes on
        // success.
        confirm.findViewById(R.id.tvBtnRight).performClick();
        awaitToast("删除成功");
        assertFalse(confirm.isShowing());

        // 立即评价: a rating and a text for the order
        awaitRow(orders, R.id.tv_order_title, "安溪铁观音礼盒");
        // The list has reloaded, and the second row still offers the evaluate button.
        row(orders, 1).findViewById(R.id.tv_evaluate).performClick();
        final SubComment comment = next(mine, SubComment.class);
        // The comment screen heads its text with the item title and the order number on two lines.
        TestServer.await(() -> text(comment, R.id.SubComment_mOrder).equals("少儿游泳班\n订单号：SN7002"));
        // Submit is the first child of the action bar's right-button holder, the same way the
        // address editor's save is found below.
        View submit = ((ViewGroup) comment.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0);
        submit.performClick();
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.SubComment_mContent, "老师很耐心");
        submit.performClick();
        // The screen finishes once the server accepts the comment.
        TestServer.await(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderDetailsEventsOpenRefundCommentAndGoods() throws Exception {
        // The controller is kept so the test can drive pause and resume at the end.
        org.robolectric.android.controller.ActivityController<MyOrderInfo> controller = PayJobsTest.orderDetailsController(0);
        MyOrderInfo details = controller.get();
        WebView web = details.findViewById(R.id.rearing_info_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The URL is passed as the assertion message, so a failure shows what was actually loaded.
        assertTrue(url, url.startsWith(TestServer.SERVER.url() + "/Webusercentor/goodsorderinfo?")
                && url.contains("order_id=7001") && url.contains("module_type=mall"));
        // Each pair is a bridge message and the screen class it must open; both takegoods and
        // comment lead to the comment screen.
        Object[][] events = {
                {"{\"event\":\"drawbackorder\",\"module_type\":\"mall\"}", GoodsBack.class},
                {"{\"event\":\"takegoods\"}", SubComment.class},
                {"{\"event\":\"comment\"}", SubComment.class},
                {"{\"event\":\"go_to_good_detail\",\"goods_id\":\"88\"}", ShoppingDetail.class},
        };
        for (Object[] event : events) {
            pageSends(web, (String) event[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen started by the message just sent.
            Intent intent = Shadows.shadowOf(details).getNextStartedActivity();
            assertEquals(((Class<?>) event[1]).getName(), intent.getComponent().getClassName());
        }
        // back from a screen an event opened, the page is loaded again
        controller.pause().resume();
        // Coming back from a screen an event opened reloads the page exactly once.
        assertEquals(1, Shadows.shadowOf(web).getReloadInvocations());
    }

    @Test
    public void askForARefund() throws Exception {
        MyOrderInfo details = orderDetails(0);
        pageSends((WebView) details.findViewById(R.id.rearing_info_webview), "{\"event\":\"drawbackorder\",\"module_type\":\"mall\"}");
        final GoodsBack refund = next(details, GoodsBack.class);
        // The screen shows 7001, while the request checked below carries order_id=SN7001.
        TestServer.await(() -> "7001".equals(text(refund, R.id.tv_order_id)));
        assertEquals("未发货订单可全额退款", text(refund, R.id.tv_rule));
        refund.findViewById(R.id.tv_commit).performClick();
        // An empty refund reason is refused before any request is made.
        assertEquals("退款原因不能为空", ShadowToast.getTextOfLatestToast());
        type(refund, R.id.edit_content, "买错了");
        refund.findViewById(R.id.tv_commit).performClick();
        Dialog done = awaitDialog("提交成功！");
        Screens.sentHas("/apibuyerstore/setdrawbackorder", "order_id=SN7001", "module_type=mall");
        assertEquals("工作人员将在两个工作日内进行退款审核", ((TextView) done.findViewById(R.id.tv_content)).getText().toString());
        done.findViewById(R.id.tv_confirm).performClick();
        // Confirming the success dialog closes the refund screen.
        assertTrue(refund.isFinishing());
    }

    @Test
    public void accountShowsMaskedDataAndChangesNameAndIdentity() throws Exception {
        final UserManage manage = account();
        assertEquals("泉州小林", text(manage, R.id.tv_name));
        // Fields the account does not have yet show 未填写.
        assertEquals("未填写", text(manage, R.id.tv_real_name));
        assertEquals("未填写", text(manage, R.id.tv_sex));
        assertEquals("未填写", text(manage, R.id.tv_card_id));

        tap(manage, R.id.linear_name);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.tv_content)).setText("小林");
        name.findViewById(R.id.tv_confirm).performClick();
        awaitDialog("修改成功!");
        assertEquals("小林", text(manage, R.id.tv_name));
        // Besides the screen, the new name is also written to the App's stored user info.
        assertEquals("小林", App.getInstance().getUserInfoVo().getUser_name());

        tap(manage, R.id.linear_card_id);
        Dialog identity = ShadowDialog.getLatestDialog();
        ((EditText) identity.findViewById(R.id.edit_name)).setText("林小");
        ((EditText) identity.findViewById(R.id.edit_card_id)).setText("350502199001011234");
        ((CheckBox) identity.findViewById(R.id.cb_man)).setChecked(true);
        // cb_man ticked is expected to show as 男 once saved.
        identity.findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> "林小".equals(text(manage, R.id.tv_real_name)));
        assertEquals("男", text(manage, R.id.tv_sex));
        // The success dialog is still showing after the first change.
        assertEquals("修改成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
        // From here the account answer holds a full identity, so the reload after the dialog is
        // confirmed shows it masked: the first 3 and last 3 of the 18 ID digits with 12 stars
        // between.
        TestServer.SERVER.answer("/apiusercentor/account", "{\"error_code\":\"200\",\"user_info\":{\"user_name\":\"小林\",\"telephone\":\"13812345678\",\"real_name\":\"林小\",\"sex\":\"M\",\"id_card\":\"350502199001011234\"}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.await(() -> "350************234".equals(text(manage, R.id.tv_card_id)));
        // Once an identity is on file, its row no longer takes taps.
        assertFalse(manage.findViewById(R.id.linear_card_id).isClickable());
    }

    @Test
    public void shippingAddressesListDeleteDefaultAddAndEdit() throws Exception {
        UserManage manage = account();
        tap(manage, R.id.linear_address);
        final Address addresses = next(manage, Address.class);
        final ListView rows = addresses.findViewById(R.id.list_adress);
        awaitRow(rows, R.id.tv_name, "林小泉");
        assertEquals("福建省泉州市鲤城区中山中路1号", ((TextView) row(rows, 0).findViewById(R.id.tv_address)).getText().toString());
        // The first row holds the default address, shown by its ticked box.
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cb_shopping_default)).isChecked());

        row(rows, 1).findViewById(R.id.tv_shopping_del).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除改地址吗？", ((TextView) sure.findViewById(R.id.tv_hint)).getText().toString());
        sure.findViewById(R.id.tv_confirm).performClick();
        // The test waits for the confirm dialog to close as the sign that the delete has finished.
        TestServer.await(() -> !sure.isShowing());

        // Ticking another row's box makes that address the default; the change ends in a 修改成功！
        // dialog.
        row(rows, 1).findViewById(R.id.cb_shopping_default).performClick();
        awaitDialog("修改成功！").findViewById(R.id.tv_confirm).performClick();

        // add an address: the checks, then the region wheels and the save
        ((ViewGroup) addresses.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        final EditAddress add = next(addresses, EditAddress.class);
        assertEquals("添加地址", add.getTitle().toString());
        final View save = ((ViewGroup) add.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0);
        save.performClick();
        // Saving an empty form is refused with a toast.
        assertEquals("数据填写不完整，请检查", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit_name, "林小姐");
        type(add, R.id.edit_phone, "13812345678");
        type(add, R.id.edit_addr, "中山路100号");
        tap(add, R.id.edit_region);
        assertEquals(View.VISIBLE, add.findViewById(R.id.address_choice_layout).getVisibility());
        // Confirm is pressed again on every poll until the region field holds a value without
        // "null", so the wheels' data can arrive after the first press.
        TestServer.await(() -> {
            add.findViewById(R.id.compile_address_confirm).performClick();
            return text(add, R.id.edit_region).length() > 0 && !text(add, R.id.edit_region).contains("null");
        });
        save.performClick();
        awaitDialog("保存成功！").findViewById(R.id.tv_confirm).performClick();
        // Confirming the save dialog closes the editor.
        assertTrue(add.isFinishing());

        row(rows, 0).findViewById(R.id.tv_shopping_edit).performClick();
        EditAddress edit = next(addresses, EditAddress.class);
        assertEquals("编辑收货地址", edit.getTitle().toString());
        // When editing, the form opens filled in from the chosen address.
        assertEquals("中山中路1号", text(edit, R.id.edit_addr));
        ((ViewGroup) edit.findViewById(R.id.ActionBarFrgment_mRightBtnHolder)).getChildAt(0).performClick();
        awaitDialog("保存成功！");
    }

    @Test
    public void changeThePasswordWithAnSmsCode() throws Exception {
        UserManage manage = account();
        tap(manage, R.id.linear_password);
        final RePassWord password = next(manage, RePassWord.class);
        // Each row gives old password, new password, repeat and the toast expected; the fields are
        // filled in turn, so each step fails at the first field still empty or mismatched.
        String[][] steps = {
                {"", "", "", "请输入原密码"}, {"old1", "", "", "新密码不能为空"},
                {"old1", "new1", "", "请再次输入密码"}, {"old1", "new1", "new2", "两次输入的新密码必须要相同"}};
        for (String[] step : steps) {
            type(password, R.id.tv_old_password, step[0]);
            type(password, R.id.edit_new_password, step[1]);
            type(password, R.id.tv_new_password1, step[2]);
            // Asking for a code checks the form first, so the toast names the first problem found.
            tap(password, R.id.img_get_code);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        type(password, R.id.tv_new_password1, "new1");
        tap(password, R.id.img_get_code);
        awaitToast("验证码发送成功");
        // After a code is sent the button stays disabled until tick(password, 61) is run.
        assertFalse(password.findViewById(R.id.img_get_code).isEnabled());
        tick(password, 61);
        assertTrue(password.findViewById(R.id.img_get_code).isEnabled());
        tap(password, R.id.img_bind);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(password, R.id.edit_code, "4321");
        tap(password, R.id.img_bind);
        awaitDialog("修改成功!").findViewById(R.id.tv_confirm).performClick();
        // Success sets the result code RePassWord.BINDED for the screen that opened this one, then
        // finishes.
        assertEquals(RePassWord.BINDED, Shadows.shadowOf(password).getResultCode());
        assertTrue(password.isFinishing());
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        UserManage manage = account();
        tap(manage, R.id.linear_phone_change);
        final BindPhone phone = next(manage, BindPhone.class);
        assertEquals("138*****678", text(phone, R.id.tv_old_phone));
        tap(phone, R.id.img_get_code);
        assertEquals("请输入更改的电话号码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edit_phone, "13812345678");
        tap(phone, R.id.img_get_code);
        // Entering the current number again is refused before any code is sent.
        assertEquals("更改号码不能与原号码一致", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edit_phone, "13987654321");
        tap(phone, R.id.img_get_code);
        awaitToast("验证码发送成功");
        tap(phone, R.id.img_bind);
        assertEquals("请输入电话号码或验证码", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.edit_code, "4321");
        // The server rejects the change with error_code 400; the finally block restores the normal
        // answer even if a step in between fails.
        TestServer.SERVER.answer("/apiusercentor/remoblie", "{\"error_code\":\"400\",\"error_msg\":\"验证码错误\"}");
        try {
            tap(phone, R.id.img_bind);
            awaitDialog("修改失败，请重新修改！").findViewById(R.id.tv_confirm).performClick();
        } finally {
            TestServer.answerNormally("/apiusercentor/remoblie");
        }
        // A failed change keeps the screen open, so the same code can be sent again and succeed.
        assertFalse(phone.isFinishing());
        tap(phone, R.id.img_bind);
        awaitDialog("修改成功!").findViewById(R.id.tv_confirm).performClick();
        assertTrue(phone.isFinishing());
    }

    @Test
    public void systemSettingsPushSwitchCacheAndPolicy() throws Exception {
        final SystemManage settings = entry(R.id.participation_system_layout, SystemManage.class);
        final CheckBox push = settings.findViewById(R.id.cb_tip);
        // The push switch starts ticked once the settings have loaded.
        TestServer.await(() -> push.isChecked());
        push.performClick();
        awaitToast("消息推送设置成功");
        settings.findViewById(R.id.linear_data_clear).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("确定要清楚缓存吗？", ((TextView) clear.findViewById(R.id.tv_hint)).getText().toString());
        clear.findViewById(R.id.tv_confirm).performClick();
        // After the cache is cleared the size reads 0M.
        assertEquals("0M", text(settings, R.id.tv_clear));
        settings.findViewById(R.id.linear_Policy).performClick();
        final ActPolicy policy = next(settings, ActPolicy.class);
        TestServer.await(() -> text(policy, R.id.tv_policy).startsWith("本应用仅在提供服务所需的范围内"));
    }

    @Test
    public void aboutUsAndTheUpdateCheck() throws Exception {
        final AboutUs about = entry(R.id.participation_about_layout, AboutUs.class);
        TestServer.await(() -> "泉州市丰泽区田安路1号".equals(text(about, R.id.tv_address)));
        assertEquals("0595-22000000", text(about, R.id.tv_phone));
        assertEquals("v2.1.0", text(about, R.id.tv_version));
        // tv_version_num is visible while the server reports a newer version.
        assertEquals(View.VISIBLE, about.findViewById(R.id.tv_version_num).getVisibility());
        about.findViewById(R.id.linear_version).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本V2.1.0", ((TextView) update.findViewById(R.id.tv_hint)).getText().toString());
        update.findViewById(R.id.tv_confirm).performClick();
        Intent service = Shadows.shadowOf(about).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // Confirming the update starts UpdateService with the download URL under the extra
        // "updataurl".
        assertEquals(TestServer.SERVER.url() + "/app/update.apk", service.getStringExtra("updataurl"));

        // With new_version 0 the about screen must hide the new-version mark and report that the
        // app is up to date.
        TestServer.SERVER.answer("/apiusercentor/version", "{\"error_code\":200,\"data\":{\"new_version\":0,\"version_id\":\"2.1.0\"}}");
        final AboutUs latest;
        try {
            latest = entry(R.id.participation_about_layout, AboutUs.class);
            TestServer.await(() -> "v2.1.0".equals(text(latest, R.id.tv_version)));
        } finally {
            TestServer.answerNormally("/apiusercentor/version");
        }
        assertEquals(View.GONE, latest.findViewById(R.id.tv_version_num).getVisibility());
        latest.findViewById(R.id.linear_version).performClick();
        assertEquals("您已经是最新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint)).getText().toString());
    }
}
