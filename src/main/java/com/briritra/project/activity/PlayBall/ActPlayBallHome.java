/*
 * Runs the basketball home screen, with a slide banner, a recommended list and a chat-ball list,
 * all filled from one GET request fired at the end of initUI. The response is parsed into
 * PlayBallDataVo. When error_code is 0, setDataInView hands its three lists to the banner and to
 * the two list adapters. Tapping an item opens a detail screen: chat items go inside a params map,
 * and recommended items are routed by their type string. Fixed entry views in the layout are bound
 * through the xUtils @Event handler and open the section screens.
 */
package com.briritra.project.activity.PlayBall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.LoveExercise.ActClubInfo;
import com.briritra.project.activity.ParentChild.ActTrainInfo;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.adapter.PlayBallHomeAdapter;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.PlayBallDataVo;
import com.briritra.project.entity.RecommendedVo;
import com.briritra.project.entity.ReportVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.TrainVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 篮球吧首页
 */

public class ActPlayBallHome extends ActionBarActivity {

    // 滚动广告
    @ViewInject(R.id.PlayBall_mBannerView)
    private BannerView mBannerView;
    /**
     * Replaced with the server's slide list in setDataInView, and mOnSlideClickListener indexes
     * into it, so its order must match the list given to the banner.
     */
    private List<SlideVo> mSlideList = new ArrayList<>();

    @ViewInject(R.id.play_ball_recommend_list)
    private ListViewForScrollView listView;//推荐listview
    /**
     * Replaced wholesale in setDataInView rather than filled in place; mChatBallAdapter reads this
     * field on every call, so it picks up the new list after notifyDataSetChanged.
     */
    private List<BbsListVo> mChatBallVoList = new ArrayList<>();
    /**
     * The PlayBallHomeAdapter is constructed with this list, and setDataInView fills it in place
     * with addAll instead of reassigning the field.
     */
    private List<RecommendedVo> mRecommendedVoList = new ArrayList<>();
    private PlayBallHomeAdapter adapter;

    @ViewInject(R.id.chatball_list)
    private ListViewForScrollView mChatBallLv;

    @ViewInject(R.id.imageView2)
    private ImageView imageView2;

    @ViewInject(R.id.imageView3)
    private ImageView imageView3;

    /**
     * Last parsed response; stays null until a request succeeds and parses.
     */
    private PlayBallDataVo mPlayBallDataVo;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_ball_home;
    }

    @Override
    protected void initUI() {
        super.initUI();
        setTitle("篮球吧");


        // Injection must come first, because every @ViewInject field used below is null until it
        // runs.
        x.view().inject(this);
        adapter=new PlayBallHomeAdapter(ActPlayBallHome.this,mRecommendedVoList);
        listView.setAdapter(adapter);
        mChatBallLv.setAdapter(mChatBallAdapter);
        mChatBallLv.setOnItemClickListener(mChatBallOnItemClickListener);
        listView.setOnItemClickListener(mRecommendItemOnClickListener);
        mBannerView.setOnSlideClickListener(mOnSlideClickListener);
        mBannerView.setFocusable(true);
        mBannerView.setFocusableInTouchMode(true);
        mBannerView.requestFocus();



        //图片的宽高比为316：200  根据手机屏幕的宽来计算需要的图片高度
        App.getInstance();
        // Width is the screen width minus 40dp, and height is Width/2.0/1.58. For example, a
        // 1080px screen at density 3 gives 1080 - 120 = 960, and 960 / 2.0 / 1.58 ≈ 303px. Both
        // image views share this one params object.
        int Width = App.getDisplayWidth() - UIUtil.dip2px(ActPlayBallHome.this, 40);
        LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(Width,(int)(Width/2.0/1.58));
        imageView2.setLayoutParams(linearParams);
        imageView3.setLayoutParams(linearParams);

        // Called last, so the adapters and click listeners are already attached when the response
        // arrives.
        getData();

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
     * The xUtils handler for the listed view ids, bound by the inject call in initUI. tv_more and
     * basketball_chat_layout open the same list with 3 under "BBS_TYPE". The two vote entries
     * differ only in "type": 1 for best_team and 2 for best_team_men.
     */
    @Event(value = {R.id.tv_more, R.id.basketball_chat_layout, R.id.statemedia_reported_layout,
            R.id.ball_club_layout, R.id.basketball_train_layout, R.id.ball_fight_layout, R.id.best_team, R.id.best_team_men})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                transfer(ActbbsList.class, 3, "BBS_TYPE");
                break;
            case R.id.basketball_chat_layout://侃球聊网
                transfer(ActbbsList.class, 3, "BBS_TYPE");
                break;
            case R.id.statemedia_reported_layout://官方报道
                transfer(ActStatemediaReported.class);
                break;
            case R.id.ball_club_layout://篮球恋班
                transfer(ActBallCulb.class);
                break;
            case R.id.basketball_train_layout://训练有道
                transfer(ActBallTrain.class);
                break;
            case R.id.ball_fight_layout://晒球成传
                transfer(ActBallFight.class);
                break;
            case R.id.best_team://最佳五人
                transfer(ActBallVote.class, 1, "type");
                break;
            case R.id.best_team_men://最帅五人
                transfer(ActBallVote.class, 2, "type");
                break;
        }

    }


    /**
     * Adapter for the chat-ball list. getItem returns null and getItemId returns 0, so click
     * handling reads mChatBallVoList by position instead of going through the adapter.
     */
    private BaseAdapter mChatBallAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mChatBallVoList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            HotItemCell cell = null;
            // A recycled view is cast back to HotItemCell, which holds only because this adapter
            // creates nothing else.
            if (view == null) {
                cell = new HotItemCell(ActPlayBallHome.this);
            } else {
                cell = (HotItemCell) view;
            }
            // If the position is past the end of the list, the cell is returned with whatever text
            // it held before.
            if (mChatBallVoList.size() > i) {
                BbsListVo vo = mChatBallVoList.get(i);
                cell.setTitle(vo.getContent());
                cell.setTime(vo.getCreate_date());
            }
            return cell;
        }
    };

    /**
     * Opens the post detail screen with a map under "BBS_PARAMS" holding the type "chatball" and
     * the tapped BbsListVo.
     */
    private AdapterView.OnItemClickListener mChatBallOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            BbsListVo vo = mChatBallVoList.get(i);
            Map<String, Object> params = new HashMap<>();
            params.put("BBS_TYPE", "chatball");
            params.put("BBS_ITEM", vo);
            transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };

    /**
     * Maps the tapped recommendation to a screen by its type string.
     */
    private AdapterView.OnItemClickListener mRecommendItemOnClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
            RecommendedVo vo = mRecommendedVoList.get(i);
            String type = vo.getType();
            String ItemId = vo.getId();
            // Only "association", "training" and "report" lead anywhere; any other type does
            // nothing, and a null type makes the String switch throw NullPointerException.
            switch (type){
                case "association":
                    Map<String, String> map=new HashMap<>();
                    map.put("type",vo.getType());
                    map.put("title",vo.getTitle());
                    map.put("recommend",vo.getTitle());
                    // Sends the item id under "PAGE_ID" and the string map under "PAGE_PARAMS".
                    transfer(ActClubInfo.class,ItemId,"PAGE_ID",(Serializable)map,"PAGE_PARAMS");
                    break;
                case "training":
                    // Builds a TrainVo from the recommendation's id, title and description, and
                    // passes the type string as "PAGE_TYPE".
                    TrainVo trainVo = new TrainVo();
                    trainVo.setId(vo.getId());
                    trainVo.setTitle( vo.getTitle());
                    trainVo.setDescription(vo.getDescription());
                    transfer(ActTrainInfo.class,type,"PAGE_TYPE",trainVo,"TRAIN_VO"
                    );
                    break;
                case "report":
                    // The ReportVo goes under "REPORT_INFO", the key ReportInfo reads back with
                    // getSerializableExtra.
                    ReportVo reportVo = new ReportVo();
                    reportVo.setId(vo.getId());
                    reportVo.setTitle(vo.getTitle());
                    reportVo.setDescription(vo.getDescription());
                    transfer(ReportInfo.class,reportVo,"REPORT_INFO");
                    break;
            }
        }
    };

    /**
     * Fetches the home data behind a loading dialog. If parsing yields null, a generic failure
     * toast is shown; a nonzero error_code shows error_msg, or the same fallback text when it is
     * null.
     */
    public void getData() {
            String url = URL.getUrlWithParams(RequestLink.API_PLAYBALL, URL.getPlayBallData());
            VolleyUtils.requestGetService(url, new LoadingDialogResultListenerImpl(ActPlayBallHome.this,
                    getString(R.string.loading)) {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    mPlayBallDataVo = GsonUtil.deser(result, PlayBallDataVo.class);
                    if (mPlayBallDataVo == null) {
                        UIUtil.doToast("获取数据失败");
                    } else {
                        if (mPlayBallDataVo.getError_code() == 0) {
                            setDataInView();
                        } else {
                            UIUtil.doToast(getUnNullString(mPlayBallDataVo.getError_msg(), "获取数据失败"));
                        }
                    }
                }

                @Override
                public void onError() {
                    super.onError();
                }
            });
    }

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {
        @Override
        public void onSlideClick(int position) {
            // The position reported by the banner is used directly as an index into mSlideList.
            SlideVo vo = mSlideList.get(position);
            DataTools.handleSlideRedirect(ActPlayBallHome.this, vo);
        }
    };
    /**
     * Each call replaces the chat and slide lists but appends to the recommended list, so calling
     * it twice would show the recommended items twice.
     */
    private void setDataInView() {
        mChatBallVoList = mPlayBallDataVo.getChatball_list();
        mChatBallAdapter.notifyDataSetChanged();
        mSlideList = mPlayBallDataVo.getSlide_list();
        mBannerView.setSlideList(mSlideList);
        mRecommendedVoList.addAll(mPlayBallDataVo.getRecommended_list());
        adapter.notifyDataSetChanged();
    }



}
