/*
 * A LinearLayout cell that inflates view_news_cell_type_b into itself, injects its views with
 * xUtils and binds a title, an image, a publish time and a price row from one of several entity
 * types. Images go through the Universal Image Loader singleton with options built once in
 * initView around a placeholder drawable. Every setter sets the comment and welfare layout
 * visibility itself, because a later call on the same cell inherits whatever an earlier one left.
 * The article setter greys mPrice and writes a date into it; the other price setters reapply the
 * colours recorded in initView before writing a price.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.ArticleVo;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.entity.TrendsListVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsCellTypeB extends LinearLayout {

    @ViewInject(R.id.NewsCellTypeB_mImage)
    private ImageView mImage; // 图片

    @ViewInject(R.id.NewsCellTypeB_mTitle)
    private TextView mTitle; // 标题
    @ViewInject(R.id.NewsCellTypeB_mPublishTime)
    private TextView mPublishTime; // 发表时间
    @ViewInject(R.id.NewsCellTypeB_mWelfareLayout)
    private LinearLayout mWelfareLayout; // 福利
    @ViewInject(R.id.NewsCellTypeB_mPrice)
    private TextView mPrice; // 价格
    @ViewInject(R.id.NewsCellTypeB_number)
    private TextView mNumber;
    @ViewInject(R.id.NewsCellTypeB_mPrice1)
    private TextView mPrice1; // 价格
    @ViewInject(R.id.NewsCellTypeB_number1)
    private TextView mNumber1;// 市场价

    @ViewInject(R.id.NewsCellTypeB_mCommentLayout)
    private LinearLayout mCommentLayout; // 评论
    @ViewInject(R.id.NewsCellTypeB_mComments)
    private TextView mComments; // 评论数

    /**
     * Created in initView with the news_holder mipmap and passed to every displayImage call in
     * this class.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private Context mContext;
    /**
     * Captured right after injection; reapplied to undo the grey set by the article setter.
     */
    private ColorStateList mPriceColors;

    public NewsCellTypeB(Context context) {
        super(context);
        initView(context);
    }

    public NewsCellTypeB(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsCellTypeB(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by every constructor; injection has to precede reading mPrice's colours, since the
     * field is null until then.
     */
    private void initView(Context context) {
        mContext = context;
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_cell_type_b, this);
        x.view().inject(this, view);
        mPriceColors = mPrice.getTextColors();
    }

    /**
     * 绑定数据到视图
     *
     * @param news 实体bean
     */
    public void setNews(NewsVo news) {
        // Visibility is set before the null check, so a cell last bound as goods or travel returns
        // to the news look even for null news.
        mCommentLayout.setVisibility(VISIBLE);
        mWelfareLayout.setVisibility(GONE);
        mPublishTime.setVisibility(VISIBLE);

        if (news != null) {
            mTitle.setText(news.getTitle());
            mPublishTime.setText(news.getCreate_date());

            // The loader fetches the picture into mImage asynchronously, showing the placeholder
            // from the shared options.
            ImageLoader.getInstance().displayImage(news.getPic_path(), mImage, mDisplayImageOptions);
        }
    }

    public void setTravel(TravelVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                // The colour is restored before the text so a cell last bound as an article does
                // not show the price in grey.
                mPrice.setTextColor(mPriceColors);
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        }

    }

    public void setTravel(ChildTrainListVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            // Only the exact string "Y" shows the price row; null or any other value hides it.
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setTextColor(mPriceColors);
                mPrice.setText(travelVo.getPrice());
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        }

    }

    public void setTravel(TrendsListVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            // The colour is reset before the sign-up check, so it is restored even when the price
            // row ends hidden.
            mPrice.setTextColor(mPriceColors);
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            mPublishTime.setText(travelVo.getCreate_date());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        }

    }

    public void setTravel(RecommendedVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            // The goods and article setters show mNumber again. The welfare layout is shown so the
            // price appears for every recommended item.
            mNumber.setVisibility(GONE);
            mWelfareLayout.setVisibility(VISIBLE);
            mPrice.setTextColor(mPriceColors);
            // The price is shown as returned, with no yen prefix, unlike the goods setter.
            mPrice.setText(travelVo.getPrice());
            mTitle.setText(travelVo.getTitle());
            mPublishTime.setText(travelVo.getCreate_date());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        }

    }

    public void setTravel(TrainVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {

            // TrainVo uses its own price field, shown only when sign_up is "Y".
            if ("Y".equals(travelVo.getSign_up())) {
                mWelfareLayout.setVisibility(VISIBLE);
                mPrice.setTextColor(mPriceColors);
                mPrice.setText(travelVo.getPrice());
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());

            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        }

    }

    /**
     * There is no null check here, so travelVo must be non-null; getTitle would throw on null
     * after the visibility changes have run.
     */
    public void setTravel(ArticleVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(GONE);
        mWelfareLayout.setVisibility(VISIBLE);
        mTitle.setText(travelVo.getTitle());
        mNumber.setVisibility(VISIBLE);
        // The view count is joined to its label, e.g. 120 clicks gives "浏览120".
        mNumber.setText("浏览" + travelVo.getClicks());
        // The other setters restore the price colour captured at inflate.
        mPrice.setTextColor(Color.parseColor("#898989"));
        // Two leading spaces offset the date from the view-count label next to it.
        mPrice.setText("  " + travelVo.getCreate_date());
        ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
    }

    public void setGoods(GoodsListVo.DataBean.GoodsListBean goodsListBean) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(GONE);
        if (goodsListBean != null) {
            // Only "0" counts as buyable. When buyable, the market price row is shown only if a
            // market price is present.
            if (("0").equals(goodsListBean.getIs_can_buy())) {
                mPrice.setTextColor(mPriceColors);
                // The show price gets a yen prefix, e.g. "99" gives "￥99".
                mPrice.setText("￥" + goodsListBean.getShow_price());
                mNumber.setVisibility(VISIBLE);
                mNumber.setText("用户价：");
                // Both market views depend on a null check only, so a market price of "0" still
                // shows, as a struck-through "￥0".
                mPrice1.setVisibility(goodsListBean.getMarket_price() != null ? VISIBLE : GONE);
                mNumber1.setVisibility(goodsListBean.getMarket_price() != null ? VISIBLE : GONE);
                // The text is set even when the views are hidden, so a null market price gives
                // "￥null" in an invisible view.
                mPrice1.setText("￥" + goodsListBean.getMarket_price());
                // The strike-through flag is added to the paint's existing flags.
                mPrice1.getPaint().setFlags(mPrice1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(goodsListBean.getName());
            // The first URL in the list is shown when the list exists; for a null list,
            // displayImage is still called, with an empty string.
            if (goodsListBean.getImages_url() != null)
                ImageLoader.getInstance().displayImage(goodsListBean.getImages_url().get(0), mImage, mDisplayImageOptions);
            else
                ImageLoader.getInstance().displayImage("", mImage, mDisplayImageOptions);
        }
    }
}
