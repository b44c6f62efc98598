/*
 * Fills the about-us screen from two server calls made one after the other, and offers an app
 * update from the version row. initUI reads the installed version and asks the server whether a
 * newer one exists. Whether that call succeeds, fails or returns an error code, getData then
 * fetches the company details. When those arrive, initView fills the text and image views, and if
 * version data came back it shows the server version and attaches a click listener that opens an
 * upgrade or up-to-date dialog. onStart and onStop also report the page to TCAgent.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AboutUsVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.service.UpdateService;
import com.briritra.project.util.AppVersionUtils;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类描述: 关于我们
 * 类名: AboutUs
 */
public class AboutUs extends ActionBarActivity {

    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_version_num)
    private TextView tv_version_num;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_company)
    private TextView tv_company;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.linear_version)
    private LinearLayout linear_version;

    /**
     * Installed app version string, sent with the version check.
     */
    private String version;
    /**
     * Company details from the about-us call; set only when that call returns code 200 with data,
     * and read by initView.
     */
    private AboutUsVo.DataBean aboutUsBean;
    /**
     * Result of the version check. It stays null if that call fails or returns another code, and
     * then initView shows no version and gives the row no listener.
     */
    private Return.DataBean returnBean;
    /**
     * Dialog from the latest call to show; each tap builds a new one and overwrites this field.
     */
    private MyDialog dialog;
    private View mview;

    @Override
    protected int getLayoutId() {
        return R.layout.act_about_us;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("关于我们");
        version = AppVersionUtils.getAppVersion();
        // Starts the chain: the version check runs first, and its callbacks start getData.
        getVersionData(version);
    }

    /**
     * 获取版本号
     */
    private void getVersionData(String version) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_GET_NEW_VERSION, URL.getVersion(version)),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        Return returnVo = GsonUtil.deser(response, Return.class);
                        if (returnVo == null) {
                            UIUtil.doToast("获取数据失败");
                        } else {
                            // For this endpoint, success is error code 200.
                            if (returnVo.getError_code() == 200) {
                                if (returnVo.getData() != null&&!returnVo.getData().equals("")) {
                                    returnBean = returnVo.getData();
                                }
                            } else {
                                UIUtil.doToast(BaseActivity.getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                            }
                        }
                        // Runs after every outcome inside onSuccess, so the about-us data still
                        // loads when the version reply is bad; onError starts it as well.
                        getData();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        getData();
                    }
                });
    }

    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ABOUT_US, URL.getBaseParams()),
                new LoadingDialogResultListenerImpl(this,getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        //解析获取到的实体类AboutUsVo
                        AboutUsVo userInfoNewVo = GsonUtil.deser(response, AboutUsVo.class);
                        if (userInfoNewVo == null) {
                            UIUtil.doToast("获取数据失败");
                        } else {
                            // initView runs only on code 200 with data; on any failure the views
                            // keep their layout defaults.
                            if (userInfoNewVo.getError_code() == 200) {
                                if (userInfoNewVo.getData() != null&&!userInfoNewVo.getData().equals("")) {
                                    aboutUsBean = userInfoNewVo
                                            .getData();
                                    // By this point the version callback has already set or
                                    // skipped returnBean, because getData is started only from
                                    // that callback.
                                    initView();
                                }
                            } else {
                                UIUtil.doToast(BaseActivity.getUnNullString(userInfoNewVo.getError_msg(), "获取数据失败"));
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    /**
     * Each text and the image are set only when their value is non-null, so a missing value leaves
     * the layout default in place.
     */
    private void initView() {
        if (aboutUsBean.getSys_site_name()!=null){
        }
        if (aboutUsBean.getSys_address()!=null){
            tv_address.setText(aboutUsBean.getSys_address());
        }
        if (aboutUsBean.getSys_tel()!=null){
            tv_phone.setText(aboutUsBean.getSys_tel());
        }
        if (aboutUsBean.getSys_app_introduce()!=null){
            tv_info.setText(aboutUsBean.getSys_app_introduce());
        }
        if (aboutUsBean.getSys_addr_img()!=null){
            ImageLoader.getInstance().displayImage(aboutUsBean.getSys_addr_img(),img,ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
        }
        // Without version data the row stays inactive, with no version text and no click listener.
        if (returnBean == null) {
            return;
        }
        // A new_version of 1 means an update exists, and any other value counts as up to date.
        // Both branches show the server id with a leading v, so version_id 2.1 appears as v2.1;
        // only the new-version mark beside it changes.
        if (returnBean.getNew_version()==1){
            tv_version_num.setVisibility(View.VISIBLE);
            tv_version.setText("v"+returnBean.getVersion_id());
        }else {
            tv_version.setText("v"+returnBean.getVersion_id());
            tv_version_num.setVisibility(View.GONE);
        }
        linear_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // returnBean is read again on each tap, so the dialog always matches the current
                // version data.
                if (returnBean.getNew_version()==1){
                    show(1);
                }else{
                    show(0);
                }
            }
        });
    }
    /**
     *
     * @param text(0/不用更新，1/更新)
     */
    private void show(int text) {
        // A new view and a new dialog are made on every call, so nothing is reused from an earlier
        // dialog.
        mview = LayoutInflater.from(this).inflate(
                R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        // Touching outside the dialog cancels it, and the cancel listener below then dismisses it.
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close= (ImageView) mview.findViewById(R.id.img_close);
        // The content line is hidden and the close icon is shown for both kinds of prompt.
        tv_content.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);
        if (text==1){
            tv_hint.setText("发现新版本V" + returnBean.getVersion_id());
            tv_sure.setText("升级");
        }else{
            tv_hint.setText("您已经是最新版本");
            tv_sure.setText("确定");
        }

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //更新操作
                if (text==1){
                    // For an update, the dialog closes and UpdateService starts with the download
                    // path under the updataurl key; the service has to read that exact key.
                    dialog.dismiss();
                    Intent intent=new Intent(AboutUs.this, UpdateService.class);
                    intent.putExtra("updataurl",returnBean.getDownload_path());
                    startService(intent);
                }else if(text==0){
                    // In the up-to-date case the button only closes the dialog.
                    dialog.dismiss();
                }
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The parameter here is the DialogInterface that was cancelled, and that is the
                // dialog being dismissed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reply of the version check: BaseVo supplies the error code and message, and data holds the
     * version fields.
     */
    class Return extends BaseVo{
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean{
            private String download_path;
            /**
             * Per show's parameter doc, 1 means an update is available and 0 means none; the code
             * compares only against 1.
             */
            private int new_version;
            private String version_id;

            public String getDownload_path() {
                return download_path;
            }

            public void setDownload_path(String download_path) {
                this.download_path = download_path;
            }

            public int getNew_version() {
                return new_version;
            }

            public void setNew_version(int new_version) {
                this.new_version = new_version;
            }

            public String getVersion_id() {
                return version_id;
            }

            public void setVersion_id(String version_id) {
                this.version_id = version_id;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page start here and page end in onStop use the same page name, so each visible period is
        // reported as a pair.
        TCAgent.onPageStart(this, "关于我们");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "关于我们");
    }
}
