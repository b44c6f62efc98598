/*
 * Shows one question-and-answer classification screen: a pull-to-refresh list of experts under a
 * header that holds a slide banner, a search box and a grid of classifications. The first load and
 * every pull-up go through getData, which passes mLastPage, 10 and the intent's classification id
 * to URL.getClass. doOnSuccess then refills the grid, appends the experts and sets the banner. A
 * search, a grid tap and a pull-down go through search instead, which sends the typed keyword and
 * the grid-selected classification_id and replaces the expert list as page 1. Both paths share
 * mLastPage and mTotalPage, which decide whether a pull-up asks for another page.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.ClassificationDataVo;
import com.briritra.project.entity.ClassificationVo;
import com.briritra.project.entity.ExpertDataVo;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.NoScrollGridView;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.CircleBitmapDisplayer;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActClassification extends ActionBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_expert;
    }

    /**
     * Injected by x.view().inject in initUI, so it is null until then.
     */
    @ViewInject(R.id.FragmentNews_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    private BannerView mBannerView;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private ListView mListView;
    /**
     * Last reply parsed by doOnSuccess. initView calls getData only while this is null, and
     * setDataInView() reads it right after it is set.
     */
    private ExpertDataVo mExpertDataVo;
    private ClassificationDataVo mClassificationDataVo;
    /**
     * Page last asked for by getData. Search and pull-down reset it to 1, each pull-up raises it,
     * and a failed pull-up reply lowers it again.
     */
    private int mLastPage = 1;
    /**
     * Highest page the server reported. getMoreData stops asking once mLastPage reaches it.
     */
    private int mTotalPage = 1;
    private List<SlideVo> mSlideList;
    public static final String TITLE="TITLE";
    private EditText editText;
    /**
     * Text sent by the last search. It keeps its value after the box is cleared, so
     * setDataInView(ExpertDataVo) can still check it when the reply arrives.
     */
    private String keyword = "";

    /**
     * Id of the grid's highlighted classification, sent by search. It stays empty until the grid
     * renders an item whose name equals title or the user taps one.
     */
    private String classification_id = "";
    private List<ClassificationVo> mClassificationListVo = new ArrayList<ClassificationVo>();
    private List<ExpertVo> mExpertListVo = new ArrayList<ExpertVo>();
    private String title;


    private NoScrollGridView expert_classification;
    public static final String CLASSIFICATION_ID = "CLASSIFICATION_ID";
    /**
     * Classification id from the intent, used by every getData call. It does not follow the grid
     * selection.
     */
    private String id;

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        // Both extras must be read before initView, because its first getData call sends id and
        // the grid's getView compares names with title.
        id = (String) getIntent().getSerializableExtra(CLASSIFICATION_ID);
        title=(String) getIntent().getSerializableExtra(TITLE);
        initResultListener();
        initView();
        setTitle(title);
    }

    private void initResultListener() {
        // The two listeners share doOnSuccess. getData uses the loading-dialog one for the first
        // load and the plain one for pull-ups, and only the plain one's onError ends the pull
        // states and steps the page back.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(
                ActClassification.this, getString(R.string.loading)) {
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
        mResultListener = new ResultListenerImpl(ActClassification.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // A failed page after the first is requested again by the next pull-up.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String response) {
        // Both pull states are ended first, so they finish whatever the reply holds.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mExpertDataVo = GsonUtil.deser(response, ExpertDataVo.class);
        // A reply that fails to parse, or has a non-zero error_code, leaves the lists untouched.
        // After a pull-up to page 3, for example, mLastPage goes back to 2, so the next pull-up
        // asks for page 3 again.
        if (mExpertDataVo == null) {
            UIUtil.doToast("获取数据失败");
            if (mLastPage > 1) mLastPage--;
        } else if (mExpertDataVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mExpertDataVo.getError_msg(), "获取数据失败"));
            if (mLastPage > 1) mLastPage--;
        }
    }

    /**
     * Experts are appended rather than replaced, so pages build up: with page_total 3, two
     * pull-ups show pages 1 to 3 in one list. The classification grid is instead emptied and
     * refilled from each reply.
     */
    private void setDataInView() {
        mClassificationListVo.clear();
        mTotalPage = mExpertDataVo.getPage_info().getPage_total();
        mClassificationListVo.addAll(mExpertDataVo.getClassification_list());
        mClassificationAdapter.notifyDataSetChanged();

        mExpertListVo.addAll(mExpertDataVo.getExpert_list());
        mExpertListAdapter.notifyDataSetChanged();
        // An absent or empty slide_list hides the banner. Otherwise the new slides replace the old
        // ones, and mSlideList keeps them for the click listener's index.
        if (mExpertDataVo.getSlide_list() != null
                && mExpertDataVo.getSlide_list().size() > 0) {
            mSlideList = mExpertDataVo.getSlide_list();
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.setSlideList(mSlideList);
            mBannerView.setOnSlideClickListener(mOnSlideClickListener);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // The list and the empty-data view sit inside the refreshable view. The header is added
        // before setAdapter below, which ListView needs in order to show it.
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        View headViewEmpty = mPullToRefreshListView.getRefreshableView()
                .findViewById(R.id.tv_nodata);
        headViewEmpty.setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        View headView = LayoutInflater.from(this).inflate(
                R.layout.head_qa_list, null);
        mListView.addHeaderView(headView);
        mBannerView = (BannerView) headView
                .findViewById(R.id.ViweExpertPage_mBannerView);
        editText=(EditText) headView.findViewById(R.id.search_edittext);
        expert_classification = (NoScrollGridView) headView.findViewById(R.id.expert_classification);


        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));

        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Runs only while no reply has been stored, so the first page is requested once, with the
        // loading dialog.
        if (mExpertDataVo == null) {
            getData(true);
        }
        expert_classification.setAdapter(mClassificationAdapter);
        DataTools.setListViewHeightBasedOnChildren(expert_classification, 6);
        expert_classification.setOnItemClickListener(mItemClickListener);
        mListView.setAdapter(mExpertListAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on the Enter release only, so a single press does not search twice. search
                // reads the text before it is cleared here, and returning false leaves the key to
                // the EditText's own handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    editText.setText("");
                }
                return false;
            }
        });
    }

    /**
     * Unlike getData, this request sends the keyword and the selected classification_id with no
     * page number. Its result replaces the expert list instead of appending to it, as page 1.
     */
    public void search() {
        keyword = editText.getText().toString();
        //键盘隐藏
        UIUtil.hideInputMethod(ActClassification.this);
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASK_CLASSIFICATION, URL
                        .getAskListSearch(keyword,classification_id)),
                new LoadingDialogResultListenerImpl(ActClassification.this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        mPullToRefreshListView.onPullDownRefreshComplete();
                        mPullToRefreshListView.onPullUpRefreshComplete();
                        ExpertDataVo expertDataVo = GsonUtil.deser(response, ExpertDataVo.class);
                        // A failed search changes nothing but the toast. After a pull-down, the
                        // list that refreshData already cleared stays empty.
                        if (expertDataVo == null) {
                            UIUtil.doToast("获取数据失败");
                            return;
                        }
                        if (expertDataVo.getError_code() == 0) {
                            setDataInView(expertDataVo);
                        } else {
                            UIUtil.doToast(BaseActivity.getUnNullString(
                                    expertDataVo.getError_msg(), "获取数据失败"));
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        mPullToRefreshListView.onPullDownRefreshComplete();
                        mPullToRefreshListView.onPullUpRefreshComplete();
                    }
                });
    }

    private void setDataInView(ExpertDataVo expertDataVo) {
        // The reply is page 1. Pull-up asks for the intent classification's pages, so paging goes
        // on only after a search with no keyword and that same classification.
        mLastPage = 1;
        // Example: with keyword "" and classification_id equal to id and page_total 5, pull-ups
        // fetch pages 2 to 5. Any keyword, or another grid choice, gives 1, and the next pull-up
        // only shows the no-more-data toast.
        mTotalPage = "".equals(keyword) && TextUtils.equals(classification_id, id)
                ? expertDataVo.getPage_info().getPage_total() : 1;
        mExpertListVo.clear();
        mExpertListVo.addAll(expertDataVo.getExpert_list());
        mExpertListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        // 列表带有头部视图，position需减1
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is the header row, so it is ignored rather than read as index -1.
            if (position < 1) {
                return;
            }
            ExpertVo expertVo = mExpertListVo.get(position - 1);
            transfer(WebExportInfo.class, expertVo, "WEB_EX_INFO");
        }
    };

    /**
     * Renders mExpertListVo. Views are reused through the MyView holder kept in the tag, so each
     * call sets every field again.
     */
    private BaseAdapter mExpertListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mExpertListVo.size();
        }

        @Override
        public Object getItem(int position) {
            return mExpertListVo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are all 0. The click listener works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActClassification.this).inflate(R.layout.item_expert, null);
                myView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                myView.tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
                myView.tvOffice = (TextView) convertView.findViewById(R.id.tv_export_office);
                myView.img = (ImageView) convertView.findViewById(R.id.iv_avatar);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tvName.setText(mExpertListVo.get(position).getExpert_name());
            myView.tvCompany.setText(mExpertListVo.get(position).getCompany());
            myView.tvOffice.setText(mExpertListVo.get(position).getOffices());
            // A null head_path shows the default portrait, cut into a circle directly. Otherwise
            // ImageLoader loads the path using the circular option built around the same portrait.
            if (mExpertListVo.get(position).getHead_path() != null) {
                ImageLoader.getInstance().displayImage(mExpertListVo.get(position).getHead_path(), myView.img, ImageLoaderUtil
                        .getCircleOption(R.mipmap.user_head_portrait));
            } else {
                myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(
                        BitmapFactory.decodeResource(getResources(),
                                R.mipmap.user_head_portrait), 0));

            }
            return convertView;
        }

        class MyView {
            TextView tvName, tvCompany, tvOffice;
            ImageView img;
        }
    };

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {

        @Override
        public void onSlideClick(int position) {
            // position indexes mSlideList, the slides last given to the banner in setDataInView().
            SlideVo slideVo = mSlideList.get(position);
            DataTools.handleSlideRedirect(ActClassification.this, slideVo);
        }
    };

    /**
     * Renders mClassificationListVo as the header grid and also picks the starting selection.
     */
    private BaseAdapter mClassificationAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mClassificationListVo.size();

        }

        @Override
        public Object getItem(int position) {
            return mClassificationListVo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActClassification.this).inflate(R.layout.item_classification, null);
                myView.tv = (TextView) convertView.findViewById(R.id.tv_classification);
                convertView.setTag(myView);

            } else {
                myView = (MyView) convertView.getTag();
            }

            // While nothing is selected, the first rendered item whose name equals the intent
            // title becomes the selection: it is highlighted, and its id becomes the
            // classification_id that later searches send. Once lastPosition is no longer -1,
            // getView only sets the text.
            if (lastPosition == -1 && mClassificationListVo.get(position).getName().equals(title)) {
                lastPosition = position;
                lastView = convertView;
                firstPosition = position;
                firstView = convertView;
                classification_id = mClassificationListVo.get(position).getId();
                myView.tv.setTextColor(getResources().getColor(R.color.white));
                myView.tv.setBackgroundResource(R.drawable.blue_circular_bead);
            }
            myView.tv.setText(mClassificationListVo.get(position).getName());
            return convertView;
        }

        class MyView {
            TextView tv;
        }
    };

    /**
     * Grid position and view currently highlighted, where -1 and null mean none yet. changeTag
     * restores lastView's look when another item is tapped.
     */
    private int lastPosition = -1;
    private View lastView = null;
    private int firstPosition = -1;
    private View firstView = null;
    /**
     * Every tap highlights the tapped cell, makes its id classification_id and runs search with
     * the current box text. Only a tap on an item other than lastPosition calls changeTag. A first
     * tap records the position directly, and a repeat tap just searches again.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view.findViewById(R.id.tv_classification);
            if (lastPosition == -1) {
                lastPosition = position;
                lastView = view;
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                search();
            } else if (lastPosition != -1 && lastPosition != position) {
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                changeTag(view, position);
                search();
            }else if (lastPosition == position){
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                search();
            }
        }
    };

    /**
     * Called only when lastPosition is not -1, and every place that sets lastPosition also sets
     * lastView, so lastView is not null here. The old cell goes back to grey text and the plain
     * background, and the tapped cell becomes lastView.
     */
    private void changeTag(View thisView, int position) {
        TextView tv = (TextView) lastView.findViewById(R.id.tv_classification);
        TextView tvThis = (TextView) thisView.findViewById(R.id.tv_classification);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundResource(R.drawable.bg_yidianzan);
        tvThis.setTextColor(getResources().getColor(R.color.white));
        tvThis.setBackgroundResource(R.drawable.blue_circular_bead);
        lastPosition = position;
        lastView = thisView;
    }

    /**
     * showLoading picks the listener: true shows the loading dialog for the first load, and false
     * is used for pull-ups. Both send their reply to doOnSuccess.
     */
    private void getData(boolean showLoading) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(
                        RequestLink.API_ASK_CLASSIFICATION, URL.getClass(mLastPage, 10, id)),
                showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * Pull-down restarts from page 1 through search, not getData, so the reply uses the grid's
     * classification_id and replaces the list. Clearing first leaves the list empty while the
     * request runs.
     */
    private void refreshData() {
        mLastPage = 1;
        mExpertListVo.clear();
        mExpertListAdapter.notifyDataSetChanged();

        search();
    }

    private void getMoreData() {
        // Example: with mTotalPage 3 and mLastPage 3, only the toast shows and no request is sent.
        // The grid is emptied before the request and refilled by setDataInView() from the reply.
        if (mLastPage < mTotalPage) {
            mLastPage += 1;
            mClassificationListVo.clear();
            mClassificationAdapter.notifyDataSetChanged();

            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the box first makes search send an empty keyword, so after a pull-down,
            // paging stays possible for the intent's classification.
            editText.setText("");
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
        // Page start and end are paired in onStart and onStop, and both use the intent title as
        // the page name.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }
}
