/*
 * Builds the car-life home screen: a looping image banner with dot indicators, a list of
 * recommended titles, and three buttons that open the self-driving, car deal and car service
 * screens. One request fills mCarLifeDataVo. setDataInView then hands its slide and recommendation
 * lists to the banner and list adapters, sizes the banner from the first image, and rebuilds the
 * dots. Tapping a recommendation opens a service detail or a dealer web page, depending on its
 * type. Tapping a banner image goes through DataTools.handleSlideRedirect.
 */
package com.briritra.project.activity.CarLife;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.briritra.project.entity.CarLifeDataVo;
import com.briritra.project.entity.CarServiceVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.BannerView;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActCarLifeHome extends ActionBarActivity {
    @ViewInject(R.id.car_life_banner)
    private InfiniteViewPager mSlide;
    private BannerAdapter mBannerAdapter;
    private CarLifeDataVo mCarLifeDataVo;

    private DisplayImageOptions mSlideDisplayImageOptions;
    /**
     * Both lists start empty so the adapters can count them before data arrives. setDataInView
     * later replaces each with the lists from the response.
     */
    private List<SlideVo> mSlideVoList = new ArrayList<>();
    private List<RecommendedVo> mRecommendedVoList = new ArrayList<>();
    @ViewInject(R.id.recommend_list)
    private ListViewForScrollView listView;
    /**
     * Maps a slide position to its SlideVo and passes it to DataTools.handleSlideRedirect.
     */
    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            SlideVo slideVo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(ActCarLifeHome.this, slideVo);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_life_home;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("车生活");
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.car_life_slide_holder);
        listView.setAdapter(mRecommendAdapter);
        mBannerAdapter = new BannerAdapter();
        // mCarLifeDataVo is only set by a successful response, so the request is sent only while
        // no data has been loaded.
        if (mCarLifeDataVo == null) {
            getData();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from mRecommendedVoList by position because the adapter's getItem returns
                // null.
                RecommendedVo recommendedVo = mRecommendedVoList.get(position);
                // A "carservice" item is turned into a CarServiceVo, with its title also used as
                // the description, and opened in ActCarServiceInfo. Items of any type other than
                // the two checked here do nothing on tap.
                if ("carservice".equals(recommendedVo.getType())){
                    CarServiceVo carServiceVo = new CarServiceVo();
                    carServiceVo.setId(recommendedVo.getId());
                    carServiceVo.setTitle(recommendedVo.getTitle());
                    carServiceVo.setDescription(recommendedVo.getTitle());
                    carServiceVo.setPic_path(recommendedVo.getPic_path());
                    transfer(ActCarServiceInfo.class, carServiceVo, ActCarServiceInfo.SERVICE_INFO);
                }
                if ("cardealer".equals(recommendedVo.getType())){
                    // Uses the same dealer detail URL format as ActCarDeal: the base params plus a
                    // cardealer_id.
                    String url = URL.getUrlWithParams(RequestLink.API_CAR_DEALER_INFO, URL.getBaseParams()) + "&cardealer_id=" + recommendedVo.getId();
                    transfer(ActCarLifeInfo.class, url, ActCarLifeInfo.WEB_URL);
                }
            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * xUtils binds this handler to the three ids through the annotation. Each id opens its own
     * screen.
     */
    @Event({R.id.self_driving, R.id.car_deal, R.id.car_service})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.self_driving:
                transfer(ActSelfDriving.class);
                break;
            case R.id.car_deal:
                transfer(ActCarDeal.class);
                break;
            case R.id.car_service:
                transfer(ActCarService.class);
                break;
        }
    }

    public class BannerAdapter extends InfinitePagerAdapter {

        @Override
        public int getItemCount() {
            return mSlideVoList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed, so pages are rebuilt from
            // the new mSlideVoList when its data changes.
            return POSITION_NONE;
        }

        @Override
        public View getView(int position, View cachedView, ViewGroup parent) {
            // A recycled view is reused, and a new ImageView is made only when none is passed in.
            if (cachedView == null) {
                cachedView = new ImageView(ActCarLifeHome.this);
            }
            SlideVo slide = mSlideVoList.get(position);
            ImageLoader.getInstance().displayImage(slide.getPic_path(), (ImageView) cachedView,
                    mSlideDisplayImageOptions);
            ((ImageView) cachedView).setTag(position);
            ((ImageView) cachedView).setOnClickListener(mSlideClickListener);
            return cachedView;
        }
    }

    public void initBanner() {
        // With no slides the banner keeps its layout height and does not auto-scroll.
        if (mSlideVoList.size() > 0) {
            // Only the first slide's image sets the banner height. The size is applied in the load
            // callback, after the auto-scroll below has already started.
            ImageLoader.getInstance().loadImage(mSlideVoList.get(0).getPic_path(), new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // scale the banner height to the screen width, keeping the first image's aspect ratio
                    int viewPagerWidth = loadedImage.getWidth();
                    int viewPagerHeight = loadedImage.getHeight();
                    int screenWidth = DensityUtil.getScreenWidth();
                    // Example: a 750x300 image on a 1080-pixel-wide screen gives 1080*300/750 =
                    // 432 pixels of height.
                    int hight = screenWidth*viewPagerHeight/viewPagerWidth;
                    mSlide.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, hight));
                }
            });
            // Auto-scroll advances every 3000 milliseconds.
            mSlide.setAutoScrollTime(3000L);
            mSlide.startAutoScroll();
        }
    }

    @ViewInject(R.id.bannerIndicator)
    private LinearLayout bannerIndicator;
    /**
     * Index of the dot that is red at the moment, so setSlideSelect knows which dot to turn grey.
     */
    private int mCurrentSlideIndex = 0;

    public void initmBannerIndicator() {
        // Old dots are removed, so a reload does not add a second set.
        bannerIndicator.removeAllViews();
        // 4 dp of horizontal and 6 dp of vertical padding are converted to pixels for each dot.
        int prx = DensityUtil.dip2px(4);
        int pry = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideVoList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(prx,pry,prx,pry);
            bannerIndicator.addView(imageView);
        }
        if (mSlideVoList.size() > 0) {
            setSlideSelect(0);
        }
        mSlide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // The dot for the selected page turns red and the one before turns grey.
                setSlideSelect(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    /**
     * Greys the current dot, then marks the one at index red. Both indexes must match a child of
     * bannerIndicator.
     */
    private void setSlideSelect(int index) {
        ((ImageView) bannerIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) bannerIndicator.getChildAt(index)).setImageResource(R.mipmap.circle_red);
        mCurrentSlideIndex = index;
    }

    public void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CAR_LIFE, URL.getCarLifeData()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null result means the response could not be parsed. A non-zero error_code
                // shows the server message, or a default text when that message is null.
                mCarLifeDataVo = GsonUtil.deser(result, CarLifeDataVo.class);
                if (mCarLifeDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (mCarLifeDataVo.getError_code() == 0){
                    setDataInView();
                } else {
                    UIUtil.doToast(getUnNullString(mCarLifeDataVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setDataInView(){
        // The response lists are used directly as the adapter data in place of the old lists. The
        // recommend adapter reads the field each time, so notifying is enough.
        mRecommendedVoList = mCarLifeDataVo.getRecommended_list();
        mRecommendAdapter.notifyDataSetChanged();
        // mSlideVoList must be replaced before the adapter is set and before the banner and dots
        // are built, because all of them read it.
        mSlideVoList = mCarLifeDataVo.getSlide_list();
        mSlide.setAdapter(mBannerAdapter);
        initBanner();
        initmBannerIndicator();
    }

    private BaseAdapter mRecommendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRecommendedVoList.size();
        }

        @Override
        public Object getItem(int i) {
            // Always null. Click handling reads mRecommendedVoList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyView holder;
            // View holder pattern: a new row is inflated and its TextView cached in the tag only
            // when no view is recycled.
            if (view == null) {
                holder = new MyView();
                view = LayoutInflater.from(ActCarLifeHome.this).inflate(R.layout.item_parent_child_train,null);
                holder.txtTrain = view.findViewById(R.id.txt_train);
                view.setTag(holder);
            } else {
                holder = (MyView) view.getTag();
            }
            RecommendedVo trainDataVo = mRecommendedVoList.get(i);
            holder.txtTrain.setText(trainDataVo.getTitle());
            return view;
        }
         class MyView{
            TextView txtTrain;
        }
    };

    /**
     * Listener shared by every banner ImageView. It turns the position tag set in getView back
     * into a slide.
     */
    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            SlideVo slideVo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(ActCarLifeHome.this, slideVo);
        }
    };
}
