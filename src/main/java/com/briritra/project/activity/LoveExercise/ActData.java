/*
 * Lists sports meetups in pages, with pull-down reload, pull-up load-more, a keyword search and a
 * button to publish a new one. List replies and search replies both write into mConventionVoList,
 * the list the adapter reads, and share the page counters mLastPage and mTotalPage. After the
 * first reply has parsed, every resume reloads from page one with a dialog, so rows published
 * elsewhere show up. A search replaces the rows with one unpaged result set and sets both counters
 * to 1, so pull-up then reports no more data until a pull-down clears the search box and reloads
 * the feed.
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
import com.briritra.project.adapter.LoveExerciseDataAdapter;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  约吧
 */
public class ActData extends ActionBarActivity
{
    /**
     * Search box; the key listener set in initUI runs search() when Enter is released.
     */
    @ViewInject(R.id.search_edittext)
    private EditText editText;

    @ViewInject(R.id.data_liat)
    private PullToRefreshListView refreshListView;

    private ListView listView;

    private TextView hintTxt;

    private LoveExerciseDataAdapter adapter;

    private ResultListenerImpl mResultListener;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;

    /**
     * Last parsed list reply; null before any reply parses or after one fails to parse, which lets
     * initUI and onResume tell the first load from a return to the screen.
     */
    private ConventionPageVo mConventionPageVo;

    /**
     * Keyword of the last search attempt, read from the box each time search() runs.
     */
    private String keyword;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_exercise_data;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        setTitle("约吧");
        x.view().inject(this);
        initResultListener();

        adapter = new LoveExerciseDataAdapter(this, mConventionVoList);

        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        listView.setAdapter(adapter);

        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);

        // Only this first load uses the dialog listener from initUI.
        if (mConventionPageVo == null)
        {
            getData(true);
        }

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acting only on the release of Enter makes the search fire once per press rather
                // than on both down and up.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    search();//处理事件
                }

                // Returning false lets the edit text still handle the key as usual.
                return false;
            }
        });
    }

    /**
     * 创建返回按钮
     *
     * @return 返回按钮V；
     */
    @Override
    protected View onCreateLeftButton()
    {
        return this.createImageBtn(R.mipmap.back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads only after a reply has parsed, so the first resume does not repeat the initUI
        // request; resetting the page and clearing the list first stop the reload from appending
        // to old rows.
        if(mConventionPageVo != null)
        {
            mLastPage = 1;
            mConventionVoList.clear();
            adapter.notifyDataSetChanged();
            getData(true);
        }
    }

    /**
     * 创建右边动态发布按钮
     *
     * @return
     */
    @Override
    protected View onCreateRightButton()
    {
        return this.createImageBtn(R.mipmap.add_white, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转发布约吧
                if(checkLoginStatus())
                {
                    // Runs only for a logged-in user; the publish screen gets the movement type
                    // under PAGE_TYPE.
                    transfer(PublishConvention.class, "movement", "PAGE_TYPE");
                }
            }
        });
    }

    /**
     * 数据请求监听
     */
    private void initResultListener()
    {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading))
        {

            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError()
            {
                super.onError();
            }
        };
        mResultListener = new ResultListenerImpl(this)
        {

            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError()
            {
                super.onError();
                // A failed quiet request gives back the page that getMoreData advanced, so the
                // next pull-up asks for the same page again.
                if (mLastPage > 1) mLastPage--;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * 获取到数据
     *
     * @param response
     */
    public void doOnSuccess(String response)
    {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mConventionPageVo = GsonUtil.deser(response, ConventionPageVo.class);
        if (mConventionPageVo == null)
        {
            // A failed parse also gives back the advanced page, as a server error does in the
            // branch below.
            if (mLastPage > 1) mLastPage--;
            UIUtil.doToast("获取数据失败");
        } else
        {
            if (mConventionPageVo.getError_code() == 0)
            {
                setDataInView();
            } else
            {
                if (mLastPage > 1) mLastPage--;
                UIUtil.doToast(getUnNullString(mConventionPageVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    /**
     * 设置数据
     */
    private void setDataInView()
    {
        // The page total comes from each successful page, and the rows are appended to the shared
        // list.
        mTotalPage = mConventionPageVo.getPage_info().getPage_total();
        mConventionVoList.addAll(mConventionPageVo.getConvention_list());
        adapter.notifyDataSetChanged();

    }

    /**
     * 下拉刷新、上拉加载监听
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> view)
        {
            // Clearing the search box shows that the list is back to the unfiltered feed.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> view)
        {
            getMoreData();
        }
    };

    /**
     * 获取更多数据
     */
    private void getMoreData()
    {
        // Example: after a search, mTotalPage is 1, so mLastPage 1 is not below it and the pull-up
        // ends at once with a no-more-data toast.
        if (mLastPage < mTotalPage)
        {
            mLastPage++;
            getData(false);
        } else
        {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * 条目点击监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            //约吧详情界面
            ConventionVo conventionVo = mConventionVoList.get(position);
            // The detail screen gets the movement type under PAGE_TYPE and the item id under
            // PAGE_ID.
            transfer(ConventionInfo.class, "movement", "PAGE_TYPE", conventionVo.getId(), "PAGE_ID");
        }
    };

    /**
     * 下拉刷新数据
     */
    private void refreshData()
    {
        // Same reset as in onResume but without the dialog, because the pull indicator already
        // shows progress.
        mLastPage = 1;
        mConventionVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * 1-based page last requested; it is advanced before each load-more request and rolled back
     * when that request fails.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    private List<ConventionVo> mConventionVoList = new ArrayList<ConventionVo>();

    private void getData(boolean isShowDialog)
    {
        // Asks for page mLastPage of the movement list with 10 rows per page; the flag picks the
        // dialog listener or the quiet one.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CONVENTION, URL.getConventionList("movement", mLastPage, 10)), isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }

    public void search() {//搜索操作
        keyword = editText.getText().toString();
        // An empty box does nothing; otherwise the keyboard is hidden before the request is sent.
        if(StringUtils.isNotEmpty(keyword)) {
            // 隐藏键盘
            UIUtil.hideInputMethod(this);
            // The search endpoint is called with only the type and the keyword, with no page
            // number, so one reply holds the whole result.
            String url = URL.getUrlWithParams(RequestLink.API_CONVENTION_SEARCH, URL.searchTravel("movement", keyword));
            VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)){

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    SearchReturn searchReturn = GsonUtil.deser(result, SearchReturn.class);
                    if(searchReturn == null) {
                        UIUtil.doToast("获取数据失败");
                    }else {
                        if(searchReturn.getError_code() == 0) {
                            // Replaces the list instead of appending to it, and pins both counters
                            // to 1 so a pull-up does not add page 2 of the unfiltered feed on top
                            // of the results.
                            mConventionVoList.clear();
                            mConventionVoList.addAll(searchReturn.getScenic_list());
                            mLastPage = 1;
                            mTotalPage = 1;
                            adapter.notifyDataSetChanged();
                        }else {
                            UIUtil.doToast(getUnNullString(searchReturn.getError_msg(), "获取数据失败"));
                        }
                    }
                }

                @Override
                public void onError() {
                    // Network errors get only the base handling, and the list is left unchanged.
                    super.onError();
                }
            });
        }

    }
    /**
     * Search reply shape: BaseVo's error fields plus the matches under scenic_list, which Gson
     * fills by field name.
     */
    public class SearchReturn extends BaseVo
    {
        private List<ConventionVo> scenic_list;

        public List<ConventionVo> getScenic_list()
        {
            return scenic_list;
        }

        public void setScenic_list(List<ConventionVo> scenic_list)
        {
            this.scenic_list = scenic_list;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking starts here and ends in onStop under the same page name.
        TCAgent.onPageStart(ActData.this,"爱运动-约吧");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(ActData.this,"爱运动-约吧");
    }
}
