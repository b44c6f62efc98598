/*
 * A row view that inflates its own layout and shows one flash-sale item: its image, title,
 * original price with a line through it, sale price and remaining count with the number in red.
 * The FlashSaleNAList grid adapter creates or reuses these rows and fills each one through setVo.
 */
package com.briritra.project.activity.FlashSale;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.FlashSaleVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 秒杀列表 Item
 *
 */
public class FlashSaleNAItem extends LinearLayout{

    private Context mContext;

    @ViewInject(R.id.FlashSaleItem_mImage)
    private ImageView mImage;
    @ViewInject(R.id.FlashSaleItem_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.FlashSaleItem_mPrice)
    private TextView mPrice;
    @ViewInject(R.id.FlashSaleItem_mRealPrice)
    private TextView mRealPrice;
    @ViewInject(R.id.FlashSaleItem_mCount)
    private TextView mCount;
    @ViewInject(R.id.FlashSaleItem_mRemainTime)
    private TextView mRemainTime;

    private int mItemCount = 0;

    public FlashSaleNAItem(Context context) {
        super(context);
        initView(context);
    }

    public FlashSaleNAItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlashSaleNAItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this method. The layout is inflated with this view as its root,
     * views are injected only after inflation, and the strike-through flag is added to the price's
     * existing paint flags once.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_flash_sale_na_item, this);
        x.view().inject(this, view);
        mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 设置图片
     */
    public void setImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置价格
     */
    public void setPrice(String price) {
        mPrice.setText("¥" + price);
    }

    /**
     * 设置秒杀价格
     */
    public void setRealPrice(String realPrice) {
        mRealPrice.setText("¥" + realPrice);
    }

    /**
     * 设置剩余商品数
     */
    public void setCount(int count) {
        this.mItemCount = count;
        // The count is placed in HTML markup, so for a count of 5 the digit 5 is shown in red;
        // Html.fromHtml turns the markup into styled text.
        String countStr = String.format("剩余数量：<font color='red'>%d</font>份", count);
        mCount.setText(Html.fromHtml(countStr));
    }

    /**
     * Sets every field on each call, so a reused row shows nothing from its previous item.
     */
    public void setVo(FlashSaleVo vo) {
        setImage(vo.getPic_path());
        setTitle(vo.getTitle());
        setPrice(vo.getPrice());
        setRealPrice(vo.getReal_price());
        setCount(vo.getSurplus());
    }

}
