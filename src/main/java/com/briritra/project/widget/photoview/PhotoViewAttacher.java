/*
 * Drives an ImageView's matrix from two parts: a base matrix that fits the drawable centred in the
 * view and a supplementary matrix that accumulates the user's zoom and pan; their product is what
 * gets drawn. Touches go through onTouch to a scale detector and a gesture detector, whose
 * callbacks change the supplementary matrix and call apply, which re-centres or clamps the picture
 * before setting the image matrix. update recomputes the fit and is re-run by layout changes that
 * alter the view's size.
 */
package com.briritra.project.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture starts fitted to the view, pinch or double tap zooms it
 * (up to 3x), a drag pans it, and a single tap on the picture is reported with its relative
 * position. While the picture cannot pan further sideways, drags are left to the parent (a pager).
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /** x and y are fractions (0..1) of the picture's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * Upper zoom bound relative to the fitted size; onScale uses 1, the fit itself, as the lower
     * bound.
     */
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Zoom and pan on top of the fit; only uniform scales and translations are applied to it, so
     * its x scale is the current zoom.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused on every call; getDisplayRect returns this object, so its values are read before the
     * next call.
     */
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        Context context = imageView.getContext();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new scale to [1, 3]: at 2.5 with a pinch factor of 1.5 the target is
                // 3, so the matrix is scaled by 3 / 2.5 = 1.2 around the pinch focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoom(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored while a pinch is in progress.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX and distanceY are the previous minus the current position, so negating
                // them moves the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                RectF r = getDisplayRect();
                // At an edge when dragging right with the left edge already on or inside the view,
                // or dragging left with the right edge at or inside the view's right side; then
                // the parent may intercept and, for a pager, turn the page.
                boolean atEdge = r == null || (distanceX < 0 && r.left >= 0)
                        || (distanceX > 0 && r.right <= mImageView.getWidth());
                ViewParent parent = mImageView.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Above 1.01, which tolerates float drift around the fit, a double tap returns to
                // the fit; otherwise it zooms to 3x around the tap, a factor of 3 / 1 = 3.
                zoom((scale > 1.01f ? 1f : MAX_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF r = getDisplayRect();
                if (mPhotoTapListener != null && r != null && r.contains(e.getX(), e.getY())) {
                    // A 600px-wide picture whose left edge is at 100, tapped at x = 400, reports x
                    // = (400 - 100) / 600 = 0.5.
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - r.left) / r.width(), (e.getY() - r.top) / r.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Fits the current drawable to the view again and drops any zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int vw = mImageView.getWidth(), vh = mImageView.getHeight();
        // Nothing is fitted until the view has a size and the drawable has an intrinsic size;
        // onLayoutChange calls again once the view is sized.
        if (d == null || vw == 0 || vh == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // CENTER scales uniformly so the whole drawable fits and centres it on the axis with room
        // to spare.
        mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        mSuppMatrix.reset();
        apply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float focusX, float focusY) {
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    private Matrix getDrawMatrix() {
        // Base first, then supplementary, so zoom focus points and pans are in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mRect);
        return mRect;
    }

    /** Keeps the picture centred when smaller than the view, and its edges on the view otherwise. */
    private void apply() {
        RectF r = getDisplayRect();
        if (r != null) {
            // The correction goes into the supplementary matrix, so it stays part of the pan for
            // later gestures.
            mSuppMatrix.postTranslate(fix(r.left, r.right, mImageView.getWidth()), fix(r.top, r.bottom, mImageView.getHeight()));
        }
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private static float fix(float start, float end, int size) {
        if (end - start <= size) {
            // Smaller than the view, the picture is centred: 400 wide at start 100 in a 1000px
            // view moves by (1000 - 400) / 2 - 100 = 200, to start at 300.
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view, a gap at either side is closed: a 2000px picture starting at 50
        // moves by -50; one ending at 900 in a 1000px view moves by 100; otherwise 0.
        return start > 0 ? -start : end < size ? size - end : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On touch down the parent is kept from intercepting; onScroll hands control back once the
        // picture reaches an edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event, and returning true keeps this view receiving the rest of
        // the gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Moves that keep the size are ignored; a size change refits the picture, which also
        // resets the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
