/*
 * Shows a paged, pull-to-refresh list of either recipes or preferential items, and the integer
 * intent extra picks which one. That value, pageType, decides the request URL, the response class
 * Gson parses into, which backing list is filled, which row cell is drawn and what the detail
 * screen receives. initUI wires the list, its listeners and the search box, then loads page 1.
 * Pull-down clears the list and reloads page 1, and pull-up asks for the next page while mLastPage
 * is below mTotalPage. Each page is parsed in doOnSuccess and appended, while a keyword search
 * replaces the list outright.
 */
package com.briritra.project.activity.quanzhouFood;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.PreferentialPageVo;
import com.briritra.project.entity.PreferentialVo;
import com.briritra.project.entity.RecipePageVo;
import com.briritra.project.entity.RecipeVo;
import com.briritra.project.ui.CookingItemCell;
import com.briritra.project.ui.FavorableItemCell;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.StringUtils;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 优惠信息
 */
public class FavorableInfo extends ActionBarActivity {
	
	/**
	 * Intent extra key for the list type: 0 gives the information list, 1 recipes and 2 the
	 * detective list.
	 */
	public static String PAGE_TYPE = "PAGE_TYPE";

	@ViewInject(R.id.activity_list)
	private PullToRefreshListView refreshListView;
	@ViewInject(R.id.search_edittext)
	private EditText editText;
	private TextView hintTxt;// 数据为空的提示 TextView
	private ListView listView;

	/**
	 * Holds -1 when the extra is missing. Only the value 1 selects recipes, so every other value
	 * uses the preferential list and its cells.
	 */
	private int pageType ;
	private String keyword;
	private String title;
	// 分页信息
	private RecipePageVo mRecipePageVo;
	private PreferentialPageVo mPreferentialPageVo;
	/**
	 * One-based number of the last page requested. getMoreData raises it before the request is
	 * sent, and the error handler lowers it again.
	 */
	private int mLastPage = 1;
	/**
	 * Set from page_info.page_total on every successful page, and reset to 1 by a search.
	 */
	private int mTotalPage = 1;
	
	/**
	 * Only one of the two lists is ever filled in a given screen, because pageType does not change
	 * after initUI.
	 */
	private List<PreferentialVo> mPreferentialVoList = new ArrayList<PreferentialVo>();
	private List<RecipeVo> mRecipeVoList = new ArrayList<RecipeVo>();
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_favorable_info;
	}

	@Override
	protected void initUI() {
		super.initUI();
		x.view().inject(this);
		pageType = getIntent().getIntExtra(PAGE_TYPE, -1);
		// Any value other than 0, 1 or 2 leaves both the bar title and the analytics title unset.
		switch (pageType) {
		case 0:
			setTitle("优惠信息");
			title = "优惠信息";
			break;
		case 1:
			setTitle("教你做菜");
			title = "教你做菜";
			break;
		case 2:
			setTitle("美食大侦探");
			title = "美食大侦探";
			break;
		default:
			break;
		}
		
		// Must run before getData(true) below, because getData hands one of these listeners to the
		// request.
		initResultListener();
		
		listView = (ListView) refreshListView.getRefreshableView().findViewById(R.id.lv);
		hintTxt = (TextView) refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
		hintTxt.setVisibility(View.GONE);
		listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
		// Turns half a density-independent pixel into device pixels, so the divider stays thin on
		// every screen density.
		listView.setDividerHeight(DensityUtil.dip2px(0.5f));
		listView.setAdapter(mFavorableAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String pageType = null;
				String id_info = null;
				String pageTitle = null;
				String description = null;
				// Maps the list type to the string that FavorableDetail receives, for example 2
				// becomes "detective".
				switch (FavorableInfo.this.pageType) {
				case 0:
					pageType = "information";
					break;
				case 1:
					pageType = "cooking";
					break;
				case 2:
					pageType = "detective";
					break;
				default:
					break;
				}
				// position indexes the same list the adapter draws for this pageType, so the
				// tapped row and the data item match.
				if (FavorableInfo.this.pageType == 1) {
					RecipeVo recipeVo = mRecipeVoList.get(position);
					id_info = recipeVo.getId();
					pageTitle = recipeVo.getTitle();
					description = recipeVo.getDescription();
				}else {
					PreferentialVo preferentialVo = mPreferentialVoList.get(position);
					id_info = preferentialVo.getId();
					pageTitle = preferentialVo.getTitle();
					description = preferentialVo.getDescription();
				}
				
				Map<String, String> map = new HashMap<String, String>();
				map.put("PAGE_TYPE", pageType);
				map.put("PAGE_ID", id_info);
				map.put("PAGE_TITLE", pageTitle);
				map.put("PAGE_DESCRIPTION", description);
				FavorableInfo.this.transfer(FavorableDetail.class, "PAGE_MAP", map);
			}
		});
		refreshListView.setOnRefreshListener(mOnRefreshListener);
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Reacts only on key-up, so one Enter press runs one search rather than two.
				// Returning false lets the EditText still handle the key itself.
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					search();
				}
				return false;
			}
		});
		// The first load shows the loading dialog. Later pull refreshes use the plain listener,
		// because the pull header already shows progress.
		getData(true);
	}
	
	
	/**
	 * The dialog listener serves only the first load. The plain listener serves pull-down and
	 * pull-up requests.
	 */
	private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
	private ResultListenerImpl mResultListener;

	private void initResultListener() {
		mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doOnSuccess(t);
			}

			@Override
			public void onError() {
				super.onError();
			}
		};

		mResultListener = new ResultListenerImpl(this) {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				doOnSuccess(t);
			}

			// Stops both pull indicators and undoes the page step taken by getMoreData. For
			// example, if a request for page 3 fails, mLastPage drops back to 2, so the next
			// pull-up asks for page 3 again.
			@Override
			public void onError() {
				super.onError();
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				if (mLastPage > 1) {
					mLastPage -= 1;
				}
			}
		};
	}
	
	/**
	 * Closes both pull indicators whatever started the request, then parses into the page class
	 * that matches pageType. A null result, or a non-zero error_code, shows a toast and leaves the
	 * list unchanged.
	 */
	public void doOnSuccess(String response){
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		BaseVo mBaseVo;
		if (pageType == 1) {
			mRecipePageVo = GsonUtil.deser(response, RecipePageVo.class);
			mBaseVo = mRecipePageVo;
		}else {
			mPreferentialPageVo = GsonUtil.deser(response, PreferentialPageVo.class);
			mBaseVo = mPreferentialPageVo;
		}
		if (mBaseVo == null) {
			UIUtil.doToast("获取数据失败");
		} else if (mBaseVo.getError_code() == 0) {
			setDataInView();
		} else {
			UIUtil.doToast(getUnNullString(mBaseVo.getError_msg(), "获取数据失败"));
		}
	}
	
	/**
	 * Appends rather than replaces. This is why refreshData clears the list first, since otherwise
	 * page 1 would appear twice.
	 */
	private void setDataInView() {
		if (pageType == 1) {
			mTotalPage = mRecipePageVo.getPage_info().getPage_total();
			mRecipeVoList.addAll(mRecipePageVo.getRecipe_list());
		}else {
			mTotalPage = mPreferentialPageVo.getPage_info().getPage_total();
			mPreferentialVoList.addAll(mPreferentialPageVo.getPreferential_list());
		}
		mFavorableAdapter.notifyDataSetChanged();
	}
	
	PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
			// Clearing the search text lets a pull-down take the list back from search results to
			// the full listing.
			editText.setText("");
			refreshData();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
			getMoreData();
		}
	};
	
	/**
	 * With mLastPage 2 and mTotalPage 3, a pull-up requests page 3. The next pull-up finds 3 < 3
	 * false, so it only closes the footer and shows the no-more-data toast.
	 */
	private void getMoreData() {
		if (mLastPage < mTotalPage) {
			mLastPage += 1;
			getData(false);
		} else {
			refreshListView.onPullUpRefreshComplete();
			UIUtil.doToast(getString(R.string.no_more_data));
		}
	}
	
	/**
	 * The list is emptied and the adapter told before the request goes out, so old rows are not
	 * shown next to the new page 1.
	 */
	private void refreshData(){
		mLastPage = 1;
		if (pageType == 1) {
			mRecipeVoList.clear();
		}else {
			mPreferentialVoList.clear();
		}
		mFavorableAdapter.notifyDataSetChanged();
		getData(false);
	}
	
	/**
	 * Pages hold 10 items. The type string is sent only for the preferential API, so it stays null
	 * for recipes.
	 */
	private void getData(boolean showLoading) {
		String type = null;
		if (pageType != 1) {
			if (pageType == 0) {
				type = "information";
			}else {
				type = "detective";
			}
		}
		String url;
		if (pageType == 1) {
			url = URL.getUrlWithParams(RequestLink.API_RECIPE, URL.getRecipeList(mLastPage,
					10));
		}else {
			url = URL.getUrlWithParams(RequestLink.API_PREFERENTIAL, URL.getPreferentialList(type,
					mLastPage, 10));
		}
		VolleyUtils.requestGetService(url, showLoading ? mLoadingDialogResultListener : mResultListener);
	}
	
	/**
	 * Does nothing when the box is empty. Otherwise it hides the keyboard and queries the search
	 * API for this pageType, with one request and no paging.
	 */
	public void search() {
		keyword = editText.getText().toString();
		if (StringUtils.isNotEmpty(keyword)) {
			UIUtil.hideInputMethod(this);
			String getMyCollectionType = null;
			if (pageType != 1) {
				if (pageType == 0) {
					getMyCollectionType = "information";
				}else {
					getMyCollectionType = "detective";
				}
			}
			String url;
			if (pageType == 1) {
				url = URL.getUrlWithParams(RequestLink.API_RECIPE_SEARCH, URL.searchRecipe(keyword));
			}else {
				url = URL.getUrlWithParams(RequestLink.API_PREFERENTIAL_SEARCH, URL.searchPreferential(getMyCollectionType, keyword));
			}
			
			// The search results replace the whole list instead of adding a page. The paging
			// counters are reset so pulling up does not append the unfiltered listing.
			VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
				// Keeps the parsed response so that the success branch can read the typed list
				// after the shared error check on baseVo.
				private BaseVo baseVo;
				private RecipeSearchReturn recipeSearchReturn;
				private PreferentialSearchReturn preferentialSearchReturn;
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					if (pageType == 1) {
						//食谱搜索
						recipeSearchReturn = GsonUtil.deser(response, RecipeSearchReturn.class);
						baseVo = recipeSearchReturn;

					}else {
						preferentialSearchReturn = GsonUtil.deser(response, PreferentialSearchReturn.class);
						baseVo = preferentialSearchReturn;
					}
					if (baseVo == null) {
						UIUtil.doToast("获取数据失败");
					} else if (baseVo.getError_code() == 0) {
						mLastPage = 1;
						mTotalPage = 1;
						if (pageType == 1) {
							//食谱搜索
							mRecipeVoList.clear();
							mRecipeVoList.addAll(recipeSearchReturn.getScenic_list());
							mFavorableAdapter.notifyDataSetChanged();

						}else {
							mPreferentialVoList.clear();
							mPreferentialVoList.addAll(preferentialSearchReturn.getScenic_list());
							mFavorableAdapter.notifyDataSetChanged();
						}
					} else {
						UIUtil.doToast(getUnNullString(baseVo.getError_msg(), "获取数据失败"));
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
	 * Draws a CookingItemCell for recipes and a FavorableItemCell otherwise. Casting a recycled
	 * convertView works because pageType, and so the cell type, stays fixed for the life of the
	 * screen. getItem and getItemId return placeholders, because the click handler reads the
	 * backing lists directly.
	 */
	private BaseAdapter mFavorableAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (pageType == 1) {
				if (convertView == null) {
					view = new CookingItemCell(FavorableInfo.this);
				}else {
					view = (CookingItemCell) convertView;
				}
				
				RecipeVo recipeVo = mRecipeVoList.get(position);
				((CookingItemCell)view).setImage(recipeVo.getPic_path());
				((CookingItemCell)view).setTitle(recipeVo.getTitle());
				((CookingItemCell)view).setScore(recipeVo.getScore());
				((CookingItemCell)view).setStore(recipeVo.getStore_title());
				((CookingItemCell)view).setCook(recipeVo.getCook_name());
				
			}else {
				if (convertView == null) {
					view = new FavorableItemCell(FavorableInfo.this);
				}else {
					view = (FavorableItemCell) convertView;
				}
				
				PreferentialVo preferentialVo = mPreferentialVoList.get(position);
				((FavorableItemCell)view).setImage(preferentialVo.getPic_path());
				((FavorableItemCell)view).setTitle(preferentialVo.getTitle());
				((FavorableItemCell)view).setScore(preferentialVo.getScore());
				((FavorableItemCell)view).setPrice(preferentialVo.getCapita_consumption());
				((FavorableItemCell)view).setFood("披萨");//没有来源的测试数据
				((FavorableItemCell)view).setAddress(preferentialVo.getAddr());
			}
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			// Counts the list the rows are drawn from, which matches the list the click handler
			// reads.
			return pageType == 1 ? mRecipeVoList.size() : mPreferentialVoList.size();
		}
	};
	
	//优惠信息、美食大侦探搜索 返回对象
	public class PreferentialSearchReturn extends BaseVo{
		/**
		 * Gson fills this from the search response's scenic_list field. The results are
		 * PreferentialVo items, the same type the normal listing uses.
		 */
		private List<PreferentialVo> scenic_list;

		public List<PreferentialVo> getScenic_list() {
			return scenic_list;
		}

		public void setScenic_list(List<PreferentialVo> scenic_list) {
			this.scenic_list = scenic_list;
		}

	}
	
	//教你做菜搜索 返回对象
	public class RecipeSearchReturn extends BaseVo{
		/**
		 * Filled from the recipe search response's scenic_list field as RecipeVo items, so search
		 * results reuse the recipe list and its cells.
		 */
		private List<RecipeVo> scenic_list;

		public List<RecipeVo> getScenic_list() {
			return scenic_list;
		}

		public void setScenic_list(List<RecipeVo> scenic_list) {
			this.scenic_list = scenic_list;
		}

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Starts page analytics under the screen title. onStop ends it under the same title, so
		// the two calls pair up across each visible period.
		TCAgent.onPageStart(FavorableInfo.this, title);
	}
	@Override
	protected void onStop() {
		super.onStop();
		TCAgent.onPageEnd(FavorableInfo.this, title);
	}
}
