/*
 * Runs the change-password screen: the user types the old password, the new password twice and an
 * SMS-style code, and two buttons drive two server calls. The get-code button checks the three
 * password fields and, if they pass, calls getCode, whose success starts a 60-second lockout on
 * that button. The `Chronometer` tick counts it down through `countdownNum` and then calls
 * resetSendBtn. The confirm button runs the same checks plus a non-empty code and calls
 * changePassword. Its result is shown in a dialog from show, which closes the screen only on
 * success.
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

public class RePassWord extends ActionBarActivity {

    /**
     * 绑定成功刷新界面
     */
    public static int BINDED = 10000;

    @ViewInject(R.id.tv_old_password)
    private EditText tv_old_password;
    @ViewInject(R.id.edit_new_password)
    private EditText edit_new_password;
    @ViewInject(R.id.tv_new_password1)
    private EditText tv_new_password1;
    @ViewInject(R.id.edit_code)
    private EditText editCode;
    @ViewInject(R.id.img_get_code)
    private TextView btnGetCode;
    @ViewInject(R.id.chronometer)
    private Chronometer timer;

    @ViewInject(R.id.img_bind)
    private TextView imgBind;

    /**
     * 总倒计时时间(单位：秒)
     */
    private static final int COUNTMAX = 60;
    /**
     * 剩余倒计时秒数
     */
    private int countdownNum;
    private MyDialog dialog;
    private View mview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_re_password;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before the listener below is set, because `timer` and the other
        // `@ViewInject` fields are null until xUtils fills them.
        x.view().inject(this);
        setTitle("修改密码");
        AppVersionUtils.getVersion(this);
        // A Chronometer ticks about once a second while running. Starting from 60, the count goes
        // 60→59→…→0 over 60 ticks, and the next tick sees 0 and re-enables the button, so the
        // lockout lasts about 61 seconds.
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (countdownNum <= 0) {
                    resetSendBtn();
                } else {
                    countdownNum--;
                }
            }
        });
    }

    @Event({R.id.img_get_code, R.id.img_bind})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_get_code:
                String old_password = tv_old_password.getText().toString();
                String new_password = edit_new_password.getText().toString();
                String new_password1 = tv_new_password1.getText().toString();
                if ("".equals(old_password)) {
                    UIUtil.doToast("请输入原密码");
                } else if ("".equals(new_password)) {
                    UIUtil.doToast("新密码不能为空");
                } else if ("".equals(new_password1)) {
                    UIUtil.doToast("请再次输入密码");
                } else {
                    // The comparison is exact `String.equals`, so "abc" and "abc " count as
                    // different. Empty fields were already rejected above, so this never compares
                    // two empty strings.
                    if (new_password.equals(new_password1)) {
                        getCode();
                    } else {
                        UIUtil.doToast("两次输入的新密码必须要相同");
                    }
                }
                break;
            case R.id.img_bind:
                String old_password2 = tv_old_password.getText().toString();
                String new_password2 = edit_new_password.getText().toString();
                String new_password3 = tv_new_password1.getText().toString();
                String code = editCode.getText().toString();

                if ("".equals(old_password2)) {
                    UIUtil.doToast("请输入原密码");
                } else if ("".equals(new_password2)) {
                    UIUtil.doToast("新密码不能为空");
                } else if ("".equals(new_password3)) {
                    UIUtil.doToast("请再次输入密码");
                } else {
                    if (new_password2.equals(new_password3)) {
                        if ("".equals(code)) {
                            UIUtil.doToast("请输入验证码");
                        } else {
                            // The confirmation copy is sent as the new password; it is equal to
                            // new_password2 at this point.
                            changePassword(old_password2, code, new_password3);
                        }
                    } else {
                        UIUtil.doToast("两次输入的新密码必须要相同");
                    }
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The request carries only the base parameters and none of the typed passwords, so the
        // code is requested before the old password is checked anywhere.
        VolleyUtils.requestService(RequestLink.API_CHANGE_PASSWORD_GETCODE, URL.getBaseParams(), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                // Success means the string error_code equals "200". Any other code shows the
                // server's error_msg. A response that fails to parse (null) shows nothing, and the
                // button stays enabled.
                if (returnVo != null) {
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

    private void changePassword(final String password, final String code, final String new_password) {
        // Parameters go to URL.getPasswordChange in the order code, old password, new password.
        // This differs from this method's own parameter order, so keep the two in sync when
        // changing either.
        VolleyUtils.requestService(RequestLink.API_CHANGE_PASSWORD, URL.getPasswordChange(code, password, new_password), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                URL.getUrlWithParams(RequestLink.API_CHANGE_PASSWORD, URL.getPasswordChange(code, password, new_password));
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                // A null or unparsable response takes the same path as a non-200 code: the failure
                // dialog with no server message.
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
                UIUtil.doToast("修改失败");
            }
        });
    }

    /**
     * `text` is a flag: 1 means success and any other value means failure. On success, the confirm
     * button and the cancel path (back key or touch outside) both dismiss and then finish the
     * activity. On failure the screen stays open so the user can retry.
     */
    private void show(final int text) {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        // The shared dialog layout also holds a content line and a close icon; both are hidden
        // here, so only the hint and confirm button show.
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
                // The `dialog` parameter here shadows the field, so this dismisses the cancelled
                // dialog instance.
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
     * Gson target for both server calls; the field names must match the JSON keys error_code and
     * error_msg. error_code is read as a String, so the checks compare against "200" rather than
     * the number 200.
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

    /**
     * 倒计时重置，点击按钮可以再次获取
     */
    protected void resetSendBtn() {
        // Undoes every state change made in doCountdown and stops the chronometer so ticks no
        // longer arrive.
        btnGetCode.setText("获取验证码");
        btnGetCode.setEnabled(true);
        btnGetCode.setClickable(true);
        btnGetCode.setFocusable(true);
        btnGetCode.setBackgroundResource(R.mipmap.dialog_qa_bule);
        timer.stop();
    }

    /**
     * 倒计时开始
     */
    private void doCountdown() {
        // The count is reset before the timer starts. A second successful request while counting
        // would restart the count from 60.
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
        // The page label must match the one passed to onPageEnd in onStop, so the start and end
        // are paired for this page.
        TCAgent.onPageStart(this, "重置密码");

    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "重置密码");
    }
}
