/*
 * Builds a food landing screen with four parts: a paged row of shortcut cells, a looping image
 * banner with dot indicators, a short list of forum posts and a recommendation list. It fills them
 * all from one category request. initUI runs initView, which binds every adapter before getData
 * sends the GET request, so the success callback only has to swap in new lists and refresh. The
 * adapters read the list fields on each call, so replacing a field and notifying is enough to
 * update a list. Two index fields remember which banner dot and which shortcut-page dot are lit,
 * and the highlight helpers use them to clear the old dot.
 */
package com.briritra.project.activity.quanzhouFood;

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
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.CateDataVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.ui.PageItemCell;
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

/**
 * 中转页面-泉州美食
 */
public class QuanzhouFood extends ActionBarActivity {

    /**
     * Looping banner whose pages come from mBannerAdapter; its height is recomputed from the first
     * slide image once data arrives.
     */
    @ViewInject(R.id.QuanzhouFood_mBanner)
    private InfiniteViewPager mSlide;

    /**
     * Holds one dot ImageView per slide, rebuilt by initmBannerIndicator after each data load.
     */
    @ViewInject(R.id.QuanzhouFood_mBannerIndicator)
    private LinearLayout mBannerIndicator;

    /**
     * 吃货聚
     */
    @ViewInject(R.id.QuanzhouFood_mDineTogether)
    private LinearLayout mDineTogether;
    /**
     * 优惠信息
     */
    @ViewInject(R.id.QuanzhouFood_mFavorableInfo)
    private LinearLayout mFavorableInfo;
    /**
     * 教你做菜
     */
    @ViewInject(R.id.QuanzhouFood_mCookTeching)
    private LinearLayout mCookTeching;
    /**
     * 美食大侦探
     */
    @ViewInject(R.id.QuanzhouFood_mFoodExplore)
    private LinearLayout mFoodExplore;
    /**
     * 云端配送
     */
    @ViewInject(R.id.QuanzhouFood_mCloudDistribution)
    private LinearLayout mCloudDistribution;



    /**
     * Shows at most three forum posts, as capped by mPartyAdapter.getCount.
     */
    @ViewInject(R.id.QuanzhouFood_mPartLv)
    private ListViewForScrollView mPartLv;

    @ViewInject(R.id.QuanzhouFood_mRecommendLv)
    private ListViewForScrollView mRecommendLv;



    /**
     * Index of the banner dot currently drawn red; setSlideSelect grays this child before lighting
     * the new one, so it must always point at an existing dot.
     */
    private int mCurrentSlideIndex = 0;

    /**
     * Last successfully parsed category response; setDataInView and initPartyListWithData read
     * their lists from it.
     */
    private CateDataVo mCateDataVo;
    /**
     * Replaced wholesale in setDataInView, and mSlideClickListener indexes into it with the
     * position stored in each banner view's tag.
     */
    private List<SlideVo> mSlideVoList = new ArrayList<SlideVo>();

    private List<RecommendedVo> mRecommendedVoList = new ArrayList<RecommendedVo>();

    /**
     * Forum posts from the response; the party adapter and its click listener both index into this
     * list.
     */
    private List<BbsListVo> mPartyVoList = new ArrayList<>();



    @ViewInject(R.id.QuanZhouFood_mItemViewPager)
    private ViewPager mItemViewPager;

    /**
     * Titles of the shortcut cells; each title is also the cell's tag and the key that
     * mOnPageItemClickListener switches on, so a renamed entry must be renamed in both places.
     */
    private List<String> mItemList = Arrays.asList("一日三餐",
            "优惠信息", "教你做菜", "美食大侦探", "点菜");

    @ViewInject(R.id.QuanzhouFood_mSubItemIndicator)
    private LinearLayout mSubItemIndicator;

    /**
     * Page of the shortcut pager whose dot is drawn blue; starts at 0 and is updated only by
     * setItemPageIndicatorSelect.
     */
    private int mItemPageIndex;

    /**
     * Number of shortcut pages, written as a side effect of mItemAdapter.getCount; initView reads
     * it to decide how many dots to create.
     */
    private int mItemPageCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quanzhou_food;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // View injection must run before initView, because initView calls setAdapter on fields
        // filled by the @ViewInject annotations.
        x.view().inject(this);
        setTitle("泉州美食");
        initView();
        initListener();

    }


    /**
     * Splits mItemList into pages of five cells, so each page spans the full screen width.
     */
    private PagerAdapter mItemAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            int counts = mItemList.size();
            // Ceiling division: 5 titles give 5/5 = 1 with remainder 0, so 1 page; 7 titles would
            // give 1 with remainder 2, so 2 pages.
            mItemPageCount = counts / 5;
            int remainder = counts % 5;
            mItemPageCount = remainder > 0 ? mItemPageCount + 1 : mItemPageCount;
            return mItemPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            //创建一个线性容器，来添加我们的控件
            LinearLayout linearLayout = new LinearLayout(QuanzhouFood.this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each cell gets one fifth of the screen width, so a full page of five exactly fills
            // the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 5, ViewPager.LayoutParams.WRAP_CONTENT);
            // Page p covers list indices p*5 through p*5+4; on a last page that is only partly
            // full, the size check skips the missing indices.
            for (int i = position * 5; i < (position + 1) * 5; i++) {
                if (i < mItemList.size()) {
                    PageItemCell itemCell = new PageItemCell(QuanzhouFood.this);
                    String tag = mItemList.get(i);
                    itemCell.setTitle(tag);
                    itemCell.setTag(tag);
                    itemCell.setOnClickListener(mOnPageItemClickListener);
                    linearLayout.addView(itemCell, lp);
                }
            }
            //为我们的viewpager添加内容
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the LinearLayout itself, because instantiateItem returns the same
            // view it adds to the container.
            return view == object;
        }
    };

    private View.OnClickListener mOnPageItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the cell title set in instantiateItem; a tag that matches no case does
            // nothing.
            String tag = (String) v.getTag();
            switch (tag) {
                case "一日三餐":
                    String baseUrl = URL.getUrlWithParams(RequestLink.YIRISANCAN, URL.getBaseParams());
                    // The type parameter is joined with & rather than ?, so it is added after
                    // whatever query the base-parameter call already put on the URL.
                    String url = baseUrl+"&type=meals";
                    ActInnerBrowser.openUrl(QuanzhouFood.this, "一日三餐", url);
                    break;
                case "优惠信息":
                    // The three section cases share the FavorableInfo screen and differ only in
                    // the index 0, 1 or 2 passed under FavorableInfo.PAGE_TYPE.
                    transfer(FavorableInfo.class, 0, FavorableInfo.PAGE_TYPE);
                    break;
                case "教你做菜":
                    transfer(FavorableInfo.class, 1, FavorableInfo.PAGE_TYPE);
                    break;
                case "美食大侦探":
                    transfer(FavorableInfo.class, 2, FavorableInfo.PAGE_TYPE);
                    break;
                case "点菜":
                    String url1 = URL.getUrlWithParams(RequestLink.DIANCAI, URL.getBaseParams());
                    ActInnerBrowser.openUrl(QuanzhouFood.this, "点菜", url1);
                    break;
                case "吃货聚":
                    transfer(ActbbsList.class, 4, "BBS_TYPE");
                    break;
            }
        }
    };


    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 2 is ViewPager.SCROLL_STATE_SETTLING, so the banner dot moves as soon as a
            // swipe or auto-scroll begins settling on its target page.
            if (state == 2) {
                int currentPosition = mSlide.getCurrentItem();
                setSlideSelect(currentPosition);
            }
        }
    };

    private int padding;

    private void initView() {
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.quan_zhou_food_slide_holder);
        // The result is stored in the padding field; nothing else in this class reads it.
        padding = DensityUtil.dip2px(10f);

        // Adapters are bound before getData runs at the end of this method, so the response
        // handler only needs to refresh them.
        mPartLv.setAdapter(mPartyAdapter);

        mSlide.setAdapter(mBannerAdapter);

        mRecommendLv.setAdapter(mRecommendAdapter);

        mItemViewPager.setAdapter(mItemAdapter);
        mSubItemIndicator.removeAllViews();
        int py = DensityUtil.dip2px(4);
        int pf = DensityUtil.dip2px(6);
        // Builds one gray dot per shortcut page, counting pages by the value getCount last wrote
        // to mItemPageCount.
        for (int i = 0; i < mItemPageCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(py, pf, py, pf);
            mSubItemIndicator.addView(imageView);
        }
        // Lights the dot for the stored page index, 0 on first entry; this needs at least one dot,
        // or getChildAt returns null and the cast call fails.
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

        // A ViewPager with wrap_content height does not size itself to its pages. The pager
        // therefore takes the height of a sample cell, measured with unspecified specs, and keeps
        // its current params if that height comes out as 0.
        if (mItemAdapter.getCount() > 0) {
            PageItemCell itemCell = new PageItemCell(this);
            itemCell.setTitle("吃货聚");
            itemCell.measure(0, 0);
            int height = itemCell.getMeasuredHeight();
            if (height > 0) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                mItemViewPager.setLayoutParams(lp);
            }
        }

        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuanzhouFood.this.transfer(ActbbsList.class,4,"BBS_TYPE");
            }
        });
        // The request is sent last, after every adapter and listener above is in place.
        getData();

    }

    /**
     * Grays the previously lit dot before lighting the new one; both indices must be valid
     * children of mSubItemIndicator.
     */
    private void setItemPageIndicatorSelect(int position) {
        ((ImageView) mSubItemIndicator.getChildAt(mItemPageIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mSubItemIndicator.getChildAt(position)).setImageResource(R.mipmap.cirle_bule);
        mItemPageIndex = position;
    }

    /**
     * Wires the fixed shortcut buttons and both list click handlers; initUI calls this after
     * initView has bound the lists.
     */
    private void initListener() {
        mDineTogether.setOnClickListener(mOnClickListener);
        mFavorableInfo.setOnClickListener(mOnClickListener);
        mCookTeching.setOnClickListener(mOnClickListener);
        mFoodExplore.setOnClickListener(mOnClickListener);
        mCloudDistribution.setOnClickListener(mOnClickListener);
        mPartLv.setOnItemClickListener(mOnPartRoomItemClickListener);
        mRecommendLv.setOnItemClickListener(mRecommendItemOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is matched by identity against the injected layouts;
            // mCloudDistribution has a branch but performs no action.
            if (v == mDineTogether) {
                //进吃货聚
                transfer(ActbbsList.class, 4, "BBS_TYPE");

            } else if (v == mFavorableInfo) {
                //进优惠信息
                transfer(FavorableInfo.class, 0, FavorableInfo.PAGE_TYPE);

            } else if (v == mCookTeching) {
                //进教你做菜
                transfer(FavorableInfo.class, 1, FavorableInfo.PAGE_TYPE);

            } else if (v == mFoodExplore) {
                //进美食大侦探
                transfer(FavorableInfo.class, 2, FavorableInfo.PAGE_TYPE);

            } else if (v == mCloudDistribution) {
                //进云端配送
            }

        }
    };


    /**
     * Rebuilds the banner dots from scratch so their count matches the current slide list, then
     * lights the first one. The page listener is attached only after the dots exist, because
     * setSlideSelect indexes into them.
     */
    public void initmBannerIndicator() {
        mBannerIndicator.removeAllViews();

        int py = DensityUtil.dip2px(4);
        int pf = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideVoList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(py, pf, py, pf);
            mBannerIndicator.addView(imageView);
        }
        if (mSlideVoList.size() > 0) {
            // With mCurrentSlideIndex at its initial 0, this grays dot 0 and immediately colors it
            // red, giving a clean start state.
            setSlideSelect(0);
        }
        mSlide.setOnPageChangeListener(mOnPageChangeListener);
    }

    private void setSlideSelect(int position) {
        ((ImageView) mBannerIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mBannerIndicator.getChildAt(position)).setImageResource(R.mipmap.circle_red);
        mCurrentSlideIndex = position;
    }

    private DisplayImageOptions mSlideDisplayImageOptions;

    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the slide index stored in mBannerAdapter.getView, which maps the
            // tapped image back to its SlideVo.
            int position = (int) v.getTag();
            SlideVo vo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(QuanzhouFood.this, vo);
        }
    };

    private BaseAdapter mPartyAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Caps the list at three rows: 5 posts show 3 rows, 2 posts show 2 rows, and an empty
            // list shows none.
            return mPartyVoList.size() <= 3 ? mPartyVoList.size() : 3;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View cell;
            // Reuses the recycled HotItemCell when the list supplies one, otherwise creates a new
            // cell.
            if (view == null) {
                cell = new HotItemCell(QuanzhouFood.this);
            } else {
                cell = (HotItemCell) view;
            }
            // The size check leaves a recycled cell's old text in place if the list has shrunk
            // below this row index.
            if (mPartyVoList.size() > i) {
                BbsListVo vo = mPartyVoList.get(i);
                ((HotItemCell) cell).setTitle(vo.getContent());
                ((HotItemCell) cell).setTime(vo.getCreate_date());

            }

            return cell;
        }
    };
    private AdapterView.OnItemClickListener mOnPartRoomItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Opens the post detail screen with a map marking the post as a party post and
            // carrying the tapped BbsListVo.
            BbsListVo vo = mPartyVoList.get(i);
            //显示结伴详情信息
            Map<String, Object> map = new HashMap<>();
            map.put("BBS_TYPE", "party");
            map.put("BBS_ITEM", vo);
            transfer(ActbbsInfo.class, "BBS_PARAMS", map);
        }
    };

    private InfinitePagerAdapter mBannerAdapter = new InfinitePagerAdapter() {
        @Override
        public int getItemCount() {
            // One banner page per slide; the infinite looping itself is handled by
            // InfinitePagerAdapter.
            return mSlideVoList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            View view;
            if (convertView == null) {
                view = new ImageView(QuanzhouFood.this);
            } else {
                view = (ImageView) convertView;
            }
            SlideVo vo = mSlideVoList.get(position);
            // Loads the slide picture into the recycled or new ImageView with the placeholder
            // options set up in initView.
            ImageLoader.getInstance().displayImage(vo.getPic_path(), (ImageView) view,
                    mSlideDisplayImageOptions);
            ((ImageView) view).setTag(position);
            ((ImageView) view).setOnClickListener(mSlideClickListener);
            return view;
        }
    };

    /**
     * Sizes the banner to the first slide's aspect ratio and starts auto-scroll with a 3000 ms
     * interval; nothing happens when there are no slides.
     */
    public void initBanner() {

        if (mSlideVoList.size() > 0) {
            ImageLoader.getInstance().loadImage(mSlideVoList.get(0).getPic_path(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int bitmapWidth = loadedImage.getWidth();
                    int bitmapHeight = loadedImage.getHeight();
                    int w = DensityUtil.getScreenWidth();
                    // Keeps the image's aspect ratio at full screen width: on a 1080 px wide
                    // screen, a 750x375 image gives 1080*375/750 = 540 px height.
                    int h = (w * bitmapHeight) / bitmapWidth;
                    mSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, h));
                }
            });
            mSlide.setAutoScrollTime(3000);
            mSlide.startAutoScroll();
        }
    }

    /**
     * Sends the category request behind a loading dialog. A body that fails to parse and a
     * non-zero error_code both end in a toast, and only error_code 0 fills the screen.
     */
    public void getData() {
        String url = URL.getUrlWithParams(RequestLink.API_CATE, URL.getCateData());
        VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String text) {
                super.onSuccess(text);
                mCateDataVo = GsonUtil.deser(text, CateDataVo.class);
                if (mCateDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (mCateDataVo.getError_code() == 0) {
                    setDataInView();

                } else {
                    // Shows the server's error_msg, with the generic failure text passed as the
                    // alternative value.
                    UIUtil.doToast(BaseActivity.getUnNullString(mCateDataVo.getError_msg(), "获取数据失败"));

                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }
    /**
     * Replaces the party, recommendation and slide lists from the parsed response and refreshes
     * each view that shows them.
     */
    private void setDataInView() {

        initPartyListWithData();

        mRecommendedVoList = mCateDataVo.getRecommended_list();
        mRecommendAdapter.notifyDataSetChanged();


        mSlideVoList = mCateDataVo.getSlide_list();
        // Setting the same adapter again makes the banner rebuild its pages from the newly
        // assigned slide list, which notify alone is not asked to do here.
        mSlide.setAdapter(mBannerAdapter);
        initBanner();
        // Runs after the slide list has been replaced, so the dot count matches the new slides.
        initmBannerIndicator();
    }
    public void initPartyListWithData () {
        mPartyVoList = mCateDataVo.getParty_list();
        mPartyAdapter.notifyDataSetChanged();
    }
    //推荐列表的item点击事件
    private AdapterView.OnItemClickListener mRecommendItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Sends the item's id and title to the detail screen, with the title also used as the
            // description.
            RecommendedVo vo = mRecommendedVoList.get(i);
            String string = vo.getType();
            String id = vo.getId();
            String title = vo.getTitle();
            Map<String, String> map = new HashMap<>();
            map.put("PAGE_ID", id);
            map.put("PAGE_TITLE", title);
            map.put("PAGE_DESCRIPTION", title);
            // Maps the server type onto the detail page's PAGE_TYPE key. For an unknown type the
            // key is left unset, but the screen still opens.
            switch (string) {
                case "recipe":
                    //进入教你做菜详情
                    map.put("PAGE_TYPE", "cooking");
                    break;
                case "detective":
                    // 美食大侦探 -详情
                    map.put("PAGE_TYPE", "detective");
                    break;
                case "information":
                    // 优惠信息 -详情
                    map.put("PAGE_TYPE", "information");
                    break;
            }
            transfer(FavorableDetail.class,"PAGE_MAP",map);
        }
    };

    private BaseAdapter mRecommendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRecommendedVoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position,  View convertView, ViewGroup parent) {
            RecommendedVo mRecommended = mRecommendedVoList.get(position);
            // Cell creation and reuse are handed to TravelCellFactory, which receives convertView
            // so it can recycle the row.
            View viewNewsCell = TravelCellFactory.createRecommendedCell(QuanzhouFood.this,convertView,mRecommended);
            return viewNewsCell;
        }

        class MyView {
            ImageView img;
            TextView txTitle,txt1,tvNumber,tvPrice;
            TextView tvDescription;
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        // Starts TalkingData page tracking under the screen's name; onStop ends it under the same
        // name so the two calls pair up.
        TCAgent.onPageStart(QuanzhouFood.this, "泉州美食");
    }
    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(QuanzhouFood.this, "泉州美食");
    }
}
