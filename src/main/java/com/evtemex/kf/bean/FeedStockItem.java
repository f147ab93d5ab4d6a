/*
 * Holds one stock line: a product name, a specification text and an integer quantity, all set by
 * the constructor.
 */
package com.evtemex.kf.bean;

public class FeedStockItem extends com.evtemex.kf.base.BaseBean {
	public String name;
	public String spec;
	public int num;

	public FeedStockItem(String name, String spec, int num) {
		this.name = name;
		this.spec = spec;
		this.num = num;
	}

}
