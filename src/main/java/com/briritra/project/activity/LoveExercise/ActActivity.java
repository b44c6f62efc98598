/*
 * Lists "activity" trains page by page in a pull-to-refresh list and supports a keyword search.
 * mTrainVoList is the one list shared with the adapter, while mLastPage and mTotalPage track
 * paging. getData asks for page mLastPage with 10 items. Its reply reaches doOnSuccess, which
 * appends items and updates the page total. Pull-down resets to page 1, pull-up moves to the next
 * page, and a search replaces the whole list. Tapping an item opens ActLoveExerciseActivityInfo
 * with that TrainVo.
 */
package com.briritra.project.activity.LoveExercise;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.LoveExerciseActivityAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.TrainPageVo;
import com.briritra.project.entity.TrainVo;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActActivity extends ActionBarActivity {

    @ViewInject(R.id.activity_list)
    private PullToRefreshListView refreshListView;

    /**
     * Last parsed list reply; null until the first successful response, which is why the first
     * load in initUI shows the loading dialog.
     */
    private TrainPageVo mTrainPageVo;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    /**
     * One-based number of the page last requested. It is raised before a pull-up request and
     * lowered again if that request fails.
     */
    private int mLastPage = 1;
    /**
     * Page count from the last reply's page_info; it stays 1 until a reply arrives, which blocks
     * pull-up paging before the first load.
     */
    private int mTotalPage = 1;
    /**
     * The adapter holds this exact instance, so it is changed in place and each change is followed
     * by notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<TrainVo> mTrainVoList = new ArrayList<>();
    private LoveExerciseActivityAdapter adapter;
    private ListView listView;
    private String keyword;
    private TextView hintTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_activity;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("带你飞");
        initResultListener();
        adapter = new LoveExerciseActivityAdapter(this, mTrainVoList);
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // Only the first load goes through the dialog listener; later loads use mResultListener.
        if (mTrainPageVo == null) {
            getData(true);
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_UP runs one search per Enter press instead of two.
                // Returning false still lets the EditText handle the key itself.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    search();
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
                ActActivity.this.finish();
            }
        });
    }

    private void initResultListener() {
        // Used only for the first page. Its onError leaves mLastPage alone, because page 1 needs
        // no rollback.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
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
        // Silent listener for pull-down and pull-up requests.
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Rolls back the page raised in getMoreData so the next pull-up asks for the same
                // page again. For example, 2 becomes 3, the request fails, and it returns to 2.
                // The guard keeps the value at 1 or more.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                // Both indicators are stopped because the failed request may have come from either
                // pull direction.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Stops both pull indicators first, so they finish on every outcome. A reply that does not
     * parse, or that has a non-zero error_code, shows a toast and leaves the list unchanged. Only
     * error_code 0 reaches setDataInView.
     */
    public void doOnSuccess(String response) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mTrainPageVo = GsonUtil.deser(response, TrainPageVo.class);
        if (mTrainPageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (mTrainPageVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mTrainPageVo.getError_msg(), "获取数据失败"));
        }
    }

    private void setDataInView() {
        mTotalPage = mTrainPageVo.getPage_info().getPage_total();
        // Appends rather than replaces; refreshData clears the list before page 1 is requested, so
        // a refresh still ends with just that page.
        mTrainVoList.addAll(mTrainPageVo.getTrain_list());
        adapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // With mLastPage 3 and mTotalPage 3 no request is sent; the indicator is stopped and the
        // no-more-data toast is shown.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void refreshData() {
        mLastPage = 1;
        // Cleared and redrawn before the request, so old rows vanish at once and the reply is
        // appended to an empty list.
        mTrainVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean isShowDialog) {
        // The type "activity" and a page size of 10 are fixed here; mLastPage selects the page.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN, URL.getTrainList("activity", mLastPage, 10)),
                isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The click position indexes mTrainVoList directly, so the list view's rows must match
            // the list one to one.
            TrainVo listVo = mTrainVoList.get(position);
            transfer(ActLoveExerciseActivityInfo.class, "activity", "PAGE_TYPE", listVo, "TRAIN_VO");
        }
    };


    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clears the search box so the field does not keep showing a keyword after the
            // unfiltered list is reloaded.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };


    public void search() {
        keyword = editText.getText().toString();
        // An empty keyword sends no request and leaves the list as it is.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            // Search is not paged; each call sends one request with its own loading-dialog
            // listener, and its errors do not touch mLastPage.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN_SEARCH, URL.searchTrain("activity", keyword)),
                    new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response, SearchReturn.class);
                    if (searchReturn == null) {
                        UIUtil.doToast("获取数据失败");
                    } else if (searchReturn.getError_code() == 0) {
                        // Results replace the whole list. mTotalPage is set to mLastPage so that
                        // pull-up does not append pages of the plain list.
                        mTotalPage = mLastPage;
                        mTrainVoList.clear();
                        // Search replies carry their TrainVo items under scenic_list, not under
                        // train_list.
                        mTrainVoList.addAll(searchReturn.getScenic_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(), "获取数据失败"));
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "带你飞");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "带你飞");
    }

    /**
     * Search reply shape: error_code and error_msg are read through BaseVo, and the items come in
     * scenic_list.
     */
    public class SearchReturn extends BaseVo {

        private List<TrainVo> scenic_list;

        public List<TrainVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<TrainVo> scenic_list) {
            this.scenic_list = scenic_list;
        }

    }
}
