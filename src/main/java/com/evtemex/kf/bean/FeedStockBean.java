/*
 * Holds a page of feed stock entries plus an integer hasNextPage flag, status and message; each
 * entry has ids, a name, package, specification and price.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class FeedStockBean extends com.evtemex.kf.base.BaseBean {
	public int hasNextPage;
	public String status;

	public String msg;
	public List<DataEntity> data;

	public static class DataEntity {

		public int ID;
		public String INVENTORY_NAME;
		public int PRODUCT_ID;
		public double PKG;
		public double SPECIFICATIONS;
		public double UNIT_PRICE;

	}
}
