package com.briritra;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.briritra.project.App;
import com.briritra.project.activity.PersonalCenter.TopicInfo;
import com.briritra.project.activity.UserModule.ActBindPhone;
import com.briritra.project.activity.UserModule.ActFindPassWord;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.activity.UserModule.ActRegister;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.home.MainActivity;
import com.briritra.project.entity.BbsListVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, bind a phone, register, forgotten password; the checkLoginStatus() gate. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Before
    public void nobodyLoggedIn() {
        TestServer.SERVER.url();
        // Logging out before each test means every test starts with no user and no session.
        App.getInstance().logout();
    }

    /** Opens the screen an activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return nextController(from, cls).get();
    }

    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the screen
        // started after it; it does not wait, so where a start follows a server reply the caller
        // awaits first.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** A user's tap; xUtils' @Event ignores a tap within 300 ms of the previous one. */
    static void tap(Activity activity, int id) throws InterruptedException {
        // Sleeping before the click, not after it, keeps any two taps at least 350 ms apart
        // whatever the test did in between.
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Calls the chronometer's tick listener directly, once per second to be simulated; for example
     * tick(bind, 1) then tick(bind, 61 − 1) drives the 60-second countdown of the code button to
     * its end.
     */
    static void tick(Activity activity, int seconds) {
        android.widget.Chronometer timer = activity.findViewById(R.id.chronometer);
        for (int i = 0; i < seconds; i++) {
            timer.getOnChronometerTickListener().onChronometerTick(timer);
        }
    }

    static ActLogin openLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody logged in, the profile icon starts ActLogin.
        main.findViewById(R.id.FrgmentHome_mProfileBtn).performClick();
        return next(main, ActLogin.class);
    }

    static void logIn(final ActLogin login) throws Exception {
        type(login, R.id.edit_name, "泉州小林");
        type(login, R.id.edit_passw, "secret");
        tap(login, R.id.btn_login);
        // The login screen finishes only after the server's success reply has been handled, so
        // finishing is the sign to wait for; the default reply gives user 1001 and session s-1001.
        TestServer.await(login::isFinishing);
    }

    @Test
    public void logInFromTheProfileIcon() throws Exception {
        ActLogin login = openLogin();
        logIn(login);
        assertEquals("泉州小林", App.getInstance().getUserInfoVo().getUser_name());
        assertEquals("1001", App.getInstance().getUserId_2());
        assertEquals("s-1001", App.getInstance().getSession_id());
        assertEquals("登入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ActLogin.LOGIN_SUCCEED, Shadows.shadowOf(login).getResultCode());
    }

    @Test
    public void captchaOnChecksTheFieldsAndServerErrorsAreShown() throws Exception {
        // A verify reply whose open is "0" makes the login show its verification row
        // (ll_btn_type), which the await below waits for.
        TestServer.SERVER.answer("/apiverify", "{\"error_code\":\"0\",\"open\":\"0\"}");
        final ActLogin login;
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.FrgmentHome_mProfileBtn).performClick();
            login = next(main, ActLogin.class);
            TestServer.await(() -> login.findViewById(R.id.ll_btn_type).getVisibility() == View.VISIBLE);
        } finally {
            TestServer.answerNormally("/apiverify");
        }
        // The local checks come in this order: user name, then password, then the unfinished
        // verification; each tap yields its toast at once, so no wait is needed.
        tap(login, R.id.btn_login);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_name, "泉州小林");
        tap(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_passw, "secret");
        tap(login, R.id.btn_login);
        assertEquals("您还未完成验证，请点击进行验证", ShadowToast.getTextOfLatestToast());

        // WeChat: the sign-in service stand-in always ends in the error callback
        tap(login, R.id.img_wx_login);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // a wrong password: the server's message, nobody logged in
        final ActLogin second = openLogin();
        // The override is set only after the second screen is open, so its own verify request got
        // the normal reply.
        TestServer.SERVER.answer("/apiusers/userlogin", "{\"error_code\":1,\"error_msg\":\"用户名或密码错误\"}");
        try {
            type(second, R.id.edit_name, "泉州小林");
            tap(second, R.id.btn_login);
            TestServer.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestServer.answerNormally("/apiusers/userlogin");
        }
        // A failed login leaves no user info and keeps the login screen open.
        assertNull(App.getInstance().getUserInfoVo());
        assertFalse(second.isFinishing());
    }

    @Test
    public void firstLoginWithoutAPhoneBindsOne() throws Exception {
        final ActLogin login = openLogin();
        // A success reply with set_operation "Y" sends the user to bind a phone instead of
        // finishing the login.
        TestServer.SERVER.answer("/apiusers/userlogin",
                "{\"error_code\":0,\"session_id\":\"s-1002\",\"user_id\":\"1002\",\"set_operation\":\"Y\"}");
        try {
            type(login, R.id.edit_name, "新用户");
            tap(login, R.id.btn_login);
            // The bind screen starts only after the reply arrives, hence the wait on
            // peekNextStartedActivity, which leaves the intent in place.
            TestServer.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        } finally {
            TestServer.answerNormally("/apiusers/userlogin");
        }
        assertEquals("您的账号未绑定手机号码，请先绑定手机号码", ShadowToast.getTextOfLatestToast());
        // The for-result request is peeked before next() consumes the started intent, so its
        // intent can later carry the bind result back to the login.
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(login).peekNextStartedActivityForResult();
        final ActBindPhone bind = next(login, ActBindPhone.class);

        // Asking for a code without a phone number is refused locally; once one is typed, the
        // request succeeds and the button stays disabled during the countdown.
        tap(bind, R.id.img_get_code);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edit_phone, "13812345678");
        tap(bind, R.id.img_get_code);
        TestServer.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Button getCode = bind.findViewById(R.id.img_get_code);
        assertFalse(getCode.isEnabled());
        // the countdown, one tick a second (Robolectric's windows don't run a Chronometer)
        tick(bind, 1);
        // After the first tick the button shows the seconds left; 61 ticks in all restore its
        // label and enable it.
        assertEquals("60秒", getCode.getText().toString());
        tick(bind, 60);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        assertFalse(bind.findViewById(R.id.img_bind).isClickable());
        type(bind, R.id.edit_phone, "");
        type(bind, R.id.edit_code, "4321");
        tap(bind, R.id.img_bind);
        // Binding needs both the phone and the code; clearing the phone brings the local refusal.
        assertEquals("请输入电话号码或验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edit_phone, "13812345678");
        tap(bind, R.id.img_bind);
        TestServer.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ActBindPhone.BINDED, Shadows.shadowOf(bind).getResultCode());

        // back in the login, the bound user is loaded and the login ends
        Shadows.shadowOf(login).receiveResult(forResult.intent, ActBindPhone.BINDED, null);
        // After BINDED arrives, the login loads the bound user from the server, then finishes.
        TestServer.await(login::isFinishing);
        assertEquals("1002", App.getInstance().getUserId_2());
        assertEquals("泉州小林", App.getInstance().getUserInfoVo().getUser_name());
    }

    @Test
    public void registerChecksTermsAndFieldsThenRegisters() throws Exception {
        ActLogin login = openLogin();
        tap(login, R.id.txt_register);
        final ActRegister register = next(login, ActRegister.class);

        // Register checks the terms checkbox first; only after it is ticked does it complain about
        // incomplete fields.
        tap(register, R.id.btn_affirm);
        assertEquals("请同意使用条款及隐私政策", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.tv_agree);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The terms dialog is closed by its own close button before the test goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_close).performClick();
        tap(register, R.id.img_agree_condition);
        tap(register, R.id.btn_affirm);
        assertEquals("填写数据不完整，请检查", ShadowToast.getTextOfLatestToast());
        tap(register, R.id.btn_get_code);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edit_phone, "13812345678");
        tap(register, R.id.btn_get_code);
        TestServer.await(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // As on the bind screen, a sent code disables the code button.
        assertFalse(register.findViewById(R.id.btn_get_code).isEnabled());

        type(register, R.id.editUserName, "新用户");
        type(register, R.id.editPassW, "secret1");
        type(register, R.id.editaFfirmPassW, "secret1");
        type(register, R.id.verification, "4321");
        tap(register, R.id.btn_affirm);
        TestServer.await(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordOpensItsPage() throws Exception {
        ActLogin login = openLogin();
        tap(login, R.id.forgotpsw);
        ActFindPassWord find = next(login, ActFindPassWord.class);
        String url = Shadows.shadowOf((android.webkit.WebView) find.findViewById(R.id.view_only_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestServer.SERVER.url() + "/webuser/forgotpsw?"));
        // With nobody logged in, the forgotten-password page is asked for with user_id=0.
        assertTrue(url, url.contains("user_id=0"));
    }

    @Test
    public void aGateOpensTheLoginAndTheScreenGoesOnAfterIt() throws Exception {
        BbsListVo topic = new BbsListVo();
        topic.setId("31");
        // The topic carries only id 31, which the page address later holds as bbs_id.
        Intent intent = BaseActivity.newIntent(org.robolectric.RuntimeEnvironment.getApplication(), TopicInfo.class,
                "chat", TopicInfo.BBS_TYPE, topic, TopicInfo.BBS_ITEM);
        TopicInfo screen = Robolectric.buildActivity(TopicInfo.class, intent).setup().get();
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(screen).peekNextStartedActivityForResult();
        // Building TopicInfo with nobody logged in runs the login gate during setup, which starts
        // ActLogin for a result with USER_LONG_REQUEST_CODE.
        assertEquals(BaseActivity.USER_LONG_REQUEST_CODE, forResult.requestCode);
        ActLogin login = next(screen, ActLogin.class);
        logIn(login);

        android.webkit.WebView web = screen.findViewById(R.id.rearing_info_webview);
        // Until the result arrives, the screen's page still carries user_id=0.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("user_id=0"));
        // Delivering LOGIN_SUCCEED makes the screen reload with the new user, 1001, and the topic
        // id.
        Shadows.shadowOf(screen).receiveResult(forResult.intent, ActLogin.LOGIN_SUCCEED, null);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("user_id=1001") && url.contains("bbs_id=31"));

        // once somebody is logged in, the gate lets the screen through
        assertTrue(screen.checkLoginStatus());
        // With a user logged in, the gate starts no screen, so nothing is queued.
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
