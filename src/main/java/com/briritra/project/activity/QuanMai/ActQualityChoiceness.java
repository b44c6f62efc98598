/*
 * Shows a paged, pull-to-refresh two-column grid of store series images for one of three store
 * types chosen by an intent extra, and opens ActQualityChoicenessList for the tapped item. initUI
 * maps the extra to a store code and bar colours, sets grid spacing and columns, binds
 * ChoicenessAdapter and starts a pull-down refresh. Each pull calls getData, which requests the
 * page in the shared page counter, parses the reply into ClassifyReturn and replaces or appends
 * the grid cells. Pull-down resets the counter to 1 and each reply with error_code 0 advances it.
 */
package com.briritra.project.activity.QuanMai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActQualityChoiceness extends ActionBarActivity {
    /**
     * Filled by xUtils injection in initUI; null until x.view().inject(this) has run.
     */
    @ViewInject(R.id.refresh_gridview)
    private PullToRefreshGridView refreshGridView;

    private ChoicenessAdapter adapter;
    private TextView hintTxt;
    private GridView gridView;

    /**
     * Sixteen cells per request, kept as a String for URL.getStoreproject.
     */
    private String pageSize="16";
    /**
     * 1-based page for the next request, advanced after every reply whose error_code is 0, even
     * when that page is empty.
     */
    private int page=1;
    private String storeType;
    /**
     * Intent extra: 0 and 1 pick fixed store codes and any other value falls back to the third; it
     * is passed on to the list screen.
     */
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_gridview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("品质精选");
        adapter=new ChoicenessAdapter();

        // Defaults to 0 when the extra is missing.
        type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE,0);

        if (type==0){
            storeType="qmyx";
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        }else if(type==1){
            storeType="thgo";
        }else{
            storeType="wlty";
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }

        // The grid and the no-data hint live inside the refreshable view of the shared layout; the
        // hint is hidden up front.
        gridView = (GridView) refreshGridView.getRefreshableView().findViewById(R.id.gv);
        hintTxt = (TextView) refreshGridView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        // Spacing and column count are set in code, and the adapter's cell size is derived to fit
        // two columns.
        gridView.setHorizontalSpacing(DensityUtil.dip2px(10));
        gridView.setVerticalSpacing(DensityUtil.dip2px(10));
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreProjectVo projectVo=(StoreProjectVo)adapter.getItem(position);

                // Passes the store type under the STORETYPE key and the tapped project under the
                // "QualityChoiceness" key.
                transfer(ActQualityChoicenessList.class, type, QuanMaiWangHome.STORETYPE, projectVo,"QualityChoiceness");
            }
        });
        // With scroll loading off, more pages load only on an explicit pull-up.
        refreshGridView.setScrollLoadEnabled(false);
        refreshGridView.setPullRefreshEnabled(true);
        refreshGridView.setPullLoadEnabled(true);
        refreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Resetting to 1 makes the reply replace the cells instead of appending.
                page=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                getData();
            }
        });
        // Triggers the first load through the pull-down path so page 1 is fetched.
        refreshGridView.doPullRefreshing(true,100);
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
     * 获取数据
     */
    private void getData(){
        // Requests the current page for storeType; the listener shows a loading dialog with the
        // given text while it runs.
        VolleyUtils.requestService(RequestLink.API_STORE_SELE, URL.getStoreproject(storeType, page + "", pageSize), new LoadingDialogResultListenerImpl(this, "连接中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null parse result only shows a toast and closes both indicators.
                ClassifyReturn classifyReturn= GsonUtil.deser(response, ClassifyReturn.class);
                if(classifyReturn==null){
                    UIUtil.doToast("获取数据失败");
                    refreshGridView.onPullDownRefreshComplete();
                    refreshGridView.onPullUpRefreshComplete();
                }else{
                    if(classifyReturn.getError_code()==0){
                        // Page 1 replaces the cells and later pages append; after the first load
                        // page is 2, so the next pull-up fetches page 2.
                        if(page==1){
                            adapter.refresh(classifyReturn.getProject_list());
                        }else{
                            // An empty later page shows a toast and leaves the cells unchanged.
                            if(classifyReturn.getProject_list().size()==0)
                                UIUtil.doToast("到底拉");
                            else adapter.moreData(classifyReturn.getProject_list());
                        }
                        page++;
                    }else{
                        // A non-zero code is shown raw; cells and page stay unchanged.
                        UIUtil.doToast(String.valueOf(classifyReturn.error_code));
                    }
                    refreshGridView.onPullDownRefreshComplete();
                    refreshGridView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onError() {
                // On a network error page is unchanged, so the next pull repeats the same page.
                super.onError();
                refreshGridView.onPullDownRefreshComplete();
                refreshGridView.onPullUpRefreshComplete();
            }
        });
    }

    class ChoicenessAdapter extends BaseAdapter{
        private AbsListView.LayoutParams layoutParams;

        private List<StoreProjectVo> projectVos;
        public ChoicenessAdapter() {
            int width= App.getInstance().getDisplayWidth();
            // Cell width is (display width - 30 dp) / 2 in integer math and height is that divided
            // by 1.51; at 1080 px with 30 dp = 90 px this gives 495 x 327.
            layoutParams=new AbsListView.LayoutParams((width-DensityUtil.dip2px(30))/2,(int)((width-DensityUtil.dip2px(30))/2/1.51));
            projectVos=new ArrayList<>();
        }

        @Override
        public int getCount() {
            return projectVos.size();
        }

        @Override
        public Object getItem(int position) {
            return projectVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                // Each cell is a bare ImageView with no inflated layout or holder; params are set
                // only when it is created.
                convertView=new ImageView(ActQualityChoiceness.this);
                convertView.setLayoutParams(layoutParams);
            }
            // Runs on every bind, so a recycled cell gets the new project's image.
            ImageLoader.getInstance().displayImage(projectVos.get(position).getPic_path(),
                    (ImageView)convertView, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }

        /**
         * Clears before copying, so a pull-down drops the previous cells.
         */
        public void refresh(List<StoreProjectVo> data){
            projectVos.clear();
            projectVos.addAll(data);
            notifyDataSetChanged();
        }

        public void moreData(List<StoreProjectVo> data){
            projectVos.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Gson target for the reply, matched by field name; the list comes from the series_list key,
     * unlike the custom_list key of the private customization screen.
     */
    class ClassifyReturn {
        private int error_code;

        public int getError_code() {
            return error_code;
        }
        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        private String errorCode;
        public String getErrorCode() {
            return errorCode;
        }
        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }
        private List<StoreProjectVo> series_list;//项目列表
        public List<StoreProjectVo> getProject_list() {
            return series_list;
        }
        public void setProject_list(List<StoreProjectVo> project_list) {
            this.series_list = project_list;
        }
        private PageInfoVo page_info;//分页信息
        public PageInfoVo getPage_info() {
            return page_info;
        }
        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }
}
