/*
 * Holds one leave application response: an attendance day count, morning and afternoon hours with
 * their start and end times, and funeral and marriage leave dates, all as strings.
 */
package com.evtemex.kf.bean;

/**
 * 请假申请review
 * 
 * 
 */
public class LeaveApply extends BaseBean {
	public LeaveApplyInfo data;

	public class LeaveApplyInfo {
		public String CHECKATTENDANCEDAYS; // 考勤天数
		public String MORNING_HOURS; // 上午小时数
		public String AFTERNOON_HOURS; // 下午小时数
		public String MORNING_WORK_DATE_HM; // 上午工作开始时间
		public String MORNING_OFF_WORK_DATE_HM; // 上午下班时间
		public String AFTERNOON_WORK_DATE_HM; // 下午工作开始时间
		public String AFTERNOON_OFF_WORK_DATE_HM; // 下午下班时间
		public String FUNERAL_LEAVE_DATE; // 丧假
		public String MARRY_DATE; // 婚假
	}
}
