/*
 * Supplies images to the banner: when the app config's check_tk is 1 it loads the path into the
 * ImageView with Glide, otherwise it shows the icon_empty mipmap.
 */
package com.vellezo.cancheng.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.common.Config;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片简单用法
        if (Config.getAppconfig().check_tk == 1)
            Glide.with(context).load(path).into(imageView);
        else
            imageView.setImageResource(R.mipmap.icon_empty);
    }


}
