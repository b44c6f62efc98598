// Stand-in for the GT3 (Geetest) captcha SDK's button: a plain layout the screen can show, hide and click.
package com.example.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GT3GeetestButton extends LinearLayout {
    public GT3GeetestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
