/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served: a thumbnail, from the
 * app's resources or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }
}
