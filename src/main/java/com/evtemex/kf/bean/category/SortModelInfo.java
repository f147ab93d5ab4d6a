/*
 * Holds a visit's name, address and time, plus the letters it is grouped under. All four are plain
 * strings set from outside, and nothing here derives sortLetters from name or checks the time
 * format.
 */
package com.evtemex.kf.bean.category;

/**
 * 按拼音首字母分组的拜访条目：名称、地址、时间
 */
public class SortModelInfo {

	private String name;
	private String address;
	private String time;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
