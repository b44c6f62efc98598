/*
 * Shows a paged list of news items tied to a vote, or to an id given directly, with keyword search
 * over the same source. One list, mNewsList, backs both modes: getData and search each append a
 * response's rows, while refreshData, a new search and clearing the search box empty it and reset
 * the page counters first. getDataType records which mode last requested data, so pull-up paging
 * and pull-down refresh route to the matching request and page counter. mTotalPage, set from
 * responses, bounds pull-up paging. Tapping a row either follows a column link or opens the news
 * detail screen.
 */
package com.briritra.project.activity.vote;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.entity.NewListVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ActVoteReport extends ActionBarActivity {

    /**
     * Page counter for the plain list; it starts at 0 and refreshData sets it to 1 before the
     * first request, so the pages sent are one-based.
     */
    private int mLastPage = 0;
    /**
     * Page count from the last response; its starting value of 1 blocks pull-up paging until a
     * response arrives.
     */
    private int mTotalPage = 1;
    /**
     * Rows shown by mNewsAdapter; responses are appended to it, so callers clear it whenever a new
     * first page is requested.
     */
    private List<NewsVo> mNewsList = new ArrayList<>();
    /**
     * Last parsed response; it stays null until the first reply arrives.
     */
    private NewListVo mNewsListVo;
    private BaseAdapter mNewsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mNewsList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Each row's cell type comes from NewsCellFactory, and getViewTypeCount reports the
            // number of NewsCellType values, so ListView recycles convertView only between rows of
            // the same type; every returned type must be below that count.
            NewsVo newsVo = mNewsList.get(position);
            return NewsCellFactory.getViewType(newsVo);
        }

        @Override
        public int getViewTypeCount() {
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NewsVo newsVo = mNewsList.get(position);
            // convertView is handed to the factory, which may reuse it for a row of the same type.
            return NewsCellFactory.createNewCell(ActVoteReport.this, convertView, newsVo);
        }
    };

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private TextView hintText;
    private EditText editText;
    private String mNewsType;
    /**
     * Intent extra keys; LOAD_TYPR selects how VOTE_ID is used and whether TITLE is read.
     */
    public static String VOTE_ID = "VOTE_ID";
    public static String LOAD_TYPR = "LOAD_TYPR";
    private int loadType;
    public static String TITLE = "TITLE";
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initUI() {
        super.initUI();
        loadType = getIntent().getIntExtra(LOAD_TYPR, 0);
        // Load type 0 prefixes the id, so VOTE_ID 12 gives the news type vote12; any other load
        // type uses the extra unchanged.
        if (loadType == 0) {
            mNewsType = "vote" + getIntent().getStringExtra(VOTE_ID);
        } else {
            mNewsType = getIntent().getStringExtra(VOTE_ID);
        }
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.FragmentNews_mPullToRefreshLisView);

        editText = (EditText) findViewById(R.id.search_edittext);

        // The list and the no-data hint are looked up inside the refreshable view of the
        // pull-to-refresh container.
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        hintText = (TextView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);

        // mNewsListVo is only set by a response, so on a fresh screen this sends the first
        // request; getDataType is still 0, so refreshData loads plain page 1.
        if (mNewsListVo == null) {
            refreshData();
        }
        initView();
        initListener();
    }

    private void initView() {

        // Load type 0 uses a fixed title and other load types take it from the TITLE extra; either
        // way title is kept for the analytics calls in onStart and onStop.
        if (loadType == 0) {
            setTitle("活动介绍/报道");
            title = "活动介绍/报道";
        } else {
            title = getIntent().getStringExtra(TITLE);
            setTitle(title);
        }

        // Pull-up must be enabled for getMoreData to be reached.
        mPullToRefreshListView.setPullLoadEnabled(true);
        hintText.setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // Half-dip divider, converted to pixels for the current screen.
        mListView.setDividerHeight(DataTools.dip2px(this, 0.5f));
        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String str = editText.getText().toString();
                    if ("".equals(str)) {
                        UIUtil.doToast("请输入搜索内容");
                    } else {
                        // A new search starts from page 1 with an empty list, because search
                        // appends rows; both page counters are reset.
                        mLastPage = 1;
                        searchpage = 1;
                        mNewsList.clear();
                        search(str);
                        // The keyboard is hidden once the request has been sent.
                        UIUtil.hideInputMethod(ActVoteReport.this);
                    }
                }
                return false;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only when search mode was active does emptying the box reload the plain list
                // from page 1; getData then sets getDataType back to 0.
                if (s.length() == 0 && getDataType == 1) {
                    mLastPage = 1;
                    searchpage = 1;
                    mNewsList.clear();
                    getData();
                }
            }
        });

    }

    // 0: plain news list, 1: search results
    private int getDataType;
    private String searchStr;

    private void search(String str) {
        searchStr = str;
        getDataType = 1;
        // Requests one page of ten matches for the keyword within mNewsType; searchStr keeps the
        // keyword so getMoreData and refreshData can repeat it.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.GET_HOME_QUERY_NEWS,
                URL.getHomePageQueryNews(mNewsType, str, searchpage, "10")), new ResultListenerImpl(ActVoteReport.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                mNewsListVo = GsonUtil.deser(response, NewListVo.class);
                LogUtil.i(TAG, "news list >> " + String.valueOf(mNewsListVo));

                // An error code leaves the rows untouched and rolls back a later page, so the next
                // pull-up asks for the same page again.
                if (mNewsList != null && mNewsListVo.getError_code() != 0) {
                    UIUtil.doToast(mNewsListVo.getError_msg());
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    if (searchpage > 1) searchpage--;
                } else if (mNewsListVo.getNews_list() == null || mNewsListVo.getNews_list().size() == 0) {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // An empty page caps paging at the current page: after an empty page 3,
                    // mTotalPage becomes 3, the next pull-up finds 3 < 3 false and shows the
                    // no-more-data toast.
                    mTotalPage = searchpage;
                    UIUtil.doToast("无记录");
                    mNewsAdapter.notifyDataSetChanged();
                } else {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // Rows are appended; when this is page 1 the list was already cleared by the
                    // caller.
                    mTotalPage = mNewsListVo.getPage_info().getPage_total();
                    mNewsList.addAll(mNewsListVo.getNews_list());
                    mNewsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                // Network failure rolls back a later search page the same way.
                if (searchpage > 1) searchpage--;
            }
        });
    }

    /**
     * One-based page counter for search mode, kept apart from mLastPage.
     */
    private int searchpage = 1;

    private void getMoreData() {
        // The counter of the active mode is compared with mTotalPage: with mLastPage 2 and
        // mTotalPage 3, page 3 is fetched; with mLastPage 3, paging stops.
        if ((getDataType == 0 ? mLastPage : searchpage) < mTotalPage) {
            if (getDataType == 0) {
                mLastPage++;
                getData();
            } else {
                searchpage++;
                search(searchStr);
            }

        } else {
            // No request follows here, so the pull-up spinner has to be closed directly.
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Pull-down repeats the current mode from page 1, re-running the last keyword in search mode;
     * the list is cleared first because both requests append.
     */
    private void refreshData() {
        mLastPage = 1;
        searchpage = 1;
        mNewsList.clear();
        if (getDataType == 0) {
            getData();
        } else {
            search(searchStr);
        }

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
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows whose event is column_jump become a SlideVo carrying their link, link id and
            // title, which is handed to the shared slide redirect; all other rows open the news
            // detail screen with the row itself.
            if ("column_jump".equals(mNewsList.get(position).getEvent())) {
                SlideVo slideVo = new SlideVo();
                slideVo.setHplink(mNewsList.get(position).getHplink());
                slideVo.setHplink_id(mNewsList.get(position).getHplink_id());
                slideVo.setTitle(mNewsList.get(position).getTitle());
                DataTools.handleSlideRedirect(ActVoteReport.this, slideVo);
            } else {
                NewsDetailActivity.open(ActVoteReport.this, mNewsList.get(position));
            }
        }
    };

    private void getData() {
        // Marks plain-list mode before sending, so later paging and refresh route back here; each
        // page holds ten items.
        getDataType = 0;
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.GET_NEWS_LIST,
                URL.getNewsList(mNewsType, mLastPage, 10)), new ResultListenerImpl(ActVoteReport.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                mNewsListVo = GsonUtil.deser(response, NewListVo.class);
                LogUtil.i(TAG, "news list >> " + String.valueOf(mNewsListVo));

                // On an error code the rows stay and a later page is rolled back so it is retried.
                if (mNewsList != null && mNewsListVo.getError_code() != 0) {
                    UIUtil.doToast(mNewsListVo.getError_msg());
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    if (mLastPage > 1) mLastPage--;
                } else {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // mTotalPage is read from page_info on every success; a null news_list adds
                    // nothing but the adapter is still refreshed.
                    mTotalPage = mNewsListVo.getPage_info().getPage_total();
                    if (mNewsListVo.getNews_list() != null) mNewsList.addAll(mNewsListVo.getNews_list());
                    mNewsAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                // Network failure rolls back later pages only; page 1 stays 1.
                if (mLastPage > 1) mLastPage--;
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same title is passed here and in onStop so the analytics page start and end calls
        // pair up.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
