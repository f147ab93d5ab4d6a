/*
 * Holds a knowledge item's id, title and publish time as strings with plain accessors. No value is
 * parsed or checked, so the publish time stays in whatever format it was set.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

/**
 * 知识列表条目，ID 用于打开详情
 */
public class KnowledgeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ID;
	private String TITLE;
	private String PUBLISH_TIME;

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

	public String getPUBLISH_TIME() {
		return PUBLISH_TIME;
	}

	public void setPUBLISH_TIME(String PUBLISH_TIME) {
		this.PUBLISH_TIME = PUBLISH_TIME;
	}

	/**
	 * Prints all three fields, for logging.
	 */
	@Override
	public String toString() {
		return "KnowledgeInfo [ID=" + ID + ", TITLE=" + TITLE + ", PUBLISH_TIME=" + PUBLISH_TIME + "]";
	}
}
