/*
 * Holds a category's id, name and two drawable resource ids. The class never picks between the
 * icons itself: callers read isSelected and choose imageResourceId or imageResourceId_selected.
 */
package com.evtemex.kf.bean;

/**
 * 分类项：ID、名称、普通和选中时的图标
 */
public class MarketClassify {

	private String id;
	private int imageResourceId;
	private int imageResourceId_selected;
	private String name;
	private boolean selected;

	/**
	 * selected is not a parameter, so every new item starts unselected.
	 */
	public MarketClassify(String id, int imageResourceId, int imageResourceId_selected, String name) {
		this.id = id;
		this.imageResourceId = imageResourceId;
		this.imageResourceId_selected = imageResourceId_selected;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public int getImageResourceId_selected() {
		return imageResourceId_selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
