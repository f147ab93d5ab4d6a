/*
 * Serializable image entry with local source and thumbnail paths, a remote URL and id, and a
 * selection flag that starts false.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
	private static final long serialVersionUID = -7188270558443739436L;
	public String sourcePath;
	public String thumbnailPath;
	public String imagUrl;//图片地址
	public String imageId;//图片的id
	public boolean isSelected = false;
}
