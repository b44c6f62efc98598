/*
 * Plain data holder for one moving text item: its TextView, text, colour, size, vertical position,
 * measured width and speed.
 */
package com.briritra.project.widget;

import android.widget.TextView;

public class BarrageItem {

    public TextView textView;
    //弹幕所在的垂直位置
    public int verticalPos;
    //弹幕的文字
    public String text;
    public int textColor;
    public int textSize;
    //弹幕文字测量的宽度
    public int  textMeasuredWidth;
    public int moveSpeed;

}
