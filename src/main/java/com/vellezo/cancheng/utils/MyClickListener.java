/*
 * Turns touch releases on a view into single- or double-click callbacks. Each ACTION_UP raises a
 * counter, and the first one schedules a check 300 ms later. A second release within that window
 * fires the double click at once.
 */
package com.vellezo.cancheng.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * 单击与双击: 300ms 内第二次抬起为双击
 */
public class MyClickListener implements View.OnTouchListener {

    public interface MyClickCallBack {
        void oneClick();

        void doubleClick();
    }

    private static final int TIMEOUT = 300;
    private final MyClickCallBack callBack;
    /**
     * The handler runs on the main looper, the same thread that delivers touches, so count is only
     * read and written on one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int count = 0;

    public MyClickListener(MyClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            count++;
            // Example: releases at 0 ms and 200 ms fire doubleClick at 200 ms. At 300 ms the check
            // sees count 2, skips oneClick and resets to 0. A third release in the window makes
            // count 3 and fires nothing.
            if (count == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (count == 1) {
                            callBack.oneClick();
                        }
                        count = 0;
                    }
                }, TIMEOUT);
            } else if (count == 2) {
                callBack.doubleClick();
            }
        }
        // Returning true consumes every touch, so the view's own onTouchEvent, and with it any
        // OnClickListener on the view, never runs.
        return true;
    }
}
