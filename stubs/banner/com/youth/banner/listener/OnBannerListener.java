/*
 * Stand-in for the banner 1.x library (com.youth.banner), which is not served in that version.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
