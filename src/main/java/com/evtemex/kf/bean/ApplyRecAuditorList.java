/*
 * Holds the audit records of one application: its ID and status, plus a list of entries giving
 * each auditor's name, date and result.
 */
package com.evtemex.kf.bean;

import java.util.List;

public class ApplyRecAuditorList extends BaseBean {

	public String APPLY_ID;
	public String STATUS;
	public List<RecDetail> data;

	public class RecDetail {

		public String AUDITOR_NAME;
		public String AUDITOR_DATE;
		public String AUDITOR_RESULT;
	}

}
