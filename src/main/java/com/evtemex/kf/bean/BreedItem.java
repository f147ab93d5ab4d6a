/*
 * Pairs a breed name with a count, both set by the constructor.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class BreedItem extends BaseBean {
	
	public BreedItem(String name, int num) {
		this.name = name;
		this.num = num;
	}
	public String name;
	public int num;
}
