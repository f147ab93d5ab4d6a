/*
 * Holds one leave request: the type, a start and an end each split into date and time strings, two
 * proof pictures, a reason, a status and a staff name.
 */
package com.evtemex.kf.bean;

/**
 * 请假内容
 * 
 * 
 */
public class LeaveContent extends BaseBean {
	public LeaveContentDetail data;
	public class LeaveContentDetail{
		public String LEAVE_TYPE;
		public String LEAVE_START_YMD;
		public String LEAVE_START_HM;
		public String LEAVE_END_YMD;
		public String LEAVE_END_HM;
		public String PROVE_PICTURE1;
		public String PROVE_PICTURE2;
		public String LEAVE_REASON;
		public String STATUS;
		public String STAFF_NAME;
	}
}
