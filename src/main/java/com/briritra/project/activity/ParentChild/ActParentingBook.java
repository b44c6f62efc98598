/*
 * Shows a paged list of parenting-book entries fetched from the server, with pull-down to reload
 * and pull-up to load the next page; tapping a row opens ActParentingBookInfo. initUI wires the
 * views and listeners, then asks for page 1 with a loading dialog. Later requests go through the
 * listener without a dialog. Both listeners send responses to doOnSuccess, which parses the page,
 * appends its entries to mParentingBookList and notifies the adapter. mLastPage and mTotalPage are
 * shared by every request path: the page is raised before a load-more request and lowered again
 * when that request fails.
 */
package com.briritra.project.activity.ParentChild;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.ParentingBookPageVo;
import com.briritra.project.entity.ParentingBookVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description 育儿宝典  列表
 *
 */
public class ActParentingBook extends ActionBarActivity {
    /**
     * Filled by x.view().inject in initUI, so it is null until then.
     */
    @ViewInject(R.id.ParentingBook_mRefreshLv)
    private PullToRefreshListView mRefreshLv;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;//网络加载监听器
    private ResultListenerImpl mResultListener;
    private ListView listView;
    private TextView hintTxt;
    /**
     * Latest parsed response. It is null until a response parses, and a failed parse sets it back
     * to null.
     */
    private ParentingBookPageVo mParentingBookVo;
    /**
     * 1-based page number of the latest request. getMoreData raises it before requesting, failure
     * paths lower it again and refreshData resets it to 1.
     */
    private int mLastPage = 1;
    /**
     * Page total from the latest good response. Starting at 1 makes getMoreData refuse to page
     * before any data has arrived.
     */
    private int mTotalPage = 1;
    /**
     * Backing list for the adapter. Each arriving page is appended in order, and only refreshData
     * empties it.
     */
    private List<ParentingBookVo> mParentingBookList = new ArrayList<>();//育儿宝典列表
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_parenting_book;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must come before anything touches mRefreshLv.
        x.view().inject(this);
        setTitle("育儿宝典");
        // Both listeners must exist before getData chooses one of them.
        initResultListener();
        // The ListView and the empty-data hint sit inside the refreshable view's own layout and
        // are found there by id.
        this.listView = (ListView)mRefreshLv.getRefreshableView()
                .findViewById(R.id.lv);
        this.hintTxt = (TextView)mRefreshLv.getRefreshableView()
                .findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        mRefreshLv.setOnRefreshListener(mOnRefreshListener);
        // The first page is loaded, with a dialog, only when no response has been parsed yet.
        if (mParentingBookVo == null) {
            getData(true);
        }
    }

    /**
     * 获取网络数据监听
     */
    private void initResultListener() {
        // Listener for the first load, which shows a loading dialog; a success is passed on to
        // doOnSuccess.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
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
        // Listener for refresh and paging. On error it lowers the page so a retry asks for the
        // same page, and it ends both pull indicators so they stop spinning. Example: on page 3 of
        // 5, pulling up sets mLastPage to 4; if that request fails it goes back to 3.
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                if (mLastPage > 1) mLastPage--;
                mRefreshLv.onPullDownRefreshComplete();
                mRefreshLv.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * 服务器数据请求成功
     * @param response
     */
    public void doOnSuccess(final String response) {
        // Both indicators are ended first, whichever gesture started the request.
        mRefreshLv.onPullDownRefreshComplete();
        mRefreshLv.onPullUpRefreshComplete();
        mParentingBookVo= GsonUtil.deser(response,ParentingBookPageVo.class);
        // A failed parse or a non-zero error_code undoes the increment made by getMoreData. Page 1
        // is never lowered.
        if ((mParentingBookVo == null || mParentingBookVo.getError_code() != 0) && mLastPage > 1) mLastPage--;
        if (mParentingBookVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mParentingBookVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mParentingBookVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // The total is refreshed from every page. Entries are appended, not replaced, so a reload
        // must clear the list first.
        mTotalPage = mParentingBookVo.getPage_info().getPage_total();
        mParentingBookList.addAll(mParentingBookVo.getParentingbook_list());
        adapter.notifyDataSetChanged();
    }

    /**
     * 分页
     */
    private void getMoreData() {
        // Example: with mLastPage 2 and mTotalPage 3, page 3 is requested. At page 3 of 3 no
        // request is sent, so the footer is closed here and a toast is shown.
        if (mLastPage < mTotalPage) {
            mLastPage ++;
            getData(false);
        } else {
            mRefreshLv.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }
    private void refreshData() {
        // Clearing and notifying before the request empties the screen at once. Without the clear,
        // the new page 1 would be appended below the old rows.
        mLastPage = 1;
        mParentingBookList.clear();//先清空本地
        adapter.notifyDataSetChanged();
        getData(false);
    }
    /**
     * 网络请求
     * @param isShowLoading 是否显示加载框
     */
    private void getData(boolean isShowLoading) {
        // Page size is fixed at 10. mLastPage is read at call time, so callers must set it before
        // calling.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_PARENTINGBOOK,
                URL.getParentingBookList(mLastPage,10)), isShowLoading ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * 刷新监听器
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        // Pull-down reloads from page 1, and pull-up asks for the next page.
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * Reads straight from mParentingBookList, so every change to the list must be followed by
     * notifyDataSetChanged.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mParentingBookList.size();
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
            ViewHolder viewHolder;
            // Each row view is inflated once and its child views are cached in the tag. Recycled
            // views only rebind their data.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActParentingBook.this).inflate(R.layout.item_state_reported, null);
                viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_activity);
                viewHolder.title = (TextView) convertView.findViewById(R.id.txt_activity_name);
                viewHolder.descirption = (TextView) convertView.findViewById(R.id.txt_club_introduce);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The position indexes mParentingBookList directly.
            ParentingBookVo vo = mParentingBookList.get(position);
            // Universal Image Loader fetches the picture asynchronously into the recycled
            // ImageView.
            ImageLoader.getInstance().displayImage(vo.getPic_path(), viewHolder.imageView, ImageLoaderUtil.getOptionCustom(0));
            viewHolder.title.setText(vo.getTitle());
            viewHolder.descirption.setText(vo.getDescription());
            return convertView;
        }
    };
    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView descirption;
    }

    /**
     * 列表点击事件 进入详情界面
     */

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped entry is passed under PARENTINGBOOK_INFO, the key the detail screen reads
            // back as a Serializable extra.
            ParentingBookVo vo = mParentingBookList.get(position);
            transfer(ActParentingBookInfo.class,vo,ActParentingBookInfo.PARENTINGBOOK_INFO);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics page; onStop ends it under the same name.
        TCAgent.onPageStart(this, "育儿宝典");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "育儿宝典");
    }
}
