/*
 * Lists official reports in a pull-to-refresh list, 10 per page. The first load goes behind a
 * loading dialog. Pulling down clears the list and reloads page 1, and pulling up asks for the
 * next page while mLastPage is below mTotalPage. Both result listeners funnel into doOnSuccess,
 * which ends the refresh indicators, parses ReportDataVo and appends its report_list. Tapping a
 * row opens ReportInfo with that row's ReportVo.
 */
package com.briritra.project.activity.PlayBall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.StateReportedAdapter;
import com.briritra.project.entity.ReportDataVo;
import com.briritra.project.entity.ReportVo;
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

/**
 * 官方报道
 */

public class ActStatemediaReported extends ActionBarActivity {
    @ViewInject(R.id.repirted_list)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Shown only when the list is still empty after a successful load.
     */
    private TextView hintTxt;//当无数据时显示数据
    private StateReportedAdapter adapter;
    private ReportDataVo mReportDataVo;


    /**
     * Used only for the first load; its onError does not touch mLastPage, which is still 1 at that
     * point.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Quiet listener for pull-down and pull-up requests, which rolls back the page counter on
     * failure.
     */
    private ResultListenerImpl mResultListener;


    /**
     * The 1-based page most recently requested, and the page number sent by getData.
     */
    private int mLastPage = 1;
    /**
     * Page count from the last response. It starts at 1, so pull-up reports no more data until a
     * response raises it.
     */
    private int mTotalPage = 1;

    private List<ReportVo> mReportVoList = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_state_reported;
    }

    @Override
    protected void initUI() {
        super.initUI();

        setTitle("官方报道");
        x.view().inject(this);

        initResultListener();
        adapter=new StateReportedAdapter(ActStatemediaReported.this,mReportVoList);
        // Both the list and the empty hint live inside the refreshable view, not directly in the
        // activity layout.
        listView=(ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // Loads with the dialog only while nothing has been parsed yet.
        if (mReportDataVo == null) {
            getData(true);
        }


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

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
            ReportVo vo = mReportVoList.get(i);
            //跳转到详情
            transfer(ReportInfo.class,vo,"REPORT_INFO");

        }
    };

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this,
                getString(R.string.loading)) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
            }
        };

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the increment from getMoreData so the next pull-up asks for the same page
                // again. For example, if page 3 fails, mLastPage drops back to 2 and the next
                // pull-up requests 3. It never goes below 1.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Both indicators are ended first, so the spinner stops even when parsing fails or error_code
     * is nonzero.
     */
    public void doOnSuccess(String result) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mReportDataVo = GsonUtil.deser(result, ReportDataVo.class);
        if (mReportDataVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mReportDataVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mReportDataVo.getError_msg(), "获取数据失败"));
            }
        }

    }


    private void setDataInView() {
        // The total page count is refreshed on every successful load, and getMoreData checks
        // against it.
        mTotalPage = mReportDataVo.getPage_info().getPage_total();
        // Results are appended, so pages accumulate; refreshData clears the list first to keep a
        // pull-down from duplicating rows.
        mReportVoList.addAll(mReportDataVo.getReport_list());
        adapter.notifyDataSetChanged();
        hintTxt.setVisibility(mReportVoList.isEmpty() ? View.VISIBLE : View.GONE);
    }


    private void getMoreData() {
        // With mLastPage 2 and mTotalPage 3, page 3 is requested. At 3 of 3, the pull-up is closed
        // and a no-more-data toast is shown.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Resets to page 1 and empties the list, notifying the adapter before the request so the old
     * rows disappear at once.
     */
    private void refreshData() {
        mLastPage = 1;
        mReportVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            getMoreData();
        }
    };

    /**
     * Requests page mLastPage with 10 items, behind a loading dialog only when isWithDialog is
     * true.
     */
    private void getData(boolean isWithDialog) {
        String url = URL.getUrlWithParams(RequestLink.API_REPORT,
                URL.getReportData(mLastPage, 10)
        );

        if (isWithDialog)
            VolleyUtils.requestGetService(url, mLoadingDialogResultListener);
        else
            VolleyUtils.requestGetService(url, mResultListener);
    }
}
