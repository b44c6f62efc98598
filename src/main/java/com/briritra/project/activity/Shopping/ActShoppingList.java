/*
 * Shows one store's goods in a pull-to-refresh list, loading them from the goods-list API ten at a
 * time and letting a keyword search replace the list. initUI reads the store id and title from the
 * intent, builds the two result listeners and then wires the list, adapter, refresh gestures and
 * Enter key in initView. Pull-down resets mLastPage to 1 and clears the list, pull-up advances
 * mLastPage while it is below mTotalPage, and both send their responses through doOnSuccess, which
 * appends the page to mGoodsList. The search path reuses mGoodsList and mTotalPage but replaces
 * the list rather than appending.
 */
package com.briritra.project.activity.Shopping;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.NewsCellFactory;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActShoppingList extends ActionBarActivity {

	public static String TITLE = "TITLE";

	/**
	 * Intent extra key for the store id, which getData and search parse with Integer.parseInt, so
	 * a non-numeric value throws NumberFormatException.
	 */
	public static String STORE_ID = "STORE_ID";

	private String store_id;
	@ViewInject(R.id.Shopping_mListView)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	// 商品列表上次请求页码
	private int mLastPage = 1;
	// 商品列表页码总数
	private int mTotalPage = 1;
	/**
	 * Last page response; initView loads data only while this is still null.
	 */
	private GoodsListVo mGoodsListVo;
	/**
	 * Backing list of mGoodsAdapter: pages are appended, pull-down clears it, and search replaces
	 * it.
	 */
	private List<GoodsListVo.DataBean.GoodsListBean> mGoodsList = new ArrayList<>();

	@ViewInject(R.id.search_edittext)
	private EditText editText;

	private String keyword;
	/**
	 * Used for pull gestures, where the list's own refresh indicator shows progress;
	 * mLoadingDialogResultListener is used for the first load and shows a loading dialog.
	 */
	private ResultListenerImpl mResultListener;

	private String title = "";

	private LoadingDialogResultListenerImpl mLoadingDialogResultListener;

	@Override
	protected int getLayoutId() {
		return R.layout.act_shopping_list;
	}

	@Override
	protected void initUI() {
		super.initUI();
		x.view().inject(this);
		store_id = (String) getIntent().getSerializableExtra(STORE_ID);
		title = (String) getIntent().getSerializableExtra(TITLE);
		// Must run before initView, because initView calls getData(true), which hands over
		// mLoadingDialogResultListener; in the other order that field would still be null.
		initResultListener();
		initView();
		setTitle(title);
	}

	private void initResultListener() {
		mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this,
				getString(R.string.loading)) {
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
				// Undoes the increment made by getMoreData so the next pull-up asks for the same
				// page again, e.g. a failed request for page 3 sets mLastPage back to 2; the guard
				// keeps it at least 1.
				if (mLastPage > 1) {
					mLastPage--;
				}
				// Both are completed because the listener does not know which gesture started the
				// request.
				mPullToRefreshListView.onPullDownRefreshComplete();
				mPullToRefreshListView.onPullUpRefreshComplete();
			}
		};
	}

	public void doOnSuccess(String response) {
		// Ends whichever pull indicator is active before parsing, so a bad response cannot leave
		// the list stuck refreshing.
		mPullToRefreshListView.onPullDownRefreshComplete();
		mPullToRefreshListView.onPullUpRefreshComplete();
		mGoodsListVo = GsonUtil.deser(response, GoodsListVo.class);
		if (mGoodsListVo == null) {
			UIUtil.doToast("获取数据失败");
			return;
		}
		// Only code 200 counts as success; otherwise the server message is shown, or a default
		// text if it is empty.
		if (mGoodsListVo.getError_code() == 200) {
			setDataInView();
		} else {
			UIUtil.doToast(getUnNullString(mGoodsListVo.getError_msg(),
					"获取数据失败"));
		}
	}

	private void setDataInView() {
		if (mGoodsListVo.getData() != null) {
			// Keeps the total from the latest page so getMoreData knows when to stop; the page's
			// goods are appended after the earlier ones.
			mTotalPage = mGoodsListVo.getData().getPage_total();
			this.mGoodsList.addAll(mGoodsListVo.getData().getGoods_list());
			this.mGoodsAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(
				R.id.lv);
		mPullToRefreshListView.getRefreshableView()
				.findViewById(R.id.tv_nodata).setVisibility(View.GONE);
		mListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.divider)));
		mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
		mPullToRefreshListView.setPullRefreshEnabled(true);
		mPullToRefreshListView.setPullLoadEnabled(true);
		mListView.setOnItemClickListener(mOnItemClickListener);
		if (null == mGoodsListVo) {
			getData(true);
		}
		mListView.setAdapter(mGoodsAdapter);
		mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Reacts only on key release so one press starts one search; returning false lets
				// the EditText still handle the key.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					search();
				}
				return false;
			}
		});
	}

	private void refreshData() {
		mLastPage = 1;
		// The list is cleared and redrawn before the request, so an empty list shows while page 1
		// loads.
		mGoodsList.clear();
		this.mGoodsAdapter.notifyDataSetChanged();
		getData(false);
	}

	private void getMoreData() {
		// Example: with mLastPage 2 and mTotalPage 3, page 3 is requested; once mLastPage is 3 the
		// indicator is closed and a no-more-data toast shown.
		if (mLastPage < mTotalPage) {
			mLastPage++;
			getData(false);
		} else {
			mPullToRefreshListView.onPullUpRefreshComplete();
			UIUtil.doToast(getString(R.string.no_more_data));
		}
	}

	/**
	 * Requests page mLastPage with a page size of 10; showLoading picks the loading-dialog
	 * listener instead of the plain one.
	 */
	private void getData(boolean showLoading) {
		VolleyUtils.requestGetService(
				URL.getUrlWithParams(RequestLink.API_GOODS_LIST,
						URL.getGoodsList(Integer.parseInt(store_id), mLastPage,
								10)),
				showLoading ? mLoadingDialogResultListener : mResultListener);
		URL.getUrlWithParams(RequestLink.API_GOODS_LIST,
				URL.getGoodsList(Integer.parseInt(store_id), mLastPage, 10));
	}

	/**
	 * An empty keyword does nothing. Results replace the whole list, and mTotalPage is then set to
	 * mLastPage so pull-up appends no unfiltered page.
	 */
	public void search() {
		keyword = editText.getText().toString();
		if (StringUtils.isNotEmpty(keyword)) {
		    UIUtil.hideInputMethod(this);
			VolleyUtils.requestGetService(
					URL.getUrlWithParams(RequestLink.API_GOODS_LIST,
							URL.getGoodsListSearch(keyword, Integer.parseInt(store_id))),
					new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
						@Override
						public void onSuccess(String response) {
							super.onSuccess(response);
							GoodsListVo goodsListVo = GsonUtil.deser(response, GoodsListVo.class);
							if (goodsListVo == null) {
								UIUtil.doToast("获取数据失败");
								return;
							}
							if (goodsListVo.getError_code() == 200) {
								setDataInView(goodsListVo);
								// setDataInView has just set mTotalPage from the response, so this
								// line must come after that call to take effect.
								mTotalPage = mLastPage;
							} else {
								UIUtil.doToast(BaseActivity.getUnNullString(goodsListVo.getError_msg(), "获取数据失败"));
							}
						}
						@Override
						public void onError() {
							super.onError();
						}
					});
		}
	}

	private PullToRefreshBase.OnRefreshListener<View> mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Clearing the search box makes the refresh return the unfiltered store list.
			editText.setText("");
			refreshData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			getMoreData();
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// The row position indexes mGoodsList directly, and the bean is passed to
			// ShoppingDetail as a Serializable extra.
			transfer(ShoppingDetail.class, (Serializable) mGoodsList.get(position),"WEB_SHOPPING_DETAIL");
		}
	};

	/**
	 * Replaces the list instead of appending, for search results.
	 */
	private void setDataInView(GoodsListVo goodsListVo) {
		mTotalPage = goodsListVo.getData().getPage_total();
		mGoodsList.clear();
		this.mGoodsList.addAll(goodsListVo.getData().getGoods_list());
		this.mGoodsAdapter.notifyDataSetChanged();
	}

	private BaseAdapter mGoodsAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mGoodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGoodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			// The factory picks the row layout from the bean; Android needs this value to be below
			// getViewTypeCount.
			GoodsListVo.DataBean.GoodsListBean goodsListBean = mGoodsList
					.get(position);
			return NewsCellFactory.getViewType(goodsListBean);
		}

		@Override
		public int getViewTypeCount() {
			// One view type per NewsCellType constant, so every type the factory returns has a
			// slot in the recycler.
			return NewsCellFactory.NewsCellType.values().length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GoodsListVo.DataBean.GoodsListBean goodsListBean = mGoodsList
					.get(position);
			// convertView is handed over so the factory can reuse a recycled row of the same type.
			View viewNewsCell = NewsCellFactory.createNewCell(
					ActShoppingList.this, convertView, goodsListBean);
			return viewNewsCell;
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics page start, paired with onPageEnd in onStop under the same title.
		TCAgent.onPageStart(this, title);
	}

	@Override
	protected void onStop() {
		super.onStop();
		TCAgent.onPageEnd(this, title);
	}

}
