/*
 * An auto-scrolling image banner built on an infinite pager. setSlideList installs a new
 * SlideAdapter, waits for the first layout with a real width, sizes the banner from the first
 * image's aspect ratio, starts auto-scroll and rebuilds the page markers. ViewType picks between a
 * row of dots and a title with a page counter, and setSlideSelect refreshes either one when a
 * swipe settles. Page views carry their index as a tag, which the shared click listener forwards
 * to the registered OnSlideClickListener.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.widget.infiniteviewpager.InfinitePagerAdapter;
import com.briritra.project.widget.infiniteviewpager.InfiniteViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BannerView extends RelativeLayout {

    @ViewInject(R.id.BannerView_mInfiniteViewPager)
    private InfiniteViewPager mInfiniteViewPage;
    @ViewInject(R.id.BannerView_mSlideIndicator)
    private LinearLayout mSlideIndicator;
    @ViewInject(R.id.BannerView_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.BannerView_mCurrentPage)
    private TextView mCurrentPage;
    @ViewInject(R.id.BannerView_mTotalPage)
    private TextView mTotalPage;
    @ViewInject(R.id.BannerView_mTitleIndicator)
    private LinearLayout mTitleIndicator;

    private Context mContext;

    /**
     * Each non-empty setSlideList call replaces this by reference; the list is not copied.
     */
    private List<SlideVo> mSlideList = new ArrayList<>();
    private SlideAdapter mSlideAdapter;
    private int mCurrentSlideIndex = 0;
    private DisplayImageOptions mSlideDisplayImageOptions;
    private OnSlideClickListener mOnSlideClickListener;
    private int width;
    private int height;

    /**
     * setSlideSelect reads this on every selection, so the dots or the title are updated according
     * to the mode chosen here.
     */
    private ViewType viewType;

    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.home_slide_holder);
        View v = inflate(mContext, R.layout.view_banner, this);
        x.view().inject(this, v);
        setViewType(ViewType.Indicator);
    }

    /**
     * Only switches which indicator is visible; the newly shown one keeps its old content until
     * the next setSlideSelect.
     */
    public void setViewType(ViewType viewType) {
        this.viewType = viewType;
        if (viewType == ViewType.Indicator) {
            mTitleIndicator.setVisibility(View.GONE);
            mSlideIndicator.setVisibility(View.VISIBLE);
        } else {
            mSlideIndicator.setVisibility(View.GONE);
            mTitleIndicator.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 开放接口用于填充图片数组
     *
     * @param slideList
     */
    public void setSlideList(List<SlideVo> slideList) {
        // A null or empty list is ignored, leaving the current slides, adapter and indicators as
        // they were.
        if (slideList != null && slideList.size() > 0) {
            mSlideList = slideList;
            mSlideAdapter = new SlideAdapter();
            mInfiniteViewPage.setAdapter(mSlideAdapter);
            // 设定mInfiniteViewPage高度
            initSlide();
            // 滑动时切换指示器的表现
            initSlideIndicatorAndTitle();
        }
    }

    public void initSlide() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.i("BannerView", "BannerView OnGlobalLayoutListener");
                // The listener can fire before measurement, while the width is still 0. The 2.69
                // ratio gives a positive height only once the width reaches 3 px; for example,
                // 1080 gives 401.
                width = getMeasuredWidth();
                int slieWidth = width;
                height = (int) (slieWidth / 2.69);

                // Removing the listener inside the callback makes the image-based sizing run once
                // per initSlide call; otherwise every later layout pass would load the image
                // again.
                if (height > 0) {
                    // 防止多次执行，立刻移除
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    LogUtil.i("BannerView", "BannerView removeGlobalOnLayoutListener");

                    if (mSlideList.size() > 0) {
                        ImageLoader.getInstance().loadImage(mSlideList.get(0).getPic_path(),
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        int sw = loadedImage.getWidth();
                                        int sh = loadedImage.getHeight();
                                        // The banner takes the first image's aspect ratio: a width
                                        // of 1080 with a 750x300 image gives 1080*300/750 = 432.
                                        // Multiplying before dividing keeps integer precision.
                                        height = (width * sh) / sw;
                                        initViewSize();
                                        // Because the adapter returns POSITION_NONE, this rebuilds
                                        // every page at the new size.
                                        mSlideAdapter.notifyDataSetChanged();
                                        LogUtil.i("BannerView", "BannerView init view size after load image");
                                    }
                                });
                    }
                }
                // Runs on every layout pass while the listener is registered, including the pass
                // that removes it.
                mInfiniteViewPage.setAutoScrollTime(3000);
                mInfiniteViewPage.startAutoScroll();
            }
        });
    }
    /**
     * Sets a fixed 120 px height at the measured width. It needs setSlideList to have run with a
     * non-empty list, because it uses mSlideAdapter.
     */
    public void setHight() {
        width = getMeasuredWidth();
        height = 120;
        initViewSize();
        mSlideAdapter.notifyDataSetChanged();
    }

    public void initViewSize() {
        // Sizes both the pager and the banner itself so the parent lays out the new height.
        mInfiniteViewPage.getLayoutParams().width = width;
        mInfiniteViewPage.getLayoutParams().height = height;
        mInfiniteViewPage.requestLayout();

        getLayoutParams().width = width;
        getLayoutParams().height = height;
        requestLayout();
    }

    public void initSlideIndicatorAndTitle() {
        // The dots are rebuilt from scratch, one per slide. The index resets to 0 because the old
        // index may be past the new dot count.
        mSlideIndicator.removeAllViews();
        mCurrentSlideIndex = 0;
        // Padding of 4 dp on the sides and 6 dp on top and bottom, converted to pixels for the
        // current screen density.
        int wdpi = DensityUtil.dip2px(4);
        int hdpi = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideList.size(); i++) {
            ImageView imgIndicator = new ImageView(mContext);
            imgIndicator.setImageResource(R.mipmap.circle_gray);
            imgIndicator.setPadding(wdpi, hdpi, wdpi, hdpi);
            mSlideIndicator.addView(imgIndicator);
        }

        mTotalPage.setText(mSlideList.size() + "");

        // 首个Slide
        setSlideSelect(0);

        // 滑动切换Slide
        mInfiniteViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The selection is updated once per swipe, as it settles, not on every scroll
                // offset. The position must lie in 0..size-1, since it indexes both the dot
                // children and mSlideList.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int cPos = mInfiniteViewPage.getCurrentItem();
                    setSlideSelect(cPos);
                }
            }
        });
    }

    /**
     * mCurrentSlideIndex must point to an existing dot; it starts at 0, is reset to 0 when the dots
     * are rebuilt and is otherwise updated only here.
     */
    public void setSlideSelect(int position) {
        // Dots mode grays the previous dot and turns the new one red. Title mode shows the slide's
        // title and a 1-based page number (position 2 shows "3") and leaves mCurrentSlideIndex
        // unchanged.
        if (viewType == ViewType.Indicator) {
            ((ImageView) mSlideIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
            ((ImageView) mSlideIndicator.getChildAt(position)).setImageResource(R.mipmap.circle_red);
            mCurrentSlideIndex = position;
        } else {
            SlideVo slideVo = mSlideList.get(position);
            mTitle.setText(slideVo.getTitle());
            mCurrentPage.setText((position + 1) + "");
        }

    }

    public void setOnSlideClickListener(OnSlideClickListener l) {
        mOnSlideClickListener = l;
    }

    public class SlideAdapter extends InfinitePagerAdapter {

        @Override
        public int getItemCount() {
            return mSlideList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager recreate each page on notifyDataSetChanged instead of keeping the
            // old views.
            return POSITION_NONE;
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ImageView imgIcon;
            // A recycled view is reused, and its image, tag and listener are overwritten below
            // every time.
            if (view != null) {
                imgIcon = (ImageView) view;
            } else {
                imgIcon = new ImageView(mContext);
            }
            SlideVo vo = mSlideList.get(position);
            ImageLoader.getInstance().displayImage(vo.getPic_path(), imgIcon, mSlideDisplayImageOptions);
            // The tag holds the list index that the click listener reports.
            imgIcon.setTag(position);
            imgIcon.setOnClickListener(mOnClickListener);
            return imgIcon;
        }
    }

    /**
     * 监听
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the index set in getView; if no listener is registered, the click is
            // ignored.
            int index = (Integer) v.getTag();
            if (mOnSlideClickListener != null) {
                mOnSlideClickListener.onSlideClick(index);
            }
        }
    };

    public enum ViewType {
        Indicator, TitleAndIndicator
    }

    public interface OnSlideClickListener {
        void onSlideClick(int index);
    }
}
