/*
 * Wraps one retroactive sign-in record under data, with status, flags, types, staff name, date and
 * reason as strings.
 */
package com.evtemex.kf.bean;

public class RetroactiveContent extends BaseBean {

	public RetroactiveDetail data;

	public class RetroactiveDetail {
		public String STATUS;
		public String REST_WORK_FLG;
		public String TIME_TYPE;
		public String SIGN_TYPE;
		public String STAFF_NAME;
		public String RETROACTIVE_DATE;
		public String RETROACTIVE_REASON;
	}
}
