/*
 * Shows a paged, region-filtered list of scenic spots, with a dropdown for picking a region and a
 * keyword search box. At startup initView requests the region list, and setRegion then puts an
 * extra entry at the front, selects it and loads page 1. Every page request goes through getData,
 * which sends mRegionId and mLastPage and hands the response to one of two shared listeners; both
 * feed doOnSuccess, which appends rows and records mTotalPage. Pulling down resets to page 1,
 * pulling up moves to the next page until mTotalPage, and picking a region resets paging. Search
 * runs its own request, which replaces the list and bypasses doOnSuccess.
 */
package com.briritra.project.activity.TravelAround;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.RegionDataVo;
import com.briritra.project.entity.RegionVo;
import com.briritra.project.entity.ScenicListVo;
import com.briritra.project.entity.ScenicVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.ScenicSytrategyItemCell;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ScenicSytrategy extends ActionBarActivity {
    /**
     * Key of the intent extra that setRegion reads; only the value "562" changes the first
     * dropdown entry.
     */
    public static String REGION_ID = "REGION_ID";
    private AbsListView.LayoutParams mCateItemLayoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    private Context mContext = this;
    /**
     * 15dp converted to pixels once, when the field is initialized, and applied to all four sides
     * of each region row.
     */
    private int padding = DensityUtil.dip2px(15);
    /**
     * Empty until setRegion replaces it with the server list, so until then the dropdown has no
     * rows and search skips resetting the region.
     */
    private List<RegionVo> mRegionVoList = new ArrayList<>();
    private ListView mCategoryLv;
    private List<ScenicVo> mScenicList = new ArrayList<>();
    /**
     * 1-based index of the last page requested; getMoreData increments it before sending and the
     * plain listener's onError rolls it back. Because mTotalPage also starts at 1, a pull-up
     * before the first response reports no more data.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    private ListView mListView;
    private PopupWindow popupWindow;
    private RegionDataVo mRegionDataVo;
    /**
     * Empty string for the entry setRegion inserts, unless the extra is "562"; sent as the region
     * filter by getData.
     */
    private String mRegionId;
    private ScenicListVo mScenicListVo;
    private String keyword;
    private ResultListenerImpl mResultListener;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * getItem returns null and getItemId returns 0, so the click handler reads mRegionVoList by
     * position itself.
     */
    private BaseAdapter mCategoryAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mRegionVoList.size();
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
            TextView item;
            // Recycled rows can be cast safely because this adapter only ever creates TextViews.
            if (convertView == null) {
                item = new TextView(mContext);
                item.setLayoutParams(mCateItemLayoutParams);
                item.setPadding(padding, padding, padding, padding);
            } else {
                item = (TextView) convertView;
            }
            RegionVo vo = mRegionVoList.get(position);
            item.setText(vo.getRegion_name());
            return item;
        }
    };
    /**
     * The popup is closed first; the list is then cleared and redrawn before the request, so rows
     * from the old region are not shown while the new page loads, and getData(true) shows the
     * loading dialog.
     */
    private AdapterView.OnItemClickListener mCategoryItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            popupWindow.dismiss();
            RegionVo regionVo = mRegionVoList.get(position);
            mRegionId = regionVo.getRegion_id();
            mCategoryBtn.setText(regionVo.getRegion_name());
            mLastPage = 1;
            mScenicList.clear();
            mScenicAdapter.notifyDataSetChanged();
            getData(true);
        }
    };
    @ViewInject(R.id.ScenicSystrategy_mCategoryBtn)
    private TextView mCategoryBtn;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup opens below mCategoryBtnLy, offset 1dp, which matches its width of screen
            // width minus 2dp set in initView.
            if (v == mCategoryBtn) {
                popupWindow.showAsDropDown(mCategoryBtnLy, DensityUtil.dip2px(1), 0);
            }
        }
    };
    @ViewInject(R.id.ScenicSystrategy_mCategoryBtnLy)
    private LinearLayout mCategoryBtnLy;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ScenicVo scenicVo = mScenicList.get(position);
            transfer(ScenicDetail.class, scenicVo, "SCENIC");
        }
    };
    @ViewInject(R.id.ScenicSystrategy_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the search box makes the reload show the selected region's listing rather
            // than the last search text.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private BaseAdapter mScenicAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mScenicList.size();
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
            // Rows are always ScenicSytrategyItemCell instances, so the cast on a recycled view
            // holds.
            ScenicSytrategyItemCell item;
            if (convertView == null) {
                item = new ScenicSytrategyItemCell(ScenicSytrategy.this);
            } else {
                item = (ScenicSytrategyItemCell) convertView;
            }
            ScenicVo scenicVo = mScenicList.get(position);
            item.setImage(scenicVo.getPic_path());
            item.setTitle(scenicVo.getTitle());
            item.setSubTitle(scenicVo.getTitle());
            item.setContent(scenicVo.getDescription());
            item.setScore(scenicVo.getScore());
            return item;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenic_strategy;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("景点攻略");
        initResultListener();
        initView();
        initListener();
    }

    /**
     * The dialog listener serves the first load and region changes; the plain one serves
     * pull-to-refresh and paging. Only the plain one rolls back the page and ends the refresh
     * indicators on error.
     */
    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                doOnSuccess(success);
            }

            @Override
            public void onError() {
                super.onError();
            }
        };


        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                doOnSuccess(success);
            }

            @Override
            public void onError() {
                super.onError();
                // Lets the next pull-up retry the same page: if page 3 fails, mLastPage drops to 2
                // and the next pull-up requests page 3 again.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };

    }

    public void doOnSuccess(String success) {
        // Both refresh indicators are ended and pulling is re-enabled before parsing, so the list
        // stays usable even when parsing fails. A null parse or a nonzero error_code shows a toast
        // and keeps the existing rows.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);

        mScenicListVo = GsonUtil.deser(success, ScenicListVo.class);
        if (mScenicListVo == null) {
            UIUtil.doToast("获取数据失败");
            return;
        }
        if (mScenicListVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mScenicListVo.getError_msg(), "获取数据失败"));
        }
    }

    private void initView() {
        // The region dropdown is a ListView inside a focusable PopupWindow (last constructor
        // argument true); with a background set and outside touches enabled, tapping outside
        // closes it.
        mCategoryLv = new ListView(this);
        mCategoryLv.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mCategoryLv.setDividerHeight(DensityUtil.dip2px(0.5f));
        mCategoryLv.setAdapter(mCategoryAdapter);
        mCategoryLv.setOnItemClickListener(mCategoryItemClickListener);
        popupWindow = new PopupWindow(mCategoryLv, DensityUtil.getScreenWidth() - DensityUtil.dip2px(2), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gray_border_narrow));
        popupWindow.setOutsideTouchable(true);

        // The scenic list is looked up by id inside the refreshable view, and its no-data view is
        // hidden.
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mListView.setAdapter(mScenicAdapter);

        // mRegionDataVo is still null on first creation, so the region list is requested here; its
        // success path starts the first scenic load.
        if (mRegionDataVo == null) {
            getRegionList();
        }

    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
        mCategoryBtn.setOnClickListener(mOnClickListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one search per Enter press; returning false lets
                // the EditText still handle the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
    }

    private void getMoreData() {
        // Example: with mLastPage 2 and mTotalPage 3, a pull-up requests page 3; the next pull-up
        // finds 3 < 3 false, so it ends the indicator and shows a toast.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Sends no dialog, because the pull indicator already shows progress.
     */
    private void refreshData() {
        mLastPage = 1;
        mScenicList.clear();
        mScenicAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getRegionList() {
        // Uses its own dialog listener rather than the shared ones; only success with error_code 0
        // continues to setRegion.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.GET_SCENIC_REGION, URL.getRegionList()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String success) {
                super.onSuccess(success);
                mRegionDataVo = GsonUtil.deser(success, RegionDataVo.class);
                if (mRegionDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                    return;
                }
                if (mRegionDataVo.getError_code() == 0) {
                    setRegion();
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(mRegionDataVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });


    }

    /**
     * Once the region list has loaded, the dropdown is reset to index 0, the entry setRegion
     * inserts. A search replaces the whole list in one response rather than appending, and it
     * resets paging to a single page. Empty input sends no request.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(ScenicSytrategy.this);
            if (!mRegionVoList.isEmpty()) {
                RegionVo regionVo = mRegionVoList.get(0);
                mRegionId = regionVo.getRegion_id();
                mCategoryBtn.setText(regionVo.getRegion_name());
            }
            // This response skips doOnSuccess, so the refresh indicators are left as they are.
            // With mTotalPage set to 1, a later pull-up shows the no-more-data toast, and a
            // pull-down clears the box and reloads the region selected here.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SCENIC_SEARCH, URL.searchScenic(keyword)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                @Override
                public void onSuccess(String success) {
                    super.onSuccess(success);
                    mScenicListVo = GsonUtil.deser(success, ScenicListVo.class);
                    if (mScenicListVo == null) {
                        UIUtil.doToast("获取数据失败");
                        return;
                    }
                    if (mScenicListVo.getError_code() == 0) {
                        mScenicList.clear();
                        mLastPage = 1;
                        mTotalPage = 1;
                        mScenicList.addAll(mScenicListVo.getScenic_list());
                        mScenicAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(mScenicListVo.getError_msg(), "获取数据失败"));
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
        }
    }

    private void setRegion() {
        // The server list becomes the adapter data, and a synthetic entry is then put at index 0,
        // ahead of the real regions.
        mRegionVoList = mRegionDataVo.getRegion_list();
        RegionVo allVo = new RegionVo();
        String region_id = getIntent().getStringExtra(REGION_ID);
        // When the extra equals "562", the first entry carries that id and a fixed name; otherwise
        // it has an empty id and a generic label.
        if ("562".equals(region_id)) {
            allVo.setRegion_id("562");
            allVo.setRegion_name("鲤城区");
        } else {
            allVo.setRegion_id("");
            allVo.setRegion_name("所有区域");
        }
        mRegionVoList.add(0, allVo);
        mCategoryAdapter.notifyDataSetChanged();

        // The inserted entry is selected and page 1 is loaded with the dialog; this is the first
        // scenic request.
        mRegionId = allVo.getRegion_id();
        mCategoryBtn.setText(allVo.getRegion_name());
        getData(true);


    }

    /**
     * The page size is fixed at 10. mRegionId and mLastPage are read when the call is made, so
     * callers set them first.
     */
    private void getData(boolean showDialog) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.GET_SCENIC_LIST, URL.getScenicList(mRegionId, mLastPage, 10)), showDialog ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * Rows are appended, not replaced, so pages accumulate; callers clear the list before asking
     * for page 1. mTotalPage is overwritten on every successful page.
     */
    private void setDataInView() {
        mTotalPage = mScenicListVo.getPage_info().getPage_total();
        mScenicList.addAll(mScenicListVo.getScenic_list());
        mScenicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page start and end are reported in onStart and onStop under the same page name, so the
        // two calls pair up.
        TCAgent.onPageStart(this, "景点攻略");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "景点攻略");
    }
}
