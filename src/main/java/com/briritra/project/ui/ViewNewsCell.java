/*
 * Shows one news list entry: initView inflates view_news_cell into this LinearLayout and looks up
 * the image, title, content, time and status views once. A list adapter then fills each row
 * through the setters. setStatus maps the codes 0, 1 and 2 to three status icons.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 新闻列表项
 */
public class ViewNewsCell extends LinearLayout {
    private Context mContext;
    //新闻图片
    private ImageView mImage;
    /**
     * Holds the status icon that setStatus changes.
     */
    private ImageView iamge;
    //新闻标题
    private TextView mTitle;
    //新闻内容
    private TextView mContent;
    //新闻日期
    private TextView mTime;

    public ViewNewsCell(Context context) {
        this(context, null);
    }

    public ViewNewsCell(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewNewsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_cell, this);
        mImage = (ImageView) view.findViewById(R.id.ViewNewCell_mImage);
        mTitle = (TextView) view.findViewById(R.id.ViewNewCell_mTitle);
        mContent = (TextView) view.findViewById(R.id.ViewNewCell_mContent);
        mTime = (TextView) view.findViewById(R.id.ViewNewCell_time);
        iamge = (ImageView) view.findViewById(R.id.img_status);
    }

    public void setImage(String url) {
        // Loads the picture asynchronously with Universal Image Loader, using the options
        // ImageLoaderUtil.getOptionCustom returns for 0.
        ImageLoader.getInstance().displayImage(url, mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setTime(String time) {
        mTime.setText(time);
    }

    public void setStatus(int status) {
        // Any status other than 0, 1 or 2 leaves whatever icon was set before, which can matter
        // when a list reuses this cell.
        switch (status){
            case 0:
                iamge.setImageResource(R.mipmap.icon_underway);
                break;
            case 1:
                iamge.setImageResource(R.mipmap.icon_foreshow);
                break;
            case 2:
                iamge.setImageResource(R.mipmap.icon_acitity_finish);
                break;
        }

    }
}
