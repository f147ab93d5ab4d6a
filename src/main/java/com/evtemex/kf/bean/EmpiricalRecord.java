/*
 * Groups a report, a record and a list of intake entries, each with an ID, CHECK_NAME and a date
 * string; only the report has CHECK_STATUS, and only intake entries carry isLocal and a long _id.
 */
package com.evtemex.kf.bean;

import java.util.List;

/**
 * 试食提报
 * 
 */
public class EmpiricalRecord extends BaseBean {

	public EmpiricalReportInfo report;
	public EmpiricalRecordInfo record;
	public List<Caishiliang> intake;

	public class EmpiricalReportInfo {
		public String CHECK_NAME;
		public String DEMONSTRATION_DATE_SHOW;
		public String ID;
		public int CHECK_STATUS;
	}

	public class EmpiricalRecordInfo {
		public String CHECK_NAME;
		public String DEMONSTRATION_DATE_SHOW;
		public String ID;
	}
	public class Caishiliang {
		public String CHECK_NAME;
		public String DEMONSTRATION_DATE;
		public String ID;
		public String isLocal;
		public long _id;
	}

}
