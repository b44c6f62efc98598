/*
 * Shows a pull-to-refresh list of votes for one category, taken from the intent, and lets the user
 * filter it by keyword. initUI wires the views and listeners and loads page one. Pull-down reloads
 * page one, pull-up advances the shared page counter, and getData either replaces or appends
 * adapter rows. A keyword search replaces the rows with one unpaged result set, and while a
 * keyword is held pull-up paging is blocked. Clearing the search box or pulling down drops the
 * keyword and reloads page one; tapping a row opens ActUserVoteList for that vote.
 */
package com.briritra.project.activity.vote;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.VoteListAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.VoteListVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActVoteList extends ActionBarActivity {

    private VoteListAdapter mAdapter;
    @ViewInject(R.id.vote_list)
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private TextView noDataHint;

    @Override
    public void initLeftBtn() {
        super.initLeftBtn();
    }

    /**
     * One-based page counter; it is advanced before a pull-up request and stepped back when that
     * request fails or returns no rows, so afterwards it again names the last page shown.
     */
    private int page = 1;
    /**
     * Rows per request, sent with page in the vote list URL.
     */
    private int pageSize = 15;

    /**
     * Intent extra keys read in initUI for the category id and the screen title.
     */
    public static String CLASSIFYID = "CLASSIFYID";
    public static String TITLE = "TITLE";
    private String classifyId;

    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Fills the @ViewInject fields refreshListView and editText; it must run before either is
        // touched below and before initListener.
        x.view().inject(this);
        title = getIntent().getStringExtra(TITLE);
        setTitle(title);

        // The list and the empty-data hint live inside the pull-to-refresh container, so they are
        // looked up from it rather than from the activity.
        mListView = (ListView) refreshListView.findViewById(R.id.lv);

        noDataHint = (TextView) refreshListView.findViewById(R.id.tv_nodata);
        noDataHint.setVisibility(View.GONE);

        mAdapter = new VoteListAdapter(this);
        mListView.setAdapter(mAdapter);

        // classifyId must be read before the first getData call below, which puts it in the
        // request URL.
        classifyId = getIntent().getStringExtra(CLASSIFYID);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Pulling down leaves search mode: the keyword is dropped and the unfiltered list
                // restarts from page one, replacing the rows.
                keyword = null;
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // Search results arrive in one unpaged response, so while a keyword is set pull-up
                // only closes the spinner instead of fetching another page.
                if (keyword != null && !"".equals(keyword)) {
                    refreshListView.onPullUpRefreshComplete();
                    return;
                }
                // Example: with page 2 shown this asks for page 3; if that fails or is empty,
                // getData steps page back to 2.
                page++;
                getData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is taken from the adapter at the tapped position and its id is
                // passed on to ActUserVoteList.
                VoteListVo vo = (VoteListVo) mAdapter.getItem(position);
                transfer(ActUserVoteList.class, vo.getId(), "");
            }
        });

        initListener();

        getData();

    }

    /**
     * Requests the current page. On page 1 the adapter content is replaced; on later pages rows
     * are appended, and an empty later page shows a toast and keeps the previous page number.
     */
    private void getData() {

        VolleyUtils.requestService(RequestLink.API_VOTE_LIST, URL.getVoteList(classifyId, page, pageSize), new ResultListenerImpl(ActVoteList.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Only one of the two refresh gestures is active, but the callback does not know
                // which, so both spinners are closed.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                final VoteVo vo = GsonUtil.deser(response, VoteVo.class);
                // A non-zero error code or a missing list counts as failure; on a later page the
                // counter is rolled back so the next pull-up retries the same page.
                if (vo.getError_code() == 0 && vo.getVote_list() != null) {
                    if (page == 1) {
                        if (vo.getVote_list().size() > 0) {
                            mAdapter.refresh(vo.getVote_list());
                            noDataHint.setVisibility(View.GONE);
                        } else {
                            // An empty first page still replaces the adapter contents so stale
                            // rows disappear, and the no-data hint is shown instead.
                            mAdapter.refresh(vo.getVote_list());
                            noDataHint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (vo.getVote_list().size() > 0) {
                            mAdapter.moreData(vo.getVote_list());
                        } else {
                            page--;
                            UIUtil.doToast("到底了");
                        }
                    }
                } else {
                    if (page > 1) {
                        page--;
                    }
                    UIUtil.doToast(vo.getError_msg());
                }

            }

            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                // Network failure gets the same rollback; page 1 is never decremented, so the
                // counter stays at least 1.
                if (page > 1) {
                    page--;
                }
                UIUtil.doToast("加载失败");
            }
        });

    }

    /**
     * Gson target for the vote list response; rows are filled from the vote_list key, and the
     * error code and message come from BaseVo.
     */
    class VoteVo extends BaseVo {
        private List<VoteListVo> vote_list;

        public List<VoteListVo> getVote_list() {
            return vote_list;
        }

        public void setVote_list(List<VoteListVo> vote_list) {
            this.vote_list = vote_list;
        }
    }

    /**
     * Same shape for the search response, whose rows come under query_list.
     */
    class SearchVoteVo extends BaseVo {
        private List<VoteListVo> query_list;

        public List<VoteListVo> getQuery_list() {
            return query_list;
        }

        public void setQuery_list(List<VoteListVo> query_list) {
            this.query_list = query_list;
        }
    }


    @ViewInject(R.id.search_edittext)
    private EditText editText;
    /**
     * Non-empty while search results are shown; the pull-up handler checks it, and pull-down and
     * clearing the box reset it to null.
     */
    private String keyword;

    private void initListener() {

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release triggers a search, so one Enter press sends one request;
                // returning false lets the key event continue to normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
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
                // Emptying the box restores the full list from page one.
                if (s.length() == 0) {
                    keyword = null;
                    page = 1;
                    getData();
                }
            }
        });

    }

    private void search() {
        // keyword is stored even when empty; an empty string does not block pull-up paging, since
        // the pull-up check skips paging only for a non-empty keyword.
        keyword = editText.getText().toString();
        if ("".equals(keyword)) {
            UIUtil.doToast("请输入搜索内容");
        } else {

            VolleyUtils.requestService(RequestLink.API_SEARCH_VOTE_LIST, URL.getSearchVoteList(classifyId, keyword), new ResultListenerImpl(ActVoteList.this) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                    final SearchVoteVo vo = GsonUtil.deser(response, SearchVoteVo.class);
                    if (vo.getError_code() == 0 && vo.getQuery_list() != null) {
                        if (vo.getQuery_list().size() > 0) {
                            // Search results replace all rows; page is left unchanged, and pull-up
                            // stays blocked while keyword is set.
                            mAdapter.refresh(vo.getQuery_list());
                            noDataHint.setVisibility(View.GONE);
                        } else {
                            mAdapter.refresh(vo.getQuery_list());
                            noDataHint.setVisibility(View.VISIBLE);
                        }
                    } else {
                        UIUtil.doToast(vo.getError_msg());
                    }

                }

                @Override
                public void onError() {
                    super.onError();
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                    // A failed search keeps the current rows and leaves keyword set.
                    UIUtil.doToast("搜索失败");
                }
            });
        }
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
