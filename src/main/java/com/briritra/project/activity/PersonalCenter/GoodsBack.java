/*
 * Shows one order's refund details and sends a refund request with a reason the user types. initUI
 * reads the order id and module type from the launching Intent, then getData fetches the order;
 * InitView fills the views and attaches the submit listener only when that reply has code 200 and
 * order info. submit posts the reason and, on code 200, show opens a confirmation dialog whose
 * confirm or cancel closes the screen. Because the submit listener is attached only in InitView,
 * orderList is always set before submit reads it. onStart and onStop report the page start and end
 * to the TalkingData agent under the same page name.
 */
package com.briritra.project.activity.PersonalCenter;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @describe 申请退款界面
 */

public class GoodsBack extends ActionBarActivity {

    /**
     * Read from the ORDER_ID extra and used only for the fetch in getData; submit takes its ids
     * from the loaded order instead.
     */
    private String orderId;
    @ViewInject(R.id.tv_order_id)
    private TextView tv_order_id;
    @ViewInject(R.id.tv_create_time)
    private TextView tv_create_time;
    @ViewInject(R.id.tv_rule)
    private TextView tv_rule;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;
    /**
     * Intent extra key for the order id; initUI casts the value to String, so any other extra type
     * throws ClassCastException.
     */
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Order loaded by getData; null until a code-200 reply with order_info arrives, and InitView
     * and submit both dereference it.
     */
    private Return.DataBean.OrderInfoBean orderList;
    @ViewInject(R.id.edit_content)
    private EditText content;
    /**
     * Kept in a field so the confirm button's listener can dismiss the dialog that show built.
     */
    private MyDialog dialog;
    private View mview;
    /**
     * Intent extra key for the module type; submit calls equals on the value, so it must be
     * non-null by the time the user submits.
     */
    public static final String MODULE_TYPE = "MODULE_TYPE";
    private String ModuleType;

    @Override
    protected int getLayoutId() {
        return R.layout.act_goods_back;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("申请退款");
        checkLoginStatus();
        // The Intent extras arrive as Serializable and are cast to String here.
        orderId = (String) getIntent().getSerializableExtra(ORDER_ID);
        ModuleType = (String) getIntent().getSerializableExtra(MODULE_TYPE);
        // The request is asynchronous, so the views stay empty and the button stays inert until
        // the reply arrives.
        getData();

    }

    /**
     * Called only from getData's success path, after orderList has been assigned.
     */
    private void InitView() {
        tv_order_id.setText(orderList.getOrder_id());
        tv_create_time.setText(orderList.getCreated());
        tv_rule.setText(orderList.getRefund_rule());
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty reason is rejected; a reason made only of spaces is still
                // submitted.
                if (content.getText().toString() == null || content.getText().toString().equals("")) {
                    UIUtil.doToast("退款原因不能为空");
                } else
                    submit();
            }
        });
    }

    private void submit() {
        // This local shadows the orderId field; for example, a module type of "mall" sends the
        // order's order_sn, and any other value sends its order_id.
        String orderId = null;
        if (ModuleType.equals("mall")) {
            orderId = orderList.getOrder_sn();
        } else {
            orderId = orderList.getOrder_id();
        }
        // Sends the order's order_sn for the mall, else its order_id, with the typed reason and the module type.
        VolleyUtils.requestService(RequestLink.API_GOOGS_BACK, URL.getGoodsBack(orderId, content.getText().toString(), ModuleType),
                new LoadingDialogResultListenerImpl(this, "正在提交") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        String api_Ret = URL.getUrlWithParams(RequestLink.API_GOOGS_BACK, URL.getGoodsBack(orderList.getOrder_id(), content.getText().toString(), ModuleType));
                        // A reply that cannot be parsed gives null and a failure toast; code 200
                        // opens the success dialog; any other code toasts the server's message.
                        ReTurnVo baseVo = GsonUtil.deser(response, ReTurnVo.class);
                        if (baseVo == null) {
                            UIUtil.doToast("提交失败");
                        } else if (baseVo.getError_code() == 200) {
                            show();
                        } else {
                            UIUtil.doToast(baseVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        UIUtil.doToast("提交失败");
                    }
                });

    }

    /**
     * Builds the success dialog from the shared dialog_shopping layout, filling in the hint and
     * content text. The close icon is hidden, so the dialog ends only through confirm, back or a
     * touch outside, and each of these finishes the activity.
     */
    private void show() {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_shopping, null);

        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        // A touch outside cancels the dialog, which runs the cancel listener below and so also
        // closes the screen.
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_hint = (TextView) mview.findViewById(R.id.tv_hint);
        TextView tv_sure = (TextView) mview.findViewById(R.id.tv_confirm);
        TextView tv_content = (TextView) mview.findViewById(R.id.tv_content);
        ImageView img_close = (ImageView) mview.findViewById(R.id.img_close);
        tv_content.setVisibility(View.VISIBLE);
        tv_hint.setText("提交成功！");
        tv_content.setText("工作人员将在两个工作日内进行退款审核");
        img_close.setVisibility(View.GONE);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        // The parameter here shadows the dialog field; both refer to the same dialog, which is
        // being cancelled.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();

    }


    /**
     * Fetches the single order by orderId with a GET request and a loading dialog. On code 200
     * with null order_info nothing happens, which leaves the submit button with no listener. A
     * network error adds nothing beyond the base listener's handling.
     */
    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_GOOGS_BACK_GET,
                URL.getGoodsOneOrder(orderId)), new LoadingDialogResultListenerImpl(this,
                "加载中...") {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                LogUtil.e(TAG,response);
                Return returnVo = GsonUtil.deser(response, Return.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (returnVo.getError_code() == 200) {
                    if(returnVo.getData().getOrder_info()!=null){
                        orderList = returnVo.getData().getOrder_info();
                        InitView();
                    }


                } else {
                    UIUtil.doToast(getUnNullString(returnVo.getError_msg(), "获取数据失败"));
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
        // The page name must match the one passed to onPageEnd so the agent pairs the two calls.
        TCAgent.onPageStart(this, "申请退款");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "申请退款");
    }

    /**
     * Gson model of the order-fetch reply: error_code, error_msg and data.order_info. Field names
     * must match the JSON keys, because Gson maps fields by name.
     */
    class Return {

        private int error_code;
        private String error_msg;
        private DataBean data;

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

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public class DataBean {

            private OrderInfoBean order_info;

            public OrderInfoBean getOrder_info() {
                return order_info;
            }

            public void setOrder_info(OrderInfoBean order_info) {
                this.order_info = order_info;
            }

            /**
             * Order fields shown on screen; order_sn and order_id are the two ids that submit
             * chooses between.
             */
            public class OrderInfoBean implements Serializable {

                private String order_id;
                private String created;
                private String refund_rule;
                private String order_sn;

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getCreated() {
                    return created;
                }

                public void setCreated(String created) {
                    this.created = created;
                }

                public String getRefund_rule() {
                    return refund_rule;
                }

                public void setRefund_rule(String refund_rule) {
                    this.refund_rule = refund_rule;
                }
            }
        }
    }

    /**
     * Gson model of the submit reply; submit reads only error_code and error_msg from it.
     */
    class ReTurnVo {
        private String id;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
