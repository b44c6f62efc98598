/*
 * Plays a live stream or a theme video through AliVcMediaPlayer. initBaseuUI picks the mode from
 * PLAY_TYPE, puts a SurfaceView into the layout, starts playback of the video URL or the stream
 * address, and hands the play button, seek bar and time label to PlayerControl. When the barrage
 * is shown it posts mBarrageTask, which reloads the barrage and re-posts itself every 5 s until
 * onDestroy removes it. A sent comment goes to the theme or live endpoint, and success triggers an
 * immediate reload. mVideo being non-null is what selects the video endpoints and the returned
 * position everywhere below.
 */
package com.briritra.project.activity.LivePaly;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.briritra.R;
import com.briritra.project.activity.BaseActivity;
import com.briritra.project.entity.BarragVo;
import com.briritra.project.entity.BaseVo;
import com.briritra.project.entity.LiveVo;
import com.briritra.project.entity.VideoInfoVo;
import com.briritra.project.util.GsonUtil;
import com.briritra.project.util.UIUtil;
import com.briritra.project.volley.RequestLink;
import com.briritra.project.volley.ResultListenerImpl;
import com.briritra.project.volley.URL;
import com.briritra.project.volley.VolleyUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * Plays a live broadcast (KEY_LIVE, with its BarrageState "Y" showing the comment barrage) or, with
 * PLAY_TYPE 1, a theme video full screen (VIDEO_INFO, from its saved position; the position at
 * closing is returned under POSTION). The barrage is re-read every 5 s and comments can be sent.
 */
public class PlayerActivity extends BaseActivity {
    public static final String KEY_LIVE = "KEY_LIVE";
    public static final String VIDEO_INFO = "VIDEO_INFO";
    public static final String PLAY_TYPE = "PLAY_TYPE";
    public static final String POSTION = "POSTION";
    public static final String BarrageState = "BarrageState";
    /**
     * Only the newest 5 barrage entries are shown.
     */
    private static final int BARRAGE_LINES = 5;

    @ViewInject(R.id.Player_mSurfaceLy)
    private FrameLayout mSurfaceLy;
    @ViewInject(R.id.Player_mTitle)
    private TextView mTitle;
    @ViewInject(R.id.Player_mPlayBtn)
    private ImageView mPlayBtn;
    @ViewInject(R.id.Player_mSeekBar)
    private SeekBar mSeekBar;
    @ViewInject(R.id.Player_mTime)
    private TextView mTime;
    @ViewInject(R.id.Player_mBarrage)
    private TextView mBarrage;
    @ViewInject(R.id.Player_mCommentEdit)
    private EditText mCommentEdit;
    @ViewInject(R.id.Player_mSendBtn)
    private TextView mSendBtn;

    private LiveVo mLive;
    private VideoInfoVo mVideo;
    private AliVcMediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private PlayerControl mControl;
    private final Handler mHandler = new Handler();
    /**
     * Runs on the main-thread handler: the first run is posted at once from initBaseuUI, then
     * every 5000 ms; sendComment also calls loadBarrage outside this cycle.
     */
    private final Runnable mBarrageTask = new Runnable() {
        @Override
        public void run() {
            loadBarrage();
            mHandler.postDelayed(this, 5000);
        }
    };

    @Override
    protected int getBaseLayoutId() {
        return R.layout.activity_player;
    }

    @Override
    protected boolean setTransparencyStatusBar() {
        return true;
    }

    @Override
    protected void initBaseuUI() {
        x.view().inject(this);
        boolean barrage;
        // Exactly one of mVideo and mLive gets set, and the matching extra must be present or
        // reading its title throws.
        if (getIntent().getIntExtra(PLAY_TYPE, 0) == 1) {
            mVideo = (VideoInfoVo) getIntent().getSerializableExtra(VIDEO_INFO);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mTitle.setText(mVideo.getTitle());
            barrage = true;
        } else {
            mLive = (LiveVo) getIntent().getSerializableExtra(KEY_LIVE);
            mTitle.setText(mLive.getNick_name());
            barrage = "Y".equals(getIntent().getStringExtra(BarrageState));
        }
        mBarrage.setVisibility(barrage ? View.VISIBLE : View.GONE);
        mCommentEdit.setVisibility(barrage ? View.VISIBLE : View.GONE);
        mSendBtn.setVisibility(barrage ? View.VISIBLE : View.GONE);

        mSurfaceView = new SurfaceView(this);
        // -1 is MATCH_PARENT for both width and height.
        mSurfaceLy.addView(mSurfaceView, new FrameLayout.LayoutParams(-1, -1));
        // surfaceCreated arrives on a later pass of the main thread, after mPlayer is assigned
        // below, so the callback can use it.
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
        mPlayer = new AliVcMediaPlayer(this, mSurfaceView);
        mPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
            @Override
            public void onPrepared() {
                // Seeks only once the stream is prepared; a saved position of 0 or less plays from
                // the beginning.
                if (mVideo != null && mVideo.getPostion() > 0) {
                    mPlayer.seekTo(mVideo.getPostion());
                }
            }
        });
        mPlayer.setErrorListener(new MediaPlayer.MediaPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                UIUtil.doToast("视频资源或者网络不可用");
            }
        });
        mPlayer.prepareAndPlay(mVideo != null ? mVideo.getVideo_url() : mLive.getCast_flow_addr());
        mControl = new PlayerControl(mPlayer, mPlayBtn, mSeekBar, mTime);
        mControl.start();
        if (barrage) {
            mHandler.post(mBarrageTask);
        }
    }

    /**
     * The player draws only while the surface exists: it is attached on creation, told of size
     * changes and released when the surface goes away. Keep-screen-on holds while the surface is
     * shown.
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setKeepScreenOn(true);
            mPlayer.setVideoSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            mPlayer.setSurfaceChanged();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mPlayer.releaseVideoSurface();
        }
    };

    @Event({R.id.Player_mCloseBtn, R.id.Player_mSendBtn})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.Player_mCloseBtn: // 关闭
                finish();
                break;
            case R.id.Player_mSendBtn: // 发送
                // Trimmed, so a comment of only spaces counts as empty.
                String content = getStringByUI(mCommentEdit);
                if (content.length() == 0) {
                    doToast("请输入评论内容");
                } else if (checkLoginStatus()) {
                    sendComment(content);
                }
                break;
        }
    }

    private void loadBarrage() {
        // A GET for the theme's barrage by theme id in video mode, otherwise the live barrage by
        // live id.
        String url = mVideo != null
                ? URL.getUrlWithParams(RequestLink.API_GET_THEME_BARRAGE, URL.getThemeBarrage(mVideo.getTheme_id()))
                : URL.getUrlWithParams(RequestLink.API_GET_BARRAGE, URL.getBarrage(mLive.getId()));
        VolleyUtils.requestGetService(url, new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BarrageReturn result = GsonUtil.deser(response, BarrageReturn.class);
                // This endpoint reports success as error_code 0; a failed or unreadable reply
                // leaves the previous barrage text on screen.
                if (result != null && result.getError_code() == 0 && result.barrage_list != null) {
                    StringBuilder text = new StringBuilder();
                    List<BarragVo> list = result.barrage_list;
                    // Starts at size minus 5: with 8 entries i runs from 3 to 7, and with fewer
                    // than 5 all are shown. A null user name is shown as a guest.
                    for (int i = Math.max(0, list.size() - BARRAGE_LINES); i < list.size(); i++) {
                        text.append(getUnNullString(list.get(i).getUser_name(), "游客")).append("：")
                                .append(list.get(i).getContent()).append('\n');
                    }
                    // trim drops the newline after the last line.
                    mBarrage.setText(text.toString().trim());
                }
            }

            @Override
            public void onError() {
                // the barrage is read again in a moment
            }
        });
    }

    private void sendComment(String content) {
        // On success the box is cleared, the keyboard hidden and the barrage reloaded at once so
        // the new comment appears.
        String url = mVideo != null ? RequestLink.API_THEME_SUBNIT_COMMENT : RequestLink.API_SUBNIT_COMMENT;
        VolleyUtils.requestService(url, mVideo != null ? URL.getThemeComment(mVideo.getTheme_id(), content)
                : URL.getComment(mLive.getId(), content), new ResultListenerImpl(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                BaseVo baseVo = GsonUtil.deser(response, BaseVo.class);
                if (baseVo != null && baseVo.getError_code() == 0) {
                    mCommentEdit.setText("");
                    UIUtil.hideInputMethod(PlayerActivity.this);
                    loadBarrage();
                } else {
                    doToast(baseVo == null ? "评论失败" : getUnNullString(baseVo.getError_msg(), "评论失败"));
                }
            }

            @Override
            public void onError() {
                super.onError();
                doToast("评论失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback follows the activity: onResume also runs right after creation, so play follows
        // prepareAndPlay.
        mPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.play();
    }

    @Override
    public void finish() {
        if (mVideo != null && mPlayer != null) {
            // The position is put into the result before super.finish so the caller's
            // onActivityResult receives it; live mode returns no data.
            setResult(RESULT_OK, new Intent().putExtra(POSTION, mPlayer.getCurrentPosition()));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The barrage task and the control ticks are stopped before the player is destroyed,
        // because both would otherwise run against a finished activity and a released player.
        mHandler.removeCallbacks(mBarrageTask);
        mControl.stop();
        mPlayer.stop();
        mPlayer.destroy();
    }

    /**
     * Gson fills barrage_list by field name from the reply; the inherited fields carry error_code
     * and error_msg.
     */
    private static class BarrageReturn extends BaseVo {
        List<BarragVo> barrage_list;
    }
}
