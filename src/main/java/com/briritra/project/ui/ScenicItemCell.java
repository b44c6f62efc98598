/*
 * A row view that inflates its layout into itself and lets xUtils fill the annotated picture and
 * text views; the text setters pass text straight through, while the picture is loaded by
 * ImageLoader.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Scenic spot row: picture, title and a short description.
 */
public class ScenicItemCell extends LinearLayout {

    @ViewInject(R.id.ScenicItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.ScenicItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.ScenicItemCell_mContent)
    private TextView mContent;

    public ScenicItemCell(Context context) {
        super(context);
        x.view().inject(this, LayoutInflater.from(context).inflate(R.layout.view_scenic_item_cell, this));
    }

    public void setImage(String imageUrl) {
        // ImageLoader fetches the address in the background into mImage, showing the news
        // placeholder while loading, on failure or for an empty address, and caching it in memory
        // and on disk.
        ImageLoader.getInstance().displayImage(imageUrl, mImage, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
