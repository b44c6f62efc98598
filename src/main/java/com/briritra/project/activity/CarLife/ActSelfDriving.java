/*
 * Builds the self-drive hub screen from one request that returns slides, community posts and
 * recommended items. These fill an auto-scrolling banner with dot indicators and two lists. Four
 * entry buttons, bound through xUtils @Event, open other screens. Tapping a community post or a
 * recommendation copies it into the entity type the target screen expects and passes that on. The
 * adapters read list fields that setDataInView replaces wholesale, so each swap must be followed
 * by a notify.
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
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.CommunityVo;
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.entity.DriveRouteVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.SelftDrivingDataVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.HotItemCell;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActSelfDriving extends ActionBarActivity {

    /**
     * Replaced, not appended, on each response. Both adapters and the click listeners read these
     * list fields directly.
     */
    private List<CommunityVo> mCommunityVoList = new ArrayList<>();
    private SelftDrivingDataVo mSelftDrivingDataVo;
    private List<SlideVo> mSlideVoList = new ArrayList<>();
    private List<RecommendedVo> mRecommendedVoList = new ArrayList<>();
    @ViewInject(R.id.bannerIndicator)
    private LinearLayout bannerIndicator;
    @ViewInject(R.id.self_driving_banner)
    private InfiniteViewPager mSlide;
    @ViewInject(R.id.community_list)
    private ListViewForScrollView mCommunityLv;
    @ViewInject(R.id.recommend_list)
    private ListViewForScrollView listView;
    private BannerAdapter mBannerAdapter;
    /**
     * Index of the dot currently shown red. setSlideSelect uses it to turn the previous dot grey
     * again.
     */
    private int mCurrentSlideIndex = 0;
    private DisplayImageOptions mSlideDisplayImageOptions;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_driving;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("自驾联盟");
        // Display options that show the slide placeholder image while banner pictures load.
        mSlideDisplayImageOptions = ImageLoaderUtil
                .getOptionCustom(R.mipmap.self_driving_slide_holder);
        mCommunityLv.setAdapter(mCommunityAdapter);
        listView.setAdapter(RecommendAdapter);
        mBannerAdapter = new BannerAdapter();
        // mSelftDrivingDataVo is null until a response parses, so initUI fetches data only when
        // nothing has been loaded yet.
        if(mSelftDrivingDataVo==null){
            getData();
        }
        mCommunityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the list directly. The community adapter shows at most three rows, all
                // within the list.
                CommunityVo communityVo = mCommunityVoList.get(i);
                // The post is copied field by field into a BbsListVo for the board detail screen.
                // pic_path is set to an empty list rather than left null.
                BbsListVo bbsListVo = new BbsListVo();
                bbsListVo.setContent(communityVo.getContent());
                bbsListVo.setId(communityVo.getId());
                bbsListVo.setHits(communityVo.getHits());
                bbsListVo.setIs_trash(communityVo.getIs_trash());
                bbsListVo.setComment_total(communityVo.getComment_total());
                bbsListVo.setCreate_date(communityVo.getCreate_date());
                bbsListVo.setPraise_total(communityVo.getPraise_total());
                bbsListVo.setPic_path(new ArrayList<String>());
                Map<String, Object> params = new HashMap<String, Object>();
                // The board screen receives one map under the extra key BBS_PARAMS, holding the
                // type string community and the converted item.
                params.put("BBS_TYPE", "community");
                params.put("BBS_ITEM", bbsListVo);
                transfer(ActbbsInfo.class, "BBS_PARAMS", params);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                RecommendedVo vo = mRecommendedVoList.get(i);
                // The item's type picks the target screen: activity opens the notice detail, route
                // opens the route detail, and any other type does nothing. In both cases the
                // description is filled with the title.
                if("activity".equals(vo.getType())){
                    DriveActivityVo activityVo = new DriveActivityVo();
                    activityVo.setId(vo.getId());
                    activityVo.setPic_path(vo.getPic_path());
                    activityVo.setTitle(vo.getTitle());
                    activityVo.setDescription(vo.getTitle());
                    transfer(ActActivityNoticeInfo.class,activityVo,ActActivityNoticeInfo.NOTICE_INF0);
                }
                if("route".equals(vo.getType())){
                    DriveRouteVo driveRouteVo = new DriveRouteVo();

                    driveRouteVo.setTitle(vo.getTitle());
                    driveRouteVo.setPic_path(vo.getPic_path());
                    driveRouteVo.setId(vo.getId());
                    driveRouteVo.setDescription(vo.getTitle());
                    transfer(ActRoadRecommendInfo.class,driveRouteVo,ActRoadRecommendInfo.ROAD_INFO);
                }
            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * xUtils binds clicks on these four view ids to this method once x.view().inject has run.
     */
    @Event(value={R.id.car_association,R.id.activity_notice,R.id.road_recommend,R.id.cyclist_union})
    private void onCllik(View view){
        switch (view.getId()){
            case R.id.car_association:
                // Passes the value 5 as the BBS_TYPE extra.
                transfer(ActbbsList.class,5,"BBS_TYPE");
                break;
            case R.id.activity_notice:
                transfer(ActActivityNotice.class);
                break;
            case R.id.road_recommend:
                transfer(ActRoadRecommend.class);
                break;
            case R.id.cyclist_union:
                transfer(ActCyclistUnion.class);
                break;
        }
    }
    /**
     * With no slides, nothing is loaded and auto-scroll never starts. The banner height is worked
     * out from the first slide's image once it arrives. Example: a 750×300 image on a
     * 1080-pixel-wide screen gives 1080*300/750 = 432 px. Multiplying before dividing keeps
     * integer precision.
     */
    public void initBanner() {
        if(mSlideVoList.size()>0) {
            ImageLoader.getInstance().loadImage(mSlideVoList.get(0).getPic_path(),new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Scale the banner height to the screen width, keeping the first image's aspect ratio
                    int viewPagerWidth=loadedImage.getWidth();
                    int viewPagerHeight=loadedImage.getHeight();
                    int screenWidth=DensityUtil.getScreenWidth();
                    int hight=(screenWidth*viewPagerHeight)/viewPagerWidth;
                    mSlide.setLayoutParams( new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,hight));
                }
            });
            // Banner pages advance every 3000 ms.
            mSlide.setAutoScrollTime(3000);
            mSlide.startAutoScroll();
        }
    }

    /**
     * Old dots are removed first so a reload does not duplicate them. One grey dot is added per
     * slide, padded 4 dp horizontally and 6 dp vertically, and the first dot is then marked red.
     */
    public void initmBannerIndicator() {
        bannerIndicator.removeAllViews();
        int padding_hor = DensityUtil.dip2px(4);
        int padding_ver = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideVoList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(padding_hor, padding_ver, padding_hor, padding_ver);
            bannerIndicator.addView(imageView);
        }
        setSlideSelect(0);
        mSlide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setSlideSelect(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Example: moving from 0 to 2 turns child 0 grey, turns child 2 red and remembers 2. The null
     * checks skip any index that has no dot.
     */
    private void setSlideSelect(int index) {
        ImageView imageView1 = (ImageView) bannerIndicator.getChildAt(mCurrentSlideIndex);
        if (imageView1 != null) {
            imageView1.setImageResource(R.mipmap.circle_gray);
        }
        ImageView imageView = (ImageView) bannerIndicator.getChildAt(index);
        if (imageView != null) {
            imageView.setImageResource(R.mipmap.circle_red);
        }
        mCurrentSlideIndex = index;
    }

    public void getData(){
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE, URL.getSeltDriving()),new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null result means the response could not be parsed into SelftDrivingDataVo.
                mSelftDrivingDataVo = GsonUtil.deser(response, SelftDrivingDataVo.class);
                if(mSelftDrivingDataVo==null){
                    UIUtil.doToast("获取数据失败");
                }else{
                    if(mSelftDrivingDataVo.getError_code()==0){
                        setDataInView();
                    }else{
                        UIUtil.doToast(getUnNullString(mSelftDrivingDataVo.getError_msg(),"获取数据失败"));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }

        });
    }
    /**
     * Order matters: each list is swapped before its adapter is notified, and the slide list is
     * set before setAdapter so getItemCount sees the new size. The banner and indicators are built
     * last.
     */
    private void setDataInView(){
        mCommunityVoList = mSelftDrivingDataVo.getCommunity_list();
        mCommunityAdapter.notifyDataSetChanged();
        mRecommendedVoList = mSelftDrivingDataVo.getRecommended_list();
        RecommendAdapter.notifyDataSetChanged();
        mSlideVoList = mSelftDrivingDataVo.getSlide_list();
        mSlide.setAdapter(mBannerAdapter);
        initBanner();
        initmBannerIndicator();
    }
    public class BannerAdapter extends InfinitePagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager rebuild every page when the data changes, instead
            // of keeping pages it already made.
            return POSITION_NONE;
        }

        @Override
        public int getItemCount() {
            return mSlideVoList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            ImageView imageView;
            // A recycled ImageView is reused when one is given; otherwise a new one is created.
            if (convertView == null)
                imageView = new ImageView(ActSelfDriving.this);
            else
                imageView = (ImageView) convertView;

            SlideVo slideVo = mSlideVoList.get(position);
            ImageLoader.getInstance().displayImage(slideVo.getPic_path(),imageView,mSlideDisplayImageOptions);
            // The tag carries the slide position, which mSlideClickListener reads back to look up
            // the SlideVo.
            imageView.setTag(position);
            imageView.setOnClickListener(mSlideClickListener);
            return imageView;
        }
    }

    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int) view.getTag();
            SlideVo slideVo = mSlideVoList.get(position);
            // DataTools decides where the tapped slide leads.
            DataTools.handleSlideRedirect(ActSelfDriving.this, slideVo);
        }
    };

    private BaseAdapter mCommunityAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Show at most three community posts
            return mCommunityVoList.size()>3?3:mCommunityVoList.size();
        }

        @Override
        public Object getItem(int i) {
            return mCommunityVoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HotItemCell cell;
            if (view == null)
                cell = new HotItemCell(ActSelfDriving.this);
            else
                cell = (HotItemCell) view;
            // Guards against positions beyond the current list, leaving the cell unbound.
            if (mCommunityVoList.size() > i) {
                CommunityVo item = mCommunityVoList.get(i);
                cell.setTitle(item.getContent());
                cell.setTime(item.getCreate_date());
            }
            return cell;
        }
    };
    private BaseAdapter RecommendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRecommendedVoList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null. The recommendation click listener reads mRecommendedVoList directly
            // instead of going through the adapter.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyView myView;
            if (view == null) {
                myView = new MyView();
                // Each row is inflated only when no recycled view is offered. Its holder is stored
                // as the view tag so later bindings skip findViewById.
                view = LayoutInflater.from(ActSelfDriving.this).inflate(
                        R.layout.item_parent_child_train, null);
                myView.txtTrain = (TextView) view.findViewById(R.id.txt_train);
                view.setTag(myView);
            } else
                myView = (MyView) view.getTag();

            RecommendedVo item = mRecommendedVoList.get(i);
            myView.txtTrain.setText(item.getTitle());

            return view;
        }

        // Row holder that caches the title TextView for a recycled row view.
        class MyView {
            TextView txtTrain;
        }
    };
}
