/*
 * Plays a video stream in an AliVcMediaPlayer drawn into a SurfaceView inflated from
 * view_subject_video, and starts playing a fixed .m3u8 address as soon as the view is built. Each
 * constructor runs initView, which wires touch handling and then calls initPlayer. initPlayer
 * creates the player once, starts playback and registers a SurfaceHolder callback that attaches,
 * updates or releases the player's surface as the surface is created, changed or destroyed. Taps
 * toggle pause and play, vertical drags nudge the volume held in mVolumn, and detaching from the
 * window stops and destroys the player, leaving mPlayer null.
 */
package com.briritra.project.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.briritra.R;
import com.briritra.project.activity.LivePaly.PlayerControl;

/**
 * 专题精彩视频
 */
public class SubjectVideoView extends LinearLayout {
    private String TAG = SubjectVideoView.class.getName();
    private Context mContext = null;

    private GestureDetector mGestureDetector;
    private SurfaceView mSurfaceView;

    private PlayerControl mPlayerControl = null;   // the controller of playing

    private AliVcMediaPlayer mPlayer;
    private SurfaceHolder mSurfaceHolder = null;

    public SubjectVideoView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SubjectVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public SubjectVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and then added as this view's child, so all
        // later lookups go through the inflated view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_subject_video, null);
        this.addView(view);

        mSurfaceView = (SurfaceView) view.findViewById(R.id.video_SurfaceView);
        mSurfaceView.setZOrderOnTop(false);
        // The touch listener feeds each event to this detector first, and MyGestureListener reacts
        // only to scrolls.
        mGestureDetector = new GestureDetector(mContext, new MyGestureListener());

        mSurfaceView.setOnTouchListener(new OnTouchListener() {
            // Holds the time of the last unhandled ACTION_DOWN so that ACTION_UP can measure how
            // long the press lasted.
            private long mLastDownTimestamp = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On an unhandled ACTION_DOWN this stays true, which keeps the rest of the gesture
                // coming to this listener.
                boolean needSwitchButton = true;
                // Tap logic runs only for events the gesture detector did not report as handled.
                if (!mGestureDetector.onTouchEvent(event)) {
                    // 处理手势结束
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mLastDownTimestamp = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A paused player with a known length is resumed on release, so a tap on a
                        // paused video always restarts it, whatever the press length.
                        if (mPlayer != null && !mPlayer.isPlaying() && mPlayer.getDuration() > 0) {
                            start();
                            needSwitchButton = false;
                        } else if ((System.currentTimeMillis() - mLastDownTimestamp) <= 200) {
                            if (mPlayer != null && mPlayer.getDuration() > 0)
                                pause();
                            needSwitchButton = false;
                        }
                    } else {
                        // Moves and other actions return false.
                        needSwitchButton = false;
                    }
                }

                return needSwitchButton;
            }

        });

        initPlayer();
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the press that began the drag, so a positive difference means the finger is
            // now above where it started and the volume goes up. Each onScroll call moves it by
            // exactly one step, so a long drag makes many steps.
            if ((e1.getY() - e2.getY()) > 0.5 && Math.abs(distanceY) > 0.5) {
                onVolumeSlide(1);
            }
            if ((e1.getY() - e2.getY()) < 0.5 && Math.abs(distanceY) > 0.5) {
                onVolumeSlide(-1);
            }

            // The default scroll handling reports the event as unhandled, so moves still pass
            // through the tap logic, where they return false.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    // 当前音量
    private int mVolumn = 50;

    /**
     * Adds the step and clamps to 0..100 before passing it to the player. For example, 100 plus 1
     * gives 101, which is clamped back to 100. Nothing changes while mPlayer is null.
     */
    private void onVolumeSlide(int volume) {
        if (mPlayer != null) {
            mVolumn += volume;
            if (mVolumn > 100) {
                mVolumn = 100;
            }
            if (mVolumn < 0) {
                mVolumn = 0;
            }

            mPlayer.setVolume(mVolumn);
        }
    }

    /**
     * init player
     */
    private void initPlayer() {
        // The player and its listeners are built only when none exists, which happens on first
        // setup or after stop has nulled it. prepareAndPlay and the callback registration below
        // run on every call.
        if (mPlayer == null) {
            // constructor
            mPlayer = new AliVcMediaPlayer(mContext, mSurfaceView);

            // set prepare listener
            mPlayer.setPreparedListener(new VideoPrepareListener());

            // set error listener
            mPlayer.setErrorListener(new VideoErrorListener());

            // set info listener
            mPlayer.setInfoListener(new VideoInfolistener());

            // set seek complete listener
            mPlayer.setSeekCompleteListener(new MediaPlayer.MediaPlayerSeekCompleteListener() {
                @Override
                public void onSeekCompleted() {
                }

            });

            // set complete listener
            mPlayer.setCompletedListener(new MediaPlayer.MediaPlayerCompletedListener() {
                @Override
                public void onCompleted() {
                }
            });

            // set video size change listener
            mPlayer.setVideoSizeChangeListener(new MediaPlayer.MediaPlayerVideoSizeChangeListener() {
                @Override
                public void onVideoSizeChange(int width, int height) {
                }
            });

            // set buffering update listener
            mPlayer.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
                @Override
                public void onBufferingUpdateListener(int percent) {
                }
            });

            // set stoped listener
            mPlayer.setStopedListener(new MediaPlayer.MediaPlayerStopedListener() {
                @Override
                public void onStopped() {
                }
            });
            mPlayer.setDefaultDecoder(1);
            mPlayer.setDefaultDecoder(1);
        }

        mPlayer.prepareAndPlay("http://live2.video.example/record/live/recording/25258201704080640.m3u8");


        // Surface lifecycle events are routed to mSurfaceHolderCB from here on.
        mSurfaceHolder = mSurfaceView.getHolder();

        mSurfaceHolder.addCallback(mSurfaceHolderCB);
    }

    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            // Keeps the display awake while this surface is shown.
            holder.setKeepScreenOn(true);

            Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
            //如果mPlayer存在，重新创建的holder需要重新设置
            if (mPlayer != null) {
                // A recreated surface is handed back to the existing player, because
                // surfaceDestroyed released the previous one.
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                // Reached when stop has destroyed the player, so a new player is built and starts
                // playing again.
                initPlayer();
            }
            if (mPlayerControl != null) {
                mPlayerControl.start();
            }
            Log.d(TAG, "AlivcPlayeron SurfaceCreated over.");

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Log.d(TAG,
                    "onSurfaceChanged is valid ? " + holder.getSurface().isValid());
            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "onSurfaceDestroy.");
            if (mPlayer != null) {
                // Detaches the player from the surface that is going away. surfaceCreated attaches
                // the next one.
                mPlayer.releaseVideoSurface();
            }
        }
    };

    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    private void start() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    /**
     * Stops, destroys and nulls the player in that order. Afterwards pause, start and volume
     * changes do nothing until surfaceCreated builds a new player.
     */
    private void stop() {
        Log.d(TAG, "AudioRender: stop play");
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window ends playback and frees the player.
        stop();
    }

    private class VideoPrepareListener
            implements MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
        }

    };


    private class VideoErrorListener
            implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int what, int extra) {
            switch (what) {
                default:
                    break;
            }
        }

    };


    private class VideoInfolistener
            implements MediaPlayer.MediaPlayerInfoListener {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                default:
                    break;
            }

        }

    }

}
