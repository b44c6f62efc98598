/*
 * Lists the highlight sets of one column and set type, 10 per page. The column and type ids are
 * read from the intent extras. getData builds the page URL from mPage, and doOnSuccess either
 * replaces or extends mSetList and then refreshes the inline adapter. Pull handlers change mPage
 * before a request, and it is moved back by one when a request fails or is rejected. A row opens
 * ActSetDetail with its SetVo.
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
import com.briritra.project.entity.PageInfoVo;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The highlight sets of one set type (KEY_TYPE_ID) in a column, page by page; a row opens its detail.
 */
public class ActSet extends ActionBarActivity {

    @ViewInject(R.id.ActSet_refreshListView)
    private PullToRefreshListView refreshListView;
    private TextView hintTxt;

    private String columnId;
    private String typeId;
    private int mPage = 1;
    private int mTotalPage = 1;
    /**
     * The rows shown, in the order received. The adapter and the click handler both index into it.
     */
    private List<SetVo> mSetList = new ArrayList<>();

    /**
     * getItem and getItemId are never used for lookups, since the click handler reads mSetList by
     * position.
     */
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
            // Recycled rows are reused as SetCell. Only new rows are created.
            SetCell cell = convertView == null ? new SetCell(parent.getContext()) : (SetCell) convertView;
            SetVo set = mSetList.get(position);
            cell.setImage(set.getPic_path());
            cell.setName(set.getTitle());
            cell.setDescription(set.getDescription());
            cell.setHitsAndCreateDate(set.getHits(), set.getCreate_date());
            return cell;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_set;
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setTitle("赛场锦集");
        columnId = getIntent().getStringExtra(ActSetList.KEY_COLUMN_ID);
        // The set type comes from the "KEY_TYPE_ID" extra; the column comes from ActSetList's key.
        typeId = getIntent().getStringExtra("KEY_TYPE_ID");

        ListView listView = refreshListView.getRefreshableView().findViewById(R.id.lv);
        hintTxt = refreshListView.getRefreshableView().findViewById(R.id.tv_nodata);
        hintTxt.setVisibility(View.GONE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        listView.setDividerHeight(DensityUtil.dip2px(1));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActSetDetail.open(ActSet.this, mSetList.get(position));
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                // A pull down resets to page 1, so doOnSuccess clears the list before adding.
                mPage = 1;
                getData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                if (mPage < mTotalPage) {
                    // The page is advanced before the request; failure paths move it back by one.
                    mPage++;
                    getData(false);
                } else {
                    refreshListView.onPullUpRefreshComplete();
                    UIUtil.doToast(getString(R.string.no_more_data));
                }
            }
        });
        // Only the first load shows a blocking dialog. That variant overrides only onSuccess.
        getData(true);
    }

    private void getData(boolean showDialog) {
        // Asks for page mPage of the set list, 10 sets per page.
        String url = URL.getUrlWithParams(RequestLink.API_SET, URL.getSetPage(columnId, typeId, mPage, 10));
        VolleyUtils.requestGetService(url, showDialog
                ? new LoadingDialogResultListenerImpl(this, getString(R.string.loading)) {
                    @Override
                    public void onSuccess(String resp) {
                        super.onSuccess(resp);
                        doOnSuccess(resp);
                    }
                }
                : new ResultListenerImpl(this) {
                    @Override
                    public void onSuccess(String resp) {
                        super.onSuccess(resp);
                        doOnSuccess(resp);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // Rolls back the advance from a pull up. For example, a failed page 3
                        // leaves mPage at 2; page 1 never drops below 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullUpRefreshComplete();
                    }
                });
    }

    private void doOnSuccess(String resp) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        SetPageVo vo = GsonUtil.deser(resp, SetPageVo.class);
        if (vo == null) {
            // A reply that can't be parsed is treated like a failed request and rolls back the
            // page too.
            if (mPage > 1) {
                mPage--;
            }
            UIUtil.doToast("获取数据失败");
        } else if (vo.getError_code() != 0) {
            if (mPage > 1) {
                mPage--;
            }
            UIUtil.doToast(getUnNullString(vo.getError_msg(), "获取数据失败"));
        } else {
            // Only a page-1 result replaces the list. Later pages are appended.
            if (mPage == 1) {
                mSetList.clear();
            }
            // If page_info is missing, the last known total still limits pull up.
            if (vo.page_info != null) {
                mTotalPage = vo.page_info.getPage_total();
            }
            if (vo.set_list != null) {
                mSetList.addAll(vo.set_list);
            }
            // The hint shows only when the whole list is empty after this page.
            hintTxt.setVisibility(mSetList.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, "赛场锦集-列表");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, "赛场锦集-列表");
    }

    /** Reply of API_SET: one page of sets. */
    static class SetPageVo extends BaseVo {
        private List<SetVo> set_list;
        private PageInfoVo page_info;
    }

    /** One highlight set; handed to ActSetDetail and ActSetComment. */
    public static class SetVo implements Serializable {
        private String id;
        private String title;
        private String description;
        private String pic_path;
        private String hits;
        private String create_date;
        /**
         * The number of comments on the set, with no setter; it is filled only from the reply.
         */
        private int comment_total;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPic_path() {
            return pic_path;
        }

        public String getHits() {
            return hits;
        }

        public String getCreate_date() {
            return create_date;
        }

        public int getComment_total() {
            return comment_total;
        }
    }
}
