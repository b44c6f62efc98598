/*
 * Binds a phone number to the user's account in two steps: request a verification code, then
 * submit the phone with that code. A successful code request starts a 60-step countdown. A
 * Chronometer tick listener drives it, showing the remaining seconds on the send button, which
 * stays disabled until the count reaches zero. The bind button is clickable only while the code
 * field is non-empty. A successful bind sets result BINDED and finishes. TCAgent page start and
 * end calls bracket the time the screen is visible.
 */
package com.briritra.project.activity.UserModule;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.AppVersionUtils;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 绑定手机
 */
public class ActBindPhone extends ActionBarActivity {

    // 绑定成功的标记
    public static int BINDED = 10000;
    /**
     * Number of ticks the send button stays disabled after a successful code request.
     */
    private static final int COUNTMAX = 60;
    @ViewInject(R.id.edit_phone)
    private EditText phone;
    @ViewInject(R.id.edit_code)
    private EditText editCode;
    @ViewInject(R.id.img_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.chronometer)
    private Chronometer timer;
    /**
     * Remaining count, decremented once per tick; it starts at 0 and only counts down after
     * doCountdown sets it.
     */
    private int countdownNum;
    @ViewInject(R.id.img_bind)
    private ImageView imgBind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("绑定手机");
        AppVersionUtils.getVersion(this);
        // Starts unclickable because the code field is empty on entry; the TextWatcher below
        // toggles it.
        imgBind.setClickable(false);

        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Trace: doCountdown sets 60, ticks show "60秒" down to "1秒" while decrementing to
                // 0, and the next tick resets the button and stops the timer.
                if (countdownNum <= 0) {
                    resetSendBtn();
                } else {
                    btnGetCode.setText(countdownNum + "秒");
                    countdownNum--;
                }
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code enables the button with the green image; clearing the field
                // returns it to gray and unclickable.
                if (s.length() > 0) {
                    imgBind.setClickable(true);
                    imgBind.setImageResource(R.mipmap.green_bind);
                } else {
                    imgBind.setClickable(false);
                    imgBind.setImageResource(R.mipmap.gray_bind);
                }
            }
        });
    }

    /**
     * xUtils binds this method to clicks on both views; the switch tells them apart by view id.
     */
    @Event({R.id.img_get_code, R.id.img_bind})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_get_code:
                String phoneStr = phone.getText().toString();
                // Only an empty string is rejected; the number's format is not checked here.
                if ("".equals(phoneStr)) {
                    UIUtil.doToast("请输入电话号码");
                    return;
                }
                getCode(phoneStr);
                break;
            case R.id.img_bind:
                phoneStr = phone.getText().toString();
                String code = editCode.getText().toString();
                // Checks both fields even though the bind button is unclickable with an empty
                // code, because the phone field has no such guard.
                if ("".equals(phoneStr) || "".equals(code)) {
                    UIUtil.doToast("请输入电话号码或验证码");
                    return;
                }
                bindPhone(phoneStr, code);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name.
        TCAgent.onPageStart(this, "绑定手机");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "绑定手机");
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        VolleyUtils.requestService(RequestLink.SEND_VERIFICATION, URL.getSendverification(phone), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ReturnVo returnVo = GsonUtil.deser(data, ReturnVo.class);
                // A null parse result shows nothing and does not start the countdown; a nonzero
                // error_code shows the server's message instead.
                if (returnVo != null) {
                    if (returnVo.getError_code() == 0) {
                        UIUtil.doToast("验证码发送成功");
                        // The countdown starts only after the server confirms, so a failed request
                        // leaves the send button enabled for a retry.
                        doCountdown();
                    } else {
                        UIUtil.doToast(returnVo.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("验证码发送失败");
            }
        });
    }

    /**
     * 绑定手机
     *
     * @param phone
     * @param code
     */
    private void bindPhone(final String phone, String code) {
        VolleyUtils.requestService(RequestLink.BIND_USER_PHONE, URL.getBindPhone(phone, code), new ResultListenerImpl(ActBindPhone.this) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ReturnVo returnVo = GsonUtil.deser(data, ReturnVo.class);
                // A null response and a nonzero error_code are both treated as failure.
                if (returnVo != null && returnVo.getError_code() == 0) {
                    UIUtil.doToast("绑定成功");
                    // BINDED is the result code the launching activity receives in
                    // onActivityResult.
                    setResult(BINDED);
                    finish();
                } else {
                    UIUtil.doToast("绑定失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("绑定失败");
            }
        });
    }

    /**
     * 重置按钮
     */
    protected void resetSendBtn() {
        // Restores the label and re-enables the button; the tick listener calls it once the count
        // reaches 0.
        btnGetCode.setText("获取验证码");
        btnGetCode.setEnabled(true);
        timer.stop();
    }

    /**
     * 60秒倒计时
     */
    private void doCountdown() {
        countdownNum = COUNTMAX;
        // Disabled so another code cannot be requested while counting down.
        btnGetCode.setEnabled(false);
        btnGetCode.setFocusable(false);
        timer.start();
    }

    /**
     * 接口返回的数据
     */
    class ReturnVo {
        private int error_code;
        private String error_msg;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }
    }
}
