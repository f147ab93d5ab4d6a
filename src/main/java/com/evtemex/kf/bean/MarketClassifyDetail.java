/*
 * Serializable classification entry: an ID, with PARENT_BREED_ID linking it to a parent, a LEAF
 * marker, a type name and a unit name.
 */
package com.evtemex.kf.bean;

import java.io.Serializable;

public class MarketClassifyDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ID;
	private String LEAF;
	private String BREED_TYPE_NAME;
	/**
	 * Unlike the other fields, this one is public, has no accessor and is left out of toString.
	 */
	public String UNIT_NAME;
	private String PARENT_BREED_ID;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getLEAF() {
		return LEAF;
	}

	public void setLEAF(String lEAF) {
		LEAF = lEAF;
	}

	public String getBREED_TYPE_NAME() {
		return BREED_TYPE_NAME;
	}

	public void setBREED_TYPE_NAME(String bREED_TYPE_NAME) {
		BREED_TYPE_NAME = bREED_TYPE_NAME;
	}

	public String getPARENT_BREED_ID() {
		return PARENT_BREED_ID;
	}

	public void setPARENT_BREED_ID(String pARENT_BREED_ID) {
		PARENT_BREED_ID = pARENT_BREED_ID;
	}

	@Override
	public String toString() {
		return "MarketClassifyDetail [ID=" + ID + ", LEAF=" + LEAF
				+ ", BREED_TYPE_NAME=" + BREED_TYPE_NAME
				+ ", PARENT_BREED_ID=" + PARENT_BREED_ID + "]";
	}

}
