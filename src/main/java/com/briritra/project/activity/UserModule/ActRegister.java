/*
 * Runs the new-user registration screen: a username, password, confirmation, phone number and SMS
 * code are collected, then posted with an hourly MD5 token and optional Geetest captcha results.
 * On start-up, getOpen asks the server whether the captcha is needed; its answer sets isOpen and
 * the captcha button's visibility, and decides whether the submit click demands the three
 * geetest_* values. Those values are filled only by the captcha dialog callback, which is wired
 * when the captcha button is clicked. Requesting an SMS code starts a Chronometer-driven 60-tick
 * countdown that keeps the send button disabled.
 */
package com.briritra.project.activity.UserModule;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sdk.GT3GeetestButton;
import com.example.sdk.GT3GeetestUrl;
import com.example.sdk.GT3GeetestUtils;
import com.example.sdk.Gt3GeetestTestMsg;
import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.Md5Util;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能描述: 注册界面（用于新用户注册）
 */
public class ActRegister extends ActionBarActivity implements View.OnClickListener {
    /**
     * Used as the log tag when register logs the raw server response.
     */
    private String TAG = this.getClass().getName();
    private EditText editUserName, editPassW;
    @ViewInject(R.id.edit_phone)
    private EditText editPhone;
    @ViewInject(R.id.editaFfirmPassW)
    private EditText editaFfirmPassW;
    private ImageView imgagreeCon;
    /**
     * Toggled by the agreement checkbox; the submit click returns early with a toast while it is
     * false.
     */
    private boolean aggerrEd = false;
    private ImageView imgUser, imgPs1, imgPs2;
    @ViewInject(R.id.btn_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.verification)
    private EditText editverification;
    @ViewInject(R.id.chronometer)
    private Chronometer timer;
    /**
     * Ticks left before the send button is restored; doCountdown sets it to COUNTMAX and each
     * chronometer tick decrements it.
     */
    private int countdownNum;
    private static final int COUNTMAX = 60;
    private TextView txtQuestion;
    private MyDialog dialog;
    /**
     * Replaced with a freshly computed value in register, so the value built in initUI is not the
     * one sent.
     */
    private String token;
    @ViewInject(R.id.tv_agree)
    private TextView tv_agree;
    // 极验验证 sdk
    private GT3GeetestButton gtbt;
    private GT3GeetestUtils gt3GeetestUtils;
    /**
     * These start empty and are set only by gt3GetDialogResult; register sends them even when the
     * captcha is off, in which case they are still empty strings.
     */
    private String geetest_challenge = "";
    private String geetest_validate = "";
    private String geetest_seccode = "";
    //判断极验验证是否开启
    private boolean isOpen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Fills the @ViewInject fields (btnGetCode, timer, editPhone and others); until this runs
        // they are null, so it must precede any use of them below.
        x.view().inject(this);
        // The captcha and validate endpoints are set before getGeetest is called on the shared
        // utils instance.
        new GT3GeetestUrl().setCaptchaURL(RequestLink.API_CAPTCHA_URL);
        new GT3GeetestUrl().setValidateURL(RequestLink.API_VALIDATE_URL);
        gtbt = (GT3GeetestButton) findViewById(R.id.ll_btn_type);
        gt3GeetestUtils = GT3GeetestUtils.getInstance(this);
        gt3GeetestUtils.getGeetest();
        // Allows the captcha button to be touched; gt3DialogSuccessResult clears this after a
        // successful submit and each captcha-button click sets it again.
        Gt3GeetestTestMsg.setCandotouch(true);

        findViewById(R.id.question_layout).setOnClickListener(this);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPassW = (EditText) findViewById(R.id.editPassW);
        findViewById(R.id.img_agree_condition).setOnClickListener(this);
        findViewById(R.id.btn_affirm).setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        imgagreeCon = (ImageView) findViewById(R.id.img_agree_condition);

        setTitle("注册");

        imgUser = (ImageView) findViewById(R.id.img_user);
        imgPs1 = (ImageView) findViewById(R.id.img_ps1);
        imgPs2 = (ImageView) findViewById(R.id.img_ps2);

        // Swaps the field icon between its selected and plain image as focus enters and leaves;
        // the password field below does the same.
        editUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgUser.setBackgroundResource(R.mipmap.user_selected);
                } else {
                    imgUser.setBackgroundResource(R.mipmap.user_general);
                }
            }
        });

        editPassW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgPs1.setBackgroundResource(R.mipmap.pass_work_selected);
                } else {
                    imgPs1.setBackgroundResource(R.mipmap.pass_work_generl);
                }
            }
        });

        // Drives the countdown: each tick shows the remaining count, then decrements it. Starting
        // from 60, the button reads 60秒 down to 1秒, and the tick that finds 0 resets the button.
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer arg0) {
                if (countdownNum <= 0) {
                    resetSendBtn();
                } else {
                    btnGetCode.setText(countdownNum + "秒");
                    countdownNum--;
                }
            }
        });

        // Asynchronous; until its response arrives isOpen stays false, so a submit made before
        // then skips the captcha check.
        getOpen();
        //使用日期和小时作为签名
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        // The pattern gives year-month-day-hour, so the MD5 input changes once per hour.
        String date = sDateFormat.format(new Date());
        token = Md5Util.md5("API@Apiuser@register@" + date);

        // The GT3 listener is only registered when this button is clicked, so the geetest fields
        // cannot be filled before the user taps it.
        gtbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gt3GeetestTestMsg.setCandotouch(true);
                gt3GeetestUtils.setGtListener(new GT3GeetestUtils.GT3Listener() {

                    @Override//对话框关闭结果回调
                    public void gt3GetDialogResult(String result) {
                        // A null result leaves the fields with whatever values an earlier dialog
                        // stored.
                        if (result != null) {
                            GT3ReturnVo returnVo = GsonUtil.deser(result, GT3ReturnVo.class);
                            geetest_challenge = returnVo.getGeetest_challenge();
                            geetest_seccode = returnVo.getGeetest_seccode();
                            geetest_validate = returnVo.getGeetest_validate();
                        }
                    }

                    @Override//初次进行判断的接口回调
                    public void gt3FirstResult(JSONObject jsonObject) {

                    }

                    @Override//二次验证的回调
                    public Map<String, String> gt3SecondResult() {
                        return null;
                    }

                    @Override//点击到提交回调了
                    public void gt3DialogSuccessResult(String result) {
                        new Gt3GeetestTestMsg();
                        // Blocks further touches on the captcha button once the dialog reports a
                        // successful submit.
                        Gt3GeetestTestMsg.setCandotouch(false);
                    }
                });
            }
        });
    }


    @Override
    protected View onCreateLeftButton() {
        // The left action-bar button just closes the screen.
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // Flips the icon first from the current state, then inverts the flag, so image and
            // flag stay in step.
            case R.id.img_agree_condition://选择同意协议勾选
                if (aggerrEd) {
                    imgagreeCon.setBackgroundResource(R.mipmap.no_consent);
                } else {
                    imgagreeCon.setBackgroundResource(R.mipmap.consent);
                }
                aggerrEd = !aggerrEd;
                break;
            case R.id.btn_get_code:
                String phoneStr = editPhone.getText().toString();
                // Only an exactly empty string is rejected here; the number's format is not
                // checked before the request.
                if ("".equals(phoneStr))
                    UIUtil.doToast("请输入手机号码");
                else
                    getCode(phoneStr);
                break;
            case R.id.btn_affirm:
                // The agreement check runs before any field is read, so an unchecked box always
                // wins over incomplete input.
                if (!aggerrEd) {
                    UIUtil.doToast("请同意使用条款及隐私政策");
                    return;
                }

                String userN = editUserName.getText().toString();
                String passW = editPassW.getText().toString();
                String phone = editPhone.getText().toString();
                String verificationStr = editverification.getText().toString();
                String cPassW = editaFfirmPassW.getText().toString();
                // Username, password, phone and SMS code must be non-empty; the confirmation
                // password is not part of this check and is passed on as typed.
                if (StringUtils.isNotEmpty(userN) && StringUtils.isNotEmpty(passW) && StringUtils.isNotEmpty(phone) && StringUtils.isNotEmpty(verificationStr)) {
                    // With the captcha on, all three geetest values must be present; with it off,
                    // registration goes ahead with whatever they hold.
                    if (isOpen) {
                        if (StringUtils.isNotEmpty(geetest_challenge) && StringUtils.isNotEmpty(geetest_validate) && StringUtils.isNotEmpty(geetest_seccode)) {
                            register(userN, passW, cPassW, phone, verificationStr);
                        } else {
                            UIUtil.doToast("您还未完成验证，请点击进行验证");
                        }
                    } else {
                        register(userN, passW, cPassW, phone, verificationStr);
                    }

                } else
                    UIUtil.doToast("填写数据不完整，请检查");
                break;
            case R.id.tv_agree:
                show();
                break;
        }
    }

    /**
     * 功能描述: 协议弹窗.
     */
    private void show() {
        // Inflates a new view and dialog on every tap, replacing the previous dialog field.
        View mview = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Cancelling (for example by touching outside, which is enabled above) dismisses the
        // dialog as well.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 功能描述: 注册请求.
     */
    private void register(String userN, String passW, String cPassW, String phone, String verification) {
        //使用提交时的日期和小时作为签名
        token = Md5Util.md5("API@Apiuser@register@" + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()));
        // The token is rebuilt at submit time so that a screen left open past an hour boundary
        // sends the current hour's value rather than the one from initUI.
        VolleyUtils.requestService(RequestLink.REGISTER,
                URL.register(userN, passW, cPassW, phone, verification, token, geetest_challenge, geetest_validate, geetest_seccode),
                new LoadingDialogResultListenerImpl(this, "提交中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // An error_code of 0 means success and closes the screen; any other code
                        // shows the server's error_msg. The response is logged in both cases.
                        RegisterReturnVo registerVo = GsonUtil.deser(response, RegisterReturnVo.class);
                        if (registerVo.getError_code() == 0) {//注册成功，关闭页面
                            UIUtil.doToast("注册成功");
                            finish();
                        } else {
                            UIUtil.doToast(registerVo.getError_msg());
                        }
                        LogUtil.e(TAG, response);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }


    /**
     * Gson target for the register response; error_code is numeric here, unlike ReturnVo below.
     */
    class RegisterReturnVo {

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

    /**
     * Gson target for the JSON string the captcha dialog returns, holding the three values later
     * sent with register.
     */
    class GT3ReturnVo {
        private String geetest_challenge;
        private String geetest_validate;
        private String geetest_seccode;

        public String getGeetest_challenge() {
            return geetest_challenge;
        }

        public void setGeetest_challenge(String geetest_challenge) {
            this.geetest_challenge = geetest_challenge;
        }

        public String getGeetest_validate() {
            return geetest_validate;
        }

        public void setGeetest_validate(String geetest_validate) {
            this.geetest_validate = geetest_validate;
        }

        public String getGeetest_seccode() {
            return geetest_seccode;
        }

        public void setGeetest_seccode(String geetest_seccode) {
            this.geetest_seccode = geetest_seccode;
        }
    }

    /**
     * 功能描述: 验证是否开启极验验证请求.
     */
    private void getOpen() {
        // Fetches the captcha switch with a GET request and sets isOpen and the captcha button's
        // visibility from the answer.
        VolleyUtils.requestGetService(RequestLink.API_VERIFY_URL,
                new ResultListenerImpl(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                        // An unparseable response leaves isOpen and the button as they were.
                        if (returnVo == null) {
                            return;
                        }
                        // error_code is compared as the string "0", matching ReturnVo's String
                        // field.
                        if ("0".equals(returnVo.getError_code())) {
                            // An open value of "1" hides the captcha button and clears isOpen; any
                            // other value shows the button and makes the submit click require the
                            // captcha values.
                            if (returnVo.getOpen().equals("1")) {
                                gtbt.setVisibility(View.GONE);
                                isOpen = false;
                            } else {
                                gtbt.setVisibility(View.VISIBLE);
                                isOpen = true;
                            }
                        } else {
                            UIUtil.doToast(returnVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    /**
     * Response shape for the captcha-switch request, with every field read as a string.
     */
    class ReturnVo {
        private String error_code;
        private String error_msg;
        private String open;

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getOpen() {
            return open;
        }

        public void setOpen(String open) {
            this.open = open;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }
    }


    /**
     * 功能描述: 重置按钮.
     */
    protected void resetSendBtn() {
        // Called from the tick listener once the count reaches 0; stopping the timer ends the
        // ticks until doCountdown starts it again.
        btnGetCode.setText("获取验证码");
        btnGetCode.setEnabled(true);
        timer.stop();
    }

    /**
     * 功能描述: 倒计时.
     */
    private void doCountdown() {
        // The button is disabled before the timer starts, so it cannot be pressed again while the
        // countdown runs.
        countdownNum = COUNTMAX;
        btnGetCode.setEnabled(false);
        btnGetCode.setFocusable(false);
        timer.start();
    }


    /**
     * 功能描述: 获取验证请求.
     */
    private void getCode(String phone) {
        // The countdown starts only after the server reports success, so a failed send leaves the
        // button enabled for another try.
        VolleyUtils.requestService(RequestLink.SEND_VERIFICATION,
                URL.getSendverification(phone),
                new ResultListenerImpl(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Parses the reply with ActBindPhone's ReturnVo, whose error_code is
                        // compared as the number 0.
                        ActBindPhone.ReturnVo returnVo = GsonUtil.deser(response, ActBindPhone.ReturnVo.class);
                        if (returnVo.getError_code() == 0) {
                            UIUtil.doToast("验证码发送成功");
                            doCountdown();
                        } else {
                            UIUtil.doToast(returnVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("验证码发送失败");
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Page start and end are reported under the same name in onStart and onStop, so each visit
        // is paired.
        TCAgent.onPageStart(this, "注册");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "注册");
    }
}
