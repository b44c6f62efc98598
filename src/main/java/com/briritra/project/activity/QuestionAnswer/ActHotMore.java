/*
 * Shows a paged list of questions under a header that holds a banner, a search box and a grid of
 * category chips. The first page comes from getData, and doOnSuccess hands the parsed reply to
 * setDataInView(), which rebuilds the categories with a local "全部" entry in front, appends the
 * questions and sets up the banner. Pull-up fetches the next unfiltered page by the same path.
 * Pull-down, the Enter key and category taps all go through search, whose results replace the
 * list. mLastPage and mTotalPage are shared by both paths and decide when pull-up stops, while
 * classification_id and keyword carry the current filter into search.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.briritra.project.entity.AskDataVo;
import com.briritra.project.entity.AskVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ClassificationDataVo;
import com.briritra.project.entity.ClassificationVo;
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

public class ActHotMore extends ActionBarActivity {

    /**
     * Filled by x.view().inject in initUI; its refreshable view contains the actual ListView that
     * initView looks up.
     */
    @ViewInject(R.id.FragmentNews_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Carries the header view, so its click positions run one ahead of the indices of mAskListVo.
     */
    private ListView mListView;

    /**
     * Lives in the list header and is hidden whenever a paged reply has no slides.
     */
    private BannerView mBannerView;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    /**
     * Page last requested. It starts at 1 and rises by one per pull-up. It is stepped back when a
     * pull-up reply fails, so the same page is asked for again.
     */
    private int mLastPage = 1;
    /**
     * Page count from the last reply that allows paging, and pull-up stops once mLastPage reaches
     * it. A filtered search sets it to 1.
     */
    private int mTotalPage = 1;
    /**
     * Last paged reply; initView only issues the first request while this is still null.
     */
    private AskDataVo mAskDataVo;
    private ClassificationDataVo mClassificationDataVo;
    /**
     * Backs mClassificationAdapter. Each setDataInView() call replaces it with the reply's list,
     * with the "全部" entry (id "0") put at index 0.
     */
    private List<ClassificationVo> mClassificationListVo = new ArrayList<>();
    private List<AskVo> mAskListVo = new ArrayList<>();
    private List<SlideVo> mSlideList;
    /**
     * Category filter sent by search. It is empty until the grid first renders or a chip is
     * tapped, and it is "0" for the "全部" entry.
     */
    private String classification_id = "";
    /**
     * Read from editText each time search runs; setDataInView(AskDataVo) compares it with the
     * empty string to decide whether paging continues.
     */
    private String keyword;
    private EditText editText;

    private NoScrollGridView expert_classification;

    /**
     * Renders the category chips. Only the very first render of position 0 changes selection
     * state; every other bind just sets the name.
     */
    private BaseAdapter mClassificationAdapter = new BaseAdapter() {
        class MyView {
            TextView tv;
        }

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
                convertView = LayoutInflater.from(ActHotMore.this).inflate(R.layout.item_classification, null);
                myView.tv = (TextView) convertView.findViewById(R.id.tv_classification);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // On the first render of position 0 while nothing is selected, this marks the "全部"
            // chip as selected and makes its id the filter. That fills lastView, so a later tap on
            // another chip can un-highlight it through changeTag.
            if (lastPosition == -1 && position == 0) {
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
    };
    /**
     * -1 means no chip is highlighted yet. Otherwise it is the grid position of the highlighted
     * chip, kept in step with lastView.
     */
    private int lastPosition = -1;
    private View lastView = null;
    private View firstView = null;
    private int firstPosition;
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            TextView tv = (TextView) view.findViewById(R.id.tv_classification);
            // The first selection highlights the chip without un-highlighting anything. A
            // different chip moves the highlight through changeTag. Tapping the chip that is
            // already highlighted just repeats the search. Each branch sets classification_id
            // before search, so the request carries the tapped category.
            if (lastPosition == -1) {
                lastPosition = position;
                lastView = view;
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                //请求该分类的数据
                search();
            } else {
                if (lastPosition != -1 && (lastPosition != position)) {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.blue_circular_bead);
                    classification_id = mClassificationListVo.get(position).getId();
                    changeTag(view, position);
                    //请求该分类的数据
                    search();
                } else {
                    tv.setTextColor(getResources().getColor(R.color.white));
                    tv.setBackgroundResource(R.drawable.blue_circular_bead);
                    classification_id = mClassificationListVo.get(position).getId();
                    //请求该分类的数据
                    search();
                }
            }

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_hot_more;
    }

    @Override
    protected void initUI() {
        // Injection must run before initView, which reads the injected mPullToRefreshListView.
        super.initUI();
        x.view().inject(this);
        initResultListener();
        initView();
        setTitle("热门问答");
    }

    private void initResultListener() {
        // Both listeners end in doOnSuccess. The loading-dialog one serves the first load through
        // getData(true), and the plain one serves pull-up.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, ActHotMore.this.getString(R.string.loading)) {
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

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                // Ends both pull indicators on failure so the list does not stay in its loading
                // state, and steps the page back so the failed page is asked for again.
                if (mLastPage > 1) {
                    mLastPage--;
                }
                ActHotMore.this.mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Handles a paged, unfiltered reply. It ends both pull indicators, then on a parse failure or
     * a non-zero error_code it toasts and steps mLastPage back. Example: a pull-up moved mLastPage
     * from 2 to 3 and the reply has error_code 1, so mLastPage returns to 2 and the next pull-up
     * asks for page 3 again.
     */
    public void doOnSuccess(String result) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mAskDataVo = GsonUtil.deser(result, AskDataVo.class);
        if (mAskDataVo == null) {
            UIUtil.doToast("获取数据失败");
            if (mLastPage > 1) mLastPage--;
        } else if (mAskDataVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mAskDataVo.getError_msg(), "获取数据失败"));
            if (mLastPage > 1) mLastPage--;
        }
    }

    /**
     * Unlike the search overload, this appends the new questions, so pull-up pages build up. The
     * category list and the banner are rebuilt from every reply.
     */
    private void setDataInView() {
        mTotalPage = mAskDataVo.getPage_info().getPage_total();
        mClassificationListVo = mAskDataVo.getClassification_list();
        ClassificationVo classificationVo = new ClassificationVo();
        classificationVo.setName("全部");
        classificationVo.setId("0");
        // The local "全部" entry with id "0" goes first; it is the chip the grid marks as selected
        // on its first render.
        mClassificationListVo.add(0, classificationVo);
        mClassificationAdapter.notifyDataSetChanged();
        mAskListVo.addAll(mAskDataVo.getAsk_list());
        mExpertListAdapter.notifyDataSetChanged();
        // mSlideList is kept so mOnSlideClickListener can turn a tapped slide position back into
        // its SlideVo.
        if (mAskDataVo.getSlide_list() != null && mAskDataVo.getSlide_list().size() > 0) {
            mSlideList = mAskDataVo.getSlide_list();
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.setSlideList(mSlideList);
            mBannerView.setOnSlideClickListener(mOnSlideClickListener);
        } else {
            mBannerView.setVisibility(View.GONE);
        }

    }

    private void initView() {
        // The ListView and the no-data text sit inside the refreshable view. The header inflated
        // next holds the banner, the search box and the category grid.
        mListView = mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        View headView = LayoutInflater.from(ActHotMore.this).inflate(R.layout.head_qa_list, null);
        mListView.addHeaderView(headView);
        //Banner
        mBannerView = (BannerView) headView.findViewById(R.id.ViweExpertPage_mBannerView);
        editText = headView.findViewById(R.id.search_edittext);
        expert_classification = headView.findViewById(R.id.expert_classification);

        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        //初始化数据
        if (mAskDataVo == null) {
            //首次请求数据
            getData(true);
        }
        expert_classification.setAdapter(mClassificationAdapter);
        DataTools.setListViewHeightBasedOnChildren(expert_classification, 6);
        expert_classification.setOnItemClickListener(mItemClickListener);
        mListView.setAdapter(mExpertListAdapter);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);

        //搜索
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts only on the Enter release, so one key press triggers one search. search
                // reads the box text before it is cleared here. Returning false leaves the event
                // to the EditText.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    editText.setText("");
                }
                return false;
            }
        });
    }

    /**
     * Sends a filtered request built from the box text and classification_id, and on success hands
     * the reply to setDataInView(AskDataVo), which replaces the list. Pull-down, Enter and
     * category taps all end here.
     */
    public void search() {
        //键盘消失
        keyword = editText.getText().toString();
        UIUtil.hideInputMethod(this);
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASKLIST, URL.getAskListSearch(keyword, classification_id)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                AskDataVo askDataVo = GsonUtil.deser(result, AskDataVo.class);
                if (askDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (askDataVo.getError_code() == 0) {
                    setDataInView(askDataVo);
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(askDataVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
            }
        });
    }

    /**
     * Search results replace the list rather than append to it, as page 1. Pull-up asks for
     * unfiltered pages, so mTotalPage is taken from this response only after a search with no
     * keyword and no category (or "全部"); otherwise paging ends here. Categories and banner are
     * left unchanged.
     */
    private void setDataInView(AskDataVo askDataVo) {
        mAskListVo.clear();
        mLastPage = 1;
        // Example: keyword "" and classification_id "0" with page_total 5 give mTotalPage 5.
        // Keyword "abc" gives 1, so the next pull-up shows the no-more-data toast.
        mTotalPage = "".equals(keyword) && ("".equals(classification_id) || "0".equals(classification_id))
                ? askDataVo.getPage_info().getPage_total() : 1;
        mAskListVo.addAll(askDataVo.getAsk_list());
        mExpertListAdapter.notifyDataSetChanged();
    }

    /**
     * Needs lastView to hold the chip highlighted so far. It restores that chip to the grey style,
     * highlights the tapped one and records the tapped chip as the new selection.
     */
    private void changeTag(View view, int position) {
        TextView tv = (TextView) lastView.findViewById(R.id.tv_classification);
        TextView tvNew = (TextView) view.findViewById(R.id.tv_classification);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundResource(R.drawable.bg_yidianzan);

        tvNew.setTextColor(getResources().getColor(R.color.white));
        tvNew.setBackgroundResource(R.drawable.blue_circular_bead);
        lastPosition = position;
        lastView = view;
    }

    /**
     * Requests page mLastPage with 10 as the second parameter; isLoading picks the listener that
     * shows the loading dialog.
     */
    private void getData(boolean isLoading) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASKLIST, URL.getArictleMore(mLastPage, 10)), isLoading ? mLoadingDialogResultListener : mResultListener);
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clearing the box turns the refresh into a search without a keyword, while the chosen
            // category still applies.
            editText.setText("");
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };


    private void refreshData() {
        // Goes back to page 1 and empties the list before search, so no old rows stay on screen
        // while the reply is pending.
        mLastPage = 1;
        mAskListVo.clear();
        mExpertListAdapter.notifyDataSetChanged();
        search();
    }

    private void getMoreData() {
        // Example: with mLastPage 2 and mTotalPage 3 it asks for page 3. At 3 of 3 it closes the
        // indicator and toasts instead.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(this.getString(R.string.no_more_data));
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
            // position 0 is the list header
            if (postion < 1 || postion > mAskListVo.size()) {
                return;
            }
            // Subtracts the header row, so list position 1 maps to mAskListVo index 0.
            AskVo askVo = mAskListVo.get(postion - 1);
            // Opens AskWebInfo with the question id under "WEB_INFO" and its title under
            // "WEB_TITLE".
            transfer(AskWebInfo.class, askVo.getId(), "WEB_INFO", askVo.getTitle(), "WEB_TITLE");
        }
    };

    private boolean isZan = true;
    /**
     * Renders the question rows from mAskListVo and binds a per-row zan button that posts to the
     * server.
     */
    private BaseAdapter mExpertListAdapter = new BaseAdapter() {
        class MyView {
            TextView tvName;
            TextView tvHitsCount;
            TextView tvCommentCount;
            TextView tvTitle;
            TextView tvTime;
            TextView tvComent;
            ImageView img;
            ImageView img_zan;
        }

        @Override
        public int getCount() {
            return mAskListVo.size();
        }

        @Override
        public Object getItem(int position) {
            return mAskListVo.get(position);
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
                convertView = LayoutInflater.from(ActHotMore.this).inflate(R.layout.item_ask, null);
                myView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                myView.tvHitsCount = (TextView) convertView.findViewById(R.id.tv_ask_hits_count);
                myView.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_ask_comment_count);
                myView.tvTitle = (TextView) convertView.findViewById(R.id.tv_ask_title);
                myView.tvTime = (TextView) convertView.findViewById(R.id.tv_ask_time);
                myView.img = (ImageView) convertView.findViewById(R.id.iv_avatar);
                myView.img_zan = (ImageView) convertView.findViewById(R.id.img_ask_zan);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tvHitsCount.setText(mAskListVo.get(position).getHits());
            myView.tvCommentCount.setText(mAskListVo.get(position).getComment_total());
            myView.tvTitle.setText(mAskListVo.get(position).getTitle());
            myView.tvTime.setText(mAskListVo.get(position).getCreate_date());
            // When getAnonymous() is "1", the user name is shown with the avatar, or with the
            // default circled head image if there is no path. Any other value shows "匿名用户" with
            // the default head image.
            if (mAskListVo.get(position).getAnonymous().equals("1")) {
                myView.tvName.setText(mAskListVo.get(position).getUser_name());
                if (mAskListVo.get(position).getHead_path() != null) {
                    ImageLoader.getInstance().displayImage(mAskListVo.get(position).getHead_path(), myView.img, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
                } else {
                    myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.user_head_portrait), 0));
                }

            } else {
                myView.tvName.setText("匿名用户");
                myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.user_head_portrait), 0));
            }
            // Final copy so the click callback can update this row's hit count without a rebind.
            final MyView itemHolder = myView;
            // The listener is replaced on every bind, so it posts the position this view was last
            // bound to.
            myView.img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VolleyUtils.requestService(RequestLink.API_ASK_ZAN, URL.getAskZan(mAskListVo.get(position).getId()), new ResultListenerImpl(ActHotMore.this) {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            BaseVo baseVo = GsonUtil.deser(result, BaseVo.class);
                            if (baseVo == null) {
                                UIUtil.doToast("获取数据失败");
                            } else if (baseVo.getError_code() == 0) {
                                UIUtil.doToast(baseVo.getError_msg());
                                // On success the count is raised locally instead of being fetched
                                // again: hits "12" becomes 13 in both the model and the row.
                                // Integer.parseInt throws NumberFormatException if hits is not a
                                // decimal number.
                                int hits = Integer.parseInt(mAskListVo.get(position).getHits());
                                hits++;
                                mAskListVo.get(position).setHits(hits + "");
                                itemHolder.tvHitsCount.setText(hits + "");
                            } else {
                                UIUtil.doToast(baseVo.getError_msg());
                            }
                        }
                    });
                }
            });
            return convertView;
        }

    };
    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int postion) {
            // Slide positions index mSlideList, which setDataInView sets together with the
            // banner's slides.
            SlideVo slideVo = mSlideList.get(postion);
            DataTools.handleSlideRedirect(ActHotMore.this, slideVo);

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Page start and end reports to TCAgent are paired in onStart and onStop under the same
        // title.
        TCAgent.onPageStart(this, "热门问答");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "热门问答");
    }
}
