/*
 * Pages through a store's best-selling products, showing each one as a full-width banner image,
 * with pull-down refresh and pull-up load-more. The STORETYPE int extra picks the store code: 0 is
 * "qmyx", 1 is "thgo" and anything else is "wlty"; 0 and the fallback also tint the bars. The page
 * field is shared between the gestures and getData. Pull-down resets it to 1 and replaces the
 * list, pull-up requests the current page and appends, and each successful response advances it.
 * Tapping an item opens the goods detail screen with a GoodsParameterVo built from that item and
 * the int type.
 */
package com.briritra.project.activity.QuanMai;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 热卖生活
 */
public class ActBestSellerLife extends ActionBarActivity {

    /**
     * The raw int is kept as well as storeType, because the detail screen receives the int, not
     * the store code.
     */
    private int type = 0;
    private String storeType = "";
    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private ListAdapter adapter;
    private int page = 1;
    /**
     * pageSize is a string because it goes straight into the request parameters next to page + "".
     */
    private String pageSize = "10";

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE, 0);
        if (type == 0) {
            storeType = "qmyx";
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        } else if (type == 1) {
            // "thgo" keeps the default bar colours.
            storeType = "thgo";
        } else {
            storeType = "wlty";
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }
        // Injection must happen before refreshListView is used below; until then the field is
        // null. The colour calls above do not need it.
        x.view().inject(this);
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        adapter = new ListAdapter();
        setTitle("热卖生活");
        listView.setDividerHeight(DensityUtil.dip2px(10));
        listView.setAdapter(adapter);
        refreshListView.setPullRefreshEnabled(true);
        // Pull-up loading is on and scroll loading is off, so further pages load only on an
        // explicit pull-up.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // page is reset before the request, so the response takes the page == 1 branch and
                // replaces the list.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // page is not incremented here; the previous successful response already advanced
                // it to the next unrequested page.
                getData();
            }
        });
        refreshListView.doPullRefreshing(true, 100);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreProjectVo storeProjectVo = (StoreProjectVo) adapter.getItem(position);
                GoodsParameterVo goodsParameterVo = new GoodsParameterVo();
                goodsParameterVo.setGoodId(storeProjectVo.getGoods_id());
                // The int store type is passed to the detail screen, not the "qmyx"/"thgo"/"wlty"
                // code.
                goodsParameterVo.setType(type);
                goodsParameterVo.setGoodsName(storeProjectVo.getTitle());
                goodsParameterVo.setGoodsRecommend(storeProjectVo.getDescription());
                transfer(ActGoogsInfo.class, goodsParameterVo, ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
    }

    private void getData() {
        // page is sent as text, so page 3 becomes "3", with a fixed size of "10" per page.
        VolleyUtils.requestService(RequestLink.API_STORE_SELL, URL.getStoreproject(storeType, page + "", pageSize), new LoadingDialogResultListenerImpl(ActBestSellerLife.this, "连接中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ClassifyReturn classReturn = GsonUtil.deser(response, ClassifyReturn.class);
                // A parse failure closes both refresh indicators, because this listener cannot
                // tell which gesture started the request.
                if (classReturn == null) {
                    UIUtil.doToast("获取数据失败");
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                } else {
                    if (classReturn.getError_code() == 0) {
                        if (page == 1) {
                            adapter.refresh(classReturn.getProject_list());
                        } else {
                            // An empty later page only shows a toast and leaves the list as it is,
                            // but page still advances below.
                            if (classReturn.getProject_list().size() == 0) {
                                UIUtil.doToast("到底拉");
                            } else {
                                adapter.moreData(classReturn.getProject_list());
                            }
                        }
                        // Trace: the first load asks for 1 and leaves page at 2. A pull-up asks
                        // for 2 and leaves 3. A pull-down resets to 1 again. After an empty page
                        // 3, the next pull-up asks for 4.
                        page++;
                    } else {
                        // The toast shows only the numeric error code, not a message.
                        UIUtil.doToast(String.valueOf(classReturn.getError_code()));
                    }
                    // Both completions are called whichever gesture is active, so neither
                    // indicator stays open.
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }
            }

            @Override
            public void onError() {
                // page is left unchanged on a network error, so the next pull-up retries the same
                // page.
                super.onError();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Each row is one ImageView. Its width is the screen width minus 10 dp and its height is that
     * width / 2.7, truncated to int. On a 1080 px screen at density 3 that is 1050 × 388 px.
     */
    class ListAdapter extends BaseAdapter {
        private List<StoreProjectVo> projectVos;
        private AbsListView.LayoutParams layoutParams;

        public ListAdapter() {
            int displayWidth = App.getInstance().getDisplayWidth();
            layoutParams = new AbsListView.LayoutParams(displayWidth - DensityUtil.dip2px(10), (int) ((displayWidth - DensityUtil.dip2px(10)) / 2.7));
            projectVos = new ArrayList<>();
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
            if (convertView == null) {
                // New rows get the shared layout params once; recycled rows are reused as
                // ImageViews and only their image is swapped.
                convertView = new ImageView(ActBestSellerLife.this);
                convertView.setLayoutParams(layoutParams);
            }
            ImageLoader.getInstance().displayImage(projectVos.get(position).getPic_path(), (ImageView) convertView, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }

        /**
         * The incoming list is copied into the adapter's own list, so later changes to the
         * caller's list do not affect what is shown.
         */
        public void refresh(List<StoreProjectVo> projectVos) {
            this.projectVos.clear();
            this.projectVos.addAll(projectVos);
            notifyDataSetChanged();
        }

        public void moreData(List<StoreProjectVo> projectVos) {
            this.projectVos.addAll(projectVos);
            notifyDataSetChanged();
        }
    }

    /**
     * getProject_list and setProject_list read and write sell_list. error_code, the int, is what
     * getData checks; the string errorCode is not read in this file.
     */
    class ClassifyReturn {
        private List<StoreProjectVo> sell_list;
        private PageInfoVo page_info;
        private int error_code;
        private String errorCode;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public List<StoreProjectVo> getProject_list() {
            return sell_list;
        }

        public void setProject_list(List<StoreProjectVo> project_list) {
            this.sell_list = project_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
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
}
