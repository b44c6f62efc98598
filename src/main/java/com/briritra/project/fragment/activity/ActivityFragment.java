/*
 * Fragment form of the activity list: a paged, pull-to-refresh list of activities with keyword
 * search, a right-hand profile button and analytics page tracking. When its view is created it
 * injects views, sets the title, wires the list and loads page 1. The page counter is shared by
 * the load callback and the pull gestures. A pull-up appends the next page, while a pull-down
 * clears the search box, resets to page 1 and re-enables pull-up. A search replaces the list and
 * disables pull-up. Tapping a row either opens the detail screen or, when the row's column_jump is
 * "Y", follows the row's link.
 */
package com.briritra.project.fragment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.adapter.ActivityAdapter;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.fragment.home.MainFragment;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.DataTools;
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

public class ActivityFragment extends ActionBarFragment {
    /**
     * Bound by the injection in onCreateActionBarFragmentContentView and null before it.
     */
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private ActivityAdapter adapter;

    /**
     * Next page to fetch. It starts at 1, rises by one after each non-empty load and returns to 1
     * only on pull-down.
     */
    private int page = 1;
    private String keyword;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity, null);
        // Injects into the inflated view and must come before initListener, which uses editText.
        x.view().inject(this, view);

        initBar();
        initView(view);
        initListener();
        return view;

    }

    private void initListener() {
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter triggers a search, so one press gives one request.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    search();
                }
                // Not consuming the event keeps the EditText's own key handling.
                return false;
            }
        });
    }

    private void initView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.activity_list);
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        // Further pages load only on an explicit pull-up, not when scrolling reaches the bottom.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Reset for a fresh list: the search text is cleared, page 1 makes the response
                // replace the list, and pull-up is re-enabled in case a search disabled it.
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
        // Empty states are reported by toast, so the no-data text stays hidden.
        hintTxt.setVisibility(View.GONE);
        adapter = new ActivityAdapter(getActivity());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.getColumn_jump();
                ActivityListVo activityListVo = (ActivityListVo) adapter.getItem(position);
                // Any value other than "Y", including null, opens the detail screen with the
                // tapped item.
                if (!"Y".equals(activityListVo.getColumn_jump())) {
                    ActivityListVo listVo = (ActivityListVo)adapter.getItem(position);
                    transfer(ActActivityInfo.class,listVo,"acticity");
                } else {
                    // Builds a SlideVo carrying only the row's link and link id, so the row goes
                    // through the same redirect handler used for slides.
                    SlideVo slideVo =new SlideVo();
                    slideVo.setHplink(activityListVo.getHplink());
                    slideVo.setHplink_id(activityListVo.getHplink_id());
                    DataTools.handleSlideRedirect(getMainActivity(),slideVo);
                }
            }
        });
        // The first page is requested immediately instead of waiting for a pull.
        page = 1;
        getActivityData();
    }

    private void initBar() {
        setTitle("惠活动");
    }
    /**
     * Create the right Bar button
     */
    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.profile, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment= getParentFragment();
                // A logged-in user, meaning user info is present, goes to the account page;
                // otherwise the login page opens. Both need the parent fragment to be a
                // MainFragment, and with any other parent the tap does nothing.
                if (App.getInstance().getUserInfoVo() != null) {
                    if (fragment!=null&&fragment instanceof MainFragment){
                        ((MainFragment) fragment).toAccountPage();
                    }
                } else {
                    if (fragment!=null&&fragment instanceof MainFragment){
                        ((MainFragment) fragment).toLoginPage();
                    }
                }
            }
        });
    }
    private void getActivityData() {
        // An empty second argument asks for the general list; the shake screen passes "shake"
        // here.
        VolleyUtils.requestService(RequestLink.ACTIVITY, URL.getActivity(""+page, ""), new ResultListenerImpl(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActivityFragment.this.TAG, response);
                // Both refresh indicators are ended before parsing, whichever gesture started the
                // request.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                // A null result means the body could not be parsed, and only a failure toast
                // follows.
                ActivityReturn returnVo = GsonUtil.deser(response, ActivityReturn.class);
                if (returnVo == null) {
                    UIUtil.doToast("获取惠活动失败");
                } else {
                    if (returnVo.getActivity_list()!=null&&returnVo.getActivity_list().size()>0){
                        // Page 1 replaces the adapter data, and later pages are appended.
                        if (page == 1) {
                            adapter.refresh(returnVo.getActivity_list());
                        } else {
                            adapter.moreData(returnVo.getActivity_list());
                        }
                        // Only a non-empty result advances the page. For example, if page 3 comes
                        // back empty, page stays 3 and the next pull-up asks for page 3 again.
                        page ++ ;
                    } else{
                        // An empty page 1 means there are no activities; an empty later page means
                        // the end of the list.
                        if (page == 1){
                            UIUtil.doToast("暂无惠活动");
                        } else {
                            UIUtil.doToast("到底了");
                        }
                    }
                }
            }
            @Override
            public void onError() {
                // On failure only the indicators stop; page and list are unchanged.
                super.onError();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
            }
        });
    }
    /**
     * Searches once for the box text under a loading dialog, with no paging.
     */
    public void search() {
        keyword=editText.getText().toString();
        UIUtil.hideInputMethod(getActivity());
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ACTIVITY_SEARCH, URL.searchActivity(keyword, "")), new LoadingDialogResultListenerImpl(getActivity(),getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                SearchReturn returnVo = GsonUtil.deser(response,SearchReturn.class);
                if (returnVo==null){
                    UIUtil.doToast("获取惠活动失败");
                } else {
                    // The results replace the list and pull-up is disabled so no page gets
                    // appended to them; page stays as it was until the next pull-down.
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
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name.
        TCAgent.onPageStart(getMainActivity(), "惠活动");
    }

    @Override
    public void onStop() {
        super.onStop();
        TCAgent.onPageEnd(getMainActivity(), "惠活动");
    }

    /**
     * Gson target for the list response; the field names must match the JSON keys.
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
     * Search results come back under scenic_list; the rest of the response is read through BaseVo.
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
