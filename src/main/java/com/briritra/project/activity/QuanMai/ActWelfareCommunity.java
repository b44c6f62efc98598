/*
 * Shows a pull-to-refresh list of welfare community projects, each drawn as a full-width banner
 * image, for one of three store codes chosen from the STORETYPE intent extra. Pulling down resets
 * the page counter to 1, and getData then replaces the adapter's list; pulling up fetches the next
 * page and appends it. The page field is shared by both pull directions and the response callback,
 * which advances it after each response with error_code 0. Tapping a banner opens
 * ActWelfareCommunityList with the raw type and the tapped project.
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
 * 福利社区页面
 */
public class ActWelfareCommunity extends ActionBarActivity {
    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;
    /**
     * Next page to request, starting at 1. Pulling down resets it and each response with
     * error_code 0 increments it, so after the first load it is 2 and a pull-up asks for page 2.
     */
    private int page = 1;
    /**
     * Passed as text, like the page number, which getData turns into a string before building the
     * URL.
     */
    private String pageSize = "10";
    /**
     * Store code sent with every request, fixed once in initUI from the type extra.
     */
    private String storeType;
    private ListView listView;
    private TextView hintTxt;

    private CommunityAdapter adapter;
    /**
     * Raw STORETYPE extra, forwarded unchanged to the next screen so that it picks the same store
     * code and colours.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("福利社区");
        adapter = new CommunityAdapter();
        // Defaults to 0 when the extra is absent, so the first branch is taken.
        type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE, 0);
        // Type 0 and every value other than 0 or 1 also recolour the status bar and action bar,
        // while type 1 only sets the code and keeps the default colours; negative values fall to
        // the last branch.
        if (type == 0) {
            storeType = "qmyx";
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        } else if (type == 1) {
            storeType = "thgo";
        } else {
            storeType = "wlty";
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }

        // Both views are looked up inside the refreshable view; the empty-data hint starts hidden
        // and nothing in this screen shows it again.
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        // Gap of 15dp between banners, converted to pixels for the current density.
        listView.setDividerHeight(DensityUtil.dip2px(15));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked project is passed under the key WelfareCommunity, which
                // ActWelfareCommunityList reads back as a Serializable extra.
                StoreProjectVo projectVo = (StoreProjectVo) adapter.getItem(position);
                transfer(ActWelfareCommunityList.class, type, QuanMaiWangHome.STORETYPE, projectVo, "WelfareCommunity");
            }
        });

        // Loading happens only on an explicit pull: loading on scroll is off, while pull-down
        // refresh and pull-up load are both on.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Resetting to 1 makes the response replace the list instead of appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                getData();
            }
        });
        // Starts the first load through the pull-down path; it comes after the listener is
        // registered so the refresh has a handler.
        refreshListView.doPullRefreshing(true, 100);

        // A ListView keeps only the latest click listener, so this registration is the one in
        // effect.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreProjectVo projectVo = (StoreProjectVo) adapter.getItem(position);
                transfer(ActWelfareCommunityList.class, type, QuanMaiWangHome.STORETYPE, projectVo, "WelfareCommunity");
            }
        });

    }

    @Override
    protected View onCreateLeftButton() {
        return super.createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取网络数据
    private void getData() {
        // The page number is read when the URL is built, so its value at call time decides which
        // page comes back.
        VolleyUtils.requestService(RequestLink.API_STORE_WELFARE, URL.getStoreproject(storeType, page + "", pageSize)
                , new LoadingDialogResultListenerImpl(this, "连接中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        ClassifyReturn classifyReturn = GsonUtil.deser(response, ClassifyReturn.class);
                        // A null parse result only stops both pull indicators; the list and the
                        // page counter are left as they were.
                        if (classifyReturn == null) {
                            UIUtil.doToast("获取数据失败");
                            refreshListView.onPullDownRefreshComplete();
                            refreshListView.onPullUpRefreshComplete();
                        } else {
                            if (classifyReturn.getError_code() == 0) {
                                // Page 1 replaces the list; later pages append, and an empty later
                                // page only shows the end-of-list toast.
                                if (page == 1) {
                                    adapter.refresh(classifyReturn.getProject_list());
                                } else {
                                    if (classifyReturn.getProject_list().size() == 0) {
                                        UIUtil.doToast("到底拉");
                                    } else {
                                        adapter.moreData(classifyReturn.getProject_list());
                                    }
                                }
                                // Advanced even when a later page came back empty, so the next
                                // pull-up asks for the page after it.
                                page++;
                            } else {
                                // On a nonzero code the number itself is shown and page stays put,
                                // so the next pull asks for the same page again.
                                UIUtil.doToast(String.valueOf(classifyReturn.error_code));
                            }
                            // Both completion calls run whichever pull started the request, since
                            // the callback does not track which one it was.
                            refreshListView.onPullDownRefreshComplete();
                            refreshListView.onPullUpRefreshComplete();
                        }

                    }

                    @Override
                    public void onError() {
                        // Network errors leave the list and page unchanged and only stop the pull
                        // indicators.
                        super.onError();
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                });
    }

    /**
     * Holds the projects in display order; every row is a single ImageView sized from the screen
     * width.
     */
    class CommunityAdapter extends BaseAdapter {
        private AbsListView.LayoutParams layoutParams;
        private List<StoreProjectVo> projectVos;

        public CommunityAdapter() {
            int width = App.getDisplayWidth();
            // Height is width / 2.3 truncated to an int: a 1080 px wide display gives 1080 / 2.3 =
            // 469.56, so banners are 469 px tall.
            layoutParams = new AbsListView.LayoutParams(width, (int) (width / 2.3));
            projectVos = new ArrayList<StoreProjectVo>();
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
            // The position serves as the id, so ids shift whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view can be reused directly as an ImageView because getView only ever
            // creates that type.
            if (convertView == null) {
                convertView = new ImageView(ActWelfareCommunity.this);
                convertView.setLayoutParams(layoutParams);
            }
            // The image is loaded on every bind, so a recycled view is given the picture of the
            // project now at this position.
            ImageLoader.getInstance().displayImage(projectVos.get(position).getPic_path(), (ImageView) convertView, ImageLoaderUtil.getOptionCustom(0));
            return convertView;
        }

        /**
         * Clears before adding so that a pull-down shows only the fresh first page.
         */
        public void refresh(List<StoreProjectVo> list) {
            projectVos.clear();
            projectVos.addAll(list);
            notifyDataSetChanged();
        }

        public void moreData(List<StoreProjectVo> list) {
            projectVos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Response body of the project request; getData reads only error_code and the project list.
     */
    class ClassifyReturn {
        private String errorCode;
        private int error_code;
        private List<StoreProjectVo> classification_list;
        private PageInfoVo page_info;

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

        /**
         * Returns the classification_list field, exposed under the name getProject_list.
         */
        public List<StoreProjectVo> getProject_list() {
            return classification_list;
        }

        public void setProject_list(List<StoreProjectVo> project_list) {
            this.classification_list = project_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }
}
