/*
 * Shows a paged list of car services fetched over HTTP. Pull-down reloads from the first page,
 * pull-up appends the next page, and pressing Enter runs a keyword search. mLastPage, mTotalPage
 * and mCarServiceVoList are the shared state: the refresh handlers move the page counter, getData
 * requests that page ten items at a time, and doOnSuccess parses the reply and appends its items
 * to the list the adapter displays. Search replaces the list with one unpaged result set, and
 * tapping a row opens ActCarServiceInfo with that row's item.
 */
package com.briritra.project.activity.CarLife;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.CarServiceAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.CarServiceDataVo;
import com.briritra.project.entity.CarServiceVo;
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

public class ActCarService extends ActionBarActivity
{

    @ViewInject(R.id.search_edittext)
    private EditText editText;

    @ViewInject(R.id.car_service_list)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private CarServiceAdapter adapter;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    private CarServiceDataVo mCarServiceDataVo;

    /**
     * Page last requested, starting at 1. It is moved forward before a pull-up request and back by
     * one when that request fails.
     */
    private int mLastPage = 1;
    /**
     * Page count reported by the last successful listing reply; getMoreData stops asking for pages
     * once mLastPage reaches it.
     */
    private int mTotalPage = 1;
    /**
     * Backing list handed to the adapter, so it is changed in place and each change is followed by
     * notifyDataSetChanged rather than the list being replaced.
     */
    private List<CarServiceVo> mCarServiceVoList = new ArrayList<>();

    private String keyword;

    @Override

    protected int getLayoutId()
    {
        return R.layout.activity_car_service;
    }

    @Override
    protected void initUI()
    {
        super.initUI();
        // Injection must run before any use of editText or refreshListView, since both fields are
        // filled from their annotations here.
        x.view().inject(this);
        setTitle("汽车服务");
        // The listeners must exist before getData below picks one of them.
        initResultListener();
        // These views live inside the refreshable view, so they can only be looked up after
        // injection has set refreshListView.
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        adapter = new CarServiceAdapter(ActCarService.this, mCarServiceVoList);
        listView.setAdapter(adapter);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // The field is set only by doOnSuccess, so a screen with no parsed reply yet loads page 1
        // with the loading dialog.
        if (mCarServiceDataVo == null)
        {
            getData(true);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CarServiceVo carServiceVo = (CarServiceVo) adapter.getItem(position);
                transfer(ActCarServiceInfo.class, carServiceVo, ActCarServiceInfo.SERVICE_INFO);
            }
        });
        //回车事件处理
        editText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acting only on ACTION_UP runs the search once per Enter press instead of on both
                // key down and key up. Returning false leaves the key event to the text field's
                // normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
                {

                    search();

                }
                return false;
            }
        });
    }

    private void initResultListener()
    {
        // Listener for the initial load: it shows a loading dialog and hands the reply to
        // doOnSuccess. On error it leaves the page counters as they are.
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
                // Undoes the page step from getMoreData so the next pull-up asks for the same page
                // again; for example, a failed request for page 3 returns mLastPage to 2. Page 1
                // is never taken below 1.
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
        // Both indicators are ended first so the pull state clears even when the reply fails to
        // parse or carries an error code.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // A null result means the response could not be turned into a CarServiceDataVo. A nonzero
        // error_code shows the server's message, or the default text when that message is missing.
        mCarServiceDataVo = GsonUtil.deser(response, CarServiceDataVo.class);

        if (mCarServiceDataVo == null)
        {
            UIUtil.doToast("获取数据失败");

        }
        else if (mCarServiceDataVo.getError_code() == 0)
        {
            setDataInView();

        }
        else
        {
            UIUtil.doToast(getUnNullString(mCarServiceDataVo.getError_msg(), "获取数据失败"));
        }
    }


    private void setDataInView()
    {
        // Items are appended, not replaced, so each page adds to what is shown; refreshData is
        // what empties the list before page 1 is fetched again.
        mTotalPage = mCarServiceDataVo.getPage_info().getPage_total();
        mCarServiceVoList.addAll(mCarServiceDataVo.getCarservice_list());
        adapter.notifyDataSetChanged();
    }

    /**
     * 上拉刷新调用的方法, 获取更多数据
     */
    private void getMoreData()
    {
        // Example: with mLastPage 2 and mTotalPage 3, the counter becomes 3 and page 3 is
        // requested. At 3 of 3, no request is sent and only the no-more-data toast shows.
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
        // The list is cleared and the adapter notified before the request, so the old rows
        // disappear at once and the page-1 reply is not appended to stale items.
        mLastPage = 1;
        mCarServiceVoList.clear();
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
        // Requests page mLastPage with a page size of 10. The dialog listener is used only for the
        // initial load; pull gestures use the plain listener, whose onError also ends the refresh
        // indicators.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CAR_SERVICE,
                URL.getCarServices(mLastPage, 10)),
                isShowDialog ? mLoadingDialogResultListener : mResultListener);
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView)
        {
            // Clearing the search box shows that the list is going back to the unfiltered listing.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView)
        {
            getMoreData();
        }
    };

    /**
     * Shape of the search reply: the base fields, such as the error code, plus the matching
     * services under scenic_list.
     */
    public class SearchReturn extends BaseVo
    {
        private List<CarServiceVo> scenic_list;

        public List<CarServiceVo> getScenic_list()
        {
            return scenic_list;
        }

        public void setScenic_list(List<CarServiceVo> scenic_list)
        {
            this.scenic_list = scenic_list;
        }


    }

    public void search()
    {
        keyword = editText.getText().toString();
        // An empty box sends nothing. Otherwise the keyboard is hidden and the search request goes
        // out with its own loading-dialog listener instead of the shared paging listeners.
        if (StringUtils.isNotEmpty(keyword))
        {
            UIUtil.hideInputMethod(this);
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_CARSERVICE_SEARCH, URL.searchCarService(keyword)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading))
            {
                @Override
                public void onSuccess(String response)
                {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response, SearchReturn.class);
                    if (searchReturn == null)
                    {
                        UIUtil.doToast("获取数据失败");
                    }
                    else if (searchReturn.getError_code() == 0)
                    {
                        // Search results replace the whole list in one unpaged reply. mLastPage
                        // and mTotalPage are set to 1 so a pull-up adds no listing pages.
                        mLastPage = 1;
                        mTotalPage = 1;
                        mCarServiceVoList.clear();
                        mCarServiceVoList.addAll(searchReturn.getScenic_list());
                        adapter.notifyDataSetChanged();

                    }
                    else
                    {
                        UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(), "获取数据失败"));
                    }
                }

                @Override
                public void onError()
                {
                    super.onError();
                }
            });
        }
    }
}
