/*
 * Stand-in for the banner 1.x library (com.youth.banner), which is not served in that version:
 * the image loader a Banner hands each page's path to.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
