/*
 * Shows the entries of one vote campaign, whose id comes from the launching Intent. initUI binds
 * the views and adds a header holding the stats, banner, search box and up to four sort buttons,
 * then requests the campaign info. When that info arrives, initVoteInfo fills the header, creates
 * the list adapter and requests the first page of entries. Sort buttons, pull-to-refresh and
 * search all reload through the shared page and sort fields: page 1 replaces the list and higher
 * pages append. The join and share buttons act on the stored info response, and a successful login
 * result fetches the info again.
 */
package com.briritra.project.activity.vote;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.UserModule.ActLogin;
import com.briritra.project.adapter.VoteUserListAdapter;
import com.briritra.project.entity.VoteInfoVo;
import com.briritra.project.entity.VotePlayerListVo;
import com.briritra.project.entity.VoteSortList;
import com.briritra.project.ui.PullToRefreshBase;
import com.briritra.project.ui.PullToRefreshListView;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.infiniteviewpager.InfinitePagerAdapter;
import com.briritra.project.widget.infiniteviewpager.InfiniteViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 用户参赛列表
 */
public class ActUserVoteList extends ActionBarActivity {

    /**
     * Intent extra key: callers put the vote id under this key and initUI reads it back with
     * getStringExtra.
     */
    public static final String VOTE_ID ="";

    private App mApp;

    /**
     * Filled by x.view().inject in initUI; its inner list (id lv) receives the header view and the
     * entry adapter.
     */
    @ViewInject(R.id.vote_list)
    private PullToRefreshListView refreshListView;
    private ListView mListView;
    /**
     * Created only in initVoteInfo, once vote info arrives; until then entry responses are dropped
     * and search results are not shown.
     */
    private VoteUserListAdapter mAdapter;

    private TextView hintText;
    private LinearLayout layout1;
    private View view1;

    //头布局项
    private RadioButton radioButton1,radioButton2,radioButton3,radioButton4;
    private TextView voteHeadTxt1,voteHeadTxt2,voteHeadTxt3,voteTheme,voteTime,tvCumulativeNoun;
    private EditText searchEdit;
    private InfiniteViewPager mViewPager;

    //参加
    @ViewInject(R.id.tv_join)
    private TextView tvJoin;

    /**
     * Screen width taken from App, used by initBanner to size the banner height.
     */
    private int displayWidth;

    /**
     * 1-based page for getVotePlayer: set to 1 by pull-down, sort changes and new vote info,
     * raised by pull-up, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Sort key sent to the server; replaced by the first sort entry's value in initVoteInfo and by
     * each radio button's entry.
     */
    private String sort="default";
    private String title,voteId;
    /**
     * Sort options from the vote info; radio buttons 1 to 4 map to indexes 0 to 3, and it stays
     * null until info arrives, so their listeners return early.
     */
    private List<VoteSortList> sortLists;

    /**
     * Last deserialized info response, stored whatever its error code; the share and join handlers
     * check it and its vote_info for null.
     */
    private ReturnVoteInfo returnVoteInfo;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_uservotelist;
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Must run before the lookups below: it fills the @ViewInject fields and binds the @Event
        // onClick method.
        x.view().inject(this);//绑定注解视图与事件

        mApp = (App) getApplication();

        voteId =  getIntent().getStringExtra(VOTE_ID);

        displayWidth = mApp.getDisplayWidth();

        mListView = refreshListView.findViewById(R.id.lv);
        hintText = refreshListView.findViewById(R.id.tv_nodata);
        hintText.setVisibility(View.GONE);

        // ListView on older Android accepts header views only before setAdapter, and the adapter
        // is set later, in initVoteInfo.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_vote_list, null);
        mListView.addHeaderView(headView);

        layout1 = headView.findViewById(R.id.layout1);
        view1 = headView.findViewById(R.id.view1);
        radioButton1 = headView.findViewById(R.id.radioButton1);
        radioButton2 = headView.findViewById(R.id.radioButton2);
        radioButton3 = headView.findViewById(R.id.radioButton3);
        radioButton4 = headView.findViewById(R.id.radioButton4);
        voteHeadTxt1 = headView.findViewById(R.id.vote_head_txt1);
        voteHeadTxt2 = headView.findViewById(R.id.vote_head_txt2);
        voteHeadTxt3 = headView.findViewById(R.id.vote_head_txt3);
        tvCumulativeNoun = headView.findViewById(R.id.tv_cumulative_noun);
        mViewPager = headView.findViewById(R.id.vote_mBanner);
        voteTheme = headView.findViewById(R.id.vote_theme);
        voteTime = headView.findViewById(R.id.vote_time);
        searchEdit = headView.findViewById(R.id.editText);

        // Sends the info request and registers the refresh listener; the header is filled later,
        // in initVoteInfo.
        getVoteInfo();//获取活动信息

        // initVoteInfo calls setTitle again with the title from the response.
        setTitle(title);

        headView.findViewById(R.id.search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty input is rejected with a toast; any other text, including spaces, is
                // sent as a search.
                String context = searchEdit.getText().toString();
                if("".equals(context)){
                    UIUtil.doToast("请输入搜索内容");
                }else{
                    getSerachVotePlayer(context);
                }
            }
        });

        // Each sort button acts only when it becomes checked. It takes the sort entry at its own
        // index and reloads from page 1. Events before sortLists is set are ignored.
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                        if (!b || sortLists == null) return;
                                                        page = 1;
                                                        sort = sortLists.get(0).getValue();
                                                        getVotePlayer();
                                                    }
                                                });

        // Index 1; initVoteInfo hides this button when there is a single sort entry.
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                        if (!b || sortLists == null) return;
                                                        page = 1;
                                                        sort = sortLists.get(1).getValue();
                                                        getVotePlayer();
                                                    }
                                                });

        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                        if (!b || sortLists == null) return;
                                                        page = 1;
                                                        sort = sortLists.get(2).getValue();
                                                        getVotePlayer();
                                                    }
                                                });

        // Index 3; initVoteInfo hides this button when there are fewer than four sort entries.
        radioButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                    @Override
                                                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                        if (!b || sortLists == null) return;
                                                        page = 1;
                                                        sort = sortLists.get(3).getValue();
                                                        getVotePlayer();
                                                    }
                                                });

        // The report button sits in the activity layout, not the header, and passes the vote id
        // under ActVoteReport's own key.
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transfer(ActVoteReport.class, voteId, ActVoteReport.VOTE_ID);
            }
        });
    }

    //活动信息
    private void getVoteInfo(){
        VolleyUtils.requestService(RequestLink.API_VOTE_INFO, URL.getVoteInfo(voteId), new ResultListenerImpl(this){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                returnVoteInfo = GsonUtil.deser(response, ReturnVoteInfo.class);
                // A zero error code with vote_info present fills the header; otherwise the
                // server's error_msg is toasted.
                if(returnVoteInfo.getError_code() == 0&&returnVoteInfo.getVote_info()!=null){
                    initVoteInfo(returnVoteInfo.getVote_info());
                }else{
                    UIUtil.doToast(returnVoteInfo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("加载数据失败");
            }
        });

        // Registered on every call, including the refetch after login; pulls reload entries with
        // the current sort, and results are dropped while mAdapter is still null.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<View>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<View> refreshView) {
                page = 1;
                getVotePlayer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<View> refreshView) {
                // The page is raised before the request and onError steps it back. Example: if
                // page 3 fails, page returns to 2, so the next pull-up asks for 3 again.
                page++;
                getVotePlayer();
            }
        });
    }

    //获取参赛列表
    private void getVotePlayer(){
        // Reads voteId, sort and page when called, so callers must set page and sort first.
        VolleyUtils.requestService(RequestLink.API_VOTE_PLAYER, URL.getVotePlayer(voteId,sort,page), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Both refresh indicators are stopped whichever pull started the load, even when
                // the result is then dropped.
                refreshListView.onPullUpRefreshComplete();//停止加载
                refreshListView.onPullDownRefreshComplete();//停止加载
                if(mAdapter == null) return;
                ReturnPlayer returnVoteInfo = GsonUtil.deser(response, ReturnPlayer.class);
                if(returnVoteInfo.getError_code() == 0&&returnVoteInfo.getPlayer_list()!=null){
                    // Page 1 replaces the adapter data; later pages append, and an empty later
                    // page only shows the end-of-list toast.
                    if(page==1){
                        mAdapter.upData(returnVoteInfo.getPlayer_list());
                    }else{
                        if(returnVoteInfo.getPlayer_list().size()== 0){
                            UIUtil.doToast("到底了");
                        }else{
                            mAdapter.moreData(returnVoteInfo.getPlayer_list());
                        }
                    }
                }else{
                    UIUtil.doToast(returnVoteInfo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
                refreshListView.onPullUpRefreshComplete();//停止加载
                refreshListView.onPullDownRefreshComplete();//停止加载
                // Only pages above 1 are rolled back, so page never drops below 1.
                if(page > 1) page--;
                UIUtil.doToast("加载数据失败");
            }
        });
    }

    //搜索参赛列表
    private void getSerachVotePlayer(String context){
        // Search ignores page and sort; its matches replace the list contents, as page 1 does.
        VolleyUtils.requestService(RequestLink.API_VOTE_PLAYER_SERACH, URL.getSerachVotePlayer(voteId,context), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ReturnSerachPlayer returnVoteInfo = GsonUtil.deser(response, ReturnSerachPlayer.class);
                if(returnVoteInfo.getError_code() == 0&&returnVoteInfo.getQuery_list()!=null){
                    if(mAdapter != null) mAdapter.upData(returnVoteInfo.getQuery_list());
                }else{
                    UIUtil.doToast(returnVoteInfo.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("加载数据失败");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the info is fetched again, so the header and join button are
        // rebuilt from a fresh response.
        if(resultCode == ActLogin.LOGIN_SUCCEED){
            getVoteInfo();//获取活动信息
        }
    }

    /**
     * Fills the header from the vote info, builds the list adapter and starts the first entry
     * load; it runs on each successful info response.
     */
    private void initVoteInfo(VoteInfoVo voteInfoVo){
        //upload 类型不显示参与人数
        if("upload".equals(voteInfoVo.getType())){
            layout1.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }else{
            voteHeadTxt1.setText(voteInfoVo.getTotal_participate());
        }
        voteHeadTxt2.setText(voteInfoVo.getTotal_vote());
        voteHeadTxt3.setText(voteInfoVo.getHits());
        tvCumulativeNoun.setText(voteInfoVo.getCumulative_noun());

        //根据`display_mode`显示列表
        mAdapter = new VoteUserListAdapter(this,voteInfoVo.getDisplay_mode());
        mListView.setAdapter(mAdapter);

        //顶部图片
        List<String> imagePath = new ArrayList<>();
        imagePath.add(voteInfoVo.getPic_path());
        // This local variable shadows the mAdapter field, so the list adapter set above is
        // unaffected.
        ActUserVoteList.SlideAdapter mAdapter = new ActUserVoteList.SlideAdapter(imagePath);
        mViewPager.setAdapter(mAdapter);
        initBanner();

        voteTheme.setText(" "+voteInfoVo.getTheme());
        voteTime.setText(" "+voteInfoVo.getStart_time()+"-"+voteInfoVo.getEnd_time());

        title = voteInfoVo.getTitle();
        setTitle(title);

        // Resets paging, so the load at the end starts from page 1.
        page = 1;
        // Participate code 1 relabels the join button and 2 hides it; 0 and other values keep the
        // layout's text. onClick branches on the same codes.
        switch (voteInfoVo.getParticipate()) {
            case 1:
                tvJoin.setText("查看详情");
                break;
            case 2:
                tvJoin.setVisibility(View.GONE);
                break;
        }

        sortLists = voteInfoVo.getSort_list();
        // Entries are requested only when at least one sort option exists, and the default sort
        // becomes the first entry's value. Buttons beyond the list size are hidden. With more than
        // four entries no case matches and the labels keep their layout text.
        if(sortLists!=null&&sortLists.size()>=1){
            sort = sortLists.get(0).getValue();
            switch (sortLists.size()) {
                case 1:
                    radioButton1.setText(sortLists.get(0).getKey());
                    radioButton2.setVisibility(View.GONE);
                    radioButton3.setVisibility(View.GONE);
                    radioButton4.setVisibility(View.GONE);
                    break;
                case 2:
                    radioButton1.setText(sortLists.get(0).getKey());
                    radioButton2.setText(sortLists.get(1).getKey());
                    radioButton3.setVisibility(View.GONE);
                    radioButton4.setVisibility(View.GONE);
                    break;
                case 3:
                    radioButton1.setText(sortLists.get(0).getKey());
                    radioButton2.setText(sortLists.get(1).getKey());
                    radioButton3.setText(sortLists.get(2).getKey());
                    radioButton4.setVisibility(View.GONE);
                    break;
                case 4:
                    radioButton1.setText(sortLists.get(0).getKey());
                    radioButton2.setText(sortLists.get(1).getKey());
                    radioButton3.setText(sortLists.get(2).getKey());
                    radioButton4.setText(sortLists.get(3).getKey());
                    break;
            }

            getVotePlayer();//获取参赛列表
        }
    }

    @Override
    protected View onCreateRightButton() {
        // Sharing needs loaded vote info. The theme is passed for both text arguments of
        // DataTools.Share, together with a URL built from the share API and the vote id.
        return createImageBtn(R.mipmap.share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(returnVoteInfo==null||returnVoteInfo.getVote_info()==null){
                    UIUtil.doToast("获取数据失败");
                    return;
                }
                String shareUrl = URL.getUrlWithParams(RequestLink.API_VOTE_SHARE,URL.getVoteShare(voteId));
                DataTools.Share(ActUserVoteList.this,returnVoteInfo.getVote_info().getTheme()
                        ,returnVoteInfo.getVote_info().getTheme(),shareUrl);
            }
        });
    }

    /**
     * Banner pages backed by a list of image URLs; each page is an ImageView loaded through
     * ImageLoader with a placeholder image.
     */
    public class SlideAdapter extends InfinitePagerAdapter {
        private List<String> paths;

        public SlideAdapter(List<String> data) {
            paths = data;
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //POSITION_NONE：刷新时重建所有页面
            return -2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // Reuses a recycled ImageView when one is offered, otherwise creates one; the view is
            // then tagged with its position.
            if (convertView == null) {
                convertView = new ImageView(ActUserVoteList.this);
            }

            ImageLoader.getInstance().displayImage(paths.get(position), (ImageView) convertView, ImageLoaderUtil.getOptionCustom(R.mipmap.love_sport_slide_holder));
            ((ImageView) convertView).setTag(position);

            return convertView;
        }
    }

    //使用 InfiniteViewPager 自动轮播顶部图片
    public void initBanner() {
        // Banner height is the width divided by 2.77 and truncated: a 1080 px wide screen gives
        // 1080 / 2.77 ≈ 389.9, so 389 px.
        mViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (displayWidth / 2.77)));
        // Pages advance automatically every 3000 ms.
        mViewPager.setAutoScrollTime(3000L);
        mViewPager.startAutoScroll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports page start to TCAgent under the current title, which is set only in
        // initVoteInfo; onStop reports the end under whatever title holds by then.
        TCAgent.onPageStart(this, title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, title);
    }

    /**
     * Bound by x.view().inject; branches on the stored vote info's participate code.
     */
    @Event({R.id.tv_join})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_join:

                if(returnVoteInfo==null||returnVoteInfo.getVote_info()==null){
                    UIUtil.doToast("获取数据失败");
                }else{
                    switch (returnVoteInfo.getVote_info().getParticipate()) {
                        case 0:
                            // Code 0 opens the join screen with the full vote info, but only when
                            // checkLoginStatus returns true.
                            if(checkLoginStatus()){
                                transfer(ActJionVote.class, returnVoteInfo.getVote_info(), ActJionVote.VOTE_INFO);
                            }
                            break;
                        case 1:
                            // Code 1 opens the entry given by user_player_id within this vote,
                            // with the title 详情.
                            VotePlayerListVo listVo = new VotePlayerListVo();
                            listVo.setId(returnVoteInfo.getVote_info().getUser_player_id());
                            listVo.setVote_id(returnVoteInfo.getVote_info().getId());
                            listVo.setTitle("详情");
                            transfer(ActVoteUserInfo.class,listVo, ActVoteUserInfo.PLAY_VO);
                            break;
                        case 2:
                            UIUtil.doToast("该活动不能参与");
                            break;
                    }
                }
                break;
        }
    }
}
