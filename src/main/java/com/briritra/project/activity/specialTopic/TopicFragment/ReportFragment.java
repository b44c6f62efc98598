/*
 * Shows a paged list of reports in a pull-to-refresh list, requesting 10 items per page from the
 * report endpoint. initUI connects the adapter and the click and refresh listeners, then makes the
 * first request with a loading dialog. Later pull-down and pull-up requests use the listener
 * without a dialog. Both listeners send successful responses to doOnSuccess, which parses the
 * reply, appends its rows and records the total page count. A failed load-more request rolls the
 * page counter back, so the next pull-up asks for the same page again.
 */
package com.briritra.project.activity.specialTopic.TopicFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.PlayBall.ReportInfo;
import com.briritra.project.adapter.StateReportedAdapter;
import com.briritra.project.entity.ReportDataVo;
import com.briritra.project.entity.ReportVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ReportFragment extends BaseFragment {
    @ViewInject(R.id.repirted_list)
    private PullToRefreshListView refreshListView;
    private TextView hintTxt;
    private ListView listView;
    private StateReportedAdapter adapter;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private ReportDataVo mReportDataVo;
    /**
     * mLastPage is the 1-based page most recently requested: getMoreData raises it before
     * requesting and a failure lowers it again. mTotalPage holds the server's page count and
     * starts at 1, so paging stays blocked until the first reply arrives.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    /**
     * The adapter is given this same instance, so the list must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<ReportVo> mReportVoList = new ArrayList<ReportVo>();

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_state_reported, null);
        x.view().inject(this, view);

        initUI();

        return view;
    }

    protected void initUI() {
        initResultListener();
        adapter = new StateReportedAdapter(getActivity(), mReportVoList);
        listView = (ListView) (refreshListView.getRefreshableView().findViewById(R.id.lv));
        hintTxt = (TextView)(refreshListView.getRefreshableView().findViewById(R.id.tv_nodata));
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // mReportDataVo stays null until a response is parsed. If only the view is recreated and
        // data already exists, no request is made and the existing rows are shown again through
        // the new adapter.
        if (mReportDataVo == null) {
            getData(true);
        }
    }

    private void initResultListener() {
        // This dialog listener is used only by the first load from initUI. That load asks for page
        // 1, so its onError has no page to roll back.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(getActivity(), getString(R.string.loading)) {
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
        mResultListener = new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the increment made by getMoreData so the failed page is fetched again.
                // Page 1 is never decremented.
                if (mLastPage > 1) mLastPage--;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String response) {
        // Both refresh indicators are stopped before parsing, so the list never stays in a
        // refreshing state, whatever the result.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mReportDataVo = GsonUtil.deser(response, ReportDataVo.class);
        if (mReportDataVo == null) {
            // For example, a pull-up from page 2 asks for page 3; if the reply carries a non-zero
            // error code, mLastPage returns to 2.
            if (mLastPage > 1) mLastPage--;
            UIUtil.doToast("获取数据失败");
        } else if (mReportDataVo.getError_code() == 0) {
            setDataInView();
        } else {
            if (mLastPage > 1) mLastPage--;
            UIUtil.doToast(BaseActivity.getUnNullString(mReportDataVo.getError_msg(), "获取数据失败"));
        }
    }

    private void setDataInView() {
        // Rows are appended, not replaced. A full reload relies on refreshData having cleared the
        // list first.
        this.mTotalPage = mReportDataVo.getPage_info().getPage_total();
        mReportVoList.addAll(mReportDataVo.getReport_list());
        adapter.notifyDataSetChanged();
    }


    private void getMoreData() {
        // With mLastPage 2 and mTotalPage 3, page 3 is requested. At 3 of 3 only the no-more-data
        // toast is shown, and the pull-up indicator must be closed here because no request will
        // close it.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }


    private void refreshData() {
        // The list is cleared and the adapter notified before the request, so stale rows disappear
        // and page 1 is not appended after old items.
        mLastPage = 1;
        mReportVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean showLoading) {
        // The page size is fixed at 10 and the query uses the current mLastPage, so callers must
        // set the page before calling.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_REPORT,
                URL.getReportData(mLastPage, 10)), showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mReportVoList directly. The clicked report is passed to
            // transfer with ReportInfo and the key "REPORT_INFO".
            ReportVo reportVo = mReportVoList.get(position);
            transfer(ReportInfo.class,reportVo,"REPORT_INFO");
        }
    };

    /**
     * Pull-down restarts from page 1; pull-up loads the next page.
     */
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
}
