/*
 * Shows a paged list of "playball" conventions, fetched 10 per page from the convention API, with
 * pull-down refresh, pull-up paging and a keyword search that swaps in results from a separate
 * search API. initUI injects the views, builds the two shared listeners and starts the first load
 * with a dialog. Each page response goes through doOnSuccess, which parses a ConventionPageVo and
 * appends it through setDataInView; because that method only appends, refreshData and onResume
 * clear mConventionVoList before asking for page 1. The add button opens PublishConvention when
 * checkLoginStatus allows, and a row opens ConventionInfo.
 */
package com.briritra.project.activity.PlayBall;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.LoveExercise.ConventionInfo;
import com.briritra.project.activity.LoveExercise.PublishConvention;
import com.briritra.project.adapter.BallFightAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ConventionPageVo;
import com.briritra.project.entity.ConventionVo;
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

/**
 * Title: ActBallFight
 * Description: 约战
 */
public class ActBallFight extends ActionBarActivity {

    /**
     * 请求结果的数据列表
     */
    private List<ConventionVo> mConventionVoList=new ArrayList<>();
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    /**
     * Page number sent by getData; getMoreData raises it, refreshData and onResume set it to 1,
     * and a successful search sets it to mTotalPage.
     */
    private int mLastPage = 1; // 最后一页
    /**
     * Total pages from the last page response; a search leaves it unchanged.
     */
    private int mTotalPage = 1; // 总页数
    private BallFightAdapter adapter; // listView 适配器
    /**
     * Last parsed page response, null until one arrives; initUI loads only while it is null and
     * onResume reloads only once it is set.
     */
    private ConventionPageVo mConventionPageVo;
    /**
     * Text of the search box at the moment search ran.
     */
    private String keyword;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private ListView listView;
    private TextView hintTxt;
    @ViewInject(R.id.ball_fight_liat)
    private PullToRefreshListView refreshListView;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mConventionVoList directly; only the id is passed on, under
            // "PAGE_ID", with the type "playball".
            ConventionVo conventionVo = mConventionVoList.get(position);
            transfer(ConventionInfo.class, "playball", "PAGE_TYPE", conventionVo.getId(), "PAGE_ID");
        }
    };
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // The search box is emptied so it matches the unfiltered list that refreshData loads.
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
        return R.layout.activity_ball_fight;
    }

    /**
     * activity 初始化信息
     */
    @Override
    protected void initUI() {
        super.initUI();
        // The injection fills editText and refreshListView, which are used right after.
        x.view().inject(this);//  XUtils 注入
        setTitle("约战");
        initResultListener();// 结果返回监听
        adapter = new BallFightAdapter(this,mConventionVoList);
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        if (mConventionPageVo == null) {
            getData(true);
        }
        // 设置editText键盘监听
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter runs search, so one press sends one request rather than
                // one for down and one for up; returning false leaves the event to normal
                // handling.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    search();
                }
                return false;
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 with the dialog each time the screen comes back after a page has been
        // parsed; the list is cleared first because setDataInView appends.
        if (mConventionPageVo != null) {
            mLastPage = 1;
            mConventionVoList.clear();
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

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.add_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen opens only when checkLoginStatus returns true.
                if (checkLoginStatus()) {
                    transfer(PublishConvention.class, "playball", "PAGE_TYPE");
                }
            }
        });
    }
    /**
     * 初始化 信息返回 监听
     */
    private void initResultListener() {
        // Selected by getData(true) for the first load and for reloads from onResume.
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

        // Selected by getData(false) for pull gestures; onError closes both pull indicators, since
        // either gesture may have started the request.
        mResultListener = new ResultListenerImpl(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * 将填充 交给GSON ，该变量就是解析的实体类
     *
     * @param result 接收返回的result
     */
    public void doOnSuccess(String result) {
        // Both indicators close before parsing so they stop on every outcome. A null result shows
        // the default toast, error_code 0 appends the page, and any other code shows the server
        // message or the default text.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mConventionPageVo = GsonUtil.deser(result, ConventionPageVo.class);
        if (mConventionPageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (mConventionPageVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(BaseActivity.getUnNullString(mConventionPageVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * 填充数据到视图上
     */
    private void setDataInView() {
        // Appends without clearing. Example: after a refresh, page 1 adds 10 rows and a pull-up to
        // page 2 adds the next 10, for 20 rows.
        mTotalPage = mConventionPageVo.getPage_info().getPage_total();
        mConventionVoList.addAll(mConventionPageVo.getConvention_list());
        adapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // When mLastPage equals mTotalPage (3 of 3, or after a search) no request is sent; the
        // pull-up indicator is closed here because no response will close it.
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
        // The list is cleared at once and the adapter told, so it empties while page 1 loads.
        mConventionVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * 请求网络数据
     *
     * @param isShowLoading 是否显示加载进度框
     */
    private void getData(boolean isShowLoading) {
        // Asks for type "playball", page mLastPage and 10 rows; isShowLoading picks the listener.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CONVENTION, URL.getConventionList("playball",
                mLastPage, 10)),
                isShowLoading ? mLoadingDialogResultListener : mResultListener);
    }
    /**
     * 搜索
     */
    public void search() {
        keyword = editText.getText().toString();
        // An empty keyword sends no request and does not hide the input method.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            // Each search gets its own dialog listener and is parsed as SearchReturn, so
            // mConventionPageVo and mTotalPage keep the values from the last page load.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CONVENTION_SEARCH,
                    URL.searchTravel("playball", keyword)),
                    new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            SearchReturn searchReturn = GsonUtil.deser(result, SearchReturn.class);
                            if (searchReturn == null) {
                                UIUtil.doToast("获取数据失败");
                            } else if (searchReturn.getError_code() == 0) {
                                // Search results replace the whole list in one response; paging
                                // is marked as finished so pulling up adds no unfiltered page.
                                mLastPage = mTotalPage;
                                mConventionVoList.clear();
                                mConventionVoList.addAll(searchReturn.getScenic_list());
                                adapter.notifyDataSetChanged();
                            } else {
                                UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(),
                                        "获取数据失败"));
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
     * Parse target for search responses: the matches arrive under scenic_list, and error_code and
     * error_msg come from BaseVo.
     */
    public class SearchReturn extends BaseVo {
        private List<ConventionVo> scenic_list;

        public List<ConventionVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ConventionVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }
}
