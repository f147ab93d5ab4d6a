/*
 * Holds one page of messages, with hasNextPage, totalSize, totalPageNum and pageNum kept as
 * strings, as in the sample above. Values come in through the constructor and are read or replaced
 * only through the accessors.
 */
package com.evtemex.kf.bean;

import java.util.List;

/*"totalSize": "1", 
"hasNextPage": "0", 
"data": [], 
"totalPageNum": "1", 
"pageNum": "0" 
*/
public class MessageList extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<Message> data;
	private String hasNextPage;
	private String totalSize;
	private String totalPageNum;
	private String pageNum;
	
	
	/**
	 * Nothing is checked or parsed; a null argument leaves its field null, and the list reference
	 * is stored as given.
	 */
	public MessageList(List<Message> data, String hasNextPage, String totalSize,String totalPageNum, String pageNum) {
		
		this.data = data;
		this.hasNextPage = hasNextPage;
		this.totalSize = totalSize;
		this.totalPageNum = totalPageNum;
		this.pageNum = pageNum;
	}
	public List<Message> getData() {
		return data;
	}
	public void setData(List<Message> data) {
		this.data = data;
	}
	public String getHasNextPage() {
		return hasNextPage;
	}
	public void setHasNextPage(String hasNextPage) {
		this.hasNextPage = hasNextPage;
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
	public String getPageNum() {
		return pageNum;
	}
	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}
	
	
	@Override
	public String toString() {
		// The list part relies on the list's toString, so each Message prints however it renders
		// itself.
		return "MessageList [data=" + data + ", hasNextPage=" + hasNextPage
				+ ", totalSize=" + totalSize + ", totalPageNum=" + totalPageNum
				+ ", pageNum=" + pageNum + "]";
	}
	
}
