/*
 * Shows a paged list of institutions of the type named in the JIGOUTYPE extra, titled from the
 * TITLE extra, and opens ActJiGouDetail for a tapped row. mLastPage holds the page last requested
 * and mTotalPage the server's page count, and doOnSuccess is the one place responses land. Page 1
 * clears the backing list before adding rows, and later pages are appended. When a request fails
 * or is rejected, mLastPage steps back so the next pull up retries the same page. The first load
 * shows a loading dialog; pulls use a listener without one.
 */
package com.briritra.project.activity.ParentChild;

import android.util.Log;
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
import com.briritra.project.entity.InstitutionInfo;
import com.briritra.project.entity.JiGouDTListVo;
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

public class ActJiGou extends ActionBarActivity {
    @ViewInject(R.id.club_list)
    private PullToRefreshListView refreshListView;
    /**
     * The dialog listener serves only the first load; the plain one serves pulls and also stops
     * the pull indicators on error.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private int mLastPage = 1;//最后加载的页数
    private int mTotalPage = 1;//总页数
    /**
     * Backs the adapter; pages are appended here, and it is cleared when page 1 arrives.
     */
    private List<InstitutionInfo> mInstitutionListVo = new ArrayList<>();
    /**
     * Sent to the server as the institution type in every list request.
     */
    String jigoutype;
    private JiGouDTListVo mJiGouDTListVo;
    private ListView listView;
    private TextView hintTxt;
    public static final String JIGOUTYPE = "JIGOUTYPE";
    public static final String TITLE = "TITLE";
    private String title;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row is read straight from the backing list, because the adapter's getItem
            // returns null.
            InstitutionInfo listVo = mInstitutionListVo.get(position);

            transfer(ActJiGouDetail.class, listVo, "JIGOULIEBIAO_INFO");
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
        return R.layout.activity_club;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);

        // Both extras are read as serializable values and cast to String.
        jigoutype = (String) getIntent().getSerializableExtra(JIGOUTYPE);

        title = (String) getIntent().getSerializableExtra(TITLE);
        setTitle(title);
        initResultListener();
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        listView.setAdapter(RecommendAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);

        // mJiGouDTListVo is still null on first setup, so the first page is fetched with the
        // loading dialog.
        if (mJiGouDTListVo == null) {
            getData(true);
        }

    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(ActJiGou.this, getString(R.string.loading)) {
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

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // Undoes the page step made by getMoreData; e.g. a failed request for page 3
                // leaves mLastPage at 2, so the next pull up asks for 3 again. Page 1 is never
                // stepped below 1.
                if (mLastPage > 1) mLastPage--;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Shared by both listeners: it ends both pull indicators, parses the response, and either
     * shows the rows or rolls the page back and shows a toast.
     */
    public void doOnSuccess(String response) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mJiGouDTListVo = GsonUtil.deser(response, JiGouDTListVo.class);
        if (mJiGouDTListVo == null) {
            // Unparseable data is treated like a failed request, so the page number is rolled
            // back.
            if (mLastPage > 1) mLastPage--;
            UIUtil.doToast("获取数据失败");
        } else {
            if (mJiGouDTListVo.getError_code() == 0) {
                setDataInView();
            } else {
                if (mLastPage > 1) mLastPage--;
                UIUtil.doToast(getUnNullString(mJiGouDTListVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // The total is refreshed from every successful response, and getMoreData checks it before
        // asking for more.
        mTotalPage = mJiGouDTListVo.getPage_info().getPage_total();
        // Appends to the list; page 1 clears it first, so a refresh shows only the new page
        // 1.
        if (mLastPage == 1) mInstitutionListVo.clear();
        mInstitutionListVo.addAll(mJiGouDTListVo.getInstitution_list());
        RecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Reads rows directly from mInstitutionListVo, so notifyDataSetChanged after changing that
     * list is enough to redraw.
     */
    private BaseAdapter RecommendAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mInstitutionListVo.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Holds the row's views in the tag so a recycled row skips the findViewById lookups.
        class MyView {// view 的容器

            TextView txTitle, tvDescription;
            TextView tvPrice, tvNumber;
            // 图片
            ImageView img;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyView view;
            // A row is inflated only when no recycled view is offered; otherwise its holder is
            // taken from the tag.
            if (convertView == null) {
                view = new MyView();
                convertView = LayoutInflater.from(ActJiGou.this).inflate(
                        R.layout.item_new_parent_child_train, null

                );
                view.txTitle = (TextView) convertView
                        .findViewById(R.id.title_name);
                view.tvDescription = (TextView) convertView
                        .findViewById(R.id.description);
                view.tvNumber = (TextView) convertView
                        .findViewById(R.id.number);
                view.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(view);
            } else {

                view = (MyView) convertView.getTag();
            }

            view.txTitle.setText(mInstitutionListVo.get(position).getTitle());
            // The click count is shown after a fixed "人气：" label.
            view.tvNumber.setText("人气：" + mInstitutionListVo.get(position).getClicks());
            view.tvDescription.setText(mInstitutionListVo.get(position).getDescription());
            //加载图片
            ImageLoader.getInstance().displayImage(mInstitutionListVo.get(position).getPic_path(), view.img,
                    ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }
    };

    /**
     * Asks for the next page only while pages remain; e.g. with mLastPage 2 of 5 it requests page
     * 3, but at 5 of 5 it sends nothing, ends the pull itself and shows "no more data".
     */
    private void getMoreData() {

        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void refreshData() {

        // Requests page 1, whose response rows replace the old ones instead of being
        // added after them.
        mLastPage = 1;

        // A pull already shows its own indicator, so no loading dialog is used.
        getData(false);
    }

    private void getData(boolean showLoading) {

        // Each request asks for ten rows of the current type at page mLastPage.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_JIGOU_LIST, URL
                        .getJiGouData(jigoutype, mLastPage, 10)),
                showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("机构列表", title);
        // Uses the screen title as the TCAgent page name, matched by the same name in onStop.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
