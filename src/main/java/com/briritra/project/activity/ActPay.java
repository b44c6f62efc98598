/*
 * Shows an order's number and price, lets the user choose WeChat or Alipay, and starts the chosen
 * payment. The order arrives as a serializable intent extra in initUI, which also stores it on the
 * App singleton and wires the two check boxes so that checking one unchecks the other. The pay
 * button requests payment parameters from the server through VolleyUtils. A WeChat reply is handed
 * to WeixinPay.pay and records this activity in the static actPay until onDestroy. An Alipay
 * reply's order string goes to PayTask.payV2 on a worker thread, and mHandler brings the result
 * back to the main thread to open AliPayResult.
 */
package com.briritra.project.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.PayParameterVo;
import com.briritra.project.entity.WeiXinPaymentInfo;
import com.briritra.project.pay.ali.AliPayResult;
import com.briritra.project.pay.weixin.WeixinPay;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActPay extends ActionBarActivity {

    @ViewInject(R.id.txt_order_number)
    private TextView txtOderNum;
    @ViewInject(R.id.wei_xin_check_box)
    private CheckBox weiXinChBox;
    @ViewInject(R.id.ali_check_box)
    private CheckBox aliChBox;

    @ViewInject(R.id.btn_pay)
    private Button btnPay;

    /**
     * Order being paid. It stays null when the extra is missing; then no check box listeners are
     * wired and onClick refuses to pay with a toast.
     */
    private PayParameterVo payParameterVo;

    /**
     * Intent extra key under which callers must put the PayParameterVo before starting this
     * screen.
     */
    public static String PAY_PARAMETER = "PAY_PARAMETER";

    /**
     * Set only after a WeChat payment has been handed to the SDK, and cleared in onDestroy, so
     * readers see null once this screen is gone.
     */
    public static ActPay actPay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("订单支付");
        payParameterVo = (PayParameterVo) getIntent().getSerializableExtra(PAY_PARAMETER);
        if (payParameterVo != null) {
            // The order is also held on the App singleton, so code outside this activity can still
            // reach it.
            App.getInstance().setPayParameterVo(payParameterVo);

            String orderNum = "";
            // The serial number is shown when present; a null or empty order_sn falls back to the
            // order id.
            if (payParameterVo.getOrder_sn() != null && !payParameterVo.getOrder_sn().equals("")) {
                orderNum = payParameterVo.getOrder_sn();
            } else {
                orderNum = payParameterVo.getOrderId();
            }
            String orderPrice = payParameterVo.getOrderPrice();
            txtOderNum.setText("订单编号： " + orderNum);
            btnPay.setText("确认支付" + " ￥" + orderPrice);

            // Checking a box unchecks the other, but unchecking leaves both clear. The button can
            // therefore find neither box checked and then starts nothing.
            weiXinChBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        aliChBox.setChecked(false);
                    }
                }
            });

            aliChBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        weiXinChBox.setChecked(false);
                    }
                }
            });
        }
    }

    @Event(R.id.btn_pay)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                if (payParameterVo == null) {
                    UIUtil.doToast("订单信息丢失，请检查订单信息");
                    return;
                }
                // Both checks run on their own, but the listeners keep at most one box checked, so
                // one click starts at most one payment.
                if (weiXinChBox.isChecked()) {
                    weiXinPay();
                }
                if (aliChBox.isChecked()) {
                    aliPay();
                }
                break;
        }
    }

    private void weiXinPay() {
        // Sends the order parameters behind a "submitting" loading dialog. An error_code of 0
        // counts as success; any other code, a reply that fails to parse, or a network error shows
        // a failure toast.
        VolleyUtils.requestService(RequestLink.WEIXIN_PAY, URL.weiXinPay(payParameterVo), new LoadingDialogResultListenerImpl(this, "正在提交...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                WeiXinPay weiXinPay = GsonUtil.deser(response, WeiXinPay.class);
                if (weiXinPay != null && weiXinPay.getError_code() == 0) {
                    WeixinPay.pay(ActPay.this, weiXinPay.getPayment_info());
                    // Recorded only after the SDK call, so the static reference exists just while
                    // a WeChat payment is under way.
                    actPay = ActPay.this;
                } else {
                    UIUtil.doToast("结算失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
                doToast("结算失败");
            }
        });
    }

    private void aliPay() {
        // Uses the same parameter builder as the WeChat call but is tagged ALI_PAY. The reply's
        // payment_info is a finished order string for the Alipay SDK.
        VolleyUtils.requestService(RequestLink.ALI_PAY, URL.weiXinPay(payParameterVo), new LoadingDialogResultListenerImpl(this, "正在提交...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                AliPayVo aliPayVo = GsonUtil.deser(response, AliPayVo.class);
                if (aliPayVo != null && aliPayVo.getError_code() == 0) {
                    aliPay(aliPayVo.getPayment_info());
                } else {
                    UIUtil.doToast("结算失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
                doToast("结算失败");
            }
        });
    }

    /**
     * Opens the home screen with goodsInfo set to "order" and finishes this one, so Back does not
     * return to the payment page.
     */
    private void startOrder() {
        Intent intent = new Intent(this, QuanMaiWangHome.class);
        intent.putExtra("goodsInfo", "order");
        startActivity(intent);
        finish();
    }

    /**
     * Value of msg.what that marks an Alipay result posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> payResult = (HashMap<String, String>) msg.obj;

                    if (payResult != null) {
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultStatus = payResult.get("resultStatus");
                        String result = payResult.get("result");// 同步返回需要验证的信息
                        // Status "9000" finishes this screen before the result page opens. Any
                        // other status leaves it underneath, so the user can return and try again.
                        if ("9000".equals(resultStatus)) {
                            finish();
                        }
                        // The raw status code is always forwarded, so AliPayResult decides how to
                        // present success, cancel or failure.
                        transfer(AliPayResult.class, resultStatus, AliPayResult.PAY_RESULT);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. Its map
     * result is sent to mHandler as a message instead of touching views from that thread.
     */
    private void aliPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ActPay.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * WeChat reply. It holds the BaseVo status fields plus a structured payment_info object that
     * WeixinPay.pay consumes.
     */
    class WeiXinPay extends BaseVo {
        private WeiXinPaymentInfo payment_info;

        public WeiXinPaymentInfo getPayment_info() {
            return payment_info;
        }

        public void setPayment_info(WeiXinPaymentInfo payment_info) {
            this.payment_info = payment_info;
        }
    }

    /**
     * Alipay reply, where payment_info is a plain order string rather than an object.
     */
    class AliPayVo extends BaseVo {
        String payment_info;

        public String getPayment_info() {
            return payment_info;
        }

        public void setPayment_info(String payment_info) {
            this.payment_info = payment_info;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field keeps it from holding this destroyed activity.
        actPay = null;
    }
}
