/*
 * Immutable name and count pair, both set in the constructor and never changed afterwards.
 */
package com.evtemex.kf.bean.category;

/**
 * 分组标题：名称和条目数（含标题行）
 */
public class Bean {

	private String name;
	private int count;

	public Bean(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
