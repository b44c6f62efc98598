/*
 * Lists drive activity notices in a paged, pull-to-refresh list, with keyword search and a
 * tap-through to a detail screen. initUI wires the adapter over mActivityList, requests page 1
 * with a loading dialog and registers the pull, tap and Enter-key listeners. Every page request
 * goes through getData, and both result listeners hand a success to doOnSuccess, which parses the
 * response and lets setDataInView replace or extend mActivityList. mLastPage and mTotalPage are
 * shared paging state: pull-up advances mLastPage, pull-down resets it to 1, a failed pull-driven
 * request steps it back, and a search caps mTotalPage at mLastPage.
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
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ActivityNoticeAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.DriveActivityDataVo;
import com.briritra.project.entity.DriveActivityVo;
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

public class ActActivityNotice extends ActionBarActivity {
    @ViewInject(R.id.activity_notice_list)
    private PullToRefreshListView refreshListView;

    /**
     * Page number of the most recent request, starting at 1; getData sends it and setDataInView
     * uses it to decide between replacing and appending.
     */
    private int mLastPage = 1 ;//最新一页
    /**
     * Total page count from the last list response; starts at 1, so a pull-up before any response
     * only shows the no-more-data toast.
     */
    private int mTotalPage = 1 ;//总共页数
    private ListView listView;
    private ActivityNoticeAdapter adapter;
    /**
     * Last parsed list response, overwritten on every success, including ones carrying an error
     * code.
     */
    private DriveActivityDataVo mDriveActivityDataVo;
    /**
     * Backing list handed to the adapter; it is only changed in place, so notifyDataSetChanged is
     * enough for the adapter to show the change.
     */
    private List<DriveActivityVo> mActivityList = new ArrayList<>();
    @ViewInject(R.id.search_edittext)
    private EditText editText;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private TextView hintTxt;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_notice;
    }
    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("活动公告");
        initResultListener();
        adapter = new ActivityNoticeAdapter(this,mActivityList);
        // The list and its empty-data hint both live inside the pull-to-refresh container's
        // refreshable view.
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        listView.setAdapter(adapter);
        hintTxt.setVisibility(View.GONE);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // The first load shows a loading dialog; later loads started by pulls use the dialog-free
        // listener.
        if (mDriveActivityDataVo == null) getData(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is passed to ActActivityNoticeInfo under the NOTICE_INF0 extra
                // key.
                DriveActivityVo driveActivityVo = mActivityList.get(position);
                transfer(ActActivityNoticeInfo.class,driveActivityVo, ActActivityNoticeInfo.NOTICE_INF0);
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // 66 is KeyEvent.KEYCODE_ENTER and 1 is ACTION_UP, so a search runs once per Enter
                // press, on release; returning false lets the EditText still handle the key.
                if(keyEvent.getKeyCode() == 66 && keyEvent.getAction() == 1){
                    search();//搜索方法
                }
                return false;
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
    //上拉和下拉监听器，实现部分
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>(){
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            //下拉刷新
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            //上拉加载
            getMoreData();
        }
    };

    /**
     * Builds the two listeners getData chooses between: the dialog one for the first load, the
     * plain one for pull-driven loads.
     */
    private void initResultListener(){
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                // Only the base handling runs here, so paging state is left unchanged on a failed
                // first load.
                super.onError();
            }
        };
        mResultListener = new ResultListenerImpl(this){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the increment from getMoreData so the next pull-up asks for the same page
                // again; for example a failed page 3 request sets mLastPage back to 2, while a
                // failed refresh stays at 1.
                if (mLastPage > 1) mLastPage--;
                // Both indicators are ended because either pull may have started the failed
                // request.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }
    public void doOnSuccess(String response){
        // Indicators are closed before parsing so they end even when the response is unreadable or
        // carries an error code.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mDriveActivityDataVo = GsonUtil.deser(response,DriveActivityDataVo.class);
        if(mDriveActivityDataVo == null){
            UIUtil.doToast("获取数据失败");
        }else{
            if(mDriveActivityDataVo.getError_code() == 0){
                setDataInView();
            }else{
                // Shows the server's message, or the fallback text when that message is missing.
                UIUtil.doToast(getUnNullString(mDriveActivityDataVo.getError_msg(),"获取数据失败"));
            }
        }
    }
    /**
     * Appends, so each load-more page extends the list. Page 1 replaces the list.
     */
    private void setDataInView(){
        // Page total comes from page_info and bounds later pull-up loads in getMoreData.
        mTotalPage = mDriveActivityDataVo.getPage_info().getPage_total();
        if (mLastPage == 1) mActivityList.clear();
        mActivityList.addAll(mDriveActivityDataVo.getActivity_list());
        adapter.notifyDataSetChanged();
    }
    private void getMoreData(){
        // For example with mLastPage 2 and mTotalPage 3, page 3 is requested; at 3 of 3 the
        // pull-up indicator is closed and a no-more-data toast shown.
        if (mLastPage < mTotalPage){//小于最大页数才会继续加载
            mLastPage++ ;
            this.getData(false);
        }else{
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }
    /**
     * Page 1 is requested again; setDataInView replaces the list when it arrives.
     */
    private void refreshData(){
        mLastPage = 1;
        this.getData(false);
    }

    private void getData(boolean showLoading){
        // Requests a fixed page size of 10 for the current mLastPage.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE_ACTIVITY,
                URL.getDriveActivity(mLastPage,10)),
                (showLoading) ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * An empty keyword does nothing. Results replace the whole list, and mTotalPage is set to
     * mLastPage so pull-up loads no unfiltered page until a pull-down reloads page 1.
     */
    public void search(){
        keyword = editText.getText().toString();
        if(StringUtils.isNotEmpty(keyword)){
            UIUtil.hideInputMethod(this);
            // A search uses its own loading-dialog listener, so doOnSuccess and setDataInView are
            // not involved.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE_ACTIVITY_SEARCH,
                    URL.searchDriveActivity(keyword)),new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            // Parsed into its own type, so mDriveActivityDataVo is not updated by
                            // a search.
                            SearchReturn searchReturn = GsonUtil.deser(response,SearchReturn.class);
                            if(searchReturn == null){
                                UIUtil.doToast("获取数据失败");
                            }else{
                                if(searchReturn.getError_code() == 0){
                                    mActivityList.clear();
                                    // Search results sit under scenic_list rather than
                                    // activity_list, which is why SearchReturn is used.
                                    mActivityList.addAll(searchReturn.getScenic_list());
                                    mTotalPage = mLastPage;
                                    adapter.notifyDataSetChanged();
                                }else{
                                    UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(),"获取数据失败"));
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
     * Gson target for search responses; the list field name must match the scenic_list key, and
     * error code and message come from BaseVo.
     */
    public class SearchReturn extends BaseVo {
        private List<DriveActivityVo> scenic_list;

        public List<DriveActivityVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<DriveActivityVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }


}
