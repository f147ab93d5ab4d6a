/*
 * Holds shared image-picking constants: a preference key and a non-final per-pick image limit.
 */
package com.evtemex.kf.activity.upload;

public class CustomConstants {

    public final static String PREF_TEMP_IMAGES = "pref_temp_images";

    public static int MAX_IMAGE_SIZE = 2; // 每次最多可选的图片张数
}
