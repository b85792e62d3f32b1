/*
 * Stand-in for the PullRefreshLayout library (com.wj.refresh), which is not served.
 */
package com.wj.refresh;

public interface OnRefreshListener {
    void onPullDownRefresh();

    void onPullUpRefresh();
}
