package com.dorrofen.arya.widget.zoomimage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the picture preview: the picture is fitted into the view, can be zoomed with two
 * fingers (up to 4 times) or a double tap (2 times, again back), and dragged while zoomed. A
 * single tap closes the dialog given to setObject.
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    /** the scale that fits the picture into the view */
    private float mInitScale = 1f;
    private Dialog mDialog;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type, ImageView ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the new absolute scale to mInitScale..4×mInitScale. With a fit scale of
                // 0.5 the range is 0.5 to 2.0, so a pinch from 1.8 by 1.5 stops at 2.0.
                float target = Math.max(mInitScale, Math.min(mInitScale * MAX_ZOOM, scale * factor));
                // postScale takes a relative factor, so the clamped target is divided by the
                // current scale. Scaling about the focus keeps the point under the fingers still.
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // The 1% margin absorbs float drift, so a picture back at fit scale counts as not
                // zoomed. A double tap then zooms to 2× fit; otherwise it goes back to fit.
                float target = scale > mInitScale * 1.01f ? mInitScale : mInitScale * DOUBLE_TAP_ZOOM;
                mMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX/Y point opposite to the finger's movement, hence the negation.
                // applyMatrix then pulls the picture back inside its bounds.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /** The dialog a single tap closes. */
    public void setObject(Dialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before layout getWidth() is 0, so fitImage returns and the fitting happens in
        // onSizeChanged.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the picture to fit the view and centres it. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Without a view size or intrinsic dimensions (a colour drawable reports -1) there is
        // nothing to fit, and the previous matrix and mInitScale stay.
        if (d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // min keeps the whole picture visible. A 2000×1000 picture in a 1000×1000 view gives
        // min(0.5, 1.0) = 0.5, which is 1000×500 on screen with 250 px above and below.
        mInitScale = Math.min(getWidth() / dw, getHeight() / dh);
        // reset drops any zoom or drag, so a new picture or a size change always starts from the
        // fitted view.
        mMatrix.reset();
        mMatrix.postScale(mInitScale, mInitScale);
        mMatrix.postTranslate((getWidth() - dw * mInitScale) / 2, (getHeight() - dh * mInitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        // Only MSCALE_X is read; this is enough because every postScale here is uniform and
        // nothing rotates.
        return mValues[Matrix.MSCALE_X];
    }

    /** Keeps the picture covering the view where it is larger, and centred where it is smaller. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // The drawable bounds mapped through the matrix give where the picture lies on screen.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        float dx = 0;
        float dy = 0;
        // Per axis: a picture that fits is centred; a larger one is shifted so no gap shows at an
        // edge. For example, width 1500 in a 1000 view with left at 100 moves by -100.
        if (mRect.width() <= getWidth()) {
            dx = getWidth() / 2f - mRect.centerX();
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.height() <= getHeight()) {
            dy = getHeight() / 2f - mRect.centerY();
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. The scale detector goes first, so a pinch updates the
        // matrix before the gesture detector handles the same event.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // while zoomed in, the pager must not take the drag away from the picture
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScale() > mInitScale * 1.01f
                    || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture (moves and up) coming to this view.
        return true;
    }
}
