/*
 * Shows a paged team list for the type given in the intent, lets the user filter it by keyword,
 * and opens TeamOrPlayerInfo for a tapped team. initUI injects views, builds TeamVoteAdapter over
 * mTeamVoList, wires the pull gestures and search key, then loads page 1 behind a loading dialog.
 * Page responses go through doOnSuccess, which appends team_list entries and records the page
 * total. Pull-down clears the list and reloads from page 1, and pull-up advances one page at a
 * time. Paging and search share mTeamLastPage and mTeamTotalPage, and search replaces the list and
 * caps further paging.
 */
package com.briritra.project.activity.specialTopic;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.activity.specialTopic.TopicFragment.TeamFragment;
import com.briritra.project.adapter.TeamVoteAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.TeamPageVo;
import com.briritra.project.entity.TeamVo;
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
 * 球队列表。
 * 点击球队后，跳转至球队详情
 */

public class ActBallTeam extends ActionBarActivity{

    /**
     * Intent extra keys. The TITLE value sets the bar title and names the page for TCAgent, and
     * the TYPE value goes into every team URL.
     */
    public static String TITLE = "TITLE";
    public static String TYPE = "TYPE";

    private String title;
    private String type;

    /**
     * Most recent page response, read by setDataInView right after doOnSuccess parses it.
     */
    private TeamPageVo mTeamPageVo;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    @ViewInject(R.id.team_list)
    private PullToRefreshListView teamList;
    private ListView teamListView;
    private TextView ballTeamHint;

    /**
     * Both counters start at 1, so a pull-up before any page arrives shows no-more-data. Refresh,
     * paging and search each reset or change them.
     */
    private int mTeamLastPage = 1;
    private int mTeamTotalPage = 1;
    /**
     * The list is shared with teamVoteAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged. The click listener indexes it by position.
     */
    private List<TeamVo> mTeamVoList = new ArrayList<>();
    private TeamVoteAdapter teamVoteAdapter;

    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_team;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must come before teamList and editText are touched below.
        x.view().inject(this);
        initResultListener();
        title = getIntent().getStringExtra(TITLE);
        setTitle(title);
        type = getIntent().getStringExtra(TYPE);//接口参数

        // The adapter receives mTeamVoList itself, so later clear and addAll calls act on the list
        // it shows.
        teamVoteAdapter = new TeamVoteAdapter(this,mTeamVoList);
        ballTeamHint = (TextView)teamList.getRefreshableView().findViewById(R.id.tv_nodata);
        teamListView = (ListView)teamList.getRefreshableView().findViewById(R.id.lv);
        teamListView.setBackgroundColor(getResources().getColor(R.color.divider));
        teamListView.setAdapter(teamVoteAdapter);
        ballTeamHint.setVisibility(View.GONE);

        teamListView.setOnItemClickListener(mOnTeamItemClickListener);
        teamList.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs search once per Enter press, on key-up. Returning false keeps the normal
                // key handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    search();
                }
                return false;
            }
        });
        // Page and list are reset before the first request, so the load starts from page 1 with an
        // empty list.
        mTeamLastPage = 1;
        mTeamVoList.clear();
        getData(true);
    }

    private void initResultListener() {
        // Only the initial load uses this listener. On error it changes neither the paging nor the
        // pull indicators.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){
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

        mResultListener = new ResultListenerImpl(this){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                // Rolls back the page advanced by getMoreData. A failed page 4 leaves
                // mTeamLastPage at 3, so the next pull-up retries page 4.
                if (mTeamLastPage > 1) {
                    mTeamLastPage--;
                }
                teamList.onPullDownRefreshComplete();
                teamList.onPullUpRefreshComplete();
            }
        };
    }
    public void doOnSuccess(String response){
        // Indicators stop before parsing, so a null or failed response still ends the pull
        // animation.
        teamList.onPullDownRefreshComplete();
        teamList.onPullUpRefreshComplete();
        mTeamPageVo = GsonUtil.deser(response, TeamPageVo.class);

        if (mTeamPageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            // Only error_code 0 marks a usable page. Otherwise error_msg is shown through
            // getUnNullString, with the failure text as the fallback.
            if (mTeamPageVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mTeamPageVo.getError_msg(), "获取数据失败"));
            }
        }

    }
    private void setDataInView() {
        // Entries are appended rather than replaced, so refreshData clears mTeamVoList before
        // asking for page 1.
        mTeamTotalPage = mTeamPageVo.getPage_info().getPage_total();
        mTeamVoList.addAll(mTeamPageVo.getTeam_list());
        teamVoteAdapter.notifyDataSetChanged();
    }
    private void getMoreData(){
        // With a total of 5 and page 5 loaded, 5 < 5 is false, so the indicator ends and the
        // no-more-data toast appears without a request.
        if (mTeamLastPage < mTeamTotalPage){
            mTeamLastPage++;
            getData(false);
        }
        else {
            teamList.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }
    private void refreshData(){
        mTeamLastPage = 1;
        mTeamVoList.clear();
        teamVoteAdapter.notifyDataSetChanged();
        getData(false);
    }
    private void getData(boolean isDialog){
        String url = URL.getUrlWithParams(RequestLink.API_TEAM,
                URL.getTeamPageData(type,mTeamLastPage, 10));
        VolleyUtils.requestGetService(url, isDialog ? mLoadingDialogResultListener : mResultListener);
    }

    private AdapterView.OnItemClickListener mOnTeamItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mTeamVoList directly. The team's id, title and description travel
            // as extras, with PAGE_TYPE set to 0.
            TeamVo teamInfo = mTeamVoList.get(position);
            Intent intent = new Intent(ActBallTeam.this, TeamOrPlayerInfo.class);
            intent.putExtra("PAGE_TYPE", 0);
            intent.putExtra("PAGE_ID", teamInfo.getId());
            intent.putExtra("TEAM_NAME", teamInfo.getTitle());
            intent.putExtra("TEAM_CONTENT", teamInfo.getDescription());
            startActivity(intent);
        }
    };

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>(){
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // The keyword is cleared because the reload shows the unfiltered list.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };
    /**
     * An empty keyword does nothing. Search results replace mTeamVoList wholesale, and the total
     * page count is set to the current page so pull-up does not append unfiltered pages.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)){
            UIUtil.hideInputMethod(this);
            final String url = URL.getUrlWithParams(RequestLink.API_TEAM_SEARCH,URL.searchTeam(type,keyword));
            VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){
                TeamFragment.TeamSearchReturn teamSearchReturn;
                BaseVo baseVo;

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The response is parsed as TeamFragment.TeamSearchReturn. baseVo refers to
                    // the same object and serves only the null and error checks.
                    teamSearchReturn = GsonUtil.deser(result, TeamFragment.TeamSearchReturn.class);
                    baseVo = teamSearchReturn;
                    if (baseVo == null){
                        UIUtil.doToast("获取数据失败");
                    }
                    else {
                        if (baseVo.getError_code() == 0){
                            mTeamVoList.clear();
                            mTeamVoList.addAll(teamSearchReturn.getScenic_list());
                            // With two pages loaded, both counters become 2, so getMoreData takes
                            // its no-more-data branch.
                            mTeamTotalPage = mTeamLastPage;
                            teamVoteAdapter.notifyDataSetChanged();
                        }
                        else {
                            UIUtil.doToast(BaseActivity.getUnNullString(baseVo.getError_msg(),"获取数据失败"));
                        }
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
     * BaseVo subtype holding a scenic_list of TeamVo, with its getter and setter.
     */
    public class TeamSearchReturn extends BaseVo{
        private List<TeamVo> scenic_list;

        public List<TeamVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<TeamVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The intent's title is the TCAgent page name, matched by onPageEnd in onStop.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }

}
