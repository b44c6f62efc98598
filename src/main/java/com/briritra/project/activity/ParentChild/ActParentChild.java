/*
 * Builds a parent-and-child home screen with a banner, a paged row of category shortcuts, a short
 * reading list, a story grid and a recommendation list, all filled from one network response.
 * initUI injects the views, starts the request, and then wires adapters and listeners. When the
 * request succeeds, setDataInView swaps in the returned lists and attaches the adapters that
 * depend on them. The shortcut titles in mItemList are used both as cell labels and as the tags
 * that the click listener switches on. Taps in each section open a list or detail screen through
 * transfer, passing the tapped item or a type string.
 */
package com.briritra.project.activity.ParentChild;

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
import com.briritra.project.activity.TravelWithGroup.TravelGroupList;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.ParentingBookVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TrendsListVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.ui.PageItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActParentChild extends ActionBarActivity {
    /**
     * Holds the runtime class name, which is used as the log tag when the raw response is printed.
     */
    private String TAG = getClass().getName();

    @ViewInject(R.id.parent_child_mBannerView)
    private BannerView mBannerView;
    /**
     * Replaced by the response. The banner click handler indexes it by slide position, so it must
     * hold the same slides the banner was given.
     */
    private List<SlideVo> mSlideVoList = new ArrayList<>();

    @ViewInject(R.id.ParChild_mSubItemIndicator)
    private LinearLayout mSubItemIndicator;

    @ViewInject(R.id.ParChild_mItemViewPager)
    private ViewPager mItemViewPager;

    /**
     * Only mItemAdapter.getCount() writes this field. The indicator loop in initView reads it to
     * decide how many dots to add.
     */
    private int mItemPageCount;

    @ViewInject(R.id.ParentChild_readingLv)
    private ListViewForScrollView mReadingLv;

    @ViewInject(R.id.par_chi_story_grid)
    private GridView storyGird;

    @ViewInject(R.id.par_chi_recommend_list)
    private ListViewForScrollView reccommendList;

    /**
     * Both lists stay null until a response supplies them. The adapters that read them are
     * attached only in setDataInView, after the lists have been assigned.
     */
    private List<StoryListVo> storyListVos;
    private List<ChildTrainListVo> trainListVos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_child;
    }

    @Override
    protected void initUI() {
        // Injection must run first, because every @ViewInject field stays null until it has and
        // initView uses them all.
        x.view().inject(this);
        setTitle("亲子乐");

        // The request is asynchronous, so its result normally arrives after initView has attached
        // the listeners that setDataInView relies on.
        getData();
        initView();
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
     * Each title becomes one shortcut cell and also its tag. The click switch matches these exact
     * strings, so a renamed title must be renamed there too. Seven titles fill two pages of five.
     */
    private List<String> mItemList = Arrays.asList("睡前故事", "童颜童语", "机构动态", "亲子游", "育儿宝典", "少儿培训", "周末了没");
    /**
     * Index of the page whose dot is currently blue. It starts at 0 to match the pager's first
     * page.
     */
    private int mItemPageIndex = 0;

    private void initView() {
        mReadingLv.setAdapter(mReadingAdapter);
        mReadingLv.setOnItemClickListener(mReadingItemOnClickListener);
        reccommendList.setOnItemClickListener(mTrainItemOnClickListener);
        storyGird.setOnItemClickListener(mStoryItemOnClickListener);

        mItemViewPager.setAdapter(mItemAdapter);
        mSubItemIndicator.removeAllViews();
        int ph = DensityUtil.dip2px(4);
        int pv = DensityUtil.dip2px(6);
        // Adds one grey dot per shortcut page. With seven titles that is two dots, each padded 4dp
        // horizontally and 6dp vertically.
        for (int i = 0; i < mItemPageCount; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.circle_gray);
            imageView.setPadding(ph, pv, ph, pv);
            mSubItemIndicator.addView(imageView);
        }
        // On this first call the old and new index are both 0, so dot 0 is greyed and then
        // immediately set to blue.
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

        // Pins the pager's height to the natural height of one shortcut cell, so the row takes
        // exactly one cell's height in the layout.
        if (mItemAdapter.getCount() > 0) {
            PageItemCell itemCell = new PageItemCell(this);
            itemCell.setTitle("聊天室");
            // measure(0, 0) passes unspecified specs of size zero, so the cell reports its own
            // natural size. The title here is only sample text for the measurement.
            itemCell.measure(0, 0);
            int height = itemCell.getMeasuredHeight();
            if (height > 0) {
                mItemViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        height));
            }
        }
    }

    /**
     * Greys the dot at the previously stored index, turns the dot at position blue, and then
     * records position. Both indices must exist as children of the indicator.
     */
    private void setItemPageIndicatorSelect(int position) {
        ((ImageView) (mSubItemIndicator.getChildAt(mItemPageIndex))).setImageResource(R.mipmap.circle_gray);
        ((ImageView) (mSubItemIndicator.getChildAt(position))).setImageResource(R.mipmap.cirle_bule);

        mItemPageIndex = position;
    }

    private PagerAdapter mItemAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // five entries per page, rounded up
            int count = mItemList.size();
            // For example, seven titles give 7 / 5 = 1 full page with a remainder of 2, so the
            // count becomes 2. The result is also stored in mItemPageCount for the indicator.
            mItemPageCount = count / 5;
            int remainder = count % 5;
            mItemPageCount = remainder > 0 ? mItemPageCount + 1 : mItemPageCount;
            return mItemPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a horizontal row holding up to five cells taken from mItemList.
            LinearLayout linearLayout = new LinearLayout(ActParentChild.this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            // Every cell gets one fifth of the screen width, so five cells span a full page.
            LinearLayout.LayoutParams itemCellLp = new LinearLayout.LayoutParams(
                    DensityUtil.getScreenWidth() / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Page p covers indices 5p to 5p+4. On page 1 with seven titles, i runs from 5 to 9
            // but only 5 and 6 exist, so the last page holds two cells.
            for (int i = position * 5; i < (position + 1) * 5; i++) {
                if (i < mItemList.size()) {
                    PageItemCell itemCell = new PageItemCell(ActParentChild.this);
                    String title  = mItemList.get(i);
                    itemCell.setTitle(title);
                    itemCell.setTag(title);
                    itemCell.setOnClickListener(mOnPageItemClickListener);
                    linearLayout.addView(itemCell, itemCellLp);
                }
            }
            // The row is returned as the page key and is also the view added, which is what the
            // identity check in isViewFromObject expects.
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so a plain reference
            // comparison identifies the page.
            return view == object;
        }
    };

    private View.OnClickListener mOnPageItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag was set to the title in instantiateItem, so this switch matches the strings
            // in mItemList. A title with no matching case does nothing.
            String title = (String)v.getTag();
            switch (title) {
                case "睡前故事":
                    transfer(ActSpeakStory.class);
                    break;
                case "童颜童语":
                    // Builds the page address from the base request parameters and appends
                    // type=children before opening it in the in-app browser.
                    String url = URL.getUrlWithParams(RequestLink.TONGYAHTONGYU, URL.getBaseParams())
                    + "&type=children";
                    ActInnerBrowser.openUrl(ActParentChild.this, "童颜童语", url);
                    break;
                case "机构动态":
                    transfer(ActJiGou.class, "lechild", "JIGOUTYPE", "机构动态", "TITLE");
                    break;
                case "亲子游":
                    // This entry and the weekend entry open the same list screen, told apart only
                    // by the string passed with PAGE_TYPE.
                    transfer(TravelGroupList.class, "亲子游", "PAGE_TYPE");
                    break;
                case "育儿宝典":
                    transfer(ActParentingBook.class);
                    break;
                case "少儿培训":
                    transfer(ActChildTrain.class);
                    break;
                case "周末了没":
                    transfer(TravelGroupList.class, "周末去哪", "PAGE_TYPE");
                    break;
            }
        }
    };

    /**
     * Fills the story grid from storyListVos. A new instance is created for each response, after
     * the list has been assigned.
     */
    class StoryAdapter extends BaseAdapter {

        private LinearLayout.LayoutParams layoutParams;

        public StoryAdapter() {
            int width = App.getInstance().getDisplayWidth();
            // Cells are (width - 30dp) / 4 wide and that width divided by 0.89 tall. For example,
            // a 1080px display at density 3 gives (1080 - 90) / 4 = 247 after integer division,
            // and 247 / 0.89 truncates to a height of 277.
            layoutParams = new LinearLayout.LayoutParams((width - DensityUtil.dip2px(30)) / 4, (int) (((width - DensityUtil.dip2px(30)) / 4) / 0.89));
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
            MyView myView;
            // Reuses recycled rows: the first inflation stores the found child views in a MyView
            // tag, and later calls read them back from the tag instead of searching again.
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActParentChild.this).inflate(R.layout.item_parent_child_story, null);
                myView.storyImg = (ImageView) convertView.findViewById(R.id.img_story);
                myView.txtStoryName = (TextView) convertView.findViewById(R.id.txt_story_name);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // All cells share this single params object, which was computed once in the
            // constructor.
            myView.storyImg.setLayoutParams(layoutParams);
            myView.txtStoryName.setText(storyListVos.get(position).getTitle());

            // Loads the story picture from its path into the cell using the custom display
            // options.
            ImageLoader.getInstance().displayImage(storyListVos.get(position).getPic_path(), myView.storyImg, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }

        class MyView {
            ImageView storyImg;
            TextView txtStoryName;
        }
    }

    private List<BbsListVo> mReadinglist = new ArrayList<>();
    private BaseAdapter mReadingAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Shows at most three posts; for example, ten returned posts still produce three rows.
            return mReadinglist.size() <= 3 ? mReadinglist.size() : 3;
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so the click listener reads mReadinglist directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HotItemCell hotItemCell;
            if (convertView == null) {
                hotItemCell = new HotItemCell(ActParentChild.this);
            } else {
                hotItemCell = (HotItemCell) convertView;
            }
            // Guards against a position beyond the list; in that case the cell is returned without
            // setting text.
            if (mReadinglist.size() > position) {
                BbsListVo item = mReadinglist.get(position);
                hotItemCell.setTitle(item.getContent());
                hotItemCell.setTime(item.getCreate_date());
            }
            return hotItemCell;
        }
    };

    private AdapterView.OnItemClickListener mReadingItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position matches the list index, because the adapter shows the first three posts
            // in order.
            BbsListVo item = mReadinglist.get(position);
            Map<String, Object> params = new HashMap<>();
            // Both the board type and the tapped post travel in one map stored under BBS_PARAMS.
            params.put("BBS_TYPE", "parenting");
            params.put("BBS_ITEM", item);
            transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };

    private AdapterView.OnItemClickListener mStoryItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StoryListVo storyListVo = storyListVos.get(position);
            transfer(ActSpeakStoryInfo.class, storyListVo, ActSpeakStoryInfo.STORY_INFO);
        }
    };

    private AdapterView.OnItemClickListener mTrainItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ChildTrainListVo item = trainListVos.get(position);
            // Dispatches on the item's type string. The literal sits on the left of equals, so a
            // null type falls through to the training-detail branch.
            if ("parentingbook".equals(item.getType())) {
                ParentingBookVo vo = new ParentingBookVo();
                vo.setId(item.getId());
                vo.setTitle(item.getTitle());
                vo.setDescription(item.getDescription());
                transfer(ActParentingBookInfo.class, vo, "PARENTINGBOOK_INFO");
            } else if ("jigou".equals(item.getType())) {
                TrendsListVo vo = new TrendsListVo();
                vo.setId(item.getId());
                vo.setTitle(item.getTitle());
                transfer(ActJiGouDetailinfo.class, vo, "NEW_ITEM");
            } else {
                TrainVo vo = new TrainVo();
                vo.setId(item.getId());
                vo.setTitle(item.getTitle());
                vo.setDescription(item.getDescription());
                // Any type other than parentingbook or jigou opens the training detail screen with
                // the children page type.
                transfer(ActTrainInfo.class, "children", "PAGE_TYPE", vo, "TRAIN_VO");
            }
        }
    };

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            // The position is used as an index into the slides last handed to the banner.
            SlideVo slideVo = mSlideVoList.get(position);
            DataTools.handleSlideRedirect(ActParentChild.this, slideVo);
        }
    };

    private BaseAdapter TrainAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return trainListVos.size();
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
        public int getItemViewType(int position) {
            // Lets the list recycle rows per cell kind, so a convertView passed to createNewCell
            // comes from a row of the same type.
            ChildTrainListVo vo = trainListVos.get(position);
            return NewsCellFactory.getViewType(vo);
        }

        @Override
        public int getViewTypeCount() {
            // The count equals the number of cell-type constants. NewsCellFactory.getViewType must
            // therefore return a value below this count.
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildTrainListVo vo = trainListVos.get(position);
            View view = NewsCellFactory.createNewCell(ActParentChild.this, convertView, vo);
            return view;
        }
    };

    private void getData() {

        // A loading dialog is shown while the request runs. The super calls in both callbacks are
        // kept so the base listener can handle its own dialog work.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_LECHILD, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e(TAG, result);
                // A response that cannot be parsed gives null and shows a generic failure toast.
                ReturnVo returnVo = GsonUtil.deser(result, ReturnVo.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    // Zero means success. If the response has no error_code key, the int field
                    // keeps its default of 0 and the response is also treated as success.
                    if (returnVo.getError_code() == 0) {
                        setDataInView(returnVo);
                    } else {
                        // Shows the server's message, or the fallback text when the message is
                        // missing.
                        UIUtil.doToast(BaseActivity.getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setDataInView(ReturnVo returnVo) {
        // Each list is replaced only when the response contains it, so a missing section keeps
        // whatever it already showed.
        if (returnVo.getParenting_list() != null) {
            mReadinglist = returnVo.getParenting_list();
            mReadingAdapter.notifyDataSetChanged();
        }

        if (returnVo.getStory_list() != null) {
            storyListVos = returnVo.getStory_list();
            // A fresh adapter is built for each response, and the grid's height is then fitted to
            // its children using the value 4.
            StoryAdapter storyAdapter = new StoryAdapter();
            storyGird.setAdapter(storyAdapter);
            DataTools.setListViewHeightBasedOnChildren(storyGird, 4);
        }

        if (returnVo.getTrain_list() != null) {
            trainListVos = returnVo.getTrain_list();
            // The adapter is attached only now, because its getCount dereferences trainListVos,
            // which was null until this point.
            reccommendList.setAdapter(TrainAdapter);
        }

        // Unlike the other lists, the slides are assigned even when the response has none.
        mSlideVoList = returnVo.getSlide_list();
        mBannerView.setSlideList(mSlideVoList);
        mBannerView.setOnSlideClickListener(mOnSlideClickListener);
    }

    /**
     * Gson maps the response's keys onto these fields by name, which is why the names use
     * snake_case.
     */
    class ReturnVo {
        private int error_code;
        private String error_msg;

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

    /**
     * xUtils binds clicks on each listed id to this method. Each case opens the same screen as its
     * matching shortcut.
     */
    @Event(value = {R.id.tv_more, R.id.child_rearing, R.id.speak_story, R.id.child_train, R.id.where_week, R.id.parent_child})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // The more link and the child-rearing entry both open the board list with the
                // value 1.
                transfer(ActbbsList.class, 1, "BBS_TYPE");
                break;
            case R.id.child_rearing:
                transfer(ActbbsList.class, 1, "BBS_TYPE");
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

    @Override
    protected void onStart() {
        super.onStart();
        // This start call pairs with the end call in onStop, using the same page name, so the time
        // the screen is visible is tracked.
        TCAgent.onPageStart(this, "亲子乐");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "亲子乐");
    }
}
