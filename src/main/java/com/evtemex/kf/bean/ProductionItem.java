/*
 * Holds three date strings for one breeding cycle (breeding, expected delivery and expected
 * weaning), set together by the constructor with no checks.
 */
package com.evtemex.kf.bean;

import com.evtemex.kf.base.BaseBean;

public class ProductionItem extends BaseBean {

	/**
	 * 配种日期
	 */
	public String breedingDate;
	/**
	 * 预计分娩日期
	 */
	public String expectedDeliveryDate;
	/**
	 * 预计断奶日期
	 */
	public String expectedWeaningDate;

	
	public ProductionItem( String breedingDate,
			String expectedDeliveryDate, String expectedWeaningDate) {

		this.breedingDate = breedingDate;
		this.expectedDeliveryDate = expectedDeliveryDate;
		this.expectedWeaningDate = expectedWeaningDate;
	}

}
