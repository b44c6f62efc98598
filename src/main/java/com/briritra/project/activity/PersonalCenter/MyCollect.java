/*
 * Lists the user's favourites, mixing expert ("qa") entries and goods ("mall") entries in one
 * list, and opens the matching detail screen on tap. initUI creates two listeners that share
 * doOnSuccess, one showing a loading dialog for the first fetch and one silent for refresh and
 * paging, then InitView sets up the list and calls getData(true). Each successful reply is parsed
 * into myCollectVo and its collect_list is appended to collectListBeanList, which backs the
 * adapter. refreshData clears that list before fetching, while getMoreData appends to it. InitView
 * switches off pull-down refresh and pull-up loading on the widget.
 */
package com.briritra.project.activity.PersonalCenter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.QuestionAnswer.WebExportInfo;
import com.briritra.project.activity.Shopping.ShoppingDetail;
import com.briritra.project.entity.ExpertVo;
import com.briritra.project.entity.GoodsListVo;
import com.briritra.project.entity.MyCollectVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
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

public class MyCollect extends ActionBarActivity {
    @ViewInject(R.id.FragmentNews_mPullToRefreshLisView)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Inner ListView, found inside the refreshable view by id rather than injected.
     */
    private ListView mListView;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private MyCollectVo myCollectVo;
    /**
     * Page counters read only by refreshData and getMoreData; both start at 1.
     */
    private int mLastPage = 1;
    private int mTotalPage = 1;
    /**
     * Rows shown by the adapter, in the order they were appended; click positions index straight
     * into this list.
     */
    private List<MyCollectVo.DataBean.CollectListBean> collectListBeanList = new ArrayList<MyCollectVo.DataBean.CollectListBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_collect;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("我的收藏");
        initResultListener();
        InitView();
    }

    private void InitView() {
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        View tv_nodata = mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        // The empty-state view is hidden and is not shown again, even when no items come back.
        tv_nodata.setVisibility(View.GONE);
        mListView.setDivider(null);
        mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
        // With both pull gestures off, the list is filled only by the first fetch in InitView.
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mListView.setOnItemClickListener(mOnItemClickListener);
        // myCollectVo is still null on the first initUI, so the first load always uses the
        // listener with the loading dialog.
        if (myCollectVo == null) {
            getData(true);
        }
        // The adapter is attached right after the request starts; the reply arrives later through
        // its callback, so the notifyDataSetChanged that follows reaches this adapter.
        mListView.setAdapter(mCollectListAdapter);

    }

    /**
     * Builds the two listeners once, before any request. They differ only in the loading dialog,
     * and both pass the reply to doOnSuccess.
     */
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
            }
        };
    }

    /**
     * Each reply replaces myCollectVo. Unparseable replies give a failure toast, code 200 appends
     * the rows, and any other code toasts the server's message.
     */
    public void doOnSuccess(String response) {
        myCollectVo = GsonUtil.deser(response, MyCollectVo.class);
        Log.e("response", response);
        if (myCollectVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (myCollectVo.getError_code() == 200) {
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(myCollectVo.getError_msg(), "获取数据失败"));
        }
    }

    private void setDataInView() {
        // A null collect_list leaves the current rows unchanged; a non-null one is appended, not
        // swapped in.
        if (myCollectVo.getData().getCollect_list() != null) {
            collectListBeanList.addAll(myCollectVo.getData().getCollect_list());
            mCollectListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * show picks the dialog listener or the silent one. The request carries only the base
     * parameters.
     */
    private void getData(boolean show) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_MYCOLLECT, URL.getBaseParams()), show ? mLoadingDialogResultListener : mResultListener);
        Log.e("url", URL.getUrlWithParams(RequestLink.API_MYCOLLECT, URL.getBaseParams()));
    }

    /**
     * Resets the page and clears the rows before fetching, so the new reply replaces the old rows
     * instead of being appended after them.
     */
    private void refreshData() {
        mLastPage = 1;
        collectListBeanList.clear();
        getData(false);
    }

    /**
     * For example, with mLastPage 1 and mTotalPage 3 it moves to page 2 and fetches; once
     * mLastPage reaches 3 it ends the pull-up indicator and toasts that there is no more data.
     */
    private void getMoreData() {
        if (mLastPage < mTotalPage) {
            mLastPage += 1;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * A "qa" row opens WebExportInfo with a new ExpertVo holding the expert's name and id under
     * the key "WEB_EX_INFO"; a row of any other type opens ShoppingDetail with a goods object
     * holding only the goods id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (collectListBeanList.get(position).getType().equals("qa")) {
                ExpertVo mExpertVo = new ExpertVo();
                mExpertVo.setExpert_name(collectListBeanList.get(position).getExpert_name());
                mExpertVo.setId(collectListBeanList.get(position).getExpert_id());
                transfer(WebExportInfo.class, mExpertVo, "WEB_EX_INFO");
            } else {
                GoodsListVo.DataBean.GoodsListBean mGoodsVo = new GoodsListVo.DataBean.GoodsListBean();
                mGoodsVo.setId(collectListBeanList.get(position).getGoods_id());
                transfer(ShoppingDetail.class, mGoodsVo, "WEB_SHOPPING_DETAIL");
            }
        }
    };

    /**
     * Adapter over collectListBeanList; its row count follows the list, so each change to the list
     * needs a notifyDataSetChanged.
     */
    private BaseAdapter mCollectListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return collectListBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return collectListBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports item id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MyView myView;
            // View holder: a recycled row reuses the MyView stored in its tag. Null fields below
            // clear the text or image so the row does not keep the item it last showed.
            if (view == null) {
                myView = new MyView();
                view = LayoutInflater.from(MyCollect.this).inflate(R.layout.item_my_collect, null);
                myView.tvName = (TextView) view.findViewById(R.id.tv_name);
                myView.tvCompany = (TextView) view.findViewById(R.id.tv_company);
                myView.tvOffice = (TextView) view.findViewById(R.id.tv_office);
                myView.img = (ImageView) view.findViewById(R.id.img);
                myView.tvModleType = (TextView) view.findViewById(R.id.tv_model_type);
                myView.tvType = (TextView) view.findViewById(R.id.tv_type);
                myView.tvTime = (TextView) view.findViewById(R.id.tv_time);
                myView.tvGoods = (TextView) view.findViewById(R.id.tv_goods);
                myView.tvPrice = (TextView) view.findViewById(R.id.tv_price);
                myView.linear_qa = (LinearLayout) view.findViewById(R.id.linear_qa);
                myView.linear_shop = (LinearLayout) view.findViewById(R.id.linear_shop);
                view.setTag(myView);
            } else {
                myView = (MyView) view.getTag();
            }
            // The time is set for every row; a row whose type is neither "qa" nor "mall" gets only
            // this update.
            myView.tvTime.setText(collectListBeanList.get(i).getCreated());
            // Each type shows its own block and hides the other, because a recycled row may last
            // have shown the other type.
            if (collectListBeanList.get(i).getType().equals("qa")) {
                myView.linear_qa.setVisibility(View.VISIBLE);
                myView.linear_shop.setVisibility(View.GONE);
                myView.tvModleType.setText("泉知道");
                // Shows the first class name as the tag. A null list, an empty list or a null
                // first entry clears the tag.
                if (collectListBeanList.get(i).getClass_name() != null && !collectListBeanList.get(i).getClass_name().isEmpty()
                        && collectListBeanList.get(i).getClass_name().get(0) != null) {
                    myView.tvType.setText(collectListBeanList.get(i).getClass_name().get(0));
                } else {
                    myView.tvType.setText("");
                }
                if (collectListBeanList.get(i).getHead_path() != null) {
                    // A null image URL cancels any load still pending for this recycled ImageView
                    // before the placeholder is set, so a late image cannot overwrite the
                    // placeholder.
                    ImageLoader.getInstance().displayImage(collectListBeanList.get(i).getHead_path(), myView.img, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(myView.img);
                    myView.img.setImageResource(R.mipmap.news_holder);
                }

                if (collectListBeanList.get(i).getExpert_name() != null) {
                    myView.tvName.setText(collectListBeanList.get(i).getExpert_name());
                } else {
                    myView.tvName.setText("");
                }
                if (collectListBeanList.get(i).getCompany() != null) {
                    myView.tvCompany.setText(collectListBeanList.get(i).getCompany());
                } else {
                    myView.tvCompany.setText("");
                }
                if (collectListBeanList.get(i).getCate_name() != null && !collectListBeanList.get(i).getCate_name().equals("")) {
                    myView.tvOffice.setVisibility(View.VISIBLE);
                    myView.tvOffice.setText(collectListBeanList.get(i).getOffices());
                } else {
                    myView.tvOffice.setVisibility(View.INVISIBLE);
                }
            } else if (collectListBeanList.get(i).getType().equals("mall")) {
                myView.linear_qa.setVisibility(View.GONE);
                myView.linear_shop.setVisibility(View.VISIBLE);
                myView.tvModleType.setText("商城");
                if (collectListBeanList.get(i).getStore_name() != null) {
                    myView.tvType.setText(collectListBeanList.get(i).getStore_name());
                } else {
                    myView.tvType.setText("");
                }

                if (collectListBeanList.get(i).getImages_url() != null) {
                    ImageLoader.getInstance().displayImage(collectListBeanList.get(i).getImages_url(), myView.img, ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder));
                } else {
                    ImageLoader.getInstance().cancelDisplayTask(myView.img);
                    myView.img.setImageResource(R.mipmap.news_holder);
                }
                if (collectListBeanList.get(i).getName() != null) {
                    myView.tvGoods.setText(collectListBeanList.get(i).getName());
                } else {
                    myView.tvGoods.setText("");
                }
                if (collectListBeanList.get(i).getShow_price() != null) {
                    // Adds the yuan sign in front of the price; for example, "99.00" shows as
                    // "￥99.00".
                    myView.tvPrice.setText("￥" + collectListBeanList.get(i).getShow_price());
                } else {
                    myView.tvPrice.setText("");
                }
            }
            return view;
        }

        // Holds the row's views, looked up once when the row is inflated and kept in its tag for
        // reuse.
        class MyView {
            TextView tvName, tvCompany, tvOffice, tvModleType, tvType, tvTime, tvGoods, tvPrice;
            ImageView img;
            LinearLayout linear_qa, linear_shop;
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The page name must match the one passed to onPageEnd so the agent pairs the two calls.
        TCAgent.onPageStart( this, "我的收藏" );
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd( this, "我的收藏" );
    }

    /**
     * Pulling down reloads from the first page; pulling up asks for the next page through
     * getMoreData.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };
}
