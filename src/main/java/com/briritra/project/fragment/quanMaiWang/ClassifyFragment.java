/*
 * Shows a paged, pull-to-refresh list of store projects for the store kind reported by the hosting
 * QuanMaiWangHome. onCreateContentView turns that store type into a storeType string and bar
 * colours, wires the list to its adapter, and starts a pull-down refresh whose listener calls
 * getData. getData requests one page of pageSize items for the current page. Page 1 replaces the
 * adapter contents, later pages are appended, and page advances after each successful response, so
 * the next pull-up asks for the following page. Tapping a row opens ActSpecialInfo with the store
 * type and the tapped item.
 */
package com.briritra.project.fragment.quanMaiWang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.QuanMai.ActSpecialInfo;
import com.briritra.project.activity.QuanMai.QuanMaiWangHome;
import com.briritra.project.adapter.QuanMaiClassifyAdapter;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.fragment.BaseFragment;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
 * 分类界面所有项目页面
 */
public class ClassifyFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper; the real ListView and the no-data hint live inside its refreshable
     * view, not in the fragment layout directly.
     */
    @ViewInject(R.id.quan_mai_classify)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;

    @ViewInject(R.id.txt_bar)
    private TextView txtBar;
    /**
     * page is 1-based; pull-down resets it to 1 and every successful response increments it, while
     * pageSize is kept as a string because it goes straight into the request.
     */
    private QuanMaiClassifyAdapter adapter;
    private String pageSize = "10";
    private int page = 1;
    private int type;

    /**
     * Store key sent with every project request and passed on to the detail screen; it is assigned
     * from type in onCreateContentView.
     */
    private String storeType;

    @Override
    public View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quan_mai_classify, null);
        // The store type must be read before the branches below; the cast requires the host
        // activity to be a QuanMaiWangHome.
        type = ((QuanMaiWangHome) getActivity()).getStoreType();
        // Injection fills refreshListView and txtBar from their @ViewInject ids, so it must run
        // before either field is used below.
        x.view().inject(this, view);
        // Type 0 only changes the system bar colour and keeps txtBar as laid out, while types 1
        // and 2 also paint txtBar in the matching colour.
        if (type == 0) {
            storeType = "qmyx";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.quan_mai_action_bar_bg);
        } else if (type == 1) {
            storeType = "thgo";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.action_bar_background);
            txtBar.setBackgroundColor(getResources().getColor(R.color.action_bar_background));
        } else if (type == 2) {
            storeType = "wlty";
            ((QuanMaiWangHome) getActivity()).setSysBarColor(R.color.wlty_bar_background);
            txtBar.setBackgroundColor(getResources().getColor(R.color.wlty_bar_background));
        }
        // Both views are looked up inside the refreshable view because the wrapper supplies them,
        // not the injected layout.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setDividerHeight(20);
        adapter = new QuanMaiClassifyAdapter(getActivity());
        listView.setAdapter(adapter);
        // 设置底部不会自动加载更多
        refreshListView.setScrollLoadEnabled(false);
        // 允许底部加载更多
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        // Pull-down sets page back to 1 so the response replaces the list; pull-up keeps page as
        // advanced by the last success, so it fetches the next page.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                getData();
            }
        });
        // Starts a pull-down refresh when the view is built; through the listener above, this
        // resets page to 1 and requests the first page.
        refreshListView.doPullRefreshing(true, 100);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes storeType under QuanMaiWangHome.STORETYPE and the adapter item at the
                // tapped position under ActSpecialInfo.SPECIAL_INFO.
                transfer(ActSpecialInfo.class, storeType, QuanMaiWangHome.STORETYPE, adapter.getItem(position), ActSpecialInfo.SPECIAL_INFO);
            }
        });
        return view;
    }

    /**
     * Requests page number page with pageSize items for storeType. Example: after the first load
     * page is 2, so a pull-up sends "2"; if that page comes back empty a toast is shown and page
     * still moves on to 3.
     */
    private void getData() {
        VolleyUtils.requestService(RequestLink.API_STORE_PROJECT, URL.getStoreproject(storeType, page + "", pageSize), new LoadingDialogResultListenerImpl(getActivity(), "连接中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                ClassifyReturn classifyReturn = GsonUtil.deser(response, ClassifyReturn.class);
                // A response that cannot be parsed produces a toast and ends both indicators.
                if (classifyReturn == null) {
                    UIUtil.doToast("获取数据失败");
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                } else {
                    // An error_code of 0 counts as success; any other value is shown to the user
                    // as the bare number.
                    if (classifyReturn.getError_code() == 0) {
                        if (page == 1) {
                            adapter.refresh(classifyReturn.getProject_list());
                        } else {
                            // On later pages an empty list means there is nothing more, and the
                            // adapter is left unchanged.
                            if (classifyReturn.getProject_list().size() == 0) {
                                UIUtil.doToast("到底拉");
                            } else {
                                adapter.moreData(classifyReturn.getProject_list());
                            }
                        }
                        // Runs for every success with code 0, including the empty-page case, so
                        // page always points one past the last page requested.
                        page++;
                    } else {
                        UIUtil.doToast(String.valueOf(classifyReturn.error_code));
                    }
                    // Both indicators are ended because the callback does not know whether a
                    // pull-down or a pull-up started the request.
                    refreshListView.onPullDownRefreshComplete();
                    refreshListView.onPullUpRefreshComplete();
                }


            }

            @Override
            public void onError() {
                super.onError();
                // On a network error page is not advanced, so the next pull-up requests the same
                // page again.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

        });
    }

    //分类实体类
    class ClassifyReturn {
        /**
         * GsonUtil.deser fills these fields by their names from the response keys; only error_code
         * and project_list are read in this class.
         */
        private int error_code;
        private String errorCode;
        /**
         * Handed directly to the adapter on success; on later pages its size decides between the
         * end-of-data toast and appending.
         */
        private List<StoreProjectVo> project_list;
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

        public List<StoreProjectVo> getProject_list() {
            return project_list;
        }

        public void setProject_list(List<StoreProjectVo> project_list) {
            this.project_list = project_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }
}
