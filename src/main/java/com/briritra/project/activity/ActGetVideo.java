/*
 * Lets the user pick a video file from external storage and returns its path to the caller. initUI
 * shows a loading dialog and starts a background thread that recursively walks the external
 * storage directory, collecting every non-empty file with a listed suffix whose frame can be
 * extracted, together with a 96 by 96 thumbnail. When the walk ends the thread posts message 101
 * to a Handler, which fills the grid through a VideoAdapter and dismisses the dialog. Tapping a
 * cell sets RESULT_OK with the chosen path in the videoPath extra and finishes.
 */
package com.briritra.project.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.ui.PullToRefreshGridView;
import com.briritra.project.util.LogUtil;
import com.briritra.project.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActGetVideo extends ActionBarActivity {
    @ViewInject(R.id.refresh_gridview)
    private PullToRefreshGridView refreshGridView;
    private GridView gridView;

    private VideoAdapter videoAdapter;
    private LoadingDialog loadingData;
    private TextView textView;
    /**
     * Filled by the search thread and read by the Handler only after message 101, which is sent
     * once the walk has finished.
     */
    private ArrayList<VideoVo> videos;
    private Handler mHandler;
    @Override
    protected int getLayoutId() {
        return R.layout.view_only_refresh_gridview;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Injection must run before refreshGridView is read on the next lines.
        x.view().inject(this);
        setTitle("选择视频");
        // The pull-to-refresh wrapper is used as a plain grid: the no-data view is hidden and both
        // pull directions are disabled.
        gridView = (GridView) refreshGridView.getRefreshableView().findViewById(R.id.gv);
        gridView.setVerticalSpacing(DensityUtil.dip2px(10));
        refreshGridView.getRefreshableView().findViewById(R.id.tv_nodata).setVisibility(View.GONE);
        refreshGridView.setPullLoadEnabled(false);
        refreshGridView.setPullRefreshEnabled(false);
        loadingData = new LoadingDialog(ActGetVideo.this, R.style.dialog, "正在查找视频...");
        // The dialog cannot be closed by an outside touch; it stays until the Handler dismisses
        // it.
        loadingData.setCanceledOnTouchOutside(false);
        loadingData.show();
        // Created before the thread starts so doSearch always has a list to add to.
        videos = new ArrayList<VideoVo>();
        // A no-argument Handler binds to the looper of the thread running initUI, so handleMessage
        // runs there and may touch the views.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==101){
                    // When no video is found no adapter is set and the grid stays empty; the
                    // dialog is dismissed either way.
                    if(videos!=null &&videos.size()>0){
                        videoAdapter = new VideoAdapter(videos);
                        gridView.setAdapter(videoAdapter);
                    }
                    loadingData.dismiss();
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole storage tree is walked on this worker thread, extracting a frame for
                // each match, which can take a long time on a full card.
                doSearch(Environment.getExternalStorageDirectory().getPath());
                Message message = new Message();
                message.what =101;
                mHandler.sendMessage(message);

            }
        }).start();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds its own copy of the list, and positions index that copy.
                VideoVo videoVo = (VideoVo) videoAdapter.getItem(position);
                Intent in = new Intent();
                in.putExtra("videoPath",videoVo.getVideoPath());
                setResult(RESULT_OK,in);
                finish();
            }
        });
    }
    /**
     * Depth-first recursion: each subdirectory is descended into as it is met in the listing, so
     * results follow listFiles order, which is unsorted.
     */
    private void doSearch(String path){
        File file = new File(path);
        if(file.exists() && file.isDirectory()){
            File[] fileArray = file.listFiles();
            // listFiles returns null when the directory cannot be read; such directories are
            // skipped.
            if(fileArray==null)
                return;
            for(File f:fileArray){
                if(f.isDirectory())
                    doSearch(f.getPath());
                else{
                    // Matching is a plain case-sensitive suffix test without a dot, and
                    // zero-length files are skipped. Example: clip.mp4 of 2 MB passes, CLIP.MP4
                    // does not.
                    if((f.getName().endsWith("avi")||f.getName().endsWith("wma")
                            ||f.getName().endsWith("rmvb")||f.getName().endsWith("rm")
                            ||f.getName().endsWith("flash")||f.getName().endsWith("mp4")
                            ||f.getName().endsWith("mid")||f.getName().endsWith("3gp"))&&f.length()>0){
                        // extractThumbnail returns null for a null source, so a file whose frame
                        // cannot be read is dropped by the check below; OPTIONS_RECYCLE_INPUT
                        // recycles the full frame so only the 96 by 96 copy stays in memory.
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(getVideoThumbnail(f.getAbsolutePath()),
                                96, 96, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                        if(bitmap!=null){
                            VideoVo videoVo = new VideoVo();
                            videoVo.setVideoPath(f.getAbsolutePath());
                            videoVo.setName(f.getName());
                            videoVo.setVideoBitmap(bitmap);
                            videos.add(videoVo);
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns a frame picked by MediaMetadataRetriever, or null when the file cannot be opened or
     * decoded; failures are printed, not thrown.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        LogUtil.e(TAG,filePath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            // release runs in finally so the retriever is freed on success and on failure, and an
            // exception from release itself is swallowed too.
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * 获取视频文件截图
     *
     */
    private void getVideos(){
        // Replaces videos with a fresh list and fills it from the MediaStore external video table
        // instead of walking the file system; each row supplies id, path and display name, and the
        // id fetches a micro-size thumbnail.
        videos = new ArrayList<VideoVo>();
        ContentResolver contentResolver = this.getContentResolver();
        Cursor cursor=null;
        try{
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null,null,null, null);
            if (cursor!=null){
                while(cursor.moveToNext()){
                    VideoVo vo = new VideoVo();
                    vo.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    vo.setVideoPath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                    vo.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));

                    LogUtil.e(TAG, "queryAllImage --- all column name --- " +
                            cursor.getColumnName(cursor.getPosition()));
                    // 获取Video缩略图
                    Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
                            vo.getId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                    vo.setVideoBitmap(bmp);
                    videos.add(vo);
                }
            }
        }catch (Exception e){
            // A failure part way through keeps the rows already added; the cursor is closed in
            // finally in every case.
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
    }

    class VideoAdapter extends BaseAdapter{
        /**
         * The adapter copies the caller's list, so later changes to that list do not change its
         * count.
         */
        private List<VideoVo> vos = new ArrayList<>();
        public VideoAdapter(List<VideoVo> data){
            vos.addAll(data);
        }
        @Override
        public int getCount() {
            return vos.size();
        }

        @Override
        public Object getItem(int position) {
            return vos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoHolder holder;
            // View holder pattern: child views are looked up once per inflated row and cached in
            // the tag for recycled rows.
            if(convertView==null){
                convertView = LayoutInflater.from(ActGetVideo.this).inflate(R.layout.item_get_video,null);
                holder = new VideoHolder();
                holder.videoImage = (ImageView) convertView.findViewById(R.id.img_video_thumbnail);
                holder.videoName = (TextView) convertView.findViewById(R.id.txt_video_name);
                convertView.setTag(holder);
            }else{
                holder = (VideoHolder) convertView.getTag();
            }
            if(videos.get(position).getVideoBitmap()!=null){
                holder.videoImage.setImageBitmap(videos.get(position)
                        .getVideoBitmap());
            }
            holder.videoName.setText(vos.get(position).getName());

            return convertView;
        }
        class VideoHolder{
            ImageView videoImage;
            TextView videoName;
        }
    }
    /**
     * One found video: path and name come from the file and the bitmap is the scaled thumbnail; id
     * is set only by getVideos, from the MediaStore row.
     */
    class VideoVo{
        private Bitmap videoBitmap;
        private String videoPath;
        private String name;
        private int id;

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public Bitmap getVideoBitmap() {
            return videoBitmap;
        }

        public void setVideoBitmap(Bitmap videoBitmap) {
            this.videoBitmap = videoBitmap;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

}
