/*
 * Shows a paged, pull-to-refresh list of store project images for one of three store types chosen
 * by an intent extra, and opens a goods detail screen when a row is tapped. initUI maps the extra
 * to a store code and bar colours, binds the list to CustomizationAdapter and starts a pull-down
 * refresh. Each pull calls getData, which requests the page held in the shared page counter,
 * parses the reply into ClassifyReturn and either replaces or appends the adapter's rows.
 * Pull-down resets the counter to 1 and each successful reply advances it, so a pull-up asks for
 * the next page.
 */
package com.briritra.project.activity.QuanMai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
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

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 类名称：ActPrivateCustomization  ActPrivateCustomization
 * 类描述：P私人定制
 */

public class ActPrivateCustomization extends ActionBarActivity {
    /**
     * Filled by xUtils injection in initUI, so it is null until x.view().inject(this) has run.
     */
    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;

    private CustomizationAdapter adapter;
    private TextView hintTxt;
    private ListView listView;

    /**
     * 1-based page number for the next request; it is advanced by one after every reply whose
     * error_code is 0, including an empty page.
     */
    private int page = 1;
    /**
     * Kept as a String because URL.getStoreproject takes string arguments, which is also why page
     * is joined with "" in getData.
     */
    private String pageSize = "10";
    private String storeType;
    /**
     * Intent extra: 0 and 1 pick fixed store codes and any other value falls back to the third; it
     * is also forwarded to the detail screen.
     */
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before refreshListView is used below.
        x.view().inject(this);
        setTitle("私人定制");
        adapter=new CustomizationAdapter();

        // Defaults to 0 when the extra is missing, so the screen falls back to the first store
        // code and its colours.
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
        // The list and the no-data hint are looked up inside the refreshable view of the shared
        // layout; the hint is hidden up front.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt=(TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        // With scroll loading off, further pages load only on an explicit pull-up.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Resetting to 1 makes the reply take the replace branch in getData instead of
                // appending.
                page=1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // page is not changed here because it already points past the last page that
                // loaded.
                getData();
            }
        });
        // Starts the first load through the pull-down path, so page 1 is fetched with the refresh
        // indicator shown.
        refreshListView.doPullRefreshing(true,100);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the tapped project's id, title and description, plus the store type, into
                // the parameter object passed to ActGoogsInfo under its GOODS_INFO_PAR key.
                StoreProjectVo projectVo=(StoreProjectVo)adapter.getItem(position);
                GoodsParameterVo parameterVo=new GoodsParameterVo();
                parameterVo.setGoodId(projectVo.getGoods_id());
                parameterVo.setType(type);
                parameterVo.setGoodsName(projectVo.getTitle());
                parameterVo.setGoodsRecommend(projectVo.getDescription());
                transfer(ActGoogsInfo.class,parameterVo, ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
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
        // Requests the current page for storeType with pageSize rows; the listener shows a loading
        // dialog with the given text while the call runs.
        VolleyUtils.requestService(RequestLink.API_STORE_CUSTOM, URL.getStoreproject(storeType, page + "", pageSize), new LoadingDialogResultListenerImpl(this, "连接中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null result from GsonUtil.deser is treated as a failed parse: a toast, then
                // both indicators are closed.
                ClassifyReturn classifyReturn= GsonUtil.deser(response, ClassifyReturn.class);
                if(classifyReturn==null){
                    UIUtil.doToast("获取数据失败");
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }else{
                    if(classifyReturn.getError_code()==0){
                        // Page 1 replaces the rows and later pages append; for example after the
                        // first load page is 2, a pull-up fetches page 2, appends it, and page
                        // becomes 3.
                        if(page==1){
                            adapter.refresh(classifyReturn.getProject_list());
                        }else{
                            // An empty later page only shows a toast and leaves the rows as they
                            // are.
                            if(classifyReturn.getProject_list().size()==0)
                                UIUtil.doToast("到底拉");
                            else adapter.moreData(classifyReturn.getProject_list());
                        }
                        page++;
                    }else{
                        // A non-zero error code is shown raw in a toast; rows and page stay
                        // unchanged.
                        UIUtil.doToast(String.valueOf(classifyReturn.error_code));
                    }
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onError() {
                // On a network error only the indicators are closed, so page is unchanged and the
                // next pull asks for the same page again.
                super.onError();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Holds the loaded projects, one image row each, with every row sized from the display width.
     */
    class CustomizationAdapter extends BaseAdapter{
        private List<StoreProjectVo> projectVos=new ArrayList<>();
        private LinearLayout.LayoutParams layoutParams;
        public CustomizationAdapter() {
            int width= App.getInstance().getDisplayWidth();
            // Height is width / 2.2 truncated; a 1080 px wide display gives 1080 x 490 rows.
            layoutParams=new LinearLayout.LayoutParams(width, (int) (width/2.2));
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
            CustomizationHolder holder=null;
            if(convertView==null){
                holder=new CustomizationHolder();
                convertView= LayoutInflater.from(ActPrivateCustomization.this).inflate(R.layout.item_private_customization, null);
                holder.imageView=(ImageView)convertView.findViewById(R.id.img_customization);
                // Params are set only when a row is inflated; recycled rows keep theirs.
                holder.imageView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            }else{
                holder=(CustomizationHolder)convertView.getTag();
            }
            // Runs on every bind, so a recycled row is pointed at the new project's image.
            ImageLoader.getInstance().displayImage(projectVos.get(position).getPic_path(), holder.imageView, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }

        /**
         * Clears before copying, so a pull-down never leaves rows from the previous load.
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

        class CustomizationHolder{
            ImageView imageView;
        }
    }

    /**
     * Gson target for the reply, matched by field name: error_code, custom_list and page_info are
     * the keys read; errorCode and page_info are not used on this screen.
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
        /**
         * Filled from the custom_list key, although its accessors are named project list.
         */
        private List<StoreProjectVo> custom_list;//项目列表
        public List<StoreProjectVo> getProject_list() {
            return custom_list;
        }
        public void setProject_list(List<StoreProjectVo> project_list) {
            this.custom_list = project_list;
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
