/*
 * Shows the outcome screen after a payment. The layout is bound by xUtils view injection and the
 * result code arrives as the PAY_RESULT intent extra. Only the exact string "9000" selects the
 * success title and text. Both back controls, the in-layout button and the action bar's left
 * button, just finish the activity.
 */
package com.briritra.project.pay.ali;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AliPayResult extends ActionBarActivity{
    public static String PAY_RESULT="PAY_RESULT";
    @ViewInject(R.id.tv_result)
    private TextView tvResult;
    @ViewInject(R.id.img_result)
    private ImageView imgResult;
    @Override
    protected int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before tvResult is used below, because the @ViewInject fields stay
        // null until then.
        x.view().inject(this);
        setTitle("支付成功");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String result=getIntent().getStringExtra(PAY_RESULT);
        // Putting the constant first keeps a missing extra (null) from throwing; null or any other
        // code falls to the failure branch.
        if ("9000".equals(result)){
            setTitle("支付成功");
            tvResult.setText("支付成功");
        }else {
            setTitle("支付失败");
            tvResult.setText("支付失败");
        }
    }

    @Override
    protected View onCreateLeftButton() {
         View view= createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         return view;
    }
    private void startOrder() {
        Intent intent=new Intent(this, QuanMaiWangHome.class);
        intent.putExtra("goodsInfo","order");
        startActivity(intent);
        finish();
    }
}
