/*
 * Shows local images in ImageViews, using thumbPath when it is set and sourcePath otherwise. A hit
 * in the in-memory LRU cache, keyed by path, is shown at once; a miss is decoded on an AsyncTask
 * with power-of-two downsampling and then cached. Each view's tag holds the path it last asked
 * for, so a reused view never gets an older image.
 */
package com.evtemex.kf.activity.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 本地图片显示：优先用缩略图，没有则按控件大小压缩原图，解码后的图片放入内存缓存
 */
public class ImageDisplayer {
    private static final int THUMB_SIZE = 320;
    private static ImageDisplayer instance;

    private LruCache<String, Bitmap> cache;

    private ImageDisplayer() {
        // The budget is one eighth of the maximum heap, in KB; for example a 256 MB heap gives
        // 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counted in KB to match the budget: a 1000x1000 ARGB_8888 bitmap is 4000 × 1000 /
                // 1024 = 3906.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    /**
     * synchronized so two threads calling first at the same time still get one shared instance.
     */
    public static synchronized ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDisplayer();
        }
        return instance;
    }

    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath) {
        final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null) {
            // The tag is set on a hit too, so a slower load already running for another path will
            // not replace this image.
            iv.setTag(path);
            iv.setImageBitmap(cached);
            return;
        }
        iv.setTag(path);
        // Cleared so the view does not show its previous image while the decode runs.
        iv.setImageBitmap(null);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return decode(path);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // null when the file cannot be decoded; the view then stays blank.
                if (bitmap == null) {
                    return;
                }
                cache.put(path, bitmap);
                // 控件已被复用显示别的图片时不再设置
                if (path.equals(iv.getTag())) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Halves while both sides stay at least THUMB_SIZE: 4000x3000 gives sample 8 (500x375),
        // because at 16 the width would be 250. An unreadable file reports -1 sizes and keeps
        // sample 1.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
