/*
 * Builds a nearby-travel screen from one network response and routes taps to other screens. initUI
 * injects the views, attaches the adapters and item listeners, then calls getData. On a successful
 * response with error code 0, initViewWithData fills four sections from the parsed TravelAroundVo:
 * a chat-room list capped at three rows, an auto-scrolling slide pager with dot indicators, a
 * recommendation list and a scenic grid. A separate category pager shows the fixed mItemList
 * labels five per page, and a tap on a label is sent through a switch to a target screen. The
 * adapters read list fields that the data methods replace, so those fields must be set before the
 * adapters are refreshed or attached.
 */
package com.briritra.project.activity.TravelAround;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.FlashSale.FlashSaleList;
import com.briritra.project.activity.TravelWithGroup.TravelGroupDetail;
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.ScenicVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.TravelAroundVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.ui.NoScrollGridView;
import com.briritra.project.ui.PageItemCell;
import com.briritra.project.ui.ScenicItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.TravelCellFactory;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActTravelAround extends ActionBarActivity {

    @ViewInject(R.id.TravelAround_mSlide)
    private InfiniteViewPager mSlide;// 轮播图滑动控件
    @ViewInject(R.id.TravelAround_mSlideIndicator)
    private LinearLayout mSlideIndicator;
    /**
     * Built in initView with a placeholder image and used by mSlideAdapter.getView when it loads
     * each slide. initView runs before getData, so the options exist before any slide is drawn.
     */
    private DisplayImageOptions mSlideDisplayImageOptions;
    private List<SlideVo> mSlideList = new ArrayList<>();// 轮播图数据
    private List<ScenicVo> mScenicVoList = new ArrayList<>();// 景点数据
    private List<TravelVo> mTravelVoList = new ArrayList<>();// 推荐数据
    /**
     * Index of the dot now drawn red in mSlideIndicator. setSlideSelect turns this child gray
     * again, so it must stay below the number of dots.
     */
    private int mCurrentSlideIndex = 0;
    @ViewInject(R.id.TravelAround_mItemViewPager)
    private ViewPager mItemViewPager;// 目录选择轮播控件
    @ViewInject(R.id.TravelAround_mSubItemIndicator)
    private LinearLayout mSubItemIndicator;// 目录页指示器
    @ViewInject(R.id.TravelAround_mScenicGridView)
    private NoScrollGridView mScenicGridView;// 景点grid
    @ViewInject(R.id.TravelAround_mRecommendLv)
    private ListViewForScrollView mRecommendLv; // 推荐listview

    @ViewInject(R.id.TravelAround_mChatRoomLv)
    private ListViewForScrollView mChatRoomLv;
    /**
     * Index of the dot now drawn blue in mSubItemIndicator. setItemPageIndicatorSelect resets that
     * child before it marks the new one.
     */
    private int mItemPageIndex = 0;
    /**
     * Set only as a side effect of mItemAdapter.getCount(). The dot loop in initView reads it, so
     * it holds 0 until that method has run.
     */
    private int mItemPageCount;
    private TravelAroundVo mTravelAroundVo;// 周边游数据

    /**
     * 目录项
     */
    private List<String> mItemList = Arrays.asList(
            "周末了没",
            "古城游",
            "自助游",
            "限时抢购",
            "亲子游",
            "爸妈去哪儿",
            "景点攻略",
            "跟团"
    );

    /**
     * Starts empty, so the chat-room list shows no rows until initChatRoomWithData replaces this
     * reference with the server list.
     */
    private List<BbsListVo> mChatRoomList = new ArrayList<>();
    private BaseAdapter mChatRoomListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Shows at most three posts. For example, 5 posts give 3 rows and 2 posts give 2.
            return mChatRoomList.size() <= 3 ? mChatRoomList.size() : 3;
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
            View cell;
            // Reuses a recycled HotItemCell when the list supplies one, and creates a cell only
            // for the first rows.
            if (convertView == null) {
                cell = new HotItemCell(ActTravelAround.this);
            } else {
                cell = convertView;
            }
            // Fills the cell only when the position exists in the current list, so a recycled cell
            // keeps its old text if the list has shrunk.
            if (mChatRoomList.size() > position) {
                BbsListVo bbsListVo = mChatRoomList.get(position);
                ((HotItemCell) cell).setTitle(bbsListVo.getContent());
                ((HotItemCell) cell).setTime(bbsListVo.getCreate_date());
            }
            return cell;
        }
    };
    private AdapterView.OnItemClickListener mOnChatRoomItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position matches the list index because getCount caps rows at three but never
            // reorders them.
            BbsListVo bbsListVo = mChatRoomList.get(position);
            // Packs the post and the fixed type "chatroom" into one map, which ActbbsInfo receives
            // under the key "BBS_PARAMS".
            Map<String, Object> params = new HashMap<>();
            params.put("BBS_TYPE", "chatroom");
            params.put("BBS_ITEM", bbsListVo);
            transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };
    private AdapterView.OnItemClickListener mOnScenicItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mSenicAdapter maps each grid position to the same list index, so the position can
            // index mScenicVoList directly.
            ScenicVo scenicVo = mScenicVoList.get(position);
            transfer(ScenicDetail.class, scenicVo, "SCENIC");
        }
    };
    private AdapterView.OnItemClickListener mRecommendItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // mRecommendAdapter shows mTravelVoList in order, so the row position is the list
            // index.
            TravelVo travelVo = mTravelVoList.get(position);
            transfer(TravelGroupDetail.class, travelVo, "TRAVEL_ITEM");
        }
    };
    private View.OnClickListener mOnSlidClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the data index that mSlideAdapter.getView stored on the image, not the
            // pager's own position.
            int position = (int) v.getTag();
            SlideVo slideVo = mSlideList.get(position);
            DataTools.handleSlideRedirect(ActTravelAround.this, slideVo);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_travel_around;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("周边游");
        // The "more" button opens the same forum list as the "在路上" category, with type 0.
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(ActbbsList.class, 0, "BBS_TYPE");
            }
        });
        // Views and listeners are set up before getData, so the adapters and image options are in
        // place when the asynchronous response arrives.
        initView();
        initListener();
        getData();
    }

    private void initView() {
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.travel_around_slide_holder);
        mChatRoomLv.setAdapter(mChatRoomListAdapter);

        mItemViewPager.setAdapter(mItemAdapter);
        // Clears old dots so that running initView again does not add a second row of indicators.
        mSubItemIndicator.removeAllViews();
        int horizontalPadding = DensityUtil.dip2px(4);
        int verticalPadding = DensityUtil.dip2px(6);
        // Adds one gray dot per category page. mItemPageCount is filled by
        // mItemAdapter.getCount().
        for (int i = 0; i < mItemPageCount; i ++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            mSubItemIndicator.addView(imageView);
        }
        // Marks the starting page, which is 0 at first, as selected.
        setItemPageIndicatorSelect(mItemPageIndex);
        mItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setItemPageIndicatorSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A ViewPager does not size itself to its pages, so one sample cell is measured and its
        // height fixes the pager height. measure(0, 0) passes UNSPECIFIED specs, which gives the
        // cell's natural size. The title is only sample text for that measurement.
        if (mItemAdapter.getCount() > 0) {
            PageItemCell pageItemCell = new PageItemCell(this);
            pageItemCell.setTitle("在路上");
            pageItemCell.measure(0, 0);
            int h = pageItemCell.getMeasuredHeight();
            // Keeps the layout height from the XML if the measurement returns 0.
            if (h > 0) {
                mItemViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            }
        }
    }

    private void initListener() {
        mChatRoomLv.setOnItemClickListener(mOnChatRoomItemClickListener);
        mScenicGridView.setOnItemClickListener(mOnScenicItemClickListener);
        mRecommendLv.setOnItemClickListener(mRecommendItemClickListener);
    }

    /**
     * Called only from getData after a response with error code 0, once mTravelAroundVo is set.
     * Each section reads its list from that object.
     */
    public void initViewWithData() {
        initChatRoomWithData();
        initSlideWithData();
        initTravelRecommendWithData();
        initScenicWithDate();
    }

    /**
     * 显示聊天室数据
     */
    public void initChatRoomWithData() {
        // The adapter reads the field on every call, so replacing the reference and notifying is
        // enough to redraw the list.
        mChatRoomList = mTravelAroundVo.getChatroom_list();
        mChatRoomListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示轮播图数据
     */
    public void initSlideWithData() {
        mSlideList = mTravelAroundVo.getSlide_list();
        // Rebuilds the dots so their count equals the new slide count, which setSlideSelect relies
        // on.
        mSlideIndicator.removeAllViews();
        int horizontalPadding = DensityUtil.dip2px(4);
        int verticalPadding = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideList.size(); i ++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            mSlideIndicator.addView(imageView);
        }
        // setSlideSelect calls getChildAt, which has no dot to return when the list is empty, so
        // the call is skipped then.
        if (mSlideList.size() > 0) {
            setSlideSelect(0);
        }
        // The adapter is attached only after mSlideList holds the server data, so getItemCount
        // sees the real count.
        mSlide.setAdapter(mSlideAdapter);
        initBanner();
        mSlide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Moves the red dot as soon as a swipe starts to settle, using the pager's current
                // item. That value must be a data index below the dot count.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    int position = mSlide.getCurrentItem();
                    setSlideSelect(position);
                }
            }
        });
    }

    /**
     * Turns the old dot gray and the new dot blue, then stores the new index. position must be an
     * existing child index.
     */
    private void setItemPageIndicatorSelect(int position) {
        ((ImageView) mSubItemIndicator.getChildAt(mItemPageIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mSubItemIndicator.getChildAt(position)).setImageResource(R.mipmap.cirle_bule);
        mItemPageIndex = position;
    }

    /**
     * Works like setItemPageIndicatorSelect, but the selected colour is red.
     */
    private void setSlideSelect(int position) {
        ((ImageView) mSlideIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mSlideIndicator.getChildAt(position)).setImageResource(R.mipmap.circle_red);
        mCurrentSlideIndex = position;
    }

    /**
     * The pager height comes from the first slide's aspect ratio at the screen width less 20dp.
     * For example, on a 1080px screen at density 3, newW = 1080 - 60 = 1020, and a 750x300 image
     * gives newH = 1020 * 300 / 750 = 408. Multiplying before dividing keeps integer precision.
     */
    public void initBanner() {
        if (mSlideList.size() > 0) {
            ImageLoader.getInstance().loadImage(mSlideList.get(0).getPic_path(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int w = loadedImage.getWidth(); // 原图片宽
                    int h = loadedImage.getHeight(); // 原图片高
                    int newW = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20); // 目标宽
                    int newH = newW * h / w;
                    mSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newH));
                }
            });
            // Auto-scroll every 3000 ms starts only when there is at least one slide.
            mSlide.setAutoScrollTime(3000);  //设置轮播时间
            mSlide.startAutoScroll();
        }
    }

    /**
     * 显示推荐列表
     */
    public void initTravelRecommendWithData() {
        // The adapter is attached again after the list is replaced, so it reads the new list.
        mTravelVoList = mTravelAroundVo.getTravel_list();
        mRecommendLv.setAdapter(mRecommendAdapter);
    }

    /**
     * 显示热门景点
     */
    public void initScenicWithDate() {
        mScenicVoList = mTravelAroundVo.getScenic_list();
        mScenicGridView.setAdapter(mSenicAdapter);
    }

    /******************************************************************************************************
     * 访问网络
     */
    private void getData() {
        // The listener shows a loading dialog with the given text. onSuccess calls super first and
        // then parses the result.
        VolleyUtils.requestGetService(
                URL.getUrlWithParams(RequestLink.NEW_TRAVEL_AROUND, URL.getTravelAroundData()),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        mTravelAroundVo = GsonUtil.deser(result, TravelAroundVo.class);
                        // Three outcomes: unparseable data gives a generic toast, error code 0
                        // fills the screen, and any other code shows the server message or the
                        // generic text if that message is missing.
                        if (mTravelAroundVo == null) {
                            UIUtil.doToast("获取数据失败");
                        } else if (mTravelAroundVo.getError_code() == 0) {
                            initViewWithData();
                        } else {
                            UIUtil.doToast(BaseActivity.getUnNullString(mTravelAroundVo.getError_msg(), "获取数据失败"));
                        }
                    }

                    @Override
                    public void onError() {
                        // Only the parent's error handling runs, so the screen keeps its empty
                        // sections.
                        super.onError();
                    }
                }
        );
    }

    /******************************************************************************************************
     * 轮播适配器
     */
    private InfinitePagerAdapter mSlideAdapter = new InfinitePagerAdapter() {
        @Override
        public int getItemCount() {
            return mSlideList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup container) {
            ImageView imageView;
            if (view == null) {
                imageView = new ImageView(ActTravelAround.this);
            } else {
                imageView = (ImageView) view;
            }
            SlideVo slideVo = mSlideList.get(position);
            ImageLoader.getInstance().displayImage(slideVo.getPic_path(), imageView, mSlideDisplayImageOptions);
            // Stores the data index for mOnSlidClickListener, which reads the slide back from
            // mSlideList.
            imageView.setTag(position);
            imageView.setOnClickListener(mOnSlidClickListener);
            return imageView;
        }
    };

    /******************************************************************************************************
     * 推荐适配器
     */
    private BaseAdapter mRecommendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mTravelVoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        // Cell types come from TravelCellFactory, so the list hands each row a recycled view of
        // the same kind. getViewTypeCount must cover every value getViewType can return.
        @Override
        public int getItemViewType(int position) {
            TravelVo travelVo = mTravelVoList.get(position);
            return TravelCellFactory.getViewType(travelVo);
        }

        @Override
        public int getViewTypeCount() {
            return TravelCellFactory.TravelCellType.values().length;
        }

        // The factory either reuses convertView or creates a cell that fits travelVo.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TravelVo travelVo = mTravelVoList.get(position);
            View viewNewsCell = TravelCellFactory.createTravelCell(ActTravelAround.this, convertView, travelVo);
            return viewNewsCell;
        }

        /**
         * 视图缓存类
         */
        class MyView {
            ImageView img;
            TextView txTitle;
            TextView tvDescription;
            TextView tvNumber;
            TextView tvPrice;
        }
    };

    /**
     * 目录适配器
     */
    private PagerAdapter mItemAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            int size = mItemList.size();
            // The page count is rounded up. For 8 labels, 8 / 5 = 1 with remainder 3, so the count
            // becomes 2.
            mItemPageCount = size / 5;
            int m = size % 5;
            mItemPageCount = m > 0 ? mItemPageCount + 1 : mItemPageCount;
            return mItemPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page layout itself as its key, so an identity check
            // matches a page to its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LinearLayout linearLayout = new LinearLayout(ActTravelAround.this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each cell takes one fifth of the screen width, so a full page spans the screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Page p covers indexes 5p to 5p+4. The bounds check leaves the last page partial;
            // page 1 holds only indexes 5, 6 and 7.
            for (int i = position * 5; i < (position + 1) * 5; i ++) {
                if (i < mItemList.size()) {
                    PageItemCell pageItemCell = new PageItemCell(ActTravelAround.this);
                    String name = mItemList.get(i);
                    pageItemCell.setTitle(name);
                    pageItemCell.setTag(name);
                    pageItemCell.setOnClickListener(mOnPageItemClickListener);
                    linearLayout.addView(pageItemCell, lp);
                }
            }
            container.addView(linearLayout);
            return linearLayout;
        }
    };

    private View.OnClickListener mOnPageItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the label string set in instantiateItem. A label with no matching case
            // does nothing.
            String text = (String) v.getTag();
            switch (text) {
                case "古城游" :
                case "爸妈去哪儿" :
                case "周末了没" :
                case "亲子游" :
                case "自助游" :
                case "跟团" :
                case "秘境餐桌" :
                case "自驾" :
                    // These labels open TravelGroupList and pass the label itself as the page
                    // type.
                    transfer(TravelGroupList.class, text, "PAGE_TYPE");
                    break;
                case "在路上" :
                    transfer(ActbbsList.class, 0, "BBS_TYPE");
                    break;
                case "限时抢购" :
                    transfer(FlashSaleList.class, text, "PAGE_TYPE");
                    break;
                case "景点攻略" :
                    transfer(ScenicSytrategy.class);
                    break;
            }
        }
    };

    /******************************************************************************************************
     * 景点适配器
     */
    private BaseAdapter mSenicAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mScenicVoList.size();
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
            View cell;
            if (convertView == null) {
                cell = new ScenicItemCell(ActTravelAround.this);
            } else {
                cell = convertView;
            }

            ScenicVo scenicVo = mScenicVoList.get(position);
            ((ScenicItemCell)cell).setImage(scenicVo.getPic_path());
            ((ScenicItemCell)cell).setTitle(scenicVo.getTitle());
            ((ScenicItemCell)cell).setContent(scenicVo.getDescription());

            return cell;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starts page analytics under the same label that onStop ends, so the two calls stay
        // paired.
        TCAgent.onPageStart(this, "周边游");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "周边游");
    }
}
