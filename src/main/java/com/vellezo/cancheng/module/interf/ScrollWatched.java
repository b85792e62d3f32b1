package com.vellezo.cancheng.module.interf;

import com.vellezo.cancheng.view.widget.ScrollWatcher;

/**
 * Subject side of a scroll observer: watchers register, unregister, and get notified with an int
 * direction.
 */
public interface ScrollWatched {
    void addWatcher(ScrollWatcher watcher);
    void removeWatcher(ScrollWatcher watcher);
    void notifyWatcher(final int direction);
}
