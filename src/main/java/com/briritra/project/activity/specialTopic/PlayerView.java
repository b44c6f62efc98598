/*
 * Shows a poster with a play button and, behind it, an AliVcMediaPlayer drawing into a SurfaceView
 * inside an inflated layout, with overlays for progress, buffering tips and errors. Construction
 * registers a connectivity receiver, takes a screen-bright wake lock and builds the surface; the
 * surface callback creates the player through startToPlay once the surface exists, and playback
 * begins when the play image is tapped or playMedia, setPosition or setVideoPosition runs after
 * setVideoData. Player listeners fill in the duration, buffering text and error text, and a
 * one-second runnable on mTimerHandler moves the seek bar. The hosting activity must forward
 * onResume, onPause, onStop and onDestroy; onDestroy stops the timer, releases the wake lock,
 * unregisters the receiver and destroys the player. A switch from Wi-Fi to mobile data destroys
 * the player, keeps its position and asks in a dialog whether to continue.
 */
package com.briritra.project.activity.specialTopic;

import android.app.Activity;
import com.briritra.project.activity.LivePaly.PlayerControl;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.briritra.R;
import com.briritra.project.activity.LivePaly.PlayerActivity;
import com.briritra.project.entity.VideoInfoVo;
import com.briritra.project.entity.VideoList;
import com.briritra.project.util.ImageLoaderUtil;
import com.briritra.project.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlayerView extends LinearLayout {

	public static final String TAG = "PlayerView";
	public static final int TEST = 0;
	private Context mContext;
	
	/**
	 * Every constructor stores the context before initView, because initView and everything it
	 * calls reads mContext.
	 */
	public PlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}
	
	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	public PlayerView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}
	
	/**
	 * Shown after a Wi-Fi-to-mobile switch has destroyed the player; confirming rebuilds the
	 * surface with initSurface, and because mMediaPlayer is then null the new surface's
	 * surfaceCreated calls startToPlay, which seeks to the saved mPosition. Choosing exit only
	 * dismisses, leaving no player until a surface is created again.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确认继续播放吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						initSurface();
					}
				});
		builder.setNegativeButton("退出",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * Receives STATUS_START, STATUS_PAUSE, STATUS_RESUME or STATUS_STOP from startToPlay, pause,
	 * start and stop; the returned int is ignored by this view.
	 */
	public interface StatusListener {
		int notifyStatus(int status);
	}
	
	/**
	 * Every call site checks for null, so passing null simply turns the notifications off.
	 */
	void setStatusListener(StatusListener listener) {
		mStatusListener = listener;
	}
	
	/**
	 * Turns vertical drags into one-step volume changes: while the current point is more than 0.5
	 * px above the drag's start, each scroll event with a vertical move over 0.5 px adds 1; when
	 * the difference is below 0.5, including any downward drag, it subtracts 1.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			if (e1.getY() - e2.getY() > 0.5 && Math.abs(distanceY) > 0.5) {
				onVolumeSlide(1);
			}
			if (e1.getY() - e2.getY() < 0.5 && Math.abs(distanceY) > 0.5) {
				onVolumeSlide(-1);
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

	}
	
	private View videoView;// 页面的view
	private AliVcMediaPlayer mMediaPlayer = null;
	private SurfaceHolder mMySurfaceHolder = null;
	private SurfaceView mMySurfaceView = null;
	private SeekBar mSeekBar = null;
	private TextView mTipView = null;
	private TextView mCurDurationView = null;
	private TextView mErrInfoView = null;
	private LinearLayout mTipLayout = null;
	/**
	 * Cleared while the user drags the seek bar and set again when a seek completes, so the
	 * one-second timer does not move the thumb under the user's finger.
	 */
	private boolean mEnableUpdateProgress = true;
	/**
	 * -1 means no buffering percentage has been shown yet; show_tip_ui uses it to keep the shown
	 * value from going down.
	 */
	private int mLastPercent = -1;
	private StringBuilder msTitle = new StringBuilder("");

	/**
	 * Playback position in milliseconds, saved when the player is torn down; startToPlay seeks a
	 * new player to it and the full-screen button falls back to it when no player exists.
	 */
	private int mPosition = 0;
    /**
     * Volume on a 0 to 100 scale, kept in that range by onVolumeSlide.
     */
    private int mVolumn = 50;
    
	// 播放器控制的参数和接口  
	public static final int CMD_START = 1;
	public static final int CMD_STOP = 2;
	public static final int CMD_PAUSE = 3;
	public static final int CMD_RESUME = 4;
	public static final int CMD_VOLUME = 5;
	public static final int CMD_SEEK = 6;

	/**
	 * The status codes share the values 1 to 4 with CMD_START to CMD_RESUME, while CMD_VOLUME and
	 * CMD_SEEK take 5 and 6, so mTimerHandler's switch can mix STATUS_ and CMD_ values in one code
	 * space.
	 */
	public static final int STATUS_START = 1;
	public static final int STATUS_STOP = 2;
	public static final int STATUS_PAUSE = 3;
	public static final int STATUS_RESUME = 4;
	/**
	 * Only started in surfaceCreated and stopped in onDestroy, each behind a null check.
	 */
	private PlayerControl mPlayerControl = null;
	private PowerManager.WakeLock mWakeLock = null;
	// 接内部状态的播放
	private StatusListener mStatusListener = null;
	/**
	 * Set once a Wi-Fi connection is seen, so that a later mobile-only state counts as a move away
	 * from Wi-Fi rather than a session that began on mobile data.
	 */
	private boolean isLastWifiConnected = false;
	/**
	 * Set by the back key; while true, onResume and onPause leave the player alone.
	 */
	private boolean isStopPlayer = false;

	/**
	 * Set by pause(); onPause skips pausing while it is set, and onResume resumes and clears it
	 * only when it is set.
	 */
	private boolean isPausePlayer = false;
	private boolean isCurrentRunningForeground = true; // 判断应用是在前台还是后台
	
	/**
	 * Runs on every connectivity broadcast. Example: Wi-Fi connects, so the flag turns true; Wi-Fi
	 * then drops while mobile data is connected, so the flag is cleared, the position saved, the
	 * player released, stopped, destroyed and nulled, and the dialog shown. A further mobile-only
	 * broadcast does nothing, because the flag is now false.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 从WIFI切换到移动网络时停止播放并提示用户
			ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			Log.d(TAG, "mobile "+(mobNetInfo != null && mobNetInfo.isConnected())+" wifi "
					+wifiNetInfo.isConnected() );
			if (!isLastWifiConnected && wifiNetInfo.isConnected()) {
				isLastWifiConnected = true;
			}
			if(isLastWifiConnected && mobNetInfo != null && mobNetInfo.isConnected() && !wifiNetInfo.isConnected()){
				isLastWifiConnected = false;
				if (mMediaPlayer != null) {
					mPosition = mMediaPlayer.getCurrentPosition();
					mMediaPlayer.releaseVideoSurface();
					mMediaPlayer.stop();
					mMediaPlayer.destroy();
					mMediaPlayer = null;
				}
				dialog();
			}
		}
		
	};
	/**
	 * Translates each PlayerControl command into a Message whose what is one of the codes
	 * mTimerHandler switches on, carrying param in arg1 for the two commands that take a value.
	 */
	private PlayerControl.ControllerListener mController = new PlayerControl.ControllerListener() {

		@Override
		public void notifyController(int cmd, int param) {
			Message msg = Message.obtain();
			switch (cmd) {
			case CMD_START:
				msg.what = STATUS_START;
				break;
			case CMD_STOP:
				msg.what = STATUS_STOP;
				break;
			case CMD_PAUSE:
				msg.what = STATUS_PAUSE;
				break;
			case CMD_RESUME:
				msg.what = STATUS_RESUME;
				break;
			case CMD_VOLUME:
				msg.what = CMD_SEEK;
				msg.arg1 = param;
				break;
			case CMD_SEEK:
				msg.what = CMD_VOLUME;
				msg.arg1 = param;
				break;
			default:
				break;
			}			
		}
	};
	/**
	 * Links the player's lifetime to the surface: a new surface either rebinds an existing player,
	 * as after switchSurface, or creates the player through startToPlay; a destroyed surface only
	 * detaches the player, so its state survives until surfaceCreated binds a new surface.
	 */
	private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.setKeepScreenOn(true);
			Log.d(TAG, "AlivcPlayer onSurfaceCreated.");
			if (mMediaPlayer != null) {
				mMediaPlayer.setVideoSurface(mMySurfaceView.getHolder().getSurface());
			} else {
				startToPlay();
			}
			if (mPlayerControl != null) {
				mPlayerControl.start();
			}
			Log.d(TAG, "AlivcPlayeron SurfaceCreated over.");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w,
				int h) {
			Log.d(TAG, "onSurfaceChanged is valid ? "
					+ holder.getSurface().isValid());
			if (mMediaPlayer != null) {
				mMediaPlayer.setSurfaceChanged();
			}
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.d(TAG, "onSurfaceDestroy.");
			if (mMediaPlayer != null) {
				mMediaPlayer.releaseVideoSurface();
			}
		}
	};
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that built
	 * the view; it also runs mRunnable and mUIRunnable.
	 */
	private Handler mTimerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case STATUS_START:
				startToPlay();
				break;
			case STATUS_STOP:
				stop();
				break;
			case STATUS_PAUSE:
				pause();
				break;
			case STATUS_RESUME:
				start();
				break;
			case CMD_VOLUME:
				mMediaPlayer.setVolume(msg.arg1);
				break;
			case CMD_SEEK:
				mMediaPlayer.seekTo(msg.arg1);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Each second, while the player is playing, copies its position into the seek bar (whose max
	 * is the duration in ms). It reposts itself unconditionally, so it keeps running until
	 * onDestroy removes it.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				int curPosition = mMediaPlayer.getCurrentPosition();
				update_progress(curPosition);
			}
			mTimerHandler.postDelayed(this, 1000);
		}
	};
	
	Runnable mUIRunnable = new Runnable() {
		@Override
		public void run() {
			show_progress_ui(false);
		}
	};
	
	/**
	 * Once the duration is known, sets up the total-time label and seek bar, starts the progress
	 * timer after one second, shows the progress overlay, and schedules mUIRunnable three seconds
	 * later.
	 */
	private class VideoPreparedListener implements MediaPlayer.MediaPlayerPreparedListener {
		@Override
		public void onPrepared() {
			Log.d(TAG, "onPrepared");
			if (mMediaPlayer != null) {
				update_total_duration(mMediaPlayer.getDuration());
				mTimerHandler.postDelayed(mRunnable, 1000);
				show_progress_ui(true);
				mTimerHandler.postDelayed(mUIRunnable, 3 * 1000);
			}
		}
	}
	
	/**
	 * Picks the message from the player's own error code rather than the callback arguments; 400
	 * and 509 only show the message, the other listed codes show it and reset the player, and
	 * unlisted codes are ignored.
	 */
	private class VideoErrorListener implements MediaPlayer.MediaPlayerErrorListener {
		@Override
		public void onError(int what, int extra) {
			if (mMediaPlayer != null) {
				int nErrorCode = mMediaPlayer.getErrorCode();
				switch (nErrorCode) {
				case 400:
					report_error("illegal call", true);
					break;
				case 402:
					report_error("no priority", true);
					mMediaPlayer.reset();
					break;
				case 502:
					report_error("no input file", true);
					mMediaPlayer.reset();
					break;
				case 503:
					report_error("no surface", true);
					mMediaPlayer.reset();
					break;
				case 401:
				case 504:
					report_error("视频资源或者网络不可用", true);
					mMediaPlayer.reset();
					break;
				case 505:
					report_error("no codec", true);
					mMediaPlayer.reset();
					break;
				case 501:
					report_error("unknown error", true);
					mMediaPlayer.reset();
					break;
				case 510:
					report_error("资源访问失败,请重试", true);
					mMediaPlayer.reset();
					break;
				case 509:
					report_error("auth failed", true);					
					break;
				case 511:
					report_error("缓冲超时,请确认网络连接正常后重试", true);
					mMediaPlayer.reset();
					break;
				default:
					break;
				}
			}			
		}
	}
	
	/**
	 * Codes 101 and 102 show and hide the loading tip; code 3 logs the difference between two
	 * numeric player properties read by id, each defaulting to -1.0 when unavailable.
	 */
	private class VideoInfolistener implements MediaPlayer.MediaPlayerInfoListener {
		@Override
		public void onInfo(int what, int extra) {
			Log.d(TAG, "onInfo what = " + what + " extra = " + extra);
			switch (what) {
			case 101:
				show_buffering_ui(true);
				break;
			case 102:
				show_buffering_ui(false);
				break;
			case 104:
				report_error("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd!", true);
				break;
			case 3:
				if (mMediaPlayer != null) {
					long render =
							 (long) mMediaPlayer.getPropertyDouble(18004, -1.0)
						      - (long) mMediaPlayer.getPropertyDouble(18003, -1.0);
					Log.d(TAG, "on Info first render start : " + render);
				}
				break;
			}			
		}
	}
	
	/**
	 * Re-enables the timer's seek-bar updates that onStartTrackingTouch turned off.
	 */
	private class VideoSeekCompletelistener implements MediaPlayer.MediaPlayerSeekCompleteListener {
		@Override
		public void onSeekCompleted() {
			mEnableUpdateProgress = true;
		}
	}
	
	private class VideoCompletelistener implements MediaPlayer.MediaPlayerCompletedListener {
		@Override
		public void onCompleted() {
			Log.d(TAG, "onCompleted.");
		}
	}
	
	private class VideoSizeChangelistener implements MediaPlayer.MediaPlayerVideoSizeChangeListener {
		@Override
		public void onVideoSizeChange(int width, int height) {
			Log.d(TAG, "onVideoSizeChange width = " + width + " height = " + height);
		}
	}
	
	private class VideoBufferUpdatelistener implements MediaPlayer.MediaPlayerBufferingUpdateListener {
		@Override
		public void onBufferingUpdateListener(int percent) {

		}
	}

	private class VideoStoppedListener implements MediaPlayer.MediaPlayerStopedListener {
		@Override
		public void onStopped() {
			Log.d(TAG, "onVideoStopped.");
		}
	}
    
    /**
     * Adds vol to mVolumn and clamps it, e.g. 100 + 1 = 101 becomes 100 and 0 - 1 becomes 0;
     * without a player nothing changes, mVolumn included.
     */
    private void onVolumeSlide(int vol) {
		if (mMediaPlayer != null) {
			mVolumn += vol;
			if (mVolumn > 100) {
				mVolumn = 100;
			}
			if (mVolumn < 0) {
				mVolumn = 0;
			}
			mMediaPlayer.setVolume(mVolumn);
		}
	}

    /**
     * Creates the lock only once and acquires it on each call; initView calls it once, and
     * releaseWakeLock nulls the field so that a later call builds a fresh lock.
     */
    private void acquireWakeLock() {
		if (mWakeLock == null) {
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					"SmsSyncService.sync() wakelock.");
		}
		mWakeLock.acquire();
	}
    
    /**
     * Precondition: a lock held through acquireWakeLock, since mWakeLock is dereferenced directly.
     */
    private void releaseWakeLock() {
		mWakeLock.release();
		mWakeLock = null;
	}
    
    private ImageView imgVideoPic,imgVideoPlay,img_play_control,imgFullScreen;
    
    private VideoList mVideoList;
    private VideoInfoVo mVideoInfoVo;
    /**
     * Request code for the full-screen activity, so the host's onActivityResult can recognise its
     * result.
     */
    static public int FULL_SCREEN_CODE=1082;
    
    
    /**
	 * 初始化自定义视图的方法
	 */
	private void initView(){
		
		// Order matters: the layout must be inflated and the three images found before init(),
		// which sets a listener on imgFullScreen and builds the surface inside videoView.
		Log.e(TAG, "onCreate.");
		IntentFilter intentFilter = new IntentFilter();  
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);  
		mContext.registerReceiver(connectionReceiver, intentFilter);
		videoView=LayoutInflater.from(mContext).inflate(R.layout.view_paly_video,null);
		addView(videoView);
		
		imgVideoPic = (ImageView) videoView.findViewById(R.id.img_video_pic);
		imgVideoPlay = (ImageView) videoView.findViewById(R.id.img_video_play);
		imgFullScreen= (ImageView) videoView.findViewById(R.id.img_full_screen);
		acquireWakeLock();
		init();

		imgVideoPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Works only after surfaceCreated has made a player and setVideoData has supplied
				// a VideoInfoVo; it then hides the poster and play icon.
				if (mMediaPlayer != null && mVideoInfoVo!=null) {
					mMediaPlayer.prepareAndPlay(mVideoInfoVo.getVideo_url());
					imgVideoPic.setVisibility(View.GONE);
					imgVideoPlay.setVisibility(View.GONE);
				}
			}
		});

	}
	
	/**
	 * 播放
	 */
	public void playMedia(){
		// Does nothing until both the data and the player exist, and the player exists only after
		// the surface has been created.
		if(mVideoInfoVo!=null && mMediaPlayer!=null){
			mMediaPlayer.prepareAndPlay(mVideoInfoVo.getVideo_url());
		}
	}
	
	/**
	 * 设置播放数据
	 * @param vo
	 */
	public void setVideoData(VideoInfoVo vo){
		// vo must be non-null. The poster loads with a translucent black placeholder; a URL
		// containing "http" anywhere shows the progress overlay, and any other URL leaves it as it
		// is, since show_progress_ui acts only on true.
		this.mVideoInfoVo = vo;
		ImageLoader.getInstance().displayImage(vo.getPic_path(),imgVideoPic, ImageLoaderUtil.getOptionCustom(R.mipmap.black_translucence));
		if(mVideoInfoVo.getVideo_url().indexOf("http")!=-1){
			show_progress_ui(true);
		}else{
			show_progress_ui(false);
		}
	}
	
	/**
	 * 设置播放数据
	 * @param vo
	 */
	public void setVideoData(VideoList vo){
		// Only sets the poster and overlay: playback, full screen and the position setters read
		// mVideoInfoVo, which this overload does not touch.
		this.mVideoList = vo;
		ImageLoader.getInstance().displayImage(vo.getVideo_pic_path(),imgVideoPic, ImageLoaderUtil.getOptionCustom(R.mipmap.black_translucence));
		if(mVideoList.getPath().indexOf("http")!=-1){
			show_progress_ui(true);
		}else{
			show_progress_ui(false);
		}
	}
	
	/**
	 * 设置播放进度
	 * @param pos
	 */
	public void setVideoPosition(int pos){
		// With a player, resumes it through start(), which also notifies the listener and switches
		// the icons, then seeks; without one, builds a player and prepares mVideoInfoVo's URL, so
		// mVideoInfoVo must be set. In that branch startToPlay has already seeked to the same
		// non-zero mPosition before the explicit seek.
		this.mPosition = pos;
		if (mMediaPlayer != null) {
			if (!mMediaPlayer.isPlaying()) {
				start();
			}
			mMediaPlayer.seekTo(pos);
		} else {
			startToPlay();
			mMediaPlayer.prepareAndPlay(mVideoInfoVo.getVideo_url());
			mMediaPlayer.seekTo(pos);
		}
		update_progress(pos);
	}
	
	/**
	 * 设置播放位置
	 * @param pos
	 */
	public void setPosition(int pos) {
		// Same as setVideoPosition, except that an existing paused player is resumed with a bare
		// play(), with no status notification and no icon change.
		this.mPosition = pos;
		if (mMediaPlayer != null) {
			if (!mMediaPlayer.isPlaying()) {
				mMediaPlayer.play();
			} 
			mMediaPlayer.seekTo(pos);
		} else {
			startToPlay();
			mMediaPlayer.prepareAndPlay(mVideoInfoVo.getVideo_url());
			mMediaPlayer.seekTo(pos);
		}
		update_progress(pos);
	}
    
    /**
     * Skipped while the user is dragging; values are in milliseconds because the seek bar's max is
     * the duration in ms.
     */
    private void update_progress(int ms) {
		if (mEnableUpdateProgress) {
			mSeekBar.setProgress(ms);
		}		
	}

	/**
	 * Only the true case changes anything, showing the progress bar and title; the views are
	 * looked up on every call.
	 */
	private void show_progress_ui(boolean bShowPause) {
		LinearLayout progress_layout = (LinearLayout) videoView.findViewById(R.id.progress_layout);
		TextView video_title = (TextView) videoView.findViewById(R.id.video_title);
		if (bShowPause) {
			progress_layout.setVisibility(View.VISIBLE);
			video_title.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Either flag puts the play icon on the control, meaning a tap will play, and both false puts
	 * the stop icon; each flag separately toggles its own overlay button.
	 */
	private void show_pause_ui(boolean bShowPauseBtn, boolean bShowReplayBtn) {
		LinearLayout layout = (LinearLayout) videoView.findViewById(R.id.buttonLayout);
		if (bShowPauseBtn || bShowReplayBtn) {
			img_play_control.setImageResource(R.mipmap.theme_video_play);
		} else {
			img_play_control.setImageResource(R.mipmap.theme_video_stop);
		}
		
		ImageView pause_view = (ImageView) videoView.findViewById(R.id.pause_button);
		pause_view.setVisibility(bShowPauseBtn ? View.VISIBLE:View.GONE);

		Button replay_btn = (Button) videoView.findViewById(R.id.replay_button);
		replay_btn.setVisibility(bShowReplayBtn ? View.VISIBLE:View.GONE);
	}
	
	/**
	 * Clamps the percentage to 100 and never shows less than the last value, e.g. 30 then 20 shows
	 * 30 both times; hiding resets mLastPercent to -1 so the next session starts fresh. Returns
	 * the value displayed.
	 */
	private int show_tip_ui(boolean bShowTip, float percent) {
		int vnum = (int) percent;
		if (vnum > 100) {
			vnum = 100;
		}
		mTipLayout.setVisibility(bShowTip ? View.VISIBLE:View.GONE);
		mTipView.setVisibility(bShowTip ? View.VISIBLE:View.GONE);
		if (mLastPercent < 0) {
			mLastPercent = vnum;
		} else {
			if (vnum < mLastPercent) {
				vnum = mLastPercent;
			} else {
				mLastPercent = vnum;
			}
		}
		
		String strValue = String.format("Buffering(%1$d%%)...", vnum);
		mTipView.setText(strValue);
		if (!bShowTip) {
			mLastPercent = -1;
		}
		return vnum;
	}
	
	private void show_buffering_ui(boolean bShowTip) {
		mTipLayout.setVisibility(bShowTip ? View.VISIBLE : View.GONE);
		mTipView.setVisibility(bShowTip ? View.VISIBLE : View.GONE);
		String strValue = "加载中...";
		mTipView.setText(strValue);
	}
	
	/**
	 * Rounds to whole seconds, e.g. 125600 ms gives 125.6 + 0.5 = 126.1, so 126 s and the label
	 * "2:6", with no zero padding. The seek bar works in milliseconds, and the key step of 10000
	 * moves it 10 s.
	 */
	private void update_total_duration(int ms) {
		// 转换为秒
		int seconds = (int)((float)ms / 1000.0f + 0.5f);
		int min = seconds / 60;
		int sec = seconds % 60;
		TextView total = (TextView) videoView.findViewById(R.id.total_duration);
		total.setText(min+":"+ sec);
		
		mSeekBar = (SeekBar) videoView.findViewById(R.id.progress);
		mSeekBar.setMax(ms);
		mSeekBar.setKeyProgressIncrement(10000);
		mSeekBar.setProgress(0);
		mSeekBar.setSecondaryProgress(0);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromuser) {
				int seconds = (int)((float)progress / 1000.0f + 0.5f);
				int min = seconds / 60;
				int sec = seconds % 60;		
				String strCur = String.format("%1$d:%2$d", min, sec);
				mCurDurationView.setText(strCur);
			}
			// Stops the timer from moving the thumb; onSeekCompleted turns updates back on, or
			// onStopTrackingTouch does it at once when there is no player to seek.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mEnableUpdateProgress = false;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int ms = seekBar.getProgress();
				if (mMediaPlayer != null) {
					mMediaPlayer.seekTo(ms);
				} else {
					mEnableUpdateProgress = true;
				}
			}
		});
	}
	
	/**
	 * With bshow false and the view already hidden there is nothing to do; otherwise it sets the
	 * visibility and shows the text in red.
	 */
	private void report_error(String err, boolean bshow) {
		if (mErrInfoView.getVisibility() == View.GONE && !bshow) {
			return;
		}
		mErrInfoView.setVisibility(bshow ? View.VISIBLE:View.GONE);
		mErrInfoView.setText(err);
		mErrInfoView.setTextColor(Color.RED);
	}
	
	/**
	 * Only with a player: detaches its surface, drops the callback from the old holder, empties
	 * GLViewContainer and adds a fresh SurfaceView to surface_view_container. The new surface's
	 * surfaceCreated then rebinds the same player through setVideoSurface.
	 */
	public void switchSurface() {
		if (mMediaPlayer != null) {
			mMediaPlayer.releaseVideoSurface();
			mMySurfaceHolder.removeCallback(mSurfaceHolderCB);
			FrameLayout frameContainer = (FrameLayout) videoView
					.findViewById(R.id.GLViewContainer);
			frameContainer.removeAllViews();

			LinearLayout linearLayout = (LinearLayout) videoView
					.findViewById(R.id.surface_view_container);
			mMySurfaceView = new SurfaceView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			mMySurfaceView.setLayoutParams(params);
			linearLayout.addView(mMySurfaceView);
			mMySurfaceHolder = mMySurfaceView.getHolder();
			mMySurfaceHolder.addCallback(mSurfaceHolderCB);
		}
	}

	/**
	 * Replaces any previous child of GLViewContainer with a full-size SurfaceView on a black
	 * background. The callback is added before the view is attached, so its surfaceCreated starts
	 * or rebinds the player. It always returns true.
	 */
	private boolean initSurface() {
		FrameLayout frameContainer = (FrameLayout) videoView.findViewById(R.id.GLViewContainer);
		frameContainer.setBackgroundColor(Color.rgb(0, 0, 0));
		mMySurfaceView = new SurfaceView(mContext);
		mGestureDetector = new GestureDetector(mContext, new MyGestureListener());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		mMySurfaceView.setLayoutParams(params);
		frameContainer.removeAllViews();
		frameContainer.addView(mMySurfaceView);
		mMySurfaceView.setZOrderOnTop(false);
		mMySurfaceHolder = mMySurfaceView.getHolder();
		mMySurfaceHolder.addCallback(mSurfaceHolderCB);
		
	

	return true;
}

	private GestureDetector mGestureDetector;
	
	/**
	 * The overlay views must be found before initSurface, because the surface callback can reach
	 * startToPlay and resetUI, which use them.
	 */
	public boolean init() {
		/* layout */
		mTipLayout = (LinearLayout) videoView.findViewById(R.id.LayoutTip);
		// progress bar
		mSeekBar = (SeekBar) videoView.findViewById(R.id.progress);
		mTipView = (TextView) videoView.findViewById(R.id.text_tip);
		mCurDurationView = (TextView) videoView
				.findViewById(R.id.current_duration);
		mErrInfoView = (TextView) videoView.findViewById(R.id.error_info);
		initSurface();
		img_play_control= (ImageView) findViewById(R.id.img_play_control);
		imgFullScreen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(mVideoInfoVo!=null){
					// Stores the live position, or the saved mPosition when there is no player, so
					// the full-screen player resumes from it; mContext must be an Activity for
					// startActivityForResult.
					mVideoInfoVo.setPostion(mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : mPosition);
					Intent intent=new Intent(mContext,PlayerActivity.class);
					intent.putExtra(PlayerActivity.VIDEO_INFO,mVideoInfoVo);
					intent.putExtra(PlayerActivity.PLAY_TYPE,1);
					((Activity)mContext).startActivityForResult(intent,FULL_SCREEN_CODE);
				}else{
					UIUtil.doToast("无视频信息");
				}
			}
		});
		img_play_control.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A duration above zero means the player has prepared, so toggling before that is
				// ignored.
				if (mMediaPlayer != null && mMediaPlayer.getDuration()>0) {
					if (mMediaPlayer.isPlaying()) {
						pause();
					} else {
						start();
					}
				}
			}
		});
		return true;
	}

	/**
	 * Builds a player bound to the current SurfaceView, registers every listener and seeks to a
	 * non-zero saved position. It does not load a source; callers follow it with prepareAndPlay.
	 */
	private boolean startToPlay() {
		Log.d(TAG, "start play.");

		resetUI();
		mMediaPlayer = new AliVcMediaPlayer(mContext, mMySurfaceView);
		mMediaPlayer.setPreparedListener(new VideoPreparedListener());
		mMediaPlayer.setErrorListener(new VideoErrorListener());
		mMediaPlayer.setInfoListener(new VideoInfolistener());
		mMediaPlayer.setSeekCompleteListener(new VideoSeekCompletelistener());
		mMediaPlayer.setCompletedListener(new VideoCompletelistener());
		mMediaPlayer.setVideoSizeChangeListener(new VideoSizeChangelistener());
		mMediaPlayer.setBufferingUpdateListener(new VideoBufferUpdatelistener());
		mMediaPlayer.setStopedListener(new VideoStoppedListener());
		mMediaPlayer.setDefaultDecoder(1);
		mMediaPlayer.enableNativeLog();		
		if (mPosition != 0) {
			mMediaPlayer.seekTo(mPosition);
		}
		TextView vt = (TextView) videoView.findViewById(R.id.video_title);
		vt.setText(msTitle.toString());
		vt.setVisibility(View.VISIBLE);
		if (mStatusListener != null) {
			mStatusListener.notifyStatus(STATUS_START);
		}
		return true;
	}
	
	/**
	 * Depends on init() having found the seek bar, the play control and the error view.
	 */
	private void resetUI() {
		mSeekBar.setProgress(0);
		show_pause_ui(false, false);
		show_progress_ui(false);
		mErrInfoView.setText("");
	}
	
	/**
	 * Sets isPausePlayer so that onPause does not pause again and onResume knows to resume, then
	 * shows the play icon, the pause overlay and the progress bar.
	 */
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			isPausePlayer = true;
			if (mStatusListener != null) {
				mStatusListener.notifyStatus(STATUS_PAUSE);
			}
			show_pause_ui(true, false);
			show_progress_ui(true);
			
		}
	}

	/**
	 * Reports STATUS_RESUME and hides the pause and replay buttons.
	 */
	public void start() {

		if (mMediaPlayer != null) {
			mMediaPlayer.play();
			if (mStatusListener != null) {
				mStatusListener.notifyStatus(STATUS_RESUME);
			}
			show_pause_ui(false, false);
			show_progress_ui(false);
			
		}
	}

	/**
	 * Stops, notifies the listener, detaches the surface, destroys the player and nulls the field,
	 * so the next surfaceCreated builds a new player.
	 */
	private void stop() {
		Log.d(TAG, "AudioRender: stop play");
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			if (mStatusListener != null) {
				mStatusListener.notifyStatus(STATUS_STOP);
			}
			mMediaPlayer.releaseVideoSurface();
			mMediaPlayer.destroy();
			mMediaPlayer = null;
		}
	}

	/**
	 * Removes the timer first so that no tick reaches a destroyed player, and saves the position
	 * before stop() nulls the player. Call it only once, because Android throws when a receiver is
	 * unregistered twice.
	 */
	public void onDestroy() {
		Log.e(TAG, "AudioRender: onDestroy.");
		mTimerHandler.removeCallbacks(mRunnable);
		releaseWakeLock();
		if (connectionReceiver != null) {
			mContext.unregisterReceiver(connectionReceiver);
		}
		if (mMediaPlayer != null) {
			mPosition = mMediaPlayer.getCurrentPosition();
			stop();
			if (mPlayerControl != null) {
				mPlayerControl.stop();
			}
		}
	}
	
	/**
	 * Resumes only a pause made through pause(); a pause from onPause leaves isPausePlayer false,
	 * so that player is not restarted here.
	 */
	public void onResume() {
		Log.e(TAG, "onResume");
		if (mMediaPlayer != null && !isStopPlayer) {
			if (isPausePlayer) {
				isPausePlayer = false;
				mMediaPlayer.play();
				show_pause_ui(false, false);
				show_progress_ui(false);				
			} 
		}
	}

	public void onStart() {
		Log.e(TAG, "onStart.");
		// Only logs the return to the foreground that onStop recorded.
		if (!isCurrentRunningForeground) {
			Log.d(TAG, ">>>>>>>>>>>>>>>>>>>切到前台 activity process");
		}

	}

	public void onPause() {
		Log.e(TAG, "onPause.");
		// Skips the player after the back key and when the user has already paused it.
		if (mMediaPlayer != null && !isStopPlayer && !isPausePlayer) {
			mMediaPlayer.pause();	
		}
	}

	/**
	 * Records whether the app's process is still in the foreground, which onStart reads.
	 */
	public void onStop() {
		Log.e(TAG, "onStop.");
		isCurrentRunningForeground = isRunningForeground();
		if (!isCurrentRunningForeground) {
			Log.d(TAG, ">>>>>>>>>>>>>>>>>>>切到后台 activity process");
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Marks the player as stopped for the lifecycle methods, then passes the event on
		// unchanged.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isStopPlayer = true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Scans the running processes for one with foreground importance whose name equals this app's
	 * process name, and returns true at the first match.
	 */
	public boolean isRunningForeground() {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
		boolean result = false;
		for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
			if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				if (appProcessInfo.processName.equals(mContext.getApplicationInfo().processName)) {
					Log.d(TAG, "EntryActivity isRunningForeGround");
					result = true;
					return result;
				}
			}
		}
		Log.d(TAG, "EntryActivity isRunningBackGround");
		return result;
	}
}
