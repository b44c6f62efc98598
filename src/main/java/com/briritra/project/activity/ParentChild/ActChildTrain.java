/*
 * Lists children's training courses in a pull-to-refresh list, ten per request, and opens
 * ActTrainInfo for a tapped row. getData pages through the list with the shared page counter: page
 * 1 replaces the adapter's rows, later pages are appended, and each success moves the counter on
 * by one. A pull down clears the search box and starts again at page 1, while a pull up fetches
 * the next page. Pressing Enter in the search box runs a one-shot keyword search whose results
 * replace the list and reset the counter to 1.
 */
package com.briritra.project.activity.ParentChild;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ChildTrainAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ChildTrainListVo;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.StringUtils;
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

public class ActChildTrain extends ActionBarActivity {
    private String TAG = getClass().getName();
    /**
     * The next page to request; it starts at 1, goes back to 1 on pull down or search, and grows
     * by one after each successful load.
     */
    private int page = 1;
    @ViewInject(R.id.child_train_list)
    private PullToRefreshListView refreshListView;

    private ChildTrainAdapter adapter;
    private ListView listView;
    private TextView hintTxt;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_train;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);

        adapter = new ChildTrainAdapter(this);

        setTitle("少儿培训");

        // The list and the empty-data hint both live inside the pull-to-refresh widget's own view;
        // the hint starts hidden and nothing here shows it again.
        listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        listView.setDividerHeight(2);
        listView.setDivider(getResources().getDrawable(R.mipmap.gray_line));

        listView.setAdapter(adapter);

        hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);

        // Loading happens only through explicit pull gestures; reaching the end of the list by
        // scrolling starts no load.
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setScrollLoadEnabled(false);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Clearing the box leaves search mode, and page 1 makes the next response replace
                // the whole list.
                editText.setText("");
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // No reset here: page already holds the number after the last loaded page, so this
                // response is appended.
                getData();
            }
        });

        getData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ChildTrainListVo listVo = (ChildTrainListVo) adapter.getItem(position);

                TrainVo vo = new TrainVo();
                vo.setId(listVo.getId());
                vo.setTitle(listVo.getTitle());
                vo.setDescription(listVo.getDescription());

                transfer(ActTrainInfo.class, "children", "PAGE_TYPE", vo, "TRAIN_VO");
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Enter runs the search, so one press searches once rather than
                // twice for down and up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {

                    search();
                }

                // Returning false leaves the key to the EditText's normal handling as well.
                return false;
            }
        });

    }

    private void getData() {

        // Paging fields are appended to the base query; with page 3 the tail is
        // "&page=3&page_size=10&type=children".
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN, URL.getBaseParams()) + "&page="+page + "&page_size=10&type=children", new ResultListenerImpl(this){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // Both completions are called because either a pull down or a pull up may have
                // started this request.
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();

                LogUtil.e(TAG, response);

                // A response that cannot be deserialized yields null and only a toast; page stays
                // unchanged.
                ReturnVo returnVo = GsonUtil.deser(response, ReturnVo.class);
                if (returnVo == null) {
                    BaseActivity.doToast(R.string.get_data_error);
                } else {

                    if (returnVo.getError_code() == 0) {
                        // For example, the first load (page 1) fills the list and sets page to 2;
                        // the next pull up asks for page 2 and appends its rows.
                        if (page == 1) {
                            adapter.refresh(returnVo.getTrain_list());
                        } else {
                            adapter.more(returnVo.getTrain_list());
                        }
                        page++;

                    } else {
                        BaseActivity.doToast(returnVo.getError_msg());
                    }
                }

            }

            // An error leaves page unchanged, so the next pull up asks for the same page again.
            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.onPullDownRefreshComplete();
            }
        });

    }

    public void search() {
        keyword = editText.getText().toString();

        // An empty keyword starts no request and leaves the keyboard open.
        if (StringUtils.isNotEmpty(keyword)) {
            UIUtil.hideInputMethod(this);

            // The search uses the listener with a loading dialog, and its type is fixed to
            // "children" as in the list request.
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_TRAIN_SEARCH, URL.searchTrain("children",
                    keyword)), new LoadingDialogResultListenerImpl(this,
                    getString(R.string.loading)) {

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response,
                            SearchReturn.class);
                    if (searchReturn == null) {
                        UIUtil.doToast("获取数据失败");
                    } else {
                        if (searchReturn.getError_code() == 0) {
                            // Search results replace the list in one go and are not paged; page goes
                            // back to 1, so a pull up replaces them rather than appending a later page.
                            adapter.refresh(searchReturn.getScenic_list());
                            page = 1;
                        } else {
                            // Falls back to the generic failure text when the server sends no
                            // error message.
                            UIUtil.doToast(getUnNullString(
                                    searchReturn.getError_msg(), "获取数据失败"));
                        }
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });

        }
    }

    /**
     * Gson target for the list response; the field names must match the JSON keys, and train_list
     * feeds the adapter.
     */
    class ReturnVo {
        private int error_code;
        private String error_msg;
        private List<ChildTrainListVo> train_list;
        private PageInfoVo page_info;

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

    /**
     * The back button simply finishes this screen.
     */
    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Matched by the same label in onStop so TCAgent pairs the start and end of the visit.
		TCAgent.onPageStart(this, "少儿培训");
	}

	@Override
	protected void onStop() {
		super.onStop();
		TCAgent.onPageEnd(this, "少儿培训");
	}

    /**
     * Gson target for search results; the error code and message come from BaseVo, and the rows
     * arrive under the scenic_list key.
     */
    public class SearchReturn extends BaseVo {

        private List<ChildTrainListVo> scenic_list;

        public List<ChildTrainListVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ChildTrainListVo> scenic_list) {
            this.scenic_list = scenic_list;
        }

    }
}
