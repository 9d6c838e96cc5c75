/* Stand-in for the Banner library (com.youth.banner), not served by any registry here: only the members this app calls. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loads one image of a Banner (path is an element of the list given to setImages) into its page. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
