/*
 * Loads an image from a URL into an ImageView through a new GlideImageLoader created for each
 * call.
 */
package com.vellezo.cancheng.utils;

import android.content.Context;
import android.widget.ImageView;

import com.vellezo.cancheng.tools.GlideImageLoader;

/**
 * 加载网络图片
 */
public class ImageLoader {
    public static void loadImg(Context context, String url, ImageView imageView) {
        // No loader instance is kept between calls.
        new GlideImageLoader().displayImage(context, url, imageView);
    }
}
