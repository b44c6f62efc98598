/*
 * Shows one system message, selected by the integer id the launching intent puts under MSG_ID.
 * initUI reads that id and calls getData, which fetches the message with a GET request behind a
 * loading dialog. A 200 error code passes the parsed `SystemMsg` to setDataInView, which fills the
 * title, time and HTML-rendered content.
 */
package com.briritra.project.activity.PersonalCenter;

import android.text.Html;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.SystemMsg;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 系统消息详情
 */
public class SystemDetail extends ActionBarActivity {

    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.tv_content)
    private TextView cintent;
    @ViewInject(R.id.tv_time)
    private TextView time;

    /**
     * Intent extra key. The caller must store an Integer under it, because initUI casts the extra
     * to Integer and unboxes it into an int.
     */
    public static String MSG_ID = "MSG_ID";
    private int msg_id;

    @Override
    protected int getLayoutId() {
        return R.layout.act_system_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("系统消息详情");
        msg_id = (Integer) getIntent().getSerializableExtra(MSG_ID);
        getData();
    }

    private void getData() {
        // The message id is turned into a string and added to the URL as a query parameter. This
        // is a GET request, unlike the POST-style requestService used elsewhere.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SYSTEM_DEYAIL, URL.getSystemInfo(String.valueOf(msg_id))), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(SystemDetail.this.TAG, response);
                SystemMsg returnVo = GsonUtil.deser(response, SystemMsg.class);
                // Three outcomes: an unparsable response gives a generic toast; error_code 200
                // fills the views; any other code shows error_msg, or the generic text when
                // error_msg is null.
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (returnVo.getError_code() == 200) {
                    setDataInView(returnVo);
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

    private void setDataInView(SystemMsg returnVo) {
        // Each view is set only when its field is non-null, so a missing field keeps whatever the
        // layout holds. msg_info itself must be present, because it is dereferenced without a
        // check.
        if (returnVo.getMsg_info().getCreate_date() != null) {
            time.setText(returnVo.getMsg_info().getCreate_date());
        }
        if (returnVo.getMsg_info().getTitle() != null) {
            title.setText(returnVo.getMsg_info().getTitle());
        }
        if (returnVo.getMsg_info().getContent() != null) {
            // Content is parsed as HTML, so tags in the message become styled text instead of
            // showing literally.
            cintent.setText(Html.fromHtml(returnVo.getMsg_info().getContent()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "系统邮件详情");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "系统邮件详情");
    }
}
