// Stand-in for the Alivc video player: plays through android.media.MediaPlayer into the given SurfaceView.
package com.alivc.player;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AliVcMediaPlayer {
    private static final int ERROR_SOURCE_OR_NETWORK = 504;
    private static final int INFO_BUFFERING_START = 101;
    private static final int INFO_BUFFERING_END = 102;

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final SurfaceView surfaceView;
    private boolean prepared;
    private int errorCode;
    private MediaPlayer.MediaPlayerPreparedListener preparedListener;
    private MediaPlayer.MediaPlayerErrorListener errorListener;
    private MediaPlayer.MediaPlayerInfoListener infoListener;
    private MediaPlayer.MediaPlayerSeekCompleteListener seekCompleteListener;
    private MediaPlayer.MediaPlayerCompletedListener completedListener;
    private MediaPlayer.MediaPlayerVideoSizeChangeListener videoSizeChangeListener;
    private MediaPlayer.MediaPlayerBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.MediaPlayerStopedListener stopedListener;

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                mp.start();
                if (preparedListener != null) preparedListener.onPrepared();
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                reportError(what, extra);
                return true;
            }
        });
        player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) what = INFO_BUFFERING_START;
                else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) what = INFO_BUFFERING_END;
                if (infoListener != null) infoListener.onInfo(what, extra);
                return true;
            }
        });
        player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (seekCompleteListener != null) seekCompleteListener.onSeekCompleted();
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (completedListener != null) completedListener.onCompleted();
            }
        });
        player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                if (videoSizeChangeListener != null) videoSizeChangeListener.onVideoSizeChange(width, height);
            }
        });
        player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdateListener(percent);
            }
        });
    }

    private void reportError(int what, int extra) {
        errorCode = ERROR_SOURCE_OR_NETWORK;
        if (errorListener != null) errorListener.onError(what, extra);
    }

    public void prepareAndPlay(String url) {
        player.reset();
        prepared = false;
        try {
            player.setDataSource(url);
            SurfaceHolder holder = surfaceView.getHolder();
            if (holder.getSurface() != null && holder.getSurface().isValid()) player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            reportError(0, 0);
        }
    }

    public void play() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    public void stop() {
        if (prepared) player.stop();
        prepared = false;
        if (stopedListener != null) stopedListener.onStopped();
    }

    public void reset() {
        player.reset();
        prepared = false;
    }

    public void destroy() {
        player.release();
        prepared = false;
    }

    public void seekTo(int ms) {
        if (prepared) player.seekTo(ms);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Volume from 0 to 100. */
    public void setVolume(int volume) {
        player.setVolume(volume / 100f, volume / 100f);
    }

    public void setVideoSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void releaseVideoSurface() {
        player.setSurface(null);
    }

    /** android.media.MediaPlayer follows surface size changes by itself. */
    public void setSurfaceChanged() {
    }

    /** Decoder-level statistics are not kept: always the default. */
    public double getPropertyDouble(int key, double defaultValue) {
        return defaultValue;
    }

    /** android.media.MediaPlayer picks its decoder itself. */
    public void setDefaultDecoder(int decoder) {
    }

    /**
     * Does nothing here, since there is no native player to log; in the Alivc SDK this switches on
     * its native layer's logging.
     */
    public void enableNativeLog() {
    }

    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener l) {
        preparedListener = l;
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener l) {
        errorListener = l;
    }

    public void setInfoListener(MediaPlayer.MediaPlayerInfoListener l) {
        infoListener = l;
    }

    public void setSeekCompleteListener(MediaPlayer.MediaPlayerSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setCompletedListener(MediaPlayer.MediaPlayerCompletedListener l) {
        completedListener = l;
    }

    public void setVideoSizeChangeListener(MediaPlayer.MediaPlayerVideoSizeChangeListener l) {
        videoSizeChangeListener = l;
    }

    public void setBufferingUpdateListener(MediaPlayer.MediaPlayerBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setStopedListener(MediaPlayer.MediaPlayerStopedListener l) {
        stopedListener = l;
    }
}
