/*
 * Holds the detail of one leave request: leave type, staff name, start and end each split into YMD
 * and HM strings, reason and status.
 */
package com.evtemex.kf.bean;

public class BackLeaveContent extends BaseBean {

	public BackLeaveContentDetail data;

	public class BackLeaveContentDetail {

		public String LEAVE_TYPE;
		public String STAFF_NAME;
		public String LEAVE_START_YMD;
		public String LEAVE_START_HM;
		public String LEAVE_END_YMD;
		public String LEAVE_END_HM;
		public String LEAVE_REASON;
		public String STATUS;

	}

}
