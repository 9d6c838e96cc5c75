package com.soldador.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the photos of a goods' detail banner: each photo shows whole, scaled into its page.
 */
public class GlideGoodsImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).fitCenter().into(imageView);
    }
}
