package com.soldador.app.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaiky.imagespickers.ImageLoader;

/**
 * The image loader handed to the image picker's ImageConfig, and the loader of the certificate
 * and photo previews.
 */
public class GlideLoader implements ImageLoader {

    /**
     * Loads the image (a URL or a local file path) into the view at the view's full width, and
     * sets the view's height so that the whole image shows in its own proportions. The drawable
     * errorImageId stands in while loading and when the image cannot be had.
     */
    public static void loadIntoUseFitWidth(Context context, String path, int errorImageId, final ImageView imageView) {
        Glide.with(context)
                .load(path)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        int paddingH = imageView.getPaddingLeft() + imageView.getPaddingRight();
                        int paddingV = imageView.getPaddingTop() + imageView.getPaddingBottom();
                        int width = imageView.getWidth() - paddingH;
                        if (width > 0 && resource.getIntrinsicWidth() > 0) {
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            float scale = (float) width / resource.getIntrinsicWidth();
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.height = Math.round(resource.getIntrinsicHeight() * scale) + paddingV;
                            imageView.setLayoutParams(params);
                        }
                        return false;
                    }
                })
                .placeholder(errorImageId)
                .error(errorImageId)
                .dontAnimate()
                .into(imageView);
    }
}
