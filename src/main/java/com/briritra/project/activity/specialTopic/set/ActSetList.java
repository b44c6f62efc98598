/*
 * Lists the set categories of one column and opens ActSet for the one tapped. initUI reads the
 * column id from the intent, finds the list and empty-hint views inside the pull-to-refresh
 * container, attaches an adapter that reads mSetList, and makes the first fetch with a loading
 * dialog. A pull-down refresh fetches again through a listener that shows no dialog. Both
 * listeners end in doOnSuccess, which parses the reply into SetTypeListVo and swaps mSetList for
 * its type_list before notifying the adapter. onStart and onStop record the page for analytics.
 */
package com.briritra.project.activity.specialTopic.set;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.ui.SetCell;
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
 * 普通列表页
 */

public class ActSetList extends ActionBarActivity {

    /**
     * Intent extra that holds the column id; the same key name is passed on to ActSet.
     */
    public static final String KEY_COLUMN_ID = "KEY_COLUMN_ID";

    /**
     * Listener for pull-to-refresh requests; unlike mLoadingDialogResultListener, its onError also
     * ends the refresh indicators.
     */
    private ResultListenerImpl mResultListener;

    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;

    @ViewInject(R.id.ActSetList_refreshListView)
    private PullToRefreshListView refreshListView;

    private ListView listView;

    /**
     * Starts empty, so the adapter reports a count of 0 before the first reply; setDataInView
     * replaces the whole list rather than appending to it.
     */
    private List<SetListVo> mSetList = new ArrayList<>();

    private String columnId;

    /**
     * Empty-state text view, hidden in initUI.
     */
    private TextView hintTxt;

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions map directly onto mSetList because getCount returns its size; getItem is
            // not used for this lookup.
            SetListVo setListVo = mSetList.get(position);
            transfer(ActSet.class, setListVo.getId(), "KEY_TYPE_ID", columnId, KEY_COLUMN_ID);
        }
    };

    /**
     * Only pull-down is handled; pull-up does nothing, so the list has no paging.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            // Passing false selects mResultListener, so a refresh shows the pull indicator instead
            // of a dialog.
            getData(false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mSetList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // Recycled rows are always SetCell, because this adapter creates only SetCell views;
            // that is why the casts below hold.
            if (convertView == null) {
                v = new SetCell(parent.getContext());
            } else
                v = convertView;
            SetListVo setListVo = mSetList.get(position);
            ((SetCell) v).setImage(setListVo.getPic_path());
            ((SetCell) v).setName(setListVo.getTitle());
            ((SetCell) v).setDescription(setListVo.getDescription());
            ((SetCell) v).setHot(setListVo.getHot());
            return v;
        }
    };

    private SetTypeListVo mSetTypeListVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_set_list;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);

        columnId = getIntent().getStringExtra(KEY_COLUMN_ID);
        setTitle("赛场锦集");

        initResultListener();
        // The list and hint views sit inside the refreshable view, so they are looked up there
        // instead of being injected.
        listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);

        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        // The one-dp divider is converted to pixels, for example about 3 px at a density of 3.0.
        listView.setDividerHeight(DensityUtil.dip2px(1));
        hintTxt.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        refreshListView.setOnRefreshListener(mOnRefreshListener);
        // mSetTypeListVo is set only when a reply arrives, so on this first call it is null and
        // the dialog-backed fetch runs.
        if (mSetTypeListVo == null)
            getData(true);
    }

    private void initResultListener() {
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                doOnSuccess(resp);
            }

            @Override
            public void onError() {
                // No refresh completion here, because this listener handles only the first load,
                // which no pull started.
                super.onError();
            }
        };

        mResultListener = new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                doOnSuccess(resp);
            }

            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
        };
    }

    public void doOnSuccess(String resp) {
        // The refresh indicators are ended before parsing, so they stop even when the reply is
        // bad.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        mSetTypeListVo = GsonUtil.deser(resp, SetTypeListVo.class);
        // A reply that fails to parse gives a fixed toast; an error_code other than 0 shows the
        // server's error_msg through getUnNullString, with the fixed text as the alternative.
        if (mSetTypeListVo == null)
            UIUtil.doToast("获取数据失败");
        else if (mSetTypeListVo.getError_code() == 0) {
            setDataInView();
        } else
            UIUtil.doToast(getUnNullString(mSetTypeListVo.getError_msg(), "获取数据失败"));
    }

    private void setDataInView() {
        // An absent type_list becomes an empty list, so getCount and getView never see a null
        // mSetList.
        mSetList = mSetTypeListVo.getType_list();
        if (mSetList == null)
            mSetList = new ArrayList<>();
        adapter.notifyDataSetChanged();
    }

    private void getData(boolean isNeedLoading) {
        // Builds the GET URL from the column id; isNeedLoading chooses which listener handles the
        // reply.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_SET_TYPE, URL.geSetTypeList(columnId)),
                isNeedLoading ? mLoadingDialogResultListener : mResultListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop use the same label so the analytics agent can pair the page start
        // with its end.
        TCAgent.onPageStart(this, "赛场锦集");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "赛场锦集");
    }

    /**
     * Gson target for the list reply: BaseVo provides the error code and message, and this class
     * adds type_list.
     */
    public class SetTypeListVo extends BaseVo {
        private List<SetListVo> type_list;

        public List<SetListVo> getType_list() {
            return type_list;
        }

        public void setType_list(List<SetListVo> type_list) {
            this.type_list = type_list;
        }
    }

    /**
     * One category row; hot is kept as a string and passed to SetCell.setHot unchanged.
     */
    public class SetListVo {
        private String id;
        private String column_id;
        private String title;
        private String pic_path;
        private String description;
        private String hot;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getColumn_id() {
            return column_id;
        }

        public void setColumn_id(String column_id) {
            this.column_id = column_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }
    }
}
