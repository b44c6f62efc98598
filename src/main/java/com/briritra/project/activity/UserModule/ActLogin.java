/*
 * Drives the login screen, which offers a username and password form with an optional captcha
 * step, plus a WEIXIN OAuth login through the Umeng share API. On setup it asks the server whether
 * the captcha is on, and the answer sets isOpen, which decides whether the form checks its fields
 * and captcha values before posting. Both login paths post to the server, store the returned user
 * id and session id in the App singleton, and then either open phone binding or fetch the user
 * profile. Only a successful profile fetch broadcasts the login, sets LOGIN_SUCCEED as the result
 * and finishes the screen; onActivityResult resumes that fetch when binding reports success.
 */
package com.briritra.project.activity.UserModule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.sdk.GT3GeetestButton;
import com.example.sdk.GT3GeetestUrl;
import com.example.sdk.GT3GeetestUtils;
import com.example.sdk.Gt3GeetestTestMsg;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.UserInfoVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.Md5Util;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 *
 */

public class ActLogin extends ActionBarActivity implements View.OnClickListener {
    /**
     * Passed as both the first and the last argument to PreferenceUtil.savaString in initUI.
     */
    public static String SESSION_ID = "SESSION_ID";
    /**
     * Result code set just before finish once the profile has loaded, so the caller can tell a
     * completed login from other exits.
     */
    public static int LOGIN_SUCCEED = 10000002;
    private EditText editName,editPassw;

    /**
     * The three captcha values stay empty until gt3GetDialogResult fills them, and they are sent
     * with every password login; the isOpen check treats any empty one as not yet verified.
     */
    private String geetest_challenge = "";
    private String geetest_validate = "";
    private String geetest_seccode = "";
    private String sessionId;
    private ImageView imgUser,imgPs;
    /**
     * Stays false until getOpen's response arrives; while false, a login click skips the
     * empty-field and captcha checks.
     */
    private boolean isOpen=false;
    //极验证
    private GT3GeetestUtils gt3GeetestUtils;
    private GT3GeetestButton gtbt;
    /**
     * MD5 of a fixed prefix plus the current date and hour; set in initUI and recomputed in login,
     * so the value sent matches the hour of submission.
     */
    private String token;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop for the app-indexing
     * calls.
     */
    private GoogleApiClient client;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;

    }
    /**
     * Obtained in initUI and used by both steps of the WEIXIN login, doOauthVerify and then
     * getPlatformInfo.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void initUI() {
        super.initUI();
        umShareAPI = UMShareAPI.get(this);
        setTitle("登录");
        new GT3GeetestUrl().setCaptchaURL(RequestLink.API_CAPTCHA_URL);
        new GT3GeetestUrl().setValidateURL(RequestLink.API_VALIDATE_URL);
        gtbt = (GT3GeetestButton) findViewById(R.id.ll_btn_type);
        gt3GeetestUtils = GT3GeetestUtils.getInstance(this);
        gt3GeetestUtils.getGeetest();
        Gt3GeetestTestMsg.setCandotouch(true);
        findViewById(R.id.txt_register).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.forgotpsw).setOnClickListener(this);
        findViewById(R.id.img_wx_login).setOnClickListener(this);
        editName=(EditText)findViewById(R.id.edit_name);
        editPassw=(EditText)findViewById(R.id.edit_passw);
        imgPs=(ImageView)findViewById(R.id.img_ps);
        imgUser=(ImageView)findViewById(R.id.img_usen);
        PreferenceUtil.savaString(SESSION_ID, sessionId, SESSION_ID);
        editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus gained shows the selected icon and focus lost the plain one; the password
                // field below does the same with its own icons.
                if (b){
                   imgUser.setBackgroundResource(R.mipmap.user_selected);
                }else{
                    imgUser.setBackgroundResource(R.mipmap.user_general);
                }
            }
        });
        editPassw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    imgPs.setBackgroundResource(R.mipmap.pass_work_selected);
                }else{
                    imgPs.setBackgroundResource(R.mipmap.pass_work_generl);
                }
            }
        });
        // Asynchronous; isOpen keeps its false default until the server answers, so an early login
        // click is not checked.
        getOpen();
        //自定义token
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        String date = sDateFormat.format(new Date());
        token = Md5Util.md5("API@Apiuser@userlogin@" + date);

        /*********************开启极验证********************************/
        gtbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gt3GeetestTestMsg.setCandotouch(true);
                gt3GeetestUtils.setGtListener(new GT3GeetestUtils.GT3Listener() {
                    @Override
                    public void gt3FirstResult(JSONObject jsonObject) {

                    }

                    @Override
                    public void gt3DialogSuccessResult(String s) {
                        new Gt3GeetestTestMsg();
                        // Once the captcha dialog reports success the button is set not to accept
                        // further touches.
                        Gt3GeetestTestMsg.setCandotouch(false);
                    }

                    @Override
                    public void gt3GetDialogResult(String s) {
                        // A null result leaves the earlier captcha values unchanged.
                        if (s != null) {
                            // The dialog result is parsed with the registration screen's
                            // GT3ReturnVo type, and its three getters fill the fields that login
                            // sends.
                            ActRegister.GT3ReturnVo gt3ReturnVo=GsonUtil.deser(s, ActRegister.GT3ReturnVo.class);
                            geetest_challenge=gt3ReturnVo.getGeetest_challenge();
                            geetest_seccode=gt3ReturnVo.getGeetest_seccode();
                            geetest_validate=gt3ReturnVo.getGeetest_validate();
                        }
                    }
                    @Override
                    public Map<String, String> gt3SecondResult() {
                        return null;
                    }
                });
            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_register:
                transfer(ActRegister.class);
                break;
            case R.id.btn_login:
                String userN=editName.getText().toString();
                String passW=editPassw.getText().toString();
                // Only checked when the captcha is on; otherwise login is called with whatever the
                // fields hold, empty strings included.
                if(isOpen){
                    if (!StringUtils.isNotEmpty(userN)){
                        UIUtil.doToast("请输入用户名");
                        break;
                    }
                    if (!StringUtils.isNotEmpty(passW)){
                        UIUtil.doToast("请输入密码");
                        break;
                    }
                    // All three captcha values must be non-empty; one empty value is enough to
                    // block the login and prompt for verification.
                    if(TextUtils.isEmpty(geetest_challenge) ||TextUtils.isEmpty(geetest_validate)||TextUtils.isEmpty(geetest_seccode)){
                        UIUtil.doToast("您还未完成验证，请点击进行验证");
                        break;
                    }
                }

                login(userN,passW);
                break;
            case R.id.forgotpsw:
                transfer(ActFindPassWord.class);
                break;
            case R.id.img_wx_login:
                // First step of the WEIXIN login: a non-null map from the authorization moves on
                // to getPlatformInfo, while a null map, an error or a cancel ends with a toast.
                umShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        if (map != null) {
                            LogUtil.e("onComplete", "i = " + i);
                            getPlatformInfo();
                        } else {
                            UIUtil.doToast("授权失败");
                            LogUtil.e("onComplete", "i = " + i + "-----" + map);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        LogUtil.e("onError", throwable.toString());
                        UIUtil.doToast("授权失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        LogUtil.e("onCancel", "" + i);
                        UIUtil.doToast("取消授权");
                    }
                });

                break;
        }
    }

    /**
     * 获取平台信息 成功：返回用户信息 失败：弹出toast 授权中断
     */
    private void getPlatformInfo() {
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (map != null) {
                    weiXinLogin(map);
                } else {
                    UIUtil.doToast("授权失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.e("onError", throwable.toString());
                UIUtil.doToast("授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.e("onCancel", "" + i);
                UIUtil.doToast("取消授权");
            }

        });
    }

    /**
     * 请求网络提交
     *
     * @param map
     */
    private void weiXinLogin(Map<String, String> map) {
        VolleyUtils.requestService(RequestLink.WINXIN_LOGIN, URL.weiXinLogin(map), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActLogin.this.TAG, response);
                LoginReturnVo returnVo = GsonUtil.deser(response, LoginReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("登录失败");
                } else if (returnVo.getError_code() == 0) {
                    sessionId = returnVo.getSession_id();
                    App.getInstance().setUserId(returnVo.getUser_id());
                    App.getInstance().setSession_id(returnVo.getSession_id());
                    // A set_operation of "Y" sends the user to ActBindPhone instead of loading the
                    // profile; the fetch resumes in onActivityResult when that result is
                    // ActBindPhone.BINDED.
                    if("Y".equals(returnVo.getSet_operation())){
                        UIUtil.doToast("您的账号未绑定手机号码，请先绑定手机号码");
                        transfer(ActBindPhone.class);
                    }else {
                        getUserData();
                    }
                } else {
                    UIUtil.doToast(returnVo.getError_msg());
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
     * Posts the credentials, the fresh token and the three captcha values behind a loading dialog;
     * a successful reply stores the ids and goes on to phone binding or getUserData.
     */
    private void login(String userNa,String passw) {
        //使用提交时的日期和小时作为token
        token = Md5Util.md5("API@Apiuser@userlogin@" + new SimpleDateFormat("yyyy-MM-dd-HH").format(new Date()));
        VolleyUtils.requestService(RequestLink.NEW_LOGIN, URL.Newlogin(userNa,passw,
                token,geetest_challenge,geetest_validate,geetest_seccode), new LoadingDialogResultListenerImpl(this, "提交中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActLogin.this.TAG, response);
                LoginReturnVo returnVo = GsonUtil.deser(response, LoginReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("登录失败");
                } else if (returnVo.getError_code() == 0) {
                    sessionId = returnVo.getSession_id();
                    App.getInstance().setUserId(returnVo.getUser_id());
                    App.getInstance().setSession_id(returnVo.getSession_id());
                    if("Y".equals(returnVo.getSet_operation())){
                        UIUtil.doToast("您的账号未绑定手机号码，请先绑定手机号码");
                        transfer(ActBindPhone.class);
                    }else {
                        UIUtil.hideInputMethod(ActLogin.this);
                        getUserData();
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
     * Sends the "LOGIN_SUCCESS_BROADCAST" action with no extras; getUserData calls it after the
     * profile has been stored.
     */
    public void sendLoginSuccessBroadcast() {
        // 用户登录成功
        Intent intent = new Intent("LOGIN_SUCCESS_BROADCAST");
        sendBroadcast(intent);
    }

    /**
     * 获取用户个人信息
     */
    private void getUserData() {
        VolleyUtils.requestService(RequestLink.GET_USER_INFO, URL.getUserinfo(), new LoadingDialogResultListenerImpl(this, "正在获取用户数据...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActLogin.this.TAG, response);
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取用户信息失败");
                } else if (returnVo.getError_code() == 0) {
                    App.getInstance().setUserInfoVo(returnVo.getUser_info());
                    BaseActivity.doToast("登入成功");
                    sendLoginSuccessBroadcast();
                    setResult(LOGIN_SUCCEED);
                    // Stores 0 under keys "A" and "B" on each successful login.
                    PreferenceUtil.savaInt("A",0,"A");
                    PreferenceUtil.savaInt("B",0,"B");
                    finish();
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
     * 判断验证码开启状态
     */
    private void getOpen() {
        VolleyUtils.requestGetService(RequestLink.API_VERIFY_URL, new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ActRegister.ReturnVo returnVo = GsonUtil.deser(response, ActRegister.ReturnVo.class);
                if (returnVo == null) {
                    return;
                }
                // error_code is compared as the string "0" here, because ActRegister.ReturnVo is
                // the type used for this reply.
                if ("0".equals(returnVo.getError_code())) {
                    if (returnVo.getOpen().equals("1"))
                    {
                        gtbt.setVisibility(View.GONE);
                        isOpen=false;
                    } else {
                        gtbt.setVisibility(View.VISIBLE);
                        isOpen=true;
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
     * Gson target for both login replies; the field names must match the JSON keys, since deser
     * fills them by name.
     */
    class LoginReturnVo {
        //返回报文:error_code, error_msg，session_id
        private int error_code;
        private String error_msg;
        private String session_id;
        private String user_id;
        private String set_operation;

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

        public String getSet_operation() {
            return set_operation;
        }

        public void setSet_operation(String set_operation) {
            this.set_operation = set_operation;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

    }

    /**
     * Gson target for the profile reply; user_info carries the UserInfoVo that getUserData stores
     * in App.
     */
    class ReturnVo {
        private int error_code;
        private String error_msg;
        private UserInfoVo user_info;

        public UserInfoVo getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoVo user_info) {
            this.user_info = user_info;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onStart, which connects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Builds a completed VIEW action for this page; onStart and onStop each build their own copy.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ActLogin Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // The indexing view is started after connect and ended in onStop before disconnect, and
        // the page-start event is paired with onPageEnd under the same label.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
        TCAgent.onPageStart(this, "登录");
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
        TCAgent.onPageEnd(this,"登录");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a BINDED result resumes the profile fetch; any other result code sets the user id
        // to an empty string.
        if (resultCode == ActBindPhone.BINDED) {
            getUserData();
        }else {
            App.getInstance().setUserId("");
        }
    }


}
