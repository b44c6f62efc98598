/*
 * Shows a paged, pull-to-refresh list of travel items for one category, with a keyword search that
 * replaces the list. The launching Intent supplies a Chinese display title under PAGE_TYPE; initUI
 * maps it to the category code sent to the server and also uses it as the screen title and TCAgent
 * page name. Pages of 10 are fetched through getData, and both response listeners funnel into
 * doOnSuccess, which appends to mDataList or rolls mLastPage back on failure. mDataList, mLastPage
 * and mTotalPage are shared by paging, refresh, search and the adapter, and pull-down clears the
 * search box and restarts from page 1.
 */
package com.briritra.project.activity.TravelWithGroup;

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
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.TravelPageVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.TravelCellFactory;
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

public class TravelGroupList extends ActionBarActivity
{

    //跟团游列表页
    @ViewInject(R.id.TraveGroup_mListView)
    private PullToRefreshListView mPullToRefreshListView;

    //搜索框
    @ViewInject(R.id.search_edittext)
    private EditText editText;

    /**
     * Inner list taken from the pull-to-refresh view in initView; the adapter and click listener
     * are attached to it.
     */
    private ListView mListView;

    //请求到的对象
    private TravelPageVo mTravelPageVo;

    //当前的页面
    private int mLastPage = 1;

    //总页面
    private int mTotalPage = 1;

    //页面上显示的数据
    private List<TravelVo> mDataList = new ArrayList<>();

    /**
     * Used for refresh and load-more requests; its error path also ends both pull indicators and
     * undoes a page increment.
     */
    private ResultListenerImpl mResultListener;

    /**
     * Used only for the first load, which shows a loading dialog; its error path adds nothing to
     * the base handling and leaves mLastPage at 1.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;

    //页面的类型
    private String mPageType;

    /**
     * Intent extra key carrying the display title, not the category code.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";

    private String title;

    //关键字
    private String keyword;


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_travel_group_list;
    }


    @Override
    protected void initUI()
    {
        super.initUI();

        x.view().inject(this);

         // A missing extra gives null, and switching on a null String throws NullPointerException,
         // so every launch must set PAGE_TYPE.
         title = getIntent().getStringExtra(PAGE_TYPE);

        // Two titles map to weekend and two to custom; an unknown title hits default and leaves
        // mPageType null, which is then passed to both the list and search URL builders.
        switch (title)
        {
            case "跟团":
                mPageType = "group";
                break;
            case "自驾":
                mPageType = "drive";
                break;
            case "周末去哪":
            case "周末了没":
                mPageType = "weekend";
                break;
            case "亲子游":
                mPageType = "parentchild";
                break;
            case "爸妈去哪儿":
            case "爸妈旅行团":
                mPageType = "custom";
                break;
            case "秘境餐桌":
                mPageType = "table";
                break;
            case "古城游":
                mPageType = "earlycity";
                break;
            case "自助游":
                mPageType = "diy";
                break;
            default:
                break;
        }

        // Listeners are built before initView because initView sends the first request with
        // mLoadingDialogResultListener.
        initResultListener();


        initView();

        setTitle(title);
    }

    /**
     * 初始化网络回调
     */
    private void initResultListener()
    {
        mLoadingDialogResultListener  = new LoadingDialogResultListenerImpl(this , getString(R.string.loading))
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
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                // Undoes the increment made by getMoreData so the next pull-up asks for the same
                // page again; page 1 is never decremented.
                if (mLastPage > 1)
                {
                    mLastPage--;
                }

            }
        };
    }

    /**
     * Shared success path for both listeners. The pull indicators are ended first so they stop in
     * every branch; a null parse or a non-zero error_code shows a toast and rolls the page back,
     * e.g. mLastPage 3 returns to 2 while mTotalPage keeps its old value.
     */
    public void  doOnSuccess(String response)
    {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();

        mTravelPageVo = GsonUtil.deser(response, TravelPageVo.class);

        if (mTravelPageVo == null)
        {
            UIUtil.doToast("获取数据失败");
            if (mLastPage > 1) mLastPage--;
        }
        else if (mTravelPageVo.getError_code() == 0)
        {
            setDataInView();
        }
        else
        {
            UIUtil.doToast(getUnNullString(mTravelPageVo.getError_msg(),"获取数据失败"));
            if (mLastPage > 1) mLastPage--;
        }
    }

    /**
     * Appends rather than replaces, so a refresh must empty mDataList before requesting page 1, as
     * refreshData does; mTotalPage is overwritten from every page received.
     */
    private void setDataInView()
    {
        mTotalPage = mTravelPageVo.getPage_info().getPage_total();
        mDataList.addAll(mTravelPageVo.getTravel_list());
        mTravelGroupAdapter.notifyDataSetChanged();
    }


    private void initView()
    {
        // The ListView is found by id inside the refreshable view, and the no-data text in the
        // same view stays hidden.
        mListView = mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        TextView textView = mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        textView.setVisibility(View.GONE);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // Divider height is 0.5 dp converted to pixels for the screen's density.
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);

        mListView.setOnItemClickListener(mOnItemClickListener);

        // mTravelPageVo is filled only by a response, and no request has been sent yet, so the
        // first page is always requested here, with the loading dialog.
        if (mTravelPageVo == null)
        {
            getData(true);
        }

        mListView.setAdapter(mTravelGroupAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);

        editText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // Only the key release of Enter starts a search, so one press sends one request;
                // returning false lets the EditText also handle the key.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == android.view.KeyEvent.ACTION_UP)
                {
                   search();
                }
                return false;
            }
        });
    }


    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>()
    {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView)
        {
            // Clearing the box ends the search view; refreshData then reloads the category from
            // page 1.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView)
        {
            getMoreData();
        }
    };

    private void refreshData()
    {
        // Page reset, list emptied and adapter notified before the request, so stale rows
        // disappear at once and setDataInView appends page 1 to an empty list.
        mLastPage = 1;
        mDataList.clear();
        mTravelGroupAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getMoreData()
    {
        // Example: with mLastPage 2 and mTotalPage 3, page 3 is requested; at 3 of 3 the pull-up
        // indicator is ended and a no-more-data toast is shown instead.
        if (mLastPage < mTotalPage)
        {
            mLastPage++;
            getData(false);
        }
        else
        {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void getData(boolean isFist)
    {
        // Page size is fixed at 10; isFist picks the dialog listener for the first load and the
        // plain one for refresh and load more, which differ in error handling.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_NEW_TRAVEL, URL.getApiTravelList(mPageType, mLastPage, 10)), isFist ? mLoadingDialogResultListener : mResultListener);
    }


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The click position is used directly as the mDataList index, matching getView, which
            // renders mDataList by position.
            TravelVo travelVo = mDataList.get(position);
            transfer(TravelGroupDetail.class , travelVo , TravelGroupDetail.TRAVEL_ITEM);
        }
    };



    private BaseAdapter mTravelGroupAdapter = new BaseAdapter()
    {
        @Override
        public int getCount()
        {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns null here and 0 from getItemId; the click listener and getView read
            // mDataList directly instead.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public int getItemViewType(int position)
        {
            TravelVo mTravelVo = mDataList.get(position);
            // ListView requires each view type to lie between 0 and getViewTypeCount() minus 1, so
            // TravelCellFactory.getViewType must return a value in that range.
            return TravelCellFactory.getViewType(mTravelVo);
        }

        @Override
        public int getViewTypeCount()
        {
            // One view type per TravelCellType constant, so adding a constant adds a type.
            return TravelCellFactory.TravelCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            TravelVo travelVo = mDataList.get(position);
            // convertView is handed to the factory for reuse; ListView only offers a recycled view
            // of the same type that getItemViewType returned.
            View viewNewsCell = TravelCellFactory.createTravelCell(TravelGroupList.this, convertView, travelVo);
            return viewNewsCell;
        }
    };


    public void search()
    {
         // Text is taken as typed, without trimming, and kept in the keyword field; an empty box
         // sends no request.
         keyword = editText.getText().toString();

        if(StringUtils.isNotEmpty(keyword))
        {
            UIUtil.hideInputMethod(this);

            // Search is scoped by mPageType and each search creates its own dialog listener, so
            // results bypass doOnSuccess and the pull indicators.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_NEW_TRAVLE_SEARCH, URL.searchTravel(mPageType, keyword)) ,
                    new LoadingDialogResultListenerImpl(this , getString(R.string.loading)){
                        @Override
                        public void onSuccess(String response)
                        {
                            super.onSuccess(response);

                            // A failed parse or a non-zero error_code only shows a toast and
                            // leaves the current list, mLastPage and mTotalPage unchanged.
                            SearchReturn searchReturn = GsonUtil.deser(response , SearchReturn.class);

                            if(searchReturn == null)
                            {
                                UIUtil.doToast("获取数据失败");
                            }
                            else if(searchReturn.getError_code() == 0)
                            {
                                // The list reference is replaced by the search results, and the
                                // adapter reads the field, so it shows them. mLastPage and
                                // mTotalPage are reset so pull-up loads no category page.
                                mDataList = searchReturn.getScenic_list();
                                mLastPage = 1;
                                mTotalPage = 1;
                                mTravelGroupAdapter.notifyDataSetChanged();
                            }
                            else
                            {
                                UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg() , "获取数据失败"));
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


    /**
     * Search response; error_code and error_msg come from BaseVo, and the results arrive under
     * scenic_list.
     */
    public class SearchReturn extends BaseVo
    {
        private List<TravelVo> scenic_list;

        public List<TravelVo> getScenic_list()
        {
            return scenic_list;
        }

        public void setScenic_list(List<TravelVo> scenic_list)
        {
            this.scenic_list = scenic_list;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The display title, not the category code, names the page in TCAgent; start and end use
        // the same value.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
