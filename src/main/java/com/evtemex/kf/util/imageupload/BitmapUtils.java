/*
 * Loads an image file as a bitmap that fits a target box, first by cheap power-of-two sampling and
 * then by exact scaling.
 */
package com.evtemex.kf.util.imageupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the image file scaled down to fit inside width x height, keeping its aspect ratio.
     * Smaller images are left at their size. Returns null when the file cannot be decoded.
     */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Power-of-two sampling first, to keep the decoded bitmap small.
        int sample = 1;
        // Halves again only while the result would still be at least the box size, so sampling
        // never undershoots it; a 4000x3000 file for 720x720 gets sample 4, about 1000x750.
        while (w / (sample * 2) >= width && h / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // Continuing that example, min(720/1000, 720/750) = 0.72 gives 720x540, and Math.max keeps
        // each side at least one pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // createScaledBitmap can return its input, which must not be recycled in that case.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
