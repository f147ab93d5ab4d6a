/*
 * Wraps one MarketListInfo page of quote data behind a getter and setter.
 */
package com.evtemex.kf.bean;

/**
 * 行情列表数据
 */
public class MarketList extends BaseBean {

	private static final long serialVersionUID = 1L;

	private MarketListInfo data;

	public MarketListInfo getData() {
		return data;
	}

	public void setData(MarketListInfo data) {
		this.data = data;
	}

}
