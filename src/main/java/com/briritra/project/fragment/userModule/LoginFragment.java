/*
 * Handles sign-in by account or by WeChat, then routes the user onward. Taps on register,
 * forgot-password, login and the WeChat icon reach one onClick switch. Register and
 * forgot-password push fragments. Account login checks both fields and then posts the credentials.
 * WeChat login runs OAuth first, then fetches the platform profile, then posts that profile map to
 * the server. Both server replies are parsed into LoginReturnVo and routed the same way.
 * Error_code 0 either opens phone binding or stores the user id in App and opens UserCenter; any
 * other code toasts the server's message.
 */
package com.briritra.project.fragment.userModule;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.PersonalCenter.UserCenter;
import com.briritra.project.activity.UserModule.ActBindPhone;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFragment extends ActionBarFragment implements View.OnClickListener {


    private EditText editName;
    private EditText editPassw;
    private ImageView imgPs;
    private ImageView imgUser;
    /**
     * Obtained from the host activity while the content view is built. The WeChat OAuth and
     * profile calls both go through it, so onClick and getPlatformInfo depend on view creation
     * having run first.
     */
    UMShareAPI umShareAPI;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, null);
        umShareAPI = UMShareAPI.get(getActivity());

        setTitle("登录");

        view.findViewById(R.id.txt_register).setOnClickListener(this);
        view.findViewById(R.id.btn_login).setOnClickListener(this);
        view.findViewById(R.id.forgotpsw).setOnClickListener(this);
        view.findViewById(R.id.img_wx_login).setOnClickListener(this);

        editName = (EditText) view.findViewById(R.id.edit_name);
        editPassw = (EditText) view.findViewById(R.id.edit_passw);
        imgPs = (ImageView) view.findViewById(R.id.img_ps);
        imgUser = (ImageView) view.findViewById(R.id.img_usen);

        // Each field's icon switches between selected and general artwork as focus enters or
        // leaves, so only the field holding focus shows the highlighted icon.
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgUser.setBackgroundResource(R.mipmap.user_selected);
                } else {
                    imgUser.setBackgroundResource(R.mipmap.user_general);
                }
            }
        });

        editPassw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    imgPs.setBackgroundResource(R.mipmap.pass_work_selected);
                } else {
                    imgPs.setBackgroundResource(R.mipmap.pass_work_generl);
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


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_register:
                getNavigationFragment().pushFragment(new RegisterFragment());
                break;
            case R.id.btn_login:
                // The username is checked before the password, so with both empty only the
                // username prompt appears and the method returns without sending a request.
                String userN = editName.getText().toString();
                String passW = editPassw.getText().toString();

                if (!StringUtils.isNotEmpty(userN)) {
                    UIUtil.doToast("请输入用户名");
                    return;
                }
                if (!StringUtils.isNotEmpty(passW)) {
                    UIUtil.doToast("请输入密码");
                    return;
                }
                // Reached only when both fields are non-empty. The request runs asynchronously,
                // and its outcome is handled in login's listener rather than here.
                login(userN, passW);
                break;
            case R.id.forgotpsw:
                getNavigationFragment().pushFragment(new FindPassWordFragmen());
                break;
            case R.id.img_wx_login:
                // First WeChat step. Only a completion with a non-null map continues to
                // getPlatformInfo. The authorization map itself is not passed on, because the
                // profile is fetched in a separate call.
                umShareAPI.doOauthVerify(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                        if (map != null) {
                            LogUtil.e("onComplete", "i = " + i);
                            getPlatformInfo();
                        } else {
                            UIUtil.doToast("授权失败");
                            LogUtil.e("onComplete", "i = " + i + "-----" + map);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                        LogUtil.e("onError", throwable.toString());
                        UIUtil.doToast("授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia, int i) {
                        LogUtil.e("onCancel", "" + i);
                        UIUtil.doToast("取消授权");
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Second WeChat step, run only after OAuth completes with a non-null map. It requests the
     * user's platform profile and hands a non-null result unchanged to weiXinLogin. A null map, an
     * error or a cancellation ends the flow with a toast.
     */
    private void getPlatformInfo() {
        umShareAPI.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                if (map != null) {
                    weiXinLogin(map);
                } else {
                    UIUtil.doToast("授权失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                LogUtil.e("onError", throwable.toString());
                UIUtil.doToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int i) {
                LogUtil.e("onCancel", "" + i);
                UIUtil.doToast("取消授权");
            }
        });
    }


    /**
     * Posts the WeChat profile map through URL.weiXinLogin and routes on the parsed reply. A
     * network error shows a failure toast here after the base listener's handling. Success does
     * not hide the soft keyboard.
     */
    private void weiXinLogin(Map<String, String> m) {

        VolleyUtils.requestService(RequestLink.WINXIN_LOGIN,
                URL.weiXinLogin(m), new ResultListenerImpl(getActivity()) {
                    @Override
                    public void onSuccess(String str) {
                        // Calls through to ResultListenerImpl first, so its own reply handling
                        // runs before this routing.
                        super.onSuccess(str);

                        LogUtil.e(TAG, str);

                        // A null result from GsonUtil.deser is treated as an unreadable reply and
                        // reported as a generic login failure.
                        LoginReturnVo loginReturnVo = GsonUtil.deser(str, LoginReturnVo.class);

                        if (loginReturnVo != null) {
                            if (loginReturnVo.getError_code() == 0) {
                                // Only a set_operation of exactly "N" sends the user to
                                // ActBindPhone without storing a user id; any other value,
                                // including null, takes the else branch. For example, a reply with
                                // error_code 0, set_operation null and user_id "42" stores "42"
                                // and opens UserCenter.
                                if ("N".equals(loginReturnVo.getSet_operation())) {
                                    transfer(ActBindPhone.class);
                                } else {
                                    App.getInstance().setUserId(loginReturnVo.getUser_id());
                                    UIUtil.doToast("登录成功");
                                    transfer(UserCenter.class);
                                }
                            } else {
                                UIUtil.doToast(loginReturnVo.getError_msg());
                            }
                        } else {
                            UIUtil.doToast("登录失败");
                        }

                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("登录失败");
                    }
                });

    }


    /**
     * Account login. Only error_code 0 with a set_operation other than "N" stores the user id and
     * opens UserCenter. For "N", it opens phone binding without storing a user id.
     */
    private void login(String userN, String passW) {

        // Posts the username and password as typed through URL.login. The branch test is written
        // negated compared with weiXinLogin, but each set_operation value leads to the same
        // screen.
        VolleyUtils.requestService(RequestLink.NEW_LOGIN, URL.login(userN, passW), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String str) {
                super.onSuccess(str);

                LogUtil.e(TAG, str);

                LoginReturnVo loginReturnVo = GsonUtil.deser(str, LoginReturnVo.class);

                if (loginReturnVo != null) {
                    if (loginReturnVo.getError_code() == 0) {
                        if (!"N".equals(loginReturnVo.getSet_operation())) {
                            App.getInstance().setUserId(loginReturnVo.getUser_id());
                            UIUtil.doToast("登录成功");
                            transfer(UserCenter.class);
                            // Hides the soft keyboard after the transfer, and only on the
                            // UserCenter path.
                            UIUtil.hideInputMethod(getActivity());
                        } else {
                            transfer(ActBindPhone.class);
                        }
                    } else {
                        UIUtil.doToast(loginReturnVo.getError_msg());
                    }
                } else {
                    UIUtil.doToast("登录失败");
                }

            }

            @Override
            public void onError() {
                // Network failures get only the ResultListenerImpl handling; no toast of its own
                // is shown here.
                super.onError();
            }
        });
    }


    /**
     * Gson target for both login replies. Fields are matched to JSON keys by their exact names,
     * since none carry annotations. If error_code is absent from a reply, it stays at the int
     * default 0, so that reply is routed as a success.
     */
    class LoginReturnVo {
        private int error_code;
        private String error_msg;
        private String user_id;
        private String set_operation;
        private String session_id;

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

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

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getSet_operation() {
            return set_operation;
        }

        public void setSet_operation(String set_operation) {
            this.set_operation = set_operation;
        }
    }
}
