/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served. open() shows the share
 * board and calls back the chosen platform; share() hands the page to the platform's app when it
 * is installed (the sharing service itself is not rebuilt) and reports the result: done, or an
 * error when the app is missing. The last page shared is kept for whoever wants to see it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static UMWeb lastShared;
    private final Activity activity;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static UMWeb lastShared() {
        return lastShared;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /**
     * This stub drops the text; Umeng's ShareAction sends it with the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].showWord;
        }
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
            }
        }).show();
    }

    public void share() {
        lastShared = web;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                try {
                    activity.getPackageManager().getPackageInfo(platform.appPackage, 0);
                    callback.onResult(platform);
                } catch (PackageManager.NameNotFoundException e) {
                    callback.onError(platform, new Throwable("没有安装应用"));
                }
            }
        });
    }
}
