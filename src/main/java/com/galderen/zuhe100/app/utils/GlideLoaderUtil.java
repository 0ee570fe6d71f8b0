/*
 * Loads url into imageView through Glide, with the request tied to the lifecycle of context.
 */
package com.galderen.zuhe100.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoaderUtil {
    public static void LoadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
