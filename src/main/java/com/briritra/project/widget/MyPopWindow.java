/*
 * A full-width popup, sized to its content, that dims the owning activity's window while it is
 * alive. Construction sets the content, focus, animation style and a transparent background. It
 * then lowers the window alpha to 0.5 right away, not when the popup is shown. The dismiss
 * listener sets the alpha back to 1.
 */
package com.briritra.project.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.briritra.R;

public class MyPopWindow extends PopupWindow {

    public MyPopWindow(final Activity context, View layout) {
        super(context);
        initView(context, layout);
    }

    private void initView(final Activity context, View layout) {
        this.setContentView(layout);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.myPop_anim);
        // The background is fully transparent, so only the content layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // 设置背景颜色变暗
        backgroundAlpha(context, 0.5f);
        /**
         * PopupWindow消失时恢复背景透明度
         */
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call, including the restore to alpha 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

}
