/*
 * Shows a paged, pull-to-refresh list of activities requested with a "shake" argument, plus a
 * keyword search that replaces the list. initUI injects the search box, sets the title, wires the
 * list and loads page 1 straight away. The page field is shared between the load callback and the
 * pull gestures. A successful non-empty load advances it, so a pull-up fetches and appends the
 * next page, while a pull-down goes back to page 1. Tapping a row opens the detail screen, and
 * onStart/onStop report page start and end to the analytics agent.
 */
package com.briritra.project.fragment.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.ActivityAdapter;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 摇一摇
 *
 */

public class ActShakeActivity extends ActionBarActivity {
    /**
     * Filled by the xUtils injection in initUI, so it is null until that call has run.
     */
    @ViewInject(R.id.search_edittext)
    private EditText editText;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private ActivityAdapter adapter;

    /**
     * Next page to request, starting at 1. After the first successful load it is 2, so a pull-up
     * asks for page 2 and appends it.
     */
    private int page = 1;
    /**
     * Holds the last text submitted by search; the list-loading paths never read it.
     */
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activity;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before initListener, which attaches a listener to the injected editText.
        x.view().inject(this);

        initBar();
        initView();
        initListener();
    }

    private void initListener() {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key release, so one Enter press runs one search rather than
                // one per down and up event.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    search();
                }
                // Returning false leaves the event unconsumed, so the EditText still gets its
                // normal key handling.
                return false;
            }
        });
    }

    private void initView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.activity_list);
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        // Paging happens only through the explicit pull-up gesture, not by scrolling to the end of
        // the list.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Clears the box and re-enables pull-up because a search may have turned it off;
                // with page back at 1, the response replaces the list instead of appending to it.
                editText.setText("");
                page = 1;
                refreshListView.setPullLoadEnabled(true);
                getActivityData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                getActivityData();
            }
        });
        // Empty results are reported by toast, so the no-data text stays hidden.
        hintTxt.setVisibility(View.GONE);
        adapter = new ActivityAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityListVo listVo = (ActivityListVo)adapter.getItem(position);
                transfer(ActActivityInfo.class,listVo,"acticity");
            }
        });
        // Loads the first page as soon as the view is built, without waiting for a pull gesture.
        page = 1;
        getActivityData();
    }

    private void initBar() {

        setTitle("摇一摇");
    }

    private void getActivityData() {
        VolleyUtils.requestService(RequestLink.ACTIVITY, URL.getActivity(""+page, "shake"), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActShakeActivity.this.TAG, response);
                // Both indicators are stopped before parsing, so whichever gesture started the
                // load ends its spinner even when the body cannot be read.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                // Parsed into ActivityFragment's response type; a null result means the body could
                // not be parsed, and only a toast is shown.
                ActivityFragment.ActivityReturn returnVo = GsonUtil.deser(response, ActivityFragment.ActivityReturn.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取摇一摇数据失败");
                } else {
                    if (returnVo.getActivity_list()!=null&&returnVo.getActivity_list().size()>0){
                        // Page 1 replaces the adapter contents; any later page is appended.
                        if (page == 1) {
                            adapter.refresh(returnVo.getActivity_list());
                        } else {
                            adapter.moreData(returnVo.getActivity_list());
                        }
                        // The counter advances only here, so an empty load leaves it unchanged and
                        // the next pull-up asks for the same page again.
                        page ++ ;
                    } else{
                        // An empty first page means there are no activities at all; an empty later
                        // page means the end of the list was reached.
                        if (page == 1){
                            UIUtil.doToast("暂无活动");
                        } else {
                            UIUtil.doToast("到底了");
                        }
                    }
                }
            }
            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
            }
        });
    }
    /**
     * Runs a single unpaged search for the box text with the "shake" argument, showing a loading
     * dialog while the request runs.
     */
    public void search() {
        keyword=editText.getText().toString();
        UIUtil.hideInputMethod(this);
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ACTIVITY_SEARCH, URL.searchActivity(keyword, "shake")), new LoadingDialogResultListenerImpl(this,getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ActivityFragment.SearchReturn returnVo = GsonUtil.deser(response,ActivityFragment.SearchReturn.class);
                if (returnVo==null){
                    UIUtil.doToast("获取活动失败");
                } else {
                    // Results replace the whole list, and pull-up is switched off so a page load
                    // cannot append to them. page is not changed here; the next pull-down restores
                    // normal paging.
                    adapter.refresh(returnVo.getScenic_list());
                    refreshListView.setPullLoadEnabled(false);
                }
            }
            @Override
            public void onError() {
                super.onError();

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Uses the same page name as onPageEnd in onStop, so the two calls refer to one page.
        TCAgent.onPageStart(this, "摇一摇");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "摇一摇");
    }

    /**
     * Gson fills this by field name, so the field names must match the keys in the list response.
     */
    class ActivityReturn {

        private int error_code;
        private String error_msg;
        private List<ActivityListVo> activity_list;

        public List<ActivityListVo> getActivity_list() {
            return activity_list;
        }

        public void setActivity_list(List<ActivityListVo> activity_list) {
            this.activity_list = activity_list;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }


    }
    /**
     * Search results arrive under scenic_list rather than activity_list.
     */
    public class SearchReturn extends BaseVo {

        private List<ActivityListVo> scenic_list;

        public List<ActivityListVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ActivityListVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }
}
