/*
 * Shows the user's activity records on two tabs: sign-ups in a JS-bridge web view and orders in a
 * paged pull-to-refresh list. The web page sends JSON messages through the bridge; each is parsed
 * into a JsBridgeItem and routed to a detail screen by its event, then by module_type and type.
 * Order pages are requested by getData, and doOnSuccess then setDataInView append each page to
 * orderListBean, the list mOrderAdapter draws. A long press turns on selection mode (isCheck),
 * where rows whose status is not one of three excluded values can be ticked. Deleting joins the
 * ticked rows' order ids and module types into comma lists and sends them after a confirmation
 * dialog.
 */
package com.briritra.project.activity.PersonalCenter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.project.activity.WebViewUploadImage2.jsbridge.CallBackFunction;
import com.briritra.R;
import com.briritra.project.JsListener.JsInteractionListener;
import com.briritra.project.activity.ActActivityInfo;
import com.briritra.project.activity.ActShake;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.CarLife.ActActivityNoticeInfo;
import com.briritra.project.activity.LoveExercise.ActLoveExerciseActivityInfo;
import com.briritra.project.activity.LoveExercise.ConventionInfo;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.activity.PlayBall.TeamOrPlayerInfo;
import com.briritra.project.activity.TravelWithGroup.TravelGroupDetail;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.news.NewsDetailActivity;
import com.briritra.project.activity.quanzhouFood.FavorableDetail;
import com.briritra.project.entity.ActivityListVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.DriveActivityVo;
import com.briritra.project.entity.MyOrderVo;
import com.briritra.project.entity.NewsVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.entity.TravelVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.JsBridgeWebView;
import com.briritra.project.widget.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Overrides the ActionBarActivity hooks for the layout id, UI setup and the left action-bar
 * button; the paging fields, the row list and the selection fields below are shared by the tab
 * handlers, the adapter and the network callbacks.
 */
public class MyActivity extends ActionBarActivity {
    @ViewInject(R.id.tv_sign_up)
    private TextView tv_sign_up;
    @ViewInject(R.id.tv_order)
    private TextView tv_order;

    @ViewInject(R.id.webView)
    private JsBridgeWebView webView;

    @ViewInject(R.id.linear_all_check)
    private LinearLayout linear_all_check;
    @ViewInject(R.id.cb_all)
    private CheckBox cb_all;
    @ViewInject(R.id.tv_del)
    private TextView tv_del;
    @ViewInject(R.id.mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Assigned only in the order-tab click handler, which looks the list up inside the
     * pull-to-refresh view.
     */
    private ListView mListView;
    /**
     * The loading-dialog listener is used for first loads and reloads; the plain listener is used
     * for pull-down, pull-up and onResume requests.
     */
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    /**
     * Set only by the two tab handlers; initView reads it once, during initUI, while it still
     * holds its initial 0.
     */
    private int type = 0;//0为我的报名 1为我的订单
    /**
     * 1-based number of the last page requested, which getData sends as the page parameter;
     * callers set it before they call getData.
     */
    private int mLastPage = 1;
    /**
     * Taken from the server's page_total and compared against mLastPage in getMoreData to decide
     * whether another page exists.
     */
    private int mTotalPage = 1;
    /**
     * Replaced by each successful response, and holds null when that response could not be parsed.
     */
    private MyOrderVo myOrderVo;
    /**
     * Holds every row loaded so far across all pages and backs mOrderAdapter; the click flag on
     * each row is its selection state.
     */
    private List<MyOrderVo.DataBean.DataListBean> orderListBean = new ArrayList<>();
    /**
     * Selection-mode flag; getView reads it on every bind to choose between the order layout and
     * the checkbox layout.
     */
    private boolean isCheck = false;
    private int clickPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_activity;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Must run before any listener below is attached, because each of those statements
        // dereferences an injected view.
        x.view().inject(this);
        setTitle("我的活动");
        // Creates both result listeners here, so every later getData call has a listener to pass.
        initResultListener();
        // The sign-up tab only swaps colours, type and visibility; the web page was loaded once in
        // initView and is not reloaded here.
        tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sign_up.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_order.setTextColor(getResources().getColor(R.color.dark_gray));
                type = 0;
                webView.setVisibility(View.VISIBLE);
                mPullToRefreshListView.setVisibility(View.GONE);
            }
        });
        // Each click on the order tab rewires the list, resets paging and selection, clears the
        // rows and requests page 1 behind a loading dialog.
        tv_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_order.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_sign_up.setTextColor(getResources().getColor(R.color.dark_gray));
                type = 1;
                webView.setVisibility(View.GONE);
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                linear_all_check.setVisibility(View.GONE);
                mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
                mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);//下拉刷新部分空数据隐藏
                mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
                mListView.setDividerHeight(DensityUtil.dip2px(0.5f));
                mPullToRefreshListView.setPullRefreshEnabled(true);
                mPullToRefreshListView.setPullLoadEnabled(true);
                mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
                // getData reads mLastPage for the page parameter, so the reset must come before
                // the call; the rows are cleared first because responses are appended.
                mLastPage = 1;
                isCheck = false;
                orderListBean.clear();
                getData(true);
                // Attaching the adapter after the request is fine, because the response arrives
                // asynchronously and setDataInView calls notifyDataSetChanged.
                mListView.setAdapter(mOrderAdapter);
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        isCheck = true;
                        linear_all_check.setVisibility(View.VISIBLE);
                        // A long press switches every row into selection layout and pre-selects
                        // the pressed row when its status lets it be selected.
                        String s = orderListBean.get(position).getStatus();
                        if (s != null && !s.equals("已付款") && !s.equals("待收货") && !s.equals("待评价")) {
                            orderListBean.get(position).setClick(true);
                        }
                        // Redraws every row, and with isCheck now true getView switches each one
                        // to the checkbox layout.
                        mOrderAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
                mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
            }
        });
        // Toggles the isAllClick field rather than reading the checkbox's own state;
        // updateAllState keeps that field in step when single rows are ticked.
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllClick = !isAllClick;
                setClickAll(isAllClick);
            }
        });
        // clickAll rebuilds order_id and module_type from the current flags, so an empty order_id
        // means no row is selected; otherwise the confirmation dialog opens.
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAll();
                if (TextUtils.isEmpty(order_id)) {
                    UIUtil.doToast("请选择要删除的订单");
                } else {
                    show();
                }
            }
        });
        // type is still 0 at this point, so only the web-view branch of initView runs from here.
        initView();
    }

    /**
     * Sets up the tab chosen by type: for 0 it loads the sign-up page and installs the bridge
     * message router, for 1 it binds the order list.
     */
    private void initView() {
        if (type == 0) {
            // The sign-up page URL is the MY_SIGNUP link with the base request parameters
            // appended.
            String str = URL.getUrlWithParams(RequestLink.MY_SIGNUP, URL.getBaseParams());
            webView.loadUrl(str);
            // The default handler receives every message the page sends that has no handler of its
            // own; data is the JSON text of that message.
            webView.setDefaultHandler(new JsInteractionListener(this) {
                @Override
                public void DisposeData(String data, CallBackFunction function) {
                    LogUtil.e(MyActivity.this.TAG, data);
                    JsBridgeItem jsBridgeItem = GsonUtil.deser(data, JsBridgeItem.class);
                    // A null from GsonUtil.deser is treated as a failed parse, and only a toast is
                    // shown.
                    if (jsBridgeItem == null) {
                        BaseActivity.doToast("获取数据失败");
                    } else {
                        String event = jsBridgeItem.getEvent();
                        String module_type = jsBridgeItem.getModule_type();
                        // This local type shadows the tab field of the same name, so inside these
                        // switches type always means the bridge item's type.
                        String type = jsBridgeItem.getType();
                        String source_id = jsBridgeItem.getSource_id();
                        // An event, module_type or type that matches no case does nothing.
                        switch (event) {
                            case "jumpBbsInfo":
                                BbsListVo bbsListVo = new BbsListVo();
                                bbsListVo.setId(jsBridgeItem.getBbs_id());
                                bbsListVo.setContent(jsBridgeItem.getBbs_content());
                                Map<String, Object> params = new HashMap<String, Object>();
                                // Reads the type field directly, which gives the same value as
                                // getType.
                                params.put("BBS_TYPE", jsBridgeItem.type);
                                params.put("BBS_ITEM", bbsListVo);
                                transfer(ActbbsInfo.class, "BBS_PARAMS", params);
                                break;
                            case "conventionInfo":
                                //跳转公约详情
                                transfer(ConventionInfo.class, jsBridgeItem.getType(), "PAGE_TYPE", jsBridgeItem.getConvention_id(), "PAGE_ID");
                                break;
                            case "teamInfo":
                                // teamInfo and playersInfo open the same screen with the same
                                // source_id and differ only in PAGE_TYPE, 0 for a team and 1 for a
                                // player.
                                transfer(TeamOrPlayerInfo.class, 0, "PAGE_TYPE", source_id, "PAGE_ID");
                                break;
                            case "playersInfo":
                                transfer(TeamOrPlayerInfo.class, 1, "PAGE_TYPE", source_id, "PAGE_ID");
                                break;
                            case "newsInfo":
                                NewsVo news = new NewsVo();
                                news.setId(jsBridgeItem.getNews_id());
                                news.setTitle(jsBridgeItem.getNews_title());
                                // The news content slot is filled from the bridge item's type, not
                                // from a content field.
                                news.setContent(jsBridgeItem.getType());
                                news.setComment_total(jsBridgeItem.getComment_total());
                                NewsDetailActivity.open(MyActivity.this, news);
                                break;
                            case "jumpInfo":
                                // jumpInfo is routed in two steps: first by module_type, then by
                                // type within that module.
                                switch (module_type) {
                                    case "train":
                                        switch (type) {
                                            case "children":
                                            case "training":
                                                TrainVo trainItem = new TrainVo();
                                                trainItem.setId(jsBridgeItem.getSource_id());
                                                trainItem.setTitle(jsBridgeItem.getSource_title());
                                                // Falls back to source_title when the page sends no
                                                // description, so the target screen always gets some
                                                // text.
                                                trainItem.setDescription(jsBridgeItem.getDescription() != null ? jsBridgeItem.getDescription() : jsBridgeItem.getSource_title());
                                                //跳转亲子活动详情列表
                                                transfer(ActTrainInfo.class, type, "PAGE_TYPE", trainItem, "TRAIN_VO");
                                                break;
                                            // This is the activity type inside the train module;
                                            // the activity module further down is a separate
                                            // branch.
                                            case "activity":
                                                TrainVo loveExerciseItem = new TrainVo();
                                                loveExerciseItem.setId(jsBridgeItem.getSource_id());
                                                loveExerciseItem.setTitle(jsBridgeItem.getSource_title());
                                                loveExerciseItem.setDescription(jsBridgeItem.getDescription() != null ? jsBridgeItem.getDescription() : jsBridgeItem.getSource_title());
                                                //跳转亲子训练详情列表
                                                transfer(ActLoveExerciseActivityInfo.class, type, "PAGE_TYPE", loveExerciseItem, "TRAIN_VO");
                                                break;
                                        }
                                        break;
                                    case "drive_activity":
                                        DriveActivityVo activityVo = new DriveActivityVo();
                                        activityVo.setId(jsBridgeItem.getSource_id());
                                        // Only the id is set on the value object, so the notice
                                        // screen has to load the rest from that id.
                                        transfer(ActActivityNoticeInfo.class, activityVo, ActActivityNoticeInfo.NOTICE_INF0);
                                        break;
                                    case "travel":
                                        TravelVo travelVo = new TravelVo();
                                        travelVo.setId(jsBridgeItem.getSource_id());
                                        travelVo.setType(jsBridgeItem.getType());
                                        //传TRAVEL_ITEM > travelVo
                                        transfer(TravelGroupDetail.class, travelVo, "TRAVEL_ITEM");
                                        break;
                                    // to_sign_up and vote both open ActActivityInfo; shake passes
                                    // only the id to ActShake.
                                    case "activity":
                                        switch (type) {
                                            case "to_sign_up":
                                            case "vote":
                                                ActivityListVo listVo = new ActivityListVo();
                                                listVo.setTitle(jsBridgeItem.getSource_title());
                                                listVo.setDescription(jsBridgeItem.getDescription());
                                                listVo.setId(jsBridgeItem.getSource_id());
                                                // The extra key is the literal "acticity";
                                                // ActActivityInfo has to read exactly the same key.
                                                transfer(ActActivityInfo.class, listVo, "acticity");
                                                break;
                                            case "shake":
                                                transfer(ActShake.class, jsBridgeItem.getSource_id(), ActShake.ACTIVITY_ID);
                                                break;
                                        }
                                        break;
                                    case "preferential":
                                        switch (type) {
                                            // detective and information build the same four-entry
                                            // map and differ only in the PAGE_TYPE value.
                                            case "detective":
                                                Map<String, String> map = new HashMap<String, String>();
                                                map.put("PAGE_TYPE", "detective");
                                                map.put("PAGE_ID", jsBridgeItem.getSource_id());
                                                map.put("PAGE_TITLE", jsBridgeItem.getSource_title());
                                                map.put("PAGE_DESCRIPTION", jsBridgeItem.getDescription());
                                                //吃货爆料，传map
                                                transfer(FavorableDetail.class, "PAGE_MAP", map);
                                                break;
                                            case "information":
                                                Map<String, String> map1 = new HashMap<String, String>();
                                                map1.put("PAGE_TYPE", "information");
                                                map1.put("PAGE_ID", jsBridgeItem.getSource_id());
                                                map1.put("PAGE_TITLE", jsBridgeItem.getSource_title());
                                                map1.put("PAGE_DESCRIPTION", jsBridgeItem.getDescription());
                                                transfer(FavorableDetail.class, "PAGE_MAP", map1);
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                }
            });
        } else {
            // Requests only when no response has arrived yet, so an order list that is already
            // loaded is not fetched again.
            if (myOrderVo == null) {
                getData(true);
            }
            mListView.setAdapter(mOrderAdapter);
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    isCheck = true;
                    mOrderAdapter.notifyDataSetChanged();
                    clickPosition = position;
                    return true;
                }
            });
            mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        }
    }

    /**
     * Sends a GET for page mLastPage of the order list; showDoalog only chooses which listener
     * handles it, and both listeners end in doOnSuccess.
     */
    private void getData(boolean showDoalog) {
        String url = RequestLink.API_MYACTIVITY_ORDER;
        VolleyUtils.requestGetService(URL.getUrlWithParams(url, URL.getPage(String.valueOf(mLastPage))), showDoalog ? mLoadingDialogResultListener : mResultListener);
    }

    /**
     * Builds the two listeners that getData can pass; both forward a success to doOnSuccess, and
     * only the plain one cleans up after an error.
     */
    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(MyActivity.this, getString(R.string.loading)) {

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                // Error handling is left to the base class; this listener neither closes the pull
                // indicators nor rolls the page back.
                super.onError();
            }
        };
        mResultListener = new ResultListenerImpl(MyActivity.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                mPullToRefreshListView.onPullDownRefreshComplete();
                mPullToRefreshListView.onPullUpRefreshComplete();
                // Only a pull-up asks this listener for a page above 1; step back so it is retried.
                if (mLastPage > 1) {
                    mLastPage--;
                }
            }
        };
    }

    /**
     * Closes both pull indicators whichever one started the request, then parses the response;
     * error_code 200 means success, and any other code shows the server message, or a default text
     * when that message is null.
     */
    public void doOnSuccess(String response) {
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        myOrderVo = GsonUtil.deser(response, MyOrderVo.class);
        if (myOrderVo == null) {
            UIUtil.doToast("获取数据失败");
        } else if (myOrderVo.getError_code() == 200) {
            // Rows are appended here, so any caller that wants a fresh list must clear
            // orderListBean before requesting, as the tab handler, refreshData, onResume and the
            // delete callback all do.
            setDataInView();
        } else {
            UIUtil.doToast(getUnNullString(myOrderVo.getError_msg(), "获取数据失败"));
        }
    }

    /**
     * Appends one parsed page and redraws. For example, page 1 with 10 rows and page_total 3 gives
     * 10 rows and mTotalPage 3.
     */
    private void setDataInView() {
        // An empty page appends nothing and leaves mTotalPage untouched.
        if (myOrderVo.getData().getData_list().size() > 0) {
            orderListBean.addAll(myOrderVo.getData().getData_list());
            mTotalPage = myOrderVo.getData().getPage_total();
        }
        // Also redraws when the page is empty, so a list cleared just before the request shows up
        // empty.
        mOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the delete parameters from the click flags: each selected row adds its order id to
     * order_id and its module type to module_type, both joined by commas in list order. For
     * example, selected rows with ids 11 and 13 give "11,13".
     */
    private void clickAll() {
        order_id = "";
        module_type = "";
        for (int i = 0; i < orderListBean.size(); i++) {
            if (orderListBean.get(i).isClick()) {
                if (TextUtils.isEmpty(order_id)) {
                    order_id = orderListBean.get(i).getOrder_id();
                } else {
                    order_id += "," + orderListBean.get(i).getOrder_id();
                }
                if (TextUtils.isEmpty(module_type)) {
                    module_type = orderListBean.get(i).getModule_type();
                } else {
                    module_type += "," + orderListBean.get(i).getModule_type();
                }

            }
        }
    }

    /**
     * Applies checkAll to every selectable row; rows with a null status or one of the three
     * excluded statuses keep their current flag.
     */
    private void setClickAll(boolean checkAll) {
        for (int i = 0; i < orderListBean.size(); i++) {
            String s = orderListBean.get(i).getStatus();
            if (s == null || s.equals("已付款") || s.equals("待收货") || s.equals("待评价")) {

            } else {
                orderListBean.get(i).setClick(checkAll);
            }

        }
        mOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the select-all box to checked only when every selectable row is ticked, and stops at
     * the first one that is not. For example, rows "已付款", ticked and unticked give true, true,
     * false. An empty list leaves it checked. Rows with a null status are ignored.
     */
    private void updateAllState() {
        isAllClick = true;
        for (int i = 0; i < orderListBean.size(); i++) {
            String s = orderListBean.get(i).getStatus();
            if (s != null) {
                if (s.equals("已付款") || s.equals("待收货") || s.equals("待评价")) {
                    isAllClick = true;
                } else {
                    if (orderListBean.get(i).isClick()) {
                        isAllClick = true;
                    } else {
                        isAllClick = false;
                        break;
                    }
                }
            }
        }
        cb_all.setChecked(isAllClick);
    }

    /**
     * Draws each row in one of two layouts chosen by isCheck; getItemId returns 0 for every row.
     */
    private BaseAdapter mOrderAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return orderListBean.size();
        }

        @Override
        public Object getItem(int position) {
            return orderListBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView view;
            // Inflates a row only when none can be reused; the MyView holder is kept in the view's
            // tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                view = new MyView();
                convertView = LayoutInflater.from(MyActivity.this).inflate(R.layout.item_my_signup_or_order, null);
                view.linear_order = (LinearLayout) convertView.findViewById(R.id.linear_order);
                view.linear_check = (LinearLayout) convertView.findViewById(R.id.linear_check);
                view.orderId = (TextView) convertView.findViewById(R.id.tv_order_num);
                view.price = (TextView) convertView.findViewById(R.id.tv_price);
                view.title = (TextView) convertView.findViewById(R.id.tv_order_title);
                view.status = (TextView) convertView.findViewById(R.id.tv_status);
                view.time = (TextView) convertView.findViewById(R.id.tv_time);
                view.look = (TextView) convertView.findViewById(R.id.tv_look);
                view.evaluate = (TextView) convertView.findViewById(R.id.tv_evaluate);
                view.orderId1 = (TextView) convertView.findViewById(R.id.tv_order_num1);
                view.title1 = (TextView) convertView.findViewById(R.id.tv_order_title1);
                view.time1 = (TextView) convertView.findViewById(R.id.tv_time1);
                view.checkBox = (CheckBox) convertView.findViewById(R.id.cb_item);
                convertView.setTag(view);
            } else {
                view = (MyView) convertView.getTag();
            }
            if (isCheck) {
                view.linear_order.setVisibility(View.GONE);
                view.linear_check.setVisibility(View.VISIBLE);
                // The bar holding select-all and delete is shown or hidden on every bind, keeping
                // it in step with isCheck.
                linear_all_check.setVisibility(View.VISIBLE);
                view.orderId1.setText(orderListBean.get(position).getOrder_id());
                view.title1.setText(orderListBean.get(position).getTitle());
                view.time1.setText(orderListBean.get(position).getCreated());
                String status = orderListBean.get(position).getStatus();
                if (status != null) {
                    if (status.equals("已付款") || status.equals("待收货") || status.equals("待评价")) {
                        // Excluded rows get an invisible box, which still keeps its space so the
                        // columns stay aligned.
                        view.checkBox.setVisibility(View.INVISIBLE);
                    } else {
                        view.checkBox.setVisibility(View.VISIBLE);
                        // The box is set from the flag and the flag is written back from the box,
                        // so the value does not change; the write-back only keeps the two in step.
                        view.checkBox.setChecked(orderListBean.get(position).isClick());
                        orderListBean.get(position).setClick(view.checkBox.isChecked());
                    }
                }
                final MyView finalView = view;
                // The listener is set again on every bind so that a recycled view acts on its
                // current position. CheckBox toggles before onClick is delivered, so isChecked()
                // is already the new state.
                view.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderListBean.get(position).setClick(finalView.checkBox.isChecked());
                        updateAllState();
                    }
                });
            } else {
                view.linear_order.setVisibility(View.VISIBLE);
                view.linear_check.setVisibility(View.GONE);
                linear_all_check.setVisibility(View.GONE);
                view.orderId.setText(orderListBean.get(position).getOrder_id());
                // The price is shown with a "￥" prefix in front of the row's real_price.
                view.price.setText("￥" + orderListBean.get(position).getReal_price());
                view.title.setText(orderListBean.get(position).getTitle());
                view.time.setText(orderListBean.get(position).getCreated());
                String status = orderListBean.get(position).getStatus();
                // Colours the status text: the three closed statuses use coupon_default_color,
                // "已付款" uses blue, "待评价" uses blue and shows the evaluate button, and every other
                // status uses shopping_orglen.
                if (status != null) {
                    if (status.equals("已退款") || status.equals("已完成") || status.equals("已取消")) {
                        view.status.setTextColor(getResources().getColor(R.color.coupon_default_color));
                        view.evaluate.setVisibility(View.GONE);
                    } else if (status.equals("已付款")) {
                        view.status.setTextColor(getResources().getColor(R.color.blue));
                        view.evaluate.setVisibility(View.GONE);
                    } else if (status.equals("待评价")) {
                        view.status.setTextColor(getResources().getColor(R.color.blue));
                        view.evaluate.setVisibility(View.VISIBLE);
                    } else {
                        view.status.setTextColor(getResources().getColor(R.color.shopping_orglen));
                        view.evaluate.setVisibility(View.GONE);
                    }
                    view.status.setText(status);
                }
                view.look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is passed whole under "ORDER"; the cast requires the row class
                        // to implement Serializable or it throws at runtime.
                        transfer(MyOrderInfo.class, (Serializable) orderListBean.get(position), "ORDER");
                    }
                });
                view.evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Evaluation needs only the order id, which is passed under ORDER_ID.
                        transfer(SubComment.class, orderListBean.get(position).getOrder_id(), "ORDER_ID");
                    }
                });
            }
            return convertView;
        }

        // Holds the views of both row layouts: the fields ending in 1 belong to the checkbox
        // layout, the rest to the order layout.
        class MyView {
            TextView evaluate;//立即评价
            LinearLayout linear_order;
            LinearLayout linear_check;
            TextView orderId;
            TextView price;
            TextView title;
            TextView status;
            TextView time;
            TextView look;//查看详情
            TextView orderId1;
            TextView title1;
            TextView time1;
            CheckBox checkBox;
        }
    };

    /**
     * Filled by clickAll just before the dialog opens and read by the dialog's confirm button when
     * it is tapped.
     */
    private String order_id = "";
    private String module_type = "";

    /**
     * Deletes the orders listed in the two comma strings behind a loading dialog. On success it
     * leaves selection mode, clears the rows, closes the dialog and requests the list again; on a
     * parse failure, an error code or a network error the dialog stays open.
     */
    private void orderDel(final String orlder_id, final String module_type) {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_ORDER_DEL, URL.getDelOrder(orlder_id, module_type)), new LoadingDialogResultListenerImpl(MyActivity.this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                URL.getUrlWithParams(RequestLink.API_ORDER_DEL, URL.getDelOrder(orlder_id, module_type));
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    UIUtil.doToast("删除失败");
                } else if (baseVo.getError_code() == 200) {
                    UIUtil.doToast("删除成功");
                    isCheck = false;
                    linear_all_check.setVisibility(View.GONE);
                    orderListBean.clear();
                    mOrderAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    getData(true);
                } else {
                    UIUtil.doToast(baseVo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * On pull-down, leaves selection mode, empties the list at once, then requests page 1 without
     * a dialog, since the pull indicator already shows progress.
     */
    private void refreshData() {
        mLastPage = 1;
        isCheck = false;
        orderListBean.clear();
        mOrderAdapter.notifyDataSetChanged();
        getData(false);
    }

    /**
     * On pull-up, requests the next page only while one remains. For example, with mLastPage 2 and
     * mTotalPage 3 it requests page 3; at 3 of 3 it closes the indicator itself, because no
     * response will arrive to close it.
     */
    private void getMoreData() {
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Pull-down starts over from page 1; pull-up appends the next page.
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

    /**
     * show() replaces dialog and mview on every call; orderDel dismisses whatever dialog is
     * current.
     */
    private MyDialog dialog;
    private View mview;
    /**
     * Toggled with ! by the select-all box and set by updateAllState; it starts as false, so
     * unboxing it never meets null.
     */
    private Boolean isAllClick = false;

    /**
     * Builds a new two-button confirmation dialog on each call; the left button only closes it,
     * and the right one sends the lists clickAll has just built.
     */
    private void show() {
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_tow_button, null);
        dialog = new MyDialog(this, 0, 0, mview, R.style.Qadialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) mview.findViewById(R.id.tvTitle);
        TextView btn_logout = (TextView) mview.findViewById(R.id.tvBtnLeft);
        TextView btn_login_out = (TextView) mview.findViewById(R.id.tvBtnRight);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        title.setText("确认删除");
        btn_login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDel(order_id, module_type);
            }
        });
        dialog.show();
    }

    @Override
    protected View onCreateLeftButton() {
        // The back button steps back through the web view's history before closing the screen,
        // even while the order tab is showing.
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Reloads page 1 without a dialog each time the screen comes back to the front; the rows are
     * cleared first because setDataInView appends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLastPage = 1;
        orderListBean.clear();
        mOrderAdapter.notifyDataSetChanged();
        getData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through the web history while there is any; otherwise the
        // default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page name passed here must match the one in onStop so that TCAgent pairs the start
        // with its end.
        TCAgent.onPageStart(this,"我的报名与订单");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this,"我的报名与订单");
    }

    /**
     * The target type for bridge messages; GsonUtil.deser fills it and DisposeData reads it
     * through the getters.
     */
    private class JsBridgeItem {
        private String module_type;
        private String type;
        private String event;
        private String bbs_id;
        private String bbs_content;

        private String convention_id;
        private String convention_title;

        private String source_id;
        private String source_title;

        private String news_id;
        private String news_title;

        private String description;
        private int comment_total;

        public String getModule_type() {
            return module_type;
        }

        public void setModule_type(String module_type) {
            this.module_type = module_type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getBbs_id() {
            return bbs_id;
        }

        public void setBbs_id(String bbs_id) {
            this.bbs_id = bbs_id;
        }

        public String getBbs_content() {
            return bbs_content;
        }

        public void setBbs_content(String bbs_content) {
            this.bbs_content = bbs_content;
        }

        public String getConvention_id() {
            return convention_id;
        }

        public void setConvention_id(String convention_id) {
            this.convention_id = convention_id;
        }

        public String getConvention_title() {
            return convention_title;
        }

        public void setConvention_title(String convention_title) {
            this.convention_title = convention_title;
        }

        public String getSource_id() {
            return source_id;
        }

        public void setSource_id(String source_id) {
            this.source_id = source_id;
        }

        public String getSource_title() {
            return source_title;
        }

        public void setSource_title(String source_title) {
            this.source_title = source_title;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public int getComment_total() {
            return comment_total;
        }

        public void setComment_total(int comment_total) {
            this.comment_total = comment_total;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
