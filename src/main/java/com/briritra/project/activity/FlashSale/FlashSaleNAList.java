/*
 * Shows one flash-sale item passed in the intent as a header, and below it a two-column grid of
 * sale items fetched from the server for that item's id, with pull-down reload and pull-up paging.
 * Loading follows the same route as the plain list: getData records the append flag and sends the
 * request, the chosen listener passes the reply to doOnSuccess, and setDataInView replaces or
 * extends mDataList. Here the page counter is also rolled back when the reply cannot be parsed or
 * carries an error code. Tapping a grid cell opens FlashSaleDetail with that cell's item.
 */
package com.briritra.project.activity.FlashSale;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.FlashSalePageVo;
import com.briritra.project.entity.FlashSaleVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshGridView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 秒杀列表
 *
 */
public class FlashSaleNAList extends ActionBarActivity{
    /**
     * Intent extra key for the FlashSaleVo shown in the header; FlashSaleList also passes it when
     * opening the detail screen.
     */
    public static final String FLASH_SALE_ITEM = "FLASH_SALE_ITEM";

    /**
     * Holds a grid, not a list.
     */
    @ViewInject(R.id.FlashSale_mGridView)
    private PullToRefreshGridView mPullToRefreshListView;
    private GridView mListView;
    /**
     * The header views from here down to mButton are injected in initUI and show mFlashSaleItem.
     */
    @ViewInject(R.id.FlashSaleItem_mImage)
    private ImageView mImage;
    @ViewInject(R.id.FlashSaleItem_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.FlashSaleItem_mPrice)
    private TextView mPrice;
    @ViewInject(R.id.FlashSaleItem_mRealPrice)
    private TextView mRealPrice;
    @ViewInject(R.id.FlashSaleItem_mButton)
    private TextView mButton;

    private FlashSalePageVo mFlashSalePageVo;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;

    private int mLastPage = 1;
    private int mTotalPage = 1;
    private List<FlashSaleVo> mDataList = new ArrayList<FlashSaleVo>();
    private boolean mAppendData = false; /*是否追加数据*/

    /**
     * The item read from the intent; its id is sent with every grid request.
     */
    private FlashSaleVo mFlashSaleItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flash_sale_na_list;
    }

    public void setImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, mImage, ImageLoaderUtil.getOptionCustom(0));
    }

    public void setItemTitle(String title) {
        mTitle.setText(title);
    }

    public void setPrice(String price) {
        mPrice.setText("¥" + price);
    }

    public void setRealPrice(String realPrice) {
        mRealPrice.setText("¥" + realPrice);
    }


    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("详情");
        // The item is used straight away, so the intent must carry a FlashSaleVo under
        // FLASH_SALE_ITEM.
        mFlashSaleItem = (FlashSaleVo) getIntent().getSerializableExtra(FLASH_SALE_ITEM);

        mPrice.setPaintFlags(mPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setImage(mFlashSaleItem.getPic_path());
        setItemTitle(mFlashSaleItem.getTitle());
        setPrice(mFlashSaleItem.getPrice());
        setRealPrice(mFlashSaleItem.getReal_price());
        // The button shows the sold-out text when the remaining count is zero or less, and the
        // ended text otherwise.
        if (mFlashSaleItem.getSurplus() <= 0) {
            mButton.setText("抢光了...");
        } else {
            mButton.setText("已结束");
        }

        // The listeners are built before initView, because initView may start the first request.
        initResultListener();
        initView();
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
                // ask for the same page again.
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
     * Closes both pull indicators first, then undoes a page increment on a parse failure or a
     * nonzero error_code; for example, pull-up raises page 2 to 3, the server returns an error,
     * the counter goes back to 2, and the next pull-up asks for page 3 again.
     */
    public void doOnSuccess(String result) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();    /*刷新完成*/

        mFlashSalePageVo = GsonUtil.deser(result, FlashSalePageVo.class);
        if (mFlashSalePageVo == null) {
            if (mAppendData) {
                mLastPage--;
            }
            UIUtil.doToast("获取数据失败");
        } else {
            if (mFlashSalePageVo.getError_code() == 0) {
                setDataInView();
            } else {
                if (mAppendData) {
                    mLastPage--;
                }
                UIUtil.doToast(getUnNullString(mFlashSalePageVo.getError_msg(), "获取数据失败"));
            }
        }
    }

    private void setDataInView() {
        // A reload resets the counter and clears the list, so page 1 replaces the old cells; a
        // page request adds its items to the end.
        mTotalPage = mFlashSalePageVo.getPage_info().getPage_total();
        if (!mAppendData) {
            mLastPage = 1;
            mDataList.clear();
        }
        mDataList.addAll(mFlashSalePageVo.getSale_list());
        mFlashSaleAdapter.notifyDataSetChanged();
    }

    private void initView() {
        mListView = (GridView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.gv);
        // Two columns per row.
        mListView.setNumColumns(2);
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mPullToRefreshListView.setPullRefreshEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(true);
        mListView.setAdapter(mFlashSaleAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener); /*设置item点击事件*/
        // Starts the first load with the dialog only when no page has been parsed yet.
        if (mFlashSalePageVo == null) {
            refreshData(true); /*没数据时，加载数据*/
        }
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener); /*设置下拉刷新 & 上拉加载*/
    }

    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        /**
         * 下拉刷新的动作
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Reloads page 1 without the dialog, since the pull indicator shows progress.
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
            // The cell position is used directly as an index into mDataList, so cells and list
            // entries must stay in the same order.
            FlashSaleVo flashSaleVo = mDataList.get(position); /*获取点击对象*/
            transfer(FlashSaleDetail.class, flashSaleVo, FLASH_SALE_ITEM);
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

        // Reuses the recycled cell when there is one and rebinds it in full, since this adapter
        // creates every cell as a FlashSaleNAItem.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FlashSaleNAItem flashSaleItem;
            if (convertView == null) {
                flashSaleItem = new FlashSaleNAItem(FlashSaleNAList.this);
            } else {
                flashSaleItem = (FlashSaleNAItem) convertView;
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
        // Always asks for page 1, so on success the grid contents are replaced.
        getData(false, isShowCircleDialog);
    }

    /**
     * 获取下一页数据
     */
    private void getMoreData() {
        // On the last page the pull-up indicator is closed and a no-more-data toast is shown
        // instead of a request; for example, with 2 of 2 pages loaded nothing is sent.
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
        // Set before sending, because doOnSuccess and onError read it to append and to roll back.
        mAppendData = appendData;
        // Requests are scoped by the header item's id, page mLastPage (1 for a reload) and a fixed
        // size of 10. No keyword or sort is sent.
        String url = URL.getUrlWithParams(RequestLink.API_FLASH_SALE_NA, URL.getApiFlashSaleListNA(mFlashSaleItem.getId(), appendData ? mLastPage : 1, 10));
        VolleyUtils.requestGetService(url, isShowCircleDialog ? mLoadingDialogResultListener : mResultListener);
    }

}
