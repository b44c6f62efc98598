/*
 * Lists the posts of one board, 15 per page. The board's type string is chosen in initUI, and
 * getData uses it to request each page. A pull down reloads page 1 and a pull up asks for mPage +
 * 1. The success callback sets mPage and mTotalPage and either replaces the adapter's rows or
 * appends to them. A row opens ActbbsInfo, and the right-hand button opens ActShootVideo for a
 * logged-in user.
 */
package com.briritra.project.activity.bbs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActShootVideo;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.adapter.ChildRearingAdapter;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The posts of one board, 15 a page (pull down: first page, pull up: next page); a row opens the
 * post, "发帖" records a video post. BBS_TYPE 0-5 picks a board; 6 is a theme board named by the
 * extras TYPE and TITLE.
 */
public class ActbbsList extends ActionBarActivity {
    /**
     * TYPES and TITLES are parallel arrays: the same index gives a board's request type and its
     * screen title.
     */
    private static final String[] TYPES = {"chatroom", "parenting", "chat", "chatball", "party", "community"};
    private static final String[] TITLES = {"在路上", "育儿圈", "秀吧", "聊球吧", "吃货聚", "社群"};

    @ViewInject(R.id.bbsList_mListView)
    private PullToRefreshListView mRefreshListView;

    private TextView mNoData;
    private ChildRearingAdapter mAdapter;
    private int mBoard;
    private String mType, mTitle;
    private int mPage = 1, mTotalPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbs_list;
    }

    @Override
    protected void initUI() {
        x.view().inject(this);
        mBoard = getIntent().getIntExtra("BBS_TYPE", 0);
        // With no BBS_TYPE extra the board is 0. Any value outside 0..5, such as 6 or a negative
        // number, reads type and title from the TYPE and TITLE extras instead.
        if (mBoard >= 0 && mBoard < TYPES.length) {
            mType = TYPES[mBoard];
            mTitle = TITLES[mBoard];
        } else {
            mType = getIntent().getStringExtra("TYPE");
            mTitle = getIntent().getStringExtra("TITLE");
        }
        setTitle(mTitle);

        mAdapter = new ChildRearingAdapter(this);
        // The list and the no-data label live inside the refreshable view's own layout, so they
        // are looked up there.
        ListView listView = (ListView) mRefreshListView.getRefreshableView().findViewById(R.id.lv);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets both the board type and the clicked post's adapter item.
                Map<String, Object> params = new HashMap<>();
                params.put(ActbbsInfo.BBS_TYPE, mType);
                params.put(ActbbsInfo.BBS_ITEM, mAdapter.getItem(position));
                transfer(ActbbsInfo.class, ActbbsInfo.BBS_PARAMS, params);
            }
        });
        mNoData = (TextView) mRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        mNoData.setVisibility(View.GONE);
        mRefreshListView.setPullLoadEnabled(true);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // mPage only moves forward when a page arrives. For example, with mPage 2 of 3
                // this asks for page 3; at 3 of 3 it just ends the pull and shows a toast.
                if (mPage < mTotalPage) {
                    getData(mPage + 1);
                } else {
                    mRefreshListView.onPullUpRefreshComplete();
                    UIUtil.doToast(getString(R.string.no_more_data));
                }
            }
        });
        getData(1);
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("发帖", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginStatus()) {
                    // Passes the board index, the key "BBS_ITEM", the type string and
                    // ActPublishVideo.BBS_TYPE along to the recording screen.
                    transfer(ActShootVideo.class, mBoard, "BBS_ITEM", mType, ActPublishVideo.BBS_TYPE);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page start and end events use the same title, so the analytics tool can pair them.
        TCAgent.onPageStart(this, mTitle);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, mTitle);
    }

    /**
     * page is the page requested. mPage is updated only in onSuccess, so a failed or rejected
     * reply keeps the old position, and the next pull up retries the same page.
     */
    private void getData(final int page) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.BBS, URL.getBbs(mType, String.valueOf(page))),
                new ResultListenerImpl(this) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // Both pull indicators are ended before anything else, so neither is left
                        // spinning after a rejected reply.
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.onPullUpRefreshComplete();
                        BbsPageVo pageVo = GsonUtil.deser(response, BbsPageVo.class);
                        // A null parse, a non-zero error_code or a missing bbs_list all count as
                        // failure. The server's message is shown when there is one.
                        if (pageVo == null || pageVo.getError_code() != 0 || pageVo.bbs_list == null) {
                            UIUtil.doToast(pageVo == null ? "获取数据失败" : getUnNullString(pageVo.getError_msg(), "获取数据失败"));
                            return;
                        }
                        mPage = page;
                        // If page_info is missing, the last known total is kept.
                        if (pageVo.page_info != null) {
                            mTotalPage = pageVo.page_info.getPage_total();
                        }
                        // Page 1 replaces the rows, so a pull-down refresh never duplicates them.
                        // Any later page is appended.
                        if (page == 1) {
                            mAdapter.refresh(pageVo.bbs_list);
                        } else {
                            mAdapter.more(pageVo.bbs_list);
                        }
                        // The no-data label is based on the adapter's total row count, not on this
                        // page alone.
                        mNoData.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        mRefreshListView.onPullDownRefreshComplete();
                        mRefreshListView.onPullUpRefreshComplete();
                    }
                });
    }

    /**
     * Field names match the reply's JSON keys, which Gson fills directly.
     */
    private static class BbsPageVo extends BaseVo {
        List<BbsListVo> bbs_list;
        PageInfoVo page_info;
    }
}
