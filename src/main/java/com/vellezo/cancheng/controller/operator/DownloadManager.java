/*
 * Singleton that runs file downloads, keeps their records both in the database and in an in-memory
 * list, and relays events to registered listeners on the main thread. addDownload makes sure a
 * record exists, then calls downloadCommon, which marks the URL as active and runs
 * DataGetter.download on an RxJava io thread with the internal listener. That listener updates the
 * matching in-memory record, saves it for progress and success, and posts a message to
 * DispatchHandler, which calls every registered listener on the main looper. mDownloadingUrls
 * stops the same URL from starting twice, and mDownloadInfoList is the lookup used by callbacks
 * and isDownloadFinish.
 */
package com.vellezo.cancheng.controller.operator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.vellezo.cancheng.controller.common.CommonFun;
import com.vellezo.cancheng.tools.db.DbInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 下载管理器，用于下载文件
 */
public enum DownloadManager {
    INSTANCE;

    private static final String Tag = "DownloadManager";

    /**
     * 保存当前正在下载的资源URL
     */
    private ArrayList<String> mDownloadingUrls = new ArrayList<String>();
    /**
     * Listeners added by callers; adding, removing and dispatching all lock this list, so it is
     * never walked while another thread changes it.
     */
    private ArrayList<IDownloadListener> mDownloadListeners = new ArrayList<IDownloadListener>();
    /**
     * Message codes for msg.what; the Bundle keys below carry the values for each code.
     */
    private static final int SUCCESS = 0;
    private static final int PROGRESS = 1;
    private static final int FAIL = 2;
    private static final String TOTAL = "TOTAL";
    private static final String NOW = "NOW";
    private static final String URL = "URL";
    private static final String PATH = "PATH";
    private static final String ERROR = "ERROR";
    /**
     * In-memory copy of the records; callbacks look records up only here, so events for a URL
     * missing from this list are dropped.
     */
    private List<DownloadInfo> mDownloadInfoList = new ArrayList<DownloadInfo>();

    /**
     * Runs on the download thread: it updates the record for the URL, then hands the event to
     * mDispatchHandler, so registered listeners are called on the main thread instead.
     */
    private IDownloadListener mDownloadListener = new IDownloadListener() {
        @Override
        public void onProgress(String url, long total, long now) {
            DownloadInfo info = getInfoByUrl(url);
            if (info == null) {
                return;
            }
            Log.d(Tag, "onProgress:" + url);
            info.now = now;
            info.total = total;
            info.isDownloading = true;
            // Marks the row as in progress so that DeleteFailDownInfo keeps it at the next start,
            // whereas rows still at 0 or NULL are removed.
            info.isdone = 1;
            DbInstance.INSTANCE.saveOrUpdate(info);
            Message msg = mDispatchHandler.obtainMessage(PROGRESS);
            Bundle data = new Bundle();
            data.putLong(TOTAL, total);
            data.putLong(NOW, now);
            data.putString(URL, url);
            msg.setData(data);
            mDispatchHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(String url, String saveFile) {
            DownloadInfo info = getInfoByUrl(url);
            if (info == null) {
                return;
            }
            Log.d(Tag, "onSuccess:" + url);
            info.path = saveFile;
            // Sets now to total so the counters read complete, for example 2048 of 2048.
            info.now = info.total;
            info.isDownloading = false;
            DbInstance.INSTANCE.saveOrUpdate(info);
            Message msg = mDispatchHandler.obtainMessage(SUCCESS);
            Bundle data = new Bundle();
            data.putString(URL, url);
            data.putString(PATH, saveFile);
            msg.setData(data);
            mDispatchHandler.sendMessage(msg);
        }

        @Override
        public void onFail(String url, String error) {
            DownloadInfo info = getInfoByUrl(url);
            if (info == null) {
                return;
            }
            Log.d(Tag, "onFail:" + url);
            // Only the in-memory flag changes here; no database write is made.
            info.isDownloading = false;
            Message msg = mDispatchHandler.obtainMessage(FAIL);
            Bundle data = new Bundle();
            data.putString(URL, url);
            data.putString(ERROR, error);
            msg.setData(data);
            mDispatchHandler.sendMessage(msg);
        }
    };

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sent the
     * message.
     */
    private DispatchHandler mDispatchHandler = new DispatchHandler(
            Looper.getMainLooper());

    /**
     * Runs once, when INSTANCE is first used. It drops unfinished rows and loads the rest, then
     * deletes each row whose path is empty or whose file is gone; any exception during a check
     * also leads to deletion.
     */
    DownloadManager() {
        DownloadInfoOperator.INSTANCE.DeleteFailDownInfo();
        mDownloadInfoList = DownloadInfoOperator.INSTANCE.getDownloadInfoList();
        if (mDownloadInfoList == null) {
            mDownloadInfoList = new ArrayList<DownloadInfo>();
        } else {
            boolean isdelete = false;
            for (int i = 0; i < mDownloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = mDownloadInfoList.get(i);
                try {
                    // path is set only in onSuccess, so an empty one marks a download that never
                    // completed.
                    if (downloadInfo.path == null || downloadInfo.path.equals("")) {
                        DownloadInfoOperator.INSTANCE.DeleteDownInfoOne(downloadInfo);
                        isdelete = true;
                        continue;
                    } else if (!new File(downloadInfo.path).exists()) {
                        DownloadInfoOperator.INSTANCE.DeleteDownInfoOne(downloadInfo);
                        isdelete = true;
                        continue;
                    }
                } catch (Exception e) {
                    Log.e(Tag, e.toString());
                    DownloadInfoOperator.INSTANCE.DeleteDownInfoOne(downloadInfo);
                    isdelete = true;
                    continue;
                }
            }
            // The loop deletes rows only from the database and leaves the list alone, so the list
            // is reloaded whenever anything was deleted, with a null result replaced by an empty
            // list.
            if (isdelete) {
                mDownloadInfoList = DownloadInfoOperator.INSTANCE.getDownloadInfoList();
                if (mDownloadInfoList == null) {
                    mDownloadInfoList = new ArrayList<DownloadInfo>();
                }
            }
        }
    }

    /**
     * 下载一般资源
     *
     * @param url  需要下载的资源路径
     */
    private void downloadCommon(final String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(Tag, "download nothing");
            return;
        }
        // The check and the mark are taken under one lock, so of two close calls for the same URL
        // only the first passes.
        synchronized (mDownloadingUrls) {
            if (this.isDownloading(url)) {
                Log.e(Tag, url + " is downloading");
                return;
            }
            addUrl(url);
        }
        Log.e(Tag, "start download:" + url);
        // subscribeOn(Schedulers.io()) moves the download off the calling thread, so the caller
        // returns at once.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    String path = CommonFun.getDownloadPath(url);
                    DataGetter.download(url, path, mDownloadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    mDownloadListener.onFail(url, e.toString());
                } finally {
                    // Clearing the mark in finally lets the same URL be requested again once
                    // DataGetter.download returns or throws.
                    DownloadManager.this.removeUrl(url);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 添加下载监听
     *
     * @param listener 监听者
     */
    public void addDownloadListener(IDownloadListener listener) {
        // Adding the same listener twice keeps one entry, so it is not called twice per event.
        synchronized (mDownloadListeners) {
            if (this.mDownloadListeners.contains(listener)) {
                return;
            }
            this.mDownloadListeners.add(listener);
        }
    }

    /**
     * 移除下载监听
     *
     * @param listener 监听者
     */
    public void removeDownloadListener(IDownloadListener listener) {
        synchronized (mDownloadListeners) {
            this.mDownloadListeners.remove(listener);
        }
    }

    /**
     * 删除slqite下载记录
     */
    public void DeleteDownInfoAll() {
        try {

            DownloadInfoOperator.INSTANCE.DeleteDownInfo();
            // The in-memory list is replaced too, so later callbacks find no record until
            // addDownload creates one again.
            mDownloadInfoList = new ArrayList<DownloadInfo>();
        } catch (Exception e) {
            Log.e(Tag, e.toString());
        }
    }

    /**
     * 判断对应的url是否正在下载
     */
    public boolean isDownloading(String dlUrl) {
        synchronized (mDownloadingUrls) {
            if (mDownloadingUrls.contains(dlUrl)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 记录正在下载的url
     */
    private void addUrl(String url) {
        // The contains check keeps each URL once. downloadCommon already holds this lock when it
        // calls here, which works because Java monitors are reentrant.
        synchronized (mDownloadingUrls) {
            if (!this.mDownloadingUrls.contains(url)) {
                Log.d(Tag, "addUrl:" + url);
                this.mDownloadingUrls.add(url);
            }
        }
    }

    /**
     * 移除正在下载的url
     */
    private void removeUrl(String url) {
        synchronized (mDownloadingUrls) {
            Log.d(Tag, "removeUrl:" + url);
            this.mDownloadingUrls.remove(url);
        }
    }

    /**
     * 下载逻辑
     */
    public void addDownload(IDownloadInfo data) {
        // Null data or an empty URL does nothing.
        if (data != null && !TextUtils.isEmpty(data.getUrl())) {
            DownloadInfo info = DownloadInfoOperator.INSTANCE.getDownloadInfo(data.getUrl());
            // A record is created only when the database has none for this URL. An existing row is
            // reused, and downloadCommon still runs, so a known URL is fetched again unless it is
            // currently active.
            if (info == null) {
                info = new DownloadInfo();
                info.url = data.getUrl();
                info.isDownloading = true;
                // The record joins the in-memory list only if the save succeeds; otherwise
                // callbacks for this URL find no record and are ignored.
                if (DbInstance.INSTANCE.saveOrUpdate(info)) {
                    // Locks on this to match the synchronized getInfoByUrl, so a lookup never
                    // iterates while the list grows.
                    synchronized (this) {
                        mDownloadInfoList.add(info);
                    }
                }
            }

            downloadCommon(data.getUrl());
        }
    }

    /**
     * 通过 url查找下载信息信息
     */
    public synchronized DownloadInfo getInfoByUrl(String url) {
        // Linear search by URL where the first match wins; it returns null for an empty list or an
        // empty URL.
        if (this.mDownloadInfoList == null || this.mDownloadInfoList.isEmpty() || TextUtils.isEmpty(url)) {
            return null;
        }
        for (DownloadInfo mDownloadInfo : this.mDownloadInfoList) {
            if (url.equals(mDownloadInfo.url)) {
                return mDownloadInfo;
            }
        }
        return null;
    }

    /**
     * Unknown URLs count as unfinished, and known ones defer to DownloadInfo.isFinish, which
     * checks the file on disk.
     */
    public boolean isDownloadFinish(String dlUrl) {
        DownloadInfo info = getInfoByUrl(dlUrl);
        if (info != null) {
            return info.isFinish();
        }
        return false;
    }

    /**
     * 分发消息的Handler，在主线程回调下载监听
     */
    @SuppressLint("HandlerLeak")
    private class DispatchHandler extends Handler {

        public DispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no listeners registered, the message is dropped before it is unpacked.
            if (mDownloadListeners.isEmpty()) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            String url = data.getString(URL);
            // Bundle getters return 0 or null for keys this message type did not set; for example,
            // total and now are 0 for SUCCESS.
            long total = data.getLong(TOTAL);
            long now = data.getLong(NOW);
            String path = data.getString(PATH);
            String error = data.getString(ERROR);
            switch (msg.what) {
                case SUCCESS:
                    // Listeners must not add or remove listeners from inside these callbacks: the
                    // lock is reentrant on this thread, so such a change would alter the list
                    // during the loop.
                    synchronized (mDownloadListeners) {
                        for (IDownloadListener listener : mDownloadListeners) {
                            listener.onSuccess(url, path);
                        }
                    }
                    break;
                case PROGRESS:
                    synchronized (mDownloadListeners) {
                        for (IDownloadListener listener : mDownloadListeners) {
                            listener.onProgress(url, total, now);
                        }
                    }
                    break;
                case FAIL:
                    synchronized (mDownloadListeners) {
                        for (IDownloadListener listener : mDownloadListeners) {
                            listener.onFail(url, error);
                        }
                    }
                    break;
            }
        }

    }

}
