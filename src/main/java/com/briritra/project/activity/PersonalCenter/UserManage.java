/*
 * An Android activity that loads the signed-in user's account profile from the server and shows
 * the nickname, the masked phone, the real name, the sex and the masked ID card, then lets the
 * user edit them through popup dialogs. getData runs from initUI and again on every onResume. A
 * successful response stores userInfoBean and calls initView, which binds the rows and fills the
 * text. Row clicks open the name dialog or the identity dialog, whose confirm buttons call
 * changeName or changeCard. Those report the result through show(int), whose buttons either reload
 * through getData or reopen the dialog that failed, using the shared dialog fields.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.UserInfoNewVo;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 账号管理class
 */
public class UserManage extends ActionBarActivity implements View.OnClickListener {
    /**
     * These views are injected by x.view().inject in initUI and stay null until then.
     */
    @ViewInject(R.id.linear_password)
    private LinearLayout linear_password;
    @ViewInject(R.id.linear_address)
    private LinearLayout linear_address;
    @ViewInject(R.id.linear_phone)
    private LinearLayout linear_phone;
    @ViewInject(R.id.linear_card_id)
    private LinearLayout linear_card_id;
    @ViewInject(R.id.tv_card_id)
    private TextView tv_card_id;
    @ViewInject(R.id.linear_real_name)
    private LinearLayout linear_real_name;
    @ViewInject(R.id.tv_real_name)
    private TextView tv_real_name;
    @ViewInject(R.id.linear_sex)
    private LinearLayout linear_sex;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.linear_name)
    private LinearLayout linear_name;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.linear_phone_change)
    private LinearLayout linear_phone_change;

    /**
     * Stays null until the first successful getData, so any code reading it before then must guard
     * against null, as the phone-change click does.
     */
    private UserInfoNewVo.UserInfoBean userInfoBean;

    /**
     * Each show method rebuilds its dialog and reassigns these fields, and show(int) reopens
     * cardDialog or nameDialog, so those reopen the most recently built instance.
     */
    private MyDialog dialog;   //修改结果提示
    private MyDialog nameDialog;     //名字修改
    private MyDialog cardDialog;    //身份证信息修改
    private View mview;
    private View nameView;
    private View cardView;
    /**
     * These hold the last values taken from the edit dialogs and are passed on to changeName and
     * changeCard.
     */
    private String name = "";
    private CheckBox cb_man;
    private CheckBox cb_women;
    /**
     * The code sends "M" or "W" to the server, and initView displays any value other than "M" as
     * female.
     */
    private String sex = "M";
    private String real_name = "";
    private String cardID = "";

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_manage;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to happen before getData, because its callback calls initView, which
        // dereferences the injected views.
        x.view().inject(this);
        setTitle("账号管理");
        getData();
    }

    /**
     * Runs after every successful load, so it re-binds listeners and re-renders each time; rows
     * whose value is already filled on the server are made non-clickable so they cannot be edited
     * again.
     */
    private void initView() {
        linear_name.setOnClickListener(this);
        linear_real_name.setOnClickListener(this);
        linear_sex.setOnClickListener(this);
        linear_card_id.setOnClickListener(this);

        linear_address.setOnClickListener(this);
        linear_password.setOnClickListener(this);
        linear_phone_change.setOnClickListener(this);

        if (null != userInfoBean.getUser_name()) {
            tv_name.setText(userInfoBean.getUser_name());
        }

        String st1 = "";
        String st2 = "";
        // The phone is masked as its first three characters, five stars and everything from index
        // 8 on: for example, 13812345678 becomes 138*****678. The value needs at least eight
        // characters or substring throws.
        if (null != userInfoBean.getTelephone()) {
            st1 = userInfoBean.getTelephone().substring(0, 3);
            st2 = userInfoBean.getTelephone().substring(8);
            tv_phone.setText(st1 + "*****" + st2);
        }

        // A null real name unlocks the row, but an empty string only shows the placeholder and
        // leaves the row's clickable state as it was.
        if (null != userInfoBean.getReal_name()) {
            if (userInfoBean.getReal_name().equals("")) {
                tv_real_name.setText("未填写");
            } else {
                linear_real_name.setClickable(false);
                linear_real_name.setFocusable(false);
                tv_real_name.setText(userInfoBean.getReal_name());
            }
        } else {
            linear_real_name.setFocusable(true);
            linear_real_name.setClickable(true);
            tv_real_name.setText("未填写");
        }

        // Any non-null sex locks the row, including an empty string, which is displayed as female.
        if (null != userInfoBean.getSex()) {
            linear_sex.setClickable(false);
            linear_sex.setFocusable(false);
            if (userInfoBean.getSex().equals("M")) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }

        } else {
            linear_sex.setClickable(true);
            linear_sex.setFocusable(true);
            tv_sex.setText("未填写");
        }

        if (null != userInfoBean.getId_card()) {
            if (userInfoBean.getId_card().equals("")) {
                tv_card_id.setText("未填写");
            } else {
                linear_card_id.setClickable(false);
                linear_card_id.setFocusable(false);
                // The ID keeps its first and last three characters and stars the middle: an
                // 18-character ID shows 3 characters, 12 stars and 3 characters. IDs shorter than
                // three characters make substring throw.
                int len = userInfoBean.getId_card().length();
                st1 = userInfoBean.getId_card().substring(0, 3);
                st2 = userInfoBean.getId_card().substring(len - 3);
                String str = "";

                for (int i = 0; i < (len - 6); i++) {
                    str = str + "*";
                }
                tv_card_id.setText(st1 + str + st2);
            }

        } else {
            linear_card_id.setClickable(true);
            linear_card_id.setFocusable(true);
            tv_card_id.setText("未填写");
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The GET request carries only the base parameters; the listener shows a loading dialog
        // while the request runs.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_USER_MANAGER, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                UserInfoNewVo userInfoNewVo = GsonUtil.deser(response, UserInfoNewVo.class);
                String url = URL.getUrlWithParams(RequestLink.API_USER_MANAGER, URL.getBaseParams());
                if (userInfoNewVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (userInfoNewVo.getError_code().equals("200")) {
                    // When user_info is missing, the screen keeps whatever it showed before and
                    // initView is not called.
                    if (null != userInfoNewVo.getUser_info() && !userInfoNewVo.getUser_info().equals("")) {
                        userInfoBean = userInfoNewVo.getUser_info();
                        initView();
                    }
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(userInfoNewVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Event({R.id.linear_address, R.id.linear_name, R.id.linear_real_name, R.id.linear_sex, R.id.linear_card_id, R.id.linear_password, R.id.linear_phone_change})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_address:
                transfer(Address.class);

                break;
            case R.id.linear_name:// 姓名
                showNameDialog();

                break;
            // The real name, sex and ID card rows all open the same combined identity dialog,
            // because changeCard sends all three fields in one request.
            case R.id.linear_real_name: //真实姓名
                showCardDialog();

                break;
            case R.id.linear_sex:// 性别
                showCardDialog();

                break;
            case R.id.linear_card_id:
                showCardDialog();
                break;
            case R.id.linear_password://修改密码
                transfer(RePassWord.class);

                break;
            case R.id.linear_phone_change://手机号更换
                // The phone can only be changed once profile data has loaded; before that the
                // click does nothing.
                if (null != userInfoBean) {
                    transfer(BindPhone.class, userInfoBean.getTelephone(), BindPhone.PHONE);
                }
                break;
        }
    }

    /**
     * 姓名修改
     */
    private void showNameDialog() {
        // A fresh view and dialog are built on every call, replacing nameDialog, so text typed
        // earlier is not carried over.
        nameView = LayoutInflater.from(this).inflate(R.layout.dialog_change_name, null);
        nameDialog = new MyDialog(this, 0, 0, nameView, R.style.Qadialog);
        nameDialog.setCanceledOnTouchOutside(true);
        TextView tv_sure = (TextView) nameView.findViewById(R.id.tv_confirm);
        final EditText tv_content = (EditText) nameView.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) nameView.findViewById(R.id.img_close);

        tv_content.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.VISIBLE);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entered text is copied to the name field even when it is empty, and that
                // empty string is sent as the new name.
                if (null != tv_content.getText().toString()) {
                    name = tv_content.getText().toString();
                }

                changeName(name);
                // The dialog closes at once; if the server rejects the name, changeName shows this
                // same instance again, so the typed text is still there.
                nameDialog.dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameDialog.dismiss();
            }
        });

        nameDialog.show();

    }


    /**
     * 身份证信息修改
     */
    private void showCardDialog() {
        // Builds a new identity dialog each time and stores it in cardDialog, which show(int)
        // reuses to let the user retry after a failure.
        cardView = LayoutInflater.from(this).inflate(R.layout.dialog_uesr_info, null);
        cardDialog = new MyDialog(this, 0, 0, cardView, R.style.Qadialog);
        cardDialog.setCanceledOnTouchOutside(true);
        TextView tv_sure = (TextView) cardView.findViewById(R.id.tv_confirm);

        final EditText edit_name = (EditText) cardView.findViewById(R.id.edit_name);
        final EditText edit_card_id = (EditText) cardView.findViewById(R.id.edit_card_id);
        cb_man = (CheckBox) cardView.findViewById(R.id.cb_man);
        cb_women = (CheckBox) cardView.findViewById(R.id.cb_women);
        ImageView img_close = (ImageView) cardView.findViewById(R.id.img_close);

        edit_name.setVisibility(View.VISIBLE);
        img_close.setVisibility(View.VISIBLE);


        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sex comes only from the man checkbox: if it is unchecked, "W" is chosen and the
                // woman box is forced on, even when neither box was ticked.
                if (cb_man.isChecked()) {
                    cb_women.setChecked(false);
                    sex = "M";
                } else {
                    sex = "W";
                    cb_women.setChecked(true);
                }

                if (null != edit_name.getText().toString()) {

                    real_name = edit_name.getText().toString();
                }

                if (null != edit_card_id.getText().toString()) {
                    cardID = edit_card_id.getText().toString();
                }


                // All three values go in one request, so editing one of them also resends the
                // other two exactly as entered.
                changeCard(real_name, sex, cardID);


                cardDialog.dismiss();
            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.dismiss();

            }
        });

        // Cancelling by touching outside or pressing back only closes the dialog and sends
        // nothing.
        cardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        cardDialog.show();
    }

    /**
     * 修改结果提示：1 成功，2 身份信息修改失败，0 名字修改失败
     */
    private void show(final int text) {

        // Code 1 means success, 2 means the identity change failed and 0 means the name change
        // failed; a new result dialog replaces the dialog field on each call.
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_content.setVisibility(View.GONE);
        img_close.setVisibility(View.GONE);

        // Only code 1 reads as success; any other code shows the retry message.
        if (text == 1) {
            tv_hint.setText("修改成功!");
        } else {
            tv_hint.setText("修改失败，请重新修改！");
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm on success reloads the profile from the server; on code 2 or 0 it
                // reopens the dialog that failed. For any other code the dialog stays open.
                if (text == 1) {
                    getData();
                    dialog.dismiss();
                } else if (text == 2) {
                    dialog.dismiss();
                    cardDialog.show();
                } else if (text == 0) {
                    dialog.dismiss();
                    nameDialog.show();
                }
            }
        });

        // Dismissing on success calls onRestart directly instead of reloading; after an identity
        // failure it reopens the identity dialog; for code 0 it only closes.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                if (text == 1) {
                    dialog.dismiss();
                    onRestart();
                } else if (text == 2) {
                    dialog.dismiss();
                    cardDialog.show();
                }
            }
        });

        dialog.show();

    }


    /**
     * 修改用户信息
     *
     * @param name
     * @param sex
     * @param cardID
     */
    private void changeCard(final String name, final String sex, String cardID) {
        // The change is sent as a GET, with URL.getUserChange building the parameters from the
        // name, the ID and the sex.
        VolleyUtils.requestGetService(URL.getUrlWithParams(
                RequestLink.API_USER_CHANGE_INFO, URL.getUserChange(name, cardID, sex)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);

                if (baseVo == null) {
                    UIUtil.doToast("修改失败");
                } else if (baseVo.getError_code() == 200) {
                    tv_real_name.setText(name);
                    tv_sex.setText("M".equals(sex) ? "男" : "女");
                    cardDialog.dismiss();
                    show(1);
                } else {
                    cardDialog.dismiss();
                    show(2);
                }

            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * 修改用户名
     */
    private void changeName(final String name) {

        // Sends the new nickname as a GET built by URL.getNameChange.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_USER_CHANGE_NAME, URL.getNameChange(name)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                String url = URL.getUrlWithParams(RequestLink.API_USER_CHANGE_NAME, URL.getNameChange(name));
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("修改失败");
                } else if (baseVo.getError_code() == 200) {
                    tv_name.setText(name);
                    nameDialog.dismiss();
                    // The app-wide user info object is updated too, so screens that read the
                    // nickname from App see the new value without reloading.
                    UserInfoVo userInfoVo = App.getInstance().getUserInfoVo();
                    userInfoVo.setUser_name(name);
                    App.getInstance().setUserInfoVo(userInfoVo);
                    show(1);
                } else {
                    // On a server rejection the server's message is shown as a toast and the name
                    // dialog is reopened for another try, without the result dialog.
                    UIUtil.doToast(baseVo.getError_msg());
                    nameDialog.show();
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from the address,
        // password or phone-binding screens.
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page-start label must match the one used in onStop so the analytics service pairs
        // the start and end of the visit.
        TCAgent.onPageStart(this, "个人中心-账号管理");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "个人中心-账号管理");
    }
}
