/*
 * Holds one market list entry: an ID, picture URL, title and release date, plus currentPage,
 * totalSize and totalCount strings repeated on each entry. Each field is reachable through a
 * getter and setter.
 */
package com.evtemex.kf.bean;

public class MarketListDetail {

	private String ID;
	private String PICTURE_URL;
	private String TITLE;
	/**
	 * The release date is kept as the string received; nothing here parses or formats it.
	 */
	private String RELEASEDATE;
	private String currentPage;
	private String totalSize;
	private String totalCount;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getPICTURE_URL() {
		return PICTURE_URL;
	}

	public void setPICTURE_URL(String pICTURE_URL) {
		PICTURE_URL = pICTURE_URL;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	
	public String getRELEASEDATE() {
		return RELEASEDATE;
	}

	public void setRELEASEDATE(String rELEASEDATE) {
		RELEASEDATE = rELEASEDATE;
	}
	
	
	@Override
	public String toString() {
		// Every field appears in the text, so a printed entry shows the paging values alongside
		// the item's own data.
		return "MarketList [ID=" + ID + ", PICTURE_URL=" + PICTURE_URL
				+ ", TITLE=" + TITLE + ",RELEASEDATE="+RELEASEDATE+", currentPage=" + currentPage
				+ ", totalSize=" + totalSize + ", totalCount=" + totalCount
				+ "]";
	}

	
}
