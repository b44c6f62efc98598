/*
 * Shows a radio or a television channel screen, chosen by an int intent extra: 0 gives radio and
 * any other value gives television. On UI setup the views are injected, the page type and title
 * are fixed, the channel list adapter is attached and one GET request is sent. A successful
 * response replaces the shared column and slide lists, which both adapters and the click listener
 * read on every call. The banner pager, its auto-scroll and the indicator dots are then built from
 * the slides. The title is reported to TCAgent as the page starts and ends.
 */
package com.briritra.project.activity.TelevisionRadio;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.ColumnVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.VideoRadioDataVo;
import com.briritra.project.ui.ChannelItemCell;
import com.briritra.project.ui.TelevisionRadioItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.briritra.project.widget.infiniteviewpager.InfinitePagerAdapter;
import com.briritra.project.widget.infiniteviewpager.InfiniteViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电台、电视
 */
public class TelevisionRadio extends ActionBarActivity {

    /**
     * Intent extra key whose int value selects the page type; initBaseuUI defaults it to 0 (radio)
     * when the extra is absent.
     */
    public static final String PAGE_TYPE = "TRAVEL_ITEM";

    //slide
    private int mCurrentSlideIndex = 0;
    /**
     * Built in initView before the request is sent, so it is set before the banner adapter first
     * displays an image.
     */
    private DisplayImageOptions mSlideDisplayImageOptions;

    /**
     * Kept in a field because onStart and onStop pass it to TCAgent as the page name.
     */
    private String title;
    //取参数
    private int pageType = 0;

    //list data
    private List<SlideVo> mSlideVoList = new ArrayList<SlideVo>(); //轮播队列初始化
    private List<ColumnVo> mColumnVoList = new ArrayList<ColumnVo>();

    private VideoRadioDataVo mVideoRadioDataVo;


    @ViewInject(R.id.TelevisionRadio_mBanner)
    private InfiniteViewPager mSlide;
    @ViewInject(R.id.TelevisionRadio_mBannerIndicator)
    private LinearLayout mBannerIndicator;

    @ViewInject(R.id.TelevisionRadio_mListView)
    private ListViewForScrollView mListView;

    /**
     * Reads mSlideVoList on every call, so replacing that list in setDataInView takes effect once
     * the adapter is set on the pager.
     */
    private InfinitePagerAdapter mBannerAdapter = new InfinitePagerAdapter() {

        @Override
        public int getItemCount() {
            return mSlideVoList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;

            if (convertView == null) {
                imageView = new ImageView(TelevisionRadio.this);
            } else {
                imageView = (ImageView) convertView;
            }
            SlideVo slideVo = mSlideVoList.get(position);
            ImageLoader.getInstance().displayImage(slideVo.getPic_path(), imageView, mSlideDisplayImageOptions);

            // The tag carries the slide index so the shared click listener can find which slide
            // was tapped.
            imageView.setTag(position);
            imageView.setOnClickListener(mSlideClickListener);
            return imageView;
        }
    };

    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer tag stored in the banner adapter's getView.
            int position = (int)v.getTag();
            SlideVo slideVo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(TelevisionRadio.this,slideVo);
        }
    };

    private BaseAdapter mChannelAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mColumnVoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChannelItemCell channelItemCell;
            if (convertView == null) {
                channelItemCell = new ChannelItemCell(TelevisionRadio.this);
                // The channel type is set only when a cell is created; reused cells keep it, which
                // holds because pageType is assigned only once in initBaseuUI.
                channelItemCell.setChannelType(pageType==0? TelevisionRadioItemCell.ChannelType.RADIO: TelevisionRadioItemCell.ChannelType.TELEVISION);
            } else {
                channelItemCell = (ChannelItemCell) convertView;
            }

            ColumnVo columnVo = mColumnVoList.get(position);

            channelItemCell.setTitle(columnVo.getTitle());
            // Radio pages show each column's radio list and television pages its video list,
            // matching the channel type set at creation.
            channelItemCell.setItemList(pageType==0? columnVo.getRadio_list(): columnVo.getVideo_list());

            return channelItemCell;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_television_radio;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        x.view().inject(this);
        // A missing extra yields 0, so the screen falls back to radio.
        pageType = getIntent().getIntExtra(PAGE_TYPE,0);
        title =pageType==0?"手机电台":"手机电视";
        setTitle(pageType==0?"手机电台":"手机电视");
        initView();
    }

    private void initView() {

        // Uses the slide placeholder image for banner pictures while they load.
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.television_radio_slide_holder);
        mListView.setAdapter(mChannelAdapter);
        getData();
    }

    //初始化轮播
    public void initBanner() {

        if (mSlideVoList.size() > 0) {
            // Only the first slide's image sets the banner size; the pager is resized to that
            // image's aspect ratio at full screen width.
            ImageLoader.getInstance().loadImage(mSlideVoList.get(0).getPic_path(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int viewPagerWidth = loadedImage.getWidth();
                int viewPagerHeight = loadedImage.getHeight();

                    int screenWidth = DensityUtil.getScreenWidth();
                    // Scales the image height to the screen width, e.g. a 750x300 image on a
                    // 1080-wide screen gives 1080*300/750 = 432 px.
                    int hight = (screenWidth * viewPagerHeight) / viewPagerWidth;

                    mSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hight));
                }
            });
            // Auto-scroll starts at once with a 3000 ms interval, without waiting for the image
            // load that sizes the pager.
            mSlide.setAutoScrollTime(3000);
            mSlide.startAutoScroll();
        }
    }


    //get list data
    public void getData() {

        // The page type picks both the endpoint and its parameters: radio data for 0, video data
        // otherwise.
        VolleyUtils.requestGetService(pageType==0? URL.getUrlWithParams(RequestLink.API_RADIO, URL.getApiRadioData()): URL.getUrlWithParams(RequestLink.API_VIDEO, URL.getApiVideoData()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // A null result (unparseable response) and a non-zero error_code both end in a
                // toast; only error_code 0 fills the page.
                mVideoRadioDataVo = GsonUtil.deser(response, VideoRadioDataVo.class);
                if (mVideoRadioDataVo == null) {
                    UIUtil.doToast( "获取数据失败");
                } else if (mVideoRadioDataVo.getError_code() == 0) {
                    setDataInView();
                } else {
                    // Shows the server's error message, or the fixed failure text when that
                    // message is null.
                    UIUtil.doToast( BaseActivity.getUnNullString(mVideoRadioDataVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    //设置页面数据
    private void setDataInView() {
        // Replaces the list references rather than copying, then notifies so the list view
        // re-reads getCount and getView.
        mColumnVoList = mVideoRadioDataVo.getColumn_list();
        mChannelAdapter.notifyDataSetChanged();
        //轮播
        mSlideVoList = mVideoRadioDataVo.getSlide_list();
        // The slide list is replaced before the adapter is set, so the pager sees the new item
        // count from its first layout.
        mSlide.setAdapter(mBannerAdapter);
        initBanner();
        initmBannerIndicator();
    }

    public void initmBannerIndicator() {
        // Clearing old dots keeps repeated loads from stacking extra indicators.
        mBannerIndicator.removeAllViews();

        // Each dot gets 4dp padding on the left and right and 6dp on the top and bottom, converted
        // to pixels.
        int padding = DensityUtil.dip2px(4);
        int paddingTB = DensityUtil.dip2px(6);

        for (int i = 0; i < mSlideVoList.size(); i++) {
            ImageView point = new ImageView(this);

            point.setImageResource(R.mipmap.circle_gray);
            point.setPadding(padding, paddingTB, padding, paddingTB);
            mBannerIndicator.addView(point);
        }
        // Marks the first dot red and attaches the listener that keeps later dots in step with the
        // pager.
        setSlideSelect(0);
        mSlide.setOnPageChangeListener(mOnPageChangeListener);
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The dot is updated when the pager starts settling, using the pager's current item as
            // the dot index.
            if (state == ViewPager.SCROLL_STATE_SETTLING) {
                int position = mSlide.getCurrentItem();
                setSlideSelect(position);
            }
        }
    };

    private void setSlideSelect(int position) {
        // no indicator dots exist when there are no slides
        ImageView previous = (ImageView) mBannerIndicator.getChildAt(mCurrentSlideIndex);
        if (previous != null) {
            previous.setImageResource(R.mipmap.circle_gray);
        }
        ImageView current = (ImageView) mBannerIndicator.getChildAt(position);
        if (current != null) {
            current.setImageResource(R.mipmap.circle_red);
        }
        // Remembered so the next call can turn this dot back to gray.
        mCurrentSlideIndex = position;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Starts TCAgent page tracking with the radio or television title; onStop ends it under
        // the same name.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);

    }
}
