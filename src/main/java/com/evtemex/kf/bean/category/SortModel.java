/*
 * Plain holder of a display name and its group letters. Nothing here computes sortLetters; callers
 * set both fields.
 */
package com.evtemex.kf.bean.category;

/**
 * 按拼音首字母分组的条目
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
