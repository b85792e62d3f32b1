/*
 * Stand-in for the PullRefreshLayout library (com.wj.refresh), which is not served: wraps one
 * list; pulling down at its top calls onPullDownRefresh, pulling up at its end calls
 * onPullUpRefresh, and a bar shows until onRefreshComplete.
 */
package com.wj.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullRefreshLayout extends FrameLayout {
    private OnRefreshListener listener;
    private final TextView bar;
    private final int slop;
    private float downY;
    private boolean refreshing;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
        bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(0xFFEEEEEE);
        bar.setTextColor(0xFF666666);
        bar.setPadding(0, slop / 3, 0, slop / 3);
        bar.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        bar.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null && getChildCount() > 0) {
            View list = getChildAt(0);
            float dy = ev.getY() - downY;
            if (dy > slop && !list.canScrollVertically(-1)) {
                start("正在刷新...", Gravity.TOP);
                listener.onPullDownRefresh();
            } else if (dy < -slop && !list.canScrollVertically(1)) {
                start("正在加载...", Gravity.BOTTOM);
                listener.onPullUpRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void start(String text, int gravity) {
        refreshing = true;
        bar.setText(text);
        ((LayoutParams) bar.getLayoutParams()).gravity = gravity;
        bar.setVisibility(VISIBLE);
        bar.requestLayout();
    }
}
