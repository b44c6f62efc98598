/*
 * Shows a paged list of teams in a pull-to-refresh list, with a search box above it. It follows
 * the same paging pattern as the report list: a first load with a loading dialog, then pull-down
 * reload and pull-up next page, all passing through doOnSuccess. Pressing Enter in the search box
 * sends a separate, unpaged request. Its results replace the whole list and stop paging until the
 * next pull-down, which also clears the search text. mTeamVoList is shared with the adapter and is
 * always changed in place.
 */
package com.briritra.project.activity.specialTopic.TopicFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.adapter.TeamVoteAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.TeamPageVo;
import com.briritra.project.entity.TeamVo;
import com.briritra.project.fragment.BaseFragment;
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

public class TeamFragment extends BaseFragment {
    @ViewInject(R.id.team_list)
    private PullToRefreshListView teamList;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private ListView teamListView;
    private TextView ballTeamHint;
    private TeamVoteAdapter teamVoteAdapter;//队伍适配器

    private ResultListenerImpl mResultListener;//监听
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;//加载框监听

    private TeamPageVo mTeamPageVo;//网络返回的团队实体
    /**
     * Page most recently requested, 1-based. getMoreData raises it, and a failed request lowers it
     * again.
     */
    private int mTeamLastPage = 1; // 团队页码
    /**
     * Page count reported by the server. A successful search sets it equal to mTeamLastPage so
     * that pull-up stops.
     */
    private int mTeamTotalPage = 1;
    private String keyword;//搜索关键字
    /**
     * The adapter holds this same instance, so the list must never be reassigned.
     */
    private List<TeamVo> mTeamVoList = new ArrayList<>();//队伍列表实体

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, null);
        x.view().inject(this, view);
        initUI();
        return view;
    }

    protected void initUI() {
        initResultListener();
        teamVoteAdapter = new TeamVoteAdapter(getActivity(), mTeamVoList);
        ballTeamHint = (TextView) teamList.getRefreshableView().findViewById(R.id.tv_nodata);
        teamListView = (ListView) teamList.getRefreshableView().findViewById(R.id.lv);
        teamListView.setBackgroundColor(getResources().getColor(R.color.divider));
        teamListView.setAdapter(teamVoteAdapter);
        ballTeamHint.setVisibility(View.GONE);
        teamListView.setOnItemClickListener(mOnTeamItemClickListener);
        teamList.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The check is on the key-up action only, so one Enter press starts one search
                // instead of two. Returning false leaves the key event to the EditText as well.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    // 执行搜索
                    search();
                }
                return false;
            }
        });

        // Every view creation resets to page 1 and reloads, dropping any earlier rows, search
        // results included.
        mTeamLastPage = 1;
        mTeamVoList.clear();
        getData(true);
    }

    private void initResultListener() {
        // Used only by the first load in initUI, which always asks for page 1, so onError has
        // nothing to roll back.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(getActivity(), getString(R.string.loading)) {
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
        mResultListener = new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the increment from getMoreData so the next pull-up retries the same page.
                if (mTeamLastPage > 1) {
                    mTeamLastPage--;
                }
                teamList.onPullDownRefreshComplete();
                teamList.onPullUpRefreshComplete();
            }
        };
    }


    private void setDataInView() {
        // Appends to the list. initUI and refreshData clear it beforehand for a full reload.
        mTeamTotalPage = mTeamPageVo.getPage_info().getPage_total();
        mTeamVoList.addAll(mTeamPageVo.getTeam_list());

        teamVoteAdapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // With mTeamLastPage 1 and mTeamTotalPage 4, page 2 is requested. At 4 of 4 only a toast
        // appears, and the pull-up indicator is closed here because no request will close it.
        if (mTeamLastPage < mTeamTotalPage) {
            mTeamLastPage++;
            getData(false);
        } else {
            teamList.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }

    }

    private void refreshData() {
        // Cleared and notified before requesting, so page 1 does not land after stale rows.
        mTeamLastPage = 1;
        mTeamVoList.clear();
        teamVoteAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean showLoading) {
        // The page size is fixed at 10, and the query is built from the current mTeamLastPage.
        String teamUrl = URL.getUrlWithParams(RequestLink.API_TEAM, URL.getTeamPageData(mTeamLastPage, 10));
        VolleyUtils.requestGetService(teamUrl, showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    public void search() {
        keyword = editText.getText().toString();
        // Only a non-empty keyword sends a request; otherwise pressing Enter does nothing.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(getActivity());
            String url = URL.getUrlWithParams(RequestLink.API_TEAM_SEARCH, URL.searchTeam(keyword));
            // Search uses its own dialog listener instead of doOnSuccess. The page counter and
            // refresh indicators are left alone; only the page cap changes.
            VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(getActivity(), getString(R.string.loading)) {
                TeamSearchReturn teamSearchReturn;
                BaseVo baseVo;

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    teamSearchReturn = GsonUtil.deser(response, TeamSearchReturn.class);
                    // The reply is read through BaseVo for the error fields. A null result means
                    // the response could not be parsed.
                    baseVo = teamSearchReturn;
                    if (baseVo == null) {
                        UIUtil.doToast("获取数据失败");
                    } else if (baseVo.getError_code() == 0) {
                        // Search results replace the whole list and are not paged, so paging
                        // stops until the next refresh.
                        mTeamTotalPage = mTeamLastPage;
                        mTeamVoList.clear();
                        // Search rows come from the reply's scenic_list field, not team_list, and
                        // they replace the current list.
                        mTeamVoList.addAll(teamSearchReturn.getScenic_list());
                        teamVoteAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(baseVo.getError_msg(), "获取数据失败"));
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
     * Gson target for the search reply: BaseVo's error fields plus the scenic_list of teams.
     */
    public class TeamSearchReturn extends BaseVo {
        private List<TeamVo> scenic_list;

        public List<TeamVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<TeamVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }


    public void doOnSuccess(String response) {
        // Indicators are stopped before parsing so a bad reply cannot leave the list refreshing.
        teamList.onPullDownRefreshComplete();
        teamList.onPullUpRefreshComplete();
        mTeamPageVo = GsonUtil.deser(response, TeamPageVo.class);
        BaseVo baseVo = mTeamPageVo;
        if (baseVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (baseVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(BaseActivity.getUnNullString(baseVo.getError_msg(), "获取数据失败"));
        }
    }


    //队伍列表监听事件
    private AdapterView.OnItemClickListener mOnTeamItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //队伍列表条目
            TeamVo teamVo = mTeamVoList.get(position);
            // Passes 0 under "PAGE_TYPE" and the clicked team's id under "PAGE_ID" to transfer,
            // which opens TeamOrPlayerInfo.
            transfer(TeamOrPlayerInfo.class, 0, "PAGE_TYPE", teamVo.getId(), "PAGE_ID");
        }
    };


    /**
     * 刷新监听
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // The search text is cleared so the box matches the unfiltered list that reloads from
            // page 1.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // After a search, mTeamTotalPage equals mTeamLastPage, so this only shows the
            // no-more-data toast.
            getMoreData();
        }
    };
}
