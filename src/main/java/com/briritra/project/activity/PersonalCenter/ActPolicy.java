/*
 * Shows the privacy policy text. initUI injects the views, sets the title and requests the policy
 * with the base params; on error_code 200 with data present, the data's secret field is put into
 * tv_policy, otherwise a toast shows the server message. onStart and onStop bracket the page for
 * TCAgent page tracking under one name.
 */
package com.briritra.project.activity.PersonalCenter;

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
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActPolicy extends ActionBarActivity {

    /**
     * Holds the last data block received; set only on a successful reply.
     */
    private Return.DataBean dataBean;
    @ViewInject(R.id.tv_policy)
    private TextView tv_policy;

    @Override
    protected int getLayoutId() {
        return R.layout.act_policy;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before getData so tv_policy is injected when the reply arrives.
        x.view().inject(this);
        setTitle("隐私政策");
        getData();
    }

    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SYSTEM_POLICY, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this,getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Return returnVo = GsonUtil.deser(response, Return.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    if (returnVo.getError_code() == 200) {
                        // A reply with no data block leaves the text view as it was and shows no
                        // toast.
                        if (returnVo.getData()!=null && !returnVo.getData().equals("")) {
                            dataBean=returnVo.getData();
                            tv_policy.setText(dataBean.getSecret());
                        }
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                    }
                }
            }
            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and end must use the same page name so TCAgent pairs them.
        TCAgent.onPageStart(this, "隐私政策");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "隐私政策");
    }

    /**
     * Gson target for the policy reply; error_code and error_msg come from BaseVo, and this class
     * adds the data block.
     */
    class Return extends BaseVo{

        /**
         * data : {"secret":"test"}
         */

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Maps the data object of the reply; only secret is read, into tv_policy.
         */
        public class DataBean {
            /**
             * secret : test
             */

            private String secret;

            public String getSecret() {
                return secret;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }
        }
    }
}
