/*
 * Shows a paged, pull-to-refresh list of drive routes loaded from a remote service, plus a keyword
 * search that replaces the list's contents. initUI wires up the list, the refresh callbacks, item
 * clicks (which open the detail screen with the tapped route) and the Enter key handler, then
 * requests page 1 behind a loading dialog. Both page listeners pass responses to doOnSuccess,
 * which parses the JSON and appends route_list to mDriveRouteVoList, the list the adapter reads.
 * mLastPage and mTotalPage track paging: a pull-up raises mLastPage before requesting, and a
 * failed request made without the dialog lowers it again.
 */
package com.briritra.project.activity.CarLife;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.DriveRouteDataVo;
import com.briritra.project.entity.DriveRouteVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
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

public class ActRoadRecommend extends ActionBarActivity {
    /**
     * 1-based number of the most recently requested page, sent as the page argument in getData.
     */
    private int mLastPage = 1;
    /**
     * Page count taken from the last list response's page_info. It starts at 1, so a pull-up
     * before any response only shows the no-more-data toast.
     */
    private int mTotalPage = 1;
    private DriveRouteDataVo mDriveRouteDataVo;
    /**
     * Backing list for the adapter. setDataInView appends to it, refreshData clears it, and a
     * successful search replaces its contents.
     */
    private List<DriveRouteVo> mDriveRouteVoList = new ArrayList<>();
    private RoadRecommendAdapter adapter;
    private String keyword;
    private ListView listView;
    private TextView hintTxt;
    @ViewInject(R.id.activity_notice_list)
    private PullToRefreshListView refreshListView;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_notice;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("路线推荐");
        // Injection must run before refreshListView or editText is touched, because both are
        // filled by the @ViewInject annotations.
        x.view().inject(this);
        initResultListener();
        adapter = new RoadRecommendAdapter(this, mDriveRouteVoList);
        // The list and its no-data hint are both found inside the pull-to-refresh widget's
        // refreshable view.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // mDriveRouteDataVo stays null until a response parses, so only the first load shows the
        // loading dialog.
        if (mDriveRouteDataVo == null) {
            getData(true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DriveRouteVo driveRouteVo = (DriveRouteVo) adapter.getItem(i);
                transfer(ActRoadRecommendInfo.class, driveRouteVo, ActRoadRecommendInfo.ROAD_INFO);
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //这里要注意，要同时判断KeyEvent.ACTION_UP，不然onKey()执行一次，再执行一次
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter itself.
                return false;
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
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the search box before refreshing makes the screen go back to the paged
            // route list.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * The dialog listener serves only the initial load. The plain listener serves refresh and
     * paging, and on error it also stops both refresh animations and undoes the page increment.
     */
    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this,
                getString(R.string.loading)) {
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
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // getMoreData raised mLastPage before this request failed. Lowering it means the
                // next pull-up asks for the same page again, and the guard keeps the value at 1 or
                // above.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

        };
    }

    public void doOnSuccess(String response) {
        // The refresh indicators stop before parsing, so they also stop when the parse or the
        // server reports a failure.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mDriveRouteDataVo = GsonUtil.deser(response, DriveRouteDataVo.class);
        if (mDriveRouteDataVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mDriveRouteDataVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mDriveRouteDataVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // Rows accumulate across pages. For example, page 2's 10 routes added after page 1's 10
        // give 20 rows. mTotalPage is updated from every response.
        mTotalPage = mDriveRouteDataVo.getPage_info().getPage_total();
        mDriveRouteVoList.addAll(mDriveRouteDataVo.getRoute_list());
        adapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // Example: with mLastPage 2 and mTotalPage 3, page 3 is requested. At 3 and 3, the pull-up
        // animation is stopped and the toast is shown instead.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void refreshData() {
        // Old rows are cleared and the adapter is notified before the request, so stale routes
        // disappear right away and the next response starts again from page 1.
        mLastPage = 1;
        mDriveRouteVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean showLoading) {
        // Each request asks for 10 routes on page mLastPage. showLoading decides which listener
        // receives the result.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE_ROUTE, URL.getDriveRoute(mLastPage, 10)),
                showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * An empty keyword does nothing. Search results are not paged, so mTotalPage is set to
     * mLastPage and pulling up loads no further pages.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            // The keyboard is hidden before the request so the results are not covered.
            UIUtil.hideInputMethod(this);
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE_ROUTE_SEARCH, URL.searchDriveRoute(keyword)), new LoadingDialogResultListenerImpl(this,
                    getString(R.string.loading)) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response, SearchReturn.class);
                    if (searchReturn == null) {
                        UIUtil.doToast("获取数据失败");
                    } else {
                        if (searchReturn.getError_code() == 0) {
                            // Search results replace the list instead of being appended. They come
                            // from scenic_list, not route_list, and mDriveRouteDataVo is left
                            // unchanged.
                            mDriveRouteVoList.clear();
                            mDriveRouteVoList.addAll(searchReturn.getScenic_list());
                            mTotalPage = mLastPage;
                            adapter.notifyDataSetChanged();
                        } else {
                            UIUtil.doToast(getUnNullString(searchReturn.getError_msg(), "获取数据失败"));
                        }
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }

            });
        }
    }

    /**
     * Gson target for the search response: the BaseVo fields (error code and message) plus
     * scenic_list, which holds the matching routes.
     */
    public class SearchReturn extends BaseVo {
        private List<DriveRouteVo> scenic_list;

        public List<DriveRouteVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<DriveRouteVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }
}
