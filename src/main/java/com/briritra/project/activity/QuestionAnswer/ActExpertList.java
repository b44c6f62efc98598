/*
 * Shows a pull-to-refresh list of experts under a header that holds a slide banner, a search box
 * and a grid of classification tags. getData asks the API_MYEXPERT endpoint for page mLastPage,
 * ten items at a time, and the reply goes through doOnSuccess to setDataInView, which appends
 * experts and classifications and shows or hides the banner. Pull-down restarts at page 1, and
 * pull-up steps forward until mTotalPage. A search, started by the Enter key or a tag click, sends
 * the keyword and classification_id without a page and replaces both lists through the
 * setDataInView(ExpertDataVo) overload. initUI must inject views and build the listeners before
 * initView, because initView reads the injected list and its first getData call passes a listener.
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

public class ActExpertList extends ActionBarActivity {

    /**
     * Page sent by getData: incremented by getMoreData, reset to 1 by refreshData, decremented
     * when a later page fails, and set to mTotalPage after a search.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;// 总页数
    /**
     * Holds the last text read from the search box; only search() sends it, getData does not.
     */
    private String keyword = "";
    /**
     * Empty until a tag is clicked, then that tag's id, or "0" once the selected tag is clicked
     * again; only search() sends it.
     */
    private String classification_id = "";
    /**
     * Kept so a banner click index can be mapped back to its SlideVo; null until a reply carries
     * slides.
     */
    private List<SlideVo> mSlideList;
    /**
     * Both lists back the two adapters below; each change to them is followed by
     * notifyDataSetChanged.
     */
    private List<ClassificationVo> mClassificationListVo = new ArrayList<ClassificationVo>();
    private List<ExpertVo> mExpertListVo = new ArrayList<ExpertVo>();
    private ResultListenerImpl mResultListener;
    /**
     * Used only for the first load, getData(true), with a loading dialog; refreshes and paging use
     * mResultListener, and both send success to doOnSuccess.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ExpertDataVo mExpertDataVo;
    private ClassificationDataVo mClassificationDataVo;
    private BannerView mBannerView;
    private ListView mListView;
    private EditText editText;
    private NoScrollGridView expert_classification;
    /**
     * Filled by x.view().inject in initUI and null before it.
     */
    @ViewInject(R.id.FragmentNews_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_expert;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        // Must come before initView, whose first getData call passes mLoadingDialogResultListener.
        initResultListener();
        initView();
        setTitle("我的专家");
    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                // Unlike mResultListener, this error path neither rolls back the page nor ends the
                // refresh indicators; it serves only the first load at page 1.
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
                if (mLastPage > 1) {
                    mLastPage--;
                }
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String response) {
        // Both indicators are ended before parsing, so they stop even when the reply cannot be
        // read or carries an error code.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mExpertDataVo = GsonUtil.deser(response, ExpertDataVo.class);
        if (mExpertDataVo == null) {
            UIUtil.doToast("获取数据失败");
            return;
        }
        // An error_code of 0 means success; otherwise the server's message is shown, or the fixed
        // fallback text when it is null.
        if (mExpertDataVo.getError_code() == 0) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(mExpertDataVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * Appends rather than replaces, so page 2 lands under page 1; the classification list is also
     * appended, which is why refreshData and getMoreData clear it before requesting again.
     */
    private void setDataInView() {
        mTotalPage = mExpertDataVo.getPage_info().getPage_total();
        mClassificationListVo.addAll(mExpertDataVo.getClassification_list());
        mClassificationAdapter.notifyDataSetChanged();
        mExpertListVo.addAll(mExpertDataVo.getExpert_list());
        mExpertListAdapter.notifyDataSetChanged();
        // 根据是否有Banner
        if (mExpertDataVo.getSlide_list() != null && mExpertDataVo.getSlide_list().size() > 0) {
            mBannerView.setVisibility(View.VISIBLE);
            mSlideList = mExpertDataVo.getSlide_list();
            mBannerView.setSlideList(mSlideList);
            mBannerView.setOnSlideClickListener(mOnSlideClickListener);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        // The header is inflated without a parent and added before setAdapter; it takes list
        // position 0, which the item click listener skips.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_qa_list, null);
        mListView.addHeaderView(headView);
        mBannerView = (BannerView) headView.findViewById(R.id.ViweExpertPage_mBannerView);
        editText = (EditText) headView.findViewById(R.id.search_edittext);
        expert_classification = (NoScrollGridView) headView.findViewById(R.id.expert_classification);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // Fetches only when no reply is held yet, so the first page is requested once during
        // setup.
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
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //修改回车键功能
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    search();
                    editText.setText("");
                }
                return false;
            }
        });
    }


    /**
     * Uses its own dialog listener, so the refresh indicators and the page rollback are not
     * touched; a null reply or a non-zero error_code shows a toast.
     */
    public void search() {
        keyword = editText.getText().toString();
        UIUtil.hideInputMethod(this);
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_MYEXPERT, URL.getAskListSearch(keyword, classification_id)), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ExpertDataVo expertDataVo = GsonUtil.deser(response, ExpertDataVo.class);
                if (expertDataVo == null) {
                    UIUtil.doToast("获取数据失败");
                    return;
                }
                if (expertDataVo.getError_code() == 0) {
                    setDataInView(expertDataVo);
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(expertDataVo.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Replaces both lists instead of appending and leaves the banner as it was.
     */
    private void setDataInView(final ExpertDataVo expertDataVo) {
        mTotalPage = expertDataVo.getPage_info().getPage_total();
        // The search request carries no page number, so pull-up does not page past these results.
        mLastPage = mTotalPage;
        mClassificationListVo.clear();
        mClassificationListVo.addAll(expertDataVo.getClassification_list());
        mClassificationAdapter.notifyDataSetChanged();
        mExpertListVo.clear();
        mExpertListVo.addAll(expertDataVo.getExpert_list());
        mExpertListAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Header rows are ignored; list positions count the header, so with one header a tap
            // on the first expert gives position 1 and index 0.
            if (position < mListView.getHeaderViewsCount()) {
                return;
            }
            ExpertVo expertVo = mExpertListVo.get(position - 1);
            // Hands the tapped ExpertVo to WebExportInfo under the key WEB_EX_INFO.
            transfer(WebExportInfo.class, expertVo, "WEB_EX_INFO");
        }
    };

    /**
     * Rows reuse convertView with a MyView holder stored in its tag; getItemId returns 0 for every
     * row.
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            // A row is inflated and looked up only when no recycled view is given; otherwise its
            // holder comes back from the tag.
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActExpertList.this).inflate(R.layout.item_expert, null);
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
            // Both branches set the image, so a recycled row never keeps the previous expert's
            // avatar; without a head path the default avatar is decoded and cut to a circle
            // locally.
            if (mExpertListVo.get(position).getHead_path() != null) {
                ImageLoader.getInstance().displayImage(mExpertListVo.get(position).getHead_path(), myView.img, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
            } else {
                myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.user_head_portrait), 0));
            }

            return convertView;
        }


        class MyView {
            TextView tvName;
            ImageView img;
            TextView tvCompany;
            TextView tvOffice;
        }
    };

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            // position indexes mSlideList, the same list passed to the banner in setDataInView.
            SlideVo slideVo = mSlideList.get(position);
            DataTools.handleSlideRedirect(ActExpertList.this, slideVo);
        }
    };

    /**
     * Same holder pattern as the expert adapter, showing only each classification's name.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActExpertList.this).inflate(R.layout.item_classification, null);
                myView.tv = (TextView) convertView.findViewById(R.id.tv_classification);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tv.setText(mClassificationListVo.get(position).getName());
            return convertView;
        }


        class MyView {
            TextView tv;
        }
    };
    /**
     * Selected tag cell and its view; -1 and null mean no tag is selected.
     */
    private int lastPosition = -1;
    private View lastView = null;

    /**
     * Three cases: with no selection the tapped tag is highlighted; a different tag is highlighted
     * and the old one reset through changeTag; the same tag is greyed, classification_id becomes
     * "0" and the selection is cleared. For example, tapping 2 then 5 resets cell 2, and tapping 5
     * again clears it. Every case ends in search(), which also sends any text still in the box.
     */
    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            final TextView tv = (TextView) view.findViewById(R.id.tv_classification);
            if (lastPosition == -1) {
                lastPosition = position;
                lastView = view;
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                ActExpertList.this.search();
            } else if (lastPosition != -1 && lastPosition != position) {
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.blue_circular_bead);
                classification_id = mClassificationListVo.get(position).getId();
                ActExpertList.this.changeTag(view, position);
                ActExpertList.this.search();
            } else {
                tv.setTextColor(Color.parseColor("#666666"));
                tv.setBackgroundResource(R.drawable.bg_yidianzan);
                classification_id = "0";
                ActExpertList.this.lastPosition = -1;
                ActExpertList.this.lastView = null;
                ActExpertList.this.search();
            }
        }
    };

    /**
     * Needs lastView set; the only caller is the branch where lastPosition is not -1, and there
     * lastView was stored with it.
     */
    private void changeTag(View thisV, int pos) {
        TextView tv = (TextView) lastView.findViewById(R.id.tv_classification);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundResource(R.drawable.bg_yidianzan);
        lastPosition = pos;
        lastView = thisV;
    }

    PullToRefreshBase.OnRefreshListener<View> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Clears the box so a later search starts empty; keyword itself stays, but getData
            // does not send it.
            editText.setText("");
            refreshData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    private void getData(boolean showLoading) {
        // Sends the page number with a page size of 10; showLoading picks the dialog listener or
        // the quiet one.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_MYEXPERT, URL.getArictleMore(mLastPage, 10)), showLoading ? mLoadingDialogResultListener : mResultListener);
    }

    private void refreshData() {
        // Both lists are emptied before the request, so the appending success path rebuilds them
        // from page 1.
        mLastPage = 1;
        mClassificationListVo.clear();
        mClassificationAdapter.notifyDataSetChanged();
        mExpertListVo.clear();
        mExpertListAdapter.notifyDataSetChanged();
        getData(false);
    }

    private void getMoreData() {
        // With mLastPage 2 and mTotalPage 3, page 3 is requested; at page 3 the pull-up indicator
        // is ended here, since no request will end it. After a search mLastPage equals mTotalPage,
        // so this branch is skipped.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            // The reply repeats the classifications and setDataInView appends them, so the old
            // ones are cleared to keep the grid free of duplicates.
            mClassificationListVo.clear();
            mClassificationAdapter.notifyDataSetChanged();
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop under the same page name, so each visible span is
        // reported once.
        TCAgent.onPageStart(this, "我的专家");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "我的专家");
    }
}
