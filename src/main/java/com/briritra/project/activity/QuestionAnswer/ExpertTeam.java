/*
 * Lists experts in a two-column pull-to-refresh grid, filtered by one of up to four classification
 * tabs, with a keyword search. Setup fetches the classification list, labels the tabs, selects the
 * first classification and requests page 1 of its experts. Each page of experts is appended to
 * mExpertVoList, which the adapter reads directly. Pull-down reloads from page 1, pull-up asks for
 * the next page while one remains, and a tab tap restarts at page 1 of that classification. A
 * search replaces the list and pins paging to a single page. Tapping an expert opens ExpertInfo.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ClassificationDataVo;
import com.briritra.project.entity.ClassificationVo;
import com.briritra.project.entity.ExpertDataVo;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.ui.ExpertItemCell;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpertTeam extends ActionBarActivity {

    /**
     * Each tab is a layout whose child 0 is the title TextView and child 1 the marker shown on the
     * selected tab.
     */
    @ViewInject(R.id.ExpertTeam_mItem1)
    private LinearLayout mItem1;
    @ViewInject(R.id.ExpertTeam_mItem2)
    private LinearLayout mItem2;
    @ViewInject(R.id.ExpertTeam_mItem3)
    private LinearLayout mItem3;
    @ViewInject(R.id.ExpertTeam_mItem4)
    private LinearLayout mItem4;

    @ViewInject(R.id.ExpertTeam_mPullToRefreshGridView)
    private PullToRefreshGridView mPullToRefreshGridView;

    @ViewInject(R.id.search_edittext)
    private EditText editText;

    /**
     * The tab whose marker is shown. It stays null until the first changSelect call.
     */
    private LinearLayout mCurrentSelect;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    private ClassificationDataVo mClassificationDataVo;
    private ExpertDataVo mExpertDataVo;

    private GridView mGridView;
    private TextView mHintText;

    /**
     * The classification id sent with every list and search request. It stays empty until the
     * classification list has loaded.
     */
    private String mCurrentClassification = "";
    /**
     * mLastPage is the page last requested and mTotalPage the page count from the latest reply.
     * getMoreData compares the two, and a failed refresh or load-more moves mLastPage back by one.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;

    private List<ClassificationVo> mClassificationVoList;
    private List<ExpertVo> mExpertVoList = new ArrayList<>();

    private String keyword;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tab maps to the classification at the same index, so tab four needs a list of at
            // least four. setClassification hides the tabs beyond the list, and hidden views get
            // no clicks.
            if (v == mItem1) {
                mCurrentClassification = mClassificationVoList.get(0).getId();
            } else if (v == mItem2) {
                mCurrentClassification = mClassificationVoList.get(1).getId();
            } else if (v == mItem3) {
                mCurrentClassification = mClassificationVoList.get(2).getId();
            } else if (v == mItem4) {
                mCurrentClassification = mClassificationVoList.get(3).getId();
            }
            changSelect((LinearLayout) v);
            // Paging is reset and the grid emptied before the request. Otherwise the new
            // classification's page 1 would be appended after the old experts.
            mLastPage = 1;
            mExpertVoList.clear();
            mExpertAdapter.notifyDataSetChanged();
            // true selects the loading-dialog listener for this first load.
            getData(true);
        }
    };

    private BaseAdapter mExpertAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Reads the field on every call, so when search swaps in a new list,
            // notifyDataSetChanged is enough for the grid to show it.
            return mExpertVoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            // A recycled view is reused when one is given. Every view this adapter makes is an
            // ExpertItemCell, so the cast holds.
            if (convertView == null) {
                view = new ExpertItemCell(ExpertTeam.this);
            } else {
                view = (ExpertItemCell) convertView;

            }

            ExpertVo expertVo = mExpertVoList.get(position);

            ((ExpertItemCell) view).setImage(expertVo.getHead_path());
            ((ExpertItemCell) view).setName(expertVo.getExpert_name());
            ((ExpertItemCell) view).setInfo(expertVo.getIdentity());
            ((ExpertItemCell) view).setDescription(expertVo.getIdentity());

            return view;
        }
    };

    private AdapterView.OnItemClickListener mOnExpertItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ExpertVo expertVo = mExpertVoList.get(position);
            // Passes the expert's id and its own classification under ExpertInfo's keys, so the
            // profile uses the expert's classification rather than the selected tab.
            transfer(ExpertInfo.class,
                    expertVo.getId(), ExpertInfo.PAGE_ID,
                    expertVo.getClassification_id(), ExpertInfo.PAGE_CLASSIFICATION);
        }
    };

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the box means a pull-down always leaves search results and returns to page
            // 1 of the current classification.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            // Goes to the next page only while mLastPage is below mTotalPage.
            getMoreData();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expert_team;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("专家团");
        // The listeners must exist before any getData call. initView starts the classification
        // request, and its success leads to getData(true).
        initResultListener();
        // The first call only records mItem1. mCurrentSelect is still null, so no marker
        // visibility changes.
        changSelect(mItem1);
        initView();
        initListener();
    }

    private void initListener() {
        mItem1.setOnClickListener(mOnClickListener);
        mItem2.setOnClickListener(mOnClickListener);
        mItem3.setOnClickListener(mOnClickListener);
        mItem4.setOnClickListener(mOnClickListener);
    }

    private void changSelect(LinearLayout item) {
        // Switching tabs also empties the search box and hides the keyboard.
        editText.setText("");
        UIUtil.hideInputMethod(this);
        //要選定的不一致
        if (mCurrentSelect != null && mCurrentSelect != item) {
            // Only the old and new markers change. Tapping the tab that is already selected leaves
            // the markers as they are, but onClick still reloads.
            mCurrentSelect.getChildAt(1).setVisibility(View.INVISIBLE);
            item.getChildAt(1).setVisibility(View.VISIBLE);
        }
        mCurrentSelect = item;
    }

    private void initView() {
        mHintText = (TextView) mPullToRefreshGridView.getRefreshableView().findViewById(R.id.tv_nodata);
        mHintText.setVisibility(View.GONE);

        mGridView = (GridView) mPullToRefreshGridView.getRefreshableView().findViewById(R.id.gv);
        // The divider colour shows through the 0.5dp vertical spacing as thin lines between rows.
        mGridView.setBackgroundColor(getResources().getColor(R.color.divider));
        mGridView.setNumColumns(2);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(DensityUtil.dip2px(0.5f));
        mGridView.setPadding(0, 0, 0, 0);

        mGridView.setAdapter(mExpertAdapter);

        mGridView.setOnItemClickListener(mOnExpertItemClickListener);

        mPullToRefreshGridView.setOnRefreshListener(mOnRefreshListener);

        // mExpertDataVo is set only by a parsed expert reply, so on first setup the
        // classifications are fetched.
        if (mExpertDataVo == null) {

            getClassification();
        }
        editText.setOnKeyListener(new View.OnKeyListener() {   //搜索监听调动方法
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacts only to the release of Enter, so one press searches once. Returning false
                // lets the EditText still handle the key itself.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });

    }

    private void initResultListener() {
        // Used for the first load of a classification. On error it leaves paging alone, since that
        // load always asks for page 1.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
            }

        };

        // Used for refresh and load-more. On error it undoes getMoreData's increment and stops
        // both indicators. For example, a failed request for page 3 sets mLastPage back to 2, so
        // the next pull-up asks for page 3 again.
        mResultListener = new ResultListenerImpl(this) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                if (mLastPage > 1) {
                    mLastPage--;
                }
                mPullToRefreshGridView.onPullDownRefreshComplete();
                mPullToRefreshGridView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Both listeners end here. The indicators are stopped first, so they finish even when the
     * reply cannot be parsed. A reply with error_code 0 is appended; any other code toasts its
     * error_msg through getUnNullString with a fallback text.
     */
    public void doOnSuccess(String result) {

        mPullToRefreshGridView.onPullDownRefreshComplete();
        mPullToRefreshGridView.onPullUpRefreshComplete();

        mExpertDataVo = GsonUtil.deser(result, ExpertDataVo.class);

        if (mExpertDataVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mExpertDataVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mExpertDataVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // page_total from the newest reply replaces mTotalPage. The experts are appended, so pages
        // build up in the order their replies arrive.
        mTotalPage = mExpertDataVo.getPage_info().getPage_total();
        mExpertVoList.addAll(mExpertDataVo.getExpert_list());
        mExpertAdapter.notifyDataSetChanged();
    }

    private void getMoreData() {
        // With mLastPage 2 and mTotalPage 3, a pull-up requests page 3. At 3 of 3 it only closes
        // the indicator and toasts that no more data remains.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshGridView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    private void refreshData() {
        mLastPage = 1;
        mExpertVoList.clear();
        mExpertAdapter.notifyDataSetChanged();
        // false routes the reply to mResultListener, whose onError also stops the pull indicators.
        getData(false);
    }

    private void getClassification() {
        String url = URL.getUrlWithParams(RequestLink.API_QA_CLASSIFICATION, URL.getClassificationList());
        // This request has its own listener. A reply with error_code 0 goes on to
        // setClassification, which starts the first expert load.
        VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                mClassificationDataVo = GsonUtil.deser(result, ClassificationDataVo.class);

                if (mClassificationDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    if (mClassificationDataVo.getError_code() == 0) {
                        setClassification();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(mClassificationDataVo.getError_msg(), "获取数据失败"));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setClassification() {
        mClassificationVoList = mClassificationDataVo.getClassification_list();
        // Labels up to four tabs. For example, a list of two names mItem1 and mItem2 and hides
        // mItem3 and mItem4.
        for (int i = 0; i < 4; i++) {

            if (mClassificationVoList.size() > i) {
                LinearLayout Item = getItemWithPosition(i);
                TextView title = (TextView) Item.getChildAt(0);
                title.setText(mClassificationVoList.get(i).getName());

            } else {
                getItemWithPosition(i).setVisibility(View.GONE);
            }
        }

        // Selecting index 0 matches mItem1, the tab that initUI already marked through
        // changSelect.
        mCurrentClassification = mClassificationVoList.get(0).getId();
        getData(true);
    }

    /**
     * Maps an index from 0 to 3 to its tab. Any other index falls back to mItem1.
     */
    private LinearLayout getItemWithPosition(int currentId) {
        LinearLayout mItem;
        switch (currentId) {
            case 0:
                mItem = mItem1;
                break;
            case 1:
                mItem = mItem2;
                break;
            case 2:
                mItem = mItem3;
                break;
            case 3:
                mItem = mItem4;
                break;
            default:
                mItem = mItem1;
                break;
        }
        return mItem;
    }

    private void getData(boolean isFirstGet) {

        // The query carries the current classification, mLastPage and 10. The page_info in the
        // reply then sets how far getMoreData may go.
        String url = URL.getUrlWithParams(RequestLink.API_QA_EXPERT,
                URL.getExpertList(mCurrentClassification,mLastPage ,10));
        VolleyUtils.requestGetService(url, isFirstGet ? mLoadingDialogResultListener : mResultListener);

    }

    public  void search() {

        keyword = editText.getText().toString();
        // An empty box returns without a request. Otherwise the keyboard is hidden before the
        // search is sent.
        if (StringUtils.isNotEmpty(keyword)) {

            UIUtil.hideInputMethod(this);
        } else {
            return;
        }

        String url = URL.getUrlWithParams(RequestLink.API_QA_EXPERT_SEARCH, URL.searchExpert(mCurrentClassification, keyword));
        VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                SearchReturn searchReturn = GsonUtil.deser(result, SearchReturn.class);

                if (searchReturn == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    if (searchReturn.getError_code() == 0) {
                        // The results replace the list instead of being appended. With paging set
                        // to 1 of 1, a later pull-up only toasts that no more data remains, and a
                        // pull-down or tab tap returns to the normal list.
                        mExpertVoList = searchReturn.getScenic_list();
                        mLastPage = 1;
                        mTotalPage = 1;
                        mExpertAdapter.notifyDataSetChanged();
                    } else {
                        UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(), "获取数据失败"));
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
     * The search reply. Its error code and message come from BaseVo, and the matching experts
     * arrive in scenic_list.
     */
    public class SearchReturn extends BaseVo {

        private List<ExpertVo> scenic_list;

        public List<ExpertVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<ExpertVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }

}
