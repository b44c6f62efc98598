/*
 * Shows a paged, pull-to-refresh list of trend items for an id string taken from the Intent.
 * mLastPage and mTotalPage drive paging. The first load shows a loading dialog, pull-down resets
 * to page 1 and clears the list, and pull-up advances one page while below the total. Every
 * request asks for 10 items. Both result listeners route success into doOnSuccess, which appends
 * the parsed page and rolls the page number back on failure. The adapter delegates cell creation
 * and view types to TravelCellFactory, and tapping a row opens ActJiGouDetailinfo with that item.
 */
package com.briritra.project.activity.ParentChild;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.TrendsListVo;
import com.briritra.project.entity.TrendsNewListVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.TravelCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 最新动态，分页列表
 */
public class ActJiGouNewMore extends ActionBarActivity {

    public static final String NEW_MORE = "NEW_MORE";
    @ViewInject(R.id.TraveGroup_mListView)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * 1-based page of the latest request. getMoreData increments it before a request, and a
     * failure decrements it so the next pull-up asks for the same page again.
     */
    private int mLastPage = 1;
    /**
     * Page count from the last good response. It starts at 1, so a pull-up before any data arrives
     * requests nothing.
     */
    private int mTotalPage = 1;

    /**
     * Rows accumulated across pages. Only a pull-down refresh clears them.
     */
    private List<TrendsListVo> mDataList = new ArrayList<TrendsListVo>();

    private ListView mListView;
    private String Institution_id;
    private TrendsNewListVo mTrendsNewListVo;

    /**
     * The dialog listener serves the first load, and the plain listener serves pull gestures.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        Institution_id = (String) getIntent().getSerializableExtra(NEW_MORE);
        // Must run before initView, because initView issues the first request with these
        // listeners.
        initResultListener();
        initView();
        setTitle("最新动态");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigou_new_more;
    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(ActJiGouNewMore.this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
            }
        };
        mResultListener = new ResultListenerImpl(ActJiGouNewMore.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the page bump from getMoreData so the failed page is retried. The guard
                // keeps the page number at or above 1.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                // Ends both indicators because the failed request may have come from either
                // gesture.
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String response) {
        // Indicators are ended first, so they stop whatever the parse outcome.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        // A null parse or a non-zero error_code toasts a message and rolls back the page, like a
        // network error. Only error_code 0 adds rows.
        mTrendsNewListVo = GsonUtil.deser(response, TrendsNewListVo.class);
        if (mTrendsNewListVo == null) {
            UIUtil.doToast("获取数据失败");
            if (mLastPage > 1) mLastPage--;
        } else if (mTrendsNewListVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mTrendsNewListVo.getError_msg(), "获取数据失败"));
            if (mLastPage > 1) mLastPage--;
        }
    }

    private void setDataInView() {
        // Rows are appended, not replaced, so a refresh must clear the list first. For example,
        // with page_total 3, pull-ups load pages 2 and 3, and a further pull-up shows the
        // no-more-data toast.
        mTotalPage = mTrendsNewListVo.getPage_info().getPage_total();
        mDataList.addAll(mTrendsNewListVo.getTrends_list());
        mTravelGroupAdapter.notifyDataSetChanged();
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {

            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    private void initView() {
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));

        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Still null on a fresh start, so the first page is fetched with the loading dialog.
        if (mTrendsNewListVo == null) {
            getData(true);
        }
        mListView.setAdapter(mTravelGroupAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
    }

    private void refreshData() {
        // Resets the page and empties the list before the request, so page 1 does not duplicate
        // rows already shown.
        mLastPage = 1;
        mDataList.clear();
        mTravelGroupAdapter.notifyDataSetChanged();
        getData(false);
    }


    private void getMoreData() {
        // Advances only while pages remain. With mLastPage 2 and mTotalPage 2, no request is made
        // and the pull-up indicator is ended here.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }


    private void getData(boolean showLoading) {
        // Requests page mLastPage with a page size of 10. showLoading picks which listener handles
        // the result.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_JIGOU_NEW_TRENDS, URL.getJiGouNewList(Institution_id, mLastPage, 10)), showLoading ? mLoadingDialogResultListener : mResultListener);
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes mDataList directly, the same list the adapter renders.
            TrendsListVo travelVo = mDataList.get(position);
            transfer(ActJiGouDetailinfo.class, travelVo, "NEW_ITEM");
        }
    };

    private BaseAdapter mTravelGroupAdapter = new BaseAdapter() {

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

        // View type and type count both come from TravelCellFactory, so the recycled view passed
        // to createTravelCell matches the item's cell type.
        @Override
        public int getItemViewType(int position) {
            TrendsListVo travelVo = mDataList.get(position);
            return TravelCellFactory.getViewType(travelVo);
        }

        @Override
        public int getViewTypeCount() {
            return TravelCellFactory.TravelCellType.values().length;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TrendsListVo travelVo = mDataList.get(position);
            View viewNewsCell = TravelCellFactory.createTravelCell(ActJiGouNewMore.this, view, travelVo);
            return viewNewsCell;
        }
    };

}
