/*
 * Stand-in for XUI (com.xuexiang.xui), which is not served: the library's entry point.
 */
package com.xuexiang.xui;

import android.app.Activity;

public class XUI {
    /**
     * The real library puts its own theme on the activity for its widgets; the stand-in widgets
     * draw with the activity's theme, so there is nothing to apply.
     */
    public static void initTheme(Activity activity) {
    }
}
