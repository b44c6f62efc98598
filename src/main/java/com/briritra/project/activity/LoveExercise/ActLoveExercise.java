/*
 * Builds the sport home screen from one GET request: an auto-scrolling slide banner with dot
 * indicator, up to three chat posts, and a list of recommended trainings. initUI injects views,
 * wires adapters and click listeners in initView, then calls getData. On a response with
 * error_code 0, setDataInView swaps in the new lists, notifies the adapters, attaches the slide
 * adapter and builds the banner and its dots. The adapters and listeners read mChatList,
 * mTrainVoList and mSlideVoList through the field on every call, so replacing a field and
 * notifying is enough to refresh. Tapping a chat row, training row or slide opens a screen for the
 * item at that index.
 */
package com.briritra.project.activity.LoveExercise;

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
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.ExerciseVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.ui.HotItemCell;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActLoveExercise extends ActionBarActivity
{
    /**
     * Row of dot ImageViews, one per slide; a dot's child index equals its slide's index.
     */
    @ViewInject(R.id.bannerIndicator)
    private LinearLayout bannerIndicator;
    @ViewInject(R.id.exercise_recommend_list)
    protected ListViewForScrollView listView;

    @ViewInject(R.id.exercise_chat_mBanner)
    private InfiniteViewPager mSlide;
    @ViewInject(R.id.exercise_chat_mChatLv)
    private ListViewForScrollView mChatLv;

    private DisplayImageOptions mSlideDisplayImageOptions;
    private SlideAdapter mSlideAdapter;
    private ExerciseVo mExerciseVo;
    private List<TrainVo> mTrainVoList = new ArrayList<>();
    private List<SlideVo> mSlideVoList = new ArrayList<>();
    /**
     * Index of the dot currently drawn red; setSlideSelect turns it gray before marking the new
     * one. It starts at 0, so the first call grays and then reds the same dot.
     */
    private int mCurrentSlideIndex = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_love_exercise;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("爱运动");
        initView();
        getData();
    }

    /**
     * Adapters are attached before any data arrives; both lists start empty, so nothing shows
     * until getData succeeds. The slide adapter is only created here and is attached to the pager
     * in setDataInView.
     */
    private void initView() {
        mSlideDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder);
        mChatLv.setAdapter(mChatListAdapter);
        mChatLv.setOnItemClickListener(mChatItemOnClickListener);
        listView.setAdapter(RecommendAdapter);
        listView.setOnItemClickListener(mActivityItemOnClickListener);
        mSlideAdapter = new SlideAdapter();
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
     * tv_more and exercise_chat both call transfer with ActbbsList, the value 2 and the key
     * BBS_TYPE; the other three pass only the target class.
     */
    @Event({R.id.tv_more, R.id.exercise_chat, R.id.exercise_club, R.id.exercise_activity, R.id.exercise_data})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.tv_more:
                transfer(ActbbsList.class, 2, "BBS_TYPE");
                break;
            case R.id.exercise_chat:
                transfer(ActbbsList.class, 2, "BBS_TYPE");
                break;
            case R.id.exercise_club:
                transfer(ActClub.class);
                break;
            case R.id.exercise_activity:
                transfer(ActActivity.class);
                break;
            case R.id.exercise_data:
                transfer(ActData.class);
                break;
            default:break;
        }
    }

    /**
     * Sizes the pager to the first slide's aspect ratio: height = screenWidth * imageHeight /
     * imageWidth in integer math, e.g. a 750x300 image on a 1080 px wide screen gives 1080*300/750
     * = 432 px. The image loads asynchronously, so auto scroll starts at once and the height is
     * applied when the bitmap arrives. With no slides nothing is loaded and auto scroll is not
     * started.
     */
    public void initBanner(){
        if(mSlideVoList.size() > 0){
            ImageLoader.getInstance().loadImage(mSlideVoList.get(0).getPic_path(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    int viewPagerWidth = loadedImage.getWidth();
                    int viewPagerHeight = loadedImage.getHeight();
                    int screenWidth = DensityUtil.getScreenWidth();
                    int hight = screenWidth * viewPagerHeight / viewPagerWidth;
                    mSlide.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hight));
                }
            });
            mSlide.setAutoScrollTime(3000);
            mSlide.startAutoScroll();
        }
    }
    public void initmBannerIndicator(){
        // Clearing first means a later call rebuilds the dots for the current slide count instead
        // of appending to the old ones.
        bannerIndicator.removeAllViews();
        int horizontalPadding = DensityUtil.dip2px(4);
        int verticalPadding = DensityUtil.dip2px(6);
        for (int i = 0; i < mSlideVoList.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(horizontalPadding,verticalPadding,horizontalPadding,verticalPadding);
            bannerIndicator.addView(imageView);
        }
        // setSlideSelect needs a dot at index 0, so the first dot is highlighted only when at
        // least one slide exists.
        if(mSlideVoList.size() > 0){
            setSlideSelect(0);
        }
        mSlide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The dots follow the pager only when a scroll enters the settling state;
                // onPageSelected does nothing. The value from getCurrentItem is used directly as a
                // dot index, so it has to fall within 0 to size-1.
                if(state == ViewPager.SCROLL_STATE_SETTLING){
                    int position = mSlide.getCurrentItem();
                    setSlideSelect(position);
                }
            }
        });
    }

    /**
     * getChildAt returns null for an index outside the row, so both mCurrentSlideIndex and
     * position must name existing dots.
     */
    private void setSlideSelect(int position){
        ((ImageView)bannerIndicator.getChildAt(mCurrentSlideIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView)bannerIndicator.getChildAt(position)).setImageResource(R.mipmap.circle_red);
        mCurrentSlideIndex = position;
    }
    /**
     * Builds the URL from API_EXERCISE and URL.getExercise() and shows a loading dialog while
     * waiting. A null parse shows a generic toast, a nonzero error_code shows the server message
     * or the same fallback, and only error_code 0 fills the views. onError only defers to the
     * parent listener.
     */
    public void getData(){
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_EXERCISE, URL.getExercise()),
                new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        mExerciseVo = GsonUtil.deser(s, ExerciseVo.class);
                        if(mExerciseVo == null)
                            UIUtil.doToast("获取数据失败");
                        else{
                            if(mExerciseVo.getError_code() == 0){
                                setDataInView();
                            }else{
                                UIUtil.doToast(BaseActivity.getUnNullString(mExerciseVo.getError_msg(), "获取数据失败"));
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
     * Chat posts go first, then trainings; a null list from the server keeps the old one, yet the
     * adapter is notified anyway. The slide adapter is attached before initBanner so the pager has
     * pages when auto scroll starts, and the dots are built last so they match the new slide
     * count.
     */
    private void setDataInView(){
        initChatListWithData();
        if (mExerciseVo.getTrain_list() != null) {
            mTrainVoList = mExerciseVo.getTrain_list();
        }
        RecommendAdapter.notifyDataSetChanged();
        if (mExerciseVo.getSlide_list() != null) {
            mSlideVoList = mExerciseVo.getSlide_list();
        }
        mSlide.setAdapter(mSlideAdapter);
        initBanner();
        initmBannerIndicator();
    }

    public void initChatListWithData(){
        // When chat_list is null, the previous list and rows stay as they were.
        if(mExerciseVo.getChat_list() != null){
            mChatList = mExerciseVo.getChat_list();
            mChatListAdapter.notifyDataSetChanged();
        }
    }
    public List<BbsListVo> mChatList = new ArrayList<>();
    /**
     * 聊天列表的ListAdapter，最多显示3条
     */
    public BaseAdapter mChatListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Caps the rows at three: 5 posts give 3 rows and 2 posts give 2.
            return mChatList.size() <= 3 ? mChatList.size() : 3;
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
            // A recycled view is reused as is; it can only be a HotItemCell created here.
            if(view == null){
                view = new HotItemCell(ActLoveExercise.this);
            }

            // Holds for every row getCount allows, since getCount never exceeds the list size.
            if(mChatList.size() > i){
                BbsListVo bbsListVo = mChatList.get(i);
                ((HotItemCell)view).setTitle(bbsListVo.getContent());
                ((HotItemCell)view).setTime(bbsListVo.getCreate_date());

            }
            return view;
        }
    };

    private AdapterView.OnItemClickListener mChatItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The row position indexes mChatList directly, because the adapter shows the first
            // posts in list order. The map carries chat under BBS_TYPE and the post under
            // BBS_ITEM, and is passed under BBS_PARAMS.
            BbsListVo bbsListVo = mChatList.get(i);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("BBS_TYPE", "chat");
            params.put("BBS_ITEM", bbsListVo);
            transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };
    private AdapterView.OnItemClickListener mActivityItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            TrainVo listVo = mTrainVoList.get(i);
            // Passes activity with key PAGE_TYPE and the TrainVo with key TRAIN_VO, the same keys
            // ActLoveExerciseActivityInfo reads from its intent.
            transfer(ActLoveExerciseActivityInfo.class, "activity", "PAGE_TYPE", listVo, "TRAIN_VO");
        }
    };

    private BaseAdapter RecommendAdapter = new BaseAdapter() {

        @Override
        public int getCount(){

            return mTrainVoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TrainVo childTrainListVo = mTrainVoList.get(position);

            // The recycled view is handed to the factory, which returns the row to display.
            View viewNewsCell = TravelCellFactory.createTrainCell(ActLoveExercise.this, view, childTrainListVo);

            return viewNewsCell;
        }


        class MyView {
            ImageView img;
            TextView txTitle;
            TextView tvDescription;
            TextView tvNumber;
            TextView tvPrice;
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same page label as onStop, so each start call has a matching end call.
        TCAgent.onPageStart(this, "爱运动");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "爱运动");
    }

    public class SlideAdapter extends InfinitePagerAdapter{
        @Override
        public int getItemCount() {
            return mSlideVoList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and recreate every page on
            // notifyDataSetChanged, so replaced slides never keep stale cached views.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            if(convertView == null){
                convertView = new ImageView(ActLoveExercise.this);
            }

            SlideVo slideVo = mSlideVoList.get(position);
            ImageLoader.getInstance().displayImage(slideVo.getPic_path(), ((ImageView)convertView), mSlideDisplayImageOptions);
            // The tag stores the slide index so that one shared click listener can tell which
            // slide was tapped.
            convertView.setTag(position);
            convertView.setOnClickListener(mSlideClickListener);
            return convertView;
        }

    }
    private View.OnClickListener mSlideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unboxes the Integer tag back into the index set in getView, then hands that slide to
            // DataTools.handleSlideRedirect.
            int position = (int)view.getTag();
            SlideVo slideVo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(ActLoveExercise.this, slideVo);
        }
    };
}
