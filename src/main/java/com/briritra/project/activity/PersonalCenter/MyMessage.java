/*
 * Shows the user's messages in two tabs, received and system, each split into two sub-tabs fetched
 * from separate endpoints, with pull-down refresh and pull-up paging. Label clicks set type and
 * childType, reset mLastPage to 1, clear both lists and call getData, which picks the endpoint
 * from childType and sends a Volley GET for that page. Replies reach doOnSuccess, which parses by
 * type; setDataInView appends the page to the matching list and tipShow updates the unread badges.
 * Both tabs share the paging counters, so each switch starts again from page 1.
 */
package com.briritra.project.activity.PersonalCenter;

import android.graphics.drawable.ColorDrawable;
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
import com.briritra.project.activity.ActInnerBrowser;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BaseNewVo;
import com.briritra.project.entity.MsgGetVo;
import com.briritra.project.entity.MsgSystemVo;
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

/**
 * 我的消息
 */
public class MyMessage extends ActionBarActivity {
    /**
     * Injected by x.view().inject in initUI. tv_my_get_msg and tv_my_system_msg select the tab,
     * and tv_my_read_msg and tv_my_isread_msg select the sub-tab within it. Selected labels are
     * coloured action_bar_background and the others dark_gray.
     */
    @ViewInject(R.id.tv_my_get_msg)
    private TextView tv_my_get_msg;
    @ViewInject(R.id.tv_my_read_msg)
    private TextView tv_my_read_msg;
    @ViewInject(R.id.tv_my_isread_msg)
    private TextView tv_my_isread_msg;
    @ViewInject(R.id.tv_my_system_msg)
    private TextView tv_my_system_msg;
    /**
     * Containers of the received and system tabs; every click path makes one VISIBLE and the other
     * GONE.
     */
    @ViewInject(R.id.linear_get)
    private LinearLayout linear_get;
    @ViewInject(R.id.linear_system)
    private LinearLayout linear_system;
    /**
     * Sub-tab markers: tv_read_line goes with the sub-tab chosen by tv_my_read_msg, tv_unread_line
     * with the one chosen by tv_my_isread_msg. One is VISIBLE and the other INVISIBLE, so the
     * layout keeps its space.
     */
    @ViewInject(R.id.tv_read_line)
    private TextView tv_read_line;
    @ViewInject(R.id.tv_unread_line)
    private TextView tv_unread_line;
    @ViewInject(R.id.msg_get_mPullToRefreshListView)
    private PullToRefreshListView msg_get_mPullToRefreshListView;
    /**
     * Looked up inside the refreshable view by the ids lv and tv_nodata. Both wrappers use the
     * same ids, so each lookup must go through its own wrapper.
     */
    private ListView mGetListView;
    private TextView getmsgHint;
    @ViewInject(R.id.msg_system_mPullToRefreshListView)
    private PullToRefreshListView msg_system_mPullToRefreshListView;
    private ListView mSystemListView;
    /**
     * Assigned in InitView's system branch and again on every system tab click.
     */
    private TextView SysmsgHint;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;// 带加载框的监听对象
    private ResultListenerImpl mResultListener;// 不带加载框的监听对象
    /**
     * Last parsed reply of each tab. Null means nothing has been parsed yet, which InitView takes
     * as the cue for a first fetch; tipShow reads the unread counts from it.
     */
    private MsgGetVo msgGetVo;
    private MsgSystemVo msgSystemVo;
    private int mLastPage = 1;// 上次请求的页码
    /**
     * Updated only from a reply with at least one item, so it can still hold the other tab's total
     * until the new tab's first non-empty page arrives.
     */
    private int mTotalPage = 1;// 总的页码

    /**
     * Rows of the two adapters. Every reset clears both lists together and only the list matching
     * type is appended to, so the list of the tab not shown stays empty.
     */
    private List<MsgGetVo.CommentListBean> msgGetList = new ArrayList<>();
    private List<MsgSystemVo.CommentListBean> msgSystemList = new ArrayList<>();
    private int type = 0;// 0 收到的消息，2 系统消息
    /**
     * Selects the endpoint in getData: 0 gives API_MYMESSAGE_GET_READ, 2 gives
     * API_MYMESSAGE_GET_UNREAD, 1 gives API_MYMESSAGE_SYSTEM_READ, and any other value gives
     * API_MYMESSAGE_SYSTEM_UNREAD (the click handlers use 3). It also picks the row icon of the
     * system list.
     */
    private int childType = 0;
    /**
     * Unread badges set by tipShow; img_my_isread_tip follows the count of whichever tab is shown.
     */
    @ViewInject(R.id.img_my_get_tip)
    private ImageView img_my_get_tip;
    @ViewInject(R.id.img_my_system_tip)
    private ImageView img_my_system_tip;
    @ViewInject(R.id.img_my_isread_tip)
    private ImageView img_my_isread_tip;
    /**
     * Mark-all buttons, made visible only while the sub-tab chosen by tv_my_isread_msg is selected
     * in their tab.
     */
    @ViewInject(R.id.tv_get_one_read)
    private TextView tv_get_one_read;
    @ViewInject(R.id.tv_system_one_read)
    private TextView tv_system_one_read;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_message;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Order matters: views are injected before anything touches them, and initResultListener
        // must run before InitView, whose first getData(true) hands over
        // mLoadingDialogResultListener.
        x.view().inject(this);
        setTitle("我的消息");
        initResultListener();
        InitView();

    }


    /**
     * Adapter of the received list, reading msgGetList directly; callers change the list and then
     * call notifyDataSetChanged. getItemId is constant because the click handler works by
     * position.
     */
    private BaseAdapter mGetAdapter = new BaseAdapter() {
        public int getCount() {
            return msgGetList.size();
        }

        public Object getItem(int position) {
            return msgGetList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView = null;


            // A row is inflated only when the ListView offers no recycled view; the holder kept as
            // the tag saves the findViewById calls on reuse.
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(MyMessage.this).inflate(R.layout.item_get_msg, null);
                myView.img = (ImageView) convertView.findViewById(R.id.iv_avatar);
                myView.name = (TextView) convertView.findViewById(R.id.tv_name);
                myView.time = (TextView) convertView.findViewById(R.id.tv_time);
                myView.content = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.name.setText(msgGetList.get(position).getUser_name());
            myView.time.setText(msgGetList.get(position).getCreate_date());
            myView.content.setText(msgGetList.get(position).getContent());
            // The avatar is loaded asynchronously by the universal image loader, with options from
            // ImageLoaderUtil.getCircleOption given the user_head_portrait resource.
            ImageLoader.getInstance().displayImage(msgGetList.get(position).getHead_path(), myView.img, ImageLoaderUtil.getCircleOption(R.mipmap.user_head_portrait));
            return convertView;
        }

        class MyView {
            ImageView img;
            TextView name;
            TextView time;
            TextView content;
        }
    };


    /**
     * Adapter of the system list, built the same way as mGetAdapter over msgSystemList.
     */
    private BaseAdapter mSystemAdapter = new BaseAdapter() {
        public int getCount() {
            return msgSystemList.size();
        }

        public Object getItem(int position) {
            return msgSystemList.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView = null;


            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(MyMessage.this).inflate(R.layout.item_system_msg, null);

                myView.img = (ImageView) convertView.findViewById(R.id.img);
                myView.title = (TextView) convertView.findViewById(R.id.tv_title);
                myView.time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // Every row gets the same icon, chosen by the current sub-tab: email_look for
            // childType 1 and email_unlook for 3. For other values a recycled row keeps whatever
            // icon it had.
            if (childType == 1) {
                myView.img.setImageResource(R.mipmap.email_look);
            } else if (childType == 3) {
                myView.img.setImageResource(R.mipmap.email_unlook);
            }
            myView.title.setText(msgSystemList.get(position).getTitle());
            myView.time.setText(msgSystemList.get(position).getCreate_date());
            return convertView;
        }

        class MyView {
            ImageView img;
            TextView title;
            TextView time;
        }
    };

    /**
     * Shared by both lists. type picks the list and position i indexes it directly; the row's api
     * string is opened in ActInnerBrowser under the title 详情.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            if (type == 0)
                ActInnerBrowser.openUrl(MyMessage.this, "详情", msgGetList.get(i).getApi());
            else
                ActInnerBrowser.openUrl(MyMessage.this, "详情", msgSystemList.get(i).getApi());
        }
    };

    /**
     * Pull-down restarts at page 1 and pull-up asks for the next page. The tab they serve comes
     * from type, not from the wrapper that fired.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {

            getMoreData();
        }
    };

    /**
     * Attached to the system wrapper; it behaves exactly like mOnRefreshListener.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener1 = new PullToRefreshBase.OnRefreshListener<View>() {
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {

            getMoreData();
        }
    };

    /**
     * Sets up the tab that type selects, fetches its first page only while its Vo is still null,
     * and registers the label click handlers. The system list is also wired by the
     * tv_my_system_msg handler, so it works when this method ran with type 0.
     */
    private void InitView() {
        if (type == 0) {
            linear_get.setVisibility(View.VISIBLE);
            linear_system.setVisibility(View.GONE);
            tv_get_one_read.setVisibility(View.GONE);
            mGetListView = (ListView) msg_get_mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
            getmsgHint = (TextView) msg_get_mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
            getmsgHint.setText("暂未收到消息");
            getmsgHint.setVisibility(View.GONE);
            mGetListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mGetListView.setDividerHeight(DensityUtil.dip2px(0.5f));
            msg_get_mPullToRefreshListView.setPullRefreshEnabled(true);// 支持下拉刷新
            msg_get_mPullToRefreshListView.setPullLoadEnabled(true);// 支持上拉加载更多
            // getData(true) runs before setAdapter. The Volley reply comes back asynchronously,
            // and setDataInView notifies the adapter at that point.
            if (msgGetVo == null)
                getData(true);
            mGetListView.setAdapter(mGetAdapter);
            mGetListView.setOnItemClickListener(mOnItemClickListener);
            msg_get_mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        } else {
            linear_get.setVisibility(View.GONE);
            linear_system.setVisibility(View.VISIBLE);
            tv_system_one_read.setVisibility(View.GONE);
            mSystemListView = (ListView) msg_system_mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
            SysmsgHint = (TextView) msg_system_mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
            mSystemListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
            mSystemListView.setDividerHeight(DensityUtil.dip2px(0.5f));
            msg_system_mPullToRefreshListView.setPullRefreshEnabled(true);// 支持下拉刷新
            msg_system_mPullToRefreshListView.setPullLoadEnabled(true);// 支持上拉加载更多
            if (msgSystemVo == null)
                getData(true);
            mSystemListView.setAdapter(mSystemAdapter);
            mSystemListView.setOnItemClickListener(mOnItemClickListener);
            msg_system_mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener1);
        }

        // Received tab: always lands on the childType 0 sub-tab and hides the mark-all button.
        tv_my_get_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_get.setVisibility(View.VISIBLE);
                linear_system.setVisibility(View.GONE);
                tv_get_one_read.setVisibility(View.GONE);
                tv_my_get_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_my_read_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_my_isread_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                tv_my_system_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                tv_read_line.setVisibility(View.VISIBLE);
                tv_unread_line.setVisibility(View.INVISIBLE);
                // Reset before getData so the request is for page 1 of the new endpoint. Both
                // lists are cleared so the hidden tab holds no stale rows.
                type = 0;
                childType = 0;
                mLastPage = 1;
                msgGetList.clear();
                msgSystemList.clear();
                getData(true);
            }
        });

        // System tab: lands on childType 1 and redoes the list setup every time, because InitView
        // did it only when it ran with type 2.
        tv_my_system_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linear_get.setVisibility(View.GONE);
                linear_system.setVisibility(View.VISIBLE);
                tv_system_one_read.setVisibility(View.GONE);
                tv_my_get_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                tv_my_read_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_my_isread_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                tv_my_system_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                tv_read_line.setVisibility(View.VISIBLE);
                tv_unread_line.setVisibility(View.INVISIBLE);
                mSystemListView = (ListView) msg_system_mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
                SysmsgHint = (TextView) msg_system_mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
                // The hint stays hidden until setDataInView sees an empty page. Its text is set
                // here for both system sub-tabs.
                SysmsgHint.setVisibility(View.GONE);
                SysmsgHint.setText("暂无未读消息");
                mSystemListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
                mSystemListView.setDividerHeight(DensityUtil.dip2px(0.5f));
                msg_system_mPullToRefreshListView.setPullRefreshEnabled(true);// 支持下拉刷新
                msg_system_mPullToRefreshListView.setPullLoadEnabled(true);// 支持上拉加载更多
                type = 2;
                childType = 1;
                mLastPage = 1;
                msgGetList.clear();
                msgSystemList.clear();
                getData(true);
                mSystemListView.setAdapter(mSystemAdapter);
                mSystemListView.setOnItemClickListener(mOnItemClickListener);
                msg_system_mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener1);
            }
        });

        // Read sub-tab of the tab currently shown: childType 0 on the received tab and 1 on the
        // system tab, with that tab's mark-all button hidden.
        tv_my_read_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    linear_get.setVisibility(View.VISIBLE);
                    linear_system.setVisibility(View.GONE);
                    tv_get_one_read.setVisibility(View.GONE);
                    tv_my_get_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_read_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_isread_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_system_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_read_line.setVisibility(View.VISIBLE);
                    tv_unread_line.setVisibility(View.INVISIBLE);
                    type = 0;
                    childType = 0;
                    mLastPage = 1;
                    msgGetList.clear();
                    msgSystemList.clear();
                    getData(true);
                } else {
                    linear_get.setVisibility(View.GONE);
                    linear_system.setVisibility(View.VISIBLE);
                    tv_system_one_read.setVisibility(View.GONE);
                    tv_my_get_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_read_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_isread_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_system_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_read_line.setVisibility(View.VISIBLE);
                    tv_unread_line.setVisibility(View.INVISIBLE);
                    type = 2;
                    childType = 1;
                    mLastPage = 1;
                    msgGetList.clear();
                    msgSystemList.clear();
                    getData(true);
                }
            }
        });

        // Other sub-tab of the current tab: childType 2 on the received tab and 3 on the system
        // tab. Here the tab's mark-all button becomes visible.
        tv_my_isread_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    linear_get.setVisibility(View.VISIBLE);
                    linear_system.setVisibility(View.GONE);
                    tv_get_one_read.setVisibility(View.VISIBLE);
                    tv_my_get_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_read_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_isread_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_system_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_read_line.setVisibility(View.INVISIBLE);
                    tv_unread_line.setVisibility(View.VISIBLE);
                    type = 0;
                    childType = 2;
                    mLastPage = 1;
                    msgGetList.clear();
                    msgSystemList.clear();
                    getData(true);
                } else {
                    linear_get.setVisibility(View.GONE);
                    linear_system.setVisibility(View.VISIBLE);
                    tv_system_one_read.setVisibility(View.VISIBLE);
                    tv_my_get_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_read_msg.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_my_isread_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_my_system_msg.setTextColor(getResources().getColor(R.color.action_bar_background));
                    tv_read_line.setVisibility(View.INVISIBLE);
                    tv_unread_line.setVisibility(View.VISIBLE);
                    type = 2;
                    childType = 3;
                    mLastPage = 1;
                    msgGetList.clear();
                    msgSystemList.clear();
                    getData(true);
                }
            }
        });

        tv_get_one_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing on an empty list. refreshData is sent from the mark-read
                // request's callback, so the refresh sees its result.
                if (msgGetList.size() > 0) {
                    getOneRead();
                }
            }
        });

        tv_system_one_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing on an empty list. As with the received tab, the refresh is sent
                // from the mark-read request's callback.
                if (msgSystemList.size() > 0) {
                    systemOneRead();
                }
            }
        });
    }

    /**
     * Marks all system messages read with one GET that carries only the base params. The reply
     * produces a toast: a failure text if it cannot be parsed, otherwise error_msg with a
     * default text when that is null. Then the list is refreshed.
     */
    private void systemOneRead() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SYSTEM_MSG_ONE, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseNewVo baseNewVo = GsonUtil.deser(response, BaseNewVo.class);
                if (baseNewVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (baseNewVo.getError_code().equals("200")) {
                    UIUtil.doToast(BaseActivity.getUnNullString(baseNewVo.getError_msg(), "操作成功"));
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(baseNewVo.getError_msg(), "操作失败"));
                }
                refreshData();
            }

            @Override
            public void onError() {
                // No toast is built here on failure, but the list is still refreshed.
                super.onError();
                refreshData();
            }
        });
    }

    /**
     * Marks all received messages read with one GET that carries only the base params. The reply
     * produces a toast and a refresh, in the same way as systemOneRead.
     */
    private void getOneRead() {
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_GET_MSG_ONE, URL.getBaseParams()), new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseNewVo baseNewVo = GsonUtil.deser(response, BaseNewVo.class);
                if (baseNewVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (baseNewVo.getError_code().equals("200")) {
                    UIUtil.doToast(BaseActivity.getUnNullString(baseNewVo.getError_msg(), "操作成功"));
                } else {
                    UIUtil.doToast(BaseActivity.getUnNullString(baseNewVo.getError_msg(), "操作失败"));
                }
                refreshData();
            }

            @Override
            public void onError() {
                // Same as systemOneRead: no toast of its own, but the list is refreshed.
                super.onError();
                refreshData();
            }
        });
    }

    /**
     * 网络请求数据
     *
     * @param showLoading 是否显示加载框
     */
    private void getData(boolean showLoading) {
        String url = null;
        // Example: the system tab followed by tv_my_isread_msg gives childType 3, which falls to
        // the else branch and API_MYMESSAGE_SYSTEM_UNREAD.
        if (childType == 0) {
            url = RequestLink.API_MYMESSAGE_GET_READ;
        } else if (childType == 2) {
            url = RequestLink.API_MYMESSAGE_GET_UNREAD;
        } else if (childType == 1) {
            url = RequestLink.API_MYMESSAGE_SYSTEM_READ;
        } else {
            url = RequestLink.API_MYMESSAGE_SYSTEM_UNREAD;
        }
        // Callers may have just cleared the lists, so the list views are told right away.
        mGetAdapter.notifyDataSetChanged();
        mSystemAdapter.notifyDataSetChanged();
        URL.getUrlWithParams(url, URL.getPage(String.valueOf(mLastPage)));
        // mLastPage is sent as the page parameter and starts at 1. showLoading chooses between the
        // listener with a loading dialog and the one without. A silent reply that arrives after the
        // user switched tab or sub-tab is dropped, so it is not added to the other list.
        final int sentChildType = childType;
        VolleyUtils.requestGetService(URL.getUrlWithParams(url, URL.getPage(String.valueOf(mLastPage))), showLoading ? mLoadingDialogResultListener : new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                if (sentChildType == childType) {
                    mResultListener.onSuccess(response);
                }
            }

            @Override
            public void onError() {
                // Errors are not filtered by sub-tab. They go to mResultListener.onError, which
                // rolls back mLastPage and ends the pull states of the current tab.
                mResultListener.onError();
            }
        });
    }

    private void initResultListener() {
        // Passed for getData(true), which the shown callers issue only with mLastPage 1. Its
        // onError does only the base handling, so it neither rolls back mLastPage nor ends pull
        // states.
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

        // Target of the silent path: the wrapper in getData forwards to it, so its onSuccess runs
        // doOnSuccess and its onError gives back a failed page.
        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                doOnSuccess(response);
            }

            @Override
            public void onError() {
                super.onError();
                // A failed pull-up gives its page back so the next pull-up asks for it again.
                if (mLastPage > 1)
                    mLastPage--;
                // Both pull states of the shown tab are ended, whichever pull started the request.
                // Example: a failed pull-up from page 2 to 3 has put mLastPage back to 2 above, so
                // the next pull-up asks for page 3 again.
                if (type == 0) {
                    msg_get_mPullToRefreshListView.onPullDownRefreshComplete();
                    msg_get_mPullToRefreshListView.onPullUpRefreshComplete();
                } else {
                    msg_system_mPullToRefreshListView.onPullDownRefreshComplete();
                    msg_system_mPullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        };
    }


    /**
     * Called by both listeners, with type read when the reply arrives. The pull indicators of that
     * tab are ended first. The reply is then parsed into that tab's Vo, replacing the previous one
     * even when parsing yields null. Only error_code "200" leads to setDataInView; any other code
     * toasts error_msg or a default text.
     */
    public void doOnSuccess(String response) {
        if (type == 0) {
            msg_get_mPullToRefreshListView.onPullDownRefreshComplete();
            msg_get_mPullToRefreshListView.onPullUpRefreshComplete();
            msgGetVo = GsonUtil.deser(response, MsgGetVo.class);
            if (msgGetVo == null) {
                UIUtil.doToast("获取数据失败");
            } else if (msgGetVo.getError_code().equals("200")) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(msgGetVo.getError_msg(), "获取数据失败"));
            }

        } else {
            msg_system_mPullToRefreshListView.onPullDownRefreshComplete();
            msg_system_mPullToRefreshListView.onPullUpRefreshComplete();
            msgSystemVo = GsonUtil.deser(response, MsgSystemVo.class);
            if (msgSystemVo == null) {
                UIUtil.doToast("获取数据失败");
            } else if (msgSystemVo.getError_code().equals("200")) {
                setDataInView();
            } else {
                UIUtil.doToast(getUnNullString(msgSystemVo.getError_msg(), "获取数据失败"));
            }

        }
    }

    /**
     * Appends the parsed page to the current tab's list, so pages pile up in request order until
     * the next reset. A page with items also sets mTotalPage from page_info and hides the no-data
     * hint. An empty page shows the hint and leaves mTotalPage unchanged. Example: page 1 with 10
     * items and page_total 3 fills 10 rows and lets pull-up fetch pages 2 and 3.
     */
    private void setDataInView() {
        if (type == 0) {
            if (msgGetVo.getComment_list().size() > 0) {
                msgGetList.addAll(msgGetVo.getComment_list());
                mTotalPage = msgGetVo.getPage_info().getPage_total();
                getmsgHint.setVisibility(View.GONE);
                mGetAdapter.notifyDataSetChanged();
            } else {
                getmsgHint.setVisibility(View.VISIBLE);
            }
            tipShow();
        } else {
            if (msgSystemVo.getComment_list().size() > 0) {
                msgSystemList.addAll(msgSystemVo.getComment_list());
                mTotalPage = msgSystemVo.getPage_info().getPage_total();
                SysmsgHint.setVisibility(View.GONE);
                mSystemAdapter.notifyDataSetChanged();
            } else {
                SysmsgHint.setVisibility(View.VISIBLE);
            }
            tipShow();
        }
    }

    /**
     * Updates the unread badges from the counts in the current tab's Vo and does nothing while
     * that Vo is null. Counts are strings: null or exactly "0" hides a badge, anything else shows
     * it. Example: on the received tab, unreadmsgcount "3" and unreadsystemcount "0" show
     * img_my_get_tip and img_my_isread_tip and hide img_my_system_tip.
     */
    private void tipShow() {
        if (type == 0) {
            if (msgGetVo != null) {
                if (msgGetVo.getUnreadmsgcount() != null && !msgGetVo.getUnreadmsgcount().equals("0")) {
                    img_my_get_tip.setVisibility(View.VISIBLE);
                    img_my_isread_tip.setVisibility(View.VISIBLE);
                } else {
                    img_my_get_tip.setVisibility(View.GONE);
                    img_my_isread_tip.setVisibility(View.GONE);
                }
                if (msgGetVo.getUnreadsystemcount() != null && !msgGetVo.getUnreadsystemcount().equals("0")) {
                    img_my_system_tip.setVisibility(View.VISIBLE);
                } else {
                    img_my_system_tip.setVisibility(View.GONE);
                }
            }
        } else {
            if (msgSystemVo != null) {
                if (msgSystemVo.getUnreadsystemcount() != null && !msgSystemVo.getUnreadsystemcount().equals("0")) {
                    img_my_system_tip.setVisibility(View.VISIBLE);
                    img_my_isread_tip.setVisibility(View.VISIBLE);
                } else {
                    img_my_system_tip.setVisibility(View.GONE);
                    img_my_isread_tip.setVisibility(View.GONE);
                }
                if (msgSystemVo.getUnreadmsgcount() != null && !msgSystemVo.getUnreadmsgcount().equals("0")) {
                    img_my_get_tip.setVisibility(View.VISIBLE);
                } else {
                    img_my_get_tip.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 下拉刷新数据
     */
    private void refreshData() {
        // Used by pull-down and after a mark-all request. It restarts at page 1 of the current
        // endpoint without a loading dialog, and clears both lists first so the reply replaces the
        // rows rather than extending them.
        mLastPage = 1;
        msgGetList.clear();
        msgSystemList.clear();
        getData(false);
    }

    /**
     * 获取更多数据
     */
    private void getMoreData() {
        // Example: with mTotalPage 3, mLastPage 2 fetches page 3. A further pull-up with mLastPage
        // 3 only ends the pull-up state of both wrappers and toasts no_more_data. mLastPage
        // advances before the reply and is rolled back in mResultListener.onError if the request
        // fails.
        if (mLastPage < mTotalPage) {
            mLastPage++;
            getData(false);
        } else {
            msg_get_mPullToRefreshListView.onPullUpRefreshComplete();
            msg_system_mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));// 加载完所有数据
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The page start here and the page end in onStop are reported to TCAgent under the same
        // name, so each visible period is paired.
        TCAgent.onPageStart(this, "我的消息");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "我的消息");
    }

}
