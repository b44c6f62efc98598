/*
 * Wraps a centered Dialog that shows HTML text and one button. builder() inflates dialog_protocol,
 * binds the text and button, then creates and sizes the dialog. Every other method uses the views
 * or the dialog it creates, so builder() has to run first, and the chainable setters can follow
 * it.
 */
package com.briritra.project.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.UIUtil;

public class ProtocolDialog {

    private Context mContext;
    private Dialog dialog;
    private TextView tvProtocol;
    private Button btnProtocol;
    /**
     * Keeps a copy of the listener; the button itself holds the listener that is actually used.
     */
    View.OnClickListener listener;
    public ProtocolDialog(Activity context) {
        this.mContext = context;
    }
    /**
     * 创建Dialog
     */
    public ProtocolDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_protocol, null);
        initDailog(view);
        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.Mydialog);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // Zero decor padding lets the 65% size apply to the content itself.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setGravity(Gravity.CENTER);
        //设置dialog填充屏幕的大小
        int h = UIUtil.getHeight();
        int w = UIUtil.getWidth();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: on a 1080 x 1920 screen the dialog becomes 702 x 1248 (65% of each side,
        // truncated by the int cast).
        lp.width = (int) (w * 0.65);
        lp.height = (int) (h * 0.65);
        dialogWindow.setAttributes(lp);
        return this;
    }
    private void initDailog(View view){
        tvProtocol = view.findViewById(R.id.tv_protocol);
        btnProtocol = view.findViewById(R.id.btn_protocol);
    }
    /**
     * 设置协议按钮的点击监听
     */
    public void setOnButtonProtocolClickListener(View.OnClickListener listener){
        this.listener = listener;
        btnProtocol.setOnClickListener(listener);
    }

    public ProtocolDialog setTextProtocolContent(String text){
        // Html.fromHtml turns tags in the text into styled spans before display.
        tvProtocol.setText(Html.fromHtml(text));
        return this;
    }
    /**
     * 显示自定义Dialog
     */
    public void show() {
        dialog.show();
    }

    /**
     * 关闭Dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }
    /**
     * 设置是否实现点击Dialog外关闭
     */
    public ProtocolDialog setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
        return this;
    }
}
