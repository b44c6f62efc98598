/*
 * Shows one hot-recommendation entry of the travel channel with a title and a starting price. Each
 * constructor inflates view_travel_item_cell into this view and lets xUtils fill the two annotated
 * fields, which the setters then write.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 旅游频道->热门推荐cell页面
 */
public class TravelRecommendItemCell extends LinearLayout {
    @ViewInject(R.id.viewTravelRecommend_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.viewTravelRecommend_mPrice)
    private TextView mPrice;
    private Context mContext;

    public TravelRecommendItemCell(Context context) {
        super(context);
        initView(context);
    }

    public TravelRecommendItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TravelRecommendItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_travel_item_cell, this);
        // Injection fills mTitle and mPrice, which both setters need.
        x.view().inject(this, view);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPrice(String price) {
        // The price is wrapped with a leading space and the suffix 起. For example, "199" displays
        // as " 199起", and null displays as " null起".
        mPrice.setText(" " + price + "起");
    }

}
