/*
 * Holds one page of leave request records, each with an ID, creation date, auditor name and
 * status, plus a total page count.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class BackLeaveRecList extends BaseBean{

	public String totalPageNum;

	public List<BackLeaveRecListDetail> data;

	public class BackLeaveRecListDetail {

		public String ID;

		public String CREATE_DATE;

		public String AUDITOR_NAME;

		public String STATUS;
		
	}
	
}
