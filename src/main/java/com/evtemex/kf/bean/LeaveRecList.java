/*
 * Holds leave history rows with ID, status, creation date and auditor, plus totalPageNum as a
 * string.
 */
package com.evtemex.kf.bean;

import java.util.List;

/**
 * 请假历史
 * 
 * 
 */
public class LeaveRecList extends BaseBean {
	public String totalPageNum;
	public List<LeaveRecListDetail> data;
	public class LeaveRecListDetail{
		public String ID;
		public String STATUS;
		public String CREATE_DATE;
		public String AUDITOR_NAME;
	}	
}
