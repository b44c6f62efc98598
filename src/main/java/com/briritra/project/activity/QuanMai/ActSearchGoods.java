/*
 * Searches one store's goods by keyword and lists the results. initUI maps the STORE_TYPE extra to
 * a numeric type and to bar colours. It also sets up the keyboard action so that a non-empty query
 * hides the keyboard and calls searchGoods. searchGoods sends the query with storeType and either
 * fills GoogsAdapter with the returned list or clears it and shows the no-data hint. Tapping a
 * result opens ActGoogsInfo with a GoodsParameterVo built from that row and the numeric type.
 */
package com.briritra.project.activity.QuanMai;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.StoreSearchGoodsVo;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @className：ActSearchGoods
 * @describe 搜索
 */

public class ActSearchGoods extends ActionBarActivity {

    /**
     * Intent extra key for the store type string that initUI reads.
     */
    public static String STORE_TYPE = "STORE_TYPE";

    @ViewInject(R.id.search_edittext)
    private EditText searchEditText;
    @ViewInject(R.id.search_goods_listview)
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private TextView hintTxt;
    private GoogsAdapter adapter;
    private String storeType;

    /**
     * 0 for "qmyx", 1 for "thgo" and 2 for anything else, including a missing extra; this value is
     * passed on to the details screen.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("搜索");
        storeType = getIntent().getStringExtra(STORE_TYPE);
        if("qmyx".equals(storeType)){
            type = 0;
            setSystemBarColor(R.color.quan_mai_action_bar_bg);
            setActionbarColor(getResources().getColor(R.color.quan_mai_action_bar_bg));
        }else if("thgo".equals(storeType)){
            type = 1;
        }else{
            // A null or unrecognised extra falls through to this branch and uses the "wlty"
            // colours.
            setSystemBarColor(R.color.wlty_bar_background);
            setActionbarColor(getResources().getColor(R.color.wlty_bar_background));
            type = 2;
        }
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        // Pull-down is disabled, so the results change only when a new search is submitted.
        refreshListView.setPullRefreshEnabled(false);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter press sends a down event and an up event; only the down
                    // event goes on to search, and the up event is consumed, so one press runs one
                    // search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    String searchCon = searchEditText.getText().toString();
                    // Only an exactly empty string is rejected; text made only of spaces is still
                    // searched.
                    if("".equals(searchCon)){
                        BaseActivity.doToast("请输入搜索内容");
                    }else{
                        UIUtil.hidePan(ActSearchGoods.this, searchEditText);
                        searchGoods(searchCon);
                    }
                    return true;
                }
                return false;
            }
        });
        adapter = new GoogsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreSearchGoodsVo vo = (StoreSearchGoodsVo) adapter.getItem(position);
                GoodsParameterVo parameterVo = new GoodsParameterVo();
                parameterVo.setGoodId(vo.getId());
                parameterVo.setType(type);
                parameterVo.setGoodsName(vo.getTitle());
                parameterVo.setGoodsRecommend(vo.getDescription());
                transfer(ActGoogsInfo.class, parameterVo,ActGoogsInfo.GOODS_INFO_PAR);
            }
        });
    }

    private void searchGoods(String searchCon){
        VolleyUtils.requestService(RequestLink.API_STORE_SEARCH, URL.getSearchGoods(storeType, searchCon),
                new LoadingDialogResultListenerImpl(this,"正在搜索...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        SearchVo searchVo = GsonUtil.deser(response, SearchVo.class);
                        // The hint is hidden first, and then each branch sets it again to match
                        // the outcome.
                        hintTxt.setVisibility(View.GONE);
                        if(searchVo == null){
                            doToast("无搜索结果");
                            adapter.clearData();
                            hintTxt.setVisibility(View.VISIBLE);
                        }else if(searchVo.getError_code() == 0){
                            // refresh also accepts a null list and then simply clears the rows,
                            // while the hint stays hidden.
                            adapter.refresh(searchVo.getScenic_list());
                            hintTxt.setVisibility(View.GONE);
                        }else{
                            doToast(searchVo.getError_msg());
                            adapter.clearData();
                            hintTxt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        doToast("无搜索结果");
                        adapter.clearData();
                        hintTxt.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Gson target for the search response: the results list comes under scenic_list, and
     * getError_code and getError_msg come from BaseVo.
     */
    class SearchVo extends BaseVo {
        private List<StoreSearchGoodsVo> scenic_list;

        public List<StoreSearchGoodsVo> getScenic_list() {
            return scenic_list;
        }

        public void setScenic_list(List<StoreSearchGoodsVo> scenic_list) {
            this.scenic_list = scenic_list;
        }
    }


    /**
     * Keeps its own list of results, which starts empty; refresh and clearData replace its
     * contents and redraw the list.
     */
    public  class GoogsAdapter extends BaseAdapter {

        private List<StoreSearchGoodsVo> goodsVos;

        private Context mContext;

        public GoogsAdapter(Context context) {
            mContext = context;
            goodsVos = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return goodsVos.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsVos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row caches its views in a ShopCarHolder stored as the tag; a reused row gets
            // them back from the tag.
            ShopCarHolder holder;
            if (convertView == null) {
                holder = new ShopCarHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_goods, null);
                holder.shopCarImg = (ImageView) convertView.findViewById(R.id.shopcart_image);
                holder.shopCarPrice = (TextView) convertView.findViewById(R.id.shop_car_price);
                holder.shopCarName = (TextView) convertView.findViewById(R.id.shopcart_goods_name);
                holder.shopCarUnit = (TextView) convertView.findViewById(R.id.shop_car_unit);
                convertView.setTag(holder);
            } else {
                holder = (ShopCarHolder) convertView.getTag();
            }

            // Every field is set again for each position, so a recycled row never shows data left
            // over from its previous item.
            ImageLoader.getInstance().displayImage(goodsVos.get(position).getPic_path(),
                    holder.shopCarImg, ImageLoaderUtil.getOptionCustom(0));
            holder.shopCarName.setText(goodsVos.get(position).getTitle());
            holder.shopCarPrice.setText(goodsVos.get(position).getPrice());
            holder.shopCarUnit.setText(goodsVos.get(position).getUnit());
            return convertView;
        }

        /**
         * Copies the given rows into the internal list instead of keeping the caller's list; a
         * null argument leaves the list empty.
         */
        public void refresh(List<StoreSearchGoodsVo> Vos) {
            goodsVos.clear();
            if (Vos != null) {
                goodsVos.addAll(Vos);
            }
            notifyDataSetChanged();
        }

        public void clearData() {
            goodsVos.clear();
            notifyDataSetChanged();
        }


        /**
         * Cache of the views in a row, filled once when that row is inflated in getView.
         */
        class ShopCarHolder {
            TextView shopCarName;
            TextView goodsNumber;    // 商品数量
            TextView shopCarUnit;    // 商品单位
            TextView shopCarPrice;
            ImageView shopCarImg;
        }
    }
}
