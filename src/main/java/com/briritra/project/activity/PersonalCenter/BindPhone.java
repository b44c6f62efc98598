/*
 * Changes the phone number bound to the account in two server calls: first request a verification
 * code for the new number, then submit the number together with that code. The current number
 * arrives as the PHONE extra and is shown masked. After a code is sent, doCountdown disables the
 * get-code button, and the Chronometer's tick listener decrements countdownNum until resetSendBtn
 * enables the button again. A successful bind sets the result code BINDED and closes the screen
 * after a confirmation dialog.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.AppVersionUtils;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BindPhone extends ActionBarActivity {

    /**
     * Number of Chronometer ticks, one per second, before the get-code button is enabled again.
     */
    private static final int COUNTMAX = 60;
    private int countdownNum;
    public static String PHONE = "PHONE";
    private String old_phone;
    /**
     * Result code handed to setResult when the bind succeeds.
     */
    public static int BINDED = 10000;
    @ViewInject(R.id.tv_old_phone)
    private TextView tv_old_phone;
    @ViewInject(R.id.edit_phone)
    private EditText phone;
    @ViewInject(R.id.img_get_code)
    private TextView btnGetCode;
    @ViewInject(R.id.img_bind)
    private TextView imgBind;
    @ViewInject(R.id.edit_code)
    private EditText editCode;

    private MyDialog dialog;
    private View mview;
    @ViewInject(R.id.chronometer)
    private Chronometer timer;

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_phone;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("手机绑定更改");
        AppVersionUtils.getVersion(BindPhone.this);
        // The extra must be a non-null String of at least 8 characters, or substring throws. For
        // example, "12345678901" is shown as "123*****901".
        old_phone = (String) getIntent().getSerializableExtra(PHONE);
        String start = old_phone.substring(0, 3);
        String end = old_phone.substring(8);
        tv_old_phone.setText(start + "*****" + end);
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick lowers the count by one, and the reset happens on the first tick that
                // finds it at 0. Starting from 60, the button comes back on the 61st tick.
                if (countdownNum <= 0) {
                    resetSendBtn();
                } else {
                    countdownNum--;
                }
            }
        });
    }

    @Event(value = {R.id.img_get_code, R.id.img_bind})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_get_code:
                String str = phone.getText().toString();
                // Only checks that the field is non-empty and differs from the old number; the
                // format is not checked.
                if ("".equals(str)) {
                    UIUtil.doToast("请输入更改的电话号码");
                } else if (old_phone.equals(str)) {
                    UIUtil.doToast("更改号码不能与原号码一致");
                } else {
                    getCode(str);
                }
                break;
            case R.id.img_bind:
                String str_phone = phone.getText().toString();
                String str_code = editCode.getText().toString();
                // Both fields must be non-empty. Nothing checks that the code was requested for
                // this same number.
                if ("".equals(str_phone) || "".equals(str_code)) {
                    UIUtil.doToast("请输入电话号码或验证码");
                } else {
                    bindPhone(str_phone, str_code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the countdown only after the server confirms the code was sent. A reply that cannot
     * be parsed is ignored without a message.
     */
    private void getCode(String phone) {
        VolleyUtils.requestService(RequestLink.API_CHANGE_PHONE, URL.getPhone(phone), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo != null) {
                    // error_code is a String here and is compared with "200". A response without
                    // error_code takes the else branch.
                    if ("200".equals(returnVo.getError_code())) {
                        UIUtil.doToast("验证码发送成功");
                        doCountdown();
                    } else {
                        UIUtil.doToast(returnVo.error_msg);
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

    private void bindPhone(final String end_phone, String code) {
        VolleyUtils.requestService(RequestLink.API_CHANGE_PHONEBIND, URL.getPhoneBind(end_phone, code), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                // A reply that cannot be parsed and a non-200 code both lead to the failure
                // dialog. setResult runs before the dialog, so the result is already set however
                // the dialog is closed.
                if (returnVo != null && "200".equals(returnVo.getError_code())) {
                    setResult(BINDED);
                    show(1);
                } else {
                    show(0);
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
     * text 1 means success and 0 means failure. Confirming and cancelling act the same way: on
     * success both also finish the activity, and for other values of text the confirm button does
     * nothing.
     */
    private void show(final int text) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_content.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);
        if (text == 1) {
            tv_hint.setText("修改成功!");
        } else {
            tv_hint.setText("修改失败，请重新修改！");
        }
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text == 1) {
                    dialog.dismiss();
                    finish();
                } else if (text == 0) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (text == 1) {
                    dialog.dismiss();
                    finish();
                } else if (text == 0) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Undoes doCountdown: enables the button, restores the blue background and stops the timer so
     * no further ticks arrive.
     */
    protected void resetSendBtn() {
        btnGetCode.setText("获取验证码");
        btnGetCode.setEnabled(true);
        btnGetCode.setClickable(true);
        btnGetCode.setFocusable(true);
        btnGetCode.setBackgroundResource(R.mipmap.dialog_qa_bule);
        timer.stop();
    }

    private void doCountdown() {
        // The count is set before timer.start so that the first tick already sees the full value.
        countdownNum = COUNTMAX;
        btnGetCode.setClickable(false);
        btnGetCode.setEnabled(false);
        btnGetCode.setFocusable(false);
        btnGetCode.setBackgroundResource(R.mipmap.dialog_qa_gray);
        timer.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking starts here and is ended in onStop under the same label.
        TCAgent.onPageStart(this, "更改手机绑定");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "更改手机绑定");
    }

    /**
     * Target for Gson; the field names match the JSON keys error_code and error_msg. error_code is
     * a String here, unlike the numeric codes checked in Address.
     */
    class ReturnVo {

        private String error_code;
        private String error_msg;

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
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
