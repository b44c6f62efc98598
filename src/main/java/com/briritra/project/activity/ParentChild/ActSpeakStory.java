/*
 * Shows bedtime stories in a two-column grid, filtered by a category spinner, with pull-down
 * reload and pull-up paging. initUI sets up the grid and a spinner whose index 0 is a placeholder
 * label, starts a page-1 load with a dialog, and requests the category list; the category names
 * are then appended to the spinner. Picking a different category stores its id in currentClassId
 * and reloads from page 1. Story responses from both listeners go to doOnSuccess, which appends to
 * mDataList and hands the whole list to SpeakStoryAdapter. The two inner classes are the Gson
 * targets for the category and story responses.
 */
package com.briritra.project.activity.ParentChild;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.SpeakStoryAdapter;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoryClassVo;
import com.briritra.project.entity.StoryListVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 睡前故事
 *
 */
public class ActSpeakStory extends ActionBarActivity {
    /**
     * The runtime class name, used as the log tag for the category response.
     */
    private String TAG = getClass().getName();
    @ViewInject(R.id.speak_story_grid)
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;
    private SpeakStoryAdapter adapter;
    private TextView hintTxt;

    @ViewInject(R.id.story_class_spinner)
    private Spinner storyClassSpinner;
    private ArrayAdapter<String> spinnerAdapter;
    private List<StoryClassVo> classVos;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;//网络加载监听器
    private ResultListenerImpl mResultListener;

    /**
     * Sent as a string: 16 items per page, which is 8 rows of two columns.
     */
    private String pageSize = "16";
    /**
     * 1-based page of the latest request. It is raised by getMoreData, lowered on request error
     * and reset to 1 by refreshData.
     */
    private int mLastPage = 1;
    /**
     * Page total from the latest good response. Starting at 1 blocks paging before any data
     * arrives.
     */
    private int mTotalPage = 1;
    /**
     * Accumulates the pages in order and is passed whole to adapter.refresh. It is cleared only in
     * refreshData.
     */
    List<StoryListVo> mDataList = new ArrayList<>();//故事列表
    /**
     * Spinner labels. Index 0 is the placeholder, and index i > 0 matches classVos.get(i - 1).
     */
    private List<String> strings;

    StoryListReVo mStoryPageVo;
    /**
     * Category id sent with story requests. It starts as "", the same value the placeholder maps
     * to.
     */
    private String currentClassId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_speak_story;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("睡前故事");
        adapter=new SpeakStoryAdapter(this);
        // Grid and empty-data hint are found inside the refreshable view's layout.
        this.gridView = (GridView) refreshGridView.getRefreshableView().findViewById(R.id.gv);
        this.hintTxt = (TextView) refreshGridView.getRefreshableView().findViewById(R.id.tv_nodata);
        refreshGridView.setPullRefreshEnabled(true);
        refreshGridView.setPullLoadEnabled(true);
        hintTxt.setVisibility(View.GONE);//隐藏提示
        gridView.setNumColumns(2);
        gridView.setHorizontalSpacing(0);
        // 10dp row gap converted to pixels.
        gridView.setVerticalSpacing(DensityUtil.dip2px(10));
        gridView.setAdapter(adapter);
        strings=new ArrayList<>();
        strings.add("分类");
        // Listeners must be created before getData chooses one of them.
        initResultListener();
        // The first load runs unfiltered, before the spinner is wired.
        getData(true);
        spinnerAdapter = new ArrayAdapter<String>(ActSpeakStory.this, android.R.layout.simple_spinner_item,
                strings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        storyClassSpinner.setAdapter(spinnerAdapter);
        // The spinner reports a selection when an adapter is set. That report is position 0, which
        // maps to "" and equals currentClassId, so no duplicate request is sent.
        storyClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener (){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String classId;
                if(position==0){
                    classId = "";
                }else{
                    // Subtract one for the placeholder. Example: position 2 maps to classVos index
                    // 1, the second category.
                    classId = classVos.get(position-1).getId();
                }
                // A change of category, including back to the placeholder, restarts the list from page 1.
                if (TextUtils.equals(classId, currentClassId)) {
                    return;
                }
                // Stored before refreshData, so getData sends the new filter.
                currentClassId = classId;
                refreshData();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs alongside the first story request; the two responses may arrive in either order.
        getClassData();
        refreshGridView.setOnRefreshListener(mOnRefreshListener);
        //点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped story is passed to the detail screen under its STORY_INFO key.
                StoryListVo vo = (StoryListVo) adapter.getItem(position);
                transfer(ActSpeakStoryInfo.class, vo, ActSpeakStoryInfo.STORY_INFO);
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
     * Restarts from page 1 with an empty list, so the response's items form a fresh list instead
     * of being appended to the old category.
     */
    private void refreshData() {
        mLastPage = 1;
        mDataList.clear();//先清空本地
        getData(false);
    }

    private void getMoreData() {
        // Example: at page 2 of 4, page 3 is requested. At the last page no request is sent, so
        // the footer is closed here.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            refreshGridView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void getData(boolean show) {
        // The page number goes out as a string alongside the current category and page size.
        getStoryList(currentClassId, "" + mLastPage, pageSize, show);
    }

    /**
     * 数据请求监听
     */
    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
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
        // Listener for refresh, paging and category changes. On error it lowers the page so a
        // retry asks for the same one, and it closes both pull indicators.
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                if (mLastPage > 1) {
                    mLastPage--;
                }
                refreshGridView.onPullDownRefreshComplete();
                refreshGridView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * 服务器数据请求成功
     *
     * @param response
     */
    public void doOnSuccess(final String response) {
        // Both indicators are ended whichever gesture started the request.
        refreshGridView.onPullDownRefreshComplete();
        refreshGridView.onPullUpRefreshComplete();
        // Null when the response cannot be parsed. That case shows the get_data_error string.
        mStoryPageVo = GsonUtil.deser(response, StoryListReVo.class);
        if (mStoryPageVo == null) {
            UIUtil.doToast(R.string.get_data_error);
        } else {
            if (mStoryPageVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mStoryPageVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // The total is refreshed from every page, and the new items are appended before the
        // adapter gets the whole list.
        mTotalPage = mStoryPageVo.getPage_info().getPage_total();
        List<StoryListVo> list = mStoryPageVo.getStory_list();
        mDataList.addAll(list);
        adapter.refresh(mDataList);
    }

    private void getClassData() {
        // One-off category request using only the base parameters, with its own listener.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.STORY_CLASS, URL.getBaseParams()), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(ActSpeakStory.this.TAG, response);
                StoryClassReVo classReVo = GsonUtil.deser(response, StoryClassReVo.class);
                if (classReVo == null) {
                    UIUtil.doToast("获取分类失败");
                } else {
                    // classVos and the appended names are set together, so every spinner position
                    // above 0 has a matching classVos entry.
                    if (classReVo.error_code == 0) {
                        classVos = classReVo.getClassification_list();
                        for (StoryClassVo classVo :classReVo.getClassification_list()){
                            strings.add(classVo.getName());
                        }
                        // A new adapter over the same label list makes the spinner show the added
                        // names.
                        spinnerAdapter = new ArrayAdapter<String>(ActSpeakStory.this, android.R.layout.simple_spinner_item,
                                strings);
                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        storyClassSpinner.setAdapter(spinnerAdapter);
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * 数据请求
     *
     * @param classId
     * @param currentPage
     * @param pageSize
     * @param show
     */
    private void getStoryList(String classId, String currentPage, String pageSize, boolean show) {
        // Sends the category, page and size for SPEAK_STORY. The show flag picks the dialog
        // listener or the silent one.
        VolleyUtils.requestService(RequestLink.SPEAK_STORY, URL.speakStory(classId,
                currentPage, pageSize), show ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * 刷新监听器
     */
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
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "睡前故事");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "睡前故事");
    }

    /**
     * Gson target for the category response; error_code is read directly as a field from the
     * enclosing activity.
     */
    class StoryClassReVo {
        private int error_code;
        private String error_msg;
        private List<StoryClassVo> classification_list;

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

        public List<StoryClassVo> getClassification_list() {
            return classification_list;
        }

        public void setClassification_list(List<StoryClassVo> classification_list) {
            this.classification_list = classification_list;
        }
    }

    /**
     * Gson target for a story page. page_info supplies the page total used for paging.
     */
    class StoryListReVo {
        private int error_code;
        private String error_msg;
        PageInfoVo page_info;
        private List<StoryListVo> story_list;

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

        public List<StoryListVo> getStory_list() {
            return story_list;
        }

        public void setStory_list(List<StoryListVo> story_list) {
            this.story_list = story_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }

}
