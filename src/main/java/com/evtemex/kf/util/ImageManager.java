/*
 * Resolves a server image path to a full url and displays it with Universal Image Loader, using
 * one shared options object that caches in memory and on disk and follows the EXIF orientation.
 */
package com.evtemex.kf.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.evtemex.kf.http.URLs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal Image Loader (initialised by AppContext). The server hands out
 * image paths relative to URLs.IMAGE_URL; those get the prefix, while full addresses and
 * scheme-wrapped local files ("file://...") are loaded as they are.
 */
public class ImageManager {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public static void Load(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(getFullUrl(url), imageView, OPTIONS);
    }

    public static String getFullUrl(String url) {
        // Null and empty paths, and anything with a scheme, go to the loader unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        String base = URLs.IMAGE_URL;
        // Joins with exactly one slash: base "x/" with "/a.jpg" and base "x" with "a.jpg" both
        // give "x/a.jpg", and a single slash on either side is kept as it is.
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/")) {
            return base + "/" + url;
        }
        return base + url;
    }
}
