/*
 * Lists the goods of one welfare community project, opened from ActWelfareCommunity with the raw
 * store type and the chosen StoreProjectVo as extras. The project's id filters the goods request
 * and its title becomes the screen title. Paging works as on the community screen: pulling down
 * sets page to 1 and replaces the adapter's goods, pulling up appends the next page, and page
 * advances after each response with error_code 0. Tapping a goods row builds a GoodsParameterVo
 * from the goods id, the store type and the project's title and description, then opens
 * ActGoogsInfo with it.
 */
package com.briritra.project.activity.QuanMai;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ChoicenessListAdapter;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoreGoodsListVo;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 福利社区商品列表页面
 */
public class ActWelfareCommunityList extends ActionBarActivity {
    @ViewInject(R.id.RefreshListView)
    private PullToRefreshListView refreshListView;

    private int page = 1;
    private String pageSize = "10";
    private String storeType;
    private ListView listView;
    private TextView hintTxt;
    private StoreProjectVo projectVo;
    private int type;
    /**
     * Id of the project whose goods are listed; stays null if no project extra arrived.
     */
    private String communityId;

    private ChoicenessListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_listview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        // Shown only when no project extra came in; otherwise it is replaced by the project's
        // title below.
        setTitle("福利团购");
        // Read under the same key that ActWelfareCommunity uses when it opens this screen.
        projectVo = (StoreProjectVo) getIntent().getSerializableExtra("WelfareCommunity");
        type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE, 0);
        // Same mapping as the community screen: type 0 and any value other than 0 or 1 set the
        // store code and colours, while type 1 sets only the code.
        if (type == 0) {
            storeType = "qmyx";
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        } else if (type == 1) {
            storeType = "thgo";
        } else {
            storeType = "wlty";
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }
        if (projectVo != null) {
            communityId = projectVo.getId();
            setTitle(projectVo.getTitle());
        }
        // Rows are built by ChoicenessListAdapter, whose items are read back as StoreGoodsListVo
        // on tap.
        adapter = new ChoicenessListAdapter(this);

        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);

        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                getData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreGoodsListVo vo = (StoreGoodsListVo) adapter.getItem(position);
                GoodsParameterVo parameterVo = new GoodsParameterVo();
                parameterVo.setGoodId(vo.getId());
                parameterVo.setType(type);
                // Name and recommendation come from the project, not from the goods item, so every
                // goods item opened from this list carries the same text.
                parameterVo.setGoodsName(projectVo.getTitle());
                parameterVo.setGoodsRecommend(projectVo.getDescription());
                transfer(ActGoogsInfo.class, parameterVo, ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
        // Starts the first load only after the refresh and click listeners are set.
        refreshListView.doPullRefreshing(true, 100);
    }


    private void getData() {
        VolleyUtils.requestService(RequestLink.API_STORE_WELFARE_GOODS, URL.getStoreWelfareGoods(storeType, page + "", pageSize, communityId), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Both pull indicators are stopped before parsing, so every successful response
                // ends the pull whatever the outcome below.
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();

                CommunityListReture reture = GsonUtil.deser(response, CommunityListReture.class);
                if (reture == null) {
                    doToast("加载失败");
                } else {
                    if (reture.getError_code() == 0) {
                        if (page == 1) {
                            // A null goods list on page 1 leaves the old items in place, but page
                            // still advances to 2.
                            if (reture.getGoods_list() != null) {
                                adapter.refresh(reture.getGoods_list());
                            }
                        } else {
                            // An empty or missing later page shows the end toast, and page still
                            // advances.
                            if (reture.getGoods_list() != null && reture.getGoods_list().size() > 0) {
                                adapter.moreData(reture.getGoods_list());
                            } else {
                                doToast("到底了");
                            }
                        }
                        page++;
                    } else {
                        // The server's error message is shown and page is left unchanged, so the
                        // next pull asks for the same page again.
                        doToast(reture.getError_msg());
                    }
                }
            }

            @Override
            public void onError() {
                // A failure shows a toast and stops the pulls; the list and page stay as they
                // were.
                super.onError();
                doToast("加载失败");
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }

        });
    }

    @Override
    protected View onCreateLeftButton() {
        return super.createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Response body of the goods request; getData reads error_code, error_msg and goods_list.
     */
    class CommunityListReture {
        private int error_code;
        private String error_msg;
        private List<StoreGoodsListVo> goods_list;
        private PageInfoVo page_info;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }

        public List<StoreGoodsListVo> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<StoreGoodsListVo> goods_list) {
            this.goods_list = goods_list;
        }

        public PageInfoVo getPage_info() {
            return page_info;
        }

        public void setPage_info(PageInfoVo page_info) {
            this.page_info = page_info;
        }
    }
}
