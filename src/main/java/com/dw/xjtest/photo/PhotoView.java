/*
 * Displays an image fitted and centered, then lets two fingers zoom it between the fitted size and
 * four times that, and one finger drag it while zoomed. All placement goes through one Matrix.
 * fitCenter resets that matrix when the drawable or the view size changes, the scale listener
 * post-multiplies zoom around the pinch point, and onTouchEvent post-translates for drags. The
 * scale field tracks zoom relative to the fit; it drives the clamp and decides whether the parent
 * may take the touch.
 */
package com.dw.xjtest.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的图片：图片先居中适配，双指缩放（1 到 4 倍），放大后单指拖动。
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so scale stays within 1 to 4. At scale 3 a pinch factor of
                // 1.5 becomes 4/3 and scale reaches 4; at scale 1 a factor of 0.8 becomes 1, so
                // the image never shrinks below the fit.
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    /** 图片居中适配视图，缩放回到 1 倍 */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        // matrix is checked because ImageView's constructor can call setImageDrawable, for an
        // android:src attribute, before this class's fields are initialized. A zero size before
        // layout also returns early, and onSizeChanged repeats the fit once the size is known.
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // When the pointer at index 0 lifts, the remaining finger is at index 1, so the drag
            // restarts from that finger instead of jumping; any other lift keeps index 0.
            int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(index);
            lastY = event.getY(index);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && scale > 1f && !scaleDetector.isInProgress()) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
            lastX = event.getX();
            lastY = event.getY();
        }
        // 放大时自己拖动，不让外层 ViewPager 翻页
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of each gesture coming to this view, and the scale
        // detector gets every event first.
        return true;
    }
}
