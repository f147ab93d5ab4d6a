/*
 * Holds one message row as strings with plain accessors, plus a local selection flag for the list
 * screen.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * 消息列表条目；FLAG "0" 未读，"1" 已读。selected 只在本地多选删除时使用
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String TITLE;
	private String MESSAGE_DATE;
	private String FLAG;
	/**
	 * transient keeps the flag out of serialization, so a message passed through serialization
	 * comes back with selected false.
	 */
	private transient boolean selected;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String TITLE) {
		this.TITLE = TITLE;
	}

	public String getMESSAGE_DATE() {
		return MESSAGE_DATE;
	}

	public void setMESSAGE_DATE(String MESSAGE_DATE) {
		this.MESSAGE_DATE = MESSAGE_DATE;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String FLAG) {
		this.FLAG = FLAG;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
