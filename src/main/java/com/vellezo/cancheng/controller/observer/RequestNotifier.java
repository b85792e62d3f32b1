/*
 * Singleton enum that keeps a list of request observers, each stored at most once.
 */
package com.vellezo.cancheng.controller.observer;

import java.util.ArrayList;

public enum RequestNotifier {
    INSTANCE; // 枚举类要声明为final，不能再继承其他类了

    private ArrayList<IRequestObserver> mObservers = new ArrayList<>();

    public void addObserver(IRequestObserver observer) {
        // contains uses equals, so registering an equal observer twice leaves one entry.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(IRequestObserver observer) {
        mObservers.remove(observer);
    }

    // 目前不做任何通知
    public void notifyResult() {
    }

}
