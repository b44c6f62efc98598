/*
 * Shows a paged, pull-to-refresh list of articles from the article API, ten per page, opens a web
 * article screen when a row is tapped, and can swap the list for keyword search results. initUI
 * injects the views, builds two result listeners and then calls initView, which requests the first
 * page with a loading dialog. Later loads come from pull gestures and use the silent listener.
 * Both listeners send successful responses to doOnSuccess, which appends the parsed articles or
 * rolls back mLastPage. mArticleVo is shared by the adapter, the item click handler and the search
 * callback, and the search callback replaces it with a new list.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.graphics.drawable.ColorDrawable;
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
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.ArticleListVo;
import com.briritra.project.entity.ArticleVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.NewsCellFactory;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 好文推荐
 */
public class ActArticleMore extends ActionBarActivity {
    /**
     * Used only for the first load, when getData(true) is called from initView while mLastPage is
     * still 1.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Used for pull-down refresh and pull-up load more; its onError also steps the page back and
     * ends both refresh indicators.
     */
    private ResultListenerImpl mResultListener;

    public static final String NEWS_TYPE = "NEWS_TYPE";

    @ViewInject(R.id.FragmentNews_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private View mHeaderSpace;
    private ArticleListVo mArticleListVo;

    /**
     * One-based page of the latest request; getMoreData raises it before requesting, and failures
     * lower it again, never below 1.
     */
    private int mLastPage = 1;
    /**
     * Taken from the response's page_info; getMoreData requests no further once mLastPage reaches
     * it.
     */
    private int mTotalPage = 1;
    /**
     * Backing list for the adapter; each successful page is appended to it, and refreshData clears
     * it.
     */
    private List<ArticleVo> mArticleVo = new ArrayList<>();

    private TextView hintText;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        initResultListener();
        initView();
        setTitle("好文推荐");
    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            // No page rollback here, because this listener only serves the first page, where
            // mLastPage is already 1.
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
                // Undoes the increment from getMoreData so the next pull-up asks for the same page
                // again, e.g. a failed page 3 leaves mLastPage at 2.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                // Both indicators are completed because this one listener serves both pull
                // directions.
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Ends both refresh indicators first, then parses the response. A null parse or a non-zero
     * error_code shows a toast and rolls the page back. Only error_code 0 adds data.
     */
    public void doOnSuccess(String response) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mArticleListVo = GsonUtil.deser(response, ArticleListVo.class);

        if (mArticleListVo == null) {
            UIUtil.doToast("获取数据失败");
            if (mLastPage > 1) mLastPage--;
        } else if (mArticleListVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mArticleListVo.getError_msg(), "获取数据失败"));
            if (mLastPage > 1) mLastPage--;
        }
    }

    private void setDataInView() {
        // For example, a page_total of 4 lets pull-up keep loading until mLastPage is 4.
        mTotalPage = mArticleListVo.getPage_info().getPage_total();

        // Appends rather than replaces, so pages build up; refreshData clears the list first so
        // page 1 is not shown twice.
        mArticleVo.addAll(mArticleListVo.getArticle_list());
        mArticleListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position indexes mArticleVo directly, because the adapter's getItem returns null.
            ArticleVo articleVo = mArticleVo.get(position);
            transfer(WebArticleInfo.class, articleVo.getId(), "WEB_ART_ID", articleVo.getTitle(), "WEB_ART_TITLE");
        }
    };

    private void initView() {
        // The list and the no-data view both come from the refreshable view's layout; the no-data
        // view stays hidden.
        mListView = mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setOnItemClickListener(mOnItemClickListener);

        // No response has been parsed yet during setup, so page 1 is requested with the loading
        // dialog.
        if (mArticleListVo == null) {
            getData(true);
        }

        mListView.setAdapter(mArticleListAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);

        editText.setOnKeyListener(new View.OnKeyListener() {//输入完后按键盘上的搜索键
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only when Enter is released, so one press runs one search; returning
                // false lets the EditText still handle the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
    }

    /**
     * Does nothing for an empty keyword. On success it replaces the shown list with the search
     * results, and setting mTotalPage to mLastPage makes pull-up report no more data. For example,
     * after two pages are loaded both values are 2.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ARTICLE,URL.getArictleSearch(keyword)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response, SearchReturn.class);
                    if (searchReturn == null) {
                        UIUtil.doToast("获取数据失败");
                    } else if (searchReturn.getError_code() == 0) {
                        // Replaces the list reference; the adapter reads this field on each call,
                        // so it shows the search results after the notify.
                        mArticleVo = searchReturn.getScenic_list();
                        mTotalPage = mLastPage;
                        mArticleListAdapter.notifyDataSetChanged();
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

    private BaseAdapter mArticleListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mArticleVo.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // The view type comes from NewsCellFactory so that convertView is only reused for rows of
        // the same cell type.
        @Override
        public int getItemViewType(int position) {
            ArticleVo articleVo = mArticleVo.get(position);
            return NewsCellFactory.getViewType(articleVo);
        }

        @Override
        public int getViewTypeCount() {
            // One view type per NewsCellType constant, which the values from getViewType must stay
            // below.
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleVo articleVo = mArticleVo.get(position);
            // convertView is passed in so the factory can reuse a recycled row.
            View viewNewsCell = NewsCellFactory.createNewCell(ActArticleMore.this, convertView, articleVo);
            return viewNewsCell;
        }
    };

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Pulling down clears the search text and reloads the normal list from page 1.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    private void getData(boolean showLoading) {
        // Requests page mLastPage with a page size of 10; showLoading picks the dialog listener or
        // the silent one.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ARTICLE, URL.getArictleMore(mLastPage, 10)), showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    private void refreshData() {
        // Resets the page and empties the list at once, before the request returns.
        mLastPage = 1;
        mArticleVo.clear();
        mArticleListAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getMoreData() {
        // Requests only while pages remain. Otherwise no response will arrive, so the pull-up
        // indicator is closed here.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics page name matches the title, and onStop ends the same page.
        TCAgent.onPageStart(this, "好文推荐");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "好文推荐");
    }
    /**
     * Search response shape: the BaseVo error fields plus the article list that Gson fills from
     * the scenic_list key.
     */
    public class SearchReturn extends BaseVo {

        private List<ArticleVo> scenic_list;

        public List<ArticleVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ArticleVo> scenic_list) {
            this.scenic_list = scenic_list;
        }

    }
}
