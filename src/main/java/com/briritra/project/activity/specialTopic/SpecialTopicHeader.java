/*
 * Builds a special-topic header inside a LinearLayout by inflating a layout and filling it with
 * data that a host screen pushes in: a banner of slides, a list of image tiles, a list of forum
 * posts, a video player and two "more" links. Each setter replaces a backing list and refreshes
 * its adapter, and the click handlers later read those same lists by position. Taps either go
 * through DataTools.handleSlideRedirect or start activities directly. The host must forward its
 * lifecycle calls so that the player follows the screen.
 */
package com.briritra.project.activity.specialTopic;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.bbs.ActbbsInfo;
import com.briritra.project.activity.bbs.ActbbsList;
import com.briritra.project.activity.vote.ActVoteReport;
import com.briritra.project.entity.BbsListVo;
import com.briritra.project.entity.SlideVo;
import com.briritra.project.entity.ThemeMoreVo;
import com.briritra.project.entity.VideoInfoVo;
import com.briritra.project.ui.BannerView;
import com.briritra.project.ui.HotItemCell;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The click handlers cast the Context to BaseActivity, so this view must be created with a
 * BaseActivity context.
 */
public class SpecialTopicHeader extends LinearLayout {

    private Context mContext;

    /**
     * The injected views stay null until x.view().inject runs in initView, and every constructor
     * calls initView.
     */
    @ViewInject(R.id.TopicHeader_banner)
    private BannerView bannerView;

    @ViewInject(R.id.TopicHeader_picList)
    private ListViewForScrollView picListView;

    @ViewInject(R.id.TopicHeader_bbstList)
    private ListViewForScrollView bbsListView;

    @ViewInject(R.id.play_video_view)
    private PlayerView mPlayView;

    @ViewInject(R.id.TopicHeader_recommend_more)
    private View newsMore;

    @ViewInject(R.id.news_layout)
    private LinearLayout newsLayout;

    @ViewInject(R.id.bbs_layout)
    private LinearLayout bbsLayout;

    @ViewInject(R.id.TopicHeader_bbs_more)
    private View bbsMore;

    /**
     * Used only to resolve image-tile clicks, and replaced together with picList in setPicList.
     */
    private List<ActSpecialTopic.Column> mColumnList = new ArrayList<>();
    private List<SlideVo> picList = new ArrayList<>();
    /**
     * Must stay in step with the slides the banner shows, because the banner's click position
     * indexes this list; setupBannerView sets both.
     */
    private List<SlideVo> slideList = new ArrayList<>();
    private List<BbsListVo> bbsListVos = new ArrayList<>();

    private VideoInfoVo videoInfoVo;

    /**
     * Set by setupBbsList and read only when a post is tapped, where it is passed on under
     * "BBS_TYPE".
     */
    private String bbsType;

    /**
     * Read once in initView and used to size the image tiles.
     */
    private int displayWidth;

    private BannerView.OnSlideClickListener mOnSlideClickListener = new BannerView.OnSlideClickListener() {

        @Override
        public void onSlideClick(int position) {
            // The position reported by the banner is used as an index into slideList.
            SlideVo slide = slideList.get(position);
            DataTools.handleSlideRedirect((BaseActivity) mContext, slide);
        }
    };

    private AdapterView.OnItemClickListener mOnBbsItemClickListenr = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            BbsListVo bbsListVo = bbsListVos.get(position);
            // The chosen post and the list type are bundled into one map, which is sent to
            // ActbbsInfo under the "BBS_PARAMS" key.
            Map<String, Object> params = new HashMap<>();
            params.put("BBS_TYPE", bbsType);
            params.put("BBS_ITEM", bbsListVo);
            ((BaseActivity)mContext).transfer(ActbbsInfo.class, "BBS_PARAMS", params);
        }
    };

    private BaseAdapter picListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return picList.size();
        }

        @Override
        public Object getItem(int position) {
            // Both adapters return null items and zero ids; the listeners read the backing lists
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ImageView imageCell;
            // A recycled view is reused as it is. A new tile spans the full width and is one sixth
            // of the display width tall, so a width of 1080 gives tiles 180 pixels high.
            if (view == null) {
                imageCell = new ImageView(mContext);
                imageCell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , displayWidth / 6));
            } else {
                imageCell = (ImageView) view;
            }

            final ImageView finalImageCell = imageCell;
            // The image load is posted to the view's queue, so picList.get(i) is read when the
            // runnable runs rather than during binding.
            imageCell.post(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.getInstance()
                            .displayImage(picList.get(i).getPic_path(), finalImageCell,
                                    ImageLoaderUtil.getOptionCustom(0));
                }
            });
            // A new listener is set on every bind because a recycled tile can now stand for a
            // different position i.
            imageCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlideVo slide = picList.get(i);
                    // Column links are resolved against the column list before redirecting
                    if (slide.getHplink().equals(",180,220,")) {
                        for (int o = 0; o < mColumnList.size(); o++) {
                            if (slide.getHplink_id().equals(mColumnList.get(o).getId())) {
                                SlideVo columnlist = new SlideVo();
                                columnlist.setHplink(mColumnList.get(o).getHplink());
                                columnlist.setHplink_id(mColumnList.get(o).getHplink_id());
                                columnlist.setTitle(mColumnList.get(o).getTitle());
                                columnlist.setId(mColumnList.get(o).getId());
                                columnlist.setIs_link(mColumnList.get(o).getIs_link());
                                columnlist.setShare_url(mColumnList.get(o).getShare_url());
                                // The column's description becomes the share content, and its
                                // title also becomes the share title.
                                columnlist.setShare_content(mColumnList.get(o).getDescription());
                                columnlist.setTitle(mColumnList.get(o).getTitle());
                                columnlist.setShare_title(mColumnList.get(o).getTitle());
                                DataTools.handleSlideRedirect((BaseActivity) mContext, columnlist);
                            }
                        }
                    } else if (slide.getHplink().equals(",180,223,")) {
                        for (int o = 0; o < mColumnList.size(); o++) {
                            if (slide.getHplink_id().equals(mColumnList.get(o).getId())) {
                                SlideVo columnlist = new SlideVo();
                                columnlist.setHplink(mColumnList.get(o).getHplink());
                                columnlist.setHplink_id(mColumnList.get(o).getHplink_id());
                                columnlist.setTitle(mColumnList.get(o).getTitle());
                                columnlist.setId(mColumnList.get(o).getId());
                                columnlist.setIs_link(mColumnList.get(o).getIs_link());
                                columnlist.setShare_url(mColumnList.get(o).getShare_url());
                                columnlist.setShare_content(mColumnList.get(o).getDescription());
                                columnlist.setTitle(mColumnList.get(o).getTitle());
                                columnlist.setShare_title(mColumnList.get(o).getTitle());
                                DataTools.handleSlideRedirect((BaseActivity) mContext, columnlist);
                            }
                        }
                    } else {
                        // Any other hplink value redirects with the tile's own slide.
                        DataTools.handleSlideRedirect((BaseActivity) mContext, slide);
                    }
                }
            });
            return imageCell;
        }
    };

    private BaseAdapter bbsAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return bbsListVos.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {
            HotItemCell hotItemCell;
            // The recycled cell is reused, and its title and time are always rebound from the
            // current post.
            if (view == null) {
                hotItemCell = new HotItemCell(mContext);
            } else {
                hotItemCell = (HotItemCell) view;
            }
            BbsListVo bbsListVo = bbsListVos.get(i);
            hotItemCell.setTitle(bbsListVo.getContent());
            hotItemCell.setTime(bbsListVo.getCreate_date());
            return hotItemCell;
        }
    };

    public SpecialTopicHeader(Context context) {
        super(context);
        initView(context);
    }

    public SpecialTopicHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecialTopicHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        displayWidth = App.getInstance().getDisplayWidth();
        // Passing this as the root attaches the inflated layout directly to this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_special_topic_header, this);
        // Injection has to run before the lines below, which use the injected fields.
        x.view().inject(this, view);

        bannerView.setViewType(BannerView.ViewType.TitleAndIndicator);
        picListView.setAdapter(picListAdapter);
        bbsListView.setAdapter(bbsAdapter);

        bbsListView.setOnItemClickListener(mOnBbsItemClickListenr);
        bannerView.setOnSlideClickListener(mOnSlideClickListener);
    }

    public void setupBannerView(List<SlideVo> slideList) {
        // The caller's list itself is stored, so the banner's click positions resolve against that
        // list.
        this.slideList = slideList;
        bannerView.setSlideList(slideList);
    }

    public void setBannerShow(boolean isShow) {
        if (isShow) {
            bannerView.setVisibility(VISIBLE);
        } else {
            bannerView.setVisibility(GONE);
        }
    }

    /**
     * Despite its name, slideList here fills the image tiles and not the banner.
     */
    public void setPicList(List<SlideVo> slideList, List<ActSpecialTopic.Column> columnList) {
        this.picList = slideList;
        this.mColumnList = columnList;
        this.picListAdapter.notifyDataSetChanged();
    }

    public void setupBbsList(List<BbsListVo> bbsListVos, String type) {
        // A null list becomes an empty one, so getCount and the click handler still work.
        this.bbsListVos = bbsListVos != null ? bbsListVos : new ArrayList<BbsListVo>();
        this.bbsAdapter.notifyDataSetChanged();
        this.bbsType = type;
        // The forum section is hidden when there are no posts; nothing in this class makes it
        // visible again.
        if (bbsListVos == null || bbsListVos.size() == 0) {
            bbsLayout.setVisibility(GONE);
        }
    }

    public void setVideo(VideoInfoVo vo) {
        videoInfoVo = vo;
        // The player gets data only when both the object and its video URL are non-null; otherwise
        // it is hidden.
        if (videoInfoVo != null && videoInfoVo.getVideo_url() != null) {
            mPlayView.setVideoData(vo);
        } else {
            mPlayView.setVisibility(GONE);
        }
    }

    public void setBBsMore(ThemeMoreVo moreVo) {
        // The link gets a listener only when an id is present; otherwise it is hidden and cannot
        // be tapped.
        if (moreVo != null && moreVo.getId() != null) {
            bbsMore.setOnClickListener(new mMoreClickListener(moreVo));
        } else {
            bbsMore.setVisibility(GONE);
        }
    }

    public void setNewsMore(ThemeMoreVo moreVo) {
        if (moreVo != null && moreVo.getId() != null) {
            newsMore.setOnClickListener(new mMoreClickListener(moreVo));
        } else {
            newsMore.setVisibility(GONE);
        }
    }

    /**
     * Hides the whole news section.
     */
    public void concealLayout() {
        newsLayout.setVisibility(GONE);
    }

    /**
     * This and the following lifecycle methods only forward to the player, so the host activity
     * must call them at the matching moments.
     */
    public void onStop() {
        mPlayView.onStop();
    }

    public void initView(){

    }

    /**
     * Passes a playback position straight to the player.
     */
    public void setPosition(int currentPosition){
        mPlayView.setVideoPosition(currentPosition);
    }

    public void onStart() {
        mPlayView.onStart();
    }

    public void onDestroy() {
        mPlayView.onDestroy();
    }

    public void onResume() {
        mPlayView.onResume();
    }

    public void onPause() {
        mPlayView.onPause();
    }

    /**
     * Holds the ThemeMoreVo it was built with and opens a screen chosen by its type when tapped.
     */
    private class mMoreClickListener implements View.OnClickListener {

        private ThemeMoreVo moreVo;

        public mMoreClickListener(ThemeMoreVo vo) {
            this.moreVo = vo;
        }

        @Override
        public void onClick(View view) {
            // Only types "A" and "B" are handled, so any other type makes the tap do nothing.
            switch (moreVo.getType()) {
                case "A":
                    Intent intent0 = new Intent(mContext, ActbbsList.class);
                    intent0.putExtra("BBS_TYPE", 6);
                    // The id is prefixed with "theme", so an id of "12" is sent as "theme12"; case
                    // "B" builds its vote id the same way.
                    intent0.putExtra("TYPE", "theme" + moreVo.getId());
                    intent0.putExtra("TITLE", moreVo.getTitle());
                    mContext.startActivity(intent0);
                    break;
                case "B":
                    Intent intent = new Intent(mContext, ActVoteReport.class);
                    intent.putExtra(ActVoteReport.LOAD_TYPR, 1);
                    intent.putExtra(ActVoteReport.TITLE, moreVo.getTitle());
                    intent.putExtra(ActVoteReport.VOTE_ID, "theme" + moreVo.getId());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }
}
