/*
 * Compresses a bitmap to JPEG at quality 80 and returns those bytes as one Base64 string.
 */
package com.evtemex.kf.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to Base64 text for the appBase64ImgUpload request; FORMAT is its fileType.
 */
public class Base64Util {

    public static final String FORMAT = "jpg";

    private static final int QUALITY = 80;

    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // NO_WRAP leaves out the line breaks the default flags insert every 76 characters, so the
        // text fits a single request field.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
