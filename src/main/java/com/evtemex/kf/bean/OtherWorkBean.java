/*
 * Wraps one detail record under data: remark, sign place, photo, date, longitude and latitude, all
 * kept as strings.
 */
package com.evtemex.kf.bean;

public class OtherWorkBean extends BaseBean{
	
	/**
	 * 详细内容
	 */
	public OtherWorkDetail data;
	
	public class OtherWorkDetail{
		public String ID  	;
		public String REAMRK  	;
		public String SIGN_PLACE  	;
		public String SIGN_PHOTO ;
		public String SIGN_DATE  	;
		public String LONGITUDE;
		public String LATITUDE;
	}

	private static final long serialVersionUID = -6093610987113983312L;

}
