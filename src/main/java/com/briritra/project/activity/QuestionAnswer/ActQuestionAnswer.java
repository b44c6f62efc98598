/*
 * Shows the expert Q&A screen: a banner carousel, a one-row pager of category shortcuts, a
 * horizontally scrolling expert strip, recommended articles and hot questions. initUI injects the
 * views, starts two GET requests and wires listeners. List adapters are attached later, in the
 * success callbacks, so the article adapter that reads articleVoList is attached only after that
 * list has been set. The second request returns ask and answer counts. show() compares these with
 * counts kept in preferences to decide whether to pop a summary dialog. Clicks hand ids and titles
 * to other screens through transfer(), and the like button posts a request and bumps the hit count
 * in place.
 */
package com.briritra.project.activity.QuestionAnswer;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.ArticleVo;
import com.briritra.project.entity.AskVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.entity.QuestionDataVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.PageItemCell;
import com.briritra.project.util.CircleBitmapDisplayer;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.PreferenceUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.HorizontalScrollViewAdapter;
import com.briritra.project.widget.ListViewForScrollView;
import com.briritra.project.widget.MyDialog;
import com.briritra.project.widget.MyHorizontalScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActQuestionAnswer extends ActionBarActivity {

    @ViewInject(R.id.questionAnswer_recommend)
    private ListViewForScrollView mHotAsk;//热门问题

    @ViewInject(R.id.ViweQuestionAnswerPage_mBannerView)
    private BannerView mBannerView;

    @ViewInject(R.id.questionAnswer_article_more)
    private TextView mArticleMore;

    @ViewInject(R.id.questionAnswer_hot_more)
    private TextView mHotMore;

    @ViewInject(R.id.questionAnswer_article_list)
    private ListViewForScrollView reccommendList;

    @ViewInject(R.id.QuestionAnswer_mItemViewPager)
    private ViewPager mItemViewPager;

    @ViewInject(R.id.go_lift)
    private ImageView go_lift;

    @ViewInject(R.id.go_rigth)
    private ImageView go_rigth;

    @ViewInject(R.id.QuestionAnswer_ZJKnow)
    private MyHorizontalScrollView scrollView;

    /**
     * Set only from a non-empty index response. mArticleAdapter and reccommendItemOnClickListener
     * index into it, so the adapter is attached only after this is assigned.
     */
    private List<ArticleVo> articleVoList;
    /**
     * Created empty so that mExpertListAdapter.getCount() and the hot-question click handler never
     * see null. Index data is appended with addAll, so a second successful load adds its rows
     * after the first.
     */
    private List<AskVo> mAskList = new ArrayList<>();
    /**
     * Kept so the slide listener can look up the clicked slide by position.
     */
    private List<SlideVo> mSlideList;
    /**
     * Read by the expert strip click handler; it is the same list the strip adapter wraps.
     */
    private List<ExpertVo> mExpertList;

    /**
     * Answer and closed counts saved in preferences by the previous show(); a savedAnswerCount of
     * 0 is treated as having no baseline.
     */
    private int savedAnswerCount;
    private int savedNoCount;
    /**
     * Latest askcount, commentopen and commentclose from the ask-question response; show() reads
     * these fields, so it must run after they are set.
     */
    private int answerCount;
    private int noCount;
    private int askCount;
    /**
     * Preference flag: the dialog is offered only while it is 0 or less, and confirming the dialog
     * with the checkbox ticked stores 1.
     */
    private int nextTime;

    /**
     * Used as both arguments of PreferenceUtil.getInt and savaInt for the saved answer count (A)
     * and closed count (B).
     */
    public static final String A = "A";
    public static final String B = "B";
    private static final String NEXTTIME = "NEXTTIME";
    private View mview;
    private MyDialog dialog;
    /**
     * Kept from initUI for the arrow buttons, which scroll by the display width.
     */
    private WindowManager windowManager;
    private CheckBox checkBox;
    private TextView tv_answer_count;
    private TextView tv_ask_count;
    private TextView tv_ask_sure;
    private TextView tv_ask_no;
    private LinearLayout linear_answer;
    private ReturnVo questionVo;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Titles of the category pager. mItemAdapter lays them out seven per page, and
     * mOnPageItemClickListener switches on these exact strings via the view tag, so renaming one
     * here needs the matching case changed.
     */
    private List<String> mItemList = Arrays.asList("问问", "医生", "法律", "心理", "教育", "其他", "我的专家");

    /**
     * Written as a side effect of mItemAdapter.getCount(); with the seven titles above it becomes
     * 1.
     */
    private int mItemPageCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_question_answer;
    }

    @Override
    protected void initUI() {
        // Injection must come first, because every step below dereferences injected views.
        x.view().inject(this);

        setTitle("专家问答");

        super.initUI();

        windowManager = getWindowManager();
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.user_head_portrait);
        // Both requests are asynchronous and initView runs before either response, so it only
        // attaches the pager and listeners, leaving the list adapters to the callbacks.
        getData();
        getQuestionData();
        initView();
    }

    /**
     * Builds the summary dialog from dialog_qa, adjusts the current counts by the saved baseline,
     * saves the current counts as the next baseline, and shows the dialog unless the displayed ask
     * figure is "0".
     */
    private void show() {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_qa, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);

        tv_ask_count = (TextView) mview.findViewById(R.id.dialog_tv_ask_count);
        tv_answer_count = (TextView) mview.findViewById(R.id.dialog_tv_answer_count);
        tv_ask_sure = (TextView) mview.findViewById(R.id.dialog_tv_sure);
        tv_ask_no = (TextView) mview.findViewById(R.id.dialog_tv_ask_no);
        linear_answer = (LinearLayout) mview.findViewById(R.id.dialog_linear_answer);
        checkBox = (CheckBox) mview.findViewById(R.id.dialog_check_no_next);
        // These baseline reads must happen before the savaInt calls below overwrite them.
        savedAnswerCount = PreferenceUtil.getInt(A, A);
        savedNoCount = PreferenceUtil.getInt(B, B);
        nextTime = PreferenceUtil.getInt(NEXTTIME, NEXTTIME);

        // With no baseline the raw counts are shown; when answerCount is 0 the answer row is
        // hidden and the no-answer text is shown instead.
        if (savedAnswerCount == 0) {
            if (answerCount == 0) {
                linear_answer.setVisibility(View.GONE);
                tv_ask_no.setVisibility(View.VISIBLE);
                tv_ask_count.setText(askCount + "");
                PreferenceUtil.savaInt(A, answerCount, A);
                PreferenceUtil.savaInt(B, noCount, B);
            } else {
                tv_ask_count.setText(askCount + "");
                linear_answer.setVisibility(View.VISIBLE);
                tv_ask_no.setVisibility(View.GONE);
                tv_answer_count.setText(answerCount + "");
                PreferenceUtil.savaInt(A, answerCount, A);
                PreferenceUtil.savaInt(B, noCount, B);
            }
        } else {
            // x is the saved answer count minus the growth in the closed count. For example, with
            // 5 answers and 2 closed saved, and now 7 answers, 3 closed and 10 asks: x = 5 - (3 -
            // 2) = 4, so the dialog shows 10 - 4 = 6 asks and 7 - 4 = 3 answers.
            int x = savedAnswerCount - (noCount - savedNoCount);
            if (answerCount - x == 0) {
                linear_answer.setVisibility(View.GONE);
                tv_ask_no.setVisibility(View.VISIBLE);
                tv_ask_count.setText((askCount - x) + "");
                // Every branch stores the current counts, so the next show() measures against this
                // run.
                PreferenceUtil.savaInt(A, answerCount, A);
                PreferenceUtil.savaInt(B, noCount, B);

            } else {
                tv_ask_count.setText((askCount - x) + "");
                linear_answer.setVisibility(View.VISIBLE);
                tv_ask_no.setVisibility(View.GONE);
                tv_answer_count.setText((answerCount - x) + "");
                PreferenceUtil.savaInt(A, answerCount, A);
                PreferenceUtil.savaInt(B, noCount, B);
            }
        }
        // The counts were already saved above, so a dialog skipped here still moves the baseline
        // forward.
        if (!tv_ask_count.getText().equals("0")) {
            dialog.show();
        }

        // The confirm button is enabled only while the checkbox is ticked. Confirming writes
        // NEXTTIME = 1, which makes getQuestionData skip show() on later loads.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked() == true) {
                    //设置可以点击
                    tv_ask_sure.setBackgroundResource(R.mipmap.dialog_qa_bule);
                    tv_ask_sure.setClickable(true);
                    tv_ask_sure.setFocusable(true);
                    //dialog_tv_sure点击事件
                    tv_ask_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferenceUtil.savaInt(NEXTTIME, 1, NEXTTIME);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Unticking greys the button and makes it non-clickable; the listener attached
                    // earlier stays, but it does not fire while the button is unclickable.
                    tv_ask_sure.setBackgroundResource(R.mipmap.dialog_qa_gray);
                    tv_ask_sure.setClickable(false);
                    tv_ask_sure.setFocusable(false);
                }
            }
        });

    }

    /**
     * Fetches the ask and answer counts. Here error_code is a String compared with "0", unlike the
     * integer check in getData, because ReturnVo declares it as a String.
     */
    private void getQuestionData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASK_QUESTION, URL.getBaseParams()), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e(TAG, result);
                ReturnVo returnVo = GsonUtil.deser(result, ReturnVo.class);

                if (returnVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (returnVo.getError_code().equals("0")) {

                    // The counts go into fields before show() is called, because show() reads the
                    // fields rather than the response.
                    askCount = returnVo.getAskcount();
                    answerCount = returnVo.getCommentopen();
                    noCount = returnVo.getCommentclose();

                    // Re-read on each response, so a "don't show again" saved earlier suppresses
                    // the dialog; it is offered only when checkLoginStatus() returns true.
                    nextTime = PreferenceUtil.getInt(NEXTTIME, NEXTTIME);
                    if (checkLoginStatus() && nextTime <= 0) {
                        show();

                    }


                } else {
                    UIUtil.doToast(getUnNullString(returnVo.getError_msg(), "获取数据失败"));
                }
            }
        });

    }

    /**
     * 初始化View
     */
    private void initView() {
        // The category pager is built from the fixed mItemList, so it can be attached before any
        // network data arrives.
        mItemViewPager.setAdapter(mItemAdapter);//问问，医生滑动条
        int h = 0;
        if (mItemAdapter.getCount() > 0) {
            PageItemCell itemCell = new PageItemCell(this);
            itemCell.setTitle("问问");
            // measure(0, 0) passes zero specs, which mean UNSPECIFIED with size 0, so the cell
            // reports its natural height. The pager is then fixed to that height, one row of cells
            // tall; if the height is 0, the pager keeps its layout height.
            itemCell.measure(0, 0);
            h = itemCell.getMeasuredHeight();
            if (h > 0) {
                mItemViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            }
        }
        // Passes the clicked ExpertVo itself, cast to Serializable, under key WEB_EX_INFO. pos
        // indexes mExpertList, which is the same list the strip adapter shows.
        scrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                transfer(WebExportInfo.class, (Serializable) mExpertList.get(pos), "WEB_EX_INFO");
            }
        });
        mHotAsk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Sends the question id and title as value/key pairs under WEB_INFO and WEB_TITLE.
                transfer(AskWebInfo.class, mAskList.get(i).getId(), "WEB_INFO", mAskList.get(i).getTitle(), "WEB_TITLE");
            }
        });

        reccommendList.setOnItemClickListener(reccommendItemOnClickListener);

        mArticleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(ActArticleMore.class);
            }
        });

        mHotMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(ActHotMore.class);
            }
        });
        go_rigth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Targets an x offset of one display width; the left arrow below targets the
                // negative of that width.
                int width = windowManager.getDefaultDisplay().getWidth();
                scrollView.smoothScrollTo(width, 0);
            }
        });
        go_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int width = windowManager.getDefaultDisplay().getWidth();
                scrollView.smoothScrollTo(-width, 0);
            }
        });
    }

    /**
     * Loads the page index behind a loading dialog. Here error_code is compared as an int; any
     * non-zero code shows the server message, falling back to a default text through
     * getUnNullString.
     */
    private void getData() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ASK_INDEX, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LogUtil.e(TAG, result);
                QuestionDataVo questionDataVo = GsonUtil.deser(result, QuestionDataVo.class);
                if (questionDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (questionDataVo.getError_code() == 0) {
                    setDataInView(questionDataVo);
                } else {
                    UIUtil.doToast(getUnNullString(questionDataVo.getError_msg(), "获取数据失败"));
                }
            }
        });
    }

    /**
     * 设置数据
     *
     * @param questionDataVo
     */
    private void setDataInView(QuestionDataVo questionDataVo) {
        //推荐文章
        if (questionDataVo.getArticle_list() != null && questionDataVo.getArticle_list().size() > 0) {
            // Each section is filled only when its list is non-null and non-empty; otherwise that
            // section's view is left as it was.
            articleVoList = questionDataVo.getArticle_list();
            reccommendList.setAdapter(mArticleAdapter);

        }
        //轮播
        if (questionDataVo.getSlide_list() != null && questionDataVo.getSlide_list().size() > 0) {
            mSlideList = questionDataVo.getSlide_list();
            mBannerView.setSlideList(mSlideList);
            mBannerView.setOnSlideClickListener(mOnSlideClickListener);
            mBannerView.setHight();
        }
        //专家知道
        if (questionDataVo.getExpert_list() != null && questionDataVo.getExpert_list().size() > 0) {
            mExpertList = questionDataVo.getExpert_list();

            scrollView.setCountOneScreen(3);
            // The adapter wraps the same list as mExpertList, so a click position in the strip
            // maps to the right ExpertVo. The strip is set to three per screen and
            // loadAllView(true) before initDatas receives the adapter.
            scrollViewAdapter = new scrollViewAdapter(questionDataVo.getExpert_list());
            scrollView.loadAllView(true);
            scrollView.initDatas(scrollViewAdapter);
        }
        //热门问题
        if (questionDataVo.getAsk_list() != null && questionDataVo.getAsk_list().size() > 0) {
            // addAll appends to the field list rather than replacing it; the adapter attached next
            // reads mAskList directly.
            mAskList.addAll(questionDataVo.getAsk_list());
            mHotAsk.setAdapter(mExpertListAdapter);
        }
    }

    private scrollViewAdapter scrollViewAdapter;

    /**
     * 滑动条适配器
     */
    private PagerAdapter mItemAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            // Pages = ceil(size / 7). Seven titles give 7 / 7 = 1 with remainder 0, so 1 page;
            // eight would give 1 + 1 = 2. The result is also cached in mItemPageCount.
            int s = mItemList.size();
            mItemPageCount = s / 7;
            int m = s % 7;
            mItemPageCount = m > 0 ? mItemPageCount + 1 : mItemPageCount;
            return mItemPageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout linearLayout = new LinearLayout(ActQuestionAnswer.this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // Each cell is one seventh of the screen width, so a full page of seven spans the
            // screen; on a partial last page the rest of the row stays empty.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.getScreenWidth() / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Page p covers indices 7p to 7p+6; the bounds check skips slots beyond the list on
            // the last page.
            for (int i = position * 7; i < (position + 1) * 7; i++) {
                if (i < mItemList.size()) {
                    PageItemCell itemCell = new PageItemCell(ActQuestionAnswer.this);
                    String title = mItemList.get(i);
                    itemCell.setTextSiza(11);
                    itemCell.setTitle(title);
                    // The title doubles as the tag that mOnPageItemClickListener switches on.
                    itemCell.setTag(title);
                    itemCell.setOnClickListener(mOnPageItemClickListener);
                    linearLayout.addView(itemCell, layoutParams);
                }
            }
            container.addView(linearLayout);
            return linearLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == o;
        }
    };
    /**
     * 点击Viewpager
     */
    private View.OnClickListener mOnPageItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the title set in instantiateItem. Category entries open ActClassification
            // with the title under TITLE and a fixed id string under CLASSIFICATION_ID; a title
            // with no matching case does nothing.
            String title = (String) v.getTag();
            switch (title) {
                case "问问":
                    transfer(ActAsk.class);
                    break;
                case "医生":
                    transfer(ActClassification.class, "医生", "TITLE", "5", "CLASSIFICATION_ID");
                    break;
                case "法律":
                    transfer(ActClassification.class, "法律", "TITLE", "2", "CLASSIFICATION_ID");
                    break;
                case "心理":
                    transfer(ActClassification.class, "心理", "TITLE", "3", "CLASSIFICATION_ID");
                    break;
                case "教育":
                    transfer(ActClassification.class, "教育", "TITLE", "4", "CLASSIFICATION_ID");
                    break;
                case "其他":
                    transfer(ActClassification.class, "其他", "TITLE", "6", "CLASSIFICATION_ID");
                    break;
                case "我的专家":
                    transfer(ActExpertList.class);
                    break;


            }
            if (title.equals("问问")) {
            }
        }
    };

    /**
     * 轮播监听
     */
    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            // position indexes mSlideList, the same list handed to the banner, so the two stay
            // aligned; the redirect itself is decided in DataTools.
            SlideVo slideVo = mSlideList.get(position);
            DataTools.handleSlideRedirect(ActQuestionAnswer.this, slideVo);
        }
    };
    /**
     * Opens the article, passing its id and title under WEB_ART_ID and WEB_ART_TITLE.
     */
    private AdapterView.OnItemClickListener reccommendItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            transfer(WebArticleInfo.class, articleVoList.get(position).getId(), "WEB_ART_ID", articleVoList.get(position).getTitle(),
                    "WEB_ART_TITLE");
        }
    };

    /**
     * 推荐文章适配器
     */
    private BaseAdapter mArticleAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            // Reads articleVoList directly, so this adapter must not be attached while that list
            // is null; setDataInView keeps that order.
            return articleVoList.size();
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
        public int getItemViewType(int position) {
            // ListView requires each type to fall between 0 and getViewTypeCount() - 1. The count
            // is the number of NewsCellType values, so NewsCellFactory.getViewType must map into
            // that range for recycled cells to match.
            ArticleVo articleVo = articleVoList.get(position);
            return NewsCellFactory.getViewType(articleVo);
        }

        @Override
        public int getViewTypeCount() {
            return NewsCellFactory.NewsCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ArticleVo articleVo = articleVoList.get(position);
            // convertView is passed to the factory so that it can reuse the row for an article of
            // the same type.
            View view = NewsCellFactory.createNewCell(ActQuestionAnswer.this, convertView, articleVo);
            return view;
        }
    };
    private boolean isZan = true;

    /**
     * 热门问题适配器
     */
    private BaseAdapter mExpertListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mAskList.size();
        }

        @Override
        public Object getItem(int i) {
            return mAskList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // View-holder pattern: the view lookups run once per inflated row and are cached in
            // the tag, and reused rows are only rebound.
            MyView myView = null;
            if (view == null) {
                myView = new MyView();
                view = LayoutInflater.from(ActQuestionAnswer.this).inflate(R.layout.item_ask, null);
                myView.tvName = (TextView) view.findViewById(R.id.tv_name);
                myView.tvHitsCount = (TextView) view.findViewById(R.id.tv_ask_hits_count);
                myView.tvCommentCount = (TextView) view.findViewById(R.id.tv_ask_comment_count);
                myView.tvTitle = (TextView) view.findViewById(R.id.tv_ask_title);
                myView.tvComent = (TextView) view.findViewById(R.id.tv_ask_coment);
                myView.tvTime = (TextView) view.findViewById(R.id.tv_ask_time);
                myView.img = (ImageView) view.findViewById(R.id.iv_avatar);
                myView.img_comment = (ImageView) view.findViewById(R.id.img_ask_comment);
                myView.img_zan = (ImageView) view.findViewById(R.id.img_ask_zan);

                view.setTag(myView);
            } else {
                myView = (MyView) view.getTag();
            }
            // The comment icon and count are hidden on every bind, which includes recycled rows.
            myView.img_comment.setVisibility(View.GONE);
            myView.tvCommentCount.setVisibility(View.GONE);
            myView.tvHitsCount.setText(mAskList.get(i).getHits());
            myView.tvCommentCount.setText(mAskList.get(i).getComment_total());
            myView.tvTitle.setText(mAskList.get(i).getTitle());
            myView.tvComent.setText(mAskList.get(i).getContent());
            myView.tvTime.setText(mAskList.get(i).getCreate_date());
            // An anonymous value of "1" shows the poster's name and remote avatar; any other value
            // shows 匿名用户 and the local default avatar cropped to a circle.
            if (mAskList.get(i).getAnonymous().equals("1")) {
                myView.tvName.setText(mAskList.get(i).getUser_name());
                ImageLoader.getInstance().displayImage(mAskList.get(i).getHead_path(), myView.img, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
            } else {
                myView.tvName.setText("匿名用户");
                myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.user_head_portrait), 0));
            }
            final MyView view1 = myView;
            // The listener is set again on each bind, because a recycled row now stands for a
            // different index i.
            myView.img_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the like request for this question's id; the server message is toasted
                    // on both success and error codes.
                    VolleyUtils.requestService(RequestLink.API_ASK_ZAN, URL.getAskZan(mAskList.get(i).getId()), new ResultListenerImpl(ActQuestionAnswer.this) {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            BaseVo baseVo = GsonUtil.deser(result, BaseVo.class);
                            if (baseVo == null) {
                                UIUtil.doToast("获取数据失败");
                            } else if (baseVo.getError_code() == 0) {
                                UIUtil.doToast(baseVo.getError_msg());
                                // Hits is stored as a String, so it is parsed, incremented and
                                // written back to both the model and the row; for example "12"
                                // becomes "13". A non-numeric value makes parseInt throw
                                // NumberFormatException.
                                int count = Integer.parseInt(mAskList.get(i).getHits());
                                count = count + 1;
                                mAskList.get(i).setHits(count + "");
                                view1.tvHitsCount.setText(count + "");
                            } else {
                                UIUtil.doToast(baseVo.getError_msg());
                            }
                        }
                    });


                }
            });

            return view;
        }

        class MyView
        {
            ImageView img;
            TextView tvName;
            TextView tvTitle;
            TextView tvTime;
            TextView tvHitsCount;
            TextView tvCommentCount;
            TextView tvComent;
            ImageView img_comment;
            ImageView img_zan;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Page tracking is paired between onStart and onStop under the same page name, so the
        // tracked span covers the time the screen is started.
        TCAgent.onPageStart(this, "泉知道");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "泉知道");
    }


    /**
     * Adapter for the expert strip: each item shows the expert's name, company and head image,
     * with image options built from love_sport_slide_holder.
     */
    class scrollViewAdapter extends HorizontalScrollViewAdapter {
        private List<ExpertVo> expertVos;

        public scrollViewAdapter(List<ExpertVo> listVos) {
            this.expertVos = listVos;
        }

        @Override
        public int getCount() {
            return expertVos.size();
        }

        @Override
        public Object getItem(int position) {
            return expertVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same holder pattern as the hot-question rows: lookups happen once per inflated view.
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(ActQuestionAnswer.this).inflate(R.layout.item_expertknow, null);
                holder.img = (ImageView) convertView.findViewById(R.id.PageItemCell_mImage);
                holder.title = (TextView) convertView.findViewById(R.id.PageItemCell_mTitle);
                holder.company = (TextView) convertView.findViewById(R.id.PageItemCell_mCompany);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.title.setText(expertVos.get(position).getExpert_name());
            holder.company.setText(expertVos.get(position).getCompany());
            ImageLoader.getInstance().displayImage(expertVos.get(position).getHead_path(), holder.img, ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder));
            return convertView;
        }

        private class Holder {
            ImageView img;
            TextView title;
            TextView company;
        }


    }

    /**
     * Body of the ask-question response, deserialized by GsonUtil with field names matching the
     * response keys. error_code is a String here, so callers compare it with "0".
     */
    class ReturnVo {
        private int askcount;
        private int commentopen;
        private int commentclose;
        private String error_code;
        private String error_msg;

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public int getAskcount() {
            return askcount;
        }

        public void setAskcount(int askcount) {
            this.askcount = askcount;
        }

        public int getCommentopen() {
            return commentopen;
        }

        public void setCommentopen(int commentopen) {
            this.commentopen = commentopen;
        }

        public int getCommentclose() {
            return commentclose;
        }

        public void setCommentclose(int commentclose) {
            this.commentclose = commentclose;
        }
    }
}
