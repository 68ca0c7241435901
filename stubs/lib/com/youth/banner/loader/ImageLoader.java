package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the youth Banner library's image loader type (a library no registry serves here).
 * The app extends it (utils.GlideImageLoader); Banner calls displayImage for each picture it shows.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
