/*
 * Records a video while the shoot button is held, using MovieRecorderView, and hands the file on
 * when the recording is usable. Pressing starts recording. Releasing stops it and checks that a
 * frame can be read from the file; a clip whose time count is not above 1 is deleted. The
 * recorder's own finish callback posts the same handler message as a good release, so both paths
 * end in finishActivity on the main thread. finishActivity opens ActPublishVideo when a BBS_ITEM
 * extra was given, otherwise it returns the path as a result.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.briritra.R;
import com.briritra.project.activity.bbs.ActPublishVideo;
import com.briritra.project.util.LogUtil;
import com.briritra.project.widget.MovieRecorderView;

public class ActShootVideo extends BaseActivity {
    private MovieRecorderView mRecorderView;

    private String bbsType;
    private Button mShootBtn;
    /**
     * Gate for finishActivity. It is cleared in onSaveInstanceState and set again in onResume, so
     * no navigation happens while the state is saved.
     */
    private boolean isFinish = true;

    /**
     * BBS_ITEM extra. It is -1 when absent, which selects returning the path to the caller instead
     * of opening the publish screen.
     */
    private int type;

    public interface OnShootCompletionListener {
        public void OnShootSuccess(String path, int second);

        public void OnShootFailure();
    }

    /**
     * Every message, whatever its what, ends in finishActivity. Posting through the handler puts
     * the recorder's callback on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finishActivity();
        }
    };

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_shoot_video;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        type = getIntent().getIntExtra("BBS_ITEM", -1);
        bbsType = getIntent().getStringExtra(ActPublishVideo.BBS_TYPE);
        mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
        mShootBtn = (Button) findViewById(R.id.shoot_button);
        mShootBtn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {

                        @Override
                        public void onRecordFinish() {
                            handler.sendEmptyMessage(1);
                        }

                    });
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mRecorderView.stop();
                    // The thumbnail works as a check: a null frame means the file could not be
                    // read, and the user is asked to record again.
                    Bitmap bitmap = getVideoThumbnail(mRecorderView.getmVecordFile().getAbsolutePath());
                    if (bitmap == null) {
                        doToast("当前录制的视频失败，请重新录制");
                    } else {
                        // For example, a time count of 1 falls through to the else branch: the
                        // file is deleted and a "too short" toast is shown instead of moving on.
                        if (mRecorderView.getTimeCount() > 1) {
                            handler.sendEmptyMessage(1);
                        } else {
                            if (mRecorderView.getVecordFile() != null) {
                                mRecorderView.getVecordFile().delete();  //删除视频
                            }
                            mRecorderView.stop();
                            Toast.makeText(ActShootVideo.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Returning true consumes the touch, so this listener also receives the ACTION_UP
                // that follows the ACTION_DOWN.
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        isFinish = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The recorder is stopped as well, so recording does not keep running while the screen is
        // in the background.
        isFinish = false;
        mRecorderView.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void finishActivity() {
        if (isFinish) {
            // In publish mode the BBS type and item are forwarded along with the file path. In
            // result mode only the path goes back to the caller.
            if (type != -1) {
                Intent intent = new Intent(this, ActPublishVideo.class);
                intent.putExtra("BBS_ITEM", type);
                intent.putExtra("videoUrl", mRecorderView.getmVecordFile().getAbsolutePath());
                intent.putExtra(ActPublishVideo.BBS_TYPE, bbsType);

                startActivity(intent);
                finish();
            } else {
                Intent in = new Intent();
                in.putExtra("videoPath", mRecorderView.getmVecordFile().getAbsolutePath());
                setResult(Activity.RESULT_OK, in);
                finish();
            }
        }
    }

    /**
     * 获取视频的一帧作为缩略图
     *
     * @param videoPath 视频的路径
     * @return 视频缩略图，失败时为null
     */
    public Bitmap getVideoThumbnail(String videoPath) {
        LogUtil.e(TAG, videoPath);
        Bitmap bitmap = null;
        // The retriever is released in the finally block, so it is freed whether or not a frame
        // was read. On failure the stack trace is printed and null is returned.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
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

}
