package org.valvovo.ultimatefishingknots;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView of the picture viewer (eagle_eye). The picture is fitted into the view and can be
 * zoomed with a two-finger pinch between 1x and 4x around the pinch point. A single tap is still a
 * click, so the viewer's click listener keeps working.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final Matrix fit_matrix = new Matrix();
    private final Matrix zoom_matrix = new Matrix();
    private float zoom = MIN_ZOOM;
    /**
     * True from the moment a second finger comes down until the last finger goes up, so the end
     * of a pinch is not taken as a click.
     */
    private boolean pinching = false;
    private final ScaleGestureDetector scale_detector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scale_detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float new_zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = new_zoom / zoom;
                zoom = new_zoom;
                if (zoom == MIN_ZOOM) {
                    zoom_matrix.reset();
                } else {
                    zoom_matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                apply_matrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        reset_zoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        reset_zoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reset_zoom();
    }

    /**
     * A new picture or size starts unzoomed, fitted and centred.
     */
    private void reset_zoom() {
        zoom = MIN_ZOOM;
        zoom_matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) return;
        fit_matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()),
                Matrix.ScaleToFit.CENTER);
        apply_matrix();
    }

    private void apply_matrix() {
        Matrix matrix = new Matrix(fit_matrix);
        matrix.postConcat(zoom_matrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scale_detector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinching = false;
        }
        if (!pinching && event.getPointerCount() > 1) {
            pinching = true;
            // The first finger's press is cancelled, so no click or long press follows the pinch.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return pinching || super.onTouchEvent(event);
    }
}
