/*
 * Plays one audio source taken from the AUDIO_URL extra, with a play/pause button and a seek bar
 * that follows playback. initUI creates the MediaPlayer and prepares it asynchronously. The play
 * button does nothing until onPrepared has set isPrepared and the seek bar maximum. While the
 * player is in use, a Handler runnable reposts itself every 100 ms to copy the current position
 * into the seek bar. The chain stops only when mediaPlayer has been set to null by onDestroy or
 * onBackPressed.
 */
package com.briritra.project.activity.PlayMedia;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.briritra.R;
import com.briritra.project.activity.ActionBarActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActPlayAudio extends ActionBarActivity {

    /**
     * This is the intent extra key. Its value is passed unchanged to MediaPlayer.setDataSource.
     */
    public static String AUDIO_URL="AUDIO_URL";
    private String audioUrl;

    @ViewInject(R.id.play_audio_control)
    private ImageView playAudioControl;//控制按钮
    @ViewInject(R.id.play_audio_seekbar)
    private SeekBar playAudioSeekbar;//进度

    private boolean isRunThread=false;
    /**
     * This is set only in onPrepared and cleared on error. The play button checks it so start() is
     * never called on an unprepared player.
     */
    private boolean isPrepared=false;
    private MediaPlayer mediaPlayer;
    boolean isPlay = false;//控制
    Handler handler;//进度更新
    Runnable updateThread;//更新类

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_audio;
    }

    @Override
    protected View onCreateLeftButton() {
        return createTextBtn("完成",R.color.black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();
        x.view().inject(this);
        setSystemBarColor(R.color.dark_gray);
        setActionbarColor(getResources().getColor(R.color.dark_gray));
        audioUrl=getIntent().getStringExtra(AUDIO_URL);
        mediaPlayer=new MediaPlayer();
        // setDataSource and prepareAsync can throw. The catch shows the same toast as the error
        // listener and leaves isPrepared false, so the button stays inert.
        try{
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync() returns at once; the maximum is set when the player reports it is
            // prepared. If loading fails, only a toast is shown and the seek bar keeps its default maximum.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared=true;
                    //将歌曲总时间进行存储,并且设置音乐进度条的最大时间
                    playAudioSeekbar.setMax(mp.getDuration());
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    isPrepared=false;
                    doToast("加载音频失败");
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // an OnCompletionListener.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        }catch(Exception e){
            doToast("加载音频失败");
        }


        // 设置handler用于更新UI，完成进度条的更新操作
        handler = new Handler();
        // 定义线程，每100ms更新一次UI
        updateThread = new Runnable() {

            @Override
            public void run() {
                // 判断mediaPlayer不为空就更新进度
                if (mediaPlayer != null) {
                    // seekbar移动到MediaPlayer当前播放的位置
                    playAudioSeekbar.setProgress(mediaPlayer.getCurrentPosition());
                    // Progress and max share units: getCurrentPosition and getDuration are both in
                    // milliseconds. For example, 30 s into a 3 min track the seek bar shows 30000
                    // of 180000.
                    handler.postDelayed(updateThread, 100);
                }
            }

        };


    }

    @Event(R.id.play_audio_control)
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.play_audio_control:
                if (!isPlay) {
                    if (!isPrepared) {
                        // A tap before preparation finishes is simply dropped. Nothing is queued
                        // to start later.
                        break;
                    }
                    mediaPlayer.start();
                    isPlay=true;
                    // This starts the 100 ms update chain that moves the seek bar.
                    handler.postDelayed(updateThread, 100);
                    playAudioControl.setImageResource(R.mipmap.media_pause);
                }else{
                    playAudioControl.setImageResource(R.mipmap.media_play);
                    // pause() keeps the position, so the next tap resumes from the same point.
                    mediaPlayer.pause();
                    isPlay=false;
                }
                break;
        }
    }
    /**
     * 关闭当前活动时停止播放
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunThread = false;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field makes any pending updateThread run stop without touching the
            // released player.
            mediaPlayer=null;
        }
    }

    @Override
    public void onBackPressed() {
        isRunThread = false;
        // The player is released here only if it is still playing. Otherwise it is left for
        // onDestroy to release.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onBackPressed();
    }
}
