/*
 * Keeps a static registry of weakly held Activity instances so that groups of screens can be
 * finished together. putFragmentActivity adds an activity unless an equal live one is already
 * held, and pullFragmentActivity removes the matching entry. closeActivities and
 * closeActivitiesBut finish the live entries and then empty the registry. Entries whose activity
 * has been collected stay in the list until a close call clears it, and every caller shares the
 * same ArrayList.
 */
package com.vellezo.cancheng.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Stack相关工具类
 */
public class StackManager {

    //Activity栈
    private static List<WeakReference<Activity>> fragmentActivityList = new ArrayList<>();

    /**
     * 推入相应Activity实例
     *
     * @param activity
     */
    public static void putFragmentActivity(Activity activity) {
        // A null activity is ignored and nothing is added.
        if (activity != null) {
            try {
                // Cleared references are skipped, so a collected activity never stops a new one
                // from being added.
                for (WeakReference<Activity> ref : fragmentActivityList) {
                    if (ref != null) {
                        Activity tempActivity = ref.get();
                        if (tempActivity != null) {
                            if (tempActivity.equals(activity)) {
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // An exception during the scan is only printed, and the add below still runs.
                e.printStackTrace();
            }
            // Holding a WeakReference means the registry by itself does not keep the Activity
            // reachable.
            fragmentActivityList.add(new WeakReference<Activity>(activity));
        }
    }

    /**
     * 删除所有存活Activity
     */
    public static void closeActivities() {
        try {
            for (WeakReference<Activity> ref : fragmentActivityList) {
                if (ref != null) {
                    Activity tempActivity = ref.get();
                    if (tempActivity != null) {
                        tempActivity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The clear runs even if a finish call threw partway, so the registry always ends empty.
        fragmentActivityList.clear();
    }

    /**
     * 删除除参数外的所有存活Activity
     *
     * @param currentActivity
     */
    public static void closeActivitiesBut(Activity currentActivity) {
        try {
            for (WeakReference<Activity> ref : fragmentActivityList) {
                if (ref != null) {
                    Activity tempActivity = ref.get();
                    if (tempActivity != null) {
                        // A null currentActivity means every live activity is finished, the same
                        // as closeActivities.
                        if (currentActivity == null || !tempActivity.equals(currentActivity)) {
                            tempActivity.finish();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The kept activity is dropped from the registry too, so a later close call will not
        // finish it unless it is registered again.
        fragmentActivityList.clear();
    }

    /**
     * 删除相应Activity实例,并做清除处理
     *
     * @param context
     */
    public static void pullFragmentActivity(Activity context) {
        if (context != null) {
            try {
                for (WeakReference<Activity> ref : fragmentActivityList) {
                    if (ref != null) {
                        Activity tempActivity = ref.get();
                        if (tempActivity != null) {
                            if (tempActivity.equals(context)) {
                                // Returning right after the removal stops the for-each from
                                // advancing its iterator over the changed list, which would throw
                                // ConcurrentModificationException.
                                fragmentActivityList.remove(ref);
                                // The removed reference also lets go of its referent.
                                ref.clear();
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
