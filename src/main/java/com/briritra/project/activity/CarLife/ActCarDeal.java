/*
 * Shows a paged two-column grid of car-dealer listings with pull-to-refresh, keyword search and a
 * button to post a listing. Pull-down resets paging to page 1, clears the list and fetches again,
 * while pull-up asks for the next page until mTotalPage is reached. Each page response goes
 * through doOnSuccess, which appends its dealers to mCarDealerVoList, the list the adapter shows.
 * A search replaces that list and stops further paging. Tapping an item opens a dealer detail web
 * page in ActCarLifeInfo.
 */
package com.briritra.project.activity.CarLife;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.CarDealAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.CarDealerDataVo;
import com.briritra.project.entity.CarDealerVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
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

/**
 * Descprition:汽车买卖
 */

public class ActCarDeal extends ActionBarActivity {

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    @ViewInject(R.id.car_deal_list)
    private PullToRefreshGridView refreshGridView;
    /**
     * 1-based page last requested. It is raised before a next-page request and lowered again if
     * that request fails.
     */
    private int mLastPage = 1;
    /**
     * Page count reported by the last page response. Search sets it equal to mLastPage so pull-up
     * stops.
     */
    private int mTotalPage = 1;
    private CarDealerDataVo mCarDealerDataVo;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<CarDealerVo> mCarDealerVoList = new ArrayList<>();
    private CarDealAdapter adapter;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private GridView gridView;
    private TextView hintTxt;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity__car_deal;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("汽车买卖");
        initResultListener();
        adapter = new CarDealAdapter(this, mCarDealerVoList);
        gridView = refreshGridView.getRefreshableView().findViewById(R.id.gv);
        hintTxt = refreshGridView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        refreshGridView.setOnRefreshListener(mOnRefreshListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarDealerVo carDealerVo = (CarDealerVo) adapter.getItem(position);
                // The detail page URL is the dealer info endpoint with base params, plus the
                // tapped dealer's id as cardealer_id.
                String url = URL.getUrlWithParams(RequestLink.API_CAR_DEALER_INFO, URL.getBaseParams()) + "&cardealer_id=" + carDealerVo.getId();
                transfer(ActCarLifeInfo.class, url, ActCarLifeInfo.WEB_URL);
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-up of Enter runs the search, so one press does not send two
                // requests. Returning false leaves the key event to the EditText's normal
                // handling.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP){
                   search();
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a pull-down refresh each time the screen resumes, so the first page is reloaded
        // after returning from another screen.
        refreshGridView.doPullRefreshing(true, 200);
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

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.add_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting a listing is gated on checkLoginStatus(). When it returns false nothing
                // is opened here.
                if (checkLoginStatus()){
                    transfer(ActIssueCarDeal.class);
                }
            }
        });
    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the increment made by getMoreData, so a failed request for page 3 leaves
                // mLastPage at 2 and the next pull-up asks for page 3 again.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                // Both indicators are closed because the failed request may have come from either
                // direction.
                refreshGridView.onPullDownRefreshComplete();
                refreshGridView.onPullUpRefreshComplete();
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
                refreshGridView.onPullDownRefreshComplete();
                refreshGridView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String result) {
        // Both refresh indicators are closed first, so the UI is released even when parsing fails
        // or the server returns an error code.
        refreshGridView.onPullDownRefreshComplete();
        refreshGridView.onPullUpRefreshComplete();
        // A null result means the response could not be parsed. A non-zero error_code shows the
        // server message, or a default text when that message is null.
        mCarDealerDataVo = GsonUtil.deser(result, CarDealerDataVo.class);
        if (mCarDealerDataVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (mCarDealerDataVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mCarDealerDataVo.getError_msg(), "获取数据失败"));
        }
    }

    private void setDataInView() {
        mTotalPage = mCarDealerDataVo.getPage_info().getPage_total();
        // Appends rather than replaces. refreshData empties the list before requesting page 1, so
        // pages pile up only through pull-up.
        mCarDealerVoList.addAll(mCarDealerDataVo.getCardealer_list());
        adapter.notifyDataSetChanged();
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the search box marks the return from search results to the full paged list.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    private void getMoreData() {
        // Example: with mLastPage 2 and mTotalPage 3, page 3 is requested. At 3 of 3 the pull-up
        // is closed at once and a no-more-data toast is shown.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(true);
        } else {
            refreshGridView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * 刷新
     */
    private void refreshData() {
        mLastPage = 1;
        // The list is emptied and the adapter notified before the request, so the grid shows empty
        // while page 1 loads.
        mCarDealerVoList.clear();
        adapter.notifyDataSetChanged();
        getData(true);
    }

    private void getData(boolean isShowDialog) {
        // Requests page mLastPage with 10 passed as the second argument to URL.getCarDealList. The
        // flag picks the listener with the loading dialog, whose onError also rolls back
        // mLastPage.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CAR_DEALER, URL.getCarDealList(mLastPage, 10)), isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }

    public void search() {
        keyword = editText.getText().toString();
        // An empty keyword sends no request and leaves the list unchanged.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            // Results replace the whole list. mTotalPage is capped at mLastPage so pull-up loads no
            // unfiltered page.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CARDEALER_SEARCH, URL.searchCarDeal(keyword)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    SearchReturn rslt = GsonUtil.deser(result, SearchReturn.class);
                    if (rslt == null) {
                        UIUtil.doToast("获取数据失败");
                    } else if (rslt.getError_code() == 0) {
                        mCarDealerVoList.clear();
                        mCarDealerVoList.addAll(rslt.getScenic_list());
                        // A search response with a non-zero code or no parse leaves the current
                        // list as it was.
                        mTotalPage = mLastPage;
                        adapter.notifyDataSetChanged();
                    } else {
                        UIUtil.doToast(getUnNullString(rslt.getError_msg(), "获取数据失败"));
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
     * Response shape for the search endpoint. The dealer list is read from scenic_list through
     * getScenic_list, while the code and message come from BaseVo.
     */
    public class SearchReturn extends BaseVo {
        private List<CarDealerVo> scenic_list;

        public List<CarDealerVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<CarDealerVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }
}
