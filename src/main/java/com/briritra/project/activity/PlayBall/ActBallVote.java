/*
 * Shows a two-tab vote screen that lists teams (type 1) and players (any other type), each in a
 * paged pull-to-refresh view fed by GET requests of ten items per page. switchover picks a tab,
 * resets its page and list, and calls getData. getData builds a fresh listener through
 * initResultListener and sends the request. doOnSuccess then parses the response for the current
 * tab, and setDataInView appends the page and records the total page count. Pull-down reloads page
 * 1, pull-up asks for the next page, and Enter in the search box runs search, which replaces the
 * current tab's list. mType, the page counters and both backing lists are shared by all these
 * paths, and mRequestSeq keeps older paged responses from changing them.
 */
package com.briritra.project.activity.PlayBall;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.TeamMenVoteAdapter;
import com.briritra.project.adapter.TeamVoteAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.PlayerPageVo;
import com.briritra.project.entity.PlayerVo;
import com.briritra.project.entity.TeamPageVo;
import com.briritra.project.entity.TeamVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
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
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Desc :球队和球员投票
 */
public class ActBallVote extends ActionBarActivity {

    /**
     * Rebuilt by initResultListener on every getData call. The dialog variant serves tab switches,
     * which show a loading dialog, and the plain variant serves pull gestures.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    // Counts the listeners built by initResultListener, one per request; only the newest applies its result.
    private int mRequestSeq;

    @ViewInject(R.id.ball_team)
    private TextView ballTeam;

    @ViewInject(R.id.ball_team_member)
    private TextView ballTeamMember;

    @ViewInject(R.id.view1)
    private View view1;

    @ViewInject(R.id.view2)
    private View view2;

    @ViewInject(R.id.search_edittext)
    private EditText editText;

    private TextView ballTeamHint; // 膨胀视图中的球队提示
    private TextView ballTeamMemberHint;// 膨胀视图中的球员提示
    private ListView teamListView; //球队ListView
    private GridView teamMenberGridView; // 球员Grid

    @ViewInject(R.id.team_list)
    private PullToRefreshListView teamList; // 球队下拉列表

    @ViewInject(R.id.team_member_list)
    private PullToRefreshGridView teamMemberList; // 球员下拉列表

    private TeamVoteAdapter teamVoteAdapter;
    private TeamMenVoteAdapter teamMenVoteAdapter;

    /**
     * Last parsed team page. setDataInView reads its page info and team list, so doOnSuccess must
     * assign it before calling that method.
     */
    private TeamPageVo mTeamPageVo;
    /**
     * Page most recently requested for teams, starting at 1. getMoreData raises it before sending,
     * and the plain listener's onError lowers it again. mTeamTotalPage caps it; the cap comes from
     * the server's page_info, or from a search, which sets it equal to the current page.
     */
    private int mTeamLastPage = 1;
    private int mTeamTotalPage = 1;

    private PlayerPageVo mPlayerPageVo;
    private int mPlayersLastPage = 1;
    private int mPlayersTotalPage = 1;

    /**
     * Backing lists handed to the adapters at creation. They are cleared and refilled in place, so
     * the adapters keep the same list object and only need notifyDataSetChanged.
     */
    private List<TeamVo> mTeamVoList = new ArrayList<>();
    private List<PlayerVo> mPlayerVoList = new ArrayList<>();

    /**
     * 1 selects the teams tab; every branch elsewhere treats any other value as the players tab.
     */
    private int mType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ball_vote;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("球队球员投票");
        // A missing extra yields -1, which matches neither case in switchover, so nothing loads
        // until a tab header is tapped.
        mType = getIntent().getIntExtra("type", -1);

        teamVoteAdapter = new TeamVoteAdapter(ActBallVote.this, mTeamVoList);
        teamMenVoteAdapter = new TeamMenVoteAdapter(ActBallVote.this, mPlayerVoList);

        // The empty-state text, the list and the grid live inside each pull view's refreshable
        // content, so they are looked up there. Both empty-state texts stay hidden.
        ballTeamHint = (TextView) teamList.getRefreshableView().findViewById(R.id.tv_nodata);
        ballTeamMemberHint = (TextView) teamMemberList.getRefreshableView().findViewById(R.id.tv_nodata);

        teamListView = (ListView) teamList.getRefreshableView().findViewById(R.id.lv);
        teamMenberGridView = (GridView) teamMemberList.getRefreshableView().findViewById(R.id.gv);
        // Two columns on a divider-coloured background with a 0.5dp vertical gap let the
        // background show as thin lines between rows.
        teamMenberGridView.setNumColumns(2);
        teamMenberGridView.setBackgroundColor(getResources().getColor(R.color.divider));
        teamListView.setBackgroundColor(getResources().getColor(R.color.divider));

        teamListView.setAdapter(teamVoteAdapter);
        teamMenberGridView.setAdapter(teamMenVoteAdapter);
        teamMenberGridView.setVerticalSpacing(DensityUtil.dip2px(0.5f));
        teamMenberGridView.setHorizontalSpacing(0);

        ballTeamMemberHint.setVisibility(View.GONE);
        ballTeamHint.setVisibility(View.GONE);

        teamListView.setOnItemClickListener(mOnTeamItemClickListener);
        teamMenberGridView.setOnItemClickListener(mOnPlayerItemClickListener);
        teamList.setOnRefreshListener(mOnRefreshListener);
        teamMemberList.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // android 软键盘回车事件
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
        switchover(mType);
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


    /**
     * Tapping a header reloads that tab from page 1 even when it is already selected.
     */
    @Event(value = {R.id.ball_team_member_layout, R.id.ball_team_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ball_team_layout:
                switchover(1);
                break;
            case R.id.ball_team_member_layout:
                switchover(2);
                break;
        }
    }

    /**
     * Clears the search text and hides the keyboard. It then highlights the chosen header and
     * underline, shows only the matching pull view, and restarts that tab from page 1 with an
     * empty list and a loading dialog. A type other than 1 or 2 only clears the text, hides the
     * keyboard and sets mType.
     */
    private void switchover(int type) {
        editText.setText("");
        UIUtil.hideInputMethod(this);
        mType = type;
        switch (type) {
            case 1:
                ballTeam.setTextColor(getResources().getColor(R.color.action_bar_background));
                view1.setVisibility(View.VISIBLE);
                ballTeamMember.setTextColor(getResources().getColor(R.color.gray_deep));
                view2.setVisibility(View.GONE);
                if (teamList.getVisibility() != View.VISIBLE) {
                    teamList.setVisibility(View.VISIBLE);
                }
                if (teamMemberList.getVisibility() != View.GONE) {
                    teamMemberList.setVisibility(View.GONE);
                }
                mTeamLastPage = 1;
                mTeamVoList.clear();
                getData(true);
                break;
            case 2:
                ballTeam.setTextColor(getResources().getColor(R.color.gray_deep));
                view1.setVisibility(View.GONE);
                ballTeamMember.setTextColor(getResources().getColor(R.color.action_bar_background));
                view2.setVisibility(View.VISIBLE);
                if (teamList.getVisibility() != View.GONE) {
                    teamList.setVisibility(View.GONE);
                }
                if (teamMemberList.getVisibility() != View.VISIBLE) {
                    teamMemberList.setVisibility(View.VISIBLE);
                }
                mPlayersLastPage = 1;
                mPlayerVoList.clear();
                getData(true);
                break;
        }
    }

    private void initResultListener(boolean isLoading) {
        // The onSuccess overrides run the base handling first and then the shared parsing in
        // doOnSuccess. The dialog listener shows its dialog when built, so it is built only for a
        // request that uses it.
        final int requestSeq = ++mRequestSeq;
        if (isLoading) {
            mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    if (requestSeq == mRequestSeq) {
                        doOnSuccess(response);
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            };
            return;
        }
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                if (requestSeq == mRequestSeq) {
                    doOnSuccess(response);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (mType == 1) {
                    // Only the latest request undoes getMoreData's page increment, so the next
                    // pull-up asks for the same page again. The > 1 check keeps page 1 from
                    // dropping to 0, and the pull indicators are stopped in every case.
                    if (requestSeq == mRequestSeq && mTeamLastPage > 1) {
                        mTeamLastPage -= 1;
                    }
                    teamList.onPullDownRefreshComplete();
                    teamList.onPullUpRefreshComplete();
                } else {
                    if (requestSeq == mRequestSeq && mPlayersLastPage > 1) {
                        mPlayersLastPage -= 1;
                    }
                    teamMemberList.onPullDownRefreshComplete();
                    teamMemberList.onPullUpRefreshComplete();
                }
            }
        };
    }

    /**
     * Branches on mType at the time the response arrives; because the sequence check drops older
     * paged requests, that matches the tab that sent it. A response that does not parse shows a
     * failure toast. A nonzero error_code shows the server's message, or the same fallback text if
     * that message is null.
     */
    public void doOnSuccess(String response) {
        BaseVo baseVo;
        if (mType == 1) {
            teamList.onPullDownRefreshComplete();
            teamList.onPullUpRefreshComplete();
            mTeamPageVo = GsonUtil.deser(response, TeamPageVo.class);
            baseVo = mTeamPageVo;
        } else {
            teamMemberList.onPullDownRefreshComplete();
            teamMemberList.onPullUpRefreshComplete();
            mPlayerPageVo = GsonUtil.deser(response, PlayerPageVo.class);
            baseVo = mPlayerPageVo;
        }
        if (baseVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (baseVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(baseVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    /**
     * Appends rather than replaces, because refreshData and switchover have already cleared the
     * list before page 1 is requested. The total page count is refreshed from every page's
     * page_info.
     */
    private void setDataInView() {

        if (mType == 1) {
            mTeamTotalPage = mTeamPageVo.getPage_info().getPage_total();
            mTeamVoList.addAll(mTeamPageVo.getTeam_list());
            teamVoteAdapter.notifyDataSetChanged();
        } else {
            mPlayersTotalPage = mPlayerPageVo.getPage_info().getPage_total();
            mPlayerVoList.addAll(mPlayerPageVo.getPlayers_list());
            teamMenVoteAdapter.notifyDataSetChanged();
        }

    }

    private AdapterView.OnItemClickListener mOnTeamItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes mTeamVoList, the same list the adapter displays, so rows and
            // entries line up.
            TeamVo teamVo = mTeamVoList.get(position);
            // Hands TeamOrPlayerInfo a 0 and the tapped team's id, together with the keys
            // PAGE_TYPE and PAGE_ID. The player tab instead passes the whole PlayerVo to
            // ActPlayerInfo.
            transfer(TeamOrPlayerInfo.class, 0, "PAGE_TYPE", teamVo.getId(), "PAGE_ID");
        }
    };

    private AdapterView.OnItemClickListener mOnPlayerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PlayerVo playerVo = mPlayerVoList.get(position);
            transfer(ActPlayerInfo.class, playerVo, "PAGE_INFO");
        }
    };

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Pull-down drops any search text, so the reload shows the full paged list again. That
            // also lifts the cap on load-more that a search had set.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * Example: with page 2 of 3 loaded, pull-up requests page 3. Once page 3 of 3 is loaded, the
     * next pull-up sends nothing; it stops the indicator itself and toasts that there is no more
     * data.
     */
    private void getMoreData() {
        if (mType == 1) {
            if (mTeamLastPage < mTeamTotalPage) {
                mTeamLastPage += 1;
                getData(false);
            } else {
                teamList.onPullUpRefreshComplete();
                UIUtil.doToast(getString(R.string.no_more_data));
            }
        } else {
            if (mPlayersLastPage < mPlayersTotalPage) {
                mPlayersLastPage += 1;
                getData(false);
            } else {
                teamMemberList.onPullUpRefreshComplete();
                UIUtil.doToast(getString(R.string.no_more_data));
            }
        }
    }

    /**
     * Resets the current tab to page 1 and clears its list, then loads without a dialog, since the
     * pull indicator already shows progress.
     */
    private void refreshData() {
        if (mType == 1) {
            mTeamLastPage = 1;
            mTeamVoList.clear();
        } else {
            mPlayersLastPage = 1;
            mPlayerVoList.clear();
        }
        getData(false);
    }

    /**
     * Both tabs request 10 items per page from the current tab's page counter. The listener must
     * be built first, because the request uses the field that initResultListener has just
     * assigned.
     */
    private void getData(boolean isLoading) {
        String paramsUrl;
        if (mType == 1)
            paramsUrl = URL.getUrlWithParams(RequestLink.API_TEAM, URL.getTeamPageData(mTeamLastPage, 10));
        else {
            paramsUrl = URL.getUrlWithParams(RequestLink.API_TEAM_PLAYERS, URL.getPlayersPageData(mPlayersLastPage, 10));
        }
        initResultListener(isLoading);
        VolleyUtils.requestGetService(paramsUrl, isLoading ? mLoadingDialogResultListener : mResultListener);
    }

    private String keyword;

    /**
     * Empty text does nothing. The tab type is captured in searchType so a result that arrives
     * after the user switched tabs is dropped. Matching results replace the tab's list through the
     * same adapters as the paged loads.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            String paramsUrl = mType == 1 ? URL.getUrlWithParams(RequestLink.API_TEAM_SEARCH, URL.searchTeam(keyword)) : URL.getUrlWithParams(RequestLink.API_PLAYER_SEARCH, URL.searchPlayer(keyword));
            final int searchType = mType;
            VolleyUtils.requestGetService(paramsUrl, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                TeamSearchReturn teamSearchReturn;
                PlayerSearchReturn playerSearchReturn;
                BaseVo baseVo;

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The user switched tabs meanwhile; switchover has reloaded that tab's list.
                    if (searchType != mType) {
                        return;
                    }
                    if (mType == 1) {
                        teamSearchReturn = GsonUtil.deser(result, TeamSearchReturn.class);
                        baseVo = teamSearchReturn;
                    } else {
                        playerSearchReturn = GsonUtil.deser(result, PlayerSearchReturn.class);
                        baseVo = playerSearchReturn;
                    }

                    if (baseVo == null) {
                        UIUtil.doToast("获取数据失败");
                    } else {
                        if (baseVo.getError_code() == 0) {
                            if (mType == 1) {
                                // Search results replace the whole list instead of being appended,
                                // and load-more is ended until the next refresh.
                                mTeamTotalPage = mTeamLastPage;
                                mTeamVoList.clear();
                                mTeamVoList.addAll(teamSearchReturn.getScenic_list());
                                teamVoteAdapter.notifyDataSetChanged();
                            } else {
                                // As for teams, the total becomes the current page. With
                                // mPlayersLastPage at 3, the total becomes 3, so pull-up reports
                                // no more data until a refresh resets both counters.
                                mPlayersTotalPage = mPlayersLastPage;
                                mPlayerVoList.clear();
                                mPlayerVoList.addAll(playerSearchReturn.getScenic_list());
                                teamMenVoteAdapter.notifyDataSetChanged();
                            }
                        } else {
                            UIUtil.doToast(BaseActivity.getUnNullString(baseVo.getError_msg(), "获取数据失败"));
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
     * Maps a team search response, whose teams arrive under scenic_list. error_code and error_msg
     * are read through BaseVo.
     */
    public class TeamSearchReturn extends BaseVo {

        private List<TeamVo> scenic_list; // team 列表

        public List<TeamVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<TeamVo> scenic_list) {
            this.scenic_list = scenic_list;
        }

    }

    /**
     * Same shape for player search results, with the players under scenic_list.
     */
    public class PlayerSearchReturn extends BaseVo {

        private List<PlayerVo> scenic_list; // 球员列表

        public List<PlayerVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<PlayerVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }
}
