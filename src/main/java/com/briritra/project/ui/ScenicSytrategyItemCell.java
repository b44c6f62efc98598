/*
 * A list row with an image, title, subtitle, content text and a star rating. The constructors
 * inflate the layout and inject its views. The setters then fill each field independently, and
 * setScore rebuilds the star row from a float score.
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

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 景点时刻线路列表
 */
public class ScenicSytrategyItemCell extends LinearLayout {
    private Context mContext;

    @ViewInject(R.id.ScenicSytrategyItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.ScenicSytrategyItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.ScenicSytrategyItemCell_mSubTitle)
    private TextView mSubTitle;
    @ViewInject(R.id.ScenicSytrategyItemCell_mContent)
    private TextView mContent;
    @ViewInject(R.id.ScenicSytrategyItemCell_mScoreStarLy)
    private LinearLayout mScoreStarLy;
    @ViewInject(R.id.ScenicSytrategyItemCell_mScore)
    private TextView mScore;

    public ScenicSytrategyItemCell(Context context) {
        super(context);
        initView(context);
    }

    public ScenicSytrategyItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScenicSytrategyItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        this.mContext = context;

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_scenic_sytrategy_item_cell, this);
        x.view().inject(this, view);
    }

    public void setImage(String imageUrl){
        // Display options are requested from ImageLoaderUtil with 0 on every call rather than kept
        // in a field.
        ImageLoader.getInstance().displayImage(imageUrl, mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setContent(String content){
        mContent.setText(content);
    }

    /**
     * Splits the score into full and half stars. For example, 3.5 gives 3 full, 1 half and 1 gray,
     * and 4.0 gives 4 full and 1 gray. Any fraction above a whole number counts as a half, so 3.1
     * also shows a half star. Scores under 1 give five gray stars. Scores above 5 fall into the 4
     * branch, giving 4 full and 1 half.
     */
    public void setScore(float score){
        int starsHalf = 0;
        int starsFull = 0;

        if(score == 5){
            starsFull = 5;
        }else if(score >= 4){
            starsFull = 4;
            if(score > 4){
                starsHalf = 1;
            }
        }else if(score >= 3){
            starsFull = 3;
            if(score > 3){
                starsHalf = 1;
            }
        }else if(score >= 2){
            starsFull = 2;
            if(score > 2){
                starsHalf = 1;
            }
        }else if(score >= 1){
            starsFull = 1;
            if(score > 1){
                starsHalf = 1;
            }
        }

        // Gray fills the rest, so the row always totals five stars when the score is at least 0.
        int starsGray = 5 - starsFull - starsHalf;

        // Clearing first keeps repeated calls from stacking extra stars.
        mScoreStarLy.removeAllViews();

        // Every star is 15dp square with a 5dp gap on its right; one LayoutParams object is shared
        // by all of them.
        int wh = DensityUtil.dip2px(15);
        LinearLayout.LayoutParams params = new LayoutParams(wh, wh);
        params.setMargins(0, 0, DensityUtil.dip2px(5), 0);

        //填充红色(实心)星星
        for(int i=0; i<starsFull; i++){
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(params);
            img.setImageResource(R.mipmap.star_red);

            mScoreStarLy.addView(img);
        }
        //填充半色(半实心)星星
        if(starsHalf > 0){
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(params);
            img.setImageResource(R.mipmap.star_half);

            mScoreStarLy.addView(img);
        }
        //填充灰色(空心)星星
        for(int i=0; i<starsGray; i++){
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(params);
            img.setImageResource(R.mipmap.star_gray);

            mScoreStarLy.addView(img);
        }

        // The float prints with its decimal, e.g. a score of 4 shows as "4.0分".
        mScore.setText(score + "分");
    }
}
