/*
 * Plays a live stream full-screen with AliVcMediaPlayer and shows the streamer's avatar, nickname
 * and viewer count. open() packs the LiveVo under KEY_LIVE. initBaseuUI reads it back, fills the
 * header, places a fresh SurfaceView in the container, and starts playback of cast_flow_addr. The
 * SurfaceHolder callback attaches the surface to the player or releases it as the surface comes
 * and goes. The error listener turns player error codes into toasts and resets the player for most
 * of them. onDestroy stops and destroys the player.
 */
package com.briritra.project.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.util.DataTools;
import com.briritra.project.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ActLivePlayer extends BaseActivity {
    public static final String KEY_LIVE = "KEY_LIVE";
    @ViewInject(R.id.LivePlayer_mProfileImg)     private ImageView mProfileImg;
    @ViewInject(R.id.LivePlayer_mNickName)       private TextView mNickName;
    @ViewInject(R.id.LivePlayer_mViewers)        private TextView mViewers;
    @ViewInject(R.id.LivePlayer_mCloseBtn)       private ImageView mCloseBtn;
    @ViewInject(R.id.paylayout)                  private FrameLayout mPlayerView;
    private AliVcMediaPlayer mPlayer;
    private SurfaceView mSurfaceView;

    private LiveVo mLive;

    /**
     * Helper callers use to launch this screen with a LiveVo, which initBaseuUI needs.
     */
    public static void open(Activity activity, LiveVo live){
        Intent intent = new Intent(activity, ActLivePlayer.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIVE, live);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return true;
    }

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_act_live_player;
    }

    @Override
    protected void initBaseuUI() {
        super.initBaseuUI();
        x.view().inject(this);
        mLive = (LiveVo) getIntent().getSerializableExtra(KEY_LIVE);
        initView();
        startToPlay();
    }

    private void initView() {
        // The avatar loads as a circle, with R.mipmap.profile as the fallback image. The viewer
        // count is shown as hits followed by "人".
        ImageLoader.getInstance().displayImage(mLive.getHead_path(), mProfileImg, ImageLoaderUtil.getCircleOption(R.mipmap.profile));
        mNickName.setText(mLive.getNick_name());
        mViewers.setText(mLive.getHits()+"人");

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSurfaceView = new SurfaceView(this);
        // -1 is MATCH_PARENT, so the surface fills the player container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        mSurfaceView.setLayoutParams(params);
        // Clearing the container first leaves this surface as its only child.
        mPlayerView.removeAllViews();
        mPlayerView.addView(mSurfaceView);

        // The callback is registered before playback starts. The surface does not exist yet, so
        // surfaceCreated attaches it to the already created player later.
        mSurfaceView.getHolder().addCallback(mSurfaceHolderCB);
    }

    private void startToPlay() {
        // The player is tied to mSurfaceView here, and the error listener is set before
        // prepareAndPlay so that startup errors are reported.
        mPlayer = new AliVcMediaPlayer(this, mSurfaceView);
        mPlayer.setErrorListener(mMediaPlayerErrorListener);
        mPlayer.setDefaultDecoder(1);
        mPlayer.prepareAndPlay(mLive.getCast_flow_addr());
    }

    @Override
    protected void onDestroy() {
        // Nulling the player afterwards makes later surface callbacks skip their player calls.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
        super.onDestroy();
    }

    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            // Keeps the screen on for as long as the video surface exists.
            holder.setKeepScreenOn(true);
            Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
            // Normally the player already exists and only needs the new surface, for example when
            // coming back after surfaceDestroyed released it. Otherwise playback is started from
            // scratch.
            if (mPlayer != null) {
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                startToPlay();
            }
            Log.d(TAG, "AlivcPlayeron SurfaceCreated over.");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (mPlayer != null) {
                // Lets the player adapt when the surface changes format or size.
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Log.d(TAG, "onSurfaceDestroy.");
            if (mPlayer != null) {
                // Drops the player's hold on the surface while it is gone; surfaceCreated hands a
                // new one back.
                mPlayer.releaseVideoSurface();
            }
        }
    };

    private MediaPlayer.MediaPlayerErrorListener mMediaPlayerErrorListener = new MediaPlayer.MediaPlayerErrorListener()
    {
        @Override
        public void onError(int what, int extra) {
            if (mPlayer != null) {
                // The reported what/extra values are ignored; the switch uses the player's own
                // error code instead.
                int errCode = mPlayer.getErrorCode();
                // Every listed code shows a toast. All of them except 400 and 509 also reset the
                // player; for example, 511 shows the buffering timeout message and then resets.
                // Codes not listed are ignored.
                switch (errCode) {
                    case 400:{
                        reportError("illegal call");
                        break;
                    }
                    case 401: {
                        reportError("视频资源或者网络不可用");
                        mPlayer.reset();
                        break;
                    }
                    case 402: {
                        reportError("no priority");
                        mPlayer.reset();
                        break;
                    }
                    case 501: {
                        reportError("unknown error");
                        mPlayer.reset();
                        break;
                    }
                    case 502: {
                        reportError("no input file");
                        mPlayer.reset();
                        break;
                    }
                    case 503: {
                        reportError("no surface");
                        mPlayer.reset();
                        break;
                    }
                    case 504: {
                        reportError("视频资源或者网络不可用");
                        mPlayer.reset();
                        break;
                    }
                    case 505: {
                        reportError("no codec");
                        mPlayer.reset();
                        break;
                    }
                    case 510: {
                        reportError("资源访问失败,请重试");
                        mPlayer.reset();
                        break;
                    }
                    case 511: {
                        reportError("缓冲超时,请确认网络连接正常后重试");
                        mPlayer.reset();
                        break;
                    }
                    case 509: {
                        reportError("auth failed");
                        break;
                    }

                    default:
                        break;
                }
            }
        }
    };
    /**
     * Shows the message as a short toast on this activity.
     */
    public void reportError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The share button is bound through the xutils Event annotation and shares the streamer's
     * nickname and share_url.
     */
    @Event(value = R.id.live_player_share)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.live_player_share:
                DataTools.Share(this,mLive.getNick_name(),mLive.getNick_name(),mLive.getShare_url());
                break;
        }
    }
}
