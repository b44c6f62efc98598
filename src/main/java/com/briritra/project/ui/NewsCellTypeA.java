/*
 * A LinearLayout cell that inflates view_news_cell_type_a into itself, injects its child views
 * with xUtils and fills a title, a publish-time line and a price row from one of several entity
 * types. Each setter sets the visibility of the comment layout, welfare layout and publish time
 * itself, because the same views are shared and whatever an earlier call left stays in place
 * otherwise. initView records the price colours and ticket label as inflated, so later setters can
 * undo the grey date and view-count label that the article setter puts into the price row.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NewsCellTypeA extends LinearLayout {

    @ViewInject(R.id.NewsCellTypeA_mTitle)
    private TextView mTitle; // 标题
    @ViewInject(R.id.NewsCellTypeA_mPublishTime)
    private TextView mPublishTime; // 发表时间
    @ViewInject(R.id.NewsCellTypeA_mWelfareLayout)
    private LinearLayout mWelfareLayout; // 福利
    @ViewInject(R.id.NewsCellTypeA_ticket)
    private TextView ticket;
    @ViewInject(R.id.NewsCellTypeA_mPrice)
    private TextView mPrice; // 价格
    @ViewInject(R.id.NewsCellTypeA_market)
    private TextView market;// 市场价
    @ViewInject(R.id.NewsCellTypeA_market_price)
    private TextView market_price;// 市场价
    @ViewInject(R.id.NewsCellTypeA_mCommentLayout)
    private LinearLayout mCommentLayout; // 评论
    @ViewInject(R.id.NewsCellTypeA_mComments)
    private TextView mComments; // 评论数

    /**
     * Built once per cell around the news_holder mipmap through ImageLoaderUtil.
     */
    private DisplayImageOptions mDisplayImageOptions;
    private Context mContext;
    /**
     * Price colours as inflated, reapplied by the price-showing setters after the article setter
     * greyed mPrice.
     */
    private ColorStateList mPriceColors;
    /**
     * Ticket label as inflated; setTravel(TravelVo) puts it back after the article or goods setter
     * replaced it.
     */
    private CharSequence mTicketText;

    public NewsCellTypeA(Context context) {
        super(context);
        initView(context);
    }

    public NewsCellTypeA(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsCellTypeA(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Called by every constructor. Injection must run before mPrice and ticket are read, since
     * those fields stay null until then.
     */
    private void initView(Context context) {
        mContext = context;
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        // Passing this as root attaches the inflated layout directly to this cell.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_cell_type_a, this);
        x.view().inject(this, view);
        mPriceColors = mPrice.getTextColors();
        mTicketText = ticket.getText();
    }

    /**
     * 绑定资讯数据到视图
     *
     * @param news 资讯实体bean
     */
    public void setNews(NewsVo news) {
        // Visibility is set before the null check, so even a null news turns the cell back to the
        // news look.
        mCommentLayout.setVisibility(VISIBLE);
        mWelfareLayout.setVisibility(GONE);
        mPublishTime.setVisibility(VISIBLE);

        if (news != null) {
            mTitle.setText(news.getTitle());
            mPublishTime.setText(news.getCreate_date());
        }
    }

    public void setTravel(TravelVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            // Only the exact string "Y" counts as signed up; null or any other value hides the
            // welfare row.
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mPrice.setTextColor(mPriceColors);
                ticket.setText(mTicketText);
                // The market label and struck-through market price are only used by the goods
                // setter, so they are hidden here.
                market.setVisibility(GONE);
                market_price.setVisibility(GONE);
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            // The count is joined straight to the suffix, e.g. 12 gives "12评论".
            mComments.setText(travelVo.getComment_total() + "评论");
            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(ChildTrainListVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getPrice());
                mPrice.setTextColor(mPriceColors);
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            // The publish time is cleared rather than hidden, so its visibility stays as an
            // earlier setter left it.
            mPublishTime.setText("");
        }

    }

    public void setTravel(TrendsListVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mPrice.setTextColor(mPriceColors);
                mWelfareLayout.setVisibility(VISIBLE);
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(travelVo.getTitle());
            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(RecommendedVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {

            mWelfareLayout.setVisibility(VISIBLE);
            mWelfareLayout.setVisibility(GONE);
            // The welfare row ends hidden, so no price appears for recommended items.
            mTitle.setText(travelVo.getTitle());

            mPublishTime.setText(travelVo.getCreate_date());
        }

    }

    public void setTravel(TrainVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        if (travelVo != null) {

            mWelfareLayout.setVisibility(VISIBLE);
            mWelfareLayout.setVisibility(GONE);
            mTitle.setText(travelVo.getTitle());

            // For TrainVo the publish-time line shows the description text.
            mPublishTime.setText(travelVo.getDescription());
        }

    }

    public void setTravel(ArticleVo travelVo) {
        mCommentLayout.setVisibility(GONE);
        // Only setNews makes the publish time visible again after this.
        mPublishTime.setVisibility(GONE);
        if (travelVo != null) {

            mWelfareLayout.setVisibility(VISIBLE);
            // The ticket label becomes a view count, e.g. 35 clicks gives "浏览35".
            ticket.setText("浏览" + travelVo.getClicks());
            // Setters that show a price restore the colour captured in initView.
            mPrice.setTextColor(Color.parseColor("#898989"));
            // Two leading spaces offset the date from the label before it in the same row.
            mPrice.setText("  " + travelVo.getCreate_date());
            mTitle.setText(travelVo.getTitle());

        }
    }

    public void setGoods(GoodsListVo.DataBean.GoodsListBean goodsListBean) {
        mCommentLayout.setVisibility(GONE);
        mPublishTime.setVisibility(GONE);
        if (goodsListBean != null) {
            // Only is_can_buy equal to "0" shows the price row; any other value, including null,
            // hides it.
            if (("0").equals(goodsListBean.getIs_can_buy())) {
                // The show price gets a yen prefix, e.g. "99" gives "￥99".
                mPrice.setText("￥" + goodsListBean.getShow_price());
                mPrice.setTextColor(mPriceColors);
                mWelfareLayout.setVisibility(VISIBLE);

                // The market row shows only for a present, non-"0" market price, e.g. "199" gives
                // the 用户价： label and a struck-through "￥199"; null or "0" hides both market views.
                if ( goodsListBean.getMarket_price() != null && !("0").equals(goodsListBean.getMarket_price())) {
                    market.setVisibility(VISIBLE);
                    ticket.setText("用户价：");
                    market_price.setVisibility(VISIBLE);
                    market_price.setText("￥" + goodsListBean.getMarket_price());
                    // The strike-through flag is added to the paint's existing flags.
                    market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                } else {
                    market.setVisibility(GONE);
                    market_price.setVisibility(GONE);
                }
            } else {
                mWelfareLayout.setVisibility(GONE);
            }
            mTitle.setText(goodsListBean.getName());

        }
    }
}
