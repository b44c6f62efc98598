/*
 * Shows a searchable, sortable list of flash-sale items loaded from the server page by page, with
 * pull-down to reload and pull-up to fetch the next page. initUI injects the views, builds two
 * result listeners and wires the list, search box and sort buttons; the first load starts when no
 * page has been parsed yet. Every request goes through getData, which records whether the result
 * should be appended and picks the listener that shows a loading dialog or the one that does not.
 * Both listeners pass the JSON to doOnSuccess, which either replaces or extends mDataList and
 * refreshes the adapter. The page counters, append flag, keyword and sort fields are shared by all
 * these paths.
 */
package com.briritra.project.activity.FlashSale;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.FlashSalePageVo;
import com.briritra.project.entity.FlashSaleVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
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
 * 秒杀列表
 *
 */
public class FlashSaleList extends ActionBarActivity{
    /**
     * Intent extra key for the screen title; initUI reads it and uses it for the action bar and
     * for page-start and page-end tracking.
     */
    public static final String PAGE_TYPE = "PAGE_TYPE";

    /**
     * Filled by x.view().inject in initUI, so this field and the other injected views are null
     * before that call.
     */
    @ViewInject(R.id.search_edittext)
    private EditText editText;

    @ViewInject(R.id.FlashSale_mListView)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.sort)
    private RadioGroup mSort;
    /**
     * Inner list found inside the pull-to-refresh view; it holds the adapter and the click
     * listener.
     */
    private ListView mListView;

    /**
     * Last parsed response; null until the first one arrives, which initView checks to decide
     * whether to start the first load.
     */
    private FlashSalePageVo mFlashSalePageVo;
    /**
     * Used when a request should show a loading dialog: the first load, a search and a sort
     * change.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    /**
     * Used for pull-down and pull-up requests, where the pull indicator shows progress instead of
     * a dialog.
     */
    private ResultListenerImpl mResultListener;

    /**
     * Page of the last request or load, counted from 1: getMoreData raises it before a page
     * request, a successful reload resets it to 1, and a failed page request lowers it again.
     */
    private int mLastPage = 1;
    /**
     * Page count from the latest response; getMoreData makes no request once mLastPage reaches it.
     */
    private int mTotalPage = 1;
    private List<FlashSaleVo> mDataList = new ArrayList<FlashSaleVo>();
    /**
     * Set by getData before each request; setDataInView reads it to append or replace, and the
     * error path reads it to undo the page increment.
     */
    private boolean mAppendData = false; /*是否追加数据*/

    private String title;

    /**
     * Query filters, where an empty string means no filter: search sets the keyword and pull-down
     * clears it, while the sort buttons set mTerm and mOrder.
     */
    private String mKeyword = "";
    private String mTerm = "";
    private String mOrder = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        title = getIntent().getStringExtra(PAGE_TYPE);

        // The listeners must exist before initView, because initView may start the first request
        // straight away.
        initResultListener();
        initView();

        setTitle(title);
    }

    private void initResultListener() {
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

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                doOnSuccess(result);
            }

            @Override
            public void onError() {
                super.onError();
                // Only a page request raised mLastPage, so it is lowered to let the next pull-up
                // ask for the same page again; for example, page 3 fails and the counter returns
                // to 2.
                if (mAppendData) {
                    mLastPage--;
                }
                // Both indicators are closed because the failed request may have come from either
                // pull direction.
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
            }
        };
    }

    /**
     * Closes both pull indicators on every response, then parses it: a null parse result shows the
     * fixed failure toast, error_code 0 fills the list, and any other code shows the server's
     * error_msg through getUnNullString with the failure text as fallback.
     */
    public void doOnSuccess(String result) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();    /*刷新完成*/

        mFlashSalePageVo = GsonUtil.deser(result, FlashSalePageVo.class);
        if (mFlashSalePageVo == null) {
            UIUtil.doToast("获取数据失败");
        } else {
            if (mFlashSalePageVo.getError_code() == 0) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(mFlashSalePageVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    /**
     * A reload resets the counter and clears the list before adding, so page 1 replaces the old
     * rows; a page request adds to the end, so 10 rows plus a page of 10 gives 20.
     */
    private void setDataInView() {
        mTotalPage = mFlashSalePageVo.getPage_info().getPage_total();
        if (!mAppendData) {
            mLastPage = 1;
            mDataList.clear();
        }
        mDataList.addAll(mFlashSalePageVo.getSale_list());
        mFlashSaleAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        // Hides the no-data view that sits inside the refreshable view.
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // The divider is 0.5 dp, converted to pixels for the device.
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setAdapter(mFlashSaleAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener); /*设置item点击事件*/
        if (mFlashSalePageVo == null) {
            refreshData(true); /*没数据时，加载数据*/
        }
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener); /*设置下拉刷新 & 上拉加载*/
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Searches only on the release of Enter, so one press runs one search; returning
                // false leaves the key for the EditText to handle as usual.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });

        mSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each button sets a sort field and direction, for example the price button sends
                // real_price ascending; the default button and any unknown id clear both fields.
                switch (checkedId) {
                    case R.id.sortDefault:
                        mTerm = "";
                        mOrder = "";
                        break;
                    case R.id.sortByPrize:
                        mTerm = "real_price";
                        mOrder = "asc";
                        break;
                    case R.id.sortByCount:
                        mTerm = "surplus";
                        mOrder = "desc";
                        break;
                    case R.id.sortByTime:
                        mTerm = "create_date";
                        mOrder = "desc";
                        break;
                    default:
                        mTerm = "";
                        mOrder = "";
                        break;
                }
                // A new sort reloads from page 1 with the dialog, keeping the current keyword.
                refreshData(true);
            }
        });
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        /**
         * 下拉刷新的动作
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Pull-down clears the search box and keyword, so the reload is unfiltered but keeps
            // the chosen sort.
            editText.setText("");
            mKeyword = "";
            refreshData(false);
        }

        /**
         * 拉起加载的动作
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    /**
     * 设置item点击事件
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FlashSaleItem flashSaleItem = (FlashSaleItem) view;
            // The click position is used directly as an index into mDataList, so rows and list
            // entries must stay in the same order; transfer receives FlashSaleDetail, the clicked
            // item and the FLASH_SALE_ITEM constant.
            FlashSaleVo flashSaleVo = mDataList.get(position); /*获取点击对象*/
            transfer(FlashSaleDetail.class, flashSaleVo, FlashSaleNAList.FLASH_SALE_ITEM);
        }
    };

    /**
     * 商品列表适配器
     */
    private BaseAdapter mFlashSaleAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Reuses the recycled row when there is one and rebinds it in full, because this adapter
        // creates every row as a FlashSaleItem.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlashSaleItem flashSaleItem;
            if (convertView == null) {
                flashSaleItem = new FlashSaleItem(FlashSaleList.this);
            } else {
                flashSaleItem = (FlashSaleItem) convertView;
            }
            FlashSaleVo vo = mDataList.get(position);
            flashSaleItem.setVo(vo);
            return flashSaleItem;
        }
    };

    /**
     * 刷新数据
     */
    private void refreshData(boolean isShowCircleDialog) {
        // Always asks for page 1, so on success the list is replaced.
        getData(false, isShowCircleDialog);
    }

    /**
     * 获取下一页数据
     */
    private void getMoreData() {
        // On the last page the pull-up indicator is closed and a no-more-data toast is shown; for
        // example, with 3 of 3 pages loaded no request is sent.
        if (mLastPage >= mTotalPage) {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
            return;
        }
        // Raised before the request so getData sends the new page number.
        mLastPage++;
        getData(true, false);
    }

    private void getData(boolean appendData, boolean isShowCircleDialog) {
        // Set before sending, because the response handlers read it when the reply comes back.
        mAppendData = appendData;
        // Keyword, sort term and order go with every request, so later pages keep the current
        // filter. A reload asks for page 1. The page size is fixed at 10.
        String url = URL.getUrlWithParams(RequestLink.API_FLASH_SALE, URL.getApiFlashSaleList(mKeyword, mTerm, mOrder, appendData ? mLastPage : 1, 10));
        VolleyUtils.requestGetService(url, isShowCircleDialog ? mLoadingDialogResultListener : mResultListener);
    }

    public void search() {
        // An empty box gives an empty keyword, so the search reloads the unfiltered list; the sort
        // choice is kept.
        mKeyword = editText.getText().toString();
        UIUtil.hideInputMethod(this);
        refreshData(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }

}
