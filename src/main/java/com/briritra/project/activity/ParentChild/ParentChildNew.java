/*
 * Runs the parent-child home screen: initUI binds views, builds the shared travel listener and
 * wires adapters and click handlers, then sends two GET requests. The first fills the banner
 * slides, the parenting list and the story grid. The second fills the travel recommendation list.
 * Adapters and click listeners index the same fields (mReadinglist, storyListVos, mDataList,
 * mSlideVoList) that the success callbacks fill, so a tapped position maps to the item shown at
 * that row. Feature items are paged five per page in a ViewPager with a row of dots that tracks
 * the selected page. Each tap opens another screen through transfer, keyed by the item's name or
 * view id.
 */
package com.briritra.project.activity.ParentChild;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.TravelWithGroup.TravelGroupDetail;
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.entity.TravelPageVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.ui.PageItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.TravelCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 亲子页面
 */
public class ParentChildNew extends ActionBarActivity {

    /**
     * Tag passed to LogUtil when the combined page response is logged.
     */
    private String TAG=getClass().getName();

    /**
     * Sent as the type argument of the travel list query, so the recommendation list only holds
     * travel items of this type.
     */
    private String mPageType="diy";
    private List<TravelVo> mDataList=new ArrayList<>();
    /**
     * Total page count copied from the last travel response's page info; only written here, never
     * read.
     */
    private int mTotalPage=1;
    /**
     * Last parsed travel response; setDataInView() reads its page info and travel list, so
     * doOnSuccess must assign it first.
     */
    private TravelPageVo mTravelPageVo;
    /**
     * Built once in initResultListener; initUI creates it before getData(true) so the travel
     * request has a non-null listener.
     */
    private ResultListenerImpl mResultListener;
    /**
     * Replaced with the response's slide list; the banner click handler reads it by position, so
     * it must be the same list passed to the banner.
     */
    private List<SlideVo> mSlideVoList=new ArrayList<>();


    @ViewInject(R.id.parent_child_mBannerView)
    private BannerView mBannerView;

    // //////////////////////////////////////////////////////////////
    // 功能项View
    /** 功能项的分页容器 */
    @ViewInject(R.id.ParChild_mItemViewPager)
    private ViewPager mItemViewPager;
    /** 功能项的分页标识 */
    @ViewInject(R.id.ParChild_mSubItemIndicator)
    private LinearLayout mSubItemIndicator;
    /** 功能项总页数 */
    private int mItemPageCount;
    /** 功能项当前分页索引 */
    private int mItemPageIndex = 0;
    /** 功能项的名称 */
    private List<String> mItemList = Arrays.asList("育儿圈", "机构动态", "育儿宝典","童颜童语","睡前故事", "亲子游", "少儿培训", "周末去哪");

    // 受欢迎杂志
    @ViewInject(R.id.ParentChild_readingLv)
    private ListViewForScrollView mReadingLv;
    /**
     * Starts empty so mReadingAdapter.getCount returns 0 until the first response replaces this
     * reference.
     */
    private List<BbsListVo> mReadinglist = new ArrayList<>();

    // 听说讲
    @ViewInject(R.id.par_chi_story_grid)
    private GridView storyGird;
    /**
     * Null until a response brings a story list; the story adapter and its click listener are only
     * attached after it is set.
     */
    private List<StoryListVo> storyListVos;

    // 推荐列表
    @ViewInject(R.id.par_chi_recommend_list)
    private ListViewForScrollView reccommendList;




    @Override
    protected View onCreateLeftButton() {
        // The back button only closes this screen.
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initUI() {
        // Injection must run first, because every @ViewInject field is null until it does and
        // initView uses them.
        x.view().inject(this);
        this.setTitle("亲子乐");

        // Order matters: the listener must exist before getData(true) hands it to the request.
        initResultListener();

        initView();

        // Loads the banner, the parenting list and the stories behind a loading dialog.
        getData();

        // Loads page 1 of the travel recommendations through mResultListener.
        getData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_child;
    }

    private void initView() {

        // 受欢迎杂志
        mReadingLv.setAdapter(mReadingAdapter);
        // Rows are capped at three by mReadingAdapter, so a tapped position always lies inside
        // mReadinglist.
        mReadingLv.setOnItemClickListener(mReadingItemOnClickListener);

        // 听说讲
        storyGird.setOnItemClickListener(mStoryItemOnClickListener);

        mItemViewPager.setAdapter(mItemAdapter);
        // Clears old dots so the loop below adds exactly one dot per page.
        mSubItemIndicator.removeAllViews();

        // Thin divider: 0.5 dp converted to pixels for the screen density.
        reccommendList.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        reccommendList.setDividerHeight(DensityUtil.dip2px(0.5f));
        reccommendList.setAdapter(mTravelGroupAdapter);
        reccommendList.setOnItemClickListener(mOnItemClickListener);



        // Padding gives each dot 4 dp on each side and 6 dp above and below.
        int itemIndicatorPadLeftAndRight = DensityUtil.dip2px(4); // 标识的左右间距
        int itemIndicatorPadTopAndBottom = DensityUtil.dip2px(6); // 标识的上下间距

        // mItemPageCount is only assigned inside mItemAdapter.getCount, so this loop relies on
        // that count having been computed by this point; with 8 names it is 2, giving two dots.
        for (int i = 0; i < mItemPageCount; i++) {
            ImageView imgView = new ImageView(this);
            imgView.setImageResource(R.mipmap.circle_gray);
            imgView.setPadding(itemIndicatorPadLeftAndRight, itemIndicatorPadTopAndBottom, itemIndicatorPadLeftAndRight,
                itemIndicatorPadTopAndBottom);
            mSubItemIndicator.addView(imgView);
        }

        // On the first call the old and new index are both 0, so the first dot ends up blue.
        setItemPageIndicatorSelect(mItemPageIndex); // 默认选中第一个分页

        mItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeps the dot row in step with swipes; the position is a page index, matching
                // the dot's child index.
                setItemPageIndicatorSelect(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Calling getCount also refreshes mItemPageCount; with no pages there is nothing to
        // measure.
        if (mItemAdapter.getCount() > 0) {
            // 测量单个功能项高度，作为分页容器高度
            PageItemCell demoCell = new PageItemCell(this);
            demoCell.setTitle("聊天室");
            // A spec of 0 is UNSPECIFIED, so the sample cell reports its natural height; that
            // height becomes the pager's fixed height, since the pager would otherwise not size
            // itself to its cells.
            demoCell.measure(0, 0);
            int w = LinearLayout.LayoutParams.MATCH_PARENT;
            int h = demoCell.getMeasuredHeight();
            if (h > 0) {
                mItemViewPager.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            }
        }
    }

    /** 设置功能项的分页标识 */
    private void setItemPageIndicatorSelect(int index) {
        ((ImageView) mSubItemIndicator.getChildAt(mItemPageIndex)).setImageResource(R.mipmap.circle_gray);
        ((ImageView) mSubItemIndicator.getChildAt(index)).setImageResource(R.mipmap.cirle_bule);
        // Stored so the next call knows which dot to turn gray again.
        mItemPageIndex = index;
    }

    /**
     * Splits mItemList into pages of five cells; each page is one horizontal LinearLayout built on
     * demand.
     */
    private PagerAdapter mItemAdapter = new PagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public int getCount() {
            // Ceiling division by 5: 8 names give 8/5 = 1 with remainder 3, so 2 pages. The result
            // is also stored in mItemPageCount for the dot loop.
            int size = mItemList.size();
            mItemPageCount = size / 5;
            int remain = size % 5;
            mItemPageCount = remain > 0 ? mItemPageCount + 1 : mItemPageCount;
            return mItemPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout ll = new LinearLayout(ParentChildNew.this);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // Each cell gets a fifth of the screen width, e.g. 1080 px gives 216 px, so five cells
            // fill one row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Page p covers indexes 5p to 5p+4; with 8 names page 1 holds indexes 5 to 7, and the
            // check below stops at the list end, leaving the last page partly filled.
            for (int i = position * 5; i < (position + 1) * 5; i++) {
                if (i < mItemList.size()) {
                    PageItemCell cell = new PageItemCell(ParentChildNew.this);
                    String itemName = mItemList.get(i);
                    cell.setTitle(itemName);
                    // The name is stored as the tag because the click listener dispatches on it.
                    cell.setTag(itemName);
                    cell.setOnClickListener(mOnPageItemClickListener);
                    ll.addView(cell, lp);
                }
            }
            container.addView(ll);
            return ll;
        }
    };

    /** 功能项分页的点击监听事件 */
    private View.OnClickListener mOnPageItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the item name set in instantiateItem, so each case must match an entry of
            // mItemList exactly; names with no case do nothing.
            String name = (String) v.getTag();
            switch (name) {
                case "育儿圈":
                    transfer(ActbbsList.class, Integer.valueOf(1), "BBS_TYPE");
                    break;
                case "育儿宝典":
                    transfer(ActParentingBook.class);
                    break;
                case "亲子游":
                    // 亲子乐 -> 亲子游
                    transfer(TravelGroupList.class, "亲子游", "PAGE_TYPE");
                    break;
                case "周末去哪":
                    transfer(TravelGroupList.class, "周末去哪", "PAGE_TYPE");
                    break;
                case "少儿培训":
                    // 亲子乐 -> 少儿培训
                    transfer(ActChildTrain.class);
                    break;
                case "睡前故事":
                    transfer(ActSpeakStory.class);
                    break;
                case "童颜童语":
                    // Builds the base-params URL for this link and appends a fixed type=children
                    // query pair before opening it in the in-app browser.
                    String url= URL.getUrlWithParams(RequestLink.TONGYAHTONGYU,URL.getBaseParams())+"&type="+"children";
                    ActInnerBrowser.openUrl(ParentChildNew.this,"童颜童语",url);
                    break;
                case "机构动态":
                    transfer(ActJiGou.class);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 受欢迎杂志
     */
    private AdapterView.OnItemClickListener mReadingItemOnClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes mReadinglist, the same list mReadingAdapter renders.
            BbsListVo item = mReadinglist.get(position);
            Map<String ,Object> params = new HashMap<>();
            // The detail screen receives the board type and the tapped item together in one map
            // under BBS_PARAMS.
            params.put("BBS_TYPE","parenting");
            params.put("BBS_ITEM",item);
            transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };

    /**
     * Gson target for the combined page response; its field names must match the JSON keys, and
     * any list absent from the response stays null.
     */
    class ReturnVo{
        private int error_code;
        private  String error_msg;
        private List<BbsListVo> parenting_list;
        private List<StoryListVo> story_list;
        private List<ChildTrainListVo> train_list;
        private List<SlideVo> slide_list;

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

        public List<BbsListVo> getParenting_list() {
            return parenting_list;
        }

        public void setParenting_list(List<BbsListVo> parenting_list) {
            this.parenting_list = parenting_list;
        }

        public List<StoryListVo> getStory_list() {
            return story_list;
        }

        public void setStory_list(List<StoryListVo> story_list) {
            this.story_list = story_list;
        }

        public List<ChildTrainListVo> getTrain_list() {
            return train_list;
        }

        public void setTrain_list(List<ChildTrainListVo> train_list) {
            this.train_list = train_list;
        }

        public List<SlideVo> getSlide_list() {
            return slide_list;
        }

        public void setSlide_list(List<SlideVo> slide_list) {
            this.slide_list = slide_list;
        }
    }
    /**听说讲*/
    private AdapterView.OnItemClickListener mStoryItemOnClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes storyListVos, the list StoryAdapter renders.
            StoryListVo storyListVo=storyListVos.get(position);
            transfer(ActSpeakStoryInfo.class, storyListVo, ActSpeakStoryInfo.STORY_INFO);

        }
    };


    /**
     * xUtils routes clicks from these view ids here; tv_more and child_rearing both open the same
     * list as the first feature item.
     */
    @Event({R.id.tv_more, R.id.child_rearing, R.id.child_train, R.id.speak_story, R.id.where_week, R.id.parent_child})
    private void onClick(View view){
        switch (view.getId()){
            case R.id.tv_more:
                transfer(ActbbsList.class, Integer.valueOf(1), "BBS_TYPE");
                break;
            case R.id.child_rearing:
                transfer(ActbbsList.class, Integer.valueOf(1), "BBS_TYPE");
                break;
            case R.id.speak_story:
                transfer(ActSpeakStory.class);
                break;
            case R.id.child_train:
                transfer(ActChildTrain.class);
                break;
            case R.id.where_week:

                transfer(TravelGroupList.class, "周末去哪", "PAGE_TYPE");
                break;
            case R.id.parent_child:
                transfer(TravelGroupList.class, "亲子游", "PAGE_TYPE");
                break;
        }
    }

    /** 推荐列表的点击事件 */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes mDataList directly, matching mTravelGroupAdapter's rows.
            TravelVo item = mDataList.get(position);
            transfer(TravelGroupDetail.class, item, "TRAVEL_ITEM");
        }
    };
    /**
     * Renders mDataList; TravelCellFactory picks and fills a cell layout for each item's type.
     */
    private BaseAdapter mTravelGroupAdapter = new BaseAdapter() {

        @Override
        public int getItemViewType(int position) {
            TravelVo item = mDataList.get(position);
            // The returned type must lie between 0 and getViewTypeCount() minus 1, as ListView
            // requires for view recycling.
            return TravelCellFactory.getViewType(item);

        }

        @Override
        public int getViewTypeCount() {
            // One view type per TravelCellType constant, so recycled views are only reused for the
            // same cell kind.
            return TravelCellFactory.TravelCellType.values().length;
        }

        @Override
        public int getCount() {
            return mDataList.size();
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
            TravelVo item = mDataList.get(position);
            // The factory receives convertView so it can reuse a recycled cell of the same type.
            View cell = TravelCellFactory.createTravelCell(ParentChildNew.this, convertView, item);


            return cell;
        }
    };

    private void getData(boolean showLoading) {
        // Always asks for page 1 with 10 items of type mPageType.
        String url = URL.getUrlWithParams(RequestLink.API_NEW_TRAVEL, URL.getApiTravelList(mPageType, 1,
            10));

        VolleyUtils.requestGetService(url, mResultListener);
    }

    private void initResultListener() {
        mResultListener = new ResultListenerImpl(this) {

            @Override
            public void onSuccess(String response) {
                // The parent's success handling runs first; this screen's parsing follows.
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
            }
        };
    }

    public void doOnSuccess(String response) {
        // A null result means the response could not be parsed, and that case only shows a toast.
        mTravelPageVo = GsonUtil.deser(response, TravelPageVo.class);
        if (mTravelPageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mTravelPageVo.getError_code() == 0) {
                setDataInView();
            } else {
                // Shows the server message, or the fixed failure text when the message is null.
                UIUtil.doToast(BaseActivity.getUnNullString(mTravelPageVo.getError_msg(), "获取数据失败"));
            }
        }
    }


    private void setDataInView() {
        mTotalPage = mTravelPageVo.getPage_info().getPage_total();
        // Appends rather than replaces, so every successful travel response adds its items after
        // the existing ones.
        mDataList.addAll(mTravelPageVo.getTravel_list());
        // Redraws the recommendation list after the append.
        mTravelGroupAdapter.notifyDataSetChanged();
    }


    private void getData() {
        // Uses a loading dialog listener, unlike the travel request, so this request shows
        // "加载中..." while it runs.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_LECHILD, URL.getBaseParams()),new LoadingDialogResultListenerImpl(ParentChildNew.this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG,response);
                // Parsed into the local ReturnVo; a null result or a non-zero error code only
                // shows a toast.
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    if (returnVo.getError_code() == 0) {
                        setDataInView(returnVo);
                    } else {
                        UIUtil.doToast(getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setDataInView(ReturnVo vo){
        if (vo.getParenting_list()!=null){
            // The list reference is replaced, and mReadingAdapter reads this field on each call,
            // so notifying it is enough to redraw.
            mReadinglist=vo.getParenting_list();
            mReadingAdapter.notifyDataSetChanged();
        }
        if (vo.getStory_list() != null){
            storyListVos=vo.getStory_list();
            // A new adapter is attached on each response, and the grid is only wired once stories
            // exist, since the adapter reads storyListVos.
            StoryAdapter adapter=new StoryAdapter();
            storyGird.setAdapter(adapter);
            // Fixes the grid height to its content, passing 4, the same count StoryAdapter divides
            // the width by.
            DataTools.setListViewHeightBasedOnChildren(storyGird,4);
        }
        mSlideVoList=vo.getSlide_list();
        mBannerView.setSlideList(mSlideVoList);
        // The listener reads mSlideVoList, set just above, so banner positions line up with the
        // slides.
        mBannerView.setOnSlideClickListener(mOnSlideClickListener);

    }

    private BannerView.OnSlideClickListener mOnSlideClickListener =new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            SlideVo slideVo=mSlideVoList.get(position);
            // DataTools decides where a tapped slide leads.
            DataTools.handleSlideRedirect(ParentChildNew.this,slideVo);
        }
    };

    private BaseAdapter mReadingAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Shows at most three rows: 5 items give 3, 2 items give 2, an empty list gives 0.
            return mReadinglist.size() <= 3 ? mReadinglist.size() : 3;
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
            HotItemCell cell = null;
            if (convertView == null) {
                cell = new HotItemCell(ParentChildNew.this);
            } else {
                // Reuse assumes every view this list recycles is a HotItemCell, which holds
                // because getView only creates those.
                cell = (HotItemCell) convertView;
            }
            // Guards the index so a shrunken list never raises an index error during redraw.
            if (mReadinglist.size() > position) {
                BbsListVo item = mReadinglist.get(position);
                cell.setTitle(item.getContent());
                cell.setTime(item.getCreate_date());
            }
            return cell;
        }
    };

    /**听说讲适配器*/
    class StoryAdapter extends BaseAdapter{

        /**
         * Shared by every story image so all tiles get the same size.
         */
        private LinearLayout.LayoutParams layoutParams;

        public StoryAdapter() {
            int width=App.getInstance().getDisplayWidth();
            // Four tiles per row after 30 dp of margin, with height width/0.89. Example: 1080 px
            // width and 30 dp = 90 px give (990)/4 = 247 px wide and 247/0.89 ≈ 277 px tall.
            layoutParams=new LinearLayout.LayoutParams((width - DensityUtil.dip2px(30)) / 4, (int) ((width - DensityUtil.dip2px(30)) / 4/0.89));

        }

        @Override
        public int getCount() {
            return storyListVos.size();
        }

        @Override
        public Object getItem(int position) {
             return storyListVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView vh;
            // Standard holder pattern: a new row inflates the layout once and caches its views in
            // the tag, and a recycled row reads them back.
            if (convertView==null){
                vh=new MyView();
                convertView= LayoutInflater.from(ParentChildNew.this).inflate(R.layout.item_parent_child_story,null);
                vh.storyImg= (ImageView) convertView.findViewById(R.id.img_story);
                vh.txtStoryName= (TextView) convertView.findViewById(R.id.txt_story_name);

                convertView.setTag(vh);
            }else {
                vh= (MyView) convertView.getTag();
            }
            // Params are set on every bind, so recycled tiles keep the computed size.
            vh.storyImg.setLayoutParams(layoutParams);
            vh.txtStoryName.setText(storyListVos.get(position).getTitle());
            // ImageLoader loads the picture into the tile asynchronously, using the options that
            // ImageLoaderUtil.getOptionCustom builds.
            ImageLoader.getInstance().displayImage(storyListVos.get(position).getPic_path(),vh.storyImg, ImageLoaderUtil.getOptionCustom(0));

            return convertView;
        }

        /**
         * Holds the two views looked up once per inflated row.
         */
        class MyView{
            ImageView storyImg;
            TextView txtStoryName;
        }
    }
}
