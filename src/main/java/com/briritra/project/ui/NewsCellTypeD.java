/*
 * A list row that shows a title, a time line, up to three pictures, and either a comment strip or
 * a price strip, filled from one of several data objects. Each constructor inflates the same
 * layout into the row and injects the annotated views, so every setter relies on that injection
 * having run. Each setter first picks which strips are visible, then sets the text fields its data
 * carries. It then maps the first three picture URLs onto the three image views in order. One
 * instance may be bound to different data types in turn, and each view keeps whatever state the
 * last setter left on it.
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

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 新闻列表Item D
 */
public class NewsCellTypeD extends LinearLayout{
    private Context mContext;
    /**
     * Display options built once in initView and shared by every picture load in this row.
     */
    private DisplayImageOptions mDisplayImageOptions;

    @ViewInject(R.id.NewsCellTypeD_mTitle)
    private TextView mTitle;//新闻详情标题
    @ViewInject(R.id.NewsCellTypeD_mPublishTime)
    private TextView mPublishTime;//新闻发布时间
    /**
     * Holds different text depending on the setter: setGoods writes a price label into it, and the
     * ArticleVo setter writes the click count.
     */
    @ViewInject(R.id.NewsCellTypeD_number)
    private TextView mNumber;
    @ViewInject(R.id.NewsCellTypeD_mImage1)
    private ImageView mImage1;//新闻图片
    @ViewInject(R.id.NewsCellTypeD_mImage2)
    private ImageView mImage2;//新闻图片
    @ViewInject(R.id.NewsCellTypeD_mImage3)
    private ImageView mImage3;//新闻图片

    /**
     * Strip holding the comment count; only setNews shows it, and every other setter hides it.
     */
    @ViewInject(R.id.NewsCellTypeD_mCommentLayout)
    private LinearLayout mCommentLayout;
    @ViewInject(R.id.NewsCellTypeD_mComments)
    private TextView mComments;

    /**
     * Price strip. It is shown only when the data allows it: sign_up equal to "Y", or is_can_buy
     * equal to "0" for goods. For articles it is always shown, where it carries the date instead.
     */
    @ViewInject(R.id.NewsCellTypeD_mWelfareLayout)
    private LinearLayout mWelfareLayout;
    @ViewInject(R.id.NewsCellTypeD_mPrice)
    private TextView mPrice;
    /**
     * market and market_price show the crossed-out market price and are touched only by setGoods.
     */
    @ViewInject(R.id.NewsCellTypeD_market)
    private TextView market;
    @ViewInject(R.id.NewsCellTypeD_market_price)
    private TextView market_price;

    public NewsCellTypeD(Context context) {
        super(context);
        initView(context);
    }

    public NewsCellTypeD(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsCellTypeD(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;

        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);

        // Inflating with this as the root adds the layout's views as children of this
        // LinearLayout; the injection on the next line needs that inflated view to find the ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_news_cell_type_d, this);
        // Fills every @ViewInject field from the inflated layout; until this runs the fields are
        // null, so no setter may be called earlier.
        x.view().inject(this, view);
    }

    /**
     * Binds a news item: comment strip on, price strip off, then title, date and pictures.
     */
    public void setNews(NewsVo news) {
        mCommentLayout.setVisibility(View.VISIBLE);
        mWelfareLayout.setVisibility(View.GONE);
        if (news != null) {
            mTitle.setText(news.getTitle());
            mPublishTime.setText(news.getCreate_date());
            // Each image view is shown only when the list has an entry for it: with two URLs,
            // images 1 and 2 load and image 3 is hidden. When the list itself is null, or news is
            // null, the image views keep the visibility from the previous binding.
            if (news.getPic_path_list() != null){
                if (news.getPic_path_list().size() > 0){
                    ImageLoader.getInstance().displayImage(news.getPic_path_list().get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                }else{
                    mImage1.setVisibility(View.GONE);
                }
                if (news.getPic_path_list().size() > 1){
                    ImageLoader.getInstance().displayImage(news.getPic_path_list().get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                }else{
                    mImage2.setVisibility(View.GONE);
                }
                if (news.getPic_path_list().size() > 2){
                    ImageLoader.getInstance().displayImage(news.getPic_path_list().get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                }else{
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds a travel item. The price strip appears only when sign_up is exactly "Y"; the literal
     * goes first, so a null flag compares false. The comment text is set even though the comment
     * strip is hidden here.
     */
    public void setTravel(TravelVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);

        // Read before the null check so the later branches share one list reference; it is null
        // when there is no item.
        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(View.VISIBLE);
            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }
            mTitle.setText(travelVo.getTitle());
            // Concatenation turns the total into text, e.g. a total of 12 becomes "12评论".
            mComments.setText(travelVo.getComment_total() + "评论");
            mPublishTime.setText(travelVo.getCreate_date());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Same flow as the TravelVo version, except the price comes from getPrice. Neither the time
     * line nor the comment text is written, so both keep their previous values.
     */
    public void setTravel(ChildTrainListVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);

        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getPrice());
                mWelfareLayout.setVisibility(View.VISIBLE);
            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }
            mTitle.setText(travelVo.getTitle());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same flow as the TravelVo version, except that no comment count is written.
     */
    public void setTravel(TrendsListVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);

        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {
            if ("Y".equals(travelVo.getSign_up())) {
                mPrice.setText(travelVo.getReal_price());
                mWelfareLayout.setVisibility(View.VISIBLE);
            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }
            mTitle.setText(travelVo.getTitle());
            mPublishTime.setText(travelVo.getCreate_date());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The price text is written, but the price strip is hidden on every call, so the price stays
     * invisible; the time line is left unchanged.
     */
    public void setTravel(RecommendedVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);

        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {

                mPrice.setText(travelVo.getPrice());
                mWelfareLayout.setVisibility(View.GONE);

            mTitle.setText(travelVo.getTitle());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same flow as the other travel setters, but the time line shows the item's number instead of
     * a date.
     */
    public void setTravel(TrainVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);

        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {

            if ("Y".equals(travelVo.getSign_up())) {
                mWelfareLayout.setVisibility(View.VISIBLE);
                mPrice.setText(travelVo.getPrice());

            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }

            mTitle.setText(travelVo.getTitle());
            mPublishTime.setText(travelVo.getNumber());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Binds an article. The price strip is forced visible and reused for the date, shown in grey
     * with two leading spaces. The publish-time view is hidden, and mNumber shows the view count
     * prefixed with 浏览.
     */
    public void setTravel(ArticleVo travelVo) {
        mCommentLayout.setVisibility(View.GONE);
        mWelfareLayout.setVisibility(View.VISIBLE);
        mPublishTime.setVisibility(View.GONE);
        List<String> picList = travelVo != null ? travelVo.getPic_path_list() : null;

        if (travelVo != null) {

                // Color.parseColor takes a #RRGGBB string. Neither this grey nor the hidden
                // publish-time view is reset by any other setter shown, so both stay on the row
                // for later bindings.
                mPrice.setTextColor(Color.parseColor("#898989"));
            mPrice.setText("  " +travelVo.getCreate_date());

            mTitle.setText(travelVo.getTitle());
            mNumber.setText("浏览"+travelVo.getClicks());
            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds a goods entry, using images_url for the pictures and hiding the time line.
     */
    public void setGoods(GoodsListVo.DataBean.GoodsListBean data) {
        mCommentLayout.setVisibility(View.GONE);

        List<String> picList = data != null ? data.getImages_url() : null;
        mPublishTime.setVisibility(View.GONE);
        if (data != null) {
            // The price strip appears only when is_can_buy equals "0". The market price pair is
            // then shown only if a market price exists. For example, show price 99 and market
            // price 120 give "￥99" next to a struck-through "￥120".
            if ("0".equals(data.getIs_can_buy())) {
                mPrice.setText("￥"+data.getShow_price());
                mNumber.setText("用户价：");
                mWelfareLayout.setVisibility(View.VISIBLE);
                if (data.getMarket_price() != null){
                    market.setVisibility(View.VISIBLE);
                    market_price.setVisibility(View.VISIBLE);
                    market_price.setText("￥"+data.getMarket_price());
                    // OR-ing the strike-through bit keeps the other paint flags and changes
                    // nothing when the row is bound again, since the bit is already set.
                    market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }else{
                    market.setVisibility(View.GONE);
                    market_price.setVisibility(View.GONE);
                }

            } else {
                mWelfareLayout.setVisibility(View.GONE);
            }
            mTitle.setText(data.getName());

            if (picList != null) {
                if (picList.size() > 0) {
                    ImageLoader.getInstance().displayImage(picList.get(0), mImage1, mDisplayImageOptions);
                    mImage1.setVisibility(View.VISIBLE);
                } else {
                    mImage1.setVisibility(View.GONE);
                }
                if (picList.size() > 1) {
                    ImageLoader.getInstance().displayImage(picList.get(1), mImage2, mDisplayImageOptions);
                    mImage2.setVisibility(View.VISIBLE);
                } else {
                    mImage2.setVisibility(View.GONE);
                }
                if (picList.size() > 2) {
                    ImageLoader.getInstance().displayImage(picList.get(2), mImage3, mDisplayImageOptions);
                    mImage3.setVisibility(View.VISIBLE);
                } else {
                    mImage3.setVisibility(View.GONE);
                }
            }
        }
    }
}
