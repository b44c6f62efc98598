/*
 * Collects a new account's username, two password entries and a security answer, posts them for
 * registration, and pops back to the previous screen on success. One onClick switch handles the
 * consent icon, the question row, the agreement text and a confirm-button case. The consent icon
 * flips the aggerrEd flag, which confirmation requires. The question row fetches hint questions
 * from the server and shows them in a picker that records the chosen id in answerId. The agreement
 * text opens a dialog built from dialog_agreement.
 */
package com.briritra.project.fragment.userModule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.HintQuestionVo;
import com.briritra.project.entity.QuestionListVo;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;

import java.util.List;

public class RegisterFragment extends ActionBarFragment implements View.OnClickListener {

    private EditText editPassW;
    private EditText editaFfirmPassW;
    private EditText editanswer;
    private TextView txtQuestion;
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getName();
    /**
     * Id of the question last picked in showQuestion; it stays 0 until a pick is made.
     */
    private int answerId;
    private EditText editUserName;
    private ImageView imgagreeCon;
    /**
     * Consent starts false, so confirmation is refused until the icon has been tapped an odd
     * number of times.
     */
    private boolean aggerrEd = false;
    private ImageView imgUser;
    private ImageView imgPs1;
    private ImageView imgPs2;
    /**
     * Held in a field so the close-button listener can dismiss it; each call to show() replaces it
     * with a fresh dialog.
     */
    private MyDialog dialog;
    private TextView tv_agree;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, null);

        view.findViewById(R.id.question_layout).setOnClickListener(this);
        imgagreeCon = (ImageView) view.findViewById(R.id.img_agree_condition);
        imgagreeCon.setOnClickListener(this);

        editUserName = (EditText) view.findViewById(R.id.editUserName);
        editPassW = (EditText) view.findViewById(R.id.editPassW);
        editaFfirmPassW = (EditText) view.findViewById(R.id.editaFfirmPassW);
        tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);

        setTitle("注册");

        imgUser = (ImageView) view.findViewById(R.id.img_user);
        imgPs1 = (ImageView) view.findViewById(R.id.img_ps1);
        imgPs2 = (ImageView) view.findViewById(R.id.img_ps2);

        // Same focus highlighting as on the login screen, with one icon per field.
        editUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgUser.setBackgroundResource(R.mipmap.user_selected);
                } else {
                    imgUser.setBackgroundResource(R.mipmap.user_general);
                }
            }
        });


        editPassW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgPs1.setBackgroundResource(R.mipmap.pass_work_selected);
                } else {
                    imgPs1.setBackgroundResource(R.mipmap.pass_work_generl);
                }
            }
        });


        editaFfirmPassW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgPs2.setBackgroundResource(R.mipmap.pass_work_selected);
                } else {
                    imgPs2.setBackgroundResource(R.mipmap.pass_work_generl);
                }
            }
        });
        return view;
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNavigationFragment().popFragment();
            }
        });
    }

    /**
     * Requests the hint-question list, passing 0 to URL.getuserpswhint. Every tap on the question
     * row issues a new request and, on error_code 0, opens a new picker.
     */
    private void getquestion() {
        VolleyUtils.requestService(RequestLink.GET_USERPS_WHINT, URL.getuserpswhint(0), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                LogUtil.e(TAG, "getquestion = " + str);
                // A null parse result means the reply could not be read and gets a fixed failure
                // toast. A parsed reply with a non-zero code shows the server's message instead.
                HintQuestionVo questionVo = GsonUtil.deser(str, HintQuestionVo.class);
                if (questionVo != null) {
                    if (questionVo.getError_code() == 0) {
                        showQuestion(questionVo.getUser_psw_hint_list());
                    } else {
                        UIUtil.doToast(questionVo.getError_msg());
                    }
                } else {
                    UIUtil.doToast("获取密码提示问题失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_agree_condition:
                // The artwork is chosen from the old value before the flag is flipped, so a tap
                // while false shows the consent image and sets the flag to true.
                if (aggerrEd) {
                    imgagreeCon.setBackgroundResource(R.mipmap.no_consent);
                } else {
                    imgagreeCon.setBackgroundResource(R.mipmap.consent);
                }
                aggerrEd = !aggerrEd;
                break;
            case R.id.question_layout:
                getquestion();
                break;
            case R.id.btn_affirm:
                // Consent is checked before any field is read, so without it nothing else is
                // validated.
                if (!aggerrEd) {
                    UIUtil.doToast("请同意使用条款及隐私政策");
                    return;
                }

                String userN = editUserName.getText().toString();
                String passW = editPassW.getText().toString();
                String cPassW = editaFfirmPassW.getText().toString();
                String answer = editanswer.getText().toString();

                // All four values must be non-empty. The two password entries are not compared
                // here; both are sent as entered.
                if (StringUtils.isNotEmpty(userN)
                        && StringUtils.isNotEmpty(passW)
                        && StringUtils.isNotEmpty(cPassW)
                        && StringUtils.isNotEmpty(answer)) {
                    register(userN, passW, cPassW, answerId, answer);
                } else {
                    UIUtil.doToast("填写数据不完整，请检查");
                }
                break;
            case R.id.tv_agree:
                show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fresh agreement dialog on every tap. Tapping outside cancels it, and both the
     * cancel listener and the close icon dismiss it.
     */
    private void show() {
        View mview = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_agreement, null);
        dialog = new MyDialog(getActivity(), 0, 0, mview,
                R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        /**
         * 给关闭按钮设置监听器
         */
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();// 销毁对话框
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // This parameter shadows the dialog field, so the call dismisses whichever dialog
                // was cancelled.
                dialog.dismiss();// 销毁对话框
            }
        });
        dialog.show();
    }

    /**
     * Posts the form through URL.register, with five empty strings between the confirmation
     * password and the answer. On error_code 0 it toasts success and pops back to the previous
     * fragment. Otherwise it toasts the server message, or a generic failure when parsing returns
     * null.
     */
    private void register(String userN, String passW, String cPassW, int answerid, String answer) {

        VolleyUtils.requestService(RequestLink.REGISTER, URL.register(userN, passW, cPassW, "", "", "", "", "", answer), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                RegisterReturnVo registerReturnVo = GsonUtil.deser(str, RegisterReturnVo.class);

                if (registerReturnVo == null) {
                    UIUtil.doToast("注册失败");
                } else if (registerReturnVo.getError_code() == 0) {
                    UIUtil.doToast("注册成功");
                    getNavigationFragment().popFragment();
                } else {
                    UIUtil.doToast(registerReturnVo.getError_msg());
                }

                // The raw reply is logged after the toast for every outcome, including a null
                // parse.
                LogUtil.e(TAG, str);
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }


    /**
     * Copies each question's text into an array index-aligned with listVos, so picker position i
     * maps back to listVos.get(i) for its id. For example, tapping the third item sets answerId
     * from listVos.get(2).
     */
    private void showQuestion(final List<QuestionListVo> listVos) {
        final String[] questions = new String[listVos.size()];

        for (int i = 0; i < listVos.size(); i++) {
            QuestionListVo vo = listVos.get(i);
            questions[i] = vo.getProblem();
        }

        new AlertDialog.Builder(getActivity()).setTitle("选择问题").setItems(questions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                txtQuestion.setText(questions[i]);
                answerId = listVos.get(i).getId();
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Gson target for the registration reply; only the code and the message are read from it.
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
}
