/*
 * A small tile with an icon and a title. The constructors inflate the layout and inject the two
 * views; setTitle sets both the text and an icon that DataTools picks from that same title.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.DataTools;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PageItemCell extends LinearLayout {
    private Context mContext;

    @ViewInject(R.id.PageItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.PageItemCell_mTitle)
    private TextView mTitle;

    public PageItemCell(Context context) {
        super(context);
        initView(context);
    }

    public PageItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PageItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_page_item_cell, this);
        x.view().inject(this, view);
    }

    public void setTextSiza(int size){
        // The size is read in scaled pixels (sp), so it follows the user's font-size setting.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitle(String title){
        mTitle.setText(title);
        // The icon lookup depends on the title text, with null as the third argument, so changing
        // a title also changes the icon.
        mImage.setImageDrawable(DataTools.getItemDrawable(mContext, title, null));
    }
}
