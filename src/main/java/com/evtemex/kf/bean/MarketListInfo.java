/*
 * Holds one page of market list entries with the total size and total page count as strings.
 * MarketList wraps it as its data, and each entry is a MarketListDetail.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class MarketListInfo {
	private List<MarketListDetail> data;
	private String totalSize;
	private String totalPageNum;

	public List<MarketListDetail> getData() {
		return data;
	}

	public void setData(List<MarketListDetail> data) {
		this.data = data;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(String totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

}
