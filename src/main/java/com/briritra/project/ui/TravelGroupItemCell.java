/*
 * Shows one group-buy item with an image, title, price, sales and score. Each constructor inflates
 * travel_group_item_cell into this view and lets xUtils fill the annotated fields. The setters
 * then pass each value straight to its view.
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 团购cell页面
 */
public class TravelGroupItemCell extends LinearLayout {
    @ViewInject(R.id.TraveGroupItemCell_mImage)
    private ImageView imageView;
    @ViewInject(R.id.TraveGroupItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.TraveGroupItemCell_mPrice)
    private TextView mPrice;
    @ViewInject(R.id.TraveGroupItemCell_mSales)
    private TextView mSales;
    @ViewInject(R.id.TraveGroupItemCell_mScore)
    private TextView mScore;

    private Context mContext;

    public TravelGroupItemCell(Context context) {
        super(context);
        initView(context);
    }

    public TravelGroupItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TravelGroupItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.travel_group_item_cell, this);
        // Injection fills the annotated views, and every setter depends on it having run.
        x.view().inject(this, view);
    }

    public void setImage(String imageUrl) {
        // The display options are requested again on each call rather than kept in a field.
        ImageLoader.getInstance().displayImage(imageUrl, imageView,
                ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPrice(String price) {
        // The price text is shown exactly as given, with no prefix or suffix.
        mPrice.setText(price);
    }

    public void setSales(String sales) {
        mSales.setText(sales);
    }

    public void setScore(String score) {
        mScore.setText(score);
    }

}
