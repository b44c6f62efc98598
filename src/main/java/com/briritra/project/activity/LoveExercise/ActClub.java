/*
 * Shows a paged list of clubs fetched over HTTP, with pull-down to reload from page one and
 * pull-up to append the next page. initUI wires the adapter to mClubVoList and fires the first
 * request, and each reply goes through doOnSuccess, which parses a ClubPageVo, records the page
 * total and appends its clubs to the same list the adapter reads. mLastPage and mTotalPage are
 * shared by the refresh, load-more and error paths, so each request uses whatever mLastPage holds
 * when it is sent. Tapping a row opens ActClubInfo with the club id and a small parameter map.
 */
package com.briritra.project.activity.LoveExercise;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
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

public class ActClub extends ActionBarActivity
{
    @ViewInject(R.id.club_list)
    private PullToRefreshListView refreshListView;

    private ListView listView;

    private TextView hintTxt;

    private LoveExerciseClubAdapter adapter;

    /**
     * Listener for the quiet requests from pull-down and pull-up; its error path also closes both
     * refresh indicators.
     */
    private ResultListenerImpl mResultListener;

    /**
     * Listener for the first load only, showing a loading dialog; its error path leaves mLastPage
     * and the refresh indicators as they are.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;

    /**
     * Last parsed page reply; null before any reply parses or after one fails to parse, and initUI
     * uses it to decide whether to load.
     */
    private ClubPageVo mClubPageVo;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_club;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        x.view().inject(this);
        setTitle("俱乐部");

        // Both listeners must exist before getData picks one of them.
        initResultListener();

        // The adapter holds the same list instance that setDataInView appends to and refreshData
        // clears, so notifyDataSetChanged is enough to redraw.
        adapter = new LoveExerciseClubAdapter(this, mClubVoList);

        // The ListView and the empty-state text sit inside the refreshable view, so they are
        // looked up there rather than in the activity layout.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        listView.setDividerHeight(2);
        listView.setDivider(getResources().getDrawable(R.drawable.gray_bg));
        listView.setAdapter(adapter);

        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);

        // Only this first load shows the loading dialog; every later load goes through the quiet
        // listener.
        if (mClubPageVo == null)
        {
            getData(true);
        }
    }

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
                // A failed pull-up gives its page back, so the next pull-up requests it again.
                if (mLastPage > 1)
                {
                    mLastPage--;
                }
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
        // The indicators are closed before parsing so they stop spinning even when the reply is
        // rejected below.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Replaces the previous page object; the rows themselves accumulate in mClubVoList.
        mClubPageVo = GsonUtil.deser(response, ClubPageVo.class);
        if (mClubPageVo == null)
        {
            UIUtil.doToast("获取数据失败");
        } else
        {
            // An error_code of 0 means success; anything else shows the server message, or the
            // fallback text when that message is null.
            if (mClubPageVo.getError_code() == 0)
            {
                setDataInView();
            } else
            {
                UIUtil.doToast(getUnNullString(mClubPageVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    /**
     * 设置数据
     */
    private void setDataInView()
    {
        // The page total is refreshed on every successful page so getMoreData compares against the
        // latest count; clubs are appended, not replaced.
        mTotalPage = mClubPageVo.getPage_info().getPage_total();
        mClubVoList.addAll(mClubPageVo.getClub_list());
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
        // Example: after page 2 of 3 has loaded, mLastPage 2 is below 3, so it becomes 3 and is
        // fetched; at 3 of 3 the pull-up is closed with a no-more-data toast instead.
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
            // position is used directly as an index into mClubVoList, the adapter's backing list.
            ClubVo clubVo = mClubVoList.get(position);
            // Title and content travel as a serializable map under PAGE_PARAMS and the id under
            // PAGE_ID; ActClubInfo reads type from this map to build its detail URL.
            Map<String, String> map = new HashMap<>();
            map.put("type", "club");
            map.put("title", clubVo.getTitle());
            map.put("recommend", clubVo.getContent());
            transfer(ActClubInfo.class, clubVo.getId(), ActClubInfo.PAGE_ID,(Serializable) map, ActClubInfo.PAGE_PARAMS);
        }
    };

    /**
     * 下拉刷新数据
     */
    private void refreshData()
    {
        // Resets to page 1 and empties the list before requesting, so the reply replaces the old
        // rows instead of adding to them.
        mLastPage = 1;
        mClubVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean isShowDialog)
    {
        // Requests page mLastPage of the club type with 10 items per page; the dialog flag picks
        // which listener handles the reply.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CLUB, URL.getClubList("club", mLastPage, 10)), isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * 1-based index of the highest page requested; it is moved before a request is sent and moved
     * back when a quiet request fails.
     */
    private int mLastPage = 1;
    /**
     * Page total from the last successful reply; it starts at 1, so a pull-up before any data
     * reports no more pages.
     */
    private int mTotalPage = 1;


    private List<ClubVo> mClubVoList = new ArrayList<ClubVo>();

    @Override
    protected void onStart()
    {
        super.onStart();
        // Page-view tracking starts here and ends in onStop under the same page name.
        TCAgent.onPageStart(ActClub.this,"俱乐部");
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        TCAgent.onPageEnd(ActClub.this,"俱乐部");
    }
}
