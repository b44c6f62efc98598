/*
 * Shows a paged list of clubs of type "association", fetched 10 rows per page from the club API
 * and shown through LoveExerciseClubAdapter. initUI wires the views, builds both result listeners
 * and starts the first load with a loading dialog. Pulling down reloads page 1 and pulling up asks
 * for the next page, both through the plain listener. Each response goes through doOnSuccess,
 * which parses a ClubPageVo and hands a good page to setDataInView. mLastPage holds the page being
 * asked for and mLoadedPage the last page shown, so a failure can put mLastPage back; tapping a
 * row opens ActClubInfo for that club.
 */
package com.briritra.project.activity.PlayBall;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.LoveExercise.ActClubInfo;
import com.briritra.project.adapter.LoveExerciseClubAdapter;
import com.briritra.project.entity.ClubPageVo;
import com.briritra.project.entity.ClubVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 协会俱乐部
 */
public class ActBallCulb extends ActionBarActivity {
    /**
     * Used only for the first load from initUI, where getData(true) selects it.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Used for pull-down and pull-up requests; on failure it restores mLastPage and closes both
     * pull indicators.
     */
    private ResultListenerImpl mResultListener;
    private TextView hintTxt;
    private ListView
            listView;
    /**
     * Page number sent by getData; getMoreData raises it before the request and refreshData sets
     * it to 1, so it runs ahead of mLoadedPage while a request is pending.
     */
    private int mLastPage = 1; // 最后一页
    /**
     * Page number of the last successful response; a failed request sets mLastPage back to it.
     */
    private int mLoadedPage = 1;
    /**
     * Taken from page_info of each good response; because it starts at 1, a pull-up before any
     * response shows the no-more-data toast instead of sending a request.
     */
    private int mTotalPage = 1; // 总页数
    private LoveExerciseClubAdapter adapter; // listView 适配器
    /**
     * Last parsed response; it stays null until one arrives, and initUI checks it to decide
     * whether to start the first load.
     */
    private ClubPageVo mClubPageVo;
    /**
     * Handed to the adapter in initUI, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ClubVo> mClubVoList = new ArrayList<>();
    @ViewInject(R.id.ball_club_listview)
    private PullToRefreshListView refreshListView;
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The row position is used directly as an index into mClubVoList, the list the adapter
            // shows.
            ClubVo clubVo = mClubVoList.get(position);
            // The title and description travel in a HashMap, which is Serializable, under
            // "PAGE_PARAMS", with the club id under "PAGE_ID".
            Map<String, String> params = new HashMap<>();
            params.put("type", "association");
            params.put("title", clubVo.getTitle());
            params.put("recommend", clubVo.getDescription());
            transfer(ActClubInfo.class, clubVo.getId(), "PAGE_ID", (Serializable)
                    params, "PAGE_PARAMS");
        }
    };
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ball_culb;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before refreshListView is used below, because the injection is what fills that
        // field.
        x.view().inject(this); // XUtils 注入
        setTitle("协会俱乐部");
        // Built before getData is first called, because getData passes one of these listeners.
        initResultListener();// 结果返回监听
        adapter = new LoveExerciseClubAdapter(this, mClubVoList);
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        if (mClubPageVo == null) {
            getData(true);
        }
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
                // Example: page 2 is shown, a pull-up sets mLastPage to 3 and the request fails;
                // mLastPage goes back to 2, so the next pull-up asks for page 3 again.
                mLastPage = mLoadedPage;
                // Both indicators are closed because this listener serves pull-down and pull-up
                // alike and does not know which one started the request.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }


        };
    }

    /**
     * Closes both indicators first so they stop on every outcome. A null parse result or a
     * non-zero error_code rolls mLastPage back and shows the server message or a default toast;
     * only error_code 0 updates the list.
     */
    public void doOnSuccess(String result) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mClubPageVo = GsonUtil.deser(result, ClubPageVo.class);
        if (mClubPageVo == null) {
            mLastPage = mLoadedPage;
            UIUtil.doToast("获取数据失败");
        } else if (mClubPageVo.getError_code() == 0) {
            setDataInView();
        } else {
            mLastPage = mLoadedPage;
            UIUtil.doToast(getUnNullString(mClubPageVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * 填充数据到视图上
     */
    private void setDataInView() {
        // The page is appended, not replaced; a page 1 response empties the list first so page 1
        // starts clean. For example, with page_total 3 and 10 rows per page, two pull-ups load pages 2
        // and 3 (30 rows), and a third only shows the toast.
        mTotalPage = mClubPageVo.getPage_info().getPage_total();
        if (mLastPage == 1) {
            mClubVoList.clear();
        }
        mClubVoList.addAll(mClubPageVo.getClub_list());
        // Recorded only after the page is in the list, so a later rollback lands on a page that is
        // really shown.
        mLoadedPage = mLastPage;
        adapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // Example: with mLastPage 3 and mTotalPage 3 no request is sent, and the pull-up indicator
        // is closed here because no response will close it.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * The list is not cleared here; setDataInView clears it when page 1 arrives, so old rows stay
     * visible while the refresh loads and after a failed one.
     */
    private void refreshData() {
        mLastPage = 1;
        getData(false);
    }

    /**
     * 请求网络数据
     *
     * @param isShowLoading 是否显示加载进度框
     */
    private void getData(boolean isShowLoading) {
        // Asks for type "association", page mLastPage and 10 rows; isShowLoading picks the dialog
        // listener or the plain one.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CLUB, URL.getClubList("association", mLastPage,
                10)),
                isShowLoading ? mLoadingDialogResultListener : mResultListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name, so the analytics page session
        // covers the time the screen is visible.
        TCAgent.onPageStart(this, "协会俱乐部"); // 统计分析
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "协会俱乐部");
    }
}
