/*
 * Shows a store's category tabs in a horizontal strip, with a paged pull-to-refresh list of goods
 * for the selected tab. initUI reads the numeric store type and a StoreProjectVo from the intent.
 * getGoodsClassify then loads the tabs and selects one through changeTag, which sets seriesId and
 * classificationId, resets page to 1 and calls getData. getData sends those fields with page and a
 * page size of 10, replaces the rows when page is 1 and appends them otherwise, and advances page
 * after each response whose error code is 0. Tapping a goods row opens ActGoogsInfo with a
 * GoodsParameterVo built from that row and the numeric store type.
 */
package com.briritra.project.activity.QuanMai;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.adapter.ChoicenessListAdapter;
import com.briritra.project.entity.PageInfoVo;
import com.briritra.project.entity.StoreClassificationListVo;
import com.briritra.project.entity.StoreGoodsClassifyVo;
import com.briritra.project.entity.StoreGoodsListVo;
import com.briritra.project.entity.StoreProjectVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.HorizontalScrollViewAdapter;
import com.briritra.project.widget.MyHorizontalScrollView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @className：ActQualityChoicenessList
 * @describe 品质精选的列表数据
 */

public class ActQualityChoicenessList extends ActionBarActivity {

    @ViewInject(R.id.MyHorizontalScrollView)
    private MyHorizontalScrollView scrollView;
    /**
     * Created only when the classification request returns tabs, so it stays null until then;
     * changeTag reads tab data through it.
     */
    private scrollViewAdapter scrollViewAdapter;
    @ViewInject(R.id.ChoicenessList)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private ChoicenessListAdapter adapter;
    private StoreProjectVo projectVo;
    /**
     * Index of the highlighted tab; a tap on the tab with this index is ignored, so the same
     * category is not reloaded.
     */
    private int currentTabIndex;
    /**
     * Tab view that is currently highlighted; changeTag resets its text colour and underline when
     * another tab is chosen.
     */
    private View lastView;
    /**
     * Next page to request from the goods API; set back to 1 on a tab change or pull-down, and
     * incremented after each response with error code 0.
     */
    private int page = 1;
    /**
     * Category id sent with every goods request; starts as the project id and is replaced by the
     * selected tab's id in changeTag.
     */
    private String classificationId;
    private String seriesId;
    /**
     * Numeric store type from the intent: 0 maps storeType to "qmyx", 1 to "thgo" and any other
     * value to "wlty"; it is also passed on to the details screen.
     */
    private int type;
    private String storeType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quality_choiceness_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("品质精选");
        // Defaults to 0 when the extra is missing, so the "qmyx" branch and its colours apply.
        type = getIntent().getIntExtra(QuanMaiWangHome.STORETYPE,0);
        if(type == 0){
            storeType = "qmyx";
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        }else if(type == 1){
            // This branch sets no bar colours, so the system and action bars keep whatever colours
            // they already had.
            storeType = "thgo";
        }else{
            storeType = "wlty";
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
        }
        projectVo = (StoreProjectVo)getIntent().getSerializableExtra("QualityChoiceness");
        // Without this extra no classification request is sent, so no tabs appear and goods load
        // only on a pull gesture.
        if(projectVo != null){
            classificationId = projectVo.getId();
            getGoodsClassify(storeType,projectVo.getId());
            setTitle(projectVo.getTitle());
        }

        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        adapter = new ChoicenessListAdapter(this);
        listView.setAdapter(adapter);
        scrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // Tapping the tab that is already current does nothing.
                if (currentTabIndex != pos) {
                    changeTag(view, pos);

                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast expects the adapter to hold StoreGoodsListVo rows; that row's goods id,
                // title and description go to the details screen together with the store type.
                StoreGoodsListVo vo = (StoreGoodsListVo) adapter.getItem(position);
                GoodsParameterVo parameterVo = new GoodsParameterVo();
                parameterVo.setGoodId(vo.getGoods_id());
                parameterVo.setType(type);
                parameterVo.setGoodsName(vo.getTitle());
                parameterVo.setGoodsRecommend(vo.getDescription());
                transfer(ActGoogsInfo.class, parameterVo,ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // Pull-down restarts from the first page, so getData replaces the list instead of
                // appending to it.
                page = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                    // Pull-up requests the current page value, which the last successful load
                    // already advanced, so the results are appended.
                    getData();
            }
        });
    }
    /**
     * Loads the tab list for a store type and series id. On success it builds the tab strip, then
     * selects either the tab whose id equals projectVo's classId or the first tab, and that
     * selection triggers the first goods load. It relies on projectVo being non-null, which holds
     * because initUI calls it only in that case.
     */
    private void getGoodsClassify(String type,String series_id){
        VolleyUtils.requestService(RequestLink.API_STORE_SELE_CLASSIFY, URL.getGoodsClassify(type, series_id),
                new LoadingDialogResultListenerImpl(this, "加载中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        StoreGoodsClassifyVo classifyVo = GsonUtil.deser(response, StoreGoodsClassifyVo.class);
                        if(classifyVo == null){
                            doToast("加载失败");
                        }else if(classifyVo.getClassification_list() ==  null || classifyVo.getClassification_list().size() <= 0){
                            doToast(classifyVo.getError_msg());
                        }else{
                            scrollViewAdapter  = new scrollViewAdapter(classifyVo.getClassification_list());
                            scrollView.loadAllView(true);
                            scrollView.initDatas(scrollViewAdapter);
                            setTitle(classifyVo.getSeries_title());
                            // Example: with classId "5" and tabs whose ids are "3", "5" and "9",
                            // the loop selects index 1. If no id matches, no tab is selected and
                            // no goods are loaded.
                            if(projectVo.getClassId() != null && !"".equals(projectVo.getClassId())){
                                for (int i = 0; i < classifyVo.getClassification_list().size(); i++) {
                                    StoreClassificationListVo listVo = classifyVo.getClassification_list().get(i);
                                    if(projectVo.getClassId().equals(listVo.getId())){
                                        // changeTag accepts a null view: it logs the case, skips
                                        // the styling and still loads the goods.
                                        changeTag(scrollView.getView(i),i);
                                        break;
                                    }
                                }
                            }else{
                                changeTag(scrollView.getView(0),0);
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("加载失败");
                    }
                });
    }

    /**
     * Requests one page of 10 goods for the current storeType, page, classificationId and
     * seriesId. The refresh indicators are closed on both success and error, so the pull header
     * and footer do not keep spinning.
     */
    private void getData(){
        VolleyUtils.requestService(RequestLink.API_STORE_SELE_GOODS, URL.getStoreSelectGoods(storeType, page + "", "10", classificationId, seriesId),
                new LoadingDialogResultListenerImpl(this,"加载中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                        CommunityListReture reture = GsonUtil.deser(response, CommunityListReture.class);
                        if (reture == null) {
                            doToast("加载失败");
                        } else if (reture.getError_code() == 0) {
                            // Page 1 replaces the rows, and a null list leaves the rows as they
                            // were. Later pages append, and an empty later page only shows the
                            // end-reached toast.
                            if (page == 1) {
                                if(reture.getGoods_list() != null){
                                    adapter.refresh(reture.getGoods_list());
                                }
                            } else {
                                if (reture.getGoods_list() != null && reture.getGoods_list().size() > 0) {
                                    adapter.moreData(reture.getGoods_list());
                                } else {
                                    doToast("到底了");
                                }

                            }
                            // Runs for every response with error code 0, including an empty later
                            // page, so the next pull-up asks for the following page number.
                            page += 1;
                        } else {
                            doToast(reture.getError_msg());
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("加载失败");
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();

                    }
                });
    }

    /**
     * Switches the selected category. It resets paging, takes the series and category ids from the
     * tab data at pos and starts the load. It then highlights thisV and removes the highlight from
     * the previously highlighted tab.
     */
    private void changeTag(View thisV, int pos) {
        page = 1;
        StoreClassificationListVo listVo = (StoreClassificationListVo) scrollViewAdapter.getItem(pos);
        seriesId = listVo.getSeries_id();
        classificationId = listVo.getId();
        getData();
        if (thisV == null) {
            LogUtil.e(TAG, "啊，thisV怎么会是null的");
        } else {
            TextView t = (TextView) thisV.findViewById(R.id.txt_classify);
            View v = thisV.findViewById(R.id.view_bottom);
            t.setTextColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
            v.setVisibility(View.VISIBLE);
        }
        // On the first selection there is no earlier tab to reset.
        if(lastView == null){
            lastView = thisV;
            currentTabIndex = pos;
        }else {
            TextView lastTxt = lastView.findViewById(R.id.txt_classify);
            View lastV = lastView.findViewById(R.id.view_bottom);
            lastTxt.setTextColor(getResources().getColor(R.color.gray_deep));
            lastV.setVisibility(View.INVISIBLE);
            currentTabIndex = pos;
            lastView = thisV;
        }
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Supplies tab views to MyHorizontalScrollView from the classification list; each view shows
     * one category title.
     */
    class scrollViewAdapter extends HorizontalScrollViewAdapter{
        private List<StoreClassificationListVo> classificationListVos;

        public scrollViewAdapter(List<StoreClassificationListVo> listVos) {
            classificationListVos = listVos;
        }

        @Override
        public int getCount() {
            // The list comes from the classification response, which getGoodsClassify has already
            // checked is non-empty.
            return classificationListVos.size();
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public Object getItem(int position) {
            return classificationListVos.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Each newly inflated view stores its title TextView as the tag, so a reused view can
            // skip the lookup.
            if(convertView == null){
                convertView = LayoutInflater.from(ActQualityChoicenessList.this).inflate(R.layout.item_quality_hoiceness_list_title, null);
                textView = convertView.findViewById(R.id.txt_classify);
                convertView.setTag(textView);
            }else{
                textView = (TextView) convertView.getTag();
            }
            textView.setText(classificationListVos.get(position).getTitle());
            return convertView;
        }
    }

    /**
     * Gson target for the goods response: error code and message, the goods rows, and paging info.
     * getData reads the code, the message and the rows.
     */
    class CommunityListReture{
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
