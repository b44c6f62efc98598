/*
 * Shows one institution's detail page. It reads an InstitutionInfo from the launching intent,
 * requests the full detail by its id, and on a zero error code fills a header, up to five trend
 * rows, a comment list and a grid of picture and video tiles. Each list field is assigned before
 * its adapter is attached, because the adapters read those fields directly. A bottom panel lets a
 * logged-in user write a comment, and a successful submit re-runs the detail request so the lists
 * are rebuilt. Tapping rows, tiles or the "more" links opens other screens with the loaded data or
 * the institution id.
 */
package com.briritra.project.activity.ParentChild;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.CommentListVo;
import com.briritra.project.entity.InstitutionInfo;
import com.briritra.project.entity.InstitutionListVo;
import com.briritra.project.entity.JiGouHomeVo;
import com.briritra.project.entity.MiensList;
import com.briritra.project.entity.TrendsListVo;
import com.briritra.project.util.CircleBitmapDisplayer;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.TravelCellFactory;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.ListViewForScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The starting intent must carry an InstitutionInfo under JIGOULIEBIAO_INFO, because initUI,
 * onStart and onStop all call getTitle on it.
 */
public class ActJiGouDetail extends ActionBarActivity {
    public static final String JIGOULIEBIAO_INFO = "JIGOULIEBIAO_INFO";
    @ViewInject(R.id.line_view)
    private View line_view;
    @ViewInject(R.id.tv_jigou_clicks)
    private TextView tv_clicks;
    @ViewInject(R.id.tv_jigou_detail_description)
    private TextView tv_description;
    @ViewInject(R.id.jigou_detail_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView description;
    @ViewInject(R.id.tv_caifeng_more)
    private TextView caifeng_more;
    @ViewInject(R.id.tv_new_more)
    private TextView newsMore;
    @ViewInject(R.id.jigou_detail_trend_recommend_list)
    private ListViewForScrollView reccommendList;
    @ViewInject(R.id.jigou_detail_comment)
    private ListViewForScrollView mComment_list;
    @ViewInject(R.id.grid_meint)
    private GridView gridView;
    @ViewInject(R.id.trends_relatlayout)
    private RelativeLayout trends_layout;
    @ViewInject(R.id.caifeng_relatlayout)
    private RelativeLayout caifeng_relatlayout;

    @ViewInject(R.id.club_mCommentLy)
    private RelativeLayout clubCommentLy;
    @ViewInject(R.id.club_mCommentText)
    private TextView mCommentText;
    @ViewInject(R.id.culb_mCommentEditText)
    private EditText culbCommentEditText;
    @ViewInject(R.id.club_mCloseBtn)
    private ImageView mCloseBtn;
    @ViewInject(R.id.club_mDoneBtn)
    private ImageView mDoneBtn;
    @ViewInject(R.id.club_mShareBtn)
    private ImageView mSharedBtn;
    /**
     * One dialog and one inflated photo layout are created once and reused for every image tap;
     * big is the ImageView inside that layout that receives each photo.
     */
    private AlertDialog dialog;
    private View mview;
    private ImageView big;
    private DisplayImageOptions mDisplayImageOptions;
    private Context context;
    /**
     * Filled in setDataInView from the server response and sent with each submitted comment.
     */
    private String institutionId;
    private InstitutionInfo institutionInfo;
    private InstitutionListVo institutionListVo;
    private List<TrendsListVo> mTrendsList;
    /**
     * Starts empty so the grid adapter and the tile click handler see zero items before data
     * arrives; it is replaced only when the server sends a non-empty list.
     */
    private List<MiensList> mienLists = new ArrayList<>();
    private JiGouHomeVo jiGouHomeVo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jigou_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Placeholder options for grid thumbnails; full-size photos in the dialog are loaded with
        // a separate option set built from resource 0.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        // Views must be injected before any annotated field is touched below.
        x.view().inject(this);
        // The intent copy supplies the title and the id that getData sends, so it has to be read
        // before the request.
        institutionInfo = (InstitutionInfo) getIntent().getSerializableExtra(JIGOULIEBIAO_INFO);
        setTitle(institutionInfo.getTitle());
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        big = (ImageView) mview.findViewById(R.id.big_img);
        // The request is asynchronous and its result is applied in the callback, so the listeners
        // below are attached before any data exists.
        getData();
        initListener();

    }

    /**
     * Runs after each successful load, from setDataInView, so the header shows the server copy of
     * the institution and the click handlers are set again each time; every handler reads
     * jiGouHomeVo, which has been assigned by then.
     */
    private void initView() {
        tv_title.setText(institutionInfo.getTitle());
        tv_description.setText(institutionInfo.getDescription());
        tv_clicks.setText("人气：" + institutionInfo.getClicks() + "");
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer(ActJiGouPresentInfo.class, jiGouHomeVo, "PRESENT_INFO");
            }
        });
        newsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Institution_id = jiGouHomeVo.getInstitutioninfo().getId();
                transfer(ActJiGouNewMore.class, Institution_id, "NEW_MORE");
            }
        });
        caifeng_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Institution_id = jiGouHomeVo.getInstitutioninfo().getId();
                transfer(ActJiGouMoreInfo.class, Institution_id, "JIGOUMORE_INFO");
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tiles of type "video" open the player with the tile path; any other type loads
                // the path into the shared dialog image and shows the dialog.
                if (mienLists.get(position).getType().equals("video")) {
                    VideoPlayerActivity.openVideo(ActJiGouDetail.this, mienLists.get(position).getPath());
                } else {
                    ImageLoader.getInstance().displayImage(mienLists.get(position).getPath(), big, ImageLoaderUtil.getOptionCustom(0));
                    dialog.setView(mview);
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected View onCreateLeftButton() {
        return createImageBtn(R.mipmap.back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //获取机构详情
    public void getData() {
        // The URL carries the id of the current institutionInfo, which is the intent copy at first
        // and the server copy after a load. A null parse result or a non-zero error_code ends in a
        // toast and leaves the views untouched; only code 0 reaches setDataInView.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_JIGOU_DETAIL,URL.getJiGouInfo(institutionInfo.getId())), new LoadingDialogResultListenerImpl(this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG, response);
                jiGouHomeVo = GsonUtil.deser(response, JiGouHomeVo.class);
                if (jiGouHomeVo == null) {
                    UIUtil.doToast("获取数据失败");
                } else {
                    if (jiGouHomeVo.getError_code() == 0) {
                        setDataInView(jiGouHomeVo);
                    } else {
                        UIUtil.doToast(getUnNullString(jiGouHomeVo.getError_msg(), "获取数据失败"));
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    /**
     * Each of the three sections is shown only when its list has items. An empty list hides the
     * section and keeps the previous field value: an empty list, or null for trends.
     * institutionInfo and institutionId are replaced here, so later reloads and comments use the
     * server's id.
     */
    private void setDataInView(JiGouHomeVo jiGouHomeVo) {
        if(jiGouHomeVo.getDescription()!=null){

        }
        institutionInfo = jiGouHomeVo.getInstitutioninfo();
        institutionId = jiGouHomeVo.getInstitutioninfo().getId();
        if (jiGouHomeVo.getTrends_list().size() > 0) {
            mTrendsList = jiGouHomeVo.getTrends_list();
            trends_layout.setVisibility(View.VISIBLE);
            reccommendList.setAdapter(mReccomendAdapter);
            reccommendList.setOnItemClickListener(mOnItemClickListener);
        } else {
            trends_layout.setVisibility(View.GONE);
        }
        // For comments only the divider line is toggled when the list is empty; the list view
        // keeps whatever adapter it had.
        if (jiGouHomeVo.getComment_list().size() > 0) {
            mCommentListVo = jiGouHomeVo.getComment_list();
            line_view.setVisibility(View.VISIBLE);
            mComment_list.setAdapter(commentListAdapter);
        } else {
            line_view.setVisibility(View.GONE);

        }
        if (jiGouHomeVo.getMiens_list().size() > 0) {
            mienLists = jiGouHomeVo.getMiens_list();
            caifeng_relatlayout.setVisibility(View.VISIBLE);
            gridView.setAdapter(picAdapter);
            DataTools.setListViewHeightBasedOnChildren(gridView, 3);
        } else {
            caifeng_relatlayout.setVisibility(View.GONE);
        }
        initView();
    }


    /**
     * Shows at most five trends: eight trends give a count of 5, and three give 3. Rows are built
     * by TravelCellFactory from each item's cell type. getViewTypeCount equals the number of
     * TravelCellType values, and the list only recycles views correctly while getViewType stays
     * below that count.
     */
    private BaseAdapter mReccomendAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mTrendsList.size() <= 5 ? mTrendsList.size() : 5;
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
        public int getItemViewType(int position) {
            TrendsListVo trendsVo = mTrendsList.get(position);
            return TravelCellFactory.getViewType(trendsVo);
        }

        @Override
        public int getViewTypeCount() {
            return TravelCellFactory.TravelCellType.values().length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TrendsListVo trendsListVo = mTrendsList.get(position);
            View viewNewsCell = TravelCellFactory.createTravelCell(ActJiGouDetail.this, convertView, trendsListVo);
            return viewNewsCell;
        }
    };

    /**
     * Opens the trend's web detail with the whole TrendsListVo under ActJiGouDetailinfo.NEW_ITEM.
     * Positions index mTrendsList directly because the adapter trims only the tail.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            TrendsListVo trendsListVo = mTrendsList.get(i);
            transfer(ActJiGouDetailinfo.class, trendsListVo, ActJiGouDetailinfo.NEW_ITEM);
        }
    };

    /**
     * 最新评论列表的适配器
     */
    private List<CommentListVo> mCommentListVo = new ArrayList<>();

    /**
     * Rows reuse the MyView holder stored in the view tag. A comment with a head_path loads it as
     * a circular image with header_img as placeholder. One without decodes header_img and crops it
     * to a circle. Each bind therefore sets the avatar, so a recycled row does not keep the
     * previous user's picture.
     */
    private BaseAdapter commentListAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mCommentListVo.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentListVo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = LayoutInflater.from(ActJiGouDetail.this).inflate(R.layout.item_comment, null);
                myView.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                myView.txTime = (TextView) convertView.findViewById(R.id.tv_date);
                myView.tvCotent = (TextView) convertView.findViewById(R.id.tv_content);
                myView.img = (ImageView) convertView.findViewById(R.id.iv_avatar);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            myView.tvName.setText(mCommentListVo.get(position).getUser_name());
            myView.tvCotent.setText(mCommentListVo.get(position).getContent());
            myView.txTime.setText(mCommentListVo.get(position).getCreate_date_format());
            if (mCommentListVo.get(position).getHead_path() != null) {
                ImageLoader.getInstance().displayImage(mCommentListVo.get(position).getHead_path(), myView.img, ImageLoaderUtil.getCircleOption(R.mipmap.header_img));
            } else {
                myView.img.setImageBitmap(CircleBitmapDisplayer.createCircleImage(BitmapFactory.decodeResource(getResources(), R.mipmap.header_img), 0));
            }


            return convertView;
        }

        class MyView {
            TextView tvName;
            TextView tvCotent;
            TextView txTime;
            ImageView img;
        }
    };


    PicAdapter picAdapter = new PicAdapter();

    /**
     * Tile size is computed once, when the picAdapter field is initialised. For example, a 1080 px
     * screen where dip2px(30) gives 90 px yields a width of (1080 - 90) / 3 = 330 px and a height
     * of 330 / 0.89 ≈ 370.8, cast to 370. This leaves three tiles per row after 30 dp is set
     * aside.
     */
    class PicAdapter extends BaseAdapter {
        private LinearLayout.LayoutParams layoutParams;

        public PicAdapter() {
            int width = App.getInstance().getDisplayWidth();
            layoutParams = new LinearLayout.LayoutParams((width - DensityUtil.dip2px(30)) / 3, (int) ((width - DensityUtil.dip2px(30)) / 3 / 0.89));
        }

        @Override
        public int getCount() {
            return mienLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mienLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyView myView;
            if (convertView == null) {
                myView = new MyView();
                convertView = View.inflate(ActJiGouDetail.this, R.layout.item_mien, null);
                myView.storyImg = (ImageView) convertView.findViewById(R.id.vote_pic1);
                myView.img = (ImageView) convertView.findViewById(R.id.img_vote_video1);
                myView.relat = (RelativeLayout) convertView.findViewById(R.id.relatLay);
                myView.txtStoryName = (TextView) convertView.findViewById(R.id.txt_story_name);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // Type "pic" hides the play overlay and shows the path itself; any other type shows
            // the overlay over the video_pic_path thumbnail.
            if (mienLists.get(position).getType().equals("pic")) {
                myView.img.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(mienLists.get(position).getPath(), myView.storyImg, mDisplayImageOptions);
            } else {
                myView.img.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(mienLists.get(position).getVideo_pic_path(), myView.storyImg, mDisplayImageOptions);
            }
            // The one shared params object is applied on every bind, so new and recycled tiles get
            // the same size.
            myView.relat.setLayoutParams(layoutParams);
            myView.txtStoryName.setText(mienLists.get(position).getTitle());
            return convertView;
        }

        class MyView {
            RelativeLayout relat;
            ImageView img;
            ImageView storyImg;
            TextView txtStoryName;
        }
    }

    /**
     * trendsItem四个按钮点击
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == mCommentText) {
                if (checkLoginStatus()) {
                    clubCommentLy.setVisibility(View.VISIBLE);
                    //设置EditText获取焦点
                    UIUtil.showPan(culbCommentEditText);
                }
            } else if (view == mDoneBtn) {
                // The text is submitted as typed and the keyboard is hidden at once, without
                // waiting for the response.
                String content = culbCommentEditText.getText().toString();
                submitCommnet(content);
                UIUtil.hideInputMethod(ActJiGouDetail.this);
            } else if (view == mCloseBtn) {
                // Closing discards the draft, so reopening the panel starts from an empty field.
                UIUtil.hideInputMethod(ActJiGouDetail.this);
                clubCommentLy.setVisibility(View.GONE);
                culbCommentEditText.setText("");
            }
        }
    };

    /**
     * Needs only the injected views, so it can run before the detail request returns.
     */
    private void initListener() {
        mCommentText.setOnClickListener(mOnClickListener);
        mSharedBtn.setOnClickListener(mOnClickListener);
        mDoneBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);

    }

    /**
     * 提交一级评论
     */
    private void submitCommnet(String content) {
        // Posts the text with institutionId. On error_code 0 it re-requests the whole detail, so
        // the comment list is rebuilt in setDataInView, then hides the panel and clears the input.
        // A null parse, a non-zero code and a network error each show the same failure toast.
        VolleyUtils.requestService(RequestLink.API_JIGOU_SUBMITCOMMENT, URL.submitJiGouComment(institutionId, content), new LoadingDialogResultListenerImpl(
                this, getString(R.string.loading)) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo == null) {
                    doToast("提交评论失败");
                } else if (baseVo.getError_code() == 0) {
                    getData();
                    commentListAdapter.notifyDataSetChanged();
                    clubCommentLy.setVisibility(View.GONE);
                    culbCommentEditText.setText("");
                } else {
                    doToast("提交评论失败");
                }
            }

            @Override
            public void onError() {
                super.onError();
                doToast("提交评论失败");
            }
        });
    }


    /**
     * onStart and onStop report page start and end to TCAgent, using the institution title as the
     * page name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        TCAgent.onPageStart(this, institutionInfo.getTitle());
    }

    @Override
    protected void onStop() {
        super.onStop();
        TCAgent.onPageEnd(this, institutionInfo.getTitle());
    }
}
