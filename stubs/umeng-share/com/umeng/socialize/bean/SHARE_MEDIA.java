/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served: the platforms, each with
 * the app that shares to it.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only WEIXIN exists in this stub, unlike Umeng, which lists many platforms.
     */
    WEIXIN("微信", "com.tencent.mm");

    public final String showWord;
    public final String appPackage;

    SHARE_MEDIA(String showWord, String appPackage) {
        this.showWord = showWord;
        this.appPackage = appPackage;
    }
}
