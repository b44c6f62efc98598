/*
 * Lets a logged-in user write a news tip, attach up to three pictures and one video, and submit
 * them. On submit, the video path (if any) and the picture paths are queued in filesPath and
 * uploaded one at a time through UploadDataTool. The success and fail listeners registered on
 * UIDisplayer each start the next upload, so loadFileIndex and the lists are shared state that
 * this callback chain advances. After the last upload, submitData sends the collected URLs and the
 * text to the disclose API and, on success, resets the form. The inner adapter shows picked images
 * and swaps in compressed copies made on a background thread.
 */
package com.briritra.project.fragment.brockNews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briritra.R;
import com.briritra.project.App;
import com.briritra.project.activity.ActGetVideo;
import com.briritra.project.activity.ActPreviewPicture;
import com.briritra.project.activity.ActPreviewVideo;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.fragment.ActionBarFragment;
import com.briritra.project.util.FileUtil;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.ImageUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BrockNewsFragment extends ActionBarFragment {

    @ViewInject(R.id.picture_gridview)
    private GridView pictureGridview;

    /**
     * Displays the picked pictures; its getPicPath list, not its displayed list, is what gets
     * uploaded.
     */
    private ImgGirdViewAdapter adapter;
    /**
     * Request codes that onActResult compares against requestCode to route each returned result;
     * they must stay distinct.
     */
    private int OPEN_PICTURE = 202;
    private int PREVIEW_PICTURE = 303;
    private int OPEN_VIDEO = 404;
    private int PREVIEW_VIDEO = 505;
    /**
     * Grid position last tapped, kept so that a delete flag from the picture preview removes the
     * same entry.
     */
    private int pictureIndex;
    private LoadingDialog loadingData;
    /**
     * Text captured on submit so the upload callbacks can pass it to submitData after the last
     * file.
     */
    private String brockStr;
    @ViewInject(R.id.edit_brock)
    private EditText editBrock;
    /**
     * Upload queue rebuilt on each submit: the video first when one is set, then the picture paths
     * in adapter order.
     */
    private List<String> filesPath;
    /**
     * The empty string means no video is attached; the submit handler tests against "" before
     * queuing it.
     */
    private String videoPath = "";
    @ViewInject(R.id.img_video_thumbnail)
    private ImageView imgVideoThumbnail;
    /**
     * Full URLs (RequestLink.SERVER_FOR_ALIOSS plus the object name) of the files that uploaded
     * successfully, in upload order; submission requires its size to equal that of filesPath.
     */
    private List<String> loadSucceedFile;
    /**
     * Maps a local path to its generated object name; it survives failed attempts and is cleared
     * only after a successful submit, so a retried file reuses the same name.
     */
    private Map<String, String> fileNames;
    /**
     * Picture URLs split out of loadSucceedFile by submitData and serialized as JSON for the
     * request.
     */
    private List<String> loadSucceedPicFile;
    @ViewInject(R.id.video_layout)
    private RelativeLayout videoLayout;

    /**以下是阿里存储相关变量**/
    private UIDisplayer uiDisplayer;
    private UploadDataTool uploadDataTool;
    /**
     * Number of uploads started; loadData increments it before uploading, so inside the callbacks
     * loadFileIndex - 1 is the index of the file that just finished and loadFileIndex is the next
     * one.
     */
    private int loadFileIndex = 0;

    @Override
    public View onCreateActionBarFragmentContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brock_news, null);
        x.view().inject(this, view);

        setTitle(R.string.brock_news);
        setTitleColor(getResources().getColor(R.color.action_bar_background));
        setActionbarColor(getResources().getColor(R.color.white));
        showActionBarDivider(true);

        // Passing true hides the trailing add tile, so getCount equals the number of pictures,
        // which the three-picture limit in onClick relies on.
        adapter = new ImgGirdViewAdapter(getActivity(), true);
        pictureGridview.setAdapter(adapter);

        pictureGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so the PREVIEW_PICTURE result can delete this entry.
                pictureIndex = position;
                String picPath = (String) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActPreviewPicture.class);
                intent.putExtra("picPath", picPath);
                startActivityForResult(intent, PREVIEW_PICTURE);
            }
        });

        filesPath = new ArrayList<>();
        loadSucceedFile = new ArrayList<>();
        fileNames = new HashMap<>();
        loadSucceedPicFile = new ArrayList<>();

        uiDisplayer = new UIDisplayer(getActivity());
        uploadDataTool = new UploadDataTool(getActivity(), uiDisplayer);
        // Shown for the whole upload chain; cancelling by an outside touch is off, so it stays
        // until a final callback dismisses it.
        loadingData = new LoadingDialog(getActivity(), R.style.dialog, "正在上传附件");
        loadingData.setCanceledOnTouchOutside(false);


        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                // While more files remain, record the URL of the file just finished and start the
                // next one. Example with [video.mp4, a.jpg]: after the first success loadFileIndex
                // is 1, and 1 <= 1, so the video URL is recorded and loadData(1) runs; after the
                // second, 2 <= 1 fails and the else branch finishes.
                if (loadFileIndex <= filesPath.size() - 1) {
                    loadSucceedFile.add(RequestLink.SERVER_FOR_ALIOSS + fileNames.get(filesPath.get(loadFileIndex - 1)));
                    loadData(loadFileIndex);
                } else {
                    // Last file done: submit only when every file produced a URL; an earlier
                    // failure leaves loadSucceedFile one shorter and blocks submission.
                    loadSucceedFile.add(RequestLink.SERVER_FOR_ALIOSS + fileNames.get(filesPath.get(loadFileIndex - 1)));
                    loadingData.dismiss();
                    if (loadSucceedFile.size() == filesPath.size()) {
                        submitData(brockStr);
                    } else {
                        UIUtil.doToast("上传附件失败,无法提交");
                    }
                }
            }
        });

        // A failed file is skipped rather than retried, so the chain still reaches its end; its
        // URL is never added, which makes the final size check fail.
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String msg) {
                if (loadFileIndex <= filesPath.size() - 1) {
                    loadData(loadFileIndex);
                } else {
                    loadingData.dismiss();
                    UIUtil.doToast("上传附件失败,无法提交");
                }
            }
        });

        return view;
    }

    /**
     * Uploads filesPath[index] and advances loadFileIndex; the next call comes from the
     * UIDisplayer listeners once this upload reports back.
     */
    private void loadData(int index) {
        loadFileIndex++;
        // A path that was named on an earlier attempt keeps its object name.
        String fileN = fileNames.get(filesPath.get(index));

        if (fileN != null && !"".equals(fileN)) {
            uploadDataTool.uploadData(fileN, filesPath.get(index));
        } else {
            // Random part in 1..10000000, joined with the current epoch milliseconds to keep names
            // distinct, giving for example <millis>_42.mp4.
            int i = (int) (Math.random() * 10000000) + 1;
            String filesP = filesPath.get(index);
            String imgName;
            // Paths ending in one of these suffixes keep their own extension, and everything else
            // is named .jpg; submitData later relies on that .jpg to tell pictures from the video.
            if (filesP.endsWith("avi") || filesP.endsWith("wma") || filesP.endsWith("rmvb") || filesP.endsWith("rm")
                    || filesP.endsWith("flash") || filesP.endsWith("mp4") || filesP.endsWith("mid") || filesP.endsWith("3gp")) {
                String prefix = filesP.substring(filesP.lastIndexOf(".") + 1);
                imgName = new Date().getTime() + "_" + i + "." + prefix;
            } else {
                imgName = new Date().getTime() + "_" + i + ".jpg";
            }

            fileNames.put(filesPath.get(index), imgName);
            uploadDataTool.uploadData(imgName, filesPath.get(index));
        }
    }

    private void loadVideo(String path){
        String prefix = path.substring(path.lastIndexOf(".") + 1);

        int i = (int) (Math.random() * 10000000) + 1;
    }

    @Override
    protected View onCreateRightButton() {
        // Checks login and non-empty text, resets the upload state, then either submits directly
        // or starts the upload chain at index 0.
        return createTextBtn("提交", getResources().getColor(R.color.action_bar_background), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getUserInfoVo() == null) {
                    UIUtil.doToast("请先登入");
                    return;
                }

                brockStr = editBrock.getText().toString();
                if ("".equals(brockStr)) {
                    UIUtil.doToast("请输入爆料内容");
                } else {
                    // State from a previous attempt is cleared, but fileNames is kept so that
                    // re-queued paths reuse their names.
                    loadFileIndex = 0;
                    filesPath.clear();
                    loadSucceedFile.clear();
                    loadSucceedPicFile.clear();
                    if (!"".equals(videoPath)) {
                        filesPath.add(videoPath);
                    }
                    // Each picture entry is the compressed copy once its compression has finished,
                    // and the original path before that.
                    filesPath.addAll(adapter.getPicPath());

                    // With no attachments nothing is uploaded and the text is sent at once.
                    if (filesPath.size() == 0) {
                        submitData(brockStr);
                    } else {
                        loadingData.show();
                        loadData(loadFileIndex);
                    }
                }
            }
        });
    }

    /**
     * Splits the uploaded URLs into pictures and video by extension, then posts the text, the
     * picture JSON and the video URL. Any URL not ending in jpg becomes the video; if there were
     * several, the last one would be used.
     */
    private void submitData(String content) {
        String videoPathStr = "";
        if(loadSucceedFile.size() != 0){
            for(String fileName : loadSucceedFile){
                String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                if(prefix.equals("jpg")){
                    loadSucceedPicFile.add(fileName);
                }else{
                    videoPathStr = fileName;
                }
            }
        }

        String picPath = GsonUtil.ser(loadSucceedPicFile);
        LogUtil.e(TAG, "picPath = " + picPath);
        VolleyUtils.requestService(RequestLink.API_DISCLOSE, URL.getDisclose("","",picPath, videoPathStr ,content), new LoadingDialogResultListenerImpl(getActivity(), "提交中...") {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A response that does not parse counts as a failure; error_code 0 is success, and
                // any other code shows the server's error_msg.
                SubmitRetrue retrue = GsonUtil.deser(response, SubmitRetrue.class);
                if(retrue == null){
                    UIUtil.doToast("提交失败");
                }else if(retrue.getError_code() == 0){
                    UIUtil.doToast("提交成功");
                    editBrock.setText("");
                    videoPath = "";
                    videoLayout.setVisibility(View.GONE);
                    //删除压缩文件
                    for(String imagePath : adapter.getPicPath()){
                        File file = new File(imagePath);
                        // Deletes only paths absent from the displayed list, which are the
                        // compressed copies; the picked originals stay because they are also in
                        // adapter.data.
                        if(file != null && file.exists() && !adapter.data.contains(imagePath)){
                            file.delete();
                        }
                    }
                    // Clearing also makes any compression still running delete its result when it
                    // finishes, because its pending entry is gone.
                    adapter.clearImage();
                    filesPath.clear();
                    // After a successful submit the object names are forgotten, so the same files
                    // submitted again get new names.
                    fileNames.clear();
                    loadSucceedFile.clear();
                    loadSucceedPicFile.clear();
                }else{
                    UIUtil.doToast(retrue.getError_msg());
                }
            }

            @Override
            public void onError() {
                super.onError();
                UIUtil.doToast("提交失败");
            }
        });
    }

    /**
     * Login is required to pick a picture or a video, but not to open the video preview.
     */
    @Event(value = {R.id.btn_upload_picture, R.id.btn_upload_video,R.id.video_layout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload_picture:
                if (App.getInstance().getUserInfoVo() == null) {
                    UIUtil.doToast("请先登入");
                    return;
                }

                // getCount equals the picture count here because this adapter hides the add tile.
                if (adapter.getCount() == 3) {
                    UIUtil.doToast("最多上传3张图片");
                    return;
                }

                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, OPEN_PICTURE);
                break;
            case R.id.btn_upload_video:
                if (App.getInstance().getUserInfoVo() == null) {
                    UIUtil.doToast("请先登入");
                    return;
                }
                Intent getVideoIntent = new Intent(getActivity(), ActGetVideo.class);
                startActivityForResult(getVideoIntent, OPEN_VIDEO);
                break;
            case R.id.video_layout:
                Intent previewVideoIntent = new Intent(getActivity(), ActPreviewVideo.class);
                previewVideoIntent.putExtra("videoPath", videoPath);
                startActivityForResult(previewVideoIntent, PREVIEW_VIDEO);
                break;
        }
    }

    /**
     * Handles results for the four request codes; results other than RESULT_OK are ignored.
     */
    public void onActResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == OPEN_PICTURE) {
                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Resolves the content URI to a file path through the MediaStore DATA column;
                    // if anything here throws, a toast is shown and no image is added.
                    Cursor actualimagecursor = getActivity().managedQuery(uri, proj, null, null, null);
                    int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor.getString(actual_image_column_index);
                    adapter.addImage(img_path);
                } catch (OutOfMemoryError e) {
                    UIUtil.doToast("获取图片出错,请重新操作");
                    e.printStackTrace();
                } catch (Exception e) {
                    UIUtil.doToast("获取图片出错,请重新操作");
                    e.printStackTrace();
                }
            }

            // The preview reports deletion through the delete flag, and the entry removed is the
            // one at pictureIndex.
            if (requestCode == PREVIEW_PICTURE) {
                boolean delete = data.getBooleanExtra("delete", false);
                if (delete) {
                    adapter.deleteImage(pictureIndex);
                }
            }

            if (requestCode == OPEN_VIDEO) {
                // The video path comes from ActGetVideo; a thumbnail is set when one can be
                // extracted, but the layout becomes visible either way.
                videoPath = data.getStringExtra("videoPath");
                if (videoPath != null && !"".equals(videoPath)) {
                    Bitmap bitmap = getVideoThumbnail(videoPath);
                    if (bitmap != null) {
                        imgVideoThumbnail.setImageBitmap(bitmap);
                    }
                    videoLayout.setVisibility(View.VISIBLE);
                }
            }
            if (requestCode == PREVIEW_VIDEO) {
                boolean delete = data.getBooleanExtra("delete", false);
                if (delete) {
                    videoPath = "";
                    videoLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Keeps two parallel lists, both newest first: data holds the picked paths for display, and
     * temporaryImagePath holds the path to upload at the same index. Add, delete and clear each
     * change both lists, and the compression callback only replaces an element, so the indices
     * stay aligned.
     */
    class ImgGirdViewAdapter extends BaseAdapter {
        private Context mContext;
        public List<String> data;       //当前显示的图片路径
        private AbsListView.LayoutParams layoutParams;
        private boolean isPhotograph;               //是否隐藏添加按钮

        private List<String> temporaryImagePath;    //压缩后的图片路径


        public ImgGirdViewAdapter(Context context, boolean photograph) {
            mContext = context;
            data = new ArrayList<>();
            isPhotograph = photograph;
            temporaryImagePath = new ArrayList<>();
            App.getInstance();
            // Row height is the display width divided by 4.3; for example, 1080 px wide gives 251
            // px.
            int i = (int) (App.getDisplayWidth() / 4.3);
            layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, i);
        }

        public int getCount() {
            // When isPhotograph is false, one extra cell is counted for the add button, which
            // getView draws at position data.size().
            int count = isPhotograph ? data.size() : data.size() + 1;
            return count;
        }

        public long getItemId(int position) {
            return position;
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            ImageView imageView;
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(layoutParams);
                convertView = imageView;
            }

            imageView = (ImageView) convertView;

            // Exceptions while drawing a cell are swallowed, so one unreadable file does not stop
            // the grid from rendering.
            try {
                if (position == data.size()) {
                    imageView.setImageResource(R.mipmap.add_black);
                } else {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 20;//width，hight设为原来的二十分之一
                    Bitmap bm = BitmapFactory.decodeFile(data.get(position), options);
                    imageView.setImageBitmap(bm);
                }
            } catch (Exception e) {
            }

            return convertView;
        }


        /**
         * Inserts at the front of both lists, so index 0 is always the newest picture and grid
         * positions match list indices.
         */
        public void addImage(final String path) {
            data.add(0, path);
            // A distinct String object, so the callback can find this entry by identity even if
            // the same path was added twice or other entries have shifted its index.
            final String pending = new String(path);
            temporaryImagePath.add(0, pending);
            // Reaching three pictures hides the add tile; nothing here shows it again after a
            // delete.
            if (data.size() == 3) {
                isPhotograph = true;
            }
            notifyDataSetChanged();

            // Compression runs off the UI thread, so the original path is kept until the
            // compressed path replaces it some time after the thumbnail appears.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 3;//width，hight设为原来的三分一
                    Bitmap bm = BitmapFactory.decodeFile(path, options);
                    // The compressed copy goes into the FileUtil.buildImageFile() directory, named
                    // by the current milliseconds.
                    File tempoImagePath = new File(FileUtil.buildImageFile(), new Date().getTime() + ".jpg");

                    // If compression fails, the entry keeps the original path and that file is
                    // uploaded instead.
                    if (ImageUtil.compressBmpToFile(bm, tempoImagePath)) {
                        final String compressed = tempoImagePath.getAbsolutePath();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the main looper so that the list is changed on the UI
                                // thread and not on the worker. The entry is matched by reference
                                // (==), not equals, so only this call's pending string matches.
                                for (int i = 0; i < temporaryImagePath.size(); i++) {
                                    if (temporaryImagePath.get(i) == pending) {
                                        temporaryImagePath.set(i, compressed);
                                        return;
                                    }
                                }
                                // No matching entry means the picture was deleted or cleared in
                                // the meantime, so the orphaned compressed file is removed.
                                new File(compressed).delete();
                            }
                        });
                    }

                }
            }).start();
        }

        public void clearImage() {
            data.clear();
            temporaryImagePath.clear();
            notifyDataSetChanged();
        }

        /**
         * 删除图片
         *
         * @param index
         */
        public void deleteImage(int index) {
            // The index is a grid position, which is valid for both lists because they stay
            // aligned.
            data.remove(index);
            temporaryImagePath.remove(index);
            notifyDataSetChanged();
        }

        /**
         * 压缩后的图片路径
         *
         * @return
         */
        public List<String> getPicPath() {
            // Returns the live list, so callers see later replacements by compressed paths.
            return temporaryImagePath;
        }
    }

    /**
     * Extracts a representative frame with MediaMetadataRetriever; it returns null when the source
     * cannot be read, and the finally block releases the retriever in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        LogUtil.e(TAG, filePath);
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Gson target for the disclose response; the field names must match the JSON keys error_code
     * and error_msg.
     */
    class SubmitRetrue{
        private int error_code;
        private String error_msg;

        public int getError_code() {
            return error_code;
        }

        public void setError_code(int error_code) {
            this.error_code = error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public void setError_msg(String error_msg) {
            this.error_msg = error_msg;
        }
    }
}
