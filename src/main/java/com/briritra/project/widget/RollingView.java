/*
 * A FrameLayout that splits a list of strings into pages, each a vertical LinearLayout holding up
 * to mPageSize single-line TextViews, and shows one page at a time. setRollingText builds the
 * pages. resume() then posts a RollingRunnable on a main-looper Handler, and each run hides the
 * current page, shows the next and reposts itself every mDuration ms. Touch-down, detaching, and
 * pause() remove the pending callback. Configuration setters such as setPageSize, setTextPadding
 * and setLeftDrawable must be called before setRollingText, because page building reads them.
 */
package com.briritra.project.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritra.R;
import com.briritra.project.util.DataTools;

import java.util.ArrayList;
import java.util.List;

public class RollingView extends FrameLayout{
	/**
	 * Number of pages built by the last setRollingText call; resume() only schedules flipping when
	 * this exceeds one.
	 */
	private int mPageCount;
	/**
	 * One LinearLayout per page, in display order; RollingRunnable indexes it with mCurrentPage.
	 */
	private List mRollingPages;
	/**
	 * Delay in milliseconds between page flips, used both for the first post in resume() and for
	 * each repost in RollingRunnable.
	 */
	private long mDuration = 3000;
	private int mTextColor = Color.BLACK;
	private int mClickColor = 0xFF0099FF;
	private float mTextSize = 28;
	private int mTextPadding = 10;

	/**
	 * Maximum number of TextViews per page; it also sets the wrap_content height in onMeasure and
	 * decides which TextViews start out GONE.
	 */
	private int mPageSize = 3;
	/**
	 * Scratch count of items on the page being built; setRollingText overwrites it for every page.
	 */
	private int mUpLimited = mPageSize;
	/**
	 * Index into mRollingPages of the page currently shown, wrapping to 0 after the last page.
	 */
	private int mCurrentPage= 0;
	private Paint mPaint;
    private Handler mHandler;
    private Rotate3dAnimation mEnterDownAnim;
    private Rotate3dAnimation mExitUpAnim;
    private Rotate3dAnimation mEnterUpAnim;
    private Rotate3dAnimation mExitDownAnim;
    /**
     * 动画时间
     */
    private static final int ANIMATION_DURATION = 1000;
    /**
     * 左图标
     */
    private int mLeftDrawable;
    /**
     * 文字点击事件
     */
    private onItemClickListener mClickListener;
	public interface onItemClickListener {
		void onItemClick(View view, int position);
	}
	public RollingView(Context context) {
		this(context, null);
	}
	public RollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
  
        // The attribute-based text size overrides the 16sp default that is converted to pixels on
        // the next line.
        TypedArray ta = getContext().obtainStyledAttributes(attrs,R.styleable.RollingView);
        mTextSize = DataTools.sp2px(context, 16);
        mTextSize = ta.getDimension(R.styleable.RollingView_textSize, mTextSize);
        mTextColor = ta.getColor(R.styleable.RollingView_textColor, mTextColor);
        ta.recycle();
        
        // These build the default slide-and-fade AnimationSets, so mEnterAnimSet and mExitAnimSet
        // are non-null unless a caller later sets them to null.
        createEnterAnimation();
        createExitAnimation();
        mPaint = new TextPaint();
        // Bound to the main looper, so RollingRunnable always touches the views on the UI thread,
        // whichever thread calls resume().
        mHandler = new Handler(Looper.getMainLooper());
        // The angle pairs rotate in from ±90° to 0° or out from 0° to ±90°, and the flags pick the
        // translation direction in Rotate3dAnimation.
        mEnterDownAnim = createAnim(-90, 0, true, true);
        mExitUpAnim = createAnim(0, 90, false, true);
        mEnterUpAnim = createAnim(90, 0, true, false);
        mExitDownAnim = createAnim(0, -90, false, false);
	}
	
	/**
	 * Builds a 300 ms accelerating rotation that does not keep its final transform once it ends.
	 */
	private Rotate3dAnimation createAnim(float start, float end, 
            boolean turnIn, boolean turnUp) {
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, turnIn, turnUp);
        rotation.setDuration(300);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

	/**
	 * 翻页
	 */
	public class RollingRunnable implements Runnable {
		/**
		 * Runs on mHandler. It swaps the visible page, then reposts itself, so flipping continues
		 * until pause() removes the callback.
		 */
		@Override
		public void run() {
			//当前展示的界面
			LinearLayout cl = (LinearLayout) mRollingPages.get(mCurrentPage);
			//设置为不可见
			cl.setVisibility(View.INVISIBLE);
			//播放视图的翻页效果
			if(mExitAnimSet!=null){
				// The page is already INVISIBLE, but the started animation still draws it while
				// the exit animation runs.
				cl.startAnimation(mExitAnimSet);
			}
			
			
			//下一页，然后判断下一页是否超范围
			mCurrentPage++;
			// Wraps around. For example, with 3 pages, the page after index 2 is index 0.
			if (mCurrentPage >= mPageCount) {
				mCurrentPage= 0;
			}
			//下一页的视图，翻页后的视图
			LinearLayout nl = (LinearLayout) mRollingPages.get(mCurrentPage);
			//设置为可见
			nl.setVisibility(View.VISIBLE);
			// Pages after the first were built with their TextViews GONE (see createTextView), so
			// their children must be made VISIBLE here or the page would appear empty.
			setVisibility(nl);
			if(mEnterAnimSet!=null){
				nl.startAnimation(mEnterAnimSet);
			}
			
			// Self-reposting keeps one flip every mDuration ms. resume() removes any pending copy
			// first, so only one chain is running.
			mHandler.postDelayed(this, mDuration);
		}
	}

	/**
	 * 设置每页最大的滚动数量
	 * 
	 * @param size
	 */
	public void setPageSize(int size) {
		// This only affects later setRollingText calls; pages that are already built keep their
		// old split.
		mUpLimited = size;
		mPageSize = size;
	}

	/**
	 * 设置动画间隔时间
	 * 
	 * @param l
	 */
	public void setDelayedDuration(long l) {
		mDuration = l;
	}

	/**
	 * Applied to the incoming and outgoing page in RollingRunnable; either may be null, which
	 * skips that animation.
	 */
	private AnimationSet mEnterAnimSet;
	private AnimationSet mExitAnimSet;
	
	/**
	 * 设置进入动画
	 * @param animationSet
	 */
	public void setEnterAnimation(AnimationSet animationSet){
		mEnterAnimSet = animationSet;
	}
	/**
	 * 设置退出动画
	 * @param exitAnimation
	 */
	public void setExitAnimation(AnimationSet exitAnimation){
		mExitAnimSet = exitAnimation;
	}
	
	/**
	 * 设置内边距
	 * @param padding
	 */
	public void setTextPadding(int padding){
		mTextPadding = padding;
	}

	/**
	 * 设置文字点击变化颜色
	 * @param color
	 */
	public void setClickColor(int color){
		mClickColor = color;
	}
	
	/**
	 * 设置左边图标
	 * @param resId
	 */
	public void setLeftDrawable(int resId){
		mLeftDrawable = resId;
	}
	
	/**
	 * A null argument is ignored, so once a listener is set it cannot be cleared through this
	 * method.
	 */
	public void setOnItemClickListener(onItemClickListener cl) {
		if (cl != null)
			mClickListener = cl;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Preferred width before resolveSize clamps it to the parent's constraint.
		int width = 300; // 给定控件的初始值
		int height = 0;
		//仅限Wrap_content
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			if(mTextSize > 0){
				mPaint.setTextSize(mTextSize);
				Paint.FontMetrics fm = mPaint.getFontMetrics();
				// The cast truncates the height of one row before multiplying. For example, a font
				// span of 20.6 px with padding 10 gives (int)40.6 = 40, and with mPageSize 3 the
				// height is 120.
				height = (int) (fm.bottom - fm.top + 2 * mTextPadding) * mPageSize;
			}
		}
		// With an EXACTLY height spec, height stays 0 here and resolveSize returns the spec size
		// instead.
		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	
	/**
	 * 设置数据项
	 * @param array
	 */
	public void setRollingText(List<String> array) {
		// A null or empty list leaves the current pages, mPageCount and mCurrentPage untouched.
		if (array == null || array.isEmpty()) {
			return;
		}
        // Old pages are removed from the view and from the list before rebuilding, so repeated
        // calls never stack pages.
        this.removeAllViews();
		if (mRollingPages == null)
			mRollingPages = new ArrayList<>();
		mRollingPages.clear();
		
		// Ceiling division. For example, 7 items with page size 3 gives divisor 2, remainder 1,
		// and so 3 pages.
		int remainder = array.size() % mPageSize;
		int divisor = array.size() / mPageSize;
		mPageCount = remainder == 0 ? divisor : divisor + 1;
		
		for (int i = 0; i < mPageCount; i++) {
			LinearLayout base = createContainer();
			// Only the last page can be short. In the 7-item example it gets remainder 1 item,
			// while a remainder of 0 means it is full.
			if (i == mPageCount - 1)
				mUpLimited = remainder == 0 ? mPageSize : remainder;
			else
				mUpLimited = mPageSize;
			String element = null;
			for (int j = 0; j < mUpLimited; j++) {
				// The item's position in the input list is page index times page size plus slot.
				// For example, page 2, slot 0 gives item 6, and this same index is later reported
				// to the click listener.
				element = array.get(i * mPageSize + j);
				TextView view = createTextView(element, (i * mPageSize + j));
				base.addView(view);
			}
			mRollingPages.add(base);
			addView(base);
		}

		// Display restarts at the first page after every rebuild.
		mCurrentPage = 0;
		((View)mRollingPages.get(mCurrentPage)).setVisibility(View.VISIBLE);
	}
	
	private LinearLayout.LayoutParams mLayoutParams;
	private FrameLayout.LayoutParams mFrameParams;

	/**
	 * 创建LinearLayout容器
	 */
	private LinearLayout createContainer() {
		// One shared LayoutParams instance is created lazily and reused for every page container.
		if (mFrameParams == null) {
			mFrameParams = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mFrameParams.gravity = Gravity.CENTER_VERTICAL;
		}
		LinearLayout container = new LinearLayout(getContext());
		container.setLayoutParams(mFrameParams);
		container.setOrientation(LinearLayout.VERTICAL);
		return container;
	}
	
	/**
	 * 控制可见性
	 * @param container
	 */
	private void setVisibility(LinearLayout container){
		int count = container.getChildCount();
		for(int i=0; i<count; i++){
			container.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 创建TextView
	 */
	private TextView createTextView(String content, int index) {
		// A null or empty string is replaced by a fixed placeholder text, so no row is blank.
		if (content == null || "".equals(content)){
			content = "无线泉州";
		}
		if (mLayoutParams == null) {
			mLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			mLayoutParams.weight = 1;
		}
		TextView tView = new TextView(getContext());
		tView.setLayoutParams(mLayoutParams);
		tView.setSingleLine();
		tView.setPadding(mTextPadding, mTextPadding, mTextPadding, mTextPadding);
		tView.setEllipsize(TextUtils.TruncateAt.END);
		// Only the first mPageSize items, which fill the first page, start visible. Later items
		// stay GONE until RollingRunnable shows their page.
		if(index< mPageSize){
			tView.setVisibility(View.VISIBLE);
		}else{
			tView.setVisibility(View.GONE);
		}
		tView.setText(content + "");
		//左图标
		if(mLeftDrawable>0){
			// The icon is forced to 10×10 px bounds, because setCompoundDrawables uses the bounds
			// exactly as given.
			Drawable drawable = getContext().getResources().getDrawable(mLeftDrawable);
	        drawable.setBounds(0, 0, 10, 10);
	        tView.setCompoundDrawablePadding(10);
			tView.setCompoundDrawables(drawable, null, null, null);
		}
		// Each TextView keeps its absolute list index, so clicks report the position in the list
		// passed to setRollingText rather than the slot within the page.
		tView.setOnClickListener(new onMyClickListener(index));
		if(mTextSize > 0)
			tView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		return tView;
	}

	/**
	 * 创建动画
	 */
	private void createEnterAnimation() {
		mEnterAnimSet = new AnimationSet(false);
		// Slides in from one parent height below the resting position up to its own place, while
		// fading in over ANIMATION_DURATION.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
				Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0);
		AlphaAnimation alpha = new AlphaAnimation(0f, 1.0f);
		mEnterAnimSet.addAnimation(trans);
		mEnterAnimSet.addAnimation(alpha);
		mEnterAnimSet.setDuration(ANIMATION_DURATION);
	}

	private void createExitAnimation() {
		mExitAnimSet = new AnimationSet(false);
		// Slides from its own place up by one parent height, while fading out at the same time.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, 
				Animation.RELATIVE_TO_SELF, 0f,	Animation.RELATIVE_TO_PARENT, -1.0f);
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
		mExitAnimSet.addAnimation(trans);
		mExitAnimSet.addAnimation(alpha);
		mExitAnimSet.setDuration(ANIMATION_DURATION);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returning true consumes every event, so any touch on the view's own area pauses
		// flipping and restarts the timer on move or release.
		final int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			pause();
			break;
		case MotionEvent.ACTION_CANCEL:
		// MOVE also resumes, so during a drag each move restarts the mDuration countdown instead
		// of staying paused.
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			resume();
			break;
		}
		return true;
	}

	private RollingRunnable mRunnable;

	public void resume() {
		// only scroll when there is more than one page
		if (mPageCount > 1) {
			// The runnable is created lazily on the first resume. Later calls remove any pending
			// post so the delay restarts cleanly.
			if (mRunnable == null)
				mRunnable = new RollingRunnable();
			else
				mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, mDuration);
		}
	}

	public void pause() {
		if (mRunnable != null)
			mHandler.removeCallbacks(mRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts flipping on reattach only if resume() was called earlier; a fresh view needs an
		// explicit resume() call.
		if (mRunnable != null)
			resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the Handler chain before detaching, so no page flips run while the view is
		// off-window.
		pause();
		super.onDetachedFromWindow();
	}
	/**
	 * TextView点击事件
	 */
	public class onMyClickListener implements View.OnClickListener {
		/**
		 * Captures the absolute item index from createTextView for use in onClick.
		 */
		public onMyClickListener(int i) {
			index = i;
		}
		
		int index;

		@Override
		public void onClick(View v) {
			if(mClickListener!=null){
				TextView view = (TextView)v;
				//回调
				mClickListener.onItemClick(view, index);
			}
		}
	};
	
	
    /**
     * An animation that rotates the view around the X axis between two
     * specified angles, while translating it vertically by half the height
     * of the rolling view.
     */
    public class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private float mCenterX;
        private float mCenterY;
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private Camera mCamera;

        /**
         * Creates a new 3D rotation around the X axis. The rotation is defined by
         * its start angle and its end angle. Both angles are in degrees. The
         * rotation is performed around the center of the rolling view.
         *
         * @param fromDegrees the start angle of the 3D rotation
         * @param toDegrees the end angle of the 3D rotation
         * @param turnIn true if the view will be turned in, false otherwise
         * @param turnUp true if the view will be turned up
         */
        public Rotate3dAnimation(float fromDegrees, float toDegrees, boolean turnIn, boolean turnUp) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // The pivot is the centre of the whole RollingView, not the animated child, and is
            // read at initialize time.
            mCenterY = RollingView.this.getHeight()/2;
            mCenterX =RollingView.this.getWidth()/2;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = mFromDegrees;
            // Linear interpolation between the angles. For example, with -90 to 0 at
            // interpolatedTime 0.5, degrees is -45.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

            final float centerX = mCenterX;
            final float centerY = mCenterY;
            final Camera camera = mCamera;

            // +1 or -1 flips the sign of the vertical translation between the up and down
            // variants.
            final int derection = mTurnUp ? 1 : -1;

            final Matrix matrix = t.getMatrix();

            camera.save();
            // Turn-in moves from a half-height offset at the start to no offset at the end. For
            // example, with mCenterY 60 and direction 1, the offset is -60 at time 0, -30 at 0.5
            // and 0 at 1. Turn-out goes from 0 to ±mCenterY.
            if (mTurnIn) {
                camera.translate(0.0f, derection*mCenterY*(interpolatedTime - 1.0f), 0.0f);
            } else {
                camera.translate(0.0f, derection*mCenterY*(interpolatedTime), 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting the origin to the centre and back makes the X-axis rotation pivot around
            // the view centre instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
