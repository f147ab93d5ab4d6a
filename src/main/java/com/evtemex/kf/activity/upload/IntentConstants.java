/*
 * Defines the Intent extra key strings for passing image-picking data between screens: addable
 * count, image list, current position and bucket name.
 */
package com.evtemex.kf.activity.upload;

/**
 * 
 * 图片选择相关的Intent参数名
 * 
 */
public class IntentConstants {

    /**
     * 可添加的图片张数
     */
    public final static String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";

    public final static String EXTRA_IMAGE_LIST = "image_list";

    public final static String EXTRA_CURRENT_IMG_POSITION = "current_img_position";

    public final static String EXTRA_BUCKET_NAME = "buck_name";
}
