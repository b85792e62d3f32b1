/*
 * A RelativeLayout the user can drag inside a set area. It takes every touch from its children,
 * and once the finger moves past the system touch slop the layout follows it, clamped to the
 * bounds from setViewWidthHeight. Listeners hear when a drag starts and ends, and every release
 * still calls performClick.
 */
package com.vellezo.cancheng.view.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮按钮: 拖动时 ismove 为 true (点击监听据此区分拖动与点击)
 */
public class RelativeLayoutMove extends RelativeLayout {

    public interface OnItemMoveListener {
        void ItemMoveStart(Object moveitem);

        void ItemMoveEnd(Object moveitem);
    }

    public boolean ismove = false;
    private OnItemMoveListener listener;
    /**
     * Bounds of the drag area in pixels. Both start at 0, so until setViewWidthHeight is called
     * every drag pins the view at 0,0.
     */
    private int maxWidth, maxHeight;
    private float downX, downY, startX, startY;

    public RelativeLayoutMove(Context context) {
        super(context);
    }

    public RelativeLayoutMove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutMove(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 可拖动的范围
     */
    public void setViewWidthHeight(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all touches, including those over children, to
        // onTouchEvent, so children never receive them.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ismove = false;
                // Raw screen coordinates are used because the view itself moves during the drag,
                // which would shift any coordinates measured relative to it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // The drag begins once the finger is farther than the touch slop from the down
                // point. For example, 10 px right and 10 px down is about 14.1 px. ItemMoveStart
                // fires once per gesture because ismove stays true after that.
                if (!ismove && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    ismove = true;
                    if (listener != null) {
                        listener.ItemMoveStart(this);
                    }
                }
                if (ismove) {
                    // Clamped to 0..maxWidth minus the view width. With startX 100, dx 50,
                    // maxWidth 1080 and width 200, x becomes min(150, 880) = 150. If the area is
                    // narrower than the view, x is 0.
                    setX(Math.max(0, Math.min(startX + dx, maxWidth - getWidth())));
                    setY(Math.max(0, Math.min(startY + dy, maxHeight - getHeight())));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (ismove && listener != null) {
                    listener.ItemMoveEnd(this);
                }
                // Runs on every release. ismove stays set until the next ACTION_DOWN, so a click
                // listener can still read it to ignore drags.
                performClick();
                break;
            default:
                break;
        }
        return true;
    }
}
