/*
 * Plays one video URL full screen in a VideoView with a system MediaController. openVideo starts
 * the screen with the URL as an extra. initBaseuUI closes the screen on an empty URL and on any
 * playback error. The lifecycle methods save the position on pause, resume from it and release the
 * player when destroyed.
 */
package com.briritra.project.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.briritra.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Plays one video full screen with the system's media controls; closes when the video fails.
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * The extra key shared by openVideo and initBaseuUI.
     */
    private static final String KEY_URL = "KEY_URL";

    @ViewInject(R.id.VideoPlayer_mVideoView)
    private VideoView mVideoView;
    /**
     * Playback position in milliseconds, saved in onPause; 0 until the first pause.
     */
    private int mPosition;

    public static void openVideo(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(KEY_URL, url);
        // A non-Activity context has no task to join, so starting the screen needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return false;
    }

    @Override
    protected void initBaseuUI() {
        // Set before the content shows, so the status bar is hidden for the whole playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        x.view().inject(this);
        String url = getIntent().getStringExtra(KEY_URL);
        // A missing or empty URL closes the screen at once, and no player is set up.
        if (url == null || url.length() == 0) {
            doToast("视频地址无效");
            finish();
            return;
        }
        mVideoView.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, so the player shows no error dialog of its
        // own; the toast and finish replace it.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                doToast("视频无法播放");
                finish();
                return true;
            }
        });
        mVideoView.setVideoPath(url);
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before pausing, so onResume can seek back to the same place.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The position is still 0 before any pause, so the first resume leaves alone the playback
        // that initBaseuUI started.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen goes away.
        mVideoView.stopPlayback();
    }
}
