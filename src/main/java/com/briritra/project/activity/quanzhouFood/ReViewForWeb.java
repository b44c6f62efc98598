/*
 * Shows a paged list of past-review entries for the type passed in the intent, loads them from the
 * HUIGU link, and opens a tapped entry's detail URL in the in-app browser. initUI wires the list,
 * adapter, pull gestures and search box, then makes the first request with a loading dialog, while
 * refreshes and later pages use a listener without a dialog. Both listeners feed doOnSuccess,
 * which appends the parsed show_list items to showLists, the one list the adapter reads. Paging,
 * refresh and search share mLastPage and mTotalPage: refresh resets the page to 1 and clears the
 * list, and a keyword search replaces the list and caps paging.
 */
package com.briritra.project.activity.quanzhouFood;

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
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ReViewList;
import com.briritra.project.entity.ShowList;
import com.briritra.project.ui.HotItemCell;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 往期回顾-往期版
 */

public class ReViewForWeb extends ActionBarActivity{

    @ViewInject(R.id.activity_list)
    private PullToRefreshListView refreshListView;
    private ResultListenerImpl mResultListener;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Holds the last parsed response from either a page request or a search, and is overwritten
     * each time.
     */
    private ReViewList reViewList;
    /**
     * Backing data for mFavorableAdapter and the click handler, which index it by list position.
     * Pages append to it, and refresh and search clear it.
     */
    private List<ShowList> showLists = new ArrayList<>();
    private ListView listView;
    private TextView hintTxt;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private String keyword;
    /**
     * Category value from the intent extra "type". Every list, detail and search URL is built from
     * it.
     */
    private String type;
    private int pageType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_review_for_web;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before refreshListView or editText is used, because both stay null
        // until then.
        x.view().inject(this);
        setTitle("往期回顾");
        // The cast expects the extra to have been stored as a String, and a missing extra yields
        // null here.
        type=(String)getIntent().getSerializableExtra("type");
        // Listeners are created before the getData call at the end of this method, which hands one
        // of them to the request.
        initResultListener();
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        listView.setDividerHeight(DensityUtil.dip2px(0.5f));
        listView.setAdapter(mFavorableAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail URL combines the HUIGUDETAIL link with the type and the tapped
                // entry's id. The entry's title becomes the browser page title.
                String url = URL.getUrlWithParams(RequestLink.HUIGUDETAIL,
                        URL.getReViewDETAIL(type,showLists.get(position).getId()));
                ActInnerBrowser.openUrl(ReViewForWeb.this, showLists.get(position).getTitle(), url);
            }
        });
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers search, so one press runs it once. Returning
                // false lets the EditText still handle the key.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    search();
                }
                return false;
            }
        });
        // This first page is the only request sent with the loading-dialog listener.
        getData(true);
    }
    private void initResultListener() {
        // Used only for the first load. Its error path leaves the page counters and pull
        // indicators untouched, since no pull gesture started that request.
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
                // Undoes the page step taken by getMoreData. If page 3 fails, mLastPage goes back
                // to 2 and the next pull-up asks for 3 again, and page 1 is never lowered.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String response){
        // Both pull indicators end before parsing, so they stop even when parsing fails or the
        // server reports an error.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        reViewList = GsonUtil.deser(response, ReViewList.class);

        if (reViewList == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            // Only error_code 0 counts as success. Any other code shows error_msg through
            // getUnNullString, with the failure text as the fallback.
            if (reViewList.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(reViewList.getError_msg(), "获取数据失败"));
            }
        }

    }
    private void setDataInView() {
        // The page_info total bounds getMoreData. Entries are appended, so showLists must be
        // cleared before page 1 is loaded again.
        mTotalPage = reViewList.getPage_info().getPage_total();
        showLists.addAll(reViewList.getShow_list());
        mFavorableAdapter.notifyDataSetChanged();
    }

    private void getMoreData(){
        // mLastPage starts at 1 and grows here; a failed pull request steps it back. Once it reaches mTotalPage, a pull-up just
        // ends the indicator and shows the no-more-data toast.
        if (mLastPage < mTotalPage){
            mLastPage++;
            getData(false);
        }
        else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }
    private void refreshData(){
        // The page is reset first so getData requests page 1. Clearing and notifying empties the
        // list on screen while the request runs.
        mLastPage = 1;
        showLists.clear();
        mFavorableAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getData(boolean isShowLoadingDialog){
        // The page number is appended as a raw query parameter, so mLastPage 2 adds &page=2 to the
        // HUIGU URL.
        String url = URL.getUrlWithParams(RequestLink.HUIGU,URL.getReViewMore(type)) + "&page=" + mLastPage;
        // The flag picks the listener: true shows a loading dialog, and false relies on the pull
        // indicators.
        VolleyUtils.requestGetService(url,isShowLoadingDialog ?
                mLoadingDialogResultListener : mResultListener);
    }
    /**
     * Both counters start at 1, so a pull-up before the first response takes the no-more-data
     * branch instead of requesting page 2.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the search text keeps the box in step with the unfiltered list that
            // refreshData reloads.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    private BaseAdapter mFavorableAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return showLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are HotItemCell views. A recycled convertView is reused by casting, which holds
            // because this adapter only ever returns HotItemCell.
            HotItemCell hotItemCell;
            if (convertView == null) {
                hotItemCell = new HotItemCell(ReViewForWeb.this);
            } else {
                hotItemCell = (HotItemCell) convertView;
            }
            // The hot icon is hidden on every bind, including for recycled cells.
            hotItemCell.hideHotIcon();
            // A position past the end of showLists leaves the cell unfilled instead of throwing.
            if (showLists.size() > position){
                ShowList hotItem = showLists.get(position);
                hotItemCell.setTitle(hotItem.getTitle());
                hotItemCell.setTime(hotItem.getWeek_time());
            }
            return hotItemCell;
        }
    };
    /**
     * An empty keyword does nothing. Results replace showLists wholesale, mLastPage is left as it
     * was and mTotalPage is set to mLastPage so pull-up adds no unfiltered pages.
     */
    public void search() {
        keyword = editText.getText().toString();
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);
            final String url = URL.getUrlWithParams(RequestLink.HUIGU,URL.getReViewSearch(type,keyword));
            // A one-off dialog listener handles the search result, separate from the paging
            // listeners, so a failed search leaves mLastPage as it was.
            VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                RecipeSearchReturn recipeSearchReturn;
                BaseVo baseVo;

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    reViewList = GsonUtil.deser(result, ReViewList.class);
                    if (reViewList == null) {
                        UIUtil.doToast("获取数据失败");
                    } else {
                        if (reViewList.getError_code() == 0) {
                            showLists.clear();
                            showLists.addAll(reViewList.getShow_list());
                            // With pages 1 to 3 loaded, mLastPage is 3, so mTotalPage becomes 3
                            // and getMoreData takes its no-more-data branch until a pull-down
                            // refresh.
                            mTotalPage = mLastPage;
                            mFavorableAdapter.notifyDataSetChanged();
                        } else {
                            UIUtil.doToast(BaseActivity.getUnNullString(reViewList.getError_msg(), "获取数据失败"));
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
     * BaseVo subtype carrying a scenic_list of ShowList entries, with its getter and setter.
     */
    public class RecipeSearchReturn extends BaseVo{
        private List<ShowList> scenic_list;

        public List<ShowList> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ShowList> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page start here and the page end in onStop use the same label, so visible time is
        // paired to this screen.
        TCAgent.onPageStart(this, "往期回顾");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "往期回顾");
    }
}
