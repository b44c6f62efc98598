/*
 * Shows a paged list of clubs from the drive-club endpoint, loading ten per page. Pull-down
 * reloads from page 1 and pull-up appends the next page. mLastPage, mTotalPage and mClubVoList are
 * the shared state: the refresh handlers move the page counter, getData requests that page, and
 * doOnSuccess parses the ClubPageVo reply and appends its clubs for the adapter. Tapping a row
 * opens ActCyclistUnionInfo with the club at that position, and the left button closes the screen.
 */
package com.briritra.project.activity.CarLife;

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

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActCyclistUnion extends ActionBarActivity
{

    @ViewInject(R.id.club_list)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private LoveExerciseClubAdapter adapter;

    private ClubPageVo mClubPageVo;

    /**
     * Page last requested. It is raised before a pull-up request and lowered again if that request
     * fails, but never below 1.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    /**
     * Shared in place with the adapter, so every change must be followed by notifyDataSetChanged.
     */
    private List<ClubVo> mClubVoList = new ArrayList<>();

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
        setTitle("车友会");
        initResultListener();
        // These views live inside the refreshable view, so they can only be found after injection
        // has set refreshListView.
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        adapter = new LoveExerciseClubAdapter(ActCyclistUnion.this, mClubVoList);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // mClubPageVo is set only by doOnSuccess, so a screen without a parsed reply loads page 1
        // with the loading dialog.
        if (mClubPageVo == null)
        {
            getData(true);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the club straight from mClubVoList, which matches the adapter's rows
                // because the adapter was built on this same list.
                ClubVo clubVo = mClubVoList.get(position);
                transfer(ActCyclistUnionInfo.class, clubVo, ActCyclistUnionInfo.UNION_INF0);
            }
        });
    }
    @Override
    protected View onCreateLeftButton()
    {
        return createImageBtn(
                R.mipmap.back, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        finish();
                    }
                });
    }

    private void initResultListener()
    {
        // Initial-load listener: it shows a dialog and forwards the reply to doOnSuccess. Its
        // onError leaves the page counters unchanged.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this,
                getString(R.string.loading))
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError()
            {
                super.onError();
            }
        };

        // Used for pull requests. On error it steps back the page and ends both refresh indicators.
        mResultListener = new ResultListenerImpl(this)
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError()
            {
                super.onError();
                if (mLastPage > 1)
                {
                    mLastPage--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };

    }

    public void doOnSuccess(String response)
    {
        // Ending the indicators before parsing keeps them from staying active when the reply is
        // null or carries an error code.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // A null result means the response could not be turned into a ClubPageVo. A nonzero
        // error_code shows the server's message, or the default text when it is missing.
        mClubPageVo = GsonUtil.deser(response, ClubPageVo.class);

        if (mClubPageVo == null)
        {
            UIUtil.doToast("获取数据失败");

        }
        else if (mClubPageVo.getError_code() == 0)
        {
            setDataInView();

        }
        else
        {
            UIUtil.doToast(getUnNullString(mClubPageVo.getError_msg(), "获取数据失败"));
        }
    }


    private void setDataInView()
    {
        // The page total comes from the newest reply, and clubs are appended so each page extends
        // the list.
        mTotalPage = mClubPageVo.getPage_info().getPage_total();
        mClubVoList.addAll(mClubPageVo.getClub_list());
        adapter.notifyDataSetChanged();
    }

    /**
     * 上拉刷新调用的方法, 获取更多数据
     */
    private void getMoreData()
    {
        // Example: at page 1 of 2, the counter moves to 2 and page 2 is requested. At page 2 of 2,
        // only the no-more-data toast shows and the pull-up indicator is ended.
        if (mLastPage < mTotalPage)
        {
            mLastPage++;
            getData(false);
        }
        else
        {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * 下拉刷新调用的方法, 刷新列表
     */
    private void refreshData()
    {
        // Resetting to page 1 and emptying the list before the request keeps the first page from
        // being added after old rows.
        mLastPage = 1;
        mClubVoList.clear();
        adapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * 请求数据
     *
     * @param isShowDialog 是否显示导向条
     */
    private void getData(boolean isShowDialog)
    {
        // Asks for page mLastPage with ten clubs per page. Pull gestures pass false, so their
        // errors go to the listener that also ends the refresh indicators.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_DRIVE_CLUB,
                URL.getDriveClub(mLastPage, 10)),
                isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView)
        {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView)
        {
            getMoreData();
        }
    };
}
