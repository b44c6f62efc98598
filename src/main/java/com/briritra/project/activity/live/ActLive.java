/*
 * Lists live streams in a pull-to-refresh list, requesting pages of ten from the server. The first
 * load shows a loading dialog; a pull down resets to page 1 and replaces the list, while a pull up
 * asks for the next page and appends it. Both paths end in doOnSuccess, which parses a LivePageVo
 * and, through setDataInView, clears or extends mLiveVoList according to isRefresh. Tapping a row
 * opens ActLiveInfo with that row's LiveVo, and the right-hand button, after a login check, asks
 * the server for the user's live application state and routes by it. Analytics page start and end
 * calls are paired in onStart and onStop.
 */
package com.briritra.project.activity.live;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.LivePageVo;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.ui.LiveCell;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActLive extends ActionBarActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_live;
    }

    @ViewInject(R.id.pageLive_mPullToRefreshListView)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private LoadingDialogResultListenerImpl mLoadingDialogResultListener;
    private ResultListenerImpl mResultListener;
    private LivePageVo mLivePageVo;
    /**
     * Page number of the most recent request, starting at 1; getMoreData raises it before a
     * request and the plain listener's onError lowers it again when a load-more fails.
     */
    private int mLastPage = 1;
    /**
     * Page count reported by the last successful reply; it stays at 1 until a reply arrives, so a
     * pull up before then only shows the no-more-data toast.
     */
    private int mTotalPage = 1;
    /**
     * True only while a pull-down refresh is in flight; setDataInView clears the list when it is
     * set and appends otherwise.
     */
    boolean isRefresh = false;
    private List<LiveVo> mLiveVoList = new ArrayList<LiveVo>();
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            LogUtil.i(TAG,"count >>> "+mLiveVoList.size());
            return mLiveVoList.size();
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
            // Recycled views are reused as they are; the cast to LiveCell holds because this
            // adapter creates only LiveCell views.
            View cell;
            if (convertView==null)
                cell = new LiveCell(ActLive.this);
            else
                cell = convertView;
            LogUtil.i(TAG,"position >>> "+position);
            LiveVo liveVo = mLiveVoList.get(position);
            ((LiveCell)cell).setLive(liveVo);

            return cell;
        }
    };
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The click position indexes mLiveVoList directly, and the chosen LiveVo goes to
            // ActLiveInfo under its LIVE_VO extra.
            LiveVo liveVo = mLiveVoList.get(position);
            Intent intent = new Intent(ActLive.this,ActLiveInfo.class);
            intent.putExtra(ActLiveInfo.LIVE_VO,liveVo);
            startActivity(intent);
        }
    };

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(ActLive.this);
        setTitle("泉视直播");
        initResultListener();
        initView();
        initListener();
    }

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("我要直播", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkLoginStatus()){
                    checkApplyLive();
                }
            }
        });
    }

    private void initView(){
        mListView = (ListView) mPullToRefreshListView.getRefreshableView().findViewById(R.id.lv);
        // The list and the no-data view live inside the refreshable view; the no-data view is
        // hidden and is never shown again here.
        mPullToRefreshListView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        mListView.setDividerHeight(DensityUtil.dip2px(1.0f));
        mListView.setAdapter(mAdapter);
        mListView.setHeaderDividersEnabled(false);
        mPullToRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // The first page loads with the loading dialog only when no reply has been parsed yet; at
        // that point isRefresh is false, so the result is appended to the empty list.
        if(mLivePageVo==null) {
            getData(true);
        }
    }
    private void initListener(){
        mListView.setOnItemClickListener(mOnItemClickListener);
    }
    private void initResultListener(){
        // Used only for the initial load; its error path does not close the refresh indicators or
        // roll back mLastPage.
        mLoadingDialogResultListener = new LoadingDialogResultListenerImpl(ActLive.this,getString(R.string.loading)){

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
        mResultListener = new ResultListenerImpl(ActLive.this){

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
                // A failed load-more undoes its page increment. Example: with page 2 of 3 loaded,
                // a pull up requests page 3; if it fails, mLastPage returns to 2, so the next pull
                // up asks for page 3 again. A failed refresh leaves mLastPage at 1.
                if(!isRefresh && mLastPage > 1){
                    mLastPage--;
                }
            }
        };
    }
    public void doOnSuccess(String response){
        LogUtil.i(TAG, " >>>>>>>>>>>>>>>>>>>> doOnSuccess");
        // Both refresh indicators are closed before parsing, so they stop spinning even when the
        // reply is unusable.
        mPullToRefreshListView.onPullDownRefreshComplete();
        mPullToRefreshListView.onPullUpRefreshComplete();
        mLivePageVo = GsonUtil.deser(response,LivePageVo.class);
        if(mLivePageVo==null){
            UIUtil.doToast("获取数据失败");
            return;
        }
        if(mLivePageVo.getError_code()==0){
            setDataInView();
        }else{
            // The server's error message is shown when present, otherwise the generic failure
            // text.
            UIUtil.doToast(getUnNullString(mLivePageVo.getError_msg(),"获取数据失败"));
        }
    }
    private void setDataInView(){
        // The page total is taken from every successful reply, so a later reply can change how
        // many pages getMoreData will allow.
        mTotalPage = mLivePageVo.getPage_info().getPage_total();
        if(isRefresh) {
            mLiveVoList.clear();
        }
        mLiveVoList.addAll(mLivePageVo.getLiveradio_list());
        mAdapter.notifyDataSetChanged();
    }
    private void getMoreData(){
        // Example: with mLastPage 3 and mTotalPage 3, no request is sent; the pull-up indicator is
        // closed and the no-more-data toast appears.
        if(mLastPage < mTotalPage){
            mLastPage++;
            isRefresh = false;
            getData(false);
        }else{
            mPullToRefreshListView.onPullUpRefreshComplete();
            UIUtil.doToast(getString(R.string.no_more_data));
        }
    }
    private void refreshData(){
        // A refresh always restarts at page 1 and goes through the plain listener, so no loading
        // dialog is shown during a pull down.
        mLastPage = 1;
        isRefresh = true;
        getData(false);
    }
    private void getData(boolean showLoading){
        // The request carries the current mLastPage and a page size of 10; showLoading only
        // decides which listener receives the reply.
        String url = URL.getUrlWithParams(RequestLink.API_LIVE_LIST,URL.getLivePage(mLastPage, 10));
        VolleyUtils.requestGetService(url,showLoading?mLoadingDialogResultListener:mResultListener);
    }
    private void checkApplyLive(){
        String url = URL.getUrlWithParams(RequestLink.API_CHECK_APPLY_LIVE,URL.getBaseParams());
        VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(this,getString(R.string.loading)){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CheckInfo checkInfo = GsonUtil.deser(response,CheckInfo.class);
                // examine_state chooses the route: null opens ActLiveApply to apply, "Y" opens the
                // recorder, and any other value shows a toast asking the user to wait for review.
                if(checkInfo!=null && checkInfo.getError_code()==0){
                    LiveRadioInfo liveRadioInfo = checkInfo.getLiveradio_info();
                    if(liveRadioInfo.getExamine_state()==null){
                        Intent intent = new Intent(ActLive.this,ActLiveApply.class);
                        startActivity(intent);
                    }
                    else if("Y".equals(liveRadioInfo.getExamine_state())) {

                        ActLive.this.transfer(ActLiveRecorder.class);
                    }
                    else{
                        UIUtil.doToast("您已提交过直播申请，请耐心等候审核");
                    }
                }else{
                    UIUtil.doToast("获取数据失败");
                }
            }
        });
    }
    /**
     * Gson target for the application-check reply; only liveradio_info is read from it.
     */
    private class CheckInfo extends BaseVo{
        private LiveRadioInfo liveradio_info;

        public LiveRadioInfo getLiveradio_info() {
            return liveradio_info;
        }

        public void setLiveradio_info(LiveRadioInfo liveradio_info) {
            this.liveradio_info = liveradio_info;
        }
    }
    /**
     * Gson target for the user's live entry; checkApplyLive reads only examine_state, and the
     * other fields are filled from the reply but unused here.
     */
    private class LiveRadioInfo{
        private String user_id;
        private String head_path;
        private String pic_path;
        private String nick_name;
        private String loaction;
        private String hits;
        private String examine_state;//直播申请状态(Y: 审核通过;null: 未提交申请)
        private String push_flow_state;//推流状态
        private String push_flow_addr;//推流地址;
        private String cast_flow_addr;//播放地址;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getHead_path() {
            return head_path;
        }

        public void setHead_path(String head_path) {
            this.head_path = head_path;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getLoaction() {
            return loaction;
        }

        public void setLoaction(String loaction) {
            this.loaction = loaction;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getExamine_state() {
            return examine_state;
        }

        public void setExamine_state(String examine_state) {
            this.examine_state = examine_state;
        }

        public String getPush_flow_state() {
            return push_flow_state;
        }

        public void setPush_flow_state(String push_flow_state) {
            this.push_flow_state = push_flow_state;
        }

        public String getPush_flow_addr() {
            return push_flow_addr;
        }

        public void setPush_flow_addr(String push_flow_addr) {
            this.push_flow_addr = push_flow_addr;
        }

        public String getCast_flow_addr() {
            return cast_flow_addr;
        }

        public void setCast_flow_addr(String cast_flow_addr) {
            this.cast_flow_addr = cast_flow_addr;
        }
    }
    /**
     * The pull-to-refresh gestures map to the two paging paths: down calls refreshData and up
     * calls getMoreData.
     */
    PullToRefreshBase.OnRefreshListener mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<View>(){

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
            refreshData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
            getMoreData();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The same page name is used here and in onStop, so the analytics start and end calls
        // match each visible period.
        TCAgent.onPageStart(ActLive.this,"泉视直播");
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(ActLive.this,"泉视直播");
    }
}
