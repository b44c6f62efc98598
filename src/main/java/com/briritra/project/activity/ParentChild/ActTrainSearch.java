/*
 * Lists training courses matching a keyword that the caller passes in the "searchCon" extra. It
 * reuses the course list layout, hides that layout's search bar and turns off all pull and scroll
 * loading, so one GET request fills the list. The JSON reply is parsed into ReturnVo. Its course
 * list is shown when error_code is 0; otherwise error_msg is shown as a toast. Tapping a row opens
 * ActTrainInfo with that course's id.
 */
package com.briritra.project.activity.ParentChild;

import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ChildTrainAdapter;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActTrainSearch extends ActionBarActivity {

    @ViewInject(R.id.search_layout)
    private View view;
    @ViewInject(R.id.child_train_list)
    private PullToRefreshListView refreshListView;
    private String TAG = getClass().getName();
    private ChildTrainAdapter adapter;
    private String searchCon;
    private ListView listView;
    private TextView hintTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_train;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        // The keyword comes from the caller, so the layout's own search bar is hidden.
        view.setVisibility(View.GONE);

        adapter = new ChildTrainAdapter(this);
        searchCon = getIntent().getStringExtra("searchCon");
        setTitle("少儿培训搜索");
        // The plain ListView lives inside the refreshable view under id lv; it gets a 2-pixel
        // gray_line divider and the adapter.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        listView.setDividerHeight(2);
        listView.setDivider(getResources().getDrawable(R.mipmap.gray_line));
        listView.setAdapter(adapter);
        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        // The empty-data hint starts hidden.
        hintTxt.setVisibility(View.GONE);

        // With pull-down, pull-up and scroll loading all off, only the request from initUI fills
        // the list; no later pages are fetched.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setScrollLoadEnabled(false);

        getData(searchCon);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at the tapped position is cast to ChildTrainListVo, and its id is sent
                // under the key "trainId".
                ChildTrainListVo listVo = (ChildTrainListVo) adapter.getItem(position);
                transfer(ActTrainInfo.class, listVo.getId(), "trainId");
            }
        });
    }

    /**
     * Fetches results for the keyword and replaces the adapter's contents. For the keyword "art
     * class" the existing encoding step yields "&keyword=art%20class".
     */
    private void getData(String searchCon) {
        String baseParams = URL.getUrlWithParams(RequestLink.API_TRAIN, URL.getBaseParams());
        // The keyword is URL encoded before it is appended. A missing extra becomes an empty
        // keyword.
        baseParams = baseParams + "&keyword=" + (searchCon == null ? "" : Uri.encode(searchCon));
        VolleyUtils.requestGetService(baseParams, new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                // Both completion calls run before parsing, so the list's loading state ends even
                // when the reply cannot be parsed.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
                LogUtil.e(TAG, jsonStr);
                ReturnVo returnVo = GsonUtil.deser(jsonStr, ReturnVo.class);
                // A null parse result shows the generic data-error string and leaves the list as
                // it was.
                if (returnVo == null) {
                    BaseActivity.doToast(R.string.get_data_error);
                    return;
                }
                // An error_code of 0 means success; any other code shows the server's error_msg.
                if (returnVo.getError_code() == 0) {
                    adapter.refresh(returnVo.getTrain_list());
                } else {
                    BaseActivity.doToast(returnVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();

            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * JSON shape of the search reply; train_list feeds the adapter.
     */
    class ReturnVo {
        private int error_code;
        private String error_msg;
        private PageInfoVo page_info;
        private List<ChildTrainListVo> train_list;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public List<ChildTrainListVo> getTrain_list() {
            return train_list;
        }

        public void setTrain_list(List<ChildTrainListVo> train_list) {
            this.train_list = train_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }
}
