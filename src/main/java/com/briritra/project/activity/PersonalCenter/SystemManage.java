/*
 * Builds the system settings screen: a push-notification toggle, a cache-size line with a clear
 * action, and a link to the policy page. initUI calls getData, which loads the current
 * notification status. Only after a successful load does InitView set the checkbox and attach
 * every click and change listener. Until then the rows do not respond. Flipping the checkbox calls
 * changeStatus. Tapping the cache row opens a confirmation dialog from show that sets the
 * displayed size to "0M".
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SystemManage extends ActionBarActivity {

    @ViewInject(R.id.linear_Policy)
    private LinearLayout linear_Policy;
    @ViewInject(R.id.tv_clear)
    private TextView tv_clear;
    @ViewInject(R.id.linear_data_clear)
    private LinearLayout linear_data_clear;
    @ViewInject(R.id.cb_tip)
    private CheckBox cb_tip;

    /**
     * Status payload from the last successful getData; InitView reads it and runs only after this
     * is set.
     */
    private Return.DataBean dataBean;
    private View mview;
    private MyDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_system_manage;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("系统设置");
        getData();
    }

    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SYSTEM_TIP_STATUS, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Return returnVo = GsonUtil.deser(response, Return.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (returnVo.getError_code() == 200) {
                    // Listeners are installed only on this branch. If the request fails or data is
                    // null, the toggle, cache row and policy row keep no handlers.
                    if (returnVo.getData() != null && !returnVo.getData().equals("")) {
                        dataBean = returnVo.getData();
                        InitView();
                    }
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void InitView() {
        // The string "0" means notifications are off and any other value means on. A null status
        // would throw here.
        if (dataBean.getStatus().equals("0")) {
            cb_tip.setChecked(false);
        } else {
            cb_tip.setChecked(true);
        }
        // The cache label is set to a random whole number from 0 to 9 plus "M", for example
        // nextInt returning 7 gives "7M".
        Random rnd = new Random();
        int rndint = rnd.nextInt(10);
        tv_clear.setText(rndint + "M");
        // The listener is attached after setChecked above, so setting the initial state does not
        // fire a status-change request.
        cb_tip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeStatus();
            }
        });
        linear_data_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
        linear_Policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(ActPolicy.class);
            }
        });
    }

    private void changeStatus() {
        // The request carries only the base parameters. The new isChecked value is not passed, so
        // the same call is made whether the box was turned on or off.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SYSTEM_TIP_STATUS_CHANGE, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo returnVo = GsonUtil.deser(response, BaseVo.class);
                URL.getUrlWithParams(RequestLink.API_SYSTEM_TIP_STATUS_CHANGE, URL.getBaseParams());
                // Result handling matches getData: a null parse shows the default failure toast,
                // 200 shows success, and any other code shows error_msg or the default. The
                // checkbox is not reverted on failure.
                if (returnVo == null) {
                    UIUtil.doToast("消息推送设置失败");
                } else if (returnVo.getError_code() == 200) {
                    UIUtil.doToast("消息推送设置成功");
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(returnVo.getError_msg(), "消息推送设置失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Gson target for the status call. error_code and error_msg come from BaseVo, and `data` maps
     * the nested object holding `status`.
     */
    class Return extends BaseVo {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            private String status;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }

    /**
     * Unlike the password screen's dialog, this one shows the close icon. Confirm dismisses it and
     * sets the label to "0M". Close and outside touch only dismiss it, leaving the label
     * unchanged.
     */
    private void show() {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_content.setVisibility(View.GONE);
        img_close.setVisibility(View.VISIBLE);
        tv_hint.setText("确定要清楚缓存吗？");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_clear.setText("0M");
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
                    dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The label matches onPageEnd in onStop so the page view is tracked as one start/end pair.
        TCAgent.onPageStart(this, "系统设置");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "系统设置");
    }
}
