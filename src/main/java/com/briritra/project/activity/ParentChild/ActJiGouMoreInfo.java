/*
 * Fetches a media collection for an id string and shows its videos and pictures in two grids whose
 * cells are a third of the screen width. initUI injects views, reads the id from the Intent, wires
 * the click handlers and the reusable picture dialog in initView, then starts the request in
 * getData. On an error-free response, setDataInView stores the video and picture lists in fields.
 * The two inner adapters and the click handlers read those fields. Tapping a video opens the
 * player with its path, and tapping a picture shows it enlarged in one shared dialog.
 */
package com.briritra.project.activity.ParentChild;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.VideoPlayerActivity;
import com.briritra.project.entity.JiGouCaiF;
import com.briritra.project.entity.MienList;
import com.briritra.project.entity.PicList;
import com.briritra.project.entity.VideoList;
import com.briritra.project.ui.NoScrollGridView;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 机构采风
 */
public class ActJiGouMoreInfo extends ActionBarActivity {

    /**
     * Intent extra key whose String value getData sends as the request id through mInstitution_id.
     */
    public static final String JIGOUMORE_INFO = "JIGOUMORE_INFO";
    private String mInstitution_id;
    @ViewInject(R.id.linear_video)
    private LinearLayout linear_video;
    @ViewInject(R.id.linear_pic)
    private RelativeLayout linear_pic;
    @ViewInject(R.id.jigou_video)
    private NoScrollGridView vodeoList;
    @ViewInject(R.id.jigou_pic_list)
    private NoScrollGridView picList;

    /**
     * Set only when a response arrives with error_code 0.
     */
    private JiGouCaiF mJiGouCaiF;
    /**
     * Assigned only in setDataInView, and only when the list is non-empty. The adapters and click
     * listeners index into these lists, so each stays null until its grid is actually given an
     * adapter.
     */
    private List<VideoList> mVideoList;
    private List<PicList> mPicList;
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * One dialog, one inflated view (mview) and one image view (big) are created once in initView
     * and reused for every picture tap.
     */
    private AlertDialog dialog;
    private View mview;
    private ImageView big;
    private Context mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_jigou_more_info;
    }

    @Override
    protected void initUI() {
        x.view().inject(this);
        // Options with a placeholder image, shared by both grids and the enlarged picture.
        mDisplayImageOptions = ImageLoaderUtil.getOptionCustom(R.mipmap.news_holder);
        mInstitution_id = (String) getIntent().getSerializableExtra(JIGOUMORE_INFO);
        setTitle("机构采风");
        initView();
        getData();
    }

    private void initView() {
        dialog = new AlertDialog.Builder(this).create();
        mview = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null, false);
        big = (ImageView) mview.findViewById(R.id.big_img);
        vodeoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mVideoList directly, which matches because VideoAdapter renders
                // exactly that list in order.
                VideoPlayerActivity.openVideo(ActJiGouMoreInfo.this, mVideoList.get(position).getPath());
            }
        });
        picList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Loads the tapped picture into the shared image view, then attaches the same view
                // and shows the dialog. Reusing the one dialog means only one enlarged picture
                // exists at a time.
                ImageLoader.getInstance().displayImage(mPicList.get(position).getPath(), big, mDisplayImageOptions);
                dialog.setView(mview);
                dialog.show();
            }
        });
        // Lets the user close the enlarged picture by tapping outside it.
        dialog.setCanceledOnTouchOutside(true);
    }


    private void getData() {
        // Builds the URL from the id, and the listener shows a loading dialog while the request
        // runs.
        VolleyUtils.requestGetService(URL.getUrlWithParams(RequestLink.API_JIGOU_CAIFENG, URL.getJiGouInfo(mInstitution_id)
        ), new LoadingDialogResultListenerImpl(ActJiGouMoreInfo.this, "加载中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                LogUtil.e(TAG, response);
                // A null result means the body could not be parsed, and a generic failure toast is
                // shown. A non-zero error_code toasts the server message through getUnNullString,
                // with the generic text as its second argument.
                mJiGouCaiF = GsonUtil.deser(response, JiGouCaiF.class);
                if (mJiGouCaiF == null) {
                    UIUtil.doToast("获取数据失败");
                } else if (mJiGouCaiF.getError_code() == 0) {
                    setDataInView(mJiGouCaiF);
                } else {
                    UIUtil.doToast(getUnNullString(mJiGouCaiF.getError_msg(), "获取数据失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    private void setDataInView(JiGouCaiF mJiGouCaiF) {
        // getMien_list is used without a null check, so a successful response is expected to carry
        // it. Each section is hidden when its list is null or empty, so that section's adapter
        // never reads a null field.
        MienList mienListMore = mJiGouCaiF.getMien_list();
        if (mienListMore.getVideo_list() != null && mienListMore.getVideo_list().size() > 0) {
            linear_video.setVisibility(View.VISIBLE);
            mVideoList = mienListMore.getVideo_list();
            VideoAdapter videoAdapter = new VideoAdapter();
            vodeoList.setAdapter(videoAdapter);
            // Called after setAdapter because the height is derived from the adapter's children,
            // so the non-scrolling grid shows every row.
            DataTools.setListViewHeightBasedOnChildren(vodeoList, 3);
        } else {
            linear_video.setVisibility(View.GONE);
        }
        if (mienListMore.getPic_list() != null && mienListMore.getPic_list().size() > 0) {
            linear_pic.setVisibility(View.VISIBLE);
            mPicList = mienListMore.getPic_list();
            PicAdapter picAdapter = new PicAdapter();
            picList.setAdapter(picAdapter);
            DataTools.setListViewHeightBasedOnChildren(picList, 3);
        } else {
            linear_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Grid cells for videos. Each cell has a thumbnail, a title and a visible overlay image, with
     * a fixed size computed once per adapter.
     */
    class VideoAdapter extends BaseAdapter {
        private LinearLayout.LayoutParams layoutParams;

        public VideoAdapter() {
            int width = App.getInstance().getDisplayWidth();
            // The width is a third of the screen minus 30dp, and the height is that width divided
            // by 0.89. For example, a 1080px screen with dip2px(30)=90 gives (1080-90)/3 = 330,
            // and 330/0.89 ≈ 370.8 is truncated to 370.
            layoutParams = new LinearLayout.LayoutParams((width - DensityUtil.dip2px(30)) / 3, (int) ((width - DensityUtil.dip2px(30)) / 3 / 0.89));
        }

        @Override
        public int getCount() {
            return mVideoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mVideoList.get(position);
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
                convertView = LayoutInflater.from(ActJiGouMoreInfo.this).inflate(R.layout.item_mien, null);
                myView.storyImg = (ImageView) convertView.findViewById(R.id.vote_pic1);
                myView.img = (ImageView) convertView.findViewById(R.id.img_vote_video1);
                myView.relat = (RelativeLayout) convertView.findViewById(R.id.relatLay);
                myView.txtStoryName = (TextView) convertView.findViewById(R.id.txt_story_name);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // Set on every bind, including recycled views, so every cell shows the overlay and has
            // the fixed size.
            myView.img.setVisibility(View.VISIBLE);
            myView.relat.setLayoutParams(layoutParams);
            myView.txtStoryName.setText(mVideoList.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mVideoList.get(position).getVideo_pic_path(), myView.storyImg, mDisplayImageOptions);
            return convertView;
        }

        /**
         * View holder stored as the row's tag, so recycled rows skip findViewById.
         */
        class MyView {
            ImageView storyImg;
            TextView txtStoryName;
            ImageView img;
            RelativeLayout relat;
        }
    }

    /**
     * Grid cells for pictures. Sizing matches VideoAdapter, but the size is applied to the image
     * itself and there is no overlay.
     */
    class PicAdapter extends BaseAdapter {

        private LinearLayout.LayoutParams layoutParams;

        public PicAdapter() {
            int width = App.getInstance().getDisplayWidth();
            layoutParams = new LinearLayout.LayoutParams((width - DensityUtil.dip2px(30)) / 3, (int) ((width - DensityUtil.dip2px(30)) / 3 / 0.89));
        }

        @Override
        public int getCount() {
            return mPicList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPicList.get(position);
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
                convertView = LayoutInflater.from(ActJiGouMoreInfo.this).inflate(R.layout.item_parent_child_story, null);
                myView.storyImg = (ImageView) convertView.findViewById(R.id.img_story);
                myView.txtStoryName = (TextView) convertView.findViewById(R.id.txt_story_name);
                convertView.setTag(myView);
            } else {
                myView = (MyView) convertView.getTag();
            }
            // Reapplied on each bind so recycled cells keep the computed size.
            myView.storyImg.setLayoutParams(layoutParams);
            myView.txtStoryName.setText(mPicList.get(position).getTitle());
            ImageLoader.getInstance().displayImage(mPicList.get(position).getPath(), myView.storyImg, mDisplayImageOptions);
            return convertView;
        }

        class MyView {
            ImageView storyImg;
            TextView txtStoryName;
        }
    }
}
