/*
 * Browses questions by category with four tab views, paging, a keyword search and a button to
 * submit a new question. At start the category list is fetched, and setClassification labels up to
 * four tabs, selects the first category and loads its first page. getData requests one page of ten
 * for mCurrentClassification and mLastPage, and each success goes through doOnSuccess to
 * setDataInView, which appends to mAskVoList behind the adapter. A tab click, a pull-down or a
 * resume clears the list and resets mLastPage before requesting, while pull-up advances the page.
 * Search swaps the list for the search results.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.AskDataVo;
import com.briritra.project.entity.AskVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ClassificationDataVo;
import com.briritra.project.entity.ClassificationVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.QuestionItemCell;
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

public class QuestionAnswer extends ActionBarActivity {

    @ViewInject(R.id.QuestionAnswer_mItem1)
    private LinearLayout mItem1;
    @ViewInject(R.id.QuestionAnswer_mItem2)
    private LinearLayout mItem2;
    @ViewInject(R.id.QuestionAnswer_mItem3)
    private LinearLayout mItem3;
    @ViewInject(R.id.QuestionAnswer_mItem4)
    private LinearLayout mItem4;
    /**
     * Tab whose indicator is shown; changSelect hides this tab's indicator when another tab is
     * chosen.
     */
    private LinearLayout mCurrentSelect;
    @ViewInject(R.id.QuestionAnswer_mPullToRefreshListView)
    private PullToRefreshListView refreshListView;
    private TextView mHintText;
    private ListView mListView;
    @ViewInject(R.id.search_edittext)
    private EditText editText;
    private String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_answer;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("问答");
        initResultListener();
        changSelect(mItem1);
        initView();
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Once categories have loaded, each resume reloads page 1 of the current category with the
        // dialog. Before that, setClassification performs the first load, so the check avoids
        // requesting with the empty initial category.
        if(mClassificationDataVo != null){
            mLastPage = 1;
            mAskVoList.clear();
            mQuestionsAdapter.notifyDataSetChanged();
            getData(true);
        }
    }

    /**
     * Category id sent with list and search requests and passed to SubmitQuestion; empty until
     * setClassification picks the first category.
     */
    private String mCurrentClassification = "";
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tabs map by position to mClassificationVoList entries 0 to 3, the same order
            // setClassification used to label them. The list is then emptied and page 1 of the new
            // category loads with the dialog.
            if(view == mItem1){
                mCurrentClassification = mClassificationVoList.get(0).getId();
            }else if(view == mItem2){
                mCurrentClassification = mClassificationVoList.get(1).getId();
            }else if(view == mItem3){
                mCurrentClassification = mClassificationVoList.get(2).getId();
            }else if(view == mItem4){
                mCurrentClassification = mClassificationVoList.get(3).getId();
            }
            changSelect((LinearLayout) view);
            mLastPage = 1;
            mAskVoList.clear();
            mQuestionsAdapter.notifyDataSetChanged();
            getData(true);
        }
    };

    private void initListener() {
        mItem1.setOnClickListener(mOnClickListener);
        mItem2.setOnClickListener(mOnClickListener);
        mItem3.setOnClickListener(mOnClickListener);
        mItem4.setOnClickListener(mOnClickListener);
    }

    /**
     * Clears the search text, hides the keyboard, then moves the indicator (the tab's second
     * child) to the chosen tab. The first call, from initUI with mItem1, only records the
     * selection because there is no previous tab, so mItem1's initial indicator comes from the
     * layout.
     */
    private void changSelect(LinearLayout view) {
        editText.setText("");
        UIUtil.hideInputMethod(this);
        if(mCurrentSelect != null && mCurrentSelect != view){
            mCurrentSelect.getChildAt(1).setVisibility(View.INVISIBLE);
            view.getChildAt(1).setVisibility(View.VISIBLE);
        }
        mCurrentSelect = view;
    }

    @Override
    protected View onCreateRightButton() {
        return createImageBtn(R.mipmap.add_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The submit screen opens only when checkLoginStatus returns true, and it receives
                // the current category id under PAGE_CLASSIFICATION.
                if(checkLoginStatus()){
                    transfer(SubmitQuestion.class,mCurrentClassification,"PAGE_CLASSIFICATION");
                }
            }
        });
    }

    private void initView() {
        mListView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mListView.setAdapter(mQuestionsAdapter);
        mListView.setOnItemClickListener(mOnAskItemClickListener);
        mHintText = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        mHintText.setVisibility(View.GONE);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // mAskDataVo is still null at this point in initUI, so the categories are requested on
        // creation.
        if(mAskDataVo == null){
            getClassification();
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Search runs on the key release of Enter; returning false leaves the key event to
                // the EditText's own handling as well.
                if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP){
                    search();
                }
                return false;
            }
        });
    }

    /**
     * Both listeners route a success into doOnSuccess; getData picks the dialog one when
     * showDialog is true and the quiet one otherwise, which pull-down and pull-up use.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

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

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // A failed page after the first is requested again by the next pull-up.
                if(mLastPage > 1){
                    mLastPage--;
                }
                // Both indicators are ended so a failed pull does not stay spinning.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Ends both refresh indicators, parses the body as AskDataVo and appends its page only when
     * error_code is 0. Otherwise it toasts the server message through getUnNullString, with a
     * fixed fallback text, or a fixed text when parsing returned null.
     */
    public void doOnSuccess(String response){
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mAskDataVo = GsonUtil.deser(response, AskDataVo.class);
        if(mAskDataVo == null){
            UIUtil.doToast("获取数据失败");
        }else{
            if(mAskDataVo.getError_code() == 0){
                setDataInView();
            }else{
                UIUtil.doToast(getUnNullString(mAskDataVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    /**
     * Appends rather than replaces, so every path that starts over must clear mAskVoList before
     * requesting. Example: after pages 1 and 2, page 3's ten items become rows 21 to 30.
     */
    private void setDataInView() {
        mTotalPage = mAskDataVo.getPage_info().getPage_total();
        mAskVoList.addAll(mAskDataVo.getAsk_list());
        mQuestionsAdapter.notifyDataSetChanged();
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Pull-down drops any search text and reloads the category's first page without the
            // dialog, which also replaces any search results on screen.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * mLastPage is the page being requested or last loaded; getMoreData increments it before the
     * request, and the quiet listener's onError steps it back.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    private void getMoreData() {
        // Example: mLastPage 2 of mTotalPage 3 requests page 3. At 3 of 3, or after a search has
        // set mTotalPage to 1, the pull-up ends with the no-more-data toast.
        if(mLastPage < mTotalPage){
            mLastPage++;
            getData(false);
        }else {
            refreshListView.onPullUpRefreshComplete();
           UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Resets to page 1 and empties the list before the request, since setDataInView only appends.
     */
    private void refreshData() {
        mLastPage = 1;
        mAskVoList.clear();
        mQuestionsAdapter.notifyDataSetChanged();
        getData(false);
    }

    private ClassificationDataVo mClassificationDataVo;

    private void getClassification() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_QA_CLASSIFICATION,URL.getClassificationList()), new LoadingDialogResultListenerImpl
                (this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                mClassificationDataVo = GsonUtil.deser(response, ClassificationDataVo.class);
                if(mClassificationDataVo == null){
                    UIUtil.doToast("获取数据失败");
                }else{
                    if(mClassificationDataVo.getError_code() == 0){
                        setClassification();
                    }else{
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

    private List<ClassificationVo> mClassificationVoList;
    /**
     * Labels up to four tabs from the category list and hides the tabs past its end. Example:
     * three categories fill mItem1 to mItem3 and hide mItem4. The first category becomes current,
     * and its first page loads with the dialog.
     */
    private void setClassification() {
        mClassificationVoList = mClassificationDataVo.getClassification_list();
        for (int i = 0;i <4 ; i++) {
            if(mClassificationVoList.size() > i){
                LinearLayout Item = getItemWithPosition(i);
                TextView title = (TextView) Item.getChildAt(0);
                title.setText(mClassificationVoList.get(i).getName());
            }else{
                getItemWithPosition(i).setVisibility(View.GONE);
            }
        }
        mCurrentClassification = mClassificationVoList.get(0).getId();
        getData(true);
    }

    /**
     * Maps slot index 0 to 3 to its tab; any other index falls back to mItem1.
     */
    private LinearLayout getItemWithPosition(int i) {
        LinearLayout LinearLayout;
        switch (i) {
            case 0:
                LinearLayout = mItem1;
                break;
            case 1:
                LinearLayout = mItem2;
                break;
            case 2:
                LinearLayout = mItem3;
                break;
            case 3:
                LinearLayout = mItem4;
                break;
            default:
                LinearLayout = mItem1;
                break;
        }
        return LinearLayout;
    }

    private AskDataVo mAskDataVo;
    private List<AskVo> mAskVoList = new ArrayList<>();
    private BaseAdapter mQuestionsAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mAskVoList.size();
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
            // Recycled rows are reused as QuestionItemCell; a new cell is created only when none
            // is offered, and each call refills the title, date and comment count.
            if (convertView == null) {
                convertView = new QuestionItemCell(QuestionAnswer.this);
            }
            AskVo askVo = mAskVoList.get(position);
            ((QuestionItemCell) convertView).setTitle(askVo.getTitle());
            ((QuestionItemCell) convertView).setDate(askVo.getCreate_date());
            ((QuestionItemCell) convertView).setComments(askVo.getComment_total());
            return convertView;
        }
    };

    private AdapterView.OnItemClickListener mOnAskItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position indexes mAskVoList, the list the adapter currently shows, whether it holds
            // category results or search results.
            AskVo askVo = mAskVoList.get(i);
            transfer(AskInfo.class,askVo,"ASK_VO");
        }
    };

    /**
     * Requests one page of ten questions for mCurrentClassification at mLastPage. Example:
     * mLastPage 2 asks for the second group of ten.
     */
    private void getData(boolean showDialog) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_QA_ASK,URL.getAskList(mCurrentClassification,mLastPage,10)), showDialog ?
                mLoadingDialogResultListener: mResultListener);
    }

    public void search(){
        keyword = editText.getText().toString();
        // An empty keyword does nothing. On success mAskVoList is replaced by the search results,
        // and mTotalPage is set to 1 so pull-up offers no further pages. The adapter shows the new
        // list because it reads the field on every call.
        if(StringUtils.isNotEmpty(keyword)){
            UIUtil.hideInputMethod(this);
            VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_QA_ASK_SEARCH,URL.searchAsk(mCurrentClassification,keyword)), new
                    LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    SearchReturn searchReturn = GsonUtil.deser(response, SearchReturn.class);
                    if(searchReturn == null){
                        UIUtil.doToast("获取数据失败");
                    }else{
                        if(searchReturn.getError_code() == 0){
                            mAskVoList = searchReturn.getScenic_list();
                            mTotalPage = 1;
                            mQuestionsAdapter.notifyDataSetChanged();
                        }else{
                            UIUtil.doToast(BaseActivity.getUnNullString(searchReturn.getError_msg(),"获取数据失败"));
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
     * Shape of the search response read by GsonUtil.deser: the BaseVo error code and message plus
     * the matching questions under scenic_list.
     */
    public class SearchReturn extends BaseVo{

        private List<AskVo> scenic_list;

        public List<AskVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<AskVo> scenic_list) {
            this.scenic_list = scenic_list;
        }

    }
}
