/*
 * Wraps a caller-built view in a titleless dialog of the given theme, then sets centred gravity
 * and the requested width and height through the window's layout attributes.
 */
package com.briritra.project.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Centred dialog showing the given view; a width or height of 0 means wrap the content. */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Any non-positive size becomes WRAP_CONTENT: 0 or -1 wraps, while 300 stays 300 pixels.
        params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
