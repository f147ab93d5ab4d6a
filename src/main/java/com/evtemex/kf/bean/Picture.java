/*
 * Immutable pair of a resource id and a file path, both set in the constructor.
 */
package com.evtemex.kf.bean;

/**
 * 照片列表项：本地图片路径，或没有路径时显示的图片资源（如添加按钮）
 */
public class Picture {

	private int id;
	private String path;

	public Picture(int id, String path) {
		this.id = id;
		this.path = path;
	}

	public int getId() {
		return id;
	}

	public String getPath() {
		return path;
	}
}
