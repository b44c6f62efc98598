/*
 * Shows a question-and-answer home screen with two lists of AskVo items, plus three buttons and a
 * "more" link that open other screens. One GET request fills both lists. initUI injects the views,
 * binds each adapter to its list, attaches the listeners and then calls getData. On a good reply,
 * setDataInView swaps the server's lists into the fields that the adapters and item click
 * listeners all read, so those fields are the state they share. The recommended list shows at most
 * three rows and the ask list at most ten.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.AskVo;
import com.briritra.project.entity.QADataVo;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class QuestionAnswerHome extends ActionBarActivity {
    private final static String mTitle = "泉州问答";
    /**
     * Holds the last parsed reply; onSuccess sets it before setDataInView reads it.
     */
    private QADataVo mQaDataVo;
    /**
     * Both lists start empty, so both adapters report zero rows until data arrives. setDataInView
     * later replaces these objects with the server's lists rather than adding items to them.
     */
    private List<AskVo> mRecommendedList = new ArrayList<>();
    private List<AskVo> mAskList = new ArrayList<>();
    @ViewInject(R.id.QuestionAnswerHome_mRecommendLv)
    private ListViewForScrollView mRecommedLv;
    @ViewInject(R.id.QuestionAnswerHome_mAskLv)
    private ListViewForScrollView mAskLv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_answer_home;
    }

    /**
     * The adapter reads mRecommendedList on every call, so reassigning the field and calling
     * notifyDataSetChanged is enough to refresh it. getItem and getItemId carry no data; the click
     * listener indexes the list directly instead.
     */
    private BaseAdapter mRecommendAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Caps the row count at three: 5 items give 3 rows, 2 items give 2 and an empty list
            // gives 0.
            return mRecommendedList.size() <= 3 ? mRecommendedList.size() : 3;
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
            // Reuses the recycled cell when one is passed in; a new cell is created only for a
            // fresh row.
            if (view == null) view = new HotItemCell(QuestionAnswerHome.this);
            else view = (HotItemCell) view;

            // Bounds guard: a row whose index is past the list's end keeps whatever the cell
            // showed before.
            if (mRecommendedList.size() > i) {
                AskVo askVo = mRecommendedList.get(i);
                ((HotItemCell) view).setTitle(askVo.getTitle());
                ((HotItemCell) view).setTime(askVo.getCreate_date());
            }
            return view;
        }
    };

    private BaseAdapter mAskAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Same cap with ten: 12 items give 10 rows and 4 give 4.
            return mAskList.size() <= 10 ? mAskList.size() : 10;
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
            // Cells in this list always have the hot icon hidden, unlike the recommended list.
            // That call runs even when the bounds check below skips filling the text.
            if (view == null) {
                view = new HotItemCell(QuestionAnswerHome.this);
            } else {
                view = (HotItemCell) view;
            }
            if (mAskList.size() > i) {
                AskVo askVo = mAskList.get(i);
                ((HotItemCell) view).setTitle(askVo.getTitle());
                ((HotItemCell) view).setTime(askVo.getCreate_date());
            }
            ((HotItemCell) view).hideHotIcon();
            return view;
        }
    };

    private AdapterView.OnItemClickListener mOnReCommendItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i is below getCount, which never exceeds the list size, so this lookup
            // stays in range. The AskVo is passed to AskInfo under the key "ASK_VO".
            AskVo askVo = mRecommendedList.get(i);
            transfer(AskInfo.class, askVo, "ASK_VO");
        }
    };

    private AdapterView.OnItemClickListener mOnAskItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            AskVo askVo = mAskList.get(i);
            transfer(AskInfo.class, askVo, "ASK_VO");
        }
    };

    @ViewInject(R.id.QuestionAnswerHome_mQuestionAnswerBtn)
    private LinearLayout mQuestionAnswerBtn;

    @ViewInject(R.id.QuestionAnswerHome_mExpertTeamBtn)
    private LinearLayout mExpertTeamBtn;

    @ViewInject(R.id.QuestionAnswerHome_mMyQuestionAnswerBtn)
    private LinearLayout mMyQuestionAnswerBtn;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by identity against the three injected buttons. Because of the &&,
            // checkLoginStatus runs only for the my-questions button, and that screen opens only
            // when it returns true.
            if (view == mQuestionAnswerBtn)
                transfer(QuestionAnswer.class);
            else if (view == mExpertTeamBtn)
                transfer(ExpertTeam.class);
            else if (view == mMyQuestionAnswerBtn && checkLoginStatus())
                transfer(MyQuestionAnswer.class);
        }
    };

    @Override
    protected void initUI() {
        super.initUI();
        // Injection has to run before any @ViewInject field is used; the adapter and listener
        // setup below reads those fields.
        x.view().inject(this);
        setTitle(mTitle);
        mRecommedLv.setAdapter(mRecommendAdapter);
        mAskLv.setAdapter(mAskAdapter);
        initListener();
        // The fetch comes last, after the adapters and listeners are attached, so the reply can
        // refresh the rows as soon as it arrives.
        getData();
    }

    private void initListener() {
        mQuestionAnswerBtn.setOnClickListener(mOnClickListener);
        mExpertTeamBtn.setOnClickListener(mOnClickListener);
        mMyQuestionAnswerBtn.setOnClickListener(mOnClickListener);
        mRecommedLv.setOnItemClickListener(mOnReCommendItemClickListener);
        mAskLv.setOnItemClickListener(mOnAskItemClickListener);
        // The more link is looked up directly instead of injected, and it opens the same screen as
        // the Q&A button.
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transfer(QuestionAnswer.class);
            }
        });
    }

    public void getData() {
        // Sends a GET to API_QA with the query parameters from URL.getQAData, shown under a
        // loading dialog built with the loading string.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_QA, URL.getQAData()),
                new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        mQaDataVo = GsonUtil.deser(t, QADataVo.class);
                        // There are three outcomes. A body that can't be parsed gives a generic
                        // failure toast. Error_code 0 fills the lists. Any other code toasts the
                        // server's error_msg, using getUnNullString to fall back to the generic
                        // text.
                        if (mQaDataVo == null) {
                            UIUtil.doToast("获取数据失败");
                        } else if (mQaDataVo.getError_code() == 0) {
                            setDataInView();
                        } else {
                            UIUtil.doToast(getUnNullString(mQaDataVo.getError_msg(), "获取数据失败"));
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                    }
                });
    }

    private void setDataInView() {
        // A list is replaced only when the reply holds a non-empty one; a null or empty list
        // leaves the current list, and its rows, in place.
        if (mQaDataVo.getRecommend_list() != null && mQaDataVo.getRecommend_list().size() > 0) {
            mRecommendedList = mQaDataVo.getRecommend_list();
            mRecommendAdapter.notifyDataSetChanged();
        }

        if (mQaDataVo.getAsk_list() != null && mQaDataVo.getAsk_list().size() > 0) {
            mAskList = mQaDataVo.getAsk_list();
            mAskAdapter.notifyDataSetChanged();
        }

    }
}
