/*
 * Drives the player's control bar from a main-thread Handler. start posts mTick, which reads
 * duration and position from the player, updates the seek bar, the time label and the play icon,
 * and re-posts itself every 1000 ms until stop removes it. A duration of 0 or less hides the seek
 * bar and the time, which is how a live stream appears. The play button toggles between play and
 * pause. Dragging the seek bar sets mDragging so ticks stop moving the thumb, and releasing it
 * seeks the player.
 */
package com.briritra.project.activity.LivePaly;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.briritra.R;

import java.util.Locale;

/**
 * The player's control bar: play/pause, seek bar and "elapsed/total" time, refreshed every second
 * between start() and stop(). A stream without a duration (live) hides the seek bar.
 */
public class PlayerControl {
    /** Told of each command (PlayerView's CMD_*) with its parameter. */
    public interface ControllerListener {
        void notifyController(int cmd, int param);
    }

    /**
     * Bound to the looper of the thread that constructs this object, which must be the main thread
     * because the ticks touch views.
     */
    private final Handler mHandler = new Handler();
    private final AliVcMediaPlayer mPlayer;
    private final ImageView mPlayBtn;
    private final SeekBar mSeekBar;
    private final TextView mTime;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean mDragging;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int duration = mPlayer.getDuration();
            mSeekBar.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
            mTime.setVisibility(duration > 0 ? View.VISIBLE : View.GONE);
            // Max and progress are in milliseconds: a duration of 75000 and a position of 30000
            // show "00:30/01:15".
            if (duration > 0 && !mDragging) {
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(mPlayer.getCurrentPosition());
                mTime.setText(format(mPlayer.getCurrentPosition()) + "/" + format(duration));
            }
            mPlayBtn.setImageResource(mPlayer.isPlaying() ? R.mipmap.theme_video_stop : R.mipmap.theme_video_play);
            // Re-schedules itself; only stop or start removes the pending tick.
            mHandler.postDelayed(this, 1000);
        }
    };

    public PlayerControl(AliVcMediaPlayer player, ImageView playBtn, SeekBar seekBar, TextView time) {
        mPlayer = player;
        mPlayBtn = playBtn;
        mSeekBar = seekBar;
        mTime = time;
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.play();
                }
                // Refreshes the icon at once instead of waiting up to a second for the next tick.
                mPlayBtn.setImageResource(mPlayer.isPlaying() ? R.mipmap.theme_video_stop : R.mipmap.theme_video_play);
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // Progress is in milliseconds because the tick set max to the duration.
                mPlayer.seekTo(seekBar.getProgress());
            }
        });
    }

    public void start() {
        // Removing before posting keeps a second start from running two tick loops.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }

    /** 75000 ms gives "01:15". */
    private static String format(int ms) {
        // Integer division drops the fraction, and minutes do not wrap at an hour: 3600000 ms
        // gives "60:00".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
