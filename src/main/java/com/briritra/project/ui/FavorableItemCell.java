/*
 * Shows one favorable (deal) entry: image, title, a five-icon star row with the numeric score,
 * price, food and address. The constructors inflate the layout and inject the annotated fields.
 * setScore rebuilds the star row from scratch on each call, and the other setters write plain text
 * or load the image.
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

public class FavorableItemCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.FavorableItemCell_mImage)
    private ImageView mImage;
    @ViewInject(R.id.FavorableItemCell_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.FavorableItemCell_mScoreStarLy)
    private LinearLayout mScoreStarLy;
    @ViewInject(R.id.FavorableItemCell_mScore)
    private TextView mScore;
    @ViewInject(R.id.FavorableItemCell_mPrice)
    private TextView mPrice;
    @ViewInject(R.id.FavorableItemCell_mFood)
    private TextView mFood;
    @ViewInject(R.id.FavorableItemCell_mAddress)
    private TextView mAddress;

    public FavorableItemCell(Context context) {
        super(context);
        initView(context);
    }

    public FavorableItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FavorableItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        // Attaches the layout under this cell, then binds the @ViewInject fields to views found in
        // it.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_favorable_item_cell, this);
        x.view().inject(this, mView);
    }

    public void setImage(String path){
        // Options are requested from ImageLoaderUtil on each call instead of being cached on the
        // cell.
        ImageLoader.getInstance().displayImage(path,mImage,ImageLoaderUtil.getOptionCustom(0));
    }

    public void setTitle(String title){
        mTitle.setText(title);
    }

    //设置分数
    public void setScore(float score){

        int fullStarCount = 0;//满星次数
        int halfStarCount = 0;//半星次数
        int emptyStarCount;//灰星次数

        // Only exactly 5 gives five full stars. Otherwise the whole part from 1 to 4 gives that
        // many full stars, plus one half star if anything lies beyond it. For example, 2.3 gives 2
        // full, 1 half and 2 empty, and 4.0 gives 4 full and 1 empty. Anything under 1, including
        // negatives and NaN, hits no branch and shows five gray stars.
        if (score == 5.f){
            fullStarCount = 5;
        }else if (score >= 4.f){
            fullStarCount = 4;
            if (score > 4.f){
                halfStarCount = 1;
            }
        }else if (score >= 3.f){
            fullStarCount = 3;
            if (score > 3.f){
                halfStarCount = 1;
            }
        }else if (score >= 2.f){
            fullStarCount = 2;
            if (score > 2.f){
                halfStarCount = 1;
            }
        }else if (score >= 1.f){
            fullStarCount = 1;
            if (score > 1.f){
                halfStarCount = 1;
            }
        }
        // Every branch keeps full plus half at five or less, so the gray count is never negative
        // and the row always totals five.
        emptyStarCount = 5 - fullStarCount - halfStarCount;

        // Clearing first keeps the row at five icons when the same cell is scored again.
        mScoreStarLy.removeAllViews();

        int scoreStarSize = DensityUtil.dip2px(15);
        // All star views share this single params object: 15dp wide and high with a 5dp right
        // margin.
        LinearLayout.LayoutParams mStarParams = new LinearLayout.LayoutParams(scoreStarSize, scoreStarSize);
        mStarParams.setMargins(0,0,DensityUtil.dip2px(5),0);

        // 设置满星显示
        for (int i = 0; i < fullStarCount; i++) {
            ImageView mStarImage = new ImageView(mContext);
            mStarImage.setLayoutParams(mStarParams);
            mStarImage.setImageResource(R.mipmap.star_red);

            mScoreStarLy.addView(mStarImage);
        }
        // 设置半星显示
        if (halfStarCount > 0){
            ImageView mStarImage = new ImageView(mContext);
            mStarImage.setLayoutParams(mStarParams);
            mStarImage.setImageResource(R.mipmap.star_half);

            mScoreStarLy.addView(mStarImage);
        }
        // 设置空星显示
        for (int i = 0; i < emptyStarCount; i++) {
            ImageView mStarImage = new ImageView(mContext);
            mStarImage.setLayoutParams(mStarParams);
            mStarImage.setImageResource(R.mipmap.star_gray);

            mScoreStarLy.addView(mStarImage);
        }

        // Java float-to-string rules apply, so 3f shows "3.0分".
        mScore.setText(score + "分");
    }

    public void setPrice(String price){
        // Prefixes the caller's text, so "50" becomes "人均50".
        mPrice.setText("人均" + price);
    }

    public void setFood(String food){
        mFood.setText(food);
    }

    public void setAddress(String address){
        mAddress.setText(address);
    }

}
