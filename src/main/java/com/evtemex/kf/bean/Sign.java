/*
 * Wraps one sign-in or sign-out record under data, holding date, picture, place, types and
 * coordinates as strings.
 */
package com.evtemex.kf.bean;

public class Sign extends BaseBean {

	/**
	 * 签到签退
	 */
	public signInfo data;

	public class signInfo {
		public String SIGN_DATE;
		public String SIGN_PICTURE;  	
		public String SIGN_PLACE;   
		public String TIME_TYPE; 	
		public String SIGN_TYPE; 
		public String SIGN_LONGITUDE; 
		public String SIGN_LATITUDE;

	}

}
