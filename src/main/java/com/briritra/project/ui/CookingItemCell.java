/*
 * Shows one cooking entry: an image, a title, a row of five star icons built from a float score,
 * the score as text, and two more text lines. The constructors inflate the layout and inject the
 * annotated fields. After that, the setters can be called in any order and called again when the
 * cell shows new data.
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

public class CookingItemCell extends LinearLayout {

    private Context mContext;
    @ViewInject(R.id.CookingItemCel_mImage)
    private ImageView mImage;
    @ViewInject(R.id.CookingItemCel_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.CookingItemCel_mStarLy)
    private LinearLayout mScoreStarLy;
    @ViewInject(R.id.CookingItemCel_mScore)
    private TextView mScore;
    @ViewInject(R.id.CookingItemCel_mStore)
    private TextView mStore;
    @ViewInject(R.id.CookingItemCel_mCook)
    private TextView mCook;

    public CookingItemCell(Context context) {
        super(context);
        initView(context);
    }

    public CookingItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CookingItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;

        // The layout is attached to this cell, and the injection then resolves each @ViewInject
        // field against the inflated tree.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.view_cooking_item_cell, this);
        x.view().inject(this, mView);
    }

    public void setImage(String path){
        // The display options are fetched from ImageLoaderUtil on every call instead of being kept
        // in a field.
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

        // Any fraction above a whole number becomes one half star: 4.5 or 4.1 gives 4 full, 1 half
        // and 0 empty, while 3.0 gives 3 full and 2 empty. Scores below 1, negative or NaN match
        // no branch and give five empty stars. A score above 5, such as 5.5, falls into the 4
        // branch as 4 full plus a half.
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
        // Full plus half never exceeds five in any branch, so the row always holds exactly five
        // icons.
        emptyStarCount = 5 - fullStarCount - halfStarCount;

        // The cell can be scored again with new data, so the old icons are cleared first;
        // otherwise each call would append five more.
        mScoreStarLy.removeAllViews();

        int scoreStarSize = DensityUtil.dip2px(15);
        // One LayoutParams object is shared by every star: a 15dp square with a 5dp gap on the
        // right, converted to pixels by xUtils.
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

        // The float is concatenated as Java prints it, so 4.5f shows "4.5分" and 4f shows "4.0分".
        mScore.setText(score + "分");
    }

    public void setStore(String store){
        mStore.setText(store);
    }

    public void setCook(String cook){
        mCook.setText(cook);
    }
}
