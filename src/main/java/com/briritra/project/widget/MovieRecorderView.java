/*
 * Pairs a camera preview surface with MediaRecorder capture: the surface callbacks open and
 * release the Camera, record() unlocks that camera for a fresh MediaRecorder and schedules a
 * one-second tick on a main-thread handler, and stop() or the tick reaching its limit tears the
 * recorder down and relocks the camera. The camera, recorder, tick and elapsed-second count are
 * state shared by these paths, so record() calls stop() first to clear any earlier session.
 * Callers read the output file and the seconds count after recording ends.
 */
package com.briritra.project.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.File;

/**
 * Camera preview that records an MP4 while asked to. record() starts a new file and counts
 * seconds on the progress bar below the preview; at MAX_SECONDS the recording stops by itself and
 * the finish listener is called. stop() ends it early.
 */
public class MovieRecorderView extends LinearLayout implements SurfaceHolder.Callback {

    public interface OnRecordFinishListener {
        void onRecordFinish();
    }

    private static final String TAG = "MovieRecorderView";
    /**
     * Serves as both the progress bar's maximum and the tick count that ends recording, so each
     * tick fills one bar step.
     */
    private static final int MAX_SECONDS = 10;

    private final SurfaceView mSurfaceView;
    private final ProgressBar mProgressBar;
    /**
     * Bound to the main looper so the tick runs on the UI thread, where the progress bar may be
     * updated.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    /**
     * Output of the current or last recording; each record() call replaces it with a new path.
     */
    private File mVecordFile;
    private int mTimeCount;
    private OnRecordFinishListener mFinishListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTimeCount++;
            mProgressBar.setProgress(mTimeCount);
            // After the tenth tick mTimeCount is 10, which reaches MAX_SECONDS, so the recorder is
            // stopped before the listener runs; on earlier ticks the runnable reposts itself one
            // second later.
            if (mTimeCount >= MAX_SECONDS) {
                stop();
                if (mFinishListener != null) {
                    mFinishListener.onRecordFinish();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSurfaceView = new SurfaceView(context);
        // Height 0 with weight 1 lets the preview take all the height the progress bar leaves.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(MAX_SECONDS);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            // Rotates the preview by 90 degrees, matching the 90-degree orientation hint given to
            // the recorder.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera preview failed", e);
            // On failure the camera is released and mCamera is null, so record() then skips unlock
            // and setCamera.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording is stopped before the camera is released, because the recorder may be using
        // it.
        stop();
        releaseCamera();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /** Starts recording into a new file; if recording cannot start, no file is written and the caller rejects it. */
    public void record(OnRecordFinishListener listener) {
        // Ends any running session first so its tick and recorder cannot overlap the new one.
        stop();
        mFinishListener = listener;
        mTimeCount = 0;
        mProgressBar.setProgress(0);
        File dir = getContext().getExternalCacheDir();
        // Falls back to the internal cache when getExternalCacheDir returns null; the millisecond
        // timestamp gives each recording its own name.
        mVecordFile = new File(dir != null ? dir : getContext().getCacheDir(), "recording_" + System.currentTimeMillis() + ".mp4");
        mMediaRecorder = new MediaRecorder();
        try {
            if (mCamera != null) {
                // MediaRecorder can use the preview camera only after it is unlocked;
                // releaseRecorder locks it again afterwards.
                mCamera.unlock();
                mMediaRecorder.setCamera(mCamera);
            }
            // MediaRecorder needs this order: sources, then output format, then encoders and size,
            // then output file, then prepare before start; a setter out of order throws
            // IllegalStateException, which the catch turns into a release.
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(640, 480);
            mMediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mMediaRecorder.setOrientationHint(90);
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The first tick is scheduled only after start() has succeeded, one second from now.
            mHandler.postDelayed(mTick, 1000);
        } catch (Exception e) {
            Log.e(TAG, "recording failed", e);
            releaseRecorder();
        }
    }

    /** Stops recording (if any); the file and time count stay readable. */
    public void stop() {
        // Removing the tick first keeps it from advancing the count or calling stop() again after
        // the recording ends.
        mHandler.removeCallbacks(mTick);
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // Stopping right after start leaves no valid file; the caller then rejects it.
                Log.e(TAG, "stop failed", e);
            }
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        // Frees the recorder, then locks the camera back to this process so the preview continues
        // and the next record() can unlock it.
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.e(TAG, "camera lock failed", e);
            }
        }
    }

    /** Whole seconds recorded by the last recording. */
    public int getTimeCount() {
        return mTimeCount;
    }

    public File getmVecordFile() {
        return mVecordFile;
    }

    public File getVecordFile() {
        return mVecordFile;
    }
}
