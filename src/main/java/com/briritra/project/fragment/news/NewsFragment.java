/*
 * Shows a paged, pull-to-refresh list of news items for one feed type taken from the fragment
 * arguments. A search box switches the same list to paged search results. getDataType records
 * which mode is active, and each mode keeps its own page counter (mLastPage or searchpage), while
 * both share mTotalPage and mNewsList. Pulling down reloads page 1 of the active mode, pulling up
 * asks for the next page until mTotalPage is reached, and each successful response is appended to
 * mNewsList before the adapter redraws. Row taps and the profile button hand off to the parent
 * MainFragment.
 */
package com.briritra.project.fragment.news;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.entity.NewListVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.fragment.home.MainFragment;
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

public class NewsFragment extends ActionBarFragment {

    /**
     * Argument key: newInstance stores the feed type under it and init reads it back, so the
     * fragment must be built through newInstance or getArguments() is null there.
     */
    public static final String NEWS_TYPE = "NEWS_TYPE";

    /**
     * Sent as the type parameter of both the list and the search requests; initView, onStart and
     * onStop react only to the values "quan" and "hot".
     */
    private String mNewsType;

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View mHeaderSpace;

    /**
     * Holds the last parsed response. Any success callback sets it, even one carrying an error
     * code, and view creation skips the initial load once it is non-null.
     */
    private NewListVo mNewsListVo;
    /**
     * Normal-mode page counter, set to 1 by every refresh and raised one step by each pull-up;
     * mTotalPage comes from the latest response of either mode.
     */
    private int mLastPage = 0;
    private int mTotalPage = 1;

    /**
     * Holds the rows of every page loaded since the last reset, in arrival order; the adapter
     * reads it directly.
     */
    private List<NewsVo> mNewsList = new ArrayList<>();
    private EditText editText;
    private TextView hintText;

    public static NewsFragment newInstance(String newType) {
        Bundle args = new Bundle();
        args.putString(NEWS_TYPE, newType);
        NewsFragment newsFragment = new NewsFragment();
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_news, null);

        init();

        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.FragmentNews_mPullToRefreshLisView);
        editText = (EditText) view.findViewById(R.id.search_edittext);
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        hintText = (TextView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);


        // Only the first view creation triggers a load. When the same instance builds its view
        // again, the kept mNewsList refills the new ListView without a request.
        if (mNewsListVo == null) {

            refreshData();
        }

        initView();
        initListener();

        return view;
    }

    private void init() {
        mNewsType = getArguments().getString(NEWS_TYPE);
    }

    @Override
    protected View onCreateRightButton() {
        // Opens the account page when the App holds user info and the login page otherwise; either
        // call is skipped unless this fragment sits inside a MainFragment.
        return createImageBtn(R.mipmap.profile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment parent = getParentFragment();
                if (App.getInstance().getUserInfoVo() != null) {
                    if (parent != null && parent instanceof MainFragment) {
                        ((MainFragment) parent).toAccountPage();
                    }
                } else {
                    if (parent != null && parent instanceof MainFragment) {
                        ((MainFragment) parent).toLoginPage();
                    }
                }

            }
        });
    }

    private void initView() {

        // Types other than "quan" and "hot" leave the title unchanged.
        if ("quan".equals(mNewsType)) {
            setTitle(R.string.news);
        } else if ("hot".equals(mNewsType)) {
            setTitle("今热点");
        }
        mPullToRefreshListView.setPullLoadEnabled(true);
        hintText.setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DataTools.dip2px(getActivity(), 0.5f));
        // The spacer is added as a list header, so ListView positions run one ahead of mNewsList
        // indexes; the click listener subtracts one to match.
        mHeaderSpace = new View(getActivity());
        mHeaderSpace.setLayoutParams(new ListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DataTools.dip2px(getActivity(), 17.5f)));
        mListView.addHeaderView(mHeaderSpace);

        mListView.setAdapter(mNewsAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void initListener() {
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key release of Enter starts a search, so one press does not fire twice;
                // both branches return false, leaving the event unconsumed.
                if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    String searchText = editText.getText().toString();
                    if ("".equals(searchText)) {
                        UIUtil.doToast("请输入搜索内容");
                    } else {
                        // A new query starts from page 1 with an empty list, so rows from the
                        // previous mode or query are not mixed in.
                        mLastPage = 1;
                        searchpage = 1;
                        mNewsList.clear();
                        mNewsAdapter.notifyDataSetChanged();
                        search(searchText);

                        UIUtil.hideInputMethod(getActivity());
                    }
                    return false;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box returns to the normal feed only while search mode is active;
                // getData then sets getDataType back to 0.
                if (editable.length() == 0) {
                    if (getDataType == 1) { // 如果进入过搜索才需要刷新
                        // 刷新普通方式
                        mLastPage = 1;
                        searchpage = 1;
                        mNewsList.clear();
                        mNewsAdapter.notifyDataSetChanged();
                        getData();
                    }
                }
            }
        });

    }

    /**
     * Search counterpart of mLastPage. searchStr keeps the last query so that refreshData and
     * getMoreData can repeat it.
     */
    private int searchpage = 1;
    private String searchStr;

    /**
     * 数据搜索
     */
    private void search(String searchContent) {

        searchStr = searchContent;
        // Setting the mode here makes later pull-down and pull-up gestures page through search
        // results instead of the normal feed.
        getDataType = 1;


        // Requests page searchpage of the matches, ten per page, for this fragment's feed type.
        String url = URL.getUrlWithParams(RequestLink.GET_HOME_QUERY_NEWS,
                URL.getHomePageQueryNews(mNewsType, searchContent, searchpage, "10"));
        VolleyUtils.requestGetService(url, new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                mNewsListVo = GsonUtil.deser(json, NewListVo.class);
                LogUtil.i(TAG, "news list >> " + mNewsListVo);
                if (mNewsListVo == null || mNewsListVo.getError_code() != 0) {
                    UIUtil.doToast(mNewsListVo == null ? "获取数据失败" : mNewsListVo.getError_msg());

                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // Rolling back the failed page lets the next pull-up request the same page
                    // again; the counter never drops below 1.
                    if (searchpage > 1) searchpage--;
                } else {
                    // An empty or missing result list adds nothing; the adapter still redraws what is left.
                    if (mNewsListVo.getNews_list() == null || mNewsListVo.getNews_list().size() == 0) {
                        UIUtil.doToast("无记录");
                        // Pinning mTotalPage to the current page ends paging. With searchpage 3
                        // and an empty page 3, the next pull-up tests 3 < 3, which is false, so
                        // the no-more-data toast is shown.
                        mTotalPage = searchpage;
                        mPullToRefreshListView.onPullDownRefreshComplete();
                        mPullToRefreshListView.onPullUpRefreshComplete();
                        mNewsAdapter.notifyDataSetChanged();
                    } else {
                        mPullToRefreshListView.onPullDownRefreshComplete();
                        mPullToRefreshListView.onPullUpRefreshComplete();
                        // The server's page total sets the upper bound that getMoreData checks
                        // before each pull-up.
                        mTotalPage = mNewsListVo.getPage_info().getPage_total();
                        mNewsList.addAll(mNewsListVo.getNews_list());

                        mNewsAdapter.notifyDataSetChanged();

                    }

                }
            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                if (searchpage > 1) searchpage--;
            }
        });

    }


    /**
     * Both gestures follow getDataType, so they act on whichever mode the last request set.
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

    private BaseAdapter mNewsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mNewsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The ListView wraps this adapter together with its header, so positions here index
            // mNewsList directly. The type returned must stay below getViewTypeCount, which is the
            // number of NewsCellType values.
            NewsVo newsVo = mNewsList.get(position);
            return NewsCellFactory.getViewType(newsVo);
        }

        @Override
        public int getViewTypeCount() {
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            NewsVo newsVo = mNewsList.get(position);

            // convertView is passed to the factory, so a recycled row of the same view type can be
            // reused instead of built anew.
            convertView = NewsCellFactory.createNewCell(getActivity(), convertView, newsVo);

            return convertView;
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Position 0 is the header spacer and is ignored; tapping the first news row gives
            // position 1, which reads mNewsList.get(0).
            if (position != 0 && position > 0) {
                // Rows whose event is "column_jump" are copied into a SlideVo and routed through
                // DataTools.handleSlideRedirect. All other rows open the detail page, and the cast
                // there requires the parent to be a MainFragment.
                if ("column_jump".equals(mNewsList.get(position - 1).getEvent())) {
                    SlideVo slideVo = new SlideVo();
                    slideVo.setHplink(mNewsList.get(position - 1).getHplink());
                    slideVo.setHplink_id(mNewsList.get(position - 1).getHplink_id());
                    slideVo.setTitle(mNewsList.get(position - 1).getTitle());
                    //触发命令
                    DataTools.handleSlideRedirect(getMainActivity(), slideVo);
                } else {
                    ((MainFragment) getParentFragment()).toNewsDetailPage(mNewsList.get(position - 1));
                }
            }
        }
    };


    //0代表默认刷新
    //1代表搜索刷新
    private int getDataType;

    private void getMoreData() {
        // Compares the active mode's counter with mTotalPage. In normal mode with mLastPage 2 and
        // mTotalPage 5, the counter becomes 3 and page 3 is fetched; at 5 of 5 the pull-up
        // indicator is closed and the no-more-data toast is shown.
        if ((getDataType == 0 ? mLastPage : searchpage) < mTotalPage) {

            if (getDataType == 0) {
                mLastPage++;
                getData();
            } else {
                searchpage++;
                search(searchStr);
            }

        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();

            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Resets both counters and empties the list before reloading page 1 of the active mode.
     * getDataType starts at 0, so the first load is the normal feed.
     */
    private void refreshData() {
        mLastPage = 1;
        searchpage = 1;
        mNewsList.clear();
        mNewsAdapter.notifyDataSetChanged();
        if (getDataType == 0) {
            getData();
        } else {
            search(searchStr);
        }

    }

    private void getData() {
        // Marking mode 0 here is what returns the pull gestures to the normal feed after the
        // search box is cleared; the request asks for page mLastPage, ten rows per page.
        getDataType = 0;
        String url = URL.getUrlWithParams(RequestLink.GET_NEWS_LIST, URL.getNewsList(mNewsType, mLastPage, 10));
        VolleyUtils.requestGetService(url, new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                mNewsListVo = GsonUtil.deser(json, NewListVo.class);
                LogUtil.i(TAG, "news list >> " + mNewsListVo);
                if (mNewsListVo == null || mNewsListVo.getError_code() != 0) {
                    UIUtil.doToast(mNewsListVo == null ? "获取数据失败" : mNewsListVo.getError_msg());

                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // Same rollback as in search, so a failed pull-up can be retried for the same
                    // page.
                    if (mLastPage > 1) mLastPage--;
                } else {
                    mPullToRefreshListView.onPullDownRefreshComplete();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    mTotalPage = mNewsListVo.getPage_info().getPage_total();
                    // A missing news_list adds no rows, while mTotalPage is still taken from
                    // page_info.
                    if (mNewsListVo.getNews_list() != null) mNewsList.addAll(mNewsListVo.getNews_list());

                    mNewsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                super.onError();

                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                if (mLastPage > 1) mLastPage--;
            }
        });
    }



    @Override
    public void onStart() {
        super.onStart();
        // Reports page start to TCAgent under a label chosen by feed type; the "hot" branch also
        // resets the title each time the fragment starts.
        if ("quan".equals(mNewsType)) {
            TCAgent.onPageStart(getMainActivity(), "泉新闻");
        } else if ("hot".equals(mNewsType)) {
            setTitle("今热点");
            TCAgent.onPageStart(getMainActivity(), "今热点");
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes the same TCAgent page label that onStart opened for this feed type.
        if ("quan".equals(mNewsType)) {
            TCAgent.onPageEnd(getMainActivity(), "泉新闻");
        } else if ("hot".equals(mNewsType)) {
            setTitle("今热点");
            TCAgent.onPageEnd(getMainActivity(), "今热点");
        }
    }
}
