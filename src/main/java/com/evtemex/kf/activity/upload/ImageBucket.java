/*
 * Mutable holder for a named group of images with a count and a selection flag.
 */
package com.evtemex.kf.activity.upload;

import com.evtemex.kf.bean.ImageItem;

import java.util.List;

public class ImageBucket {
  public int count = 0;
  public String bucketName;
  public List<ImageItem> imageList;
  public boolean selected = false;
}
