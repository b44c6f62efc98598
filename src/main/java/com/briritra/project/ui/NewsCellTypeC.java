/*
 * A LinearLayout cell that inflates view_news_cell_type_c into itself, injects its views with
 * xUtils and binds a title, an image, a publish time and a price row from several entity types. It
 * keeps the price colour as a single int, and the travel, child-train, trends, train and goods
 * setters reapply it before their null check. Each setter also sets the comment-layout,
 * welfare-layout and publish-time visibility itself, since the cell keeps whatever an earlier call
 * left. Images load through the Universal Image Loader singleton with the placeholder options
 * built in initView.
 */
package com.briritra.project.ui;

import android.content.Context;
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

public class NewsCellTypeC extends LinearLayout {

    @ViewInject(R.id.NewsCellTypeC_mImage)
    private ImageView mImage; // 图片
    @ViewInject(R.id.NewsCellTypeC_mTitle)
    private TextView mTitle; // 标题
    @ViewInject(R.id.NewsCellTypeC_mPublishTime)
    private TextView mPublishTime; // 发表时间
    @ViewInject(R.id.NewsCellTypeC_mWelfareLayout)
    private LinearLayout mWelfareLayout; // 福利
    @ViewInject(R.id.NewsCellTypeC_mPrice)
    private TextView mPrice; // 价格
    @ViewInject(R.id.NewsCellTypeC_market)
    private TextView market;// 市场价
    @ViewInject(R.id.NewsCellTypeC_number)
    private TextView mNumber;
    @ViewInject(R.id.NewsCellTypeC_market_price)
    private TextView market_price;// 市场价
    @ViewInject(R.id.NewsCellTypeC_mCommentLayout)
    private LinearLayout mCommentLayout; // 评论
    @ViewInject(R.id.NewsCellTypeC_mComments)
    private TextView mComments; // 评论数

    /**
     * Created once in initView from the news_holder mipmap and shared by every image load in this
     * cell.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private Context mContext;
    /**
     * The colour for the view's state at inflate time, not the full colour list. Setting it back
     * with setTextColor(int) applies that one colour to every state.
     */
    private int mPriceColor;

    public NewsCellTypeC(Context context) {
        super(context);
        initView(context);
    }

    public NewsCellTypeC(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsCellTypeC(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by every constructor; mPrice can only be read after injection fills the field.
     */
    private void initView(Context context) {
        mContext = context;
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_cell_type_c, this);
        x.view().inject(this, view);
        mPriceColor = mPrice.getCurrentTextColor();
    }

    /**
     * 绑定数据到视图
     *
     * @param news 实体bean
     */
    public void setNews(NewsVo news) {
        // Visibility is set before the null check, so the news look is restored even when news is
        // null.
        mCommentLayout.setVisibility(VISIBLE);
        mPublishTime.setVisibility(VISIBLE);
        mWelfareLayout.setVisibility(GONE);

        if (news != null) {
            mTitle.setText(news.getTitle());

            ImageLoader.getInstance().displayImage(news.getPic_path(), mImage, mDisplayImageOptions);

            mPublishTime.setText(news.getCreate_date());
        }
    }

    public void setTravel(TravelVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        // The publish time is shown again here because the article and goods setters hide it.
        mPublishTime.setVisibility(VISIBLE);
        mPrice.setTextColor(mPriceColor);
        if (travelVo != null) {
            // Only the exact string "Y" shows the price row; null or any other value hides it.
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            // The count is joined to its suffix, e.g. 8 gives "8评论".
            mComments.setText(travelVo.getComment_total() + "评论");
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(ChildTrainListVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        // Unlike the other travel setters, this one leaves the publish time's visibility and text
        // as they were.
        mPrice.setTextColor(mPriceColor);
        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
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
        mPublishTime.setVisibility(VISIBLE);
        mPrice.setTextColor(mPriceColor);
        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(RecommendedVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(VISIBLE);
        if (travelVo != null) {
            // The price text is set, but the welfare row holding it is hidden, so no price
            // appears.
            mPrice.setText(travelVo.getPrice());
            mWelfareLayout.setVisibility(GONE);
            mTitle.setText(travelVo.getTitle());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(TrainVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(VISIBLE);
        mPrice.setTextColor(mPriceColor);
        if (travelVo != null) {

            if ("Y".equals(travelVo.getSign_up())) {
                mWelfareLayout.setVisibility(VISIBLE);
                mPrice.setText(travelVo.getPrice());
                // This is the only place that makes mNumber visible; no setter in this class hides
                // it.
                mNumber.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }

            mTitle.setText(travelVo.getTitle());
            ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
            // For TrainVo the publish-time line shows the number field instead of a date.
            mPublishTime.setText(travelVo.getNumber());
        }

    }

    /**
     * For articles mPrice carries the date, greyed and after two spaces, and mNumber the view
     * count. The other price setters restore that colour; news and travel setters show the
     * publish time again.
     */
    public void setTravel(ArticleVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        mWelfareLayout.setVisibility(VISIBLE);
        // There is no null check, so travelVo must be non-null; getTitle would throw on null after
        // the two visibility calls have run.
        mTitle.setText(travelVo.getTitle());
        mPrice.setTextColor(Color.parseColor("#898989"));
        // The view count is joined to its label, e.g. 120 clicks gives "浏览120".
        mNumber.setText("浏览" + travelVo.getClicks());
        mPrice.setText("  " + travelVo.getCreate_date());
        ImageLoader.getInstance().displayImage(travelVo.getPic_path(), mImage, mDisplayImageOptions);
        mPublishTime.setVisibility(GONE);
    }

    public void setGoods(GoodsListVo.DataBean.GoodsListBean goodsListBean) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(GONE);
        // The colour is reset before the null check, so a cell last bound as an article loses the
        // grey even if goodsListBean is null.
        mPrice.setTextColor(mPriceColor);
        if (goodsListBean != null) {
            // Only is_can_buy equal to "0" shows the price row; any other value, including null,
            // hides it.
            if (("0").equals(goodsListBean.getIs_can_buy())) {

                // The show price gets a yen prefix, e.g. "99" gives "￥99".
                mPrice.setText("￥" + goodsListBean.getShow_price());
                mWelfareLayout.setVisibility(VISIBLE);
                // Only a null market price hides the market views; "0" still shows, as a
                // struck-through "￥0".
                if ( goodsListBean.getMarket_price() != null) {
                    market.setVisibility(VISIBLE);
                    market_price.setVisibility(VISIBLE);
                    // The 用户价： label goes into mNumber only when a market price is shown beside
                    // it; otherwise it is cleared below.
                    mNumber.setText("用户价：");
                    market_price.setText("￥" + goodsListBean.getMarket_price());
                    // The strike-through flag is added to the paint's existing flags.
                    market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                } else {

                    mNumber.setText("");
                    market.setVisibility(GONE);
                    market_price.setVisibility(GONE);
                }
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
