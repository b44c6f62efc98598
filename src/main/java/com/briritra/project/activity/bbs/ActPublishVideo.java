/*
 * Previews a recorded video in a looping MediaPlayer on a SurfaceView, then publishes it as a
 * board post. Pressing send uploads the local file through UploadDataTool under a generated object
 * name. UIDisplayer reports the upload's outcome to the listeners set in initUI, and on success
 * submitData posts the board type, an empty picture list, the uploaded URL and the typed text. The
 * click handler must set strContent and serviceVideoUrl before calling uploadData, because the
 * success listener reads them. The Loadimg flag is shared across the click, the upload listeners
 * and the submit callbacks.
 */
package com.briritra.project.activity.bbs;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.alioss.UIDisplayer;
import com.briritra.project.alioss.UploadDataTool;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.LogUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.LoadingDialogResultListenerImpl;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;
import com.briritra.project.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发布视频
 */
public class ActPublishVideo extends ActionBarActivity {

    private String TAG = getClass().getName();
    @ViewInject(R.id.edit_context)
    private EditText editContent;

    @ViewInject(R.id.Preview_SurfaceView)
    private SurfaceView PreviewSur;

    /**
     * Board type string sent with the post. It is chosen in initUI from the integer BBS_ITEM
     * extra.
     */
    private String bbsType;
    /**
     * Intent extra key that is read only when BBS_ITEM is 6, to take the board type as a string.
     */
    public static String BBS_TYPE = "BBS_TYPE";

    /**
     * Source of the recorded video from the "videoUrl" extra. It is both the MediaPlayer data
     * source and the file handed to uploadData.
     */
    private String videoUrl;

    private String strContent;
    private SurfaceHolder surfaceHolder;

    private MediaPlayer mediaPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_video;
    }

    private int type;

    /**
     * Set true when an upload starts, and reset when the upload or the following submit fails.
     * While it is true, the send button only shows a toast and does not start another upload.
     */
    private boolean Loadimg = false;

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);


        // Maps the integer extra to a board type, e.g. 3 gives "chatball". A missing extra gives
        // -1, which matches no case and leaves bbsType null.
        type = getIntent().getIntExtra("BBS_ITEM", -1);
        switch (type) {
            case 0:
                bbsType = "chatroom";
                break;
            case 1:
                bbsType = "parenting";
                break;
            case 2:
                bbsType = "chat";
                break;
            case 3:
                bbsType = "chatball";
                break;
            case 4:
                bbsType = "party";
                break;
            case 5:
                bbsType = "community";
                break;
            case 6:
                bbsType = getIntent().getStringExtra(BBS_TYPE);
                break;
        }

        // The UIDisplayer is created first because UploadDataTool takes it. The listeners set on
        // it below receive the upload's result.
        uiDisplayer = new UIDisplayer(this);
        uploadDataTool = new UploadDataTool(this, uiDisplayer);

        // Touching outside cannot close the dialog, so it stays up until one of the upload
        // listeners dismisses it.
        loadingVideo = new LoadingDialog(this, R.style.dialog, "正在上传视频");
        loadingVideo.setCanceledOnTouchOutside(false);

        // Runs once the upload succeeds. It submits the post with serviceVideoUrl and strContent,
        // both filled in by the send click before the upload started.
        uiDisplayer.setSucceedResultListener(new UIDisplayer.OnSucceedResultListener() {
            @Override
            public void result() {
                loadingVideo.dismiss();
                Loadimg = true;

                submitData(bbsType, serviceVideoUrl, strContent);

            }
        });
        // Clearing the flag on upload failure lets the next send tap start a fresh upload.
        uiDisplayer.setFailResultListener(new UIDisplayer.OnFailResultListener() {
            @Override
            public void result(String reqeustUrl) {
                Loadimg = false;
                loadingVideo.dismiss();
            }
        });

        setTitle("发帖");
        setActionbarColor(getResources().getColor(R.color.black));

        setSystemBarColor(R.color.black);

        videoUrl = getIntent().getStringExtra("videoUrl");
        // The surface callbacks own the player's lifecycle. Each creation of the surface builds a
        // new MediaPlayer, and each destruction releases the current one.
        surfaceHolder = PreviewSur.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {


            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                LogUtil.e("通知", "surfaceHolder被销毁了");
                // Release leaves the field pointing at the released player. The next
                // surfaceCreated replaces it.
                if (mediaPlayer != null)
                    mediaPlayer.release();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                LogUtil.e("通知", "surfaceHolder被create了");
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);

                mediaPlayer.setDisplay(surfaceHolder);

                // prepare runs synchronously. Any failure to load or start the recording shows a
                // toast and closes the activity, so a broken recording never reaches the send
                // button.
                try {
                    mediaPlayer.setDataSource(videoUrl);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {
                    UIUtil.doToast("本次录制的视频有问题哦，请重新录制吧");
                    LogUtil.e("通知", "播放过程中出现了错误哦");
                    finish();
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {
                LogUtil.e("通知", "surfaceHolder被改变了");


            }
        });
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 提交数据给服务端
     */
    private void submitData(String mType, String videoUrl, String mContent) {
        // Video posts always carry an empty picture list, serialized with GsonUtil for the
        // request.
        List<String> pic = new ArrayList<String>();
        String strPic = GsonUtil.ser(pic);

        // LoadingDialogResultListenerImpl shows the given message while the request runs. Each
        // override calls super first.
        VolleyUtils.requestService(RequestLink.BBS_SUBMIT, URL.getBbsSubmit(mType,
                strPic, videoUrl, mContent),
                new LoadingDialogResultListenerImpl(ActPublishVideo.this, "提交数据中...") {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The flag is cleared on every server response, so send works again
                        // whether or not the post was accepted.
                        Loadimg = false;
                        SubmitReturn submitReturn = GsonUtil.deser(response,
                                SubmitReturn.class);
                        // A response that cannot be parsed and a nonzero error_code both show the
                        // same failure toast. Only error_code 0 closes the activity.
                        if (submitReturn == null) {
                            BaseActivity.doToast("提交数据失败");
                        } else if (submitReturn.getError_code() == 0) {
                            BaseActivity.doToast("发布成功");
                            finish();

                        } else {
                            BaseActivity.doToast("提交数据失败");
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        Loadimg = false;
                        BaseActivity.doToast("提交数据失败");
                    }
                });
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

    @Override
    protected View onCreateRightButton() {
        return createTextBtn("发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text is required. With empty text nothing is uploaded, although whitespace alone
                // passes this check.
                strContent = editContent.getText().toString();
                if (strContent.equals("")) {
                    doToast("请输入文字内容");

                } else if (!Loadimg) {

                    // The flag is set before the upload begins, so a second tap during the upload
                    // only shows "正在上传".
                    loadingVideo.show();
                    Loadimg = true;

                    // Math.random() * 10000000 truncates to 0..9999999, and adding 1 gives
                    // 1..10000000. It is appended to the millisecond time: e.g. time 123456 and
                    // random 42 give "123456_42.mp4".
                    int capacity = (int) (Math.random() * (10000000)) + 1;
                    String NAME = new Date().getTime() + "_" + capacity + ".mp4";

                    // The same NAME goes into this URL and into uploadData, so the URL submitted
                    // with the post matches the uploaded object.
                    serviceVideoUrl = RequestLink.SERVER_FOR_ALIOSS + NAME;
                    LogUtil.e(TAG, "上传地址 = " + serviceVideoUrl);
                    uploadDataTool.uploadData(NAME, videoUrl);

                } else {
                    doToast("正在上传");
                }
            }
        });
    }

    /**
     * Gson target for the submit response, with field names matching its JSON keys. Only
     * error_code is inspected.
     */
    class SubmitReturn {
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


    private UploadDataTool uploadDataTool;
    private UIDisplayer uiDisplayer;

    private LoadingDialog loadingVideo;

    /**
     * Server address of the uploaded video. It is set on each send click and read by the upload
     * success listener.
     */
    private String serviceVideoUrl;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
