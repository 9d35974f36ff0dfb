// Stand-in for com.daimajia.swipe.SwipeLayout of AndroidSwipeLayout (com.daimajia.swipe:library), which is not served.
// Written from the callers: a FrameLayout row whose last child is the surface; the bottom view given to addDrag
// (laid out at the right edge) is pulled out beside the surface when the row is dragged to the left.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        PullOut
    }

    public enum DragEdge {
        Right
    }

    private final int touchSlop;
    private View bottom;
    /** How far the surface is moved: 0 closed, minus the bottom view's width open. */
    private float offset;
    private float downX, downY, downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The stand-in knows PullOut only: the bottom view slides in beside the surface. */
    public void setShowMode(ShowMode mode) {
    }

    public void addDrag(DragEdge dragEdge, View child) {
        bottom = child;
        applyOffset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        if (bottom == null || getChildCount() == 0) {
            return;
        }
        getChildAt(getChildCount() - 1).setTranslationX(offset);
        bottom.setTranslationX(bottom.getWidth() + offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return bottom != null && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bottom == null) {
            return super.onTouchEvent(event);
        }
        boolean wasDragging = dragging;
        track(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !wasDragging) {
            if (offset != 0) {
                offset = 0;
                applyOffset();
            } else {
                clickInList();
            }
        }
        return true;
    }

    /** Follows a sideways drag; answers whether the row is being dragged. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    offset = Math.max(-bottom.getWidth(), Math.min(0, downOffset + dx));
                    applyOffset();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    offset = offset < -bottom.getWidth() / 2f ? -bottom.getWidth() : 0;
                    applyOffset();
                    dragging = false;
                    return true;
                }
                break;
        }
        return dragging;
    }

    /** A tap on the surface itself is the row's click when the row sits in a list view. */
    private void clickInList() {
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
            }
        }
    }
}
