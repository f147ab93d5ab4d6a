/*
 * Holds a list of sign records under data, each with ID, validity, types, flag and date, plus
 * totalPageNum kept as a string.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class SignQueryInfo extends BaseBean {

	private static final long serialVersionUID = 1L;
	public List<SignQueryInfoDetail> data;
	public String totalPageNum;//总页数

	public class SignQueryInfoDetail {
		public String ID;
		public String SIGN_VALID;
		public String TIME_TYPE;
		public String SIGN_TYPE;	
		public String FLAG;	
		public String SIGN_DATE;
	}
}
