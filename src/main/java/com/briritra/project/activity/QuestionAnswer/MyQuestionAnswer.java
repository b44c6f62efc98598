/*
 * Lists questions fetched from the my-ask endpoint in a pull-to-refresh list, ten per page.
 * Pull-down requests page 1. Pull-up requests the page after the last one loaded, until it reaches
 * the total page count from the previous response. getData sends the request for requestPage. On a
 * successful response, setDataInView merges that page into mAskVoList, which backs the adapter.
 * Tapping a row opens AskInfo with that question.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AskDataVo;
import com.briritra.project.entity.AskVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.QuestionItemCell;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyQuestionAnswer extends ActionBarActivity {

    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    private TextView noDataHint;
    private AskDataVo mAskDataVo;
    private List<AskVo> mAskVoList = new ArrayList<>();
    /**
     * Last page that actually loaded, updated only in setDataInView; a failed request leaves it
     * unchanged, so the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Page number sent with the next request; the refresh listener sets it before each getData
     * call.
     */
    private int requestPage = 1;
    private int pageSize = 10;
    /**
     * Total pages reported by the latest response; starting at 1 makes pull-up show the
     * no-more-data toast until a response arrives.
     */
    private int mTotalPage=1;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("我的问答");
        noDataHint = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        noDataHint.setVisibility(View.GONE);
        mListView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        mListView.setAdapter(mQuestionsAdapter);
        mListView.setOnItemClickListener(mOnAskItemClickListener);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Requests page 1; setDataInView empties the list when that page arrives, because
                // it appends rather than replaces.
                requestPage = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // Example: with page 2 and mTotalPage 5, pull-up asks for page 3; at page 5 of 5
                // the pull-up ends at once with a toast.
                if(page < mTotalPage){
                    requestPage = page + 1;
                    getData();
                }else {
                    refreshListView.onPullUpRefreshComplete();
                    UIUtil.doToast(getString(R.string.no_more_data));
                }
            }
        });
        // Starts the first load from code instead of waiting for the user's pull-down gesture.
        refreshListView.doPullRefreshing(true, 50);
    }

    private void getData() {
        VolleyUtils.requestService(RequestLink.API_QA_MYASK,URL.getMyAskList(requestPage, pageSize),new LoadingDialogResultListenerImpl(this, "获取中..."){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Both refresh indicators are ended whichever gesture started the request, so
                // neither stays spinning. A null parse result or a non-zero error_code only shows
                // a toast and leaves the list as it was.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                mAskDataVo = GsonUtil.deser(response, AskDataVo.class);
                if(mAskDataVo == null){
                    BaseActivity.doToast("获取数据失败");
                }else{
                    if(mAskDataVo.getError_code() == 0){
                        setDataInView();
                    }else{
                        BaseActivity.doToast(mAskDataVo.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        });
    }

    /**
     * Applies a successful response: records the total pages, clears the list when page 1 arrived,
     * appends the new items, then promotes requestPage to page. Example: requestPage 3 with 10
     * items adds rows 21 to 30 after the 20 already shown.
     */
    private void setDataInView() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mTotalPage = mAskDataVo.getPage_info().getPage_total();
        if(requestPage == 1){
            mAskVoList.clear();
        }
        page = requestPage;
        mAskVoList.addAll(mAskDataVo.getAsk_list());
        mQuestionsAdapter.notifyDataSetChanged();
    }

    private BaseAdapter mQuestionsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mAskVoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new QuestionItemCell is built only when the list has no row view to recycle; each
            // call refills the title, date and comment count for position i.
            if (view == null) {
                view = new QuestionItemCell(MyQuestionAnswer.this);
            }
            AskVo askVo = mAskVoList.get(i);
            ((QuestionItemCell) view).setTitle(askVo.getTitle());
            ((QuestionItemCell) view).setDate(askVo.getCreate_date());
            ((QuestionItemCell) view).setComments(askVo.getComment_total());
            return view;
        }
    };


    private AdapterView.OnItemClickListener mOnAskItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The clicked position indexes mAskVoList directly, matching the adapter because
            // getCount reads the same list; the AskVo is passed to AskInfo under the key ASK_VO.
            AskVo askVo = mAskVoList.get(i);
            transfer(AskInfo.class,askVo,"ASK_VO");
        }
    };
}
