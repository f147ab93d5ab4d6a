/*
 * Holds one page of attendance records, each with an ID, a date and an hours value, all as
 * strings.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class AttendanceInfo extends BaseBean {

	public String totalPageNum;

	public List<AttendanceInfoDetail> data;



	public class AttendanceInfoDetail {

		public String ID;

		public String ATTENDANCE_DATE;

		public String ATTENDANCE_HOURS;

	}

}
