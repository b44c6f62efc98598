/*
 * Builds a store home page whose images, texts and request code depend on the store type read from
 * the hosting QuanMaiWangHome activity. Type 1 and type 2 swap in their own images and texts, and
 * any other type keeps the layout's defaults. After the views are injected and sized from the
 * display width, one home request fills a shared ServiceReturnVo. That response drives the
 * auto-scrolling banner with its indicator dots, two rows of three goods images, a video tile, a
 * headline and a recommendation grid. Click handlers read the same stored response later, and most
 * open other screens through transfer with the store type or a GoodsParameterVo.
 */
package com.briritra.project.fragment.quanMaiWang;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.QuanMai.ActBestSellerLife;
import com.briritra.project.activity.QuanMai.ActGoogsInfo;
import com.briritra.project.activity.QuanMai.ActPrivateCustomization;
import com.briritra.project.activity.QuanMai.ActQualityChoiceness;
import com.briritra.project.activity.QuanMai.ActSearchGoods;
import com.briritra.project.activity.QuanMai.ActWelfareCommunity;
import com.briritra.project.activity.QuanMai.GoodsParameterVo;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.RecommendGoodsVo;
import com.briritra.project.entity.RecommendTvVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.ui.NoScrollGridView;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.infiniteviewpager.InfinitePagerAdapter;
import com.briritra.project.widget.infiniteviewpager.InfiniteViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFrament extends BaseFragment {


    /**
     * Display width in pixels, read once in onCreateContentView and used for every derived height
     * on the page, including the grid cells.
     */
    private int dispalyWidth;

    /**
     * Index of the dot currently drawn red; setSlideSelect grays this dot before marking the new
     * one, so it must always point at an existing dot.
     */
    private int mCurrentSlideIndex = 0;

    /**
     * Grid adapter; it stays null until a successful response carries a recommended list, and the
     * grid click listener reads its items.
     */
    private RecommendAdapter adapter;


    /**
     * Last parsed home response, set on every success even when parsing yields null; the banner,
     * headline and video click handlers read it at click time instead of keeping their own copy.
     */
    private ServiceReturnVo returnVo;

    @ViewInject(R.id.img_break)
    private ImageView imgBreak;//头部的返回
    @ViewInject(R.id.img_title_logo)
    private ImageView imgTitleLogo;//logo
    @ViewInject(R.id.img_search)
    private ImageView imgSearch;
    @ViewInject(R.id.Quan_Mai_mBanner)
    private InfiniteViewPager mBanner;
    /**
     * Built in onSuccess before initBanner, which reads its item count and first picture.
     */
    private mBannerAdapter mBannerAdapter;
    @ViewInject(R.id.Quan_Mai_mBannerIndicator)
    private LinearLayout mBannerIndicator;//指示点的layout
    @ViewInject(R.id.three_img_layout1)
    private LinearLayout threeImgLayout1;//三张图片中的第一张的一行
    @ViewInject(R.id.three_img_layout2)
    private LinearLayout threeImgLayout2;//三张图片中的第二张的一行
    @ViewInject(R.id.first_recommend_goods1)
    private ImageView firstRecommendGoods1;
    @ViewInject(R.id.first_recommend_goods2)
    private ImageView firstRecommendGoods2;
    @ViewInject(R.id.first_recommend_goods3)
    private ImageView firstRecommendGoods3;
    @ViewInject(R.id.second_recommend_goods1)
    private ImageView secondRecommendGoods1;
    @ViewInject(R.id.second_recommend_goods2)
    private ImageView secondRecommendGoods2;
    @ViewInject(R.id.second_recommend_goods3)
    private ImageView secondRecommendGoods3;
    @ViewInject(R.id.img_quan_mai_tv)
    private ImageView imgQuanMaiTv;
    @ViewInject(R.id.quan_mai_tv_layout)
    private RelativeLayout quanMaiTvLayout;
    @ViewInject(R.id.quan_mai_headline)
    private TextView quanMaiHeadline;
    @ViewInject(R.id.img_paly_logo)
    private ImageView imgPalyLogo;
    @ViewInject(R.id.txt_paly_title)
    private TextView txtPalyTitle;
    @ViewInject(R.id.txt_recommend)
    private TextView txtRecommend;
    @ViewInject(R.id.img_recommend)
    private ImageView imgRecommend;
    @ViewInject(R.id.recommend_grid)
    private NoScrollGridView gridView;
    @ViewInject(R.id.img_best_seller_life)
    private ImageView imgBestSellerLife;//优销活动
    @ViewInject(R.id.img_quality_choiceness)
    private ImageView imgQualityChoiceness;
    @ViewInject(R.id.img_welfare_community)
    private ImageView imgWelfareCommunity;
    @ViewInject(R.id.img_private_customization)
    private ImageView imgPrivateCustomization;
    @ViewInject(R.id.tv_head)
    private TextView tvHead;


    /**
     * Shared by both three-image rows so they get the same height, width / 1.86; a 1080 px display
     * gives (int) 580.6 = 580.
     */
    private LinearLayout.LayoutParams threeImglayoutParams;
    /**
     * Height of the video tile, width / 3.04; a 1080 px display gives (int) 355.26 = 355.
     */
    private LinearLayout.LayoutParams tvlayoutParams;

    /**
     * Store type from the activity: 1 and 2 select their own styling and request code; it is also
     * passed to goods detail and the four section screens and picks the statistics page label.
     */
    private int type;


    /**
     * Store code sent with the home request, the search screen and the headline URL; it keeps this
     * default unless type is 1 or 2.
     */
    private String parameter = "qmyx";//参数
    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quan_mai_home, null);
        ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.white);
        dispalyWidth = App.getInstance().getDisplayWidth();
        type = ((QuanMaiWangHome) getActivity()).getStoreType();
        // Injection must come before the type branches and sizing below, since those write to the
        // annotated view fields.
        x.view().inject(this, view);
        // Types 1 and 2 are checked separately; with any other value the layout's own images stay
        // and parameter keeps its default.
        if(type == 1) {
            initTaiHuView();
            parameter = "thgo";
        }

        if(type == 2) {
            initwltyView();
            parameter = "wlty";
        }

        threeImglayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(dispalyWidth/1.86));
        tvlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(dispalyWidth/3.04));

        threeImgLayout1.setLayoutParams(threeImglayoutParams);
        threeImgLayout2.setLayoutParams(threeImglayoutParams);
        quanMaiTvLayout.setLayoutParams(tvlayoutParams);
        gridView.setHorizontalSpacing(20);
        // Called only after parameter is final, because the request URL is built from it.
        getData();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the adapter's recommended list; the goods title fills both the
                // name and the recommend text of the detail parameters.
                RecommendedVo goodsVo = (RecommendedVo)adapter.getItem(position);
                GoodsParameterVo parameterVo = new GoodsParameterVo();
                parameterVo.setGoodId(goodsVo.getGoods_id());
                parameterVo.setType(type);
                parameterVo.setGoodsName(goodsVo.getTitle());
                parameterVo.setGoodsRecommend(goodsVo.getTitle());
                transfer(ActGoogsInfo.class, parameterVo, ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
        return view;
    }


    /**
     * 台货GO的首页样式
     */
    private void initTaiHuView()
    {
        // Only swaps resources and texts; the row and tile heights are set afterwards by the
        // caller for every type alike.
        imgBreak.setImageResource(R.mipmap.tai_huo_break);
        imgTitleLogo.setImageResource(R.mipmap.tai_huo_logo);
        imgPalyLogo.setImageResource(R.mipmap.tai_huo_column_logo);
        imgRecommend.setImageResource(R.mipmap.tai_huo_column_logo);
        imgSearch.setImageResource(R.mipmap.tai_huo_sreach);
        txtPalyTitle.setText("视频");
        txtRecommend.setText("推荐");
        tvHead.setText("头条");
        imgBestSellerLife.setImageResource(R.mipmap.tai_huo_best_seller_life);
        imgQualityChoiceness.setImageResource(R.mipmap.tai_huo_quality_choiceness);
        imgPrivateCustomization.setImageResource(R.mipmap.tai_huo_private_customization);
        imgWelfareCommunity.setImageResource(R.mipmap.tai_huo_welfare_community);
    }

    /**
     * 未来体育的样式
     */
    private void initwltyView()
    {
        ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.white);
        // Same slots as the type 1 styling, filled with this type's resources; the grid heading
        // text differs as well.
        imgBreak.setImageResource(R.mipmap.wlty_break);
        imgTitleLogo.setImageResource(R.mipmap.future_sports_shangcheng);
        imgPalyLogo.setImageResource(R.mipmap.wlty_column_logo1);
        imgRecommend.setImageResource(R.mipmap.wlty_column_logo1);
        imgSearch.setImageResource(R.mipmap.wlty_sreach);
        txtPalyTitle.setText("视频");
        txtRecommend.setText("人气推荐");
        tvHead.setText("头条");
        imgBestSellerLife.setImageResource(R.mipmap.wlty_best_seller_life);
        imgQualityChoiceness.setImageResource(R.mipmap.wlty_quality_choiceness);
        imgPrivateCustomization.setImageResource(R.mipmap.wlty_private_customization);
        imgWelfareCommunity.setImageResource(R.mipmap.wlty_welfare_community);
    }

    /**
     * xUtils binds each listed view id to this method, and the switch maps each of the seven ids
     * to one action.
     */
    @Event(value = {R.id.img_break, R.id.img_search, R.id.quan_mai_headline, R.id.best_seller_life, R.id.quality_choiceness, R.id.welfare_community, R.id.private_customization})
    private void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.img_break:
                // The back image closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.img_search:
                // Search receives the store code string, while the four section screens below
                // receive the numeric type.
                transfer(ActSearchGoods.class, parameter, ActSearchGoods.STORE_TYPE);
                break;
            case R.id.quan_mai_headline:
                // Does nothing until a response with at least one news item has arrived; only the
                // first item is used, matching the title shown in the headline.
                if (returnVo != null && returnVo.getNews_list() != null && returnVo.getNews_list().size() > 0)
                {
                    NewsVo newsVo = returnVo.getNews_list().get(0);
                    // For type 1 the tail reads "&client=android&type=thgo&headline_id=" plus the
                    // news id, appended after the store-head link with the base params.
                    String url = URL.getUrlWithParams(RequestLink.STORE_HEAD, URL.getBaseParams())
                            + "&client=android&type="+parameter+"&headline_id=" + newsVo.getId();
                    ActInnerBrowser.openUrl(getActivity(), newsVo.getTitle(), url);
                }
                break;
            case R.id.best_seller_life:
                // Each section screen gets the numeric store type under the activity's STORETYPE
                // key.
                transfer(ActBestSellerLife.class, type, QuanMaiWangHome.STORETYPE);
                break;
            case R.id.quality_choiceness:
                transfer(ActQualityChoiceness.class, type, QuanMaiWangHome.STORETYPE);
                break;
            case R.id.welfare_community:
                transfer(ActWelfareCommunity.class, type, QuanMaiWangHome.STORETYPE);
                break;
            case R.id.private_customization:
                transfer(ActPrivateCustomization.class, type, QuanMaiWangHome.STORETYPE);
                break;
        }
    }


    /**
     * 指示点
     * @param size
     */
    public void initmBannerIndicator(int size) {
        // Removing old dots first keeps a reload from stacking a second set. With a size of 0 no
        // dot exists, so none is selected.
        mBannerIndicator.removeAllViews();
        // Horizontal padding of 4 dp and vertical padding of 6 dp around each dot, converted to
        // pixels for the screen density.
        final int p = DensityUtil.dip2px(4.0f);
        final int py = DensityUtil.dip2px(6.0f);
        for (int i = 0; i < size; i++) {
            ImageView img = new ImageView(getActivity());
            img.setImageResource(R.mipmap.circle_gray);
            img.setPadding(p, py, p, py);
            mBannerIndicator.addView(img);
        }
        if (size > 0) {
            setSlideSelect(0);
        }

        // Only the scroll-state callback does work; the dot is moved when a swipe settles, not on
        // page selection or while dragging.
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // State 2 is ViewPager.SCROLL_STATE_SETTLING; the dot then follows getCurrentItem
                // as the page settles toward its target.
                if (i == 2) {
                    int position = mBanner.getCurrentItem();
                    setSlideSelect(position);
                }
            }
        });
    }


    /**
     * Both mCurrentSlideIndex and position must be indexes of existing dots, because getChildAt
     * returns null outside that range and the cast call would throw.
     */
    private void setSlideSelect(int position) {
        ((ImageView) mBannerIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mBannerIndicator.getChildAt(position)).setImageResource(R.mipmap.circle_red);
        mCurrentSlideIndex = position;
    }

    /**
     * 初始化banner
     */
    public void initBanner()
    {
        // With no slides no picture is loaded and auto-scroll is not started.
        if (mBannerAdapter.getItemCount() > 0) {
            // Only the first slide's picture decides the banner height, so every slide is shown in
            // that same box.
            ImageLoader.getInstance().loadImage(mBannerAdapter.getItem(0).getPic_path(), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    int viewPagerWidth = loadedImage.getWidth();
                    int viewPagerHeight = loadedImage.getHeight();

                    int screenWidth = DensityUtil.getScreenWidth();

                    // Keeps the picture's aspect ratio at full screen width using integer math: a
                    // 750 x 400 picture on a 1080 px screen gives 1080 * 400 / 750 = 576.
                    int hight = screenWidth * viewPagerHeight / viewPagerWidth;

                    // New RelativeLayout params replace the banner's own, so the banner has to sit
                    // in a RelativeLayout for them to apply.
                    mBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            hight));
                }
            });

            // Auto-scroll starts at once with a 3000 ms interval, before the height callback runs
            // and before the caller sets the adapter.
            mBanner.setAutoScrollTime(3 * 1000);
            mBanner.startAutoScroll();
        }
    }


    /**
     * banner的点击监听事件
     */
    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the slide index set by the banner adapter's getView; it indexes the
            // stored response's slide list, the same list the adapter holds.
            int position = (int) view.getTag();
            SlideVo slideVo = returnVo.getSlide_list().get(position);
            // A link of ",3,71," is trimmed to "3,71" and split into ["3","71"], giving father 3
            // and child 71; a link of "5" gives a single id, so the child id stays -1. The first
            // part must be numeric, or parseInt throws.
            String hpLink = slideVo.getHplink();
            if (hpLink.startsWith(",")) {
                hpLink = hpLink.substring(1, hpLink.length());
            }
            if (hpLink.endsWith(",")) {
                hpLink = hpLink.substring(0, hpLink.length() - 1);
            }
            List<String> ids = Arrays.asList(hpLink.split(","));
            int fatherId = Integer.parseInt(ids.get(0));
            int childCategoryId = -1;
            if (ids.size() > 1) {
                childCategoryId = Integer.parseInt(ids.get(1));
            }
            // Child ids 71, 76 and 90 switch the host activity to its second tab; every other
            // child id, including the -1 default, goes through DataTools.handleSlideRedirect.
            if(childCategoryId == 71|| childCategoryId == 76 || childCategoryId == 90)
            {
                ((QuanMaiWangHome) getActivity()).selectTab(1);     //选泉店的第2个标签,通过跳转
            }else {
                DataTools.handleSlideRedirect((QuanMaiWangHome) getActivity(), slideVo);
            }
        }
    };






    /**
     * Wraps the slide list for the infinite pager; each view is an ImageView loaded with the slide
     * picture and tagged with its index so the shared click listener can find the slide.
     */
    class mBannerAdapter extends InfinitePagerAdapter {

        private List<SlideVo> slideList;

        public mBannerAdapter(List<SlideVo> vos) {
            slideList = vos;
        }

        @Override
        public int getItemCount() {
            // slideList is not null here, because onSuccess builds this adapter only from a
            // non-null slide list.
            return slideList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new ImageView(getActivity());
            }
            // A recycled view is reused as is, and only its picture, tag and listener are reset
            // for the new position.
            ImageLoader.getInstance().displayImage(slideList.get(position).getPic_path(), (ImageView) convertView, ImageLoaderUtil.getOptionCustom(0));
            ((ImageView) convertView).setTag(position);
            ((ImageView) convertView).setOnClickListener(mSlideClickListener);
            return convertView;
        }

        public SlideVo getItem(int i) {
            return slideList.get(i);
        }
    }

    /**
     * 获取首页获取数据
     */
    private void getData()
    {

        // Requests the store home for the current parameter through a listener that shows a
        // loading dialog; on success the whole page is filled in one pass.
        VolleyUtils.requestService(RequestLink.API_STORE, URL.getStoreHome((parameter)),
                new LoadingDialogResultListenerImpl(getActivity(), "加载中") {


                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        LogUtil.e(TAG, data);
                        // The parse result is stored before any check, so a failed parse leaves
                        // returnVo null and the click handlers then find no data.
                        returnVo = GsonUtil.deser(data, ServiceReturnVo.class);
                        if (returnVo == null) {
                            UIUtil.doToast(R.string.get_data_error);
                        } else if (returnVo.getError_code() == 0) {
                            if (returnVo.getSlide_list() != null)
                            {
                                // The adapter is built before initBanner because initBanner reads
                                // it, and the dots are created before the adapter is attached.
                                mBannerAdapter = new mBannerAdapter(returnVo.getSlide_list());
                                returnVo.getSlide_list();
                                initBanner();
                                initmBannerIndicator(returnVo.getSlide_list().size());
                                mBanner.setAdapter(mBannerAdapter);
                            }
                            // Both goods rows are filled or hidden on every success, whatever the
                            // other sections hold.
                            setDataIntRecommendGoods(returnVo);  //三张推荐商品图片
                            // Without a recommended list the grid gets no adapter and the adapter
                            // field stays null.
                            if(returnVo.getRecommended_list() != null)
                            {
                                adapter = new RecommendAdapter(returnVo.getRecommended_list());
                                gridView.setAdapter(adapter);
                            }

                            if(returnVo.getTv_list() != null)
                            {
                                // tv_list is one entry, not a list; the click reads its video path
                                // from returnVo at click time.
                                ImageLoader.getInstance().displayImage(returnVo.getTv_list().getPic_path(), imgQuanMaiTv, ImageLoaderUtil.getOptionCustom(0));
                                imgQuanMaiTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        VideoPlayerActivity.openVideo(getActivity(), returnVo.getTv_list().getVideo_path());
                                    }
                                });
                            }

                            // Only the first news title is shown, the same item the headline click
                            // opens.
                            if(returnVo.getNews_list() != null && returnVo.getNews_list().size() > 0)
                            {
                                quanMaiHeadline.setText(returnVo.getNews_list().get(0).getTitle());
                            }


                        } else {
                            UIUtil.doToast(returnVo.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }


    /**
     * Each row is hidden when its list is null; otherwise the list must hold at least three goods,
     * since indexes 0 to 2 are read directly, and any further items are ignored.
     */
    private void setDataIntRecommendGoods(ServiceReturnVo returnVo)
    {
        /**
         * 第一行的接口数据是否为空
         */
        if(returnVo.getGoods_g1_list() == null)
        {
            threeImgLayout1.setVisibility(View.GONE);
        }else {
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g1_list().get(0).getPic_path(), firstRecommendGoods1, ImageLoaderUtil.getOptionCustom(0));
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g1_list().get(1).getPic_path(), firstRecommendGoods2, ImageLoaderUtil.getOptionCustom(0));
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g1_list().get(2).getPic_path(), firstRecommendGoods3, ImageLoaderUtil.getOptionCustom(0));

            firstRecommendGoods1.setOnClickListener(new ImageClickListener(returnVo.getGoods_g1_list().get(0)));
            firstRecommendGoods2.setOnClickListener(new ImageClickListener(returnVo.getGoods_g1_list().get(1)));
            firstRecommendGoods3.setOnClickListener(new ImageClickListener(returnVo.getGoods_g1_list().get(2)));
        }

        /**
         * 第二行的接口数据是否为空
         */
        if(returnVo.getGoods_g2_list() == null)
        {
            threeImgLayout2.setVisibility(View.GONE);
        }else {
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g2_list().get(0).getPic_path(), secondRecommendGoods1, ImageLoaderUtil.getOptionCustom(0));
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g2_list().get(1).getPic_path(), secondRecommendGoods2, ImageLoaderUtil.getOptionCustom(0));
            ImageLoader.getInstance().displayImage(returnVo.getGoods_g2_list().get(2).getPic_path(), secondRecommendGoods3, ImageLoaderUtil.getOptionCustom(0));

            secondRecommendGoods1.setOnClickListener(new ImageClickListener(returnVo.getGoods_g2_list().get(0)));
            secondRecommendGoods2.setOnClickListener(new ImageClickListener(returnVo.getGoods_g2_list().get(1)));
            secondRecommendGoods3.setOnClickListener(new ImageClickListener(returnVo.getGoods_g2_list().get(2)));
        }


    }

    /**
     * Holds one goods item and opens its detail screen with the same parameters as the grid click:
     * goods id, store type, and the title as both name and recommend text.
     */
    class ImageClickListener implements View.OnClickListener{
        RecommendGoodsVo goodsVo;

        public ImageClickListener(RecommendGoodsVo vo) {
            goodsVo = vo;
        }

        @Override
        public void onClick(View v) {
            GoodsParameterVo parameterVo = new GoodsParameterVo();
            parameterVo.setGoodId(goodsVo.getGoods_id());
            // The store type is read when the image is clicked, not when the listener is created.
            parameterVo.setType(type);
            parameterVo.setGoodsName(goodsVo.getTitle());
            parameterVo.setGoodsRecommend(goodsVo.getTitle());
            transfer(ActGoogsInfo.class, parameterVo, ActGoogsInfo.GOODS_INFO_PAR);
        }
    };






    /**
     * Grid adapter over the recommended list; every cell shares one height and shows only a
     * picture.
     */
    class RecommendAdapter extends BaseAdapter
    {
        private List<RecommendedVo> recommendedVos;
        private AbsListView.LayoutParams conParams;//容器的params

        public RecommendAdapter(List<RecommendedVo> vos)
        {
            recommendedVos = vos;
            // Cell height is the width left for three columns divided by 0.72; at 1080 px and
            // density 3, (1080 - 60 - 20) / 3 = 333 by integer division, and 333 / 0.72 = 462.5,
            // cast to 462.
            conParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) ( (dispalyWidth - DensityUtil.dip2px(20.0f)-20)/3/0.72));
        }


        @Override
        public int getCount() {
            return recommendedVos.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendedVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendHolder holder;
            // A fresh cell gets the shared height params and a holder kept in its tag; a recycled
            // cell reuses that holder, and only the picture is reloaded.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quan_mai_home_recommend, null);
                convertView.setLayoutParams(conParams);
                holder = new RecommendHolder();
                holder.imgRecommend = (ImageView) convertView.findViewById(R.id.img_recommend);
                convertView.setTag(holder);
            }else {
                holder = (RecommendHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(recommendedVos.get(position).getPic_path(),
                    holder.imgRecommend, ImageLoaderUtil.getOptionCustom(0));

            return convertView;
        }


        class  RecommendHolder
        {
            ImageView imgRecommend;
        }
    }

    /**
     * Filled by Gson from the home response, so field names must match the JSON keys; renaming a
     * field stops that section from parsing. Any section may be null when its key is missing, and
     * callers check each one.
     */
    class ServiceReturnVo
    {
        private int error_code;
        private String error_msg;
        private List<SlideVo> slide_list;//头部的轮播图
        private List<RecommendGoodsVo>  goods_g1_list;//三张图片中的第一张
        private List<RecommendGoodsVo> goods_g2_list;//三张图片中的第二张
        /**
         * Despite its list-style name, this holds a single video entry with a picture path and a
         * video path.
         */
        private RecommendTvVo tv_list;//泉麦的tv
        private List<RecommendedVo> recommended_list;//人气推荐
        private List<NewsVo> news_list;


        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public List<SlideVo> getSlide_list() {
            return slide_list;
        }

        public void setSlide_list(List<SlideVo> slide_list) {
            this.slide_list = slide_list;
        }

        public List<RecommendGoodsVo> getGoods_g1_list() {
            return goods_g1_list;
        }

        public void setGoods_g1_list(List<RecommendGoodsVo> goods_g1_list) {
            this.goods_g1_list = goods_g1_list;
        }

        public List<RecommendGoodsVo> getGoods_g2_list() {
            return goods_g2_list;
        }

        public void setGoods_g2_list(List<RecommendGoodsVo> goods_g2_list) {
            this.goods_g2_list = goods_g2_list;
        }

        public RecommendTvVo getTv_list() {
            return tv_list;
        }

        public void setTv_list(RecommendTvVo tv_list) {
            this.tv_list = tv_list;
        }

        public List<RecommendedVo> getRecommended_list() {
            return recommended_list;
        }

        public void setRecommended_list(List<RecommendedVo> recommended_list) {
            this.recommended_list = recommended_list;
        }

        public List<NewsVo> getNews_list() {
            return news_list;
        }

        public void setNews_list(List<NewsVo> news_list) {
            this.news_list = news_list;
        }
    }




    /**
     * Page statistics start under a label chosen by type: 1, 2, or the default label for any other
     * value.
     */
    @Override
    public void onStart() {
        super.onStart();
        //页面统计
        if(type == 1) {
            TCAgent.onPageStart(getMainActivity(), "台货GO");
        }else if(type ==2){
            TCAgent.onPageStart(getMainActivity(), "未来体育");
        }else {
            TCAgent.onPageStart(getMainActivity(), "泉视优选");
        }
    }

    /**
     * Ends the same label that onStart chose, so each start is paired with a matching end.
     */
    @Override
    public void onStop() {
        super.onStop();
        //页面统计
        if(type == 1) {
            TCAgent.onPageEnd(getMainActivity(), "台货GO");
        }else if(type ==2){
            TCAgent.onPageEnd(getMainActivity(), "未来体育");
        }else {
            TCAgent.onPageEnd(getMainActivity(), "泉视优选");
        }
    }
}
