/*
 * Wraps the classification list from a response behind a getter and setter; toString prints the
 * list, each entry through its own toString.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class MarketClassifyInfo extends BaseBean {
	private static final long serialVersionUID = 1L;
	private List<MarketClassifyDetail> data;

	public List<MarketClassifyDetail> getData() {
		return data;
	}

	public void setData(List<MarketClassifyDetail> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MarketClassifyInfo [data=" + data + "]";
	}

}
