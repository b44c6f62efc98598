/*
 * Shows a paged list of "training" camps, fetched 10 per page from the training API and drawn with
 * a 1dp divider, plus a keyword search on a separate API that replaces the list. initUI injects
 * the views, builds the two shared listeners and starts the first load with a dialog. Pulling down
 * clears the search text and reloads page 1, and pulling up asks for the next page. Page responses
 * go through doOnSuccess, which parses a BallTrainPageVo and appends it in setDataInView. A tapped
 * row opens ActTrainInfo with the whole TrainVo.
 */
package com.briritra.project.activity.PlayBall;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.adapter.BallTrainAdapter;
import com.briritra.project.entity.BallTrainPageVo;
import com.briritra.project.entity.BaseVo;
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

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 篮球训练营
 */
public class ActBallTrain extends ActionBarActivity {
    @ViewInject(R.id.ball_train_list)
    private PullToRefreshListView refreshListView;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    /**
     * Page number sent by getData; getMoreData raises it, refreshData and search set it to 1, and
     * a failed pull request lowers it by one.
     */
    private int mLastPage = 1; // 最后一页
    /**
     * Taken from page_info of the last page response; a successful search sets it to 1.
     */
    private int mTotalPage = 1; // 总页数
    private BallTrainAdapter adapter; // listView 适配器
    /**
     * Last parsed page response; initUI starts the first load only while it is null.
     */
    private BallTrainPageVo mBallTrainPageVo;
    private TextView hintTxt;
    /**
     * Handed to the adapter, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<TrainVo> mTrainVoList = new ArrayList<>();
    private String keyword;
    private ListView listView;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TrainVo trainVo = mTrainVoList.get(position);
            // The whole TrainVo is passed under "TRAIN_VO" rather than an id, with the type
            // "training".
            transfer(ActTrainInfo.class, "training", "PAGE_TYPE", trainVo, "TRAIN_VO");
        }
    };
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Emptying the box keeps it in line with the unfiltered list that refreshData loads.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ball_train;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The injection fills refreshListView and editText, which are used below.
        x.view().inject(this); // XUtils 注入
        setTitle("篮球训练营");
        initResultListener();// 结果返回监听
        adapter = new BallTrainAdapter(this, mTrainVoList);
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
//        设置分隔符
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // setDividerHeight takes pixels, so DensityUtil converts 1 dp for this screen's density.
        listView.setDividerHeight(DensityUtil.dip2px(1f));
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        if (mBallTrainPageVo == null) {
            getData(true);
        }
        // 设置editText键盘监听
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs search, so one press sends one request; returning
                // false lets the event go on to normal handling.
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
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * 初始化信息请求返回监听
     */
    private void initResultListener() {
        // Selected by getData(true), which only the first load from initUI uses.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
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
                // Undoes the increment from getMoreData. Example: page 2 is shown, a pull-up asks
                // for 3 and fails, and mLastPage returns to 2; a failed refresh at page 1 stays at
                // 1.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                // Both indicators close because either gesture may have started the request.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

        };
    }

    public void doOnSuccess(String result) {
        // Indicators close before parsing so they stop on every outcome; a null result shows the
        // default toast, error_code 0 appends the page, and any other code shows the server
        // message or the default.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mBallTrainPageVo = GsonUtil.deser(result, BallTrainPageVo.class);
        if (mBallTrainPageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (mBallTrainPageVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(BaseActivity.getUnNullString(mBallTrainPageVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * 填充数据到视图上
     */
    private void setDataInView() {
        // Appends only. Example: after a refresh, page 1 adds 10 rows and page 2 adds 10 more,
        // giving 20; the clear in refreshData keeps page 1 from stacking on old rows.
        mTotalPage = mBallTrainPageVo.getPage_info().getPage_total();
        mTrainVoList.addAll(mBallTrainPageVo.getTrain_list());
        adapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // After a search both paging fields are 1, so 1 < 1 fails and a pull-up shows the
        // no-more-data toast instead of adding an unfiltered page; the indicator is closed here
        // because no response will close it.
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
        // The list is cleared at once and the adapter told, so old rows vanish while page 1 loads.
        mTrainVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * 请求网络数据
     *
     * @param isShowLoading 是否显示加载进度框
     */
    private void getData(boolean isShowLoading) {
        // Asks for type "training", page mLastPage and 10 rows; isShowLoading picks the listener.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN, URL.getBallTrainData("training", mLastPage,
                10)),
                isShowLoading ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * 搜索页面实现
     */
    public void search() {
        keyword = editText.getText().toString();
        // An empty keyword sends no request and does not hide the input method.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            // Each search uses its own dialog listener and parses into SearchReturn, so
            // mBallTrainPageVo keeps the last page response.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN_SEARCH, URL.searchTrain("training", keyword))
                    ,
                    new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            SearchReturn searchReturn = GsonUtil.deser(result, SearchReturn.class);
                            if (searchReturn == null) {
                                UIUtil.doToast("获取数据失败");
                            } else if (searchReturn.getError_code() == 0) {
                                // Search results replace the whole list in one response; the
                                // paging fields are reset to a single page.
                                mLastPage = 1;
                                mTotalPage = 1;
                                mTrainVoList.clear();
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

    /**
     * Parse target for training search responses: the matches arrive under scenic_list, and
     * error_code and error_msg come from BaseVo.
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
